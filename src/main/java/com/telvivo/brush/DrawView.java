/*
 * Finger-painting view that records each touch stroke as a path with its own paint and repaints
 * every stroke over a background bitmap. onTouch builds the strokes and requests redraws. onDraw
 * clears the stroke layer, replays the strokes onto it, then draws the background, the layer and,
 * in erase mode, a cursor circle. setBackgroundBitmap must run before the first measure or draw,
 * since both read the background. The context must be a CollageActivity, because the constructor
 * casts it to read the screen size.
 */
package com.telvivo.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.collage.stitch.pics.CollageActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class DrawView extends View implements View.OnTouchListener
{
	private Bitmap background;
	/**
	 * Strokes are kept in drawing order and replayed in full on each frame, so this order decides
	 * which stroke lies on top and what an eraser stroke clears.
	 */
	private ArrayList<PathPaint> strokes;
	private ArrayList<PathPaint> redoStrokes;
	private int strokeWidth;
	private int eraserWidth;
	private int strokeColor;
	boolean drawingEnabled;
	private int strokeAlpha;
	private Canvas commitCanvas;
	private Paint brushPaint;
	private final int styleNormal;
	private final int styleShadow;
	/**
	 * This square layer, both sides set to the screen width, is kept apart from the background so
	 * eraser strokes clear only drawn strokes and let the background show through.
	 */
	private Bitmap strokeBitmap;
	Canvas strokeCanvas;
	private Path currentPath;
	private Paint cursorPaint;
	private int brushStyle;
	private float prevX,prevY;
	/**
	 * These static fields hold the size from the latest onMeasure of any instance.
	 */
	public static int measuredWidth,measuredHeight;
	boolean eraseMode;
	private float touchX,touchY;
	int screenWidth,screenHeight;
	float lastX, lastY;
	public DrawView(Context c)
	{
		super(c);
		strokes = new ArrayList<PathPaint>();
		redoStrokes = new ArrayList<PathPaint>();
		strokeWidth = 10;
		eraserWidth = 50;
		strokeColor = Color.BLUE;
		drawingEnabled=true;
		strokeAlpha=255;
		styleNormal = 1;
		styleShadow = 2;
		
		// Receive focus and touch events.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setOnTouchListener(this);

		// Determine screen size.
		DisplayMetrics metrics = new DisplayMetrics();
		((CollageActivity) c).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Create bitmap for storing the brush strokes.
		strokeBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
		strokeCanvas = new Canvas(strokeBitmap);
		
		brushPaint = new Paint();

		// Initialize the base brush paint.
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setColor(Color.BLACK);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushStyle = styleNormal;

		// Canvas that finished strokes are committed to.
		commitCanvas = new Canvas();
		
		cursorPaint = new Paint();
	
		cursorPaint.setColor(Color.LTGRAY);
	}

	public final void setBackgroundBitmap(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			// With no bitmap given, a white square as wide as the screen is used.
			background = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
			Canvas backgroundCanvas = new Canvas(background);
			backgroundCanvas.drawColor(Color.WHITE);
		}
		else
		{
			if (background != null)
			{
				background.recycle();
			}
			// The image is scaled to a square of screen width without keeping its aspect ratio;
			// for example, a 1000×500 image on a 720-pixel-wide screen becomes 720×720.
			background = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, false);
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int originalWidth, int originalHeight)
	{
		super.onSizeChanged(w,h,originalWidth,originalHeight);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		// The layer is cleared fully on each frame so pixels from earlier frames do not remain
		// under the replay.
		strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		Iterator<PathPaint> strokesIter = strokes.iterator();
		int index = 0;
		while (strokesIter.hasNext())
		{
			PathPaint stroke = strokesIter.next();
			
			if(stroke.paint == null)
				Log.d("check",index+" paint "+stroke.paint);
			
			if(stroke.path == null)
				Log.d("check",index+" path "+stroke.path);
			
			strokeCanvas.drawPath(stroke.path, stroke.paint);
			index++;
		}

		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(strokeBitmap, 0, 0, null);
		
		// The cursor radius is half the eraser width by integer division, 25 pixels for the
		// default of 50, centred on the latest touch point.
		if(eraseMode)
			canvas.drawCircle(touchX, touchY, eraserWidth/2, cursorPaint);
	}

	public final void setStrokeWidth(int width)
	{
		strokeWidth = width;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		float eventX = event.getX();
		float eventY = event.getY();

		// Remember the touch point for drawing the eraser cursor.
		touchX = eventX;
		touchY = eventY;

		Paint paint;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(drawingEnabled)
			{
				currentPath=new Path();
				// Each stroke gets its own copy of the base paint with the current width, colour
				// and alpha, so later setting changes leave strokes already drawn unchanged.
				paint=new Paint(brushPaint);
				if(!eraseMode)
				{
					paint.setStrokeWidth(strokeWidth);
					paint.setColor(strokeColor);
					paint.setAlpha(strokeAlpha);
				}
				else
				{
					paint.setStrokeWidth(eraserWidth);
					// A transparent colour with SRC_OUT clears the layer pixels this stroke covers.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
					paint.setColor(Color.TRANSPARENT);
				}
			
				// The list keeps a reference to currentPath, so quadTo calls on later move events
				// extend the stored stroke in place.
				strokes.add(new PathPaint(currentPath,paint));
				currentPath.reset();
				currentPath.moveTo(eventX, eventY);
				prevX=eventX;
				prevY=eventY;
			}
			invalidate();
			return true;

		case MotionEvent.ACTION_MOVE:
			if (drawingEnabled)
			{
				float diffX = Math.abs(eventX - prevX);
				float diffY = Math.abs(eventY - prevY);

				// A move of less than 4 pixels on both axes is ignored. For example, from
				// (100,100) a move to (103,102) is skipped, while a move to (106,100) adds a curve
				// with control point (100,100) that ends at the midpoint (103,100).
				if (diffX >= 4 || diffY >= 4)
				{
					currentPath.quadTo(prevX, prevY, (eventX+prevX)/2, (eventY+prevY)/2);
					prevX=eventX;
					prevY=eventY;
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			break;

		case MotionEvent.ACTION_UP:

			if (drawingEnabled)
			{
				// Each quadTo stops halfway to its point, so this line finishes the stroke at the
				// last accepted point.
				currentPath.lineTo(prevX, prevY);
				commitCanvas.drawPath(currentPath, brushPaint);
			}
			break;

		default:
			return true;
		}
		invalidate();
		return true;
	}
	

	public final void setDrawingEnabled(boolean drawingEnabled)
	{
		this.drawingEnabled = drawingEnabled;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view's size follows the background bitmap whatever measure specs the layout passes.
		setMeasuredDimension(background.getWidth(),background.getHeight());
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
	}
	
	public final void setStrokeColor(int color)
	{
		strokeColor = color;
		// The shadow is set on the base paint, so it reaches only strokes started after this call;
		// its radius is the stroke width plus 5, which is 15 for the default width of 10.
		if(brushStyle == styleShadow)
			brushPaint.setShadowLayer(strokeWidth+5, 0, 0, color);
	}
}

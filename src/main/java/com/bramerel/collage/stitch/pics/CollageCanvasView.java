/*
 * Paints a layout's tiles into an offscreen square bitmap, EditActivity.screenWidth on each side,
 * and copies that bitmap to the screen on every draw. The constructor fills the bitmap once, and
 * onDraw paints it again only when dirty is set and mode is DRAW.
 */
package com.bramerel.collage.stitch.pics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class CollageCanvasView extends View {

	static final class DrawMode {
		public static final int DRAW = 1;
	}

	boolean animating, dirty;
	Bitmap buffer;
	Canvas bufferCanvas;
	Rect bufferRect;
	int bgColor;
	int mode;
	CellGrid tileLayout;

	public CollageCanvasView(Context context, CellGrid grid) {
		super(context);
		this.tileLayout = grid;
		this.mode = DrawMode.DRAW;
		this.dirty = false;
		this.animating = false;
		this.buffer = Bitmap.createBitmap(EditActivity.screenWidth, EditActivity.screenWidth, Bitmap.Config.ARGB_8888);
		this.bufferRect = new Rect(0, 0, EditActivity.screenWidth, EditActivity.screenWidth);
		this.bufferCanvas = new Canvas(this.buffer);
		// bgColor still holds its default 0 at this point, so the background always starts out
		// white.
		if (this.bgColor == 0) {
			this.bgColor = Color.WHITE;
		}
		drawTiles(this.bufferCanvas);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(EditActivity.screenWidth, EditActivity.screenWidth);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.dirty && this.mode == DrawMode.DRAW) {
			drawTiles(this.bufferCanvas);
		}
		canvas.drawBitmap(this.buffer, 0.0f, 0.0f, null);
	}

	/**
	 * Returning false leaves every touch unhandled by this view.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	private void drawTiles(Canvas canvas) {
		canvas.drawColor(this.bgColor);
		for (Tile tile : this.tileLayout.tiles) {
			// Each tile's paint uses CLEAR, so drawing its path turns that rounded rectangle
			// transparent over the background colour.
			canvas.drawPath(tile.buildPath(), tile.paint);
		}
	}
}

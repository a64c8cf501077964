// Stand-in for the multitouch library's layers view (outside code that can't be had here): it
// draws a list of pictures in order on a clear background; one finger drags the topmost picture
// under it, two fingers scale it; a() toggles a thin outline around each picture.
package com.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.multitouch.a.c;

import java.util.ArrayList;

public class PhotoSortrView extends View {

    private ArrayList<c> pictures = new ArrayList<c>();
    private final Paint outlinePaint = new Paint();
    private boolean outlined;
    private c touched;
    private float lastX, lastY, startSpan, startScale;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setColor(Color.YELLOW);
    }

    /** Takes the list and places each picture not placed yet at the middle of the view. */
    public void a(Context context, ArrayList<c> list) {
        pictures = list;
        placeNew();
        invalidate();
    }

    /** Shows or hides the outlines. */
    public void a() {
        outlined = !outlined;
        invalidate();
    }

    private void placeNew() {
        if (getWidth() == 0) {
            return;
        }
        for (c picture : pictures) {
            if (!picture.placed) {
                picture.centerX = getWidth() / 2f;
                picture.centerY = getHeight() / 2f;
                picture.placed = true;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeNew();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (c picture : pictures) {
            picture.draw(canvas, outlined ? outlinePaint : null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                for (int i = pictures.size() - 1; i >= 0 && touched == null; i--) {
                    if (pictures.get(i).contains(event.getX(), event.getY())) {
                        touched = pictures.get(i);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                startScale = touched == null ? 1f : touched.scale;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null && event.getPointerCount() > 1 && startSpan > 0) {
                    touched.scale = startScale * span(event) / startSpan;
                } else if (touched != null) {
                    touched.centerX += event.getX() - lastX;
                    touched.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startSpan = 0;
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                touched = null;
                break;
        }
        invalidate();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

/*
 * Draws a page indicator: dotCount circles in square cells SPACING pixels wide, with the dot at
 * currentDot in a blue and the rest light grey. It always asks for dotCount * SPACING by SPACING
 * and ignores the parent's specs. Its fields are package-visible, and a change only shows after a
 * new measure or draw.
 */
package com.bramerel.collage.stitch.pics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of dotCount dots, one a page; the dot at currentDot is drawn in another colour.
 */
public final class DotIndicator extends View {

    private static final int SPACING = 30;
    int dotCount = 5;
    int currentDot = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(dotCount * SPACING, SPACING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == currentDot ? Color.rgb(0, 120, 215) : Color.LTGRAY);
            // Each dot is centred in its cell with a radius of a quarter of SPACING, so dot 2 sits
            // at x 75, y 15 with radius 7.5.
            canvas.drawCircle(i * SPACING + SPACING / 2f, SPACING / 2f, SPACING / 4f, paint);
        }
    }
}

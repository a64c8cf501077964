// Stand-in for the multitouch library's picture (outside code that can't be had here): a
// picture on the collage, with its centre, its scale and whether it has been placed yet; it
// draws itself and says whether a point is on it.
package com.multitouch.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class c {

    public float centerX, centerY, scale = 1f;
    public boolean placed;

    protected abstract int width();

    protected abstract int height();

    protected abstract void drawContent(Canvas canvas, RectF bounds);

    public final RectF bounds() {
        float halfWidth = width() * scale / 2f;
        float halfHeight = height() * scale / 2f;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    public final boolean contains(float x, float y) {
        return bounds().contains(x, y);
    }

    /** Draws the picture, and its outline when outlinePaint is not null. */
    public final void draw(Canvas canvas, Paint outlinePaint) {
        RectF bounds = bounds();
        drawContent(canvas, bounds);
        if (outlinePaint != null) {
            canvas.drawRect(bounds, outlinePaint);
        }
    }
}

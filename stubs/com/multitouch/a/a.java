// Stand-in for the multitouch library's bitmap picture: a picture of the bitmap at its own size.
package com.multitouch.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class a extends c {

    private final Bitmap bitmap;

    public a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected int width() {
        return bitmap.getWidth();
    }

    @Override
    protected int height() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF bounds) {
        canvas.drawBitmap(bitmap, null, bounds, null);
    }
}

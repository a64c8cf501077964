/*
 * A rounded-rectangle tile whose path is built again from its fixed rect and centre on each
 * buildPath call, using the current EditActivity.zoomScale, loadCounter and cellMargin. Its paint
 * uses CLEAR, so drawing the path erases pixels.
 */
package com.bramerel.collage.stitch.pics;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

public final class Tile {

    public float centerX, centerY;
    RectF bounds;
    Paint paint = new Paint();
    float radius, scale = 1.0f;
    RectF rect;
    Uri imageUri;

    Tile(float left, float top, float right, float bottom) {
        this.rect = new RectF(left, top, right, bottom);
        this.centerX = (left + right) / 2.0f;
        this.centerY = (top + bottom) / 2.0f;
        buildPath();
        // buildPath has already set radius from EditActivity.loadCounter; this 30 holds only until
        // the next buildPath call.
        this.radius = 30.0f;
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.imageUri = null;
    }

    public final Path buildPath() {
        Path path = new Path();
        this.scale = EditActivity.zoomScale;
        this.radius = EditActivity.loadCounter;
        float halfWidth = (this.rect.width() * this.scale) / 2.0f;
        float halfHeight = (this.rect.height() * this.scale) / 2.0f;
        // Scale 0.9 on a rect from 0 to 100 centred at 50 gives a half-width of 45 and edges at 5
        // and 95. cellMargin is added to every edge, so it moves the bounds right and down rather
        // than shrinking them.
        this.bounds = new RectF((this.centerX - halfWidth) + EditActivity.cellMargin, (this.centerY - halfHeight) + EditActivity.cellMargin, this.centerX + halfWidth + EditActivity.cellMargin, this.centerY + halfHeight + EditActivity.cellMargin);
        path.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CCW);
        return path;
    }
}

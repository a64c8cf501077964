package com.bramerel.collage.stitch.pics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * One tile's photo. It is as large as its tile and draws its bitmap scaled by scale at bitmapX,
 * bitmapY; a tap asks EditActivity for a photo.
 */
public final class PhotoView extends View {

    Bitmap bitmap;
    boolean pending;
    Tile tile;
    int index;
    float scale = 1f, bitmapX, bitmapY;
    private final EditActivity editor;

    PhotoView(Context context, EditActivity editActivity, Tile tile, int index) {
        super(context);
        this.editor = editActivity;
        this.tile = tile;
        this.index = index;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a pick is pending is ignored.
                if (!pending) {
                    pending = true;
                    editor.onPhotoClicked(PhotoView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) tile.rect.width(), (int) tile.rect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, bitmapX, bitmapY, null);
            canvas.restore();
        }
    }

    /**
     * Scales the bitmap to cover the tile, centres it and ends the pending pick.
     */
    final void showBitmap() {
        if (bitmap != null) {
            scale = Math.max(tile.rect.width() / bitmap.getWidth(), tile.rect.height() / bitmap.getHeight());
            bitmapX = (tile.rect.width() / scale - bitmap.getWidth()) / 2f;
            bitmapY = (tile.rect.height() / scale - bitmap.getHeight()) / 2f;
        }
        pending = false;
        invalidate();
    }
}

package com.adapters;

import android.content.Context;

/**
 * The 71 stickers, sticker1 to sticker71, in ResourceClickListener's order.
 */
public final class StickerAdapter extends DrawableAdapter {

    public StickerAdapter(Context context) {
        super(context, "sticker", 1, 71);
    }
}

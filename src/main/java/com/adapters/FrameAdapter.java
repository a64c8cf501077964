package com.adapters;

import android.content.Context;

/**
 * The 23 frame pictures, grid1 to grid23, in GridImageClickListener's order.
 */
public final class FrameAdapter extends DrawableAdapter {

    public FrameAdapter(Context context) {
        super(context, "grid", 1, 23);
    }
}

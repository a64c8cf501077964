/*
 * Looks up, once at construction, the resource id of each drawable named prefix followed by a
 * number from first to last, and serves those ids as the adapter's items. Each view is a new
 * ImageView showing the id at its position.
 */
package com.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Items that each show one drawable, named prefix + number from first to last; getItemId gives
 * the drawable id.
 */
abstract class DrawableAdapter extends BaseAdapter {

    final Context context;
    private final int[] drawableIds;

    DrawableAdapter(Context context, String prefix, int first, int last) {
        this.context = context;
        // Both ends are included, so first 1 and last 23 give 23 items. A last below first - 1
        // makes the size negative and the array allocation throws.
        drawableIds = new int[last - first + 1];
        for (int i = 0; i < drawableIds.length; i++) {
            // getIdentifier returns 0 when no drawable has that name, so a missing name leaves a 0
            // entry instead of failing here.
            drawableIds[i] = context.getResources().getIdentifier(prefix + (first + i), "drawable",
                    context.getPackageName());
        }
    }

    public int getCount() {
        return drawableIds.length;
    }

    public Object getItem(int position) {
        return drawableIds[position];
    }

    public long getItemId(int position) {
        // The drawable id also serves as the item id, which ObjectActivity casts back to int for
        // its result.
        return drawableIds[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawableIds[position]);
        return view;
    }
}

/*
 * Supplies the 36 style items, mask0 to mask35. Position 0 shows the shared
 * GridActivity.scaledBitmap, shrunk to at most 64 pixels a side, and every other position shows
 * its mask drawable.
 */
package com.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrora.GridActivity;

/**
 * The 36 styles of FilterClickListener: item 0 is the photo without a style, item N shows maskN.
 */
public final class EffectAdapter extends DrawableAdapter {

    public EffectAdapter(Context context) {
        super(context, "mask", 0, 35);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only position 0 is drawn differently; its mask0 id is still looked up and is what
        // getItem and getItemId return.
        if (position > 0) {
            return super.getView(position, convertView, parent);
        }
        ImageView view = new ImageView(context);
        view.setImageBitmap(GridActivity.scaledBitmap);
        view.setAdjustViewBounds(true);
        view.setMaxWidth(64);
        view.setMaxHeight(64);
        return view;
    }
}

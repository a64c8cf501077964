/*
 * Lists 43 effect thumbnails, with the position used as the effect number. The first getView for a
 * position runs ImageFilterApplier on the shared thumbnail and caches the result in filtered, so
 * later calls reuse it.
 */
package com.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrora.ImageFilterApplier;

/**
 * One item per effect number 0 to 42 of ImageEffectTask, each the thumbnail with that effect.
 */
public final class ThumbnailAdapter extends BaseAdapter {

    private final Context context;
    private final Bitmap thumbnail;
    /**
     * There is one slot for each effect from 0 to 42, and null means not yet computed, so getItem
     * returns null for a position never shown.
     */
    private final Bitmap[] filtered = new Bitmap[43];

    public ThumbnailAdapter(Context context, Bitmap thumbnail) {
        this.context = context;
        this.thumbnail = thumbnail;
    }

    public int getCount() {
        return filtered.length;
    }

    public Object getItem(int position) {
        return filtered[position];
    }

    public long getItemId(int position) {
        // The item id is the effect number itself.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        if (filtered[position] == null) {
            // applyFilter returns the bitmap directly, so each first-time filter runs on the
            // calling thread while the view is being built.
            filtered[position] = new ImageFilterApplier(view).applyFilter(thumbnail, position);
        }
        view.setImageBitmap(filtered[position]);
        return view;
    }
}

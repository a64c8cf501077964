/*
 * Shows the grid drawable for a tapped list item in GridActivity's flyer_img_show view, with
 * positions 0 to 22 mapped in order to grid1 to grid23.
 */
package com.telvivo.handlers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alrora.GridActivity;
import com.alrora.ResourceIds;
import com.alrora.ResourceIds.DrawableIds;

public final class GridImageClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	private ImageView imageView;

	public GridImageClickListener(Context ctx) {
		context = ctx;
		// Looked up once here, so the context must be a GridActivity whose layout already holds
		// this view when the listener is built.
		imageView = (ImageView) ((GridActivity) context)
				.findViewById(ResourceIds.ViewIds.flyer_img_show);
	}

	private int[] resourceIds = { DrawableIds.grid1, DrawableIds.grid2, DrawableIds.grid3,
			DrawableIds.grid4, DrawableIds.grid5, DrawableIds.grid6, DrawableIds.grid7,
			DrawableIds.grid8, DrawableIds.grid9, DrawableIds.grid10, DrawableIds.grid11,
			DrawableIds.grid12, DrawableIds.grid13, DrawableIds.grid14, DrawableIds.grid15,
			DrawableIds.grid16, DrawableIds.grid17, DrawableIds.grid18, DrawableIds.grid19,
			DrawableIds.grid20, DrawableIds.grid21, DrawableIds.grid22, DrawableIds.grid23 };

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// A position of 23 or more throws ArrayIndexOutOfBoundsException, so the adapter must list
		// at most 23 items.
		imageView.setImageResource(resourceIds[position]);
	}
}

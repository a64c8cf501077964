/*
 * Maps a tapped list item to a sticker drawable and hands its resource id to
 * GridActivity.addBitmapResource, which does the rest of the work. The listener keeps no state
 * beyond the context and the fixed id table.
 */
package com.telvivo.handlers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alrora.GridActivity;
import com.alrora.ResourceIds.DrawableIds;

public final class ResourceClickListener implements AdapterView.OnItemClickListener {

	private Context context;

	public ResourceClickListener(Context ctx) {
		// Stored without checking; the cast to GridActivity happens only at click time, so a
		// context of the wrong type fails with ClassCastException on the first tap, not here.
		context = ctx;
	}

	/**
	 * Position n maps to sticker n+1, so position 0 gives sticker1 and position 70 gives
	 * sticker71. The table holds 71 ids, so the adapter must list no more items than that.
	 */
	private int[] resourceIds = { DrawableIds.sticker1, DrawableIds.sticker2,
			DrawableIds.sticker3, DrawableIds.sticker4, DrawableIds.sticker5, DrawableIds.sticker6,
			DrawableIds.sticker7, DrawableIds.sticker8, DrawableIds.sticker9, DrawableIds.sticker10,
			DrawableIds.sticker11, DrawableIds.sticker12, DrawableIds.sticker13, DrawableIds.sticker14,
			DrawableIds.sticker15, DrawableIds.sticker16, DrawableIds.sticker17, DrawableIds.sticker18,
			DrawableIds.sticker19, DrawableIds.sticker20, DrawableIds.sticker21, DrawableIds.sticker22,
			DrawableIds.sticker23, DrawableIds.sticker24, DrawableIds.sticker25, DrawableIds.sticker26,
			DrawableIds.sticker27, DrawableIds.sticker28, DrawableIds.sticker29, DrawableIds.sticker30,
			DrawableIds.sticker31, DrawableIds.sticker32, DrawableIds.sticker33, DrawableIds.sticker34,
			DrawableIds.sticker35, DrawableIds.sticker36, DrawableIds.sticker37, DrawableIds.sticker38,
			DrawableIds.sticker39, DrawableIds.sticker40, DrawableIds.sticker41, DrawableIds.sticker42,
			DrawableIds.sticker43, DrawableIds.sticker44, DrawableIds.sticker45, DrawableIds.sticker46,
			DrawableIds.sticker47, DrawableIds.sticker48, DrawableIds.sticker49, DrawableIds.sticker50,
			DrawableIds.sticker51, DrawableIds.sticker52, DrawableIds.sticker53, DrawableIds.sticker54,
			DrawableIds.sticker55, DrawableIds.sticker56, DrawableIds.sticker57, DrawableIds.sticker58,
			DrawableIds.sticker59, DrawableIds.sticker60, DrawableIds.sticker61, DrawableIds.sticker62,
			DrawableIds.sticker63, DrawableIds.sticker64, DrawableIds.sticker65, DrawableIds.sticker66,
			DrawableIds.sticker67, DrawableIds.sticker68, DrawableIds.sticker69, DrawableIds.sticker70,
			DrawableIds.sticker71 };

	/**
	 * The row view and id are ignored; only the position selects the sticker.
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		((GridActivity) context).addBitmapResource(resourceIds[position]);
	}
}

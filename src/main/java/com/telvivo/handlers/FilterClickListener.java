/*
 * Applies a mask picked from a list to the image held by EffectsActivity and shows the result in
 * its image view. Each click reads the activity's current copyBitmap and decodes the drawable for
 * the clicked position. It draws the base image, then draws the mask stretched over it with
 * DST_IN, so only pixels under the mask's opaque areas survive. Position 0 shows the base image
 * unmasked and skips all drawing.
 */
package com.telvivo.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alrora.EffectsActivity;
import com.alrora.ResourceIds;
import com.alrora.ResourceIds.DrawableIds;

public final class FilterClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	private Bitmap overlayBitmap, baseBitmap, photoBitmap;
	private ImageView imageView;

	public FilterClickListener(Context ctx, Bitmap bitmap) {
		context = ctx;
		photoBitmap = bitmap;
		imageView = (ImageView) ((EffectsActivity) context)
				.findViewById(ResourceIds.ViewIds.image);
	}

	/**
	 * Indexed by list position, but position 0 never reads its entry, so positions 1 to 35 map to
	 * mask1 to mask35; a position above 35 throws ArrayIndexOutOfBoundsException.
	 */
	private int[] filterResIds = { DrawableIds.mask1, DrawableIds.mask1,
			DrawableIds.mask2, DrawableIds.mask3, DrawableIds.mask4, DrawableIds.mask5,
			DrawableIds.mask6, DrawableIds.mask7, DrawableIds.mask8, DrawableIds.mask9,
			DrawableIds.mask10, DrawableIds.mask11, DrawableIds.mask12, DrawableIds.mask13,
			DrawableIds.mask14, DrawableIds.mask15, DrawableIds.mask16, DrawableIds.mask17,
			DrawableIds.mask18, DrawableIds.mask19, DrawableIds.mask20, DrawableIds.mask21,
			DrawableIds.mask22, DrawableIds.mask23, DrawableIds.mask24, DrawableIds.mask25,
			DrawableIds.mask26, DrawableIds.mask27, DrawableIds.mask28, DrawableIds.mask29,
			DrawableIds.mask30, DrawableIds.mask31, DrawableIds.mask32, DrawableIds.mask33,
			DrawableIds.mask34, DrawableIds.mask35 };

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Read again on every click, so a newer copyBitmap set by the activity is picked up.
		baseBitmap = ((EffectsActivity) context).copyBitmap;
		if (position == 0) {
			imageView.setImageBitmap(baseBitmap);
			overlayBitmap = null;
		} else {
			overlayBitmap = BitmapFactory.decodeResource(
					context.getResources(), filterResIds[position]);

		}

		if (overlayBitmap != null) {

			Canvas canvas = new Canvas();

			Bitmap resultBitmap = Bitmap.createBitmap(photoBitmap.getWidth(),
					photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			canvas.setBitmap(resultBitmap);

			Paint paint = new Paint();
			paint.setFilterBitmap(false);

			if (baseBitmap != null) {

				canvas.drawBitmap(baseBitmap, 0, 0, paint);

				// keep only the parts of the base image covered by the mask
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.DST_IN));

				// A null source rect takes the whole mask, scaled to the base image's bounds; for
				// example, a 100x100 mask over a 400x300 base covers all 400x300 pixels.
				canvas.drawBitmap(overlayBitmap, null, new RectF(0, 0,
						baseBitmap.getWidth(), baseBitmap.getHeight()), paint);

				paint.setXfermode(null);

				imageView.setImageBitmap(resultBitmap);

			}
		}

	}
}

/*
 * Shows a scaled source bitmap and lets the user try effects and styles from two galleries, then
 * returns the result to the caller as PNG bytes. The two buttons toggle the galleries so that at
 * most one is visible at a time. Whenever the effect gallery is closed, the container's current
 * rendering is captured into copyBitmap. The done button captures once more and returns that
 * capture in the "image" extra with RESULT_OK, while the close button ends the activity without a
 * result.
 */
package com.alrora;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adapters.EffectAdapter;
import com.adapters.ThumbnailAdapter;
import com.telvivo.ads.AdHelper;
import com.telvivo.handlers.FilterClickListener;

import java.io.ByteArrayOutputStream;

public class EffectsActivity extends Activity
{
	Gallery effectGallery, styleGallery;
	Bitmap sourceBitmap;
	public Bitmap copyBitmap;
	private ImageView imageView;
	RelativeLayout container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.effects);

		AdHelper helper = new AdHelper(this);
		helper.loadInterstitialAd();
		AdHelper.loadBannerAd(this);
		
		// The bitmap held statically by GridActivity must be non-null here, because it is scaled
		// below and every snapshot takes its size.
		sourceBitmap = GridActivity.scaledBitmap;

		imageView = (ImageView) findViewById(ResourceIds.ViewIds.image);
		imageView.setImageBitmap(sourceBitmap);
		
		container = (RelativeLayout)findViewById(ResourceIds.ViewIds.container);

		effectGallery = (Gallery) findViewById(ResourceIds.ViewIds.effectGallery);
		styleGallery = (Gallery) findViewById(ResourceIds.ViewIds.styleGallery);

		// Thumbnails come from a fixed 90×90 copy, so a non-square source appears stretched in the
		// previews.
		ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this,
				Bitmap.createScaledBitmap(sourceBitmap, 90, 90, false));
		effectGallery.setAdapter(thumbnailAdapter);
		effectGallery.setSpacing(6);

		EffectAdapter styleAdapter = new EffectAdapter(this);
		styleGallery.setAdapter(styleAdapter);
		styleGallery.setSpacing(6);

		// Only the effect gallery shows at start, and the buttons below never leave both galleries
		// visible together.
		styleGallery.setVisibility(View.GONE);
		
		findViewById(ResourceIds.ViewIds.effectsButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				styleGallery.setVisibility(View.GONE);

				if (effectGallery.isShown())
				{
					effectGallery.setVisibility(View.GONE);

					// Closing the effect gallery captures the container as it now looks; for
					// example, a 600×400 source gives a 600×400 ARGB_8888 snapshot drawn from the
					// container's top-left corner and clipped to that size.
					copyBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas (copyBitmap);
					container.draw(canvas);
				}
				else
				{
					effectGallery.setVisibility(View.VISIBLE);
				}
			}
		});

		findViewById(ResourceIds.ViewIds.stylesButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The capture happens before hiding, so a look chosen in the effect gallery is
				// kept when switching to styles; isShown is also false when an ancestor is hidden.
				if (effectGallery.isShown())
				{
					copyBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(copyBitmap);
					container.draw(canvas);
				}
				
				effectGallery.setVisibility(View.GONE);
				if (styleGallery.getVisibility() == View.VISIBLE)
				{
					styleGallery.setVisibility(View.GONE);
				}
				else
				{
					styleGallery.setVisibility(View.VISIBLE);
				}
			}
		});

		findViewById(ResourceIds.ViewIds.doneButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				// The container is captured again on every press, so the returned image reflects
				// the last choice made in either gallery.
				copyBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(copyBitmap);
				container.draw(canvas);
				
				if(copyBitmap == null)
				{
					if(GridActivity.debugEnabled)
						Log.d("Jorvik","Copy_Bitmap is null");
				}	
				else
				{	
					if(GridActivity.debugEnabled)
						Log.d("Jorvik","Copy_Bitmap is not null");
					
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 100 has no effect on the encoded
					// bytes.
					copyBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();

					Intent intent = new Intent();
					intent.putExtra("image", byteArray);
					setResult(RESULT_OK, intent);

					finish();
				}
			}
		});

		findViewById(ResourceIds.ViewIds.closeButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The activity ends without calling setResult, so the caller gets RESULT_CANCELED
				// and no image.
				finish();
			}
		});

		effectGallery
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						ImageEffectTask task = new ImageEffectTask(
								EffectsActivity.this);
						// Each tap starts a new task and passes it the unmodified source bitmap
						// and the tapped position.
						task.execute(sourceBitmap, position);
					}
				});
	    // The listener is built with this bitmap object; the click handlers later put new bitmaps
	    // into the field and leave the object passed here unchanged.
	    copyBitmap = Bitmap.createBitmap(sourceBitmap);
	    styleGallery.setOnItemClickListener(new FilterClickListener(EffectsActivity.this, copyBitmap));   
	}
}

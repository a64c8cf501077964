/*
 * Shows one saved image and offers to share it. The image URI comes from the launching intent and
 * is decoded for display. All four buttons pass that same URI to ShareHelper.shareImage.
 */
package com.alrora;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.telvivo.ads.AdHelper;
import com.telvivo.share.ShareHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class OpenShareActivity extends Activity{

	private File imageFile;
	private Bitmap imageBitmap;

	Uri imageUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.openshowimagelayout);
		
		new AdHelper(this);
		AdHelper.loadBannerAd(this);

		imageUri=getIntent().getData();
		// The file form of the URI is used only when the scheme is not "content", such as the file
		// URI GridActivity sends.
		imageFile=imageUri == null ? null : new File(imageUri.getPath());
		
		ImageView imageView=(ImageView)findViewById(ResourceIds.ViewIds.show_image_imgview);
		// Content URIs must be read through the resolver; any other URI is decoded as a plain file
		// path. An IOException leaves imageBitmap null.
		if (imageUri != null && "content".equals(imageUri.getScheme())) {
			try {
				InputStream in = getContentResolver().openInputStream(imageUri);
				imageBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				Log.e("OpenShareActivity", "cannot read " + imageUri, e);
			}
		} else if (imageFile != null) {
			imageBitmap = BitmapFactory.decodeFile(imageFile.toString());
		}
		// If nothing was decoded, imageBitmap is null and the view shows no image.
		imageView.setImageBitmap(imageBitmap);
		
		this.findViewById(ResourceIds.ViewIds.show_image_facebook_button).setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v)
			{
				// Without a URI the share buttons do nothing.
				if (imageUri != null) {
					ShareHelper.shareImage(OpenShareActivity.this,imageUri);
				}	
			}
		});

		this.findViewById(ResourceIds.ViewIds.show_image_twitter_button).setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v)
			{
				if (imageUri != null) {
					ShareHelper.shareImage(OpenShareActivity.this,imageUri);
				}	
			}
		});
		
		this.findViewById(ResourceIds.ViewIds.show_image_whatsapp_button).setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v)
			{
				if (imageUri != null) {
					ShareHelper.shareImage(OpenShareActivity.this,imageUri);
				}					
			}
		});

		this.findViewById(ResourceIds.ViewIds.show_image_instagram_button).setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v)
			{
				if (imageUri != null) {
					ShareHelper.shareImage(OpenShareActivity.this,imageUri);
				}				
			}
		});
	}
}

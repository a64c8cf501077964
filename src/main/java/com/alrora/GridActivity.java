/*
 * Builds a photo collage. A photo is picked from the gallery or taken with the camera, then
 * cropped square and run through the effects screen. The result is added as a layer to the collage
 * view, and drawable resources can be added the same way through addBitmapResource. Each step
 * hands its image to the next through tempPhotoFile and the request codes 1 to 4 handled in
 * onActivityResult. The static layers list is the collage state and is passed to collageView
 * whenever it changes. Saving renders the grid layout to a PNG, opens OpenShareActivity on it and
 * finishes.
 */
package com.alrora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adapters.FrameAdapter;
import com.adapters.StickerAdapter;
import com.telvivo.ads.AdHelper;
import com.telvivo.handlers.GridImageClickListener;
import com.telvivo.handlers.ResourceClickListener;
import com.multitouch.photosortr.PhotoSortrView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GridActivity extends Activity {
      
  /**
   * Holds the cropped photo scaled to a square as wide as the display. It is assigned in the crop
   * result right before EffectsActivity is started.
   */
  public static Bitmap scaledBitmap;
  
  /**
   * Gates only the two result-status logs in onActivityResult; every other Log call runs
   * regardless.
   */
  public static boolean debugEnabled = false;
  /**
   * Static, so there is one list per process rather than per instance. It is cleared in onCreate
   * and on a confirmed back press, and it grows through the effects result and addBitmapResource.
   */
  public static ArrayList<com.multitouch.a.c> layers = new ArrayList<com.multitouch.a.c>();
  
  Gallery stickerGallery;
  Gallery frameGallery;
  private PhotoSortrView collageView;
  private ImageView previewImage;
  private Bitmap pickedBitmap;
  /**
   * Scratch file every new photo passes through: the gallery copy and the camera output land here,
   * and startCrop hands its path to the crop screen. Its location is chosen once in onCreate.
   */
  File tempPhotoFile;
  
  /**
   * The save handler captures the grid layout's drawing cache here.
   */
  Bitmap finalBitmap=null;
  
  @Override
public void onBackPressed() {
	  // Leaving asks first because the collage exists only in memory. The dialog is not
	  // cancelable, so only Yes or No closes it.
	  AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
		builder.setTitle("All changes will be lost");
		builder.setMessage("Do you want to continue?").setCancelable(false)
	      .setPositiveButton("Yes",  new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			  {
	         	   // Empties the static list so it no longer holds this collage's bitmaps once the
	         	   // activity is gone.
	         	   layers.clear();
	         	   // Calls the superclass directly because onBackPressed is overridden to show
	         	   // this dialog; an unqualified call would just show the dialog again.
	         	   GridActivity.super.onBackPressed();
			  }
		 })
		.setNegativeButton("No", new DialogInterface.OnClickListener(){			
			public void onClick(DialogInterface dialog, int which) {			
			 dialog.cancel();				
			}		 
		 });
	     AlertDialog alert=builder.create();
		 alert.show();  
}
  
  	/**
  	 * Stays null until the save button builds the output file URI, and is null again after a
  	 * failed write.
  	 */
  	Uri savedImageUri=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.collagegridlayout);
		
		AdHelper adHelper = new AdHelper(this);
		adHelper.loadInterstitialAd();
		AdHelper.loadBannerAd(this);
		
		// The static list may still hold layers from an earlier instance that ended without the
		// back dialog, such as one that finished after saving, so each new collage starts empty.
		layers.clear();
	    
		stickerGallery = (Gallery) findViewById(ResourceIds.ViewIds.stickerGallery);
		frameGallery = (Gallery) findViewById(ResourceIds.ViewIds.frameGallery);
		
		previewImage=(ImageView)findViewById(ResourceIds.ViewIds.flyer_img_show);
        previewImage.setImageResource(ResourceIds.DrawableIds.grid_place_holder);
       
        collageView = (PhotoSortrView) this.findViewById(ResourceIds.ViewIds.photosortrView);
        
		frameGallery.setAdapter(new FrameAdapter(this));
		frameGallery.setSpacing(6);
		// The frame strip starts hidden; the sticker strip's initial visibility is left to the
		// layout.
		frameGallery.setVisibility(View.GONE);
		frameGallery.setOnItemClickListener(new GridImageClickListener(this));
		
		stickerGallery.setAdapter(new StickerAdapter(this));
		stickerGallery.setSpacing(6);
		stickerGallery.setOnItemClickListener(new ResourceClickListener(this));
	
		// The camera handler repeats this mounted check, using a file URI for tempPhotoFile when
		// mounted and the content provider URI otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(this.getFilesDir(), "temp_photo.jpg");
        }
		
		this.findViewById(ResourceIds.ViewIds.stickers_icon).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Opening one strip always hides the other, so at most one shows after a tap.
				// Tapping the same icon again hides it.
				frameGallery.setVisibility(View.GONE);
				
				if(stickerGallery.isShown()){
					stickerGallery.setVisibility(View.GONE);
				}else{
					stickerGallery.setVisibility(View.VISIBLE);
				}
			}
		});
		
		this.findViewById(ResourceIds.ViewIds.frame_icon).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				stickerGallery.setVisibility(View.GONE);
				
				if(frameGallery.isShown()){
					frameGallery.setVisibility(View.GONE);
				}else{
					frameGallery.setVisibility(View.VISIBLE);
				}
			}
		});	
	
		this.findViewById(ResourceIds.ViewIds.savebutton).setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v)
			{
           	   // Renders the whole grid layout, photos and stickers included, through the view
           	   // drawing cache. Each path that returns afterwards disables the cache again, which
           	   // releases the cached bitmap.
           	   RelativeLayout collageLayout=(RelativeLayout)findViewById(ResourceIds.ViewIds.grid_rel_lay);
		       collageLayout.setDrawingCacheEnabled(true);
		       collageLayout.buildDrawingCache();
		       finalBitmap = collageLayout.getDrawingCache();
		       if (finalBitmap == null) {
	                Log.d("Rowan", "final bitmap is null");
	                collageLayout.setDrawingCacheEnabled(false);
	                Toast.makeText(GridActivity.this, "The collage could not be saved", Toast.LENGTH_SHORT).show();
	                return;
	            } else
	                Log.d("Rowan", "no final bitmap is not null");
	            try {
	            	
	                // Output goes to a folder named after the app_name string at the external
	                // storage root; mkdir creates just that one level if it is missing.
	                File outStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(ResourceIds.StringIds.app_name));
	                if (!outStorageDir.exists()) {
	                    outStorageDir.mkdir();
	                }
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                // PNG is lossless, so the quality argument of 100 has no effect. The whole
	                // image is encoded in memory before the file is opened.
	                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	                String completedImagePath = outStorageDir.toString();
	                // A millisecond timestamp makes each save a new file, for example
	                // <millis>.png, instead of overwriting an earlier one.
	                String imageFileName = System.currentTimeMillis() + ".png";
	                File imageFile = new File(completedImagePath, imageFileName);
	                // The URI is set before the stream opens so that either catch block can reset
	                // it to null. The null check after the try uses that to decide whether to
	                // leave the screen.
	                savedImageUri=Uri.fromFile(imageFile);
	                // If the folder is missing or cannot be written, this throws
	                // FileNotFoundException, which shows the SD card message.
	                FileOutputStream fout = new FileOutputStream(imageFile);
	                try {
	                    fout.write(stream.toByteArray());
	                    fout.flush();
	                } finally {
	                    fout.close();
	                }
	                
	                Toast.makeText(GridActivity.this, "saved to:"+outStorageDir, Toast.LENGTH_LONG).show();
	                try {
	                        // Asks the media scanner to index the new file. Any exception here is
	                        // swallowed, so the file already written still counts as saved.
	                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageUri)); //Notification for update on gallery
	                } catch (Exception e) {
	                } 
	                
	            } catch (FileNotFoundException e) {
	            	Toast.makeText(GridActivity.this, "You Dont have SD card!!", Toast.LENGTH_SHORT).show();
	                e.printStackTrace();
	                savedImageUri = null;
	            }catch (IOException e) {
	                e.printStackTrace();
	                savedImageUri = null;
	                Toast.makeText(GridActivity.this, "The collage could not be saved", Toast.LENGTH_SHORT).show();
	            } 
	            
	            collageLayout.setVisibility(View.VISIBLE);
	            collageLayout.setDrawingCacheEnabled(false);
	            // Nothing was written, so the collage stays open.
	            if (savedImageUri == null) {
	                return;
	            }
	           
	            // On success the share screen gets the file URI, the temporary photo is deleted
	            // and this screen finishes.
	            Intent intent =new Intent(GridActivity.this,OpenShareActivity.class);
	            intent.setData(savedImageUri);
	            startActivity(intent);	
	            
	            tempPhotoFile.delete();
	            finish();
			}
		});
		
			this.findViewById(ResourceIds.ViewIds.gallerybutton).setOnClickListener(new View.OnClickListener() 
			{			
				public void onClick(View v)
				{
					final Dialog dialog = new Dialog(GridActivity.this, ResourceIds.StyleIds.loadDialogTheme);
					dialog.setContentView(ResourceIds.LayoutIds.imageselectoptionlayout);
					dialog.setCancelable(true);
					dialog.show();  
				
					dialog.findViewById(ResourceIds.ViewIds.dialog_gallery_button).setOnClickListener(new View.OnClickListener() 
					{			
						public void onClick(View v)
						{
	        	   
							// Result comes back under request code 1, whose case copies the picked
							// image into tempPhotoFile.
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent, 1);
						    dialog.dismiss();
						}
					});	
					
					dialog.findViewById(ResourceIds.ViewIds.dialog_camera_button).setOnClickListener(new View.OnClickListener() 
							{			
								public void onClick(View v)
								{
									Intent intent = new Intent();
			        	   
									// The camera writes to the EXTRA_OUTPUT target. Request code 2
									// then just starts the crop on tempPhotoFile and reads nothing
									// from the returned intent.
									intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									try {
				     
										Uri imageCaptureUri = null;
										String state = Environment.getExternalStorageState();
										if (Environment.MEDIA_MOUNTED.equals(state)) {
											imageCaptureUri = Uri.fromFile(tempPhotoFile);
										} else {
								            	   imageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
										}
										intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
										intent.putExtra("return-data", true);
	            	   
										startActivityForResult(intent, 2);
									} catch (ActivityNotFoundException e) {
										// With no camera app the failure is only logged; the
										// dialog is still dismissed and the user sees no message.
										Log.d("LauncherActivity", "cannot take picture", e);
									}
									dialog.dismiss();
								}
							});	
				}
			});

	}
		
    /**
     * Both the gallery and camera paths end here with the photo in tempPhotoFile. The crop screen
     * gets that path with a fixed 1:1 aspect and returns under request code 3, where the cropped
     * file's path is read back from the same "image-path" extra.
     */
    private void startCrop() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        startActivityForResult(intent, 3);
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for any request code ends the chain, so cancelling the pick, capture,
        // crop or effects step leaves layers unchanged.
        if (resultCode != RESULT_OK) {
            if (debugEnabled) {
                Log.d("Rowan", "Copy_Bitmap is not ok");
            }
            return;
        }
        // 1: gallery pick, 2: camera, 3: crop, 4: effects
        switch (requestCode) {
            case 1:
                try {
                    // The picked content is copied into tempPhotoFile because the crop screen
                    // takes a file path. Both streams are closed in finally, and cropping starts
                    // only after a successful copy; any failure is logged and the chain stops.
                    InputStream is = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(tempPhotoFile);
                        copyStream(is, fos);
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        is.close();
                    }
                    startCrop();
                } catch (Exception e) {
                    Log.e("LauncherActivity", "Error while creating temp file", e);
                }
                break;
            case 2:
                startCrop();
                break;
            case 3:
                String path = data.getStringExtra("image-path");
                if (path != null) {
                  // Scales to a width-by-width square, for example 1080 × 1080 on a
                  // 1080-pixel-wide display; using the width for both sides matches the 1:1 crop.
                  // A null path does nothing.
                  scaledBitmap = BitmapFactory.decodeFile(path);
                    Display display =getWindowManager().getDefaultDisplay();
                    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,display.getWidth(),display.getWidth(), false);
                    Intent intent=new Intent(GridActivity.this,EffectsActivity.class);
                    startActivityForResult(intent, 4);
                }
                break;

            case 4:

                if (debugEnabled) {
                    Log.d("Rowan", "Copy_Bitmap is ok");
                }
                // Decodes the "image" bytes from the effects screen and scales them to a square
                // half the display width, for example 1080 / 2 = 540, giving 540 × 540.
                byte[] bytearray = data.getExtras().getByteArray("image");
                if (bytearray == null) {
                    Log.d("Rowan", "bytearray is  null");
                    pickedBitmap = null;
                } else {
                    Log.d("Rowan", "bytearray is  not null");
                    pickedBitmap = BitmapFactory.decodeByteArray(bytearray, 0, bytearray.length);
                    Display display =getWindowManager().getDefaultDisplay();
                    pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap,display.getWidth()/2,display.getWidth()/2, false);
                }
             // Only a decoded bitmap becomes a layer. It is appended last, then the list is handed
             // to the view and the view is redrawn.
             if (pickedBitmap != null) {
               layers.add(new com.multitouch.a.a(pickedBitmap));
               collageView.a(this,layers);
               collageView.invalidate();
               }
                break;
        }
    }
   
     /**
      * Copies 1024 bytes at a time until read returns -1, writing only len bytes so a short final
      * chunk is not padded. Neither stream is closed here; the caller owns them.
      */
     private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }
   
    @Override
    protected void onResume() {
        super.onResume();
        // The static list is handed to the view again on resume and on pause, so the view always
        // holds the current list.
        collageView.a(this,layers);
    }

    @Override
    protected void onPause() {
        super.onPause();
        collageView.a(this,layers);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The centre D-pad key is consumed. Every other key goes to the superclass, so Back still
        // reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            collageView.a();
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }
  /**
   * Decodes a drawable resource by ID and appends it as a new top layer, then refreshes the view
   * the same way as the effects result. It is public so code outside the activity can call it.
   */
  public final void addBitmapResource(int resid)
   {
	   final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
       layers.add(new com.multitouch.a.a(bitmap));
       collageView.a(this,layers);
       collageView.invalidate();
   }
}

/*
 * An Android editing screen that decodes an image from the file path in the launching intent,
 * shows it in a DrawView, and lets the user paint on it, edit and style a text label, set a frame
 * and add stickers that can be dragged or deleted. Frames and stickers come from ObjectActivity,
 * started for a result with request code 2 or 3 and handled in onActivityResult. The shared
 * gestureDetector turns a double tap on a sticker into a delete prompt. The Done button captures
 * userLayout as a bitmap, saveBitmap writes it as a JPEG named from a counter kept in
 * SharedPreferences, and the resulting file URI is passed to OpenShareActivity.
 */
package com.bramerel.collage.stitch.pics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.brush.DrawView;
import com.alrora.OpenShareActivity;
import com.telvivo.ads.AdHelper;
import com.telvivo.text.FontAdapter;
import com.telvivo.text.FontSelectListener;
import com.telvivo.text.TextDragHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class CollageActivity extends Activity {

	/**
	 * Drawing on this view is switched on only by the paint button and switched off by the done,
	 * grid, style and effect buttons, so touches paint only while the color panel is open.
	 */
	DrawView paintView;
	/**
	 * One detector is shared by every sticker's touch listener; it reports true for a double tap,
	 * which the listener treats as a delete request.
	 */
	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		new AdHelper(this).loadInterstitialAd();

		AdHelper.loadBannerAd(this);

		gestureDetector = new GestureDetector(this, new DoubleTapSuppressor());
		Uri uri = getIntent().getData();
		// The URI path is read directly as a file-system path, so the intent must carry a file
		// URI; decodeFile returns null for a path it cannot decode.
		String path = uri.getPath();
		Bitmap bmImg = BitmapFactory.decodeFile(path);
		paintView = new DrawView(this);
		paintView.setBackgroundBitmap(bmImg);
		// Drawing starts off so the first touches on the image do not paint.
		paintView.setDrawingEnabled(false);
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.paintLayout);
		lay.addView(paintView);
		findViewById(R.id.btnDone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The color panel is hidden and drawing is stopped before the capture so the
				// snapshot is taken with painting finished.
				findViewById(R.id.colorLayout).setVisibility(View.GONE);
				paintView.setDrawingEnabled(false);
				View userLayout = findViewById(R.id.userLayout);				
				// The drawing cache renders userLayout into one bitmap, which takes in the
				// stickers that onActivityResult adds to this layout.
				userLayout.setDrawingCacheEnabled(true);
				userLayout.buildDrawingCache();
				Bitmap bm = userLayout.getDrawingCache();
				// saveBitmap returns null when nothing was saved, and the editor then stays open.
				Uri uri =saveBitmap(bm);				
				if (uri == null) {
					return;
				}
				// On success the share screen receives the saved file's URI and this activity
				// finishes, so Back from there does not return to the editor.
				Intent intent = new Intent(CollageActivity.this, OpenShareActivity.class);
				intent.setData(uri);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.btnGrid).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.colorLayout).setVisibility(View.GONE);
				paintView.setDrawingEnabled(false);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CollageActivity.this);
				// Yes finishes the activity and discards every edit; No only dismisses the prompt.
				builder.setMessage(
						"All changes will be lost.\n" + "Do you want to continue?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {										
										finish();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});
		findViewById(R.id.btnStyle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.colorLayout).setVisibility(View.GONE);
				paintView.setDrawingEnabled(false);
				// The main and style toolbars swap here; btnBack swaps them back and also hides
				// the text buttons.
				findViewById(R.id.bottomLayout).setVisibility(View.GONE);
				findViewById(R.id.bottomLayoutStyle).setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.textBtnsLayout).setVisibility(View.GONE);
				findViewById(R.id.bottomLayoutStyle).setVisibility(View.GONE);
				findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.btnFrame).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.textBtnsLayout).setVisibility(View.GONE);
				Intent intent = new Intent(CollageActivity.this, ObjectActivity.class);
				// The extra is passed unchanged to ObjectActivity; the chosen resource id comes
				// back under "object id".
				intent.putExtra("object type", 105);
				// request code 2: frame
				startActivityForResult(intent, 2);
			}
		});
		findViewById(R.id.btnSticker).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.textBtnsLayout).setVisibility(View.GONE);
						Intent intent = new Intent(CollageActivity.this, ObjectActivity.class);
						intent.putExtra("object type", 101);
						// request code 3: sticker
						startActivityForResult(intent, 3);
					}
				});
		findViewById(R.id.btnText).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text controls are shown, and a fullscreen translucent dialog opens preloaded
				// with tvText's current text; Done copies the edited text back, Cancel leaves
				// tvText as it was.
				findViewById(R.id.textBtnsLayout).setVisibility(View.VISIBLE);
				// initializing dialog box
				final Dialog dialog = new Dialog(CollageActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.layout_text);
				final EditText text = (EditText) dialog.findViewById(R.id.edit_text);
				text.setText(((TextView) findViewById(R.id.tvText)).getText());
				dialog.findViewById(R.id.txtCancel).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
				dialog.findViewById(R.id.txtDone).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								((TextView) findViewById(R.id.tvText)).setText(text.getText().toString());
								dialog.cancel();
							}
						});
				dialog.show();
			}
		});
		findViewById(R.id.btnPaint).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paintView.setDrawingEnabled(true);
				findViewById(R.id.colorLayout).setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.btnEffect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.colorLayout).setVisibility(View.GONE);
				paintView.setDrawingEnabled(false);
				Toast.makeText(CollageActivity.this,
						"This feature is coming soon.", Toast.LENGTH_LONG)
						.show();
			}
		});
		findViewById(R.id.btnColor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at red every time rather than at the current stroke color; only
				// onOk changes the stroke, and cancelling keeps the old one.
				AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(CollageActivity.this,
						Color.RED, new OnAmbilWarnaListener() {
							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								paintView.setStrokeColor(color);
							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {

							}
						});
				colorDialog.show();
			}
		});
		SeekBar brushSizeBar = (SeekBar) findViewById(R.id.seekBrushSize);
		brushSizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Width is progress plus 5, so progress 0 gives width 5 and the stroke is never
				// thinner than that.
				paintView.setStrokeWidth(progress + 5);
			}
		});
		// code for font Gallery
		Gallery gallery = (Gallery) findViewById(R.id.fontGallery);
		// The adapter supplies the font entries and FontSelectListener handles a pick; both
		// receive this activity.
		gallery.setAdapter(new FontAdapter(this));
		gallery.setOnItemClickListener(new FontSelectListener(this));
		// This opens the same edit-text dialog as btnText, after first closing the size bar and
		// font gallery.
		findViewById(R.id.txtEdit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.seekTextSize).setVisibility(View.GONE);
				findViewById(R.id.fontGallery).setVisibility(View.GONE);
				// initializing dialog box
				final Dialog dialog = new Dialog(CollageActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.layout_text);
				final EditText text = (EditText) dialog.findViewById(R.id.edit_text);
				text.setText(((TextView) findViewById(R.id.tvText)).getText());
				dialog.findViewById(R.id.txtCancel).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
				dialog.findViewById(R.id.txtDone).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								((TextView) findViewById(R.id.tvText)).setText(text
										.getText().toString());
								dialog.cancel();
							}
						});
				dialog.show();
			}
		});
		findViewById(R.id.txtFont).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.seekTextSize).setVisibility(View.GONE);
				// The font, color and size buttons leave at most one of the font gallery and size
				// bar visible at a time.
				findViewById(R.id.fontGallery).setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.txtColor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.seekTextSize).setVisibility(View.GONE);
				findViewById(R.id.fontGallery).setVisibility(View.GONE);
				// The text color picker also starts at red and changes tvText only on onOk.
				AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(CollageActivity.this,
						Color.RED, new OnAmbilWarnaListener() {
							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								TextView txtView = (TextView) findViewById(R.id.tvText);
								txtView.setTextColor(color);
								txtView.invalidate();
							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {

							}
						});
				colorDialog.show();
			}
		});
		findViewById(R.id.txtSize).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.seekTextSize).setVisibility(View.VISIBLE);
				findViewById(R.id.fontGallery).setVisibility(View.GONE);
			}
		});
		SeekBar textSizeBar = (SeekBar) findViewById(R.id.seekTextSize);
		textSizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView txtView = (TextView) findViewById(R.id.tvText);
				// setTextSize takes scaled pixels here, so progress 10 gives 25sp and the smallest
				// size is 15sp.
				txtView.setTextSize(progress + 15);
				txtView.invalidate();
			}
		});
		// The helper receives tvText, the ad view's height as read during onCreate, and
		// userLayout; attachDragListener turns on dragging of the text label.
		TextDragHelper helper = new TextDragHelper((TextView) findViewById(R.id.tvText), findViewById(R.id.adView).getHeight(), findViewById(R.id.userLayout));
		helper.attachDragListener();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; Yes runs the superclass handling, which closes the screen,
		// and No only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(CollageActivity.this);
		builder.setMessage("All changes will be lost.\n"
				+ "Do you want to continue?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								CollageActivity.super.onBackPressed();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Returns the file URI of the saved JPEG, or null when storage is not mounted or any step
	 * throws; each outcome shows its own toast.
	 */
	final Uri saveBitmap(Bitmap bmp){
		Uri uri=null;
		try {
			boolean isSDPresent = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (isSDPresent) {
				String folder_main = "Photo Collage Original";
				File sdCardDirectory = new File(Environment
						.getExternalStorageDirectory() + File.separator
						+ folder_main);
				if (!sdCardDirectory.exists()) {
					// mkdir creates only the last folder and its result is not checked; if the
					// folder still does not exist, opening the output stream throws and the catch
					// below handles it.
					sdCardDirectory.mkdir();
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The whole bitmap is compressed into memory at quality 100 before any bytes
					// are written to disk.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				String filepath = sdCardDirectory.toString();
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(CollageActivity.this);
				// The counter is read, incremented and committed before the file is written, so a
				// failed write still uses up its number; the first save writes PCO0.jpg and stores
				// 1, and the next writes PCO1.jpg.
				int fno = prefs.getInt("fno", 0);
				SharedPreferences.Editor ed = prefs.edit();
				ed.putInt("fno", (fno + 1));
				ed.commit();
				String file = "PCO" + fno + ".jpg";
				File output = new File(filepath, file);
				// uri is set before the write begins. It is null when storage is not mounted or
				// any step throws.
				uri=Uri.fromFile(output);
				FileOutputStream fos = new FileOutputStream(output.getPath());
				try {
					fos.write(byteArray);
					fos.flush();
				} finally {
					// The stream is closed even when the write throws; that exception then reaches
					// the outer catch, which resets uri to null.
					fos.close();
				}
				Toast.makeText(CollageActivity.this,"saved to:" + sdCardDirectory, Toast.LENGTH_LONG).show();
				// This broadcast asks the media scanner to add the new file so the image can show
				// in galleries.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				
				} else {
				// In this branch uri stays null, so the Done handler returns and the editor stays
				// open.
				Toast.makeText(CollageActivity.this,
						"You Dont have SD card!!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			uri = null;
			Toast.makeText(CollageActivity.this, "The collage could not be saved", Toast.LENGTH_SHORT).show();
		}
		
		return uri;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("TAG", "Inside on activity result");
		// A cancelled pick leaves the frame and stickers unchanged.
		if (resultCode == RESULT_OK) {
			// A result must carry an int under "object id"; Bundle.getInt yields 0 when the key is
			// missing.
			int resId = data.getExtras().getInt("object id");
			// The frame view is looked up for both request codes but used only for a frame result.
			final ImageView iv = (ImageView) findViewById(R.id.frame_iv);
			switch (requestCode) {
			case 2: // frame
				iv.setImageResource(resId);
				iv.invalidate();
				break;

			case 3: // sticker
				final ViewGroup layout = (ViewGroup) findViewById(R.id.userLayout);
				// The drag bounds are read once, when the sticker is added, and stay fixed for
				// that sticker even if the layout changes size later.
				final int maxX = layout.getWidth();
				final int maxY = layout.getHeight();
				// minTop is the layout's top edge within its parent, and the vertical check uses
				// it as the lowest allowed top margin.
				final int minTop = layout.getTop();
				ImageView sticker = new ImageView(this);
				sticker.setImageResource(resId);
				LayoutParams pm = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				sticker.setLayoutParams(pm);
				// Each sticker starts at zero margins with wrap-content size inside userLayout, so
				// later drags move it by changing its margins.
				layout.addView(sticker);
				sticker.setOnTouchListener(new OnTouchListener() {
					// These fields belong to one sticker's listener and carry the start point and
					// start margins from ACTION_DOWN over to each ACTION_MOVE.
					int downx = 0;
					int downy = 0;
					LayoutParams layoutParams;
					int xchange;
					int ychange;
					int startLeft;
					int startTop;
					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						// The double-tap check runs before any drag handling; a double tap opens a
						// prompt that cannot be cancelled by touching outside it.
						if(gestureDetector.onTouchEvent(event)){
							AlertDialog.Builder builder = new AlertDialog.Builder(CollageActivity.this);
							builder.setMessage("Delete Sticker?").setCancelable(false)
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													// Yes sets the sticker to GONE, so it is no longer
													// drawn and drops out of the captured collage.
													v.setVisibility(View.GONE);
													dialog.cancel();
												}
											})
									.setNegativeButton("No",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();
						}else{
						// Every touch that is not a double tap raises the touched sticker above
						// its siblings.
						v.bringToFront();
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downx = (int) event.getRawX();
							downy = (int) event.getRawY();
							// The cast relies on the sticker still holding the
							// RelativeLayout.LayoutParams set when it was created.
							layoutParams = (LayoutParams) v.getLayoutParams();
							startLeft = layoutParams.leftMargin;
							startTop = layoutParams.topMargin;
							break;
						case MotionEvent.ACTION_MOVE:
							// Offsets are measured in raw screen coordinates from the ACTION_DOWN
							// point and added to the margins saved at that moment. For example, a
							// down at rawX 300 with startLeft 40, then a move to 350, gives
							// leftMargin 90 if it passes the bound check.
							xchange = (int) Math.abs(event.getRawX())
									- Math.abs(downx);
							ychange = (int) Math.abs(event.getRawY())
									- Math.abs(downy);

							// A horizontal move is applied only while the left edge stays above 0
							// and the right edge stays below maxX, the layout width.
							if (startLeft + xchange + v.getWidth() < maxX
									&& startLeft + xchange > 0) {
								layoutParams.leftMargin = startLeft + xchange;
							}
							// A vertical move is applied only while the bottom edge stays below
							// maxY, the layout height, and the top edge beyond minTop.
							if (startTop + ychange + v.getHeight() < maxY
									&& startTop + ychange > minTop) {
								layoutParams.topMargin = startTop + ychange;
							}
							// The params are reapplied on every move so the layout picks up new
							// margins, even when both bound checks failed and nothing changed.
							v.setLayoutParams(layoutParams);
							break;

						default:
							break;
						}
						}
						// Returning true for every event keeps the move events coming to this
						// listener after the down event.
						return true;
					}
				});
				break;

			}
		}
	}

	/**
	 * Only onDoubleTap is overridden, returning true, while the other callbacks keep
	 * SimpleOnGestureListener's false; this makes gestureDetector.onTouchEvent return true for the
	 * double-tap event, which triggers the sticker delete prompt.
	 */
	private final class DoubleTapSuppressor extends SimpleOnGestureListener {

		private DoubleTapSuppressor() {
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
	}
}

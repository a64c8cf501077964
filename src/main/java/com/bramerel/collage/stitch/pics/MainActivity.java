/*
 * Records the display size in static fields, shows a strip of images from a folder on external
 * storage, and links a paged layout to a dot indicator. When the folder holds files, onCreate
 * makes the strip bitmap and starts CollageTask, which draws the files into it off the UI thread.
 * clickListener turns a view id into a layout number and sends it, with the file count, to
 * EditActivity.
 */
package com.bramerel.collage.stitch.pics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvivo.ads.AdHelper;

import java.io.File;

public class MainActivity extends Activity {

    /**
     * Set in onCreate from the default display; CollageTask reads them for the strip width, the
     * overlap and its stopping point.
     */
    static int screenWidth, screenHeight;
    File collageDir;
    File[] editFiles;
    private int fileCount;
    private DotIndicator indicator;
    private Bitmap thumbnailStrip;
    /**
     * CollageTask tilts images by -15 and 15 degrees in turn; rotationIndex advances only for
     * images that decoded, so a skipped file does not break the alternation.
     */
    private int[] rotations = {-15, 15};
    private int rotationIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new AdHelper(this);
        AdHelper.loadBannerAd(this);

        LinearLayout lastEdits = (LinearLayout) findViewById(R.id.lastEdits);
        lastEdits.setVisibility(View.GONE);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Height is screenHeight/1.8 and top margin is screenHeight/6, so a 1920-pixel-tall screen
        // gives 1066 and 320.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight / 1.8F));
        layoutParams.setMargins(0, screenHeight / 6, 0, 0);

        // On the first run the folder is created and editFiles stays null, so fileCount stays 0
        // and no strip is drawn. A folder that cannot be listed also gives a null list.
        String path = Environment.getExternalStorageDirectory().toString() + "/Photo Collage Original";
        collageDir = new File(path);
        if (!collageDir.exists()) {
            boolean check = collageDir.mkdir();
            if (check) {
                Log.i("check", "directory successfully made");
            } else {
                Log.i("check", "directory failed");
            }
        } else {
            editFiles = collageDir.listFiles();
            fileCount = editFiles == null ? 0 : editFiles.length;
            if (fileCount > 0) {
                // Must exist before CollageTask starts, because the task draws straight into it; a
                // 1080-wide screen gives 1080 by 270.
                thumbnailStrip = Bitmap.createBitmap(screenWidth, screenWidth / 4, Bitmap.Config.ARGB_8888);
                lastEdits.setVisibility(View.VISIBLE);
                new CollageTask().execute();
            }
        }

        LinearLayout layoutLayer = (LinearLayout) findViewById(R.id.layoutlayer);
        indicator = new DotIndicator(this);
        layoutLayer.setLayoutParams(layoutParams);

        PagingScrollView.OnPageChangeListener pageListener = new PagingScrollView.OnPageChangeListener() {
            @Override
            public final void onPageChanged(int pageNum) {
                // Only move the highlight to a dot that exists.
                if (pageNum <= indicator.dotCount) {
                    indicator.currentDot = pageNum;
                    indicator.invalidate();
                }
            }
        };
        new PagingController(layoutLayer, this, pageListener);
        LinearLayout circles = (LinearLayout) findViewById(R.id.circles);
        circles.addView(indicator);
        ((ImageView) findViewById(R.id.last)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenHeight / 10));
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Integer division keeps only the thousands, so a view with id 3005 starts layout 3.
            int layout = v.getId() / 1000;
            startEdit(layout);
        }
    };

    /**
     * Its loop runs off the UI thread and draws into the shared thumbnailStrip, then hands each
     * update to the UI thread through post.
     */
    final class CollageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected final Void doInBackground(Void... params) {
            final ImageView editsView = (ImageView) findViewById(R.id.edits);
            Canvas canvas = new Canvas(thumbnailStrip);
            int x = 0;
            for (int index = 0; index < fileCount; index++) {
                Bitmap bmp = null;
                try {
                    // Any decode failure is swallowed and leaves bmp null, so that file is
                    // skipped.
                    bmp = decodeSampled(editFiles[index].getPath());
                } catch (Exception e) {
                }
                if (bmp != null && !bmp.isRecycled()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotations[rotationIndex % 2]);
                    rotationIndex++;
                    // Holds a rotated, filtered copy whose width is the bounding box of the tilted
                    // image.
                    Bitmap scaled = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    bmp.recycle();
                    canvas.drawBitmap(scaled, x, 0.0f, null);
                    editsView.post(new Runnable() {
                        public final void run() {
                            editsView.setImageBitmap(thumbnailStrip);
                        }
                    });
                    // Each image overlaps the one before by screenHeight/20, so a 300-wide copy on
                    // a 1920-tall screen moves x from 0 to 204. The width is read here, before the
                    // copy is recycled.
                    x = (x + scaled.getWidth()) - (screenHeight / 20);
                    scaled.recycle();
                    // Once x passes the screen width, the files that are left are never decoded.
                    if (x > screenWidth) {
                        return null;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The first pass decodes only the bounds, and that result is not used. The second pass decodes
     * pixels with sample size 5, which gives a smaller, subsampled bitmap, or null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeSampled(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = 5;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * total is the folder's file count, which is 0 when nothing was listed.
     */
    final void startEdit(int layoutId) {
        Intent i = new Intent(this, EditActivity.class);
        i.putExtra("layout_id", layoutId);
        i.putExtra("total", this.fileCount);
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

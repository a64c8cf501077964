/*
 * Covers the template flow: MainActivity's layout pager with its page dots and recent-edits strip,
 * and EditActivity's tiles taking photos from a gallery pick. It also covers saving a collage into
 * numbered JPEGs that CollageActivity then opens. Storage is mounted before each test. Photo and
 * thumbnail loads finish in the background, so tests wait with waitFor before checking bitmaps. A
 * test that sets the static EditActivity.currentMode restores it in a finally block, since static
 * state outlives the activity.
 */
package com.bramerel.collage.stitch.pics;

import static com.bramerel.collage.stitch.pics.TestScreens.idle;
import static com.bramerel.collage.stitch.pics.TestScreens.mountStorage;
import static com.bramerel.collage.stitch.pics.TestScreens.photo;
import static com.bramerel.collage.stitch.pics.TestScreens.touch;
import static com.bramerel.collage.stitch.pics.TestScreens.waitFor;
import static com.bramerel.collage.stitch.pics.TestScreens.withText;
import static com.bramerel.collage.stitch.pics.TestScreens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TemplateCollageTest {

    /**
     * The collage folder; the tests expect the activities themselves to create it and fill it with
     * PCO files.
     */
    private File saved;

    @Before
    public void setUp() {
        mountStorage();
        saved = new File(Environment.getExternalStorageDirectory(), "Photo Collage Original");
    }

    private static EditActivity editLayout(int layout) {
        // "layout_id" picks the template; for example, layout 9 gives four tiles.
        Intent intent = new Intent().putExtra("layout_id", layout);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static PhotoView tile(EditActivity activity, int index) {
        // Every child of R.id.outer is cast to PhotoView and indexed in child order.
        return (PhotoView) ((RelativeLayout) activity.findViewById(R.id.outer)).getChildAt(index);
    }

    /** Taps the tile and answers the gallery pick with the photo file. */
    private static PhotoView pick(EditActivity activity, int index, File photo) throws Exception {
        PhotoView view = tile(activity, index);
        view.performClick();
        // The tap must start an ACTION_PICK request, which is answered with the photo's file URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo loads in the background; the tile is ready once it has a bitmap and no pick
        // pending.
        waitFor(() -> view.bitmap != null && !view.pending);
        return view;
    }

    private static void drag(View view, float fromX, float toX) {
        // One down, six moves 400 ms apart and an up at 2800 ms make a slow drag; from 250 to 100,
        // each step moves x by 25 (225, 200 and so on down to 100), with y fixed at 50.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int step = 1; step <= 6; step++) {
            float x = fromX + (toX - fromX) * step / 6;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 400 * step, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 2800, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void pickerShowsLayoutButtonsDotsFollowSwipeAndTapOpensEditor() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LinearLayout layer = activity.findViewById(R.id.layoutlayer);
        DotIndicator dots = (DotIndicator) ((LinearLayout) activity.findViewById(R.id.circles)).getChildAt(0);
        // Layout buttons run from "0" to "37" across the pager's pages, and the dots start on page
        // 0.
        assertNotNull(withText(layer, "0"));
        assertNotNull(withText(layer, "37"));
        assertEquals(0, dots.currentDot);

        View pager = layer.getChildAt(0);
        // A slow leftward drag of 150 px turns one page.
        drag(pager, 250, 100);
        assertEquals(1, dots.currentDot);
        // A fling below the buttons to page 2, then a drag too short to turn the page.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 600, 200));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 400, 200));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 200, 200));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 50, 200));
        // The second gesture covers 10 px in 800 ms, so the dots must stay on page 2.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, 100, 200));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1400, 105, 200));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1800, 110, 200));
        assertEquals(2, dots.currentDot);

        // Tapping button "9" opens EditActivity with layout_id 9.
        withText(layer, "9").performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(9, edit.getIntExtra("layout_id", -1));
    }

    @Test
    public void recentEditsStripShowsTheSavedCollages() throws Exception {
        // A solid red 200x200 picture saved as PCO0.jpg is the only recent collage.
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        writeJpeg(new File(saved, "PCO0.jpg"), red);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lastEdits).getVisibility());
        ImageView edits = activity.findViewById(R.id.edits);
        // The thumbnail is set asynchronously, hence the wait; its pixel at (24, 24) is checked
        // against thresholds rather than exact red because of JPEG loss.
        waitFor(() -> edits.getDrawable() != null);
        int centre = ((BitmapDrawable) edits.getDrawable()).getBitmap().getPixel(24, 24);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    @Test
    public void firstStartWithoutCollagesShowsNoStrip() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no collages the strip stays hidden, and the folder gets created.
        assertEquals(View.GONE, activity.findViewById(R.id.lastEdits).getVisibility());
        assertTrue(saved.isDirectory());

        // Deleting works only because the folder is empty; a plain file then takes its name, and
        // the strip must still stay hidden.
        assertTrue(saved.delete() && saved.createNewFile());
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.lastEdits).getVisibility());
    }

    @Test
    public void tileTakesAPickedPhotoSampledAndRotatedAndAsksBeforeReplacing() throws Exception {
        // A 1600x800 JPEG tagged with a 90 degree EXIF rotation.
        File photo = writeJpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), photo(1600, 800));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        EditActivity activity = editLayout(9);
        assertEquals(4, ((RelativeLayout) activity.findViewById(R.id.outer)).getChildCount());

        PhotoView first = pick(activity, 0, photo);
        // The tile's layout height matches its template rectangle.
        assertEquals((int) first.tile.rect.height(), first.getLayoutParams().height);
        // Rotation turns the image into 800x1600, and it arrives at 160x320, one fifth of that on
        // each side.
        assertEquals(160, first.bitmap.getWidth());
        assertEquals(320, first.bitmap.getHeight());
        // The tile's scale maps the bitmap's 160 px width onto the tile rectangle's width.
        assertEquals(first.tile.rect.width() / 160f, first.scale, 0.01f);

        // Tapping a filled tile asks before replacing; No clears pending and starts no picker.
        first.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you Really Want to change the image?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(first.pending);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Filling tile 3 leaves tile 0's bitmap in place.
        PhotoView second = pick(activity, 3, photo);
        assertNotNull(second.bitmap);
        assertNotNull(first.bitmap);
    }

    @Test
    public void defaultModePickWithAnotherTileFilledOpensThePicker() throws Exception {
        File photo = writeJpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), photo(400, 400));
        EditActivity activity = editLayout(1);
        pick(activity, 0, photo);
        // currentMode is static, so the finally block resets it to 0; otherwise DEFAULT mode would
        // carry over into later tests.
        EditActivity.currentMode = EditActivity.LayoutMode.DEFAULT;
        try {
            // With tile 0 already filled, picking for tile 1 in DEFAULT mode still opens the
            // picker, with request code 1.
            activity.pickImage(tile(activity, 1));
        } finally {
            EditActivity.currentMode = 0;
        }
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cancelledPickFreesTheTileForAnotherTap() {
        EditActivity activity = editLayout(1);
        PhotoView view = tile(activity, 1);
        view.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(view.pending);
        // A cancelled pick with no data clears pending, and the next tap starts a new pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(view.pending);
        view.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void saveWritesNumberedJpegsAndOpensTheEditorOnThem() throws Exception {
        // The file number carries over between editor instances: the first save writes PCO0.jpg
        // and the second PCO1.jpg, each non-empty, and each opens CollageActivity on its file and
        // finishes.
        for (int n = 0; n < 2; n++) {
            EditActivity activity = editLayout(0);
            activity.findViewById(R.id.save).performClick();
            File file = new File(saved, "PCO" + n + ".jpg");
            assertTrue(file.length() > 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Uri.fromFile(file), next.getData());
            assertTrue(activity.isFinishing());
        }
        EditActivity cancelled = editLayout(0);
        // Cancel finishes without writing PCO2.jpg, so that name is still the next one.
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertFalse(new File(saved, "PCO2.jpg").exists());

        // A directory named PCO2.jpg blocks the next save, which must then start nothing and leave
        // the editor open.
        assertTrue(new File(saved, "PCO2.jpg").mkdir());
        EditActivity failed = editLayout(0);
        failed.findViewById(R.id.save).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertFalse(failed.isFinishing());
    }
}

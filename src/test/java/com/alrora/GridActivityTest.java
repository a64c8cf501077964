/*
 * Robolectric tests of GridActivity, each starting with storage mounted. A gallery photo or camera
 * shot must pass through the crop screen and the effects screen before it becomes a layer.
 * Stickers become layers that drag, pinch-scale and toggle outlines, and frames swap the grid
 * picture. Save writes a PNG into a folder named after the app and opens the share screen, a
 * failed save leaves the screen open, and back asks before leaving. Layers are read from the
 * static GridActivity.layers list.
 */
package com.alrora;

import static com.bramerel.collage.stitch.pics.TestScreens.idle;
import static com.bramerel.collage.stitch.pics.TestScreens.mountStorage;
import static com.bramerel.collage.stitch.pics.TestScreens.photo;
import static com.bramerel.collage.stitch.pics.TestScreens.touch;
import static com.bramerel.collage.stitch.pics.TestScreens.withText;
import static com.bramerel.collage.stitch.pics.TestScreens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bramerel.collage.stitch.pics.R;
import com.multitouch.a.c;
import com.multitouch.photosortr.PhotoSortrView;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    private GridActivity activity;

    @Before
    public void setUp() {
        mountStorage();
        activity = Robolectric.setupActivity(GridActivity.class);
    }

    /** Opens the source dialog and taps one of its buttons; returns the intent it started. */
    private static Intent chooseSource(GridActivity activity, int button) {
        activity.findViewById(ResourceIds.ViewIds.gallerybutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // The tap itself must close the dialog.
        assertFalse(dialog.isShowing());
        // getNextStartedActivityForResult removes the entry it returns, so the next call sees the
        // start that followed.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Runs the crop screen that the activity started and hands its result back. */
    private static Intent crop(GridActivity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
        // Runs the real CropImage screen on the request intent, so the result handed back is the
        // crop's own output.
        CropImage screen = Robolectric.buildActivity(CropImage.class, request).setup().get();
        // withText finds the view labelled Save under the content root.
        withText(screen.findViewById(android.R.id.content), "Save").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the crop's result back as the answer to that same request, which lets GridActivity
        // go on to its next step.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        return request;
    }

    private PhotoSortrView layers() {
        return activity.findViewById(ResourceIds.ViewIds.photosortrView);
    }

    private void tapSticker(int position) {
        Gallery stickers = activity.findViewById(ResourceIds.ViewIds.stickerGallery);
        stickers.performItemClick(stickers, position, position);
    }

    @Test
    public void galleryPhotoIsCroppedSquareGoesThroughEffectsAndBecomesALayer() throws Exception {
        // Writes a 300 by 200 JPEG to external storage as the picked file.
        File picked = writeJpeg(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), photo(300, 200));
        Intent pick = chooseSource(activity, ResourceIds.ViewIds.dialog_gallery_button);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the file's URI as the data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropRequest = crop(activity);
        Bitmap cropped = BitmapFactory.decodeFile(cropRequest.getStringExtra("image-path"));
        // The crop must come out square at the shorter side, 200 by 200; it is read from the
        // image-path extra that the crop request carried.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());

        // After the crop, GridActivity must start EffectsActivity for a result.
        Intent effectsRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EffectsActivity.class.getName(), effectsRequest.getComponent().getClassName());
        // Runs EffectsActivity from that request, and the result intent from done is passed back
        // unchanged.
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, effectsRequest).setup().get();
        assertEquals(43, ((Gallery) effects.findViewById(ResourceIds.ViewIds.effectGallery)).getAdapter().getCount());
        effects.findViewById(ResourceIds.ViewIds.doneButton).performClick();
        shadowOf(activity).receiveResult(effectsRequest, Activity.RESULT_OK, shadowOf(effects).getResultIntent());

        // The effected photo must become the only layer, with a width of half the display's width.
        assertEquals(1, GridActivity.layers.size());
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                (int) GridActivity.layers.get(0).bounds().width());
    }

    @Test
    public void withoutStorageTheCameraWritesThroughTheProviderAndReachesTheCrop() throws Exception {
        // A new activity is created after storage is removed, so it sees the unmounted state from
        // the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        GridActivity unmounted = Robolectric.setupActivity(GridActivity.class);
        Intent camera = chooseSource(unmounted, ResourceIds.ViewIds.dialog_camera_button);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be told to write to the provider's URI rather than to a file path.
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
        // Writes a JPEG through the content resolver, which opens the provider's temp file, as the
        // camera would.
        try (OutputStream out = unmounted.getContentResolver().openOutputStream(output)) {
            photo(300, 200).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's reply carries no intent, so the picture can only be found through the temp
        // file.
        shadowOf(unmounted).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropRequest = crop(unmounted);
        // The crop must read the temp file directly by its path in the files folder.
        assertEquals(new File(unmounted.getFilesDir(), "temp_photo.jpg").getPath(),
                cropRequest.getStringExtra("image-path"));
        assertEquals(EffectsActivity.class.getName(),
                shadowOf(unmounted).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void stickersAreLayersThatDragScaleAndShowOutlines() {
        // Each tap adds one layer, and the later one is at index 1.
        tapSticker(0);
        tapSticker(70);
        assertEquals(2, GridActivity.layers.size());
        c top = GridActivity.layers.get(1);
        float centre = top.centerX;
        float width = top.bounds().width();

        PhotoSortrView view = layers();
        // Layer 0 starts at the same x as the top layer. A 30-pixel drag from that shared point
        // must move only the top layer.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, centre, top.centerY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, centre + 30, top.centerY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, centre + 30, top.centerY));
        assertEquals(centre + 30, top.centerX, 0.01f);
        assertEquals(centre, GridActivity.layers.get(0).centerX, 0.01f);

        float x = top.centerX, y = top.centerY;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, x, y));
        // The action puts pointer index 1 into its index bits, as a real second finger would.
        // Moving that finger from 10 to 20 pixels away doubles the spread, which must double the
        // top layer's width to within half a pixel.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 10));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, x, y, x + 20));
        assertEquals(2 * width, top.bounds().width(), 0.5f);

        Bitmap before = drawn(view);
        // Each DPAD_CENTER press toggles outlines: the first must change the drawn pixels, and the
        // second must restore them exactly.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Bitmap outlined = drawn(view);
        assertFalse(before.sameAs(outlined));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(before.sameAs(drawn(view)));
    }

    private static MotionEvent twoFingers(int action, float x, float y, float secondX) {
        // Pointer ids are 0 and 1, and both fingers share y, so only their horizontal spacing
        // counts.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x;
        at[0].y = y;
        at[1].x = secondX;
        at[1].y = y;
        // Down time 100 and event time 110, two pointers, meta state 0, x and y precision 1, and
        // device, edge flags, source and flags all 0.
        return MotionEvent.obtain(100, 110, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Bitmap drawn(View view) {
        // Renders the view at its laid-out size; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void framesGallerySwapsTheGridPicture() {
        // The frame icon must show the frame gallery and hide the sticker gallery.
        activity.findViewById(ResourceIds.ViewIds.frame_icon).performClick();
        Gallery frames = activity.findViewById(ResourceIds.ViewIds.frameGallery);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.ViewIds.stickerGallery).getVisibility());
        assertEquals(23, frames.getAdapter().getCount());
        // Position 22 is the last of the 23 frames, so the grid image must become grid23, and
        // choosing a frame must add no layer.
        frames.performItemClick(frames, 22, 22);
        ImageView grid = activity.findViewById(ResourceIds.ViewIds.flyer_img_show);
        assertEquals(R.drawable.grid23, shadowOf(grid.getDrawable()).getCreatedFromResId());
        assertEquals(0, GridActivity.layers.size());
    }

    @Test
    public void saveWritesThePicturesOverTheGridAsPngAndOpensTheShareScreen() {
        // One sticker layer is placed first, so the saved image has something drawn over the
        // frame.
        tapSticker(0);
        idle();
        activity.findViewById(ResourceIds.ViewIds.savebutton).performClick();

        // The folder named after the app on external storage must hold exactly one file, ending in
        // .png.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The sticker's pixel at (24, 24) must appear at the PNG's centre, and the placeholder
        // grid's pixel at (1, 1) at the same corner, so the layer is drawn over the frame.
        int sticker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker1).getPixel(24, 24);
        int frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.grid_place_holder).getPixel(1, 1);
        assertEquals(sticker, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(frame, png.getPixel(1, 1));

        // The share screen must open with the saved file's URI as its data.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]), share.getData());
    }

    @Test
    public void saveThatCannotWriteOrCaptureKeepsTheCollageOpen() throws Exception {
        tapSticker(0);
        idle();
        // A plain file already sits where the save folder belongs, so the folder cannot be made.
        // The save must then neither open the share screen nor finish.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
        activity.findViewById(ResourceIds.ViewIds.savebutton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A 4000 by 4000 layout is expected to make capturing the grid fail, and that failure too
        // must leave the screen open.
        activity.findViewById(ResourceIds.ViewIds.grid_rel_lay).layout(0, 0, 4000, 4000);
        activity.findViewById(ResourceIds.ViewIds.savebutton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Cancelling the prompt keeps the screen and its one layer; confirming it finishes and
        // clears the static layers list.
        tapSticker(3);
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(1, GridActivity.layers.size());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, GridActivity.layers.size());
    }
}

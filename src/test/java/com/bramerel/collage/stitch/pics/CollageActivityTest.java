/*
 * Drives the collage editor under Robolectric with emulated external storage. Before each test, a
 * 320x320 JPEG is written into the collage folder and the editor is started on its file URI. Each
 * test then clicks buttons, answers dialogs and dispatches touch events, and checks the views, the
 * saved file and the activities started. The helpers find dialogs through Robolectric's
 * latest-dialog tracking, so each must run right after the click that opens its dialog or picker.
 */
package com.bramerel.collage.stitch.pics;

import static com.bramerel.collage.stitch.pics.TestScreens.all;
import static com.bramerel.collage.stitch.pics.TestScreens.idle;
import static com.bramerel.collage.stitch.pics.TestScreens.mountStorage;
import static com.bramerel.collage.stitch.pics.TestScreens.photo;
import static com.bramerel.collage.stitch.pics.TestScreens.touch;
import static com.bramerel.collage.stitch.pics.TestScreens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrora.OpenShareActivity;
import com.telvivo.brush.DrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {

    /**
     * Rebuilt by setUp for every test; pickObject reads the editor's recorded started activities
     * through this field.
     */
    private CollageActivity activity;
    /**
     * Collage folder under the external storage root; the save tests read PCO files back from it
     * and block one with a directory.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Storage has to be mounted first, because the starting picture is written under the
        // external storage directory.
        mountStorage();
        folder = new File(Environment.getExternalStorageDirectory(), "Photo Collage Original");
        // PCO0.jpg is both the picture the editor opens and the file the Done test later reads
        // back with the frame drawn in.
        File collage = writeJpeg(new File(folder, "PCO0.jpg"), photo(320, 320));
        // setup() runs the activity through create, start and resume, so its views exist when the
        // tests look them up.
        activity = Robolectric.buildActivity(CollageActivity.class, new Intent().setData(Uri.fromFile(collage)))
                .setup().get();
    }

    /** Moves the colour dialog's green bar to the end and presses OK: red becomes yellow. */
    private static void pickYellow() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is taken to be the green bar; if the dialog's bars were ordered differently,
        // this would move another channel.
        all(dialog.getWindow().getDecorView(), SeekBar.class).get(1).setProgress(255);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs the work posted on the main looper, so the chosen colour reaches the editor
        // before the caller asserts.
        idle();
    }

    /**
     * Renders the view at its current laid-out size; a view with zero width or height would make
     * createBitmap throw, so this must be called after layout.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Starts the object picker the editor asked for, taps an item and hands its result back. */
    private int pickObject(int type, int position) {
        // Takes the editor's most recent request for a result and removes it from the queue, so
        // each call needs a fresh button click first.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The "object type" extra selects what the picker lists; a missing extra reads as 0 and
        // fails the check.
        assertEquals(type, intent.getIntExtra("object type", 0));
        // The real picker is built from the same intent, so its grid holds the items for that
        // type.
        ObjectActivity picker = Robolectric.buildActivity(ObjectActivity.class, intent).setup().get();
        GridView grid = all(picker.findViewById(android.R.id.content), GridView.class).get(0);
        // Passing the adapter's own id makes the click match a tap on that cell.
        grid.performItemClick(grid, position, grid.getAdapter().getItemId(position));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's result intent is delivered to the editor as if the picker had finished;
        // idle() then lets the editor apply it.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        idle();
        // The returned id lets callers check which resource was chosen; for example, type 105 at
        // position 4 gives R.drawable.grid5.
        return result.getIntExtra("object id", 0);
    }

    @Test
    public void paintDrawsStrokesInThePickedColourAndWidth() {
        // The Paint button must reveal the colour row before the colour button is used.
        activity.findViewById(R.id.btnPaint).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.colorLayout).getVisibility());
        activity.findViewById(R.id.btnColor).performClick();
        pickYellow();
        ((SeekBar) activity.findViewById(R.id.seekBrushSize)).setProgress(15);

        DrawView paint = (DrawView) ((RelativeLayout) activity.findViewById(R.id.paintLayout)).getChildAt(0);
        // A horizontal stroke at y = 100 from x = 40 to x = 200, with event times of 0, 10, 20 and
        // 30 ms.
        paint.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 40, 100));
        paint.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 120, 100));
        paint.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 200, 100));
        paint.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 200, 100));
        Bitmap drawn = draw(paint);
        // (100, 100) lies on the stroke's centre line; 8 px below is still yellow and 14 px below
        // is not, so at brush progress 15 the stroke's half-width falls between 8 and 14 px.
        assertEquals(Color.YELLOW, drawn.getPixel(100, 100));
        assertEquals(Color.YELLOW, drawn.getPixel(100, 108));
        assertTrue(drawn.getPixel(100, 114) != Color.YELLOW);
    }

    @Test
    public void textCaptionFontColourSizeAndDrag() {
        // Text sits under the Style bar, so Style is clicked first; Text then opens the entry
        // dialog and shows the text buttons.
        activity.findViewById(R.id.btnStyle).performClick();
        activity.findViewById(R.id.btnText).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textBtnsLayout).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Hello");
        // Done in the dialog copies the entered text onto the caption view.
        dialog.findViewById(R.id.txtDone).performClick();
        TextView caption = activity.findViewById(R.id.tvText);
        assertEquals("Hello", caption.getText().toString());

        activity.findViewById(R.id.txtFont).performClick();
        Gallery fonts = activity.findViewById(R.id.fontGallery);
        // The font gallery holds 22 faces; clicking the last one, index 21, must replace the
        // caption's Typeface object, which assertNotSame checks by reference.
        assertEquals(22, fonts.getAdapter().getCount());
        Typeface before = caption.getTypeface();
        fonts.performItemClick(fonts, 21, 0);
        assertNotSame(before, caption.getTypeface());

        activity.findViewById(R.id.txtColor).performClick();
        pickYellow();
        assertEquals(Color.YELLOW, caption.getCurrentTextColor());

        activity.findViewById(R.id.txtSize).performClick();
        ((SeekBar) activity.findViewById(R.id.seekTextSize)).setProgress(10);
        // Size progress 10 gives a caption text size of 25, and getTextSize reports pixels.
        assertEquals(25f, caption.getTextSize(), 0.01f);

        // Pending main-looper work is run before dragging, so the caption's layout is settled.
        idle();
        // A down at (5, 5) and a move to (65, 45) give a delta of (60, 40), which the caption must
        // apply as its left and top margins.
        caption.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 5, 5));
        caption.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 65, 45));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) caption.getLayoutParams();
        assertEquals(60, params.leftMargin);
        assertEquals(40, params.topMargin);
    }

    @Test
    public void frameFromThePickerShowsOverThePicture() {
        activity.findViewById(R.id.btnFrame).performClick();
        // Type 105 is the frame request; position 4 in the picker yields R.drawable.grid5.
        int frame = pickObject(105, 4);
        assertEquals(R.drawable.grid5, frame);
        ImageView frameView = activity.findViewById(R.id.frame_iv);
        // Robolectric records which resource a drawable came from, which confirms the frame view
        // shows grid5.
        assertEquals(R.drawable.grid5, shadowOf(frameView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickerIsAddedDraggedAndDoubleTapAsksToDelete() {
        RelativeLayout user = activity.findViewById(R.id.userLayout);
        // The child count from before the add shows that exactly one view is added.
        int children = user.getChildCount();
        activity.findViewById(R.id.btnSticker).performClick();
        // Type 101 is the sticker request; position 0 yields R.drawable.sticker1.
        assertEquals(R.drawable.sticker1, pickObject(101, 0));
        assertEquals(children + 1, user.getChildCount());
        // The new sticker is taken as the last child of the user layout.
        View sticker = user.getChildAt(user.getChildCount() - 1);

        // Dragging from (10, 10) to (50, 30) over 200 ms moves the sticker by (40, 20), which must
        // end up as its margins.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, 10, 10));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1100, 50, 30));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1200, 50, 30));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(20, params.topMargin);

        // Times start at 5000 ms so these taps stay clear of the drag. The second down comes 150
        // ms after the first and 100 ms after the up, which counts as a double tap and opens the
        // delete question.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5000, 20, 20));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5050, 20, 20));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5150, 20, 20));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Sticker?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming hides the sticker with GONE; the check does not require it to be removed from
        // the layout.
        assertEquals(View.GONE, sticker.getVisibility());
    }

    @Test
    public void doneSavesWhatTheEditorShowsAndOpensTheShareScreen() {
        // Request code 2 with a frame result sets frame grid1 directly, skipping the picker.
        Intent frameRequest = new Intent(activity, ObjectActivity.class);
        activity.startActivityForResult(frameRequest, 2);
        shadowOf(activity).receiveResult(frameRequest, Activity.RESULT_OK,
                new Intent().putExtra("object id", R.drawable.grid1));
        idle();
        // The colour of grid1 at (0, 50), on the frame's left edge, which the saved image must
        // show.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.grid1).getPixel(0, 50);

        activity.findViewById(R.id.btnDone).performClick();
        File saved = new File(folder, "PCO0.jpg");
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // One column in from the left, at mid-height of the saved JPEG; the tolerance of 12 per
        // channel absorbs JPEG loss and scaling.
        int edge = image.getPixel(1, image.getHeight() / 2);
        assertEquals(Color.red(frameColour), Color.red(edge), 12);
        assertEquals(Color.green(frameColour), Color.green(edge), 12);
        // Done then opens the share screen on the saved file's URI and finishes the editor.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved), share.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneThatCannotWriteKeepsTheEditorOpen() {
        // With the counter preference "fno" at 1 and a directory already named PCO1.jpg, the save
        // cannot write its file; the editor must then start nothing and stay open.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("fno", 1).commit();
        assertTrue(new File(folder, "PCO1.jpg").mkdir());
        activity.findViewById(R.id.btnDone).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gridAndBackAskBeforeDiscardingAndBarsSwitch() {
        // Grid asks before discarding the edit; the negative button keeps the editor running.
        activity.findViewById(R.id.btnGrid).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnStyle).performClick();
        // Style swaps the main bottom bar for the style bar, and Back swaps them back.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayoutStyle).getVisibility());
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());

        activity.findViewById(R.id.btnEffect).performClick();
        // Effect only shows a toast.
        assertEquals("This feature is coming soon.", ShadowToast.getTextOfLatestToast());

        // A back press alone does not finish; it asks first, and only the positive answer
        // finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}

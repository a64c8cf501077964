/*
 * Robolectric tests of EffectsActivity, driven through its views. setUp puts a 120-pixel square
 * test photo into the static GridActivity.scaledBitmap before launching, so the activity starts
 * with it. The tests check that each of the 43 effects yields its own image at the photo's size
 * and that every gallery thumbnail differs from the unfiltered one. They also check that both
 * sketch effects draw visible lines, that a style masks the photo, and that done returns the image
 * as PNG bytes while close cancels.
 */
package com.alrora;

import static com.bramerel.collage.stitch.pics.TestScreens.idle;
import static com.bramerel.collage.stitch.pics.TestScreens.photo;
import static com.bramerel.collage.stitch.pics.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    private static final int SIZE = 120;
    private EffectsActivity activity;
    private ImageView image;

    @Before
    public void setUp() {
        GridActivity.scaledBitmap = photo(SIZE, SIZE);
        activity = Robolectric.setupActivity(EffectsActivity.class);
        image = activity.findViewById(ResourceIds.ViewIds.image);
    }

    /**
     * Copies every pixel row by row into one array, so bitmaps of equal size can be compared with
     * Arrays.equals or Arrays.hashCode.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private Bitmap shown() {
        // This assumes the image view holds a BitmapDrawable; any other drawable makes the cast
        // throw.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void eachEffectShowsItsOwnImageOfThePhotosSize() throws Exception {
        Gallery effects = activity.findViewById(ResourceIds.ViewIds.effectGallery);
        assertEquals(43, effects.getAdapter().getCount());
        Map<Integer, Integer> seen = new HashMap<Integer, Integer>();
        int[] photo = pixels(GridActivity.scaledBitmap);
        for (int effect = 0; effect <= 42; effect++) {
            // Clicks the item, passing the effect number as both position and id.
            effects.performItemClick(effects, effect, effect);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Each effect runs behind a progress dialog, and the test only reads the shown image
            // once that dialog has closed.
            waitFor(() -> !progress.isShowing());
            Bitmap result = shown();
            assertEquals(SIZE, result.getWidth());
            assertEquals(SIZE, result.getHeight());
            // Only effect 0 may leave the pixels as they were; every other effect must change at
            // least one pixel.
            assertEquals("effect " + effect, effect == 0, Arrays.equals(photo, pixels(result)));
            if (effect == 9) {
                // Brightness keeps each pixel in its place, so the pixel reader's order shows here.
                assertTrue(Color.red(result.getPixel(SIZE - 5, 5)) > Color.red(GridActivity.scaledBitmap.getPixel(SIZE - 5, 5)));
            }
            // The key is the pixel hash. A later effect that gives the same pixels gets back the
            // earlier effect's number and fails the next assert, and so would a hash collision
            // between two different images.
            Integer earlier = seen.put(Arrays.hashCode(pixels(result)), effect);
            assertEquals("effect " + effect + " repeats effect " + earlier, null, earlier);
        }
    }

    @Test
    public void thumbnailsShowAll43EffectsOfTheThumbnail() {
        Gallery effects = activity.findViewById(ResourceIds.ViewIds.effectGallery);
        int[] plain = null;
        for (int effect = 0; effect < effects.getAdapter().getCount(); effect++) {
            // Asks the adapter for each view directly, outside any layout. Each thumbnail must be
            // 90 pixels wide, whatever the photo's 120.
            ImageView thumb = (ImageView) effects.getAdapter().getView(effect, null, effects);
            Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            assertEquals(90, bitmap.getWidth());
            if (effect == 0) {
                plain = pixels(bitmap);
            } else {
                // Every thumbnail from 1 on must differ from thumbnail 0, although two filtered
                // thumbnails may still match each other.
                assertFalse("thumbnail " + effect, Arrays.equals(plain, pixels(bitmap)));
            }
        }
    }

    private static int lightness(int pixel) {
        // The integer mean of the three colour channels, from 0 to 255; alpha is ignored.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }

    @Test
    public void sketchChainsDrawLinesNotABlankImage() {
        Bitmap source = photo(SIZE, SIZE);
        for (int effect = 41; effect <= 42; effect++) {
            // Calls the filter directly with a null view, so effects 41 and 42 must work without
            // one.
            Bitmap sketch = new ImageFilterApplier(null).applyFilter(source, effect);
            // paper samples a point 10 pixels in from the top and right edges; darkest and
            // lightest start at the opposite ends of the range.
            int darkest = 255, lightest = 0, paper = lightness(sketch.getPixel(SIZE - 10, 10));
            for (int x = 0; x < SIZE; x++) {
                darkest = Math.min(darkest, lightness(sketch.getPixel(x, SIZE / 2)));
                lightest = Math.max(lightest, lightness(sketch.getPixel(x, SIZE / 2)));
            }
            // Along the middle row the lightness must span more than 60 levels, so the image
            // cannot be one flat tone.
            assertTrue("effect " + effect, lightest - darkest > 60);
            if (effect == 42) {
                // Effect 42 must also have a light background above 200, with a line at least 60
                // levels darker than that background.
                assertTrue("paper " + paper, paper > 200);
                assertTrue("line " + darkest, darkest < paper - 60);
            }
        }
    }

    @Test
    public void styleMasksThePhoto() {
        // The styles button must make the style gallery visible, and that gallery must hold 36
        // styles.
        activity.findViewById(ResourceIds.ViewIds.stylesButton).performClick();
        Gallery styles = activity.findViewById(ResourceIds.ViewIds.styleGallery);
        assertEquals(View.VISIBLE, styles.getVisibility());
        assertEquals(36, styles.getAdapter().getCount());

        styles.performItemClick(styles, 1, 1);
        Bitmap masked = shown();
        // Style 1 must make the pixel at (1, 1) fully transparent, while the pixel at the centre
        // column, a third of the way down, keeps the photo's colour.
        assertEquals(0, Color.alpha(masked.getPixel(1, 1)));
        assertEquals(GridActivity.scaledBitmap.getPixel(SIZE / 2, SIZE / 3), masked.getPixel(SIZE / 2, SIZE / 3));

        // Choosing style 0 afterwards must make that pixel opaque again, which removes the mask.
        styles.performItemClick(styles, 0, 0);
        assertEquals(255, Color.alpha(shown().getPixel(1, 1)));
    }

    @Test
    public void doneReturnsPngBytesAndCloseFinishes() {
        idle();
        activity.findViewById(ResourceIds.ViewIds.doneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the image as bytes under "image". Decoding them must give the photo's
        // width and its exact pixel at (30, 80).
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("image");
        Bitmap returned = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(SIZE, returned.getWidth());
        assertEquals(GridActivity.scaledBitmap.getPixel(30, 80), returned.getPixel(30, 80));
        assertTrue(activity.isFinishing());

        // A second, fresh activity tests close on its own: it must finish with RESULT_CANCELED.
        EffectsActivity closed = Robolectric.setupActivity(EffectsActivity.class);
        closed.findViewById(ResourceIds.ViewIds.closeButton).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}

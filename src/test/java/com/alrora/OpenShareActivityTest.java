/*
 * Robolectric tests of OpenShareActivity, which shows the image from its intent's data and offers
 * four share buttons. open() launches it on a 200 by 150 JPEG and checks the width of the shown
 * bitmap. Without Twitter, every button, including those named for other apps, shows the same
 * install dialog, whose button opens Twitter's store page. With Twitter's launcher and composer
 * registered, every button sends the image to the composer. A content URI from
 * InternalStorageContentProvider also displays, and an intent without data leaves a drawable
 * without a bitmap.
 */
package com.alrora;

import static com.bramerel.collage.stitch.pics.TestScreens.mountStorage;
import static com.bramerel.collage.stitch.pics.TestScreens.photo;
import static com.bramerel.collage.stitch.pics.TestScreens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenShareActivityTest {

    /**
     * Each test drives all four share buttons the same way.
     */
    private static final int[] SHARE_BUTTONS = {ResourceIds.ViewIds.show_image_facebook_button,
            ResourceIds.ViewIds.show_image_twitter_button, ResourceIds.ViewIds.show_image_whatsapp_button,
            ResourceIds.ViewIds.show_image_instagram_button};
    private Uri image;

    @Before
    public void setUp() throws Exception {
        mountStorage();
        // Every test starts with storage mounted and this file's URI as the image, unless a test
        // replaces it.
        image = Uri.fromFile(writeJpeg(new File(Environment.getExternalStorageDirectory(), "collage.jpg"), photo(200, 150)));
    }

    private OpenShareActivity open() {
        OpenShareActivity activity = Robolectric.buildActivity(OpenShareActivity.class,
                new Intent().setData(image)).setup().get();
        ImageView shown = activity.findViewById(ResourceIds.ViewIds.show_image_imgview);
        // Each image written here is 200 pixels wide, so this width shows that the file was
        // decoded.
        assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        return activity;
    }

    @Test
    public void withoutTwitterEachButtonOffersItsStorePage() {
        OpenShareActivity activity = open();
        for (int button : SHARE_BUTTONS) {
            activity.findViewById(button).performClick();
            // Each click must show the install dialog. Its install button closes the dialog and
            // opens the Twitter listing as a market URI.
            Dialog install = ShadowDialog.getLatestDialog();
            assertEquals("You Need to install Twitter app to share via",
                    ((TextView) install.findViewById(ResourceIds.ViewIds.dialogMessage)).getText().toString());
            install.findViewById(ResourceIds.ViewIds.installButton).performClick();
            assertFalse(install.isShowing());
            assertEquals("market://details?id=com.twitter.android",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void showsAContentUriAndOpensWithoutAny() throws Exception {
        // Writes a JPEG where the provider's openFile looks, so opening CONTENT_URI reads this
        // picture.
        writeJpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_photo.jpg"), photo(200, 150));
        image = InternalStorageContentProvider.CONTENT_URI;
        open();
        OpenShareActivity empty = Robolectric.buildActivity(OpenShareActivity.class, new Intent()).setup().get();
        // With no data, the image view still holds a BitmapDrawable, but one whose bitmap is null.
        assertNull(((BitmapDrawable) ((ImageView) empty.findViewById(ResourceIds.ViewIds.show_image_imgview)).getDrawable()).getBitmap());
    }

    @Test
    public void withTwitterEachButtonSendsTheImageToIt() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers two Twitter activities: a main launcher entry for the package and a composer
        // that accepts image/jpeg sends.
        ComponentName launcher = new ComponentName("com.twitter.android", "com.twitter.android.StartActivity");
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception for a malformed type, so it is wrapped in an
            // AssertionError that fails the test.
            send.addDataType("image/jpeg");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, main);
        packages.addActivityIfNotPresent(composer);
        packages.addIntentFilterForActivity(composer, send);

        OpenShareActivity activity = open();
        for (int button : SHARE_BUTTONS) {
            activity.findViewById(button).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // The send must name the composer component directly and carry the image URI as
            // EXTRA_STREAM.
            assertEquals(composer, sent.getComponent());
            assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}

/*
 * Checks the start screen: the storage permission request it makes on launch, and the snackbar
 * shown when that permission is refused. It also checks which promotion tiles appear given the
 * installed packages, the permission gate on the two collage buttons, and that the ad helpers show
 * nothing here. Permission answers go through Robolectric's record of the request activity, which
 * answerPermission fills with names and results. grantStorage instead grants at application level,
 * so it must run before an activity is built.
 */
package com.bramerel.collage.stitch.pics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.bramerel.collage.stitch.pics.TestScreens.idle;
import static com.bramerel.collage.stitch.pics.TestScreens.withText;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.alrora.GridActivity;
import com.telvivo.ads.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Package-visible so other tests can grant or answer the same single permission.
     */
    static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * All eleven promotion tiles, including the app's own stitch tile.
     */
    private static final int[] TILES = {R.id.adFruitQuest, R.id.adPhotoArt, R.id.adStitchPics, R.id.adKidsPaintBook,
            R.id.adPixMix, R.id.adPixAlbum, R.id.adMirrorCollage, R.id.adThreeDFrames, R.id.adFaceMorph,
            R.id.adSelfieBooth, R.id.adTattooMania};

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /**
     * Counts tiles set to VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private static int visibleTiles(SplashActivity activity) {
        int visible = 0;
        for (int id : TILES) {
            visible += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void firstStartAsksForStorageAndShowsFourTilesButNeverItsOwn() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        // Launch requests the write permission alone, with request code 101.
        assertArrayEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Four tiles show on a first start, and the app's own tile is hidden.
        assertEquals(4, visibleTiles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.adStitchPics).getVisibility());
    }

    @Test
    public void installedPackagesGetNoTileAndFewerCandidatesAllShow() {
        // Marks as installed eight of the packages behind the ten other tiles.
        String[] installed = {"com.crazygames.fruitsquest", "com.mindray.photo.effect.art",
                "com.mindray.paint.effect.pintar.effecto", "com.appstree.photoshapesmix", "com.appstree.PixAlbum",
                "com.appstree.MirrorFotoCollage", "com.appstree.photoframes3d", "com.lovelyapps.FunnyAnimalFaceMasks"};
        for (String name : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        // Ten candidates minus eight installed leaves two, fewer than the four shown on a first
        // start, so both remaining tiles show.
        assertEquals(2, visibleTiles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adSelfieBooth).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adTattooMania).getVisibility());
    }

    @Test
    public void deniedPermissionShowsSnackbarWhoseEnableOpensThisAppsSettings() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Refusing shows a snackbar with the permission text and an ENABLE action.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);

        View content = activity.findViewById(android.R.id.content);
        assertNotNull(withText(content, activity.getString(R.string.write_permission_txt)));
        withText(content, "ENABLE").performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        // ENABLE opens this app's details page in system settings, addressed by a package: URI,
        // and the snackbar then goes away.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertNull(withText(content, "ENABLE"));
    }

    @Test
    public void emptyResultCountsAsDenial() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // An empty results array passed straight to the callback must count as a refusal: the
        // ENABLE snackbar shows and permissionGranted stays false.
        activity.onRequestPermissionsResult(101, WRITE, new int[0]);

        assertNotNull(withText(activity.findViewById(android.R.id.content), "ENABLE"));
        assertEquals(false, activity.permissionGranted);
    }

    @Test
    public void rationaleSnackbarGrantAsksAgain() {
        // With the rationale flag set, launch shows a snackbar instead of requesting at once;
        // GRANT in it then sends the request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE[0], true);
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        withText(activity.findViewById(android.R.id.content), "GRANT").performClick();

        assertArrayEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** Answers the pending permission request as the system's permission screen would. */
    static void answerPermission(Activity activity, int result) {
        // Robolectric records the permission request as a started activity; taking it here also
        // removes it, so later started-activity checks see only what the test causes.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Each result entry lines up by index with the names in WRITE.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", WRITE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static void checkGate(int buttonId, Class<?> target) {
        SplashActivity denied = Robolectric.setupActivity(SplashActivity.class);
        // With the permission refused, tapping the button must open a dialog and start nothing.
        answerPermission(denied, PackageManager.PERMISSION_DENIED);
        denied.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(denied).getNextStartedActivity());
        // The dialog's positive button asks for the permission again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(denied).getNextStartedActivity().getAction());

        // After a grant at application level, a fresh start screen opens the target straight away.
        grantStorage();
        SplashActivity granted = Robolectric.setupActivity(SplashActivity.class);
        granted.findViewById(buttonId).performClick();
        assertEquals(target.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateCollageNeedsThePermissionThenOpensMainActivity() {
        checkGate(R.id.btnTemplateCollage, MainActivity.class);
    }

    @Test
    public void freeCollageNeedsThePermissionThenOpensGridActivity() {
        checkGate(R.id.btnAlroRa, GridActivity.class);
    }

    @Test
    public void promoTileOpensTheStoreListingOfItsPackage() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // A tile opens the store listing for its package through ACTION_VIEW.
        activity.findViewById(R.id.adTattooMania).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.appstree.cooldude.tattomania", store.getDataString());
    }

    @Test
    public void bannerAndInterstitialRequestsShowNoAd() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Drains the launch permission request, so the final check sees only activities the ad
        // calls start.
        shadowOf(activity).getNextStartedActivity();
        new AdHelper(activity).loadInterstitialAd();
        AdHelper.loadBannerAd(activity);
        idle();

        // The banner gets no height, and no interstitial dialog or activity appears.
        assertEquals(0, activity.findViewById(R.id.adView).getHeight());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

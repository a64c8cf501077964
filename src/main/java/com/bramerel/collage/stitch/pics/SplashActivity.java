/*
 * Start screen that gates two buttons on storage permission and shows up to four promotion views
 * chosen at random. onCreate wires the buttons, picks the views, then asks for
 * WRITE_EXTERNAL_STORAGE through the inherited checkAndRequestPermissions. Until
 * onPermissionsGranted sets permissionGranted, each button shows a dialog whose OK requests the
 * permission again instead of opening its screen. adClicks maps a tapped promotion view to the
 * package string that MarketHelper.openListing receives.
 */
package com.bramerel.collage.stitch.pics;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.market.MarketHelper;
import com.alrora.GridActivity;
import com.telvivo.ads.AdHelper;

import java.util.ArrayList;
import java.util.Random;

public class SplashActivity extends RuntimePermissionsActivity{

    /**
     * Each package string is used twice: MarketHelper.isInstalled decides whether its view may be
     * offered, and adClicks passes it to MarketHelper.openListing.
     */
    private final String workManagerPackage = "com.mindarray.workmanager";
    private final String photoArtPackage = "com.mindray.photo.effect.art";
    private final String stitchPicsPackage = "com.bramerel.collage.stitch.pics";
    private final String fruitsQuestPackage = "com.crazygames.fruitsquest";
    private final String paintBookPackage = "com.mindray.paint.effect.pintar.effecto";
    private final String pixMixPackage = "com.appstree.photoshapesmix";
    private final String pixAlbumPackage = "com.appstree.PixAlbum";
    private final String mirrorCollagePackage = "com.appstree.MirrorFotoCollage";
    private final String threeDFramesPackage = "com.appstree.photoframes3d";
    private final String faceMorphPackage = "com.lovelyapps.FunnyAnimalFaceMasks";
    private final String tattooManiaPackage = "com.appstree.cooldude.tattomania";
    private final String selfieBoothPackage = "com.mindarray.fineselfiebooth";

    /**
     * These ids only link a package check to its view, so they just need to be distinct.
     */
    private final int idPhotoArt = 1;
    private final int idStitchPics = 2;
    private final int idFruitQuest = 3;
    private final int idPaintBook = 4;
    private final int idPixMix = 5;
    private final int idPixAlbum = 6;
    private final int idMirrorCollage = 7;
    private final int id3DFrames = 8;
    private final int idFaceMorph = 9;
    private final int idTattooMania = 10;
    private final int idSelfieBooth = 11;

    /**
     * Set only by onPermissionsGranted; both buttons read it on every tap, so a grant that arrives
     * later takes effect on the next tap.
     */
    boolean permissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new AdHelper(this);
        AdHelper.loadBannerAd(this);

        findViewById(R.id.btnTemplateCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the flag this tap opens nothing. The dialog's OK starts a new permission
                // request, and MainActivity opens only on a later tap, after the grant callback
                // has run.
                if (permissionGranted) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // The dialog has only a positive button, so apart from OK the user can only
                    // dismiss it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setMessage(R.string.permission_dialog_msg)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int id) {
                            // After closing, the request either shows a snackbar with GRANT or
                            // goes straight to the system prompt, depending on
                            // shouldShowRequestPermissionRationale.
                            dialog.cancel();
                            checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                        }
                    });
                    
                    AlertDialog dialog = builder.create();

                    dialog.show();
                }
            }
        });

        // Same gate as the first button, but a tap after the grant opens GridActivity.
        findViewById(R.id.btnAlroRa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionGranted) {
                    Intent intent = new Intent(SplashActivity.this, GridActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setMessage(R.string.permission_dialog_msg)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        // validIds collects the ids whose package MarketHelper.isInstalled reports as absent, and
        // selectedIds receives the random picks.
        ArrayList<Integer> validIds = new ArrayList<>();
        ArrayList<Integer> selectedIds = new ArrayList<>();
        // The checks run in a fixed order, but the picks are random, so the order only sets list
        // positions, not which views can appear.
        if(!MarketHelper.isInstalled(SplashActivity.this, fruitsQuestPackage)) {
            validIds.add(idFruitQuest);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, photoArtPackage)) {
            validIds.add(idPhotoArt);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, stitchPicsPackage)) {
            validIds.add(idStitchPics);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, paintBookPackage)) {
            validIds.add(idPaintBook);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, pixAlbumPackage)) {
            validIds.add(idPixAlbum);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, pixMixPackage)) {
            validIds.add(idPixMix);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, mirrorCollagePackage)) {
            validIds.add(idMirrorCollage);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, threeDFramesPackage)) {
            validIds.add(id3DFrames);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, faceMorphPackage)) {
            validIds.add(idFaceMorph);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, selfieBoothPackage)) {
            validIds.add(idSelfieBooth);
        }
        if(!MarketHelper.isInstalled(SplashActivity.this, tattooManiaPackage)) {
            validIds.add(idTattooMania);
        }

        // Pick up to four promoted apps at random.
        for(int i=0; i<4 && !validIds.isEmpty(); i++) {

            // Each pick is removed from the list, so no id is chosen twice: 11 candidates give 4
            // views, 2 candidates give 2, and with none the loop never runs.
            int idx = new Random().nextInt(validIds.size());
            selectedIds.add(validIds.remove(idx));
        }

        // Each selected id makes one matching view visible; views whose ids were not picked keep
        // the visibility the layout gave them.
        for(int id : selectedIds) {
            if(id == idFruitQuest) {
                findViewById(R.id.adFruitQuest).setVisibility(View.VISIBLE);
            }
            if(id == idPhotoArt) {
                findViewById(R.id.adPhotoArt).setVisibility(View.VISIBLE);
            }
            if(id == idStitchPics) {
                findViewById(R.id.adStitchPics).setVisibility(View.VISIBLE);
            }
            if(id == idPaintBook) {
                findViewById(R.id.adKidsPaintBook).setVisibility(View.VISIBLE);
            }
            if(id == idPixMix) {
                findViewById(R.id.adPixMix).setVisibility(View.VISIBLE);
            }
            if(id == idPixAlbum) {
                findViewById(R.id.adPixAlbum).setVisibility(View.VISIBLE);
            }
            if(id == idMirrorCollage) {
                findViewById(R.id.adMirrorCollage).setVisibility(View.VISIBLE);
            }
            if(id == id3DFrames) {
                findViewById(R.id.adThreeDFrames).setVisibility(View.VISIBLE);
            }
            if(id == idFaceMorph) {
                findViewById(R.id.adFaceMorph).setVisibility(View.VISIBLE);
            }
            if(id == idSelfieBooth) {
                findViewById(R.id.adSelfieBooth).setVisibility(View.VISIBLE);
            }
            if(id == idTattooMania) {
                findViewById(R.id.adTattooMania).setVisibility(View.VISIBLE);
            }
        }

        // If the permission is already held, checkAndRequestPermissions calls onPermissionsGranted
        // at once, so the flag is true before onCreate returns; otherwise it becomes true only
        // when a granting result arrives.
        super.checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * The base class calls this both when the permission is already held and when a request result
     * grants it.
     */
    @Override
    public final void onPermissionsGranted() {
        permissionGranted = true;
    }

    /**
     * Matches the tapped view's id against each promotion view id; an id outside the switch does
     * nothing.
     */
    public void adClicks(View v) {

        switch (v.getId()) {

            case R.id.adFruitQuest:
                MarketHelper.openListing(this, fruitsQuestPackage);
                break;

            case R.id.adKidsPaintBook:
                MarketHelper.openListing(this, paintBookPackage);
                break;

            case R.id.adPhotoArt:
                MarketHelper.openListing(this, photoArtPackage);
                break;

            case R.id.adStitchPics:
                MarketHelper.openListing(this, stitchPicsPackage);
                break;

            case R.id.adPixMix:
                MarketHelper.openListing(this, pixMixPackage);
                break;

            case R.id.adPixAlbum:
                MarketHelper.openListing(this, pixAlbumPackage);
                break;

            case R.id.adMirrorCollage:
                MarketHelper.openListing(this, mirrorCollagePackage);
                break;

            case R.id.adFaceMorph:
                MarketHelper.openListing(this, faceMorphPackage);
                break;

            case R.id.adSelfieBooth:
                MarketHelper.openListing(this, selfieBoothPackage);
                break;

            case R.id.adTattooMania:
                MarketHelper.openListing(this, tattooManiaPackage);
                break;

            case R.id.adThreeDFrames:
                MarketHelper.openListing(this, threeDFramesPackage);
                break;
        }
    }

}

package com.bramerel.collage.stitch.pics;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Base activity that checks and requests runtime permissions. Subclasses implement
 * the abstract callback that is run once the permissions are granted.
 */

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Maps a permission request code to the string resource id of the message shown
     * when that request is denied.
     */
    private SparseIntArray rationaleMessages;

    /**
     * Callback method to handle when the requested permissions are granted.
     */
    public abstract void onPermissionsGranted();

    /**
     * Implement onCreate lifecycle method and initialize the message mapping.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map exists only after onCreate, so checkAndRequestPermissions must not run before
        // it.
        rationaleMessages = new SparseIntArray();
    }

    /**
     * Implement onRequestPermissionsResult lifecycle method. Check if permissions were
     * granted or show a snackbar with an action that opens the app settings to let the
     * user manually allow the required permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // entry is granted. For example, {0, -1} sums to -1.
        int result = 0;
        for (int i : grantResults) {
            result += i;
        }
        // An empty result array, as when the request is cancelled, counts as a denial. The message
        // comes from rationaleMessages by request code, and only 101 is ever registered.
        if (grantResults.length > 0
                && result == PackageManager.PERMISSION_GRANTED) {
            //If all permissions are granted, notify callback.
            onPermissionsGranted();
        } else {
            //Show message using string resource id int and the request code. Give users
            //an option to show permission settings.
            Snackbar.make(
                    findViewById(android.R.id.content),
                    rationaleMessages.get(requestCode), Snackbar.LENGTH_INDEFINITE
                    ).setAction(
                            "ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			                        intent.addCategory(Intent.CATEGORY_DEFAULT);
			                        // Opens this app's own details page so the user can allow the
			                        // permission by hand.
			                        intent.setData(Uri.parse("package:" + getPackageName()));
			                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen
			                        // out of the back stack and the recents list.
			                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			                        startActivity(intent);
                                }
                            }
                            ).show();
        }
    }

    /**
     * Checks a set of permissions for approval. Requests permissions otherwise.
     *
     * @param permissions The array of permissions to request.
     */
    public final void checkAndRequestPermissions(String permissions[]) {
        //Check if permissions are already available.
        int permissionCheck = 0;
        boolean shouldProvideRationale = false;
        // The key must match the request code 101 passed to requestPermissions below. It is re-put
        // on every call, which is harmless.
        rationaleMessages.put(101, R.string.write_permission_txt);
        for (String permission : permissions) {
            // Each per-permission value is added to one total, which equals PERMISSION_GRANTED
            // only when every permission passes.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            // A rationale is shown if any one permission asks for it.
            shouldProvideRationale = shouldProvideRationale || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permission);
        }
        // In both branches the same array is requested under code 101, and the answer arrives in
        // onRequestPermissionsResult.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldProvideRationale) {
                //Should give a rationale for the permission request.
                Snackbar.make(
                        findViewById(android.R.id.content),
                        R.string.write_permission_txt, Snackbar.LENGTH_INDEFINITE
                        ).setAction(
                                "GRANT", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        //Request permissions.
                                        ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, permissions, 101);
                                    }
                                }
                                ).show();
            } else {
                //Request permissions.
                ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, permissions,
                        101);
            }
        } else {
            //Notify callback of permissions already granted.
            onPermissionsGranted();
        }
    }

}

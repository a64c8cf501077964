/*
 * Shares an image with a promotional message through Twitter when it is installed, and otherwise
 * offers to open its store page. Twitter counts as installed when its package has a launch intent
 * that resolves to at least one activity. The send intent is then pinned to the first matching
 * activity whose class name contains "twitter", and falls back to a system chooser when there is
 * none.
 */
package com.telvivo.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrora.ResourceIds;

import java.util.List;

public final class ShareHelper {

	public static void shareImage(final Context context, Uri imageUri) {


		// The message combines the app's name with a store link built from this app's own package
		// name.
		String msgText = "I created this awesome image using "
				+ context.getString(ResourceIds.StringIds.app_name)
				+ ".\nYou can download this app from Google Play: \n "
				+ "https://play.google.com/store/apps/details?id="
				+ context.getPackageName();

		PackageManager pm = context.getPackageManager();
		Intent launchIntent = pm
				.getLaunchIntentForPackage("com.twitter.android");
		boolean hasTwitterApp = launchIntent != null
				&& pm.queryIntentActivities(
						launchIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
		if (hasTwitterApp) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, msgText);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// The MIME type also decides which activities the query below returns.
			intent.setType("image/jpeg");

			/*
			 * The following section looks up the twitter activity and sets
			 * it to the intent
			 */
			List<ResolveInfo> resInfoList = context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			boolean twitterFound = false;
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				String name = resolveInfo.activityInfo.name;

				// Matches on the activity's class name, not its package, and the comparison is
				// case-sensitive, so the first activity whose name includes "twitter" wins.
				if (name.contains("twitter")) {
					intent.setClassName(packageName, name);
					twitterFound = true;
					break;
				}
			}

			if (!twitterFound)
				intent = Intent.createChooser(intent, "Choose one");
			context.startActivity(intent);
		} else {
			String appName = "Twitter";

			final Dialog dialog = new Dialog(context,
					ResourceIds.StyleIds.dialogTheme);
			dialog.setContentView(ResourceIds.LayoutIds.installDialog);

			Button dismiss = (Button) dialog
					.findViewById(ResourceIds.ViewIds.cancelButton);
			Button submit = (Button) dialog
					.findViewById(ResourceIds.ViewIds.installButton);

			TextView tv = (TextView) dialog
					.findViewById(ResourceIds.ViewIds.dialogMessage);
			tv.setText("You Need to install " + appName + " app to share via");
			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the store listing through the market: scheme, then closes the dialog.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + "com.twitter.android")));
					dialog.dismiss();
				}
			});
			dismiss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

}

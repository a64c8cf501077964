/*
 * Requests Google Mobile Ads for a screen: an interstitial that shows itself as soon as its load
 * completes, and a banner loaded into an AdView that must already be in the activity's layout.
 * Each loadInterstitialAd call replaces the stored ad and request.
 */
package com.telvivo.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alrora.ResourceIds;
import com.alrora.ResourceIds.StringIds;

public final class AdHelper {

	private Context context;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;


	public AdHelper(Context ctx) {
		context = ctx;
	}

	public final void loadInterstitialAd() {
		adRequest = new AdRequest.Builder().build();
		// The context passed to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		interstitialAd = new InterstitialAd((Activity) context);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public final void onAdLoaded() {
				super.onAdLoaded();
				interstitialAd.show();
			}
		});
		interstitialAd.setAdUnitId(context.getString(StringIds.interstitialAdUnitId));
		interstitialAd.loadAd(adRequest);

	}

	public static void loadBannerAd(Activity activity) {
		AdView mAdView = (AdView) activity
				.findViewById(ResourceIds.ViewIds.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

}

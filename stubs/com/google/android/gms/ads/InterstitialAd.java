// Stand-in for the ad service's interstitial: it reaches no network and loads nothing, so its
// listener never hears of a loaded ad and show() has nothing to show.
package com.google.android.gms.ads;

import android.app.Activity;

public final class InterstitialAd {

    public InterstitialAd(Activity activity) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}

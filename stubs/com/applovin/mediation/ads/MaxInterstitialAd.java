// Stand-in for AppLovin MAX's MaxInterstitialAd (an ad service, not rebuilt): never loads, so never ready or shown.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}

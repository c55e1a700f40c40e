// Stand-in for AppLovin MAX's MaxInterstitialAd (an ad service, not rebuilt): never loads, so never ready or shown.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.report(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, NoFill.INSTANCE);
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}

// Stand-in for AppLovin MAX's MaxNativeAdLoader (an ad service, not rebuilt): native ads never load.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is ignored here, while AppLovin's loader reports paid ad revenue to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.report(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, NoFill.INSTANCE);
        });
    }

    public void destroy(MaxAd nativeAd) {
    }

    public void destroy() {
        listener = null;
    }
}

// Stand-in for AppLovin MAX's MaxAdView banner (an ad service, not rebuilt): an empty view whose ad never loads.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is ignored here, while AppLovin's MaxAdView reports paid ad revenue to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        NoFill.report(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, NoFill.INSTANCE);
        });
    }

    public void destroy() {
        listener = null;
    }
}

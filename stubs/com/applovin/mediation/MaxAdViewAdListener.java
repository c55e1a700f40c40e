// Stand-in for AppLovin MAX's MaxAdViewAdListener (an ad service, not rebuilt): the banner's listener.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}

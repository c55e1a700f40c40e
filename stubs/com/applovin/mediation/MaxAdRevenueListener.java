// Stand-in for AppLovin MAX's MaxAdRevenueListener (an ad service, not rebuilt); never called, as no ad loads.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}

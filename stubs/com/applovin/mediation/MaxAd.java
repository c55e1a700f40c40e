// Stand-in for AppLovin MAX's MaxAd (an ad service, not rebuilt): the ad a listener is told about.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getAdUnitId();

    String getPlacement();
}

// Stand-in for AppLovin MAX's MaxError (an ad service, not rebuilt): why an ad failed.
package com.applovin.mediation;

public interface MaxError {
}

// Part of the AppLovin MAX stand-in (an ad service, not rebuilt): ads never load, so every load request is
// answered, on the main thread as the SDK does, with a "no fill" error.
package com.applovin.impl;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

public final class NoFill implements MaxError {
    public static final NoFill INSTANCE = new NoFill();

    private NoFill() {
    }

    public static void report(Runnable onAdLoadFailed) {
        new Handler(Looper.getMainLooper()).post(onAdLoadFailed);
    }
}

package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' LoadAdError. The stand-in SDK has no ad inventory, so every load
 * ends with this error (no fill), posted to the main looper as the real SDK delivers its callbacks.
 */
public class LoadAdError extends AdError {
    /**
     * Answers a load request: the failure callback runs later on the main thread, never inline.
     */
    public static void postNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError()));
    }
}

package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' LoadAdError. The stand-in SDK has no ad inventory, so every load
 * ends with {@link #noFill()}, posted to the main looper as the real SDK delivers its callbacks.
 */
public class LoadAdError extends AdError {
    /**
     * The real SDK's code for a request that succeeded but got no ad back.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /**
     * Answers a load request: the failure callback runs later on the main thread, never inline.
     */
    public static void postNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(noFill()));
    }
}

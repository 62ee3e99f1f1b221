package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener, used by AdLoader for load failures.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

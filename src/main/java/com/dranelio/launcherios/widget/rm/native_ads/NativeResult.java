/*
 * Single callback that receives a loaded Google NativeAd.
 */
package com.dranelio.launcherios.widget.rm.native_ads;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeResult {
    void onLoaded(NativeAd nativeAd);
}

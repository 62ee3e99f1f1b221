package com.dranelio.launcherios.widget.rm.native_ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad and fills R.layout.ad_unified with it. The result comes through NativeResult:
 * the ad, or null when none loaded or the user has paid.
 */
public class LoaderRect {
    private NativeAd nativeAd;

    /**
     * idAds is the string resource holding the ad unit id.
     */
    public void loadAds(Context context, int idAds, NativeResult nativeResult) {
        if (RmSave.getPay(context)) {
            nativeResult.onLoaded(null);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(idAds))
                .forNativeAd(ad -> {
                    nativeAd = ad;
                    nativeResult.onLoaded(ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        nativeResult.onLoaded(null);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The layout uses the ids of layout_ads_other: tv_title (headline), tv_content (body),
     * tv_action (call to action) and im_icon (icon). An asset the ad lacks hides its view.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView tvTitle = adView.findViewById(R.id.tv_title);
        TextView tvContent = adView.findViewById(R.id.tv_content);
        TextView tvAction = adView.findViewById(R.id.tv_action);
        ImageView imIcon = adView.findViewById(R.id.im_icon);
        adView.setHeadlineView(tvTitle);
        adView.setBodyView(tvContent);
        adView.setCallToActionView(tvAction);
        adView.setIconView(imIcon);

        tvTitle.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            tvContent.setVisibility(View.INVISIBLE);
        } else {
            tvContent.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            tvAction.setVisibility(View.INVISIBLE);
        } else {
            tvAction.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            imIcon.setVisibility(View.GONE);
        } else {
            imIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setNativeAd(nativeAd);
    }

    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}

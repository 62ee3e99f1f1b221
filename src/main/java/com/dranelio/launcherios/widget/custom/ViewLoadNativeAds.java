/*
 * Placeholder layout with a centered progress spinner, on bg_main when MyShare.getTheme is true
 * and bg_main_dark otherwise.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.MyShare;

public class ViewLoadNativeAds extends LinearLayout {
    public ViewLoadNativeAds(Context context) {
        super(context);
        if (MyShare.getTheme(getContext())) setBackgroundResource(R.drawable.bg_main);
        else setBackgroundResource(R.drawable.bg_main_dark);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is square, an eighth of the screen width on each side, with the same gap
        // above and below: 135 px at 1080 px wide.
        int x = screenWidth / 8;
        LayoutParams layoutParams = new LayoutParams(x, x);
        layoutParams.setMargins(0, x, 0, x);
        addView(progressBar, layoutParams);
    }
}

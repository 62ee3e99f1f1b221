/*
 * Extends ViewWidget with an overlay layer: subclasses fill a RelativeLayout with their content,
 * and a translucent text banner can sit on top of it. The constructor only builds both views.
 * setApps attaches the layer, and checkAds later adds or removes the banner, so nothing here shows
 * until setApps has run.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.rm.utils.RmSave;

public class ViewWidgetAds extends ViewWidget {
    final RelativeLayout rlView;
    final TextM tvAds;

    public ViewWidgetAds(Context context) {
        super(context);
        rlView = new RelativeLayout(context);
        // Padding and text size both scale to 3% of screen width, for example 32 px on a 1080 px
        // screen.
        int padding = getResources().getDisplayMetrics().widthPixels * 3 / 100;

        tvAds = new TextM(context);
        tvAds.setTextColor(Color.WHITE);
        tvAds.setBackgroundColor(Color.parseColor("#b0000000"));
        tvAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDisplayMetrics().widthPixels * 3 / 100);
        tvAds.setGravity(Gravity.CENTER);
        tvAds.setPadding(padding, padding, padding, padding);
        tvAds.setText(R.string.content_dialog_ads_add);
    }

    /**
     * The banner is added only when RmSave.getPay returns false, and the indexOfChild checks stop
     * it from being added twice. Because it is added last, it draws above content a subclass
     * placed earlier.
     */
    void checkAds() {
        if (RmSave.getPay(getContext())) {
            if (rlView.indexOfChild(tvAds) != -1) {
                rlView.removeView(tvAds);
            }
        } else {
            if (rlView.indexOfChild(tvAds) == -1) {
                rlView.addView(tvAds, -1, -1);
            }
        }
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        cv.addView(rlView, -1, -1);
    }
}

/*
 * Hosts one of three clock views, chosen by the item's style, inside the overlay layer on a fixed
 * dark background. setApps creates that view and must run before screenOnOff and updateTime, which
 * forward to it without a null check.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.Context;
import android.graphics.Color;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.custom.BaseViewClock;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockCity;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorld;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorldHor;

public class ViewWidgetClock extends ViewWidgetAds {
    private BaseViewClock viewClock;

    public ViewWidgetClock(Context context) {
        super(context);
    }

    public BaseViewClock getViewClock() {
        return viewClock;
    }

    @Override
    public void screenOnOff(boolean on) {
        super.screenOnOff(on);
        viewClock.screenOnOff(on);
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        ItemWidgetClock itemWidgetClock = (ItemWidgetClock) item;

        // Both sizes come from screen width. On a 1080 px screen w = 920 and h = 425, since 425.52
        // is truncated. Styles 0 and 1 use a square h by h box, and every other style uses the
        // wide 920 by 425 box.
        int w = (int) (getResources().getDisplayMetrics().widthPixels * 85.2F / 100.0F);
        int h = (int) (getResources().getDisplayMetrics().widthPixels * 39.4F / 100.0F);

        if (itemWidgetClock.getStyle() == 0) {
            viewClock = new ViewClockCity(getContext());
            w = h;
        } else if (itemWidgetClock.getStyle() == 1) {
            viewClock = new ViewClockWorld(getContext());
            w = h;
        } else {
            viewClock = new ViewClockWorldHor(getContext());
        }

        viewClock.setSize(imIcon, w, h);
        viewClock.setItemWidgetClock(itemWidgetClock);
        rlView.addView(viewClock, -1, -1);
        cv.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Ticks are ignored while the screen is off.
        if (screenOn) {
            viewClock.updateTime();
        }
    }
}

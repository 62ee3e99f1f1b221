/*
 * Shows an analog clock face inside the overlay layer inherited from ViewWidgetAds. setApps builds
 * the clock view from the item and must run first, because screenOnOff, updateTime and updateData
 * use that view without a null check. Elevation is zero for circular items and for styles 13 and
 * 14. updateData also drops elevation to zero when OtherUtils.checkTran accepts any of the item's
 * three colours.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.Context;

import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_analog_clock.custom.ViewAnalogClock;

public class ViewWidgetAnalogClock extends ViewWidgetAds {
    private ViewAnalogClock viewAnalogClock;

    public ViewWidgetAnalogClock(Context context) {
        super(context);
    }

    /**
     * Otherwise the elevation is 3% of screen width as a float, for example 32.4 on a 1080 px
     * screen.
     */
    private void updateBg(ItemWidgetAnalog itemWidgetAnalog) {
        if (itemWidgetAnalog.isCircle() || itemWidgetAnalog.getStyle() == 13 || itemWidgetAnalog.getStyle() == 14
                || OtherUtils.checkTran(itemWidgetAnalog.getColor1())
                || OtherUtils.checkTran(itemWidgetAnalog.getColor2())
                || OtherUtils.checkTran(itemWidgetAnalog.getColor3())) {
            cv.setCardElevation(0);
        } else {
            float padding = getResources().getDisplayMetrics().widthPixels * 3.0F / 100.0F;
            cv.setCardElevation(padding);
        }
    }

    @Override
    public void screenOnOff(boolean on) {
        super.screenOnOff(on);
        viewAnalogClock.screenOnOff(on);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        checkAds();
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        ItemWidgetAnalog itemWidgetAnalog = (ItemWidgetAnalog) item;
        viewAnalogClock = new ViewAnalogClock(getContext());
        viewAnalogClock.setItemWidgetClock(imIcon, itemWidgetAnalog);
        rlView.addView(viewAnalogClock, -1, -1);

        // Unlike updateBg, this step does not test the colours. It uses integer math, which gives
        // 32 rather than 32.4 on a 1080 px screen.
        if (itemWidgetAnalog.isCircle() || itemWidgetAnalog.getStyle() == 13 || itemWidgetAnalog.getStyle() == 14)
            cv.setCardElevation(0);
        else {
            int padding = getResources().getDisplayMetrics().widthPixels * 3 / 100;
            cv.setCardElevation(padding);
        }
    }

    public void updateData() {
        viewAnalogClock.updateTime();
        viewAnalogClock.resetAnim();
        updateBg((ItemWidgetAnalog) apps);
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Time ticks redraw the clock only while the screen is on.
        if (screenOn) {
            viewAnalogClock.updateTime();
        }
    }
}

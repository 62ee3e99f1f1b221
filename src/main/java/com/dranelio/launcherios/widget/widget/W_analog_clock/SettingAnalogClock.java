/*
 * Setting panel that offers an analog clock widget. The constructor builds an ItemWidgetAnalog
 * with a fixed font and five preset colours, and shows only the first preview card. It hides the
 * other two cards and the dot pager. A live ViewAnalogClock in the first card draws from that same
 * item object, so colour changes made to the item appear after updateWidget. The clock's second
 * hand starts animating at construction and stops in hideView.
 */
package com.dranelio.launcherios.widget.widget.W_analog_clock;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.widget.W_analog_clock.custom.ViewAnalogClock;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

public class SettingAnalogClock extends BaseSettingWidget {
    private final ViewAnalogClock viewAnalogClock;

    public SettingAnalogClock(Context context) {
        super(context);
        this.setApp(this.getResources().getString(R.string.analog_clock), R.drawable.sel_add_widget_org_red);
        this.imIcon.setImageResource(R.drawable.icon_app_launcher);
        this.setTextWidget(new int[]{R.string.analog_clock}, new int[]{R.string.analog_clock_content});
        this.getCv(1).setVisibility(GONE);
        this.getCv(2).setVisibility(GONE);
        this.viewDotPager.setVisibility(GONE);
        // The item must exist before setItemWidgetClock, because that call draws the clock face
        // from it at once.
        this.itemWidget = new ItemWidgetAnalog(2, 2, context.getString(R.string.analog_clock));
        ((ItemWidgetAnalog) this.itemWidget).setFont("f86.ttf");
        ((ItemWidgetAnalog) this.itemWidget).setColor1(Color.parseColor("#d99ec9"));
        ((ItemWidgetAnalog) this.itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetAnalog) this.itemWidget).setColor3(Color.parseColor("#f6f0c4"));
        ((ItemWidgetAnalog) this.itemWidget).setColorText(Color.WHITE);
        ((ItemWidgetAnalog) this.itemWidget).setColorOther(Color.parseColor("#fc8884"));
        this.viewAnalogClock = new ViewAnalogClock(context);
        // A fresh ImageView becomes the face layer behind the second hand.
        this.viewAnalogClock.setItemWidgetClock(new ImageView(this.getContext()), (ItemWidgetAnalog) this.itemWidget);
        this.getCv(0).addView(this.viewAnalogClock, -1, -1);
        // This starts the second-hand animation; it does nothing if the animation is already
        // running.
        this.viewAnalogClock.screenOnOff(true);
    }

    @Override
    public void hideView(boolean hideBg) {
        super.hideView(hideBg);
        // Cancelling the animator stops the second hand once the panel is hidden.
        this.viewAnalogClock.screenOnOff(false);
    }

    @Override
    public void updateWidget() {
        // The face bitmap is redrawn and the second hand is redrawn and restarted in the new colour.
        this.viewAnalogClock.updateTime();
        this.viewAnalogClock.resetAnim();
    }
}

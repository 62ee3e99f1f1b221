/*
 * Editor for a clock widget with four cities. A ViewFourCity block at the bottom of the card lists
 * the widget item's cities, with the "cities" label above it. Tapping in the block asks the host
 * to pick a city. Reordering there writes all four cities back to the widget item as T1 to T4 and
 * refreshes the widget. A picked city returned through updateCity is passed on to the block.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

@SuppressLint("ViewConstructor")
public class ClockSettingWorld extends ClockSetting {
    private final ViewFourCity viewFourCity;

    public ClockSettingWorld(Context context) {
        super(context);
        tvCity.setText(R.string.cities);
        tvContent.setText(R.string.content_setting_clock_1);

        int widthSc = getResources().getDisplayMetrics().widthPixels;

        viewFourCity = new ViewFourCity(getContext());
        // tvCity's ABOVE rule refers to id 666.
        viewFourCity.setId(666);
        // The block is 49.5% of the width tall, e.g. 534 px on a 1080 px screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) (widthSc * 49.5f / 100));
        int mar = (int) (widthSc * 3.8f / 100);
        layoutParams.setMargins(mar, 0, mar, (int) (widthSc * 4.4f / 100));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(viewFourCity, layoutParams);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
        params1.addRule(RelativeLayout.ABOVE, viewFourCity.getId());
        params1.setMargins((int) (widthSc * 8.2f / 100), 0, 0, (int) (widthSc * 2.2f / 100));
        rootLayout.addView(tvCity, params1);

        viewFourCity.setViewFourCitiesResult(new ViewFourCity.ViewFourCitiesResult() {
            @Override
            public void onPickCity() {
                onWidgetSetting.onPickCity(ClockSettingWorld.this);
            }

            @Override
            public void onCityChangeLoc(ItemTimeShow i1, ItemTimeShow i2, ItemTimeShow i3, ItemTimeShow i4) {
                ((ItemWidgetClock) viewWidget.getApps()).setT1(i1);
                ((ItemWidgetClock) viewWidget.getApps()).setT2(i2);
                ((ItemWidgetClock) viewWidget.getApps()).setT3(i3);
                ((ItemWidgetClock) viewWidget.getApps()).setT4(i4);
                viewWidget.updateTime();

            }
        });

    }

    @Override
    public void updateCity(ItemTimeShow city) {
        super.updateCity(city);
        // The picked city goes to the four-city block; how it places the city is decided there.
        viewFourCity.updateTime(city);

    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        // Sets the header, then loads the widget item's cities into the block.
        setTitle(R.drawable.clock_icon, viewWidget.getApps().getLabel(), R.string.title_clock_1);
        viewFourCity.setCities((ItemWidgetClock) viewWidget.getApps());

    }
}

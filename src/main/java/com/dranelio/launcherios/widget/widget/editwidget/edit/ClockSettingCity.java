/*
 * Editor for a single-city clock widget. It shows the widget's first city as "short name, country"
 * in a rounded pill near the bottom of the card, with the "city" label above it. Tapping the pill
 * asks the host to pick a city. The city handed back through updateCity updates the pill text, is
 * stored as the widget item's T1, and the widget's time is refreshed.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

@SuppressLint("ViewConstructor")
public class ClockSettingCity extends ClockSetting {
    private final TextM tvNameCity;

    public ClockSettingCity(Context context) {
        super(context);
        tvCity.setText(R.string.city);
        tvContent.setText(R.string.content_setting_clock);
        int widthSc = getResources().getDisplayMetrics().widthPixels;

        tvNameCity = new TextM(getContext());
        // tvCity's ABOVE rule refers to id 665.
        tvNameCity.setId(665);
        tvNameCity.setTextColor(Color.parseColor("#e6a651"));
        tvNameCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthSc * 4f / 100));
        tvNameCity.setGravity(Gravity.CENTER_VERTICAL);
        tvNameCity.setSingleLine();
        int m = (int) (widthSc * 4.4f / 100);
        tvNameCity.setPadding(m, 0, m, 0);
        // The background is given 12.4% of the width, the same value used as the pill's height
        // below.
        tvNameCity.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), widthSc * 12.4f / 100));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                (int) (widthSc * 12.4f / 100));
        m = (int) (widthSc * 3.8f / 100);
        // The large bottom margin, e.g. 1080 * 41.6 / 100 = 449 px, lifts the pill well above the
        // card's bottom edge.
        layoutParams.setMargins(m, 0, m, (int) (widthSc * 41.6f / 100));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(tvNameCity, layoutParams);
        // The host receives this card so it can later call updateCity on it.
        tvNameCity.setOnClickListener(v -> {
            onWidgetSetting.onPickCity(ClockSettingCity.this);
        });

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
        params1.addRule(RelativeLayout.ABOVE, tvNameCity.getId());
        params1.setMargins((int) (widthSc * 8.2f / 100), 0, 0, (int) (widthSc * 2.2f / 100));
        // tvCity is added here because ClockSetting only creates it; it sits above the pill,
        // indented 8.2% of the width.
        rootLayout.addView(tvCity, params1);
    }

    private void setNameCity(String name) {
        tvNameCity.setText(name);
    }

    @Override
    public void updateCity(ItemTimeShow city) {
        super.updateCity(city);
        setNameCity(city.shortname + ", " + city.nameCountry);
        ((ItemWidgetClock) viewWidget.getApps()).setT1(city);
        viewWidget.updateTime();
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        // Fills the header with the clock icon and the widget label, then shows the current T1
        // city in the pill.
        setTitle(R.drawable.clock_icon, viewWidget.getApps().getLabel(), R.string.title_clock);
        setNameCity(((ItemWidgetClock) viewWidget.getApps()).getT1().shortname + ", "
                + ((ItemWidgetClock) viewWidget.getApps()).getT1().nameCountry);
    }
}

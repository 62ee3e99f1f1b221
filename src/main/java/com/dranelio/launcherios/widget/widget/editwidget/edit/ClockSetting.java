/*
 * Adds the explanatory text shared by the clock editors. tvContent fills the space between the
 * header and tvCity. tvCity is only created and given an id here; subclasses set its text and add
 * it to the layout. updateCity is an empty hook that subclasses override to apply a city picked by
 * the host.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

@SuppressLint("ViewConstructor")
public class ClockSetting extends BaseSetting {

    final TextM tvCity;
    final TextM tvContent;

    public ClockSetting(Context context) {
        super(context);

        final int widthSc = getResources().getDisplayMetrics().widthPixels;
        final int margin = (int) (widthSc * 3.7f / 100);

        tvCity = new TextM(getContext());
        tvCity.setTextColor(Color.parseColor("#98989e"));
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthSc * 2.8f / 100));
        // tvContent's ABOVE rule below refers to id 123, so the id must be set before those layout
        // params are built.
        tvCity.setId(123);

        tvContent = new TextM(getContext());
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setId(122);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (widthSc * 2.8f / 100));
        tvContent.setTextColor(Color.parseColor("#8e8e8f"));

        // Wrap-content width, full height between the header (id 121) and tvCity. The margins
        // reuse the header's 3.7% padding so the text lines up with it.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams1.addRule(RelativeLayout.BELOW, 121);
        layoutParams1.addRule(RelativeLayout.ABOVE, tvCity.getId());
        layoutParams1.setMargins(margin, 0, margin, 0);
        rootLayout.addView(tvContent, layoutParams1);

    }

    /**
     * Called with the city the host picked; overriding classes call super and then apply the city.
     */
    public void updateCity(ItemTimeShow i1) {

    }
}

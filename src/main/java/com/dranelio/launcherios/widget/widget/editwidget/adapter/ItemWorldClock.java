/*
 * Builds one row for a city list: a single-line white label over a one-pixel grey divider. Text
 * size and spacing are fractions of the screen width, and callers fill the label through
 * setTextCity.
 */
package com.dranelio.launcherios.widget.widget.editwidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dranelio.launcherios.widget.custom.TextM;

public class ItemWorldClock extends LinearLayout {
    private final TextM tvName;

    public ItemWorldClock(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        float wS = getResources().getDisplayMetrics().widthPixels;
        // Padding is 4.5% of screen width, so a 1080 px wide screen gives 48 px. The divider's
        // left margin reuses it so the line starts in line with the text.
        int padding = (int) (4.5f * wS / 100f);
        tvName = new TextM(context);
        tvName.setTextColor(Color.WHITE);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3.7f * wS / 100f));
        tvName.setSingleLine();
        tvName.setPadding(padding, padding, padding, padding);
        addView(tvName, -1, -2);
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#3d3d41"));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(-1, 1);
        layoutParams.setMargins(padding, 0, 0, 0);
        addView(view, layoutParams);
    }

    public void setTextCity(String name) {
        tvName.setText(name);
    }
}

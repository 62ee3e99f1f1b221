/*
 * A list row with an app icon on the left, a one-line ellipsized label beside it, and a 1 px
 * divider below the label. All sizes are fractions of the screen width. setApp fills in the label
 * and icon, and setTheme recolors the label and divider.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

public class LayoutApp extends RelativeLayout {

    private final TextM tvLab;
    private final ImageIcon imIcon;
    private final View vDivider;

    public LayoutApp(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;

        imIcon = new ImageIcon(context);
        // The fixed id lets the label and divider position rules refer to the icon.
        imIcon.setId(23);
        // The icon is a square 12.5% of the width: 1080 px gives 135 px, with 75 px side margins
        // and 32 px vertical margins.
        LayoutParams params = new LayoutParams((int) (w * 12.5f / 100), (int) (w * 12.5f / 100));
        params.setMargins(w * 7 / 100, w * 3 / 100, w * 7 / 100, w * 3 / 100);
        addView(imIcon, params);

        tvLab = new TextM(context);
        tvLab.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4 / 100);
        tvLab.setTextColor(Color.WHITE);
        tvLab.setGravity(Gravity.CENTER_VERTICAL);
        tvLab.setSingleLine();
        tvLab.setEllipsize(TextUtils.TruncateAt.END);
        tvLab.setPadding(0, 0, w * 3 / 50, 0);
        params = new LayoutParams(-1, -1);
        params.addRule(ALIGN_TOP, imIcon.getId());
        params.addRule(ALIGN_BOTTOM, imIcon.getId());
        // The label spans exactly the icon's height, so it is vertically centred against it.
        params.addRule(END_OF, imIcon.getId());
        addView(tvLab, params);

        vDivider = new ViewApp(context);
        vDivider.setBackgroundColor(Color.parseColor("#40ffffff"));
        params = new LayoutParams(-1, 1);
        params.setMargins(0, 0, w * 3 / 50, 0);
        params.addRule(END_OF, imIcon.getId());
        params.addRule(BELOW, imIcon.getId());
        addView(vDivider, params);
    }

    public void setApp(ItemApplication app) {
        // A custom label, when set, takes priority over the app's own label.
        if (app.getLabelChange() != null) {
            tvLab.setText(app.getLabelChange());
        } else {
            tvLab.setText(app.getLabel());
        }
        int w = getResources().getDisplayMetrics().widthPixels;
        // The icon is requested at the same 12.5% size as its layout box.
        OtherUtils.setIcon(imIcon, app, (int) (w * 12.5f / 100));
    }

    public void setTheme(int colorLabel, int colorLine) {
        tvLab.setTextColor(colorLabel);
        vDivider.setBackgroundColor(colorLine);
    }

}

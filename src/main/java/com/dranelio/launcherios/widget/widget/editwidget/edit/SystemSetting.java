/*
 * Settings card for a system widget, reusing ClockSetting's tvCity and tvContent as its header
 * label and description. It adds a rounded "show background" row with a switch image and a colour
 * button placed just under that row. Both controls write straight into the ItemWidgetSystem
 * returned by viewWidget.getApps(). The widget view is redrawn only in onClose through updateBg.
 * setViewWidget must run before any click, because it sets viewWidget and the initial switch
 * image.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;

public class SystemSetting extends ClockSetting {

    /**
     * Switch image whose on or off drawable mirrors the item's isShowBg state through
     * updateStatus.
     */
    private final ImageView imShowBg;

    public SystemSetting(Context context) {
        super(context);

        tvCity.setText(R.string.setting);
        tvContent.setText(R.string.content_setting_system);

        int width = getResources().getDisplayMetrics().widthPixels;

        // Used both as the row's corner radius and as its height, e.g. 12.4% of 1080 gives 133.92,
        // so h is 133.
        float radius = 12.4f * width / 100;
        int h = (int) radius;
        int p = (int) (3.7f * width / 100);
        LinearLayout llShowBg = new LinearLayout(context);
        llShowBg.setId(1343);
        llShowBg.setOrientation(LinearLayout.HORIZONTAL);
        llShowBg.setGravity(Gravity.CENTER_VERTICAL);
        llShowBg.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), radius));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, h);
        int m = (int) (3.8f * width / 100);
        // Lifts the row above the bottom of the card, e.g. (int) 449.28 gives 449 px on a 1080 px
        // screen.
        int bottom = (int) (41.6f * width / 100);
        lp.setMargins(m, 0, m, bottom);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(llShowBg, lp);

        TextM textM = new TextM(context);
        textM.setText(R.string.show_bg);
        textM.setTextColor(Color.parseColor("#3478f6"));
        textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4 / 100f);
        textM.setGravity(Gravity.CENTER_VERTICAL);
        textM.setSingleLine();
        int pm = (int) (4.4f * width / 100);
        textM.setPadding(pm, 0, pm, 0);
        // Zero width with weight 1 lets the label take all the width left beside the square h×h
        // switch.
        llShowBg.addView(textM, new LinearLayout.LayoutParams(0, -2, 1));

        imShowBg = new ImageView(context);
        // Horizontal padding is two thirds of the vertical padding, e.g. p = 39 gives ph = 26.
        int ph = p * 2 / 3;
        imShowBg.setPadding(ph, p, ph, p);
        imShowBg.setOnClickListener(this::onEnaBgClick);
        llShowBg.addView(imShowBg, h, h);


        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ABOVE, llShowBg.getId());
        lp.setMargins((int) (8.2f * width / 100), 0, 0, (int) (width * 2.2f / 100));
        // tvCity, relabelled as the settings header, sits above the toggle row with a small bottom
        // gap.
        rootLayout.addView(tvCity, lp);


        ImageView imChooseColor = new ImageView(context);
        imChooseColor.setImageResource(R.drawable.ic_color);
        imChooseColor.setOnClickListener(this::pickColor);
        lp = new RelativeLayout.LayoutParams(h, h);
        // With a 1080 px width: 449 − 133 − 39/4 (= 9) = 307. The icon spans 307 to 440 px from
        // the bottom, just under the row, which starts at 449, leaving a 9 px gap.
        lp.setMargins(0, 0, m, bottom - h - p / 4);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootLayout.addView(imChooseColor, lp);
    }

    private void onEnaBgClick(View view) {
        ItemWidgetSystem system = (ItemWidgetSystem) viewWidget.getApps();
        // Flips the stored flag, then updates the switch image. The widget itself is redrawn only
        // when the card closes.
        system.setShowBg(!system.isShowBg());
        updateStatus(system);
    }

    private void pickColor(View view) {
        ColorPickerDialogBuilder.with(getContext())
                .setTitle(getContext().getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(colorA -> {

                })
                .setPositiveButton("ok", (dialog, colorA, allColors) -> {
                    ItemWidgetSystem system = (ItemWidgetSystem) viewWidget.getApps();
                    // Only saves the colour on the item; updateBg in onClose applies it to the
                    // view.
                    system.setColorBg(colorA);
                })
                .setNegativeButton("cancel", (dialog, which) -> {

                })
                .build()
                .show();
    }

    private void updateStatus(ItemWidgetSystem system) {
        if (!system.isShowBg()) imShowBg.setImageResource(R.drawable.switch_off);
        else imShowBg.setImageResource(R.drawable.switch_on);
    }

    @Override
    public void onClose() {
        super.onClose();
        ((ViewWidgetSystem) viewWidget).updateBg();
    }

    @Override
    public void setViewWidget(ViewWidget widget) {
        super.setViewWidget(widget);
        ItemWidgetSystem iws = (ItemWidgetSystem) widget.getApps();
        // The title icon is looked up from the item's package name through viewOrg.
        setTitle(viewOrg.getIcon(iws.getPkg()), widget.getApps().getLabel(), R.string.widget);
        // Sets the switch image from the stored flag before the user can toggle it.
        updateStatus(iws);
    }
}

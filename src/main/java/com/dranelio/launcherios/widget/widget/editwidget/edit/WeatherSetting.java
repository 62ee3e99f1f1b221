/*
 * Builds the weather widget's settings card by adding two rounded rows at the bottom of the base
 * card. One row switches the temperature unit between Celsius and Fahrenheit, and the other
 * switches the weather animation on or off. Both rows read and write MyShare preferences and
 * redraw through updateLayout. Any change sets a flag, and closing the card then asks the callback
 * to refresh all weather widgets.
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

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

public class WeatherSetting extends BaseSetting {
    private final TextB tvTemp;
    private final ImageView imAnim;
    /**
     * Set by either toggle; onClose reads it, so widgets are refreshed only after a setting really
     * changed.
     */
    private boolean update;

    public WeatherSetting(Context context) {
        super(context);
        setCardBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        // Sizes are fractions of the screen width. On a 1080 px screen, h is 133 (12.4%), pad is
        // 39 (3.7%), and the row text size is padSize, 39.96 px.
        float wRoot = getResources().getDisplayMetrics().widthPixels;
        float hSize = 12.4F * wRoot / 100.0F;
        int h = (int) hSize;
        float padSize = 3.7F * wRoot / 100.0F;
        int pad = (int) padSize;

        LinearLayout layoutAnim = new LinearLayout(context);
        // layoutUnit is placed above this row by its id, so 300 and 301 must stay distinct within
        // rootLayout.
        layoutAnim.setId(300);
        layoutAnim.setBackground(OtherUtils.bgIcon(Color.parseColor("#e5e5e5"), hSize));
        layoutAnim.setOrientation(LinearLayout.HORIZONTAL);
        layoutAnim.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin of 24.7% of the width (266 px on a 1080 px screen) lifts this lowest
        // row off the bottom of rootLayout.
        layoutParams.setMargins(pad, pad, pad, (int) (24.7F * wRoot / 100.0F));
        rootLayout.addView(layoutAnim, layoutParams);

        LinearLayout layoutUnit = new LinearLayout(context);
        layoutUnit.setId(301);
        layoutUnit.setBackground(OtherUtils.bgIcon(Color.parseColor("#e5e5e5"), hSize));
        layoutUnit.setOrientation(LinearLayout.HORIZONTAL);
        layoutUnit.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        // Stacks the unit row directly on the animation row, using the id 300 set above.
        layoutParams2.addRule(RelativeLayout.ABOVE, layoutAnim.getId());
        layoutParams2.setMargins(pad, 0, pad, 0);
        rootLayout.addView(layoutUnit, layoutParams2);

        TextM textM = new TextM(context);
        textM.setText(R.string.weather_effect);
        textM.setTextColor(Color.BLACK);
        textM.setTextSize(TypedValue.COMPLEX_UNIT_PX, padSize);
        // Zero width with weight 1 gives the label all the row width that the fixed-size control
        // on the right leaves over.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams3.setMargins(pad, 0, 0, 0);
        layoutAnim.addView(textM, layoutParams3);

        imAnim = new ImageView(context);
        // With pad 39 the side padding is 26, so the switch image has an 81 by 55 px area inside
        // its 133 px box.
        int padSw = 2 * pad / 3;
        imAnim.setPadding(padSw, pad, padSw, pad);
        imAnim.setOnClickListener(this::onAnimClick);
        layoutAnim.addView(imAnim, h, LinearLayout.LayoutParams.MATCH_PARENT);

        TextM textM2 = new TextM(context);
        textM2.setText(R.string.weather_temp);
        textM2.setTextColor(Color.BLACK);
        textM2.setTextSize(TypedValue.COMPLEX_UNIT_PX, padSize);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams4.setMargins(pad, 0, pad, 0);
        layoutUnit.addView(textM2, layoutParams4);

        tvTemp = new TextB(context);
        tvTemp.setOnClickListener(this::onTempClick);
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, padSize);
        tvTemp.setGravity(Gravity.CENTER_VERTICAL);
        tvTemp.setTextColor(Color.parseColor("#4b9cf0"));
        tvTemp.setText("C°");
        tvTemp.setPadding(pad, 0, pad, 0);
        layoutUnit.addView(tvTemp, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        TextM tvContent = new TextM(context);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setText(R.string.content_setting_photo);
        tvContent.setId(122);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, wRoot * 2.8F / 100.0F);
        tvContent.setTextColor(Color.parseColor("#8e8e8f"));
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fits the description between the view with id 121 and the unit row.
        layoutParams.addRule(RelativeLayout.BELOW, 121);
        layoutParams.addRule(RelativeLayout.ABOVE, layoutUnit.getId());
        layoutParams.setMargins(pad, 0, 0, 0);
        rootLayout.addView(tvContent, layoutParams);

        // Syncs the label and the switch image with the stored preferences before the card is
        // first shown.
        updateLayout();
    }

    private void onAnimClick(View view) {

        // The toggle needs the animation folder. Without it, the click passes this card to the
        // download callback and leaves the preference unchanged.
        if (OtherUtils.checkAnimFolder(getContext())) {
            update = true;
            MyShare.putAnim(getContext(), !MyShare.getAnim(getContext()));
            updateLayout();
        } else {
            onWidgetSetting.onDownloadAnim(this);
        }
    }

    private void onTempClick(View view) {
        update = true;
        MyShare.putTemp(getContext(), !MyShare.getTemp(getContext()));
        updateLayout();
    }

    /**
     * Reads only stored state. A true temperature preference shows Celsius and false shows
     * Fahrenheit. The download icon shows while the folder is absent, and otherwise the on or off
     * switch.
     */
    private void updateLayout() {
        if (MyShare.getTemp(getContext())) {
            tvTemp.setText("C°");
        } else {
            tvTemp.setText("F°");
        }

        if (OtherUtils.checkAnimFolder(getContext())) {
            if (MyShare.getAnim(getContext())) {
                imAnim.setImageResource(R.drawable.switch_on);
            } else {
                imAnim.setImageResource(R.drawable.switch_off);
            }
        } else {
            imAnim.setImageResource(R.drawable.ic_download);
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        // Runs after the base close and sends one refresh for all the toggles changed while the
        // card was open.
        if (update) {
            onWidgetSetting.updateAllWidgetWeather();
        }
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        // viewWidget is dereferenced, so it and its apps must be non-null.
        setTitle(R.drawable.ic_weather, viewWidget.getApps().getLabel(), R.string.weather);
    }
}

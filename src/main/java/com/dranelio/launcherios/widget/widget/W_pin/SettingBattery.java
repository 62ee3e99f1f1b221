/*
 * Builds the settings screen for the 2x2 battery widget on top of BaseSettingWidget. The
 * constructor gives the widget its title, icon and texts, creates an ItemWidgetBattery with a
 * default font and colors, and shows a bitmap preview made by UtilsPin.getBmPin. updateWidget
 * redraws that preview from the same item, so later changes to its font, colors or images become
 * visible.
 */
package com.dranelio.launcherios.widget.widget.W_pin;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.widget.W_pin.utils.UtilsPin;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

public class SettingBattery extends BaseSettingWidget {
    private final ImageView imPreview;

    public SettingBattery(Context context) {
        super(context);
        setApp(getResources().getString(R.string.battery), R.drawable.sel_add_widget_green);
        imIcon.setImageResource(R.drawable.battery_icon);
        setTextWidget(new int[]{R.string.title_battery}, new int[]{R.string.content_battery});
        // Only the first container gets a preview, so containers 1 and 2 and the page dots are
        // hidden.
        getCv(1).setVisibility(GONE);
        getCv(2).setVisibility(GONE);
        viewDotPager.setVisibility(GONE);
        itemWidget = new ItemWidgetBattery(2, 2, getContext().getString(R.string.battery));

        ((ItemWidgetBattery) itemWidget).setFont("IOS_1.otf");
        ((ItemWidgetBattery) itemWidget).setColor1(Color.parseColor("#F2F4F4F4"));
        ((ItemWidgetBattery) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetBattery) itemWidget).setColor3(Color.WHITE);
        ((ItemWidgetBattery) itemWidget).setColorText(Color.parseColor("#333333"));
        imPreview = new ImageView(context);
        imPreview.setImageBitmap(UtilsPin.getBmPin(context, (ItemWidgetBattery) itemWidget));
        // A width and height of -1 are ViewGroup.LayoutParams.MATCH_PARENT, so the preview fills
        // the first container.
        getCv(0).addView(imPreview, -1, -1);
    }

    @Override
    public void updateWidget() {
        // getBmPin reads the battery state again on each call, so this also refreshes the
        // percentage and the charging look.
        imPreview.setImageBitmap(UtilsPin.getBmPin(getContext(), (ItemWidgetBattery) itemWidget));
    }
}

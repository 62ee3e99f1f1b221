/*
 * Builds the settings preview for a countdown widget. The constructor configures an
 * ItemWidgetCountdown with fonts, colours, a label and a target time, then adds one ImageView to
 * each of the three containers returned by getCv. updateWidget renders bitmaps from that item
 * through UtilsCountdown, so the item must be fully configured before it runs.
 */
package com.dranelio.launcherios.widget.widget.W_countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.widget.W_countdown.utils.UtilsCountdown;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

import java.util.Calendar;

public class SettingCountdown extends BaseSettingWidget {
    private final ImageView im1;
    private final ImageView im2;
    private final ImageView im3;

    public SettingCountdown(Context context) {
        super(context);
        setApp(getResources().getString(R.string.countdown), R.drawable.sel_add_widget_org_red);
        imIcon.setImageResource(R.drawable.icon_app_launcher);

        setTextWidget(new int[]{R.string.countdown_title}, new int[]{R.string.countdown_content});
        itemWidget = new ItemWidgetCountdown(2, 2, context.getString(R.string.countdown));
        ((ItemWidgetCountdown) itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetCountdown) itemWidget).setFont1("IOS_1.otf");
        ((ItemWidgetCountdown) itemWidget).setColor1(Color.parseColor("#eef3d2"));
        ((ItemWidgetCountdown) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetCountdown) itemWidget).setColor3(Color.parseColor("#fc8884"));
        ((ItemWidgetCountdown) itemWidget).setColorText(Color.WHITE);
        ((ItemWidgetCountdown) itemWidget).setContent(context.getString(R.string.countdown));

        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so index 9 is the tenth month; the target is day 30 of that
        // month next year at 00:00. This overload leaves seconds and milliseconds at the current
        // instant's values.
        calendar.set(calendar.get(Calendar.YEAR) + 1, 9, 30, 0, 0);
        ((ItemWidgetCountdown) itemWidget).setTime(calendar.getTimeInMillis());

        im1 = new ImageView(context);
        // CENTER_CROP fills the whole container and trims whatever overflows, so the rendered
        // bitmap needs no exact size match.
        im1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(0).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        im2 = new ImageView(context);
        im2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(1).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        im3 = new ImageView(context);
        im3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(2).addView(im3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This runs last because updateWidget writes into im1, im2 and im3; calling it before they
        // are assigned would dereference unset fields.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        // One bitmap built with argument 16 is shared by im1 and im3, so each update renders twice
        // rather than three times; im2 gets its own render with argument 8.
        Bitmap bmCountdown = UtilsCountdown.getBmCountdown(getContext(), 16, (ItemWidgetCountdown) itemWidget);
        im1.setImageBitmap(bmCountdown);
        im3.setImageBitmap(bmCountdown);
        im2.setImageBitmap(UtilsCountdown.getBmCountdown(getContext(), 8, (ItemWidgetCountdown) itemWidget));
    }
}

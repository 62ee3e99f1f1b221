/*
 * Builds the settings preview for a day-counter widget. It follows the same steps as the countdown
 * screen: configure an ItemWidgetDayCounter with font, colours, label and a reference time, place
 * one ImageView in each of the three getCv containers, then render them through UtilsDaysCounter
 * in updateWidget. The item must be fully set before that first render.
 */
package com.dranelio.launcherios.widget.widget.W_daycounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.widget.W_daycounter.utils.UtilsDaysCounter;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

import java.util.Calendar;

public class SettingDayCounter extends BaseSettingWidget {
    private final ImageView im1;
    private final ImageView im2;
    private final ImageView im3;

    public SettingDayCounter(Context context) {
        super(context);
        setApp(getResources().getString(R.string.day_counter), R.drawable.sel_add_widget_day_counter);
        imIcon.setImageResource(R.drawable.icon_app_launcher);

        setTextWidget(new int[]{R.string.day_counter}, new int[]{R.string.day_counter_content});
        itemWidget = new ItemWidgetDayCounter(2, 2, context.getString(R.string.day_counter));
        ((ItemWidgetDayCounter) itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetDayCounter) itemWidget).setColor1(Color.parseColor("#067d68"));
        ((ItemWidgetDayCounter) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetDayCounter) itemWidget).setColor3(Color.parseColor("#50d5b7"));
        ((ItemWidgetDayCounter) itemWidget).setColorText(Color.WHITE);
        ((ItemWidgetDayCounter) itemWidget).setContent(context.getString(R.string.day_counter));

        Calendar calendar = Calendar.getInstance();
        // The reference instant is placed in the year before the current one, at month index 9
        // (the tenth month, since Calendar counts from 0), day 30, 00:00. Seconds and milliseconds
        // keep the current instant's values.
        calendar.set(calendar.get(Calendar.YEAR) - 1, 9, 30, 0, 0);
        ((ItemWidgetDayCounter) itemWidget).setTime(calendar.getTimeInMillis());

        im1 = new ImageView(context);
        // CENTER_CROP scales each preview to cover its container and trims the overflow.
        im1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(0).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        im2 = new ImageView(context);
        im2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(1).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        im3 = new ImageView(context);
        im3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getCv(2).addView(im3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This must follow the three image view assignments, because updateWidget writes to all of
        // them.
        updateWidget();
    }

    @Override
    public void updateWidget() {
        // im1 and im3 share one bitmap rendered with argument 16; im2 gets a separate render with
        // argument 8.
        Bitmap bmDayCounter = UtilsDaysCounter.getBmDayCounter(getContext(), 16, (ItemWidgetDayCounter) itemWidget);
        im1.setImageBitmap(bmDayCounter);
        im3.setImageBitmap(bmDayCounter);
        im2.setImageBitmap(UtilsDaysCounter.getBmDayCounter(getContext(), 8, (ItemWidgetDayCounter) itemWidget));
    }
}

/*
 * Builds the settings panel for a 2x2 calendar widget. It sets the panel name, icon and text, then
 * configures an ItemWidgetCalendar with a font, white text colours, black for other days and red
 * for today. Events are loaded once, and three bitmap previews are drawn from them into containers
 * 0, 1 and 2. updateWidget redraws all three from the same cached list and the current itemWidget
 * settings.
 */
package com.dranelio.launcherios.widget.widget.W_calendar;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_calendar.item.ItemEvent;
import com.dranelio.launcherios.widget.widget.W_calendar.utils.UtilsCalendar;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

import java.util.ArrayList;

/**
 * Hiển thị lịch
 */
public class SettingCalendar extends BaseSettingWidget {
    /**
     * Filled only in the constructor and reused by updateWidget, so events added afterwards show
     * up only in a new instance.
     */
    private ArrayList<ItemEvent> arr;
    private final ImageView calendarImage1, calendarImage2, calendarImage3;

    public SettingCalendar(Context context) {
        super(context);
        setApp(getResources().getString(R.string.calendar),
                R.drawable.sel_add_widget_red);
        // The panel icon is a calendar bitmap drawn at size 150 instead of a fixed drawable.
        imIcon.setImageBitmap(OtherUtils.makeCalendar(context, 150));

        setTextWidget(new int[]{R.string.title_calendar},
                new int[]{R.string.content_calendar});

        // The code below casts itemWidget to ItemWidgetCalendar, so assigning any other type here
        // would throw ClassCastException.
        itemWidget = new ItemWidgetCalendar(2, 2, getContext().getString(R.string.calendar));
        ((ItemWidgetCalendar) itemWidget).setFont("IOS_1.otf");
        ((ItemWidgetCalendar) itemWidget).setColor1(Color.WHITE);
        ((ItemWidgetCalendar) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetCalendar) itemWidget).setColor3(Color.WHITE);
        ((ItemWidgetCalendar) itemWidget).setColorOther(Color.BLACK);
        ((ItemWidgetCalendar) itemWidget).setColorToday(Color.parseColor("#ea4e3d"));

        // If loading events fails for any reason, the list falls back to empty so the previews
        // still draw, just without events.
        try {
            arr = UtilsCalendar.getAllCalendar(context);
        } catch (Exception e) {
            arr = new ArrayList<>();
        }

        calendarImage1 = new ImageView(context);
        calendarImage1.setImageBitmap(UtilsCalendar.getBmCalendar1(context, arr, (ItemWidgetCalendar) itemWidget));
        // -1 for width and height is MATCH_PARENT, so each preview fills its container.
        getCv(0).addView(calendarImage1, -1, -1);

        calendarImage2 = new ImageView(context);
        calendarImage2.setImageBitmap(UtilsCalendar.getBmCalendar2(context, arr, (ItemWidgetCalendar) itemWidget));
        getCv(1).addView(calendarImage2, -1, -1);

        calendarImage3 = new ImageView(context);
        calendarImage3.setImageBitmap(UtilsCalendar.getBmCalendar3(context, arr, (ItemWidgetCalendar) itemWidget));
        getCv(2).addView(calendarImage3, -1, -1);
    }

    @Override
    public void updateWidget() {
        // Redraws from the current colour and font settings but not from fresh events.
        calendarImage1.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), arr, (ItemWidgetCalendar) itemWidget));
        calendarImage2.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), arr, (ItemWidgetCalendar) itemWidget));
        calendarImage3.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), arr, (ItemWidgetCalendar) itemWidget));
    }
}

/*
 * Builds the clock widget's settings page. It sets the app label and a generated clock icon,
 * registers three title and content pairs, and creates one ItemWidgetClock that three preview
 * views share, one per page. Each preview gets its background ImageView and size before the shared
 * item, because the item setters redraw the background from the stored width. A page change copies
 * the shown page index into the item's style. Hiding or showing tells every preview the screen is
 * off, which cancels any rotation it is running.
 */
package com.dranelio.launcherios.widget.widget.W_clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockCity;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorld;
import com.dranelio.launcherios.widget.widget.W_clock.custom.ViewClockWorldHor;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;

public class SettingClock extends BaseSettingWidget {

    private final ViewClockCity viewClockCity;
    private final ViewClockWorld viewClockWorld;
    private final ViewClockWorldHor viewClockWorldHor;

    public SettingClock(Context context) {
        super(context);
        setApp(getResources().getString(R.string.clock), R.drawable.sel_add_widget_org);

        int width = getResources().getDisplayMetrics().widthPixels;
        // The icon is a square 15% of screen width with a corner radius of 42/180 of its side, so a
        // 1080 px screen gives 162 px and a 37.8 px radius.
        int wIcon = 15 * width / 100;
        Bitmap bitmap = UtilsClock.bmBgClock(context, wIcon, 42f * wIcon / 180);
        imIcon.setImageBitmap(bitmap);

        // The second and third pages reuse the same title and content strings.
        setTextWidget(new int[]{R.string.title_clock, R.string.title_clock_1, R.string.title_clock_1},
                new int[]{R.string.content_clock, R.string.content_clock_1, R.string.content_clock_1});
        // This one item is handed to all three previews, so a style set in action is seen by each
        // of them.
        itemWidget = new ItemWidgetClock(2,2, context.getString(R.string.clock));
        setupForClock();

        viewClockCity = new ViewClockCity(context);
        ImageView imageView = new ImageView(context);
        // The square previews are 42% of screen width, so a 1080 px screen gives 453 px.
        int wResult = 42 * width / 100;
        // setSize must run before setItemWidgetClock, because ViewClockCity's setItemWidgetClock
        // draws into imBg, which is null until setSize stores it.
        viewClockCity.setSize(imageView,wResult, wResult);
        viewClockCity.setItemWidgetClock((ItemWidgetClock) itemWidget);
        // -1 is MATCH_PARENT for both width and height, so the preview fills page 0.
        getCv(0).addView(viewClockCity,-1, -1);

        viewClockWorld = new ViewClockWorld(context);
        ImageView imageView1 = new ImageView(context);
        viewClockWorld.setSize(imageView1,wResult, wResult);
        viewClockWorld.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(1).addView(viewClockWorld,-1, -1);

        viewClockWorldHor = new ViewClockWorldHor(context);
        ImageView imageView2 = new ImageView(context);
        // The horizontal preview is 78% by 36% of screen width, so 1080 px gives 842 by 388 px.
        viewClockWorldHor.setSize(imageView2, 78 * width / 100, 36 * width / 100);
        viewClockWorldHor.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(2).addView(viewClockWorldHor,-1, -1);

        imSetting.setVisibility(GONE);
    }

    @Override
    public void action(boolean pageChanged) {
        super.action(pageChanged);
        // The style changes only on a real page change, and it takes the index of the page now
        // shown.
        if (pageChanged){
            ((ItemWidgetClock) itemWidget).setStyle(pageShow);
        }
    }

    @Override
    public void hideView(boolean isHide) {
        // false is passed whatever isHide is, and nothing here calls screenOnOff(true) to restart
        // the rotations.
        super.hideView(isHide);
        viewClockCity.screenOnOff(false);
        viewClockWorld.screenOnOff(false);
        viewClockWorldHor.screenOnOff(false);
    }
}

package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * W9: the battery widget, added on the widget page with a background from the colour picker,
 * drawn from the sticky battery status, opening the battery settings on a tap, and restored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetCardBatteryTest {

    private static void battery(int level, int status) {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    @Test
    public void batteryWidget() throws Exception {
        battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        PageWidgetView page = openPickerOnWidgetPage(home);
        pick(home, R.string.battery);
        // The sheet's gear opens the editor; its first tab is the background: colour picker, red.
        sheet(home).imSetting.performClick();
        Program.idle(1000);
        pickColor(home, 0);
        change(home);
        add(home);

        ViewWidget widget = widgets(home).get(0);
        assertEquals(page, widget.getParent().getParent().getParent().getParent());
        Bitmap bm = drawn(widget);
        assertEquals(Color.RED, bm.getPixel(480, 120));
        // 45 %: the ring is coloured down to 3 o'clock, grey at 9 o'clock.
        assertEquals(Color.parseColor("#bbe441"), bm.getPixel(257, 155));
        assertEquals(Color.parseColor("#a9aaae"), bm.getPixel(53, 155));

        // A new status is drawn when the home shows again; 15 % leaves 3 o'clock grey.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        controller.pause();
        Program.idle(500);
        controller.resume();
        Program.idle(500);
        assertEquals(Color.parseColor("#a9aaae"), drawn(widget).getPixel(257, 155));

        // Done, then a tap on the widget opens the battery usage screen.
        clickText(page, home.getString(R.string.done));
        tap(widget);
        Intent next = Program.next(home);
        assertNotNull(next);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next.getAction());

        // Saved on the widget page and restored by the next home.
        ItemWidgetBattery saved = savedWidgetPage().get(0).itemWidgetBattery;
        assertEquals(Color.RED, saved.getColor1());
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        PageWidgetView restored = find(decor(again), PageWidgetView.class);
        assertEquals(1, restored.getArrWidget().size());
        assertEquals(Color.RED, drawn(restored.getArrWidget().get(0)).getPixel(480, 120));
    }
}

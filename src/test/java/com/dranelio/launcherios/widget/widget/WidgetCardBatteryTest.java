package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;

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
 * W9 (and its editor): the battery widget, added on the widget page with a background image and
 * an avatar, drawn from the sticky battery status, opening the battery settings on a tap, and
 * restored.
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
        // The sheet's gear opens the editor: a background image and an avatar from the gallery
        // (cropped), a text colour, a font.
        sheet(home).imSetting.performClick();
        Program.idle(1000);
        item(home, 1);
        pickAndCrop(home, image("sky", 600, 600, Color.YELLOW));
        tab(home, R.string.avatar);
        item(home, 0);
        pickAndCrop(home, image("me", 300, 300, Color.MAGENTA));
        tab(home, R.string.tv_color);
        item(home, 2);
        tab(home, R.string.font);
        item(home, 2);
        change(home);
        add(home);

        ViewWidget widget = widgets(home).get(0);
        assertEquals(page, widget.getParent().getParent().getParent().getParent());
        Bitmap bm = drawn(widget);
        assertTrue(near(Color.YELLOW, bm.getPixel(480, 120)));
        assertTrue(near(Color.MAGENTA, bm.getPixel(155, 155)));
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
        assertEquals(Color.BLACK, saved.getColorText());
        assertEquals(context().getAssets().list("fonts")[2], saved.getFont());
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        PageWidgetView restored = find(decor(again), PageWidgetView.class);
        assertEquals(1, restored.getArrWidget().size());
        assertTrue(near(Color.MAGENTA, drawn(restored.getArrWidget().get(0)).getPixel(155, 155)));
    }
}

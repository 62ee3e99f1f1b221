/*
 * Tests the dedicated widget page and the widget picker on apps pages, using HomeEventsHelper to
 * drive touches on a live HomeActivity. A drag is emulated by building Robolectric DragEvents and
 * dispatching them from the root view in the platform's order, while the real touch press and
 * release bracket them. The results are checked in three places: the order and translation of
 * widget views, the page status, and MyDatabase contents polled with Program.waitUntil. The last
 * test taps each widget in turn and reads the intent that the tap started.
 */
package com.dranelio.launcherios.widget;

import static com.dranelio.launcherios.widget.HomeEventsHelper.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.DragEvent;
import android.view.View;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemDataSave;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetBattery;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;

/**
 * The widget page (H17), adding a built-in widget from the picker (H18) and tapping widgets (H20).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsWidgetPageTest {

    /**
     * at[0] is x and at[1] is y, the layout that centre returns.
     */
    private static void drag(View root, int action, float[] at) {
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(at[0]).setY(at[1]).build());
    }

    @Test
    public void widgetPageEditRingAndDragReorderAreSaved() {
        HomeActivity home = HomeEventsHelper.home().get();
        PageWidgetView page = HomeEventsHelper.widgetPage(home);
        Program.click(page, R.string.edit);
        // Pressing edit puts the page into the RING status, which both the drag and the
        // tap-to-edit rely on.
        assertEquals(StatusView.RING, page.getStatus());
        HomeEventsHelper.addWidget(home, page, R.string.battery);
        HomeEventsHelper.addWidget(home, page, R.string.clock);
        // The test takes index 0 as the battery and index 1 as the clock, the order they were
        // added in.
        ArrayList<ViewWidget> widgets = page.getArrWidget();
        ViewWidget battery = widgets.get(0);
        ViewWidget clock = widgets.get(1);

        // Long-press the clock (right column) and drag it onto the battery (left column).
        float[] from = centre(clock);
        float[] to = centre(battery);
        // The press is held without a release; the dragged clock is hidden while it is held, as
        // the next check shows.
        HomeEventsHelper.press(home, from[0], from[1]);
        assertEquals(View.INVISIBLE, clock.getVisibility());
        View root = HomeEventsHelper.root(home);
        // Started, location, drop and ended are sent in the order a platform drag delivers them;
        // the target is both the last location and the drop point.
        drag(root, DragEvent.ACTION_DRAG_STARTED, from);
        drag(root, DragEvent.ACTION_DRAG_LOCATION, to);
        drag(root, DragEvent.ACTION_DROP, to);
        drag(root, DragEvent.ACTION_DRAG_ENDED, to);
        // The release at the drop point closes the touch sequence opened by the press.
        HomeEventsHelper.release(home, to[0], to[1]);

        // After the drop the clock is first in the list and shown again, and its smaller x
        // translation places it in the left column.
        assertEquals(clock, page.getArrWidget().get(0));
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertTrue(clock.getTranX() < battery.getTranX());
        Program.waitUntil(() -> {
            ArrayList<ItemDataSave> saved = MyDatabase.getArrWidget(home);
            // The first saved entry holding the clock shows the new order was persisted, not only
            // shown.
            return saved != null && saved.size() == 2 && saved.get(0).itemWidgetClock != null;
        });
        // A tap on a widget in edit mode opens its editor.
        HomeEventsHelper.tap(home, battery);
        assertNotNull(HomeEventsHelper.find(HomeEventsHelper.root(home), CustomWidgetBattery.class));
    }

    @Test
    public void batteryFromThePickerGoesOnTheShownAppsPage() {
        HomeActivity home = HomeEventsHelper.home().get();
        // Long-press on free space of the first apps page: edit mode.
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        assertEquals(StatusView.RING, HomeEventsHelper.org(home).getStatusView());
        HomeEventsHelper.addWidget(home, HomeEventsHelper.org(home), R.string.battery);

        // The first PageAppsView found under the root is taken as the page the battery went to.
        PageAppsView page = HomeEventsHelper.find(HomeEventsHelper.root(home), PageAppsView.class);
        assertNotNull(HomeEventsHelper.find(page, ViewWidget.class));
        Program.click(HomeEventsHelper.org(home), R.string.done);
        // Leaving edit mode with done triggers the save that the poll below waits for.
        Program.idle(500);
        Program.waitUntil(() -> {
            ArrayList<ItemDataSave> saved = MyDatabase.getPage(home, 0);
            return saved != null && saved.stream().anyMatch(s -> s.itemWidgetBattery != null);
        });
    }

    @Test
    public void widgetTapsOpenBatteryClockAndCalendar() {
        // Granted before start because the calendar widget is one of the three widgets tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        HomeActivity home = HomeEventsHelper.home().get();
        PageWidgetView page = HomeEventsHelper.widgetPage(home);
        Program.click(page, R.string.edit);
        HomeEventsHelper.addWidget(home, page, R.string.battery);
        HomeEventsHelper.addWidget(home, page, R.string.clock);
        HomeEventsHelper.addWidget(home, page, R.string.calendar);
        Program.click(page, R.string.done);
        // Clears the activities started so far, so each read below sees only the activity its own
        // tap started.
        shadowOf(home).clearNextStartedActivities();

        // Paired by index with the widgets' add order: battery opens the power usage summary,
        // clock shows alarms, calendar sends ACTION_VIEW.
        String[] actions = {Intent.ACTION_POWER_USAGE_SUMMARY, AlarmClock.ACTION_SHOW_ALARMS, Intent.ACTION_VIEW};
        for (int i = 0; i < actions.length; i++) {
            HomeEventsHelper.tap(home, page.getArrWidget().get(i));
            assertEquals(actions[i], Program.next(home).getAction());
        }
    }
}

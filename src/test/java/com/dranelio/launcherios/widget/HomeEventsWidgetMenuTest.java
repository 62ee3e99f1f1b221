/*
 * Drives the widget long-press menu on a running HomeActivity under Robolectric and checks both
 * the views and what MyDatabase holds afterwards. Each test first reaches edit mode, either by a
 * press and release on free space of an apps page or by the widget page's edit button. It then
 * adds widgets through HomeEventsHelper and leaves edit mode with done, which is what leads to a
 * save. Last, it opens a widget's menu with a long press and picks a row. Every database check
 * goes through Program.waitUntil, so the saved state is polled rather than read at once.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.PageAppsView;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu of a widget on the apps pages: remove (H21) and rename (H22).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsWidgetMenuTest {

    /**
     * Scans every child of org and overwrites the match each time, so the result is the last
     * PageAppsView in child order, or null when org holds none.
     */
    private static PageAppsView lastAppPage(ViewOrg org) {
        PageAppsView last = null;
        for (int i = 0; i < org.getChildCount(); i++) {
            if (org.getChildAt(i) instanceof PageAppsView) last = (PageAppsView) org.getChildAt(i);
        }
        return last;
    }

    /**
     * The calendar sheet opens on its 4x2 page; one swipe shows 4x4, then "Add widget".
     */
    private static void addBigCalendar(HomeActivity home) {
        // The swipe and the row click act on the sheet that openSheet shows, so this order is
        // required; each call adds one 4x4 calendar.
        HomeEventsHelper.openSheet(home, HomeEventsHelper.org(home), R.string.calendar);
        HomeEventsHelper.swipe(home, 900, 100, 1200);
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.add_widget);
    }

    @Test
    public void removingTheOnlyWidgetOfAPageDropsThePageAndSaves() {
        // The permission is granted before the activity is built, because this test adds calendar
        // widgets.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        // A press and release at the same point with nothing in between is how these tests enter
        // edit mode on free space of the first apps page.
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        // The first 4x4 fits under the apps of page 1; the second needs a new page.
        addBigCalendar(home);
        // Calling the helper a second time yields the second page checked below.
        addBigCalendar(home);
        Program.click(org, R.string.done);
        Program.idle(400);
        // Two saved pages are the baseline; the removal below must bring this count down to one.
        Program.waitUntil(() -> MyDatabase.getAllPage(home) == 2);

        // The second calendar's page is the last PageAppsView, and its only widget is the one
        // removed.
        PageAppsView page2 = lastAppPage(org);
        HomeEventsHelper.longPress(home, HomeEventsHelper.find(page2, ViewWidget.class));
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.remove_widget);
        HomeEventsHelper.clickInDialog(R.string.remove);

        // indexOfChild returns -1 once the view is no longer a child of org, so the whole page was
        // dropped and not merely emptied.
        assertEquals(-1, org.indexOfChild(page2));
        Program.waitUntil(() -> MyDatabase.getAllPage(home) == 1);
    }

    @Test
    public void removingTheLastWidgetOfTheWidgetPageIsSaved() {
        HomeActivity home = HomeEventsHelper.home().get();
        PageWidgetView page = HomeEventsHelper.widgetPage(home);
        Program.click(page, R.string.edit);
        HomeEventsHelper.addWidget(home, page, R.string.battery);
        Program.click(page, R.string.done);
        // Waiting for exactly one saved widget first means the empty check further down can only
        // pass because the removal itself was saved.
        Program.waitUntil(() -> MyDatabase.getArrWidget(home).size() == 1);

        HomeEventsHelper.longPress(home, page.getArrWidget().get(0));
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.remove_widget);
        HomeEventsHelper.clickInDialog(R.string.remove);
        assertEquals(0, page.getArrWidget().size());
        Program.waitUntil(() -> MyDatabase.getArrWidget(home).isEmpty());
    }

    /**
     * Types into the first EditText under the latest dialog's decor view, so it relies on the
     * rename dialog being the most recent dialog shown.
     */
    private static void rename(HomeActivity home, ViewWidget widget, String name) {
        HomeEventsHelper.longPress(home, widget);
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.rename);
        HomeEventsHelper.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
        HomeEventsHelper.clickInDialog(R.string.save);
    }

    @Test
    public void renamingAWidgetIgnoresAnEmptyNameAndSavesANewOne() {
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        HomeEventsHelper.addWidget(home, org, R.string.battery);
        Program.click(org, R.string.done);
        ViewWidget widget = HomeEventsHelper.find(org, ViewWidget.class);
        // The label is captured before any rename, so the empty-name case can be compared with it.
        String label = widget.getApps().getLabel();

        rename(home, widget, "");
        // An empty name is ignored and the old label is kept.
        assertEquals(label, widget.getApps().getLabel());
        rename(home, widget, "Power");
        assertNotNull(Program.findText(widget, "Power"));
        // Entries without a battery widget are skipped by the null check; the test passes once any
        // battery entry on saved page 0 carries the new label.
        Program.waitUntil(() -> MyDatabase.getPage(home, 0).stream()
                .anyMatch(s -> s.itemWidgetBattery != null && "Power".equals(s.itemWidgetBattery.getLabel())));
    }
}

/*
 * Tests how the home reacts to system broadcasts (screen off, screen on, time tick) and to
 * setting_change broadcasts. Each test starts the home through HomeEventsHelper and sends intents
 * through a context. It then checks the page shown, the theme stored in MyShare, view sizes,
 * colours and margins, and rows saved in MyDatabase. Database writes finish later than the
 * broadcast, so those checks poll with Program.waitUntil. appView is also used by the badge tests.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemDataSave;
import com.dranelio.launcherios.widget.database.item.ItemLibrary;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * System broadcasts the home listens to (H23 screen and time) and the settings screens'
 * setting_change messages (H25).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsBroadcastTest {

    /**
     * Sent together as the data_pkg and data_class_name extras to name one app.
     */
    private static final String NOTES = "com.example.notes";
    private static final String NOTES_CLASS = NOTES + ".MainActivity";

    /**
     * The view of the app on the apps pages or the dock, or null.
     */
    static ViewApp appView(View root, String pkg) {
        if (root instanceof ViewApp && ((ViewApp) root).getApps() instanceof ItemApplication
                && pkg.equals(((ItemApplication) ((ViewApp) root).getApps()).getPkg())) {
            return (ViewApp) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewApp found = appView(((ViewGroup) root).getChildAt(i), pkg);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sends a broadcast through the context, then runs the main looper 500 ms so receivers and
     * their delayed posts finish.
     */
    private static void send(Context context, String action) {
        context.sendBroadcast(new Intent(action));
        Program.idle(500);
    }

    /**
     * A setting_change message as the settings screens send it; extras are name/value pairs.
     */
    private static void setting(Context context, int id, Object... extras) {
        Intent intent = new Intent("com.dranelio.launcherios.widget.setting_change").putExtra("data_id_notification", id);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
            else if (v instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) v);
            else if (v instanceof Float) intent.putExtra((String) extras[i], (float) (Float) v);
            else intent.putExtra((String) extras[i], (boolean) (Boolean) v);
        }
        context.sendBroadcast(intent);
        Program.idle(500);
    }

    /**
     * Returns the first row saved for page 0 whose app data has the NOTES package, or null; rows
     * with no app data are skipped.
     */
    private static ItemDataSave savedNotes(Context context) {
        for (ItemDataSave save : MyDatabase.getPage(context, 0)) {
            if (save.itemDataApp != null && NOTES.equals(save.itemDataApp.pkg)) return save;
        }
        return null;
    }

    @Test
    public void screenOffLeavesTheWidgetPageAndTimeTicksFollowTheAutoTheme() {
        ActivityController<HomeActivity> controller = HomeEventsHelper.home();
        HomeActivity home = controller.get();
        ViewOrg org = HomeEventsHelper.org(home);
        // Starts on the widget page, page 0, so any move to page 1 can be seen.
        HomeEventsHelper.widgetPage(home);

        // Screen off while the home shows: nothing moves.
        send(home, Intent.ACTION_SCREEN_OFF);
        assertEquals(0, org.getPageShowReal());
        // The screen goes off after the home is paused: the first apps page shows.
        controller.pause();
        send(home, Intent.ACTION_SCREEN_OFF);
        assertEquals(1, org.getPageShowReal());

        // The theme is set to the opposite of the automatic value, so a correction shows as a
        // change.
        boolean auto = OtherUtils.getThemeAuto();
        MyShare.putAutoTheme(home, true);
        MyShare.putTheme(home, !auto);
        // While the home is paused, a tick leaves the theme at !auto.
        send(home, Intent.ACTION_TIME_TICK);
        assertEquals(!auto, MyShare.getTheme(home));
        controller.resume();
        // Once resumed, screen-on brings the theme back to the automatic value, and later ticks
        // keep it there.
        send(home, Intent.ACTION_SCREEN_ON);
        assertEquals(auto, MyShare.getTheme(home));
        MyShare.putTheme(home, !auto);
        send(home, Intent.ACTION_TIME_TICK);
        assertEquals(auto, MyShare.getTheme(home));
    }

    @Test
    public void settingChangesApplyOnTheHomeAndAreSaved() {
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        // Names of the extras the setting messages carry.
        String pkg = "data_pkg", cls = "data_class_name", value = "data_show_app";

        // Id 0 with false hides the app; its saved row disappears later, so the test polls for
        // that.
        setting(home, 0, pkg, NOTES, cls, NOTES_CLASS, value, false);
        assertNull(appView(org, NOTES));
        Program.waitUntil(() -> savedNotes(home) == null);
        setting(home, 0, pkg, NOTES, cls, NOTES_CLASS, value, true);
        ViewApp notes = appView(org, NOTES);
        Program.waitUntil(() -> savedNotes(home) != null);

        // Id 1 renames the restored view and saves the new label.
        setting(home, 1, pkg, NOTES, cls, NOTES_CLASS, value, "Jots");
        assertEquals("Jots", ((TextView) Program.findText(notes, "Jots")).getText().toString());
        Program.waitUntil(() -> "Jots".equals(savedNotes(home).itemDataApp.label));
        setting(home, 2, pkg, NOTES, cls, NOTES_CLASS, "data_icon_change", 1);
        Program.waitUntil(() -> savedNotes(home).itemDataApp.appIconChange == 1);
        // Id 3 saves the category; getAllCategory may return null until the first write, hence the
        // null check.
        setting(home, 3, pkg, NOTES, cls, NOTES_CLASS, value, 4);
        Program.waitUntil(() -> {
            ArrayList<ItemLibrary> all = MyDatabase.getAllCategory(home);
            return all != null && all.stream().anyMatch(l -> NOTES.equals(l.pkg) && l.category == 4);
        });

        // Size 18 (>= 10) is an icon size: 18% of the width.
        ViewApp mail = appView(org, "com.example.mail");
        setting(home, 4, value, 18f);
        // 1080 * 18 / 100 = 194 px with integer division.
        assertEquals(1080 * 18 / 100, mail.imIcon.getLayoutParams().width);
        // Theme 5: the widget page's search bar takes the dark colour.
        MyShare.putTheme(home, false);
        setting(home, 5);
        View search = (View) Program.findText(HomeEventsHelper.find(HomeEventsHelper.root(home), PageWidgetView.class),
                home.getString(R.string.search)).getParent();
        assertEquals(home.getColor(R.color.bg_layout_dark),
                ((GradientDrawable) search.getBackground()).getColor().getDefaultColor());
        // Labels show the package name, so the label is found by that text.
        MyShare.putColorLabel(home, Color.RED);
        setting(home, 6);
        assertEquals(Color.RED, ((TextView) Program.findText(mail, "com.example.mail")).getCurrentTextColor());

        // Dock: lifted above the bottom, on it in the iPhone-8 style, above the navigation bar.
        assertEquals(1080 * 27 / 1000, ((ViewGroup.MarginLayoutParams) org.findViewById(2323).getLayoutParams()).bottomMargin);
        MyShare.putStylePhone8(home, true);
        setting(home, 8);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) org.findViewById(2323).getLayoutParams()).bottomMargin);
        MyShare.putShowNavi(home, true);
        setting(home, 7);
        // Only a non-zero margin is asserted, not its exact value.
        assertNotEquals(0, ((ViewGroup.MarginLayoutParams) org.findViewById(2323).getLayoutParams()).bottomMargin);
    }

    @Test
    public void settingChangesWithoutTheirExtrasAreIgnored() {
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        ViewApp notes = appView(org, NOTES);
        int iconWidth = notes.imIcon.getLayoutParams().width;

        // Each message lacks something its id needs: the class name here, the package at 785, a
        // non-empty label at 786, the value at 787 and the size at 788.
        setting(home, 0, "data_pkg", NOTES, "data_show_app", false);
        setting(home, 1, "data_class_name", NOTES_CLASS, "data_show_app", "Jots");
        setting(home, 1, "data_pkg", NOTES, "data_class_name", NOTES_CLASS, "data_show_app", "");
        setting(home, 3, "data_pkg", NOTES, "data_class_name", NOTES_CLASS);
        setting(home, 4);

        // Same view instance, label still the package name, same icon width and no category ever
        // saved: every message was ignored.
        assertEquals(notes, appView(org, NOTES));
        assertEquals(NOTES, ((TextView) Program.findText(notes, NOTES)).getText().toString());
        assertEquals(iconWidth, notes.imIcon.getLayoutParams().width);
        assertNull(MyDatabase.getAllCategory(home));
    }
}

/*
 * Tests the first-run home layout, save and restore across a restart, and the rules they rest on.
 * It covers dock choice, four-column grid placement, the use of each installed app once on
 * restore, and widgets on both kinds of page. Tests set up packages through HomeDriver and
 * Program, start the home, and read layout from BaseView lists and translations. Persisted state
 * is read from MyDatabase, including its decodeApp and decodeFolder calls made directly. Many
 * checks compare labels, so order matters only where lists, not sets, are compared.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemDataApp;
import com.dranelio.launcherios.widget.database.item.ItemDataFolder;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;

import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.view.page.app.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * H1 (first-run layout), D1 + D4 (save and restore), and the rules they rest on: the 4-app dock,
 * grid placement, apps restored once each.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLoadTest {

    /**
     * The dock is compared as sets so the check does not depend on order.
     */
    static HashSet<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    static HashSet<String> labels(List<BaseView> views) {
        return new HashSet<>(HomeDriver.labels(views));
    }

    @Test
    public void firstRunPutsDefaultsInDockGoogleAppsInFolderAndThreeAppsOnPageOne() {
        // Seven apps, so first run has to spread them over more than one page.
        HomeDriver.installDefaults("com.example.notes", "com.google.android.gm", "com.google.android.youtube",
                "com.example.a1", "com.example.a2", "com.example.a3", "com.example.a4");
        HomeDriver home = HomeDriver.start();
        // The host does not enforce Android 14's exported flag; on a device the home would not start.
        assertTrue("listenAction registers INSTALL_SHORTCUT, UNINSTALL_SHORTCUT and SET_WALLPAPER receivers"
                + " without an exported flag, which target SDK 34 refuses",
                home.activity.getApplicationInfo().targetSdkVersion < 34);

        assertEquals(set("com.example.sms", "com.example.dialer", "com.example.gallery", "com.example.browser"), labels(home.dock()));
        assertEquals(4, home.pages().size());
        // page(1) is the first apps page; it holds the launcher itself first and the GOOGLE folder
        // fourth.
        List<BaseView> one = home.page(1).getArrLauncher();
        assertEquals(4, one.size());
        assertEquals(Program.context().getPackageName(), one.get(0).getApps().getLabel());
        ItemFolder google = (ItemFolder) one.get(3).getApps();
        assertEquals("Google", google.getLabel());
        // The folder gathers the two com.google.android packages.
        assertEquals(2, google.getContents().size());
        assertEquals(3, home.page(2).getArrLauncher().size());
        // Four columns: the 4th item sits in the last column of the first row.
        float w = Program.context().getResources().getDisplayMetrics().widthPixels;
        // The x of column index 3 is a 4% margin plus three 23% columns: with w = 1000 that is 40
        // + 690 = 730, within 1 px.
        assertEquals(w * 4 / 100 + 3 * w * 23 / 100, one.get(3).getTranX(), 1);
        // Equal y with the first item puts the fourth item on the same row.
        assertEquals(one.get(0).getTranY(), one.get(3).getTranY(), 0);

        HomeDriver.waitSaved(2);
        // Both the dock and page 0 are saved with four entries each.
        assertEquals(4, MyDatabase.getBot(Program.context()).size());
        assertEquals(4, MyDatabase.getPage(Program.context(), 0).size());
    }

    @Test
    public void cameraTakesTheFreeDockPlaceWhenADefaultIsMissing() {
        // No gallery is installed, so the camera fills the fourth dock place.
        Program.installSelf();
        HomeDriver.sms("com.example.sms");
        HomeDriver.dialer("com.example.dialer");
        HomeDriver.browser("com.example.browser");
        HomeDriver.camera("com.example.camera");
        HomeDriver home = HomeDriver.start();

        assertEquals(set("com.example.sms", "com.example.dialer", "com.example.browser", "com.example.camera"), labels(home.dock()));
    }

    @Test
    public void savedLayoutComesBackAfterRestartWithNewAppsOnANewPage() {
        HomeDriver.installDefaults("com.example.notes", "com.example.a1", "com.example.a2", "com.google.android.gm");
        HomeDriver home = HomeDriver.start();
        // Make a folder of two apps in edit mode, then leave edit mode: the layout is saved.
        home.longPress(540, 1500);
        float[] target = HomeDriver.center(home.page(1).getArrLauncher().get(1));
        // The third item is dropped on the second after 300 ms, making a folder; done then leaves
        // edit mode and saves.
        home.startDrag(home.page(1).getArrLauncher().get(2));
        home.dragTo(target[0], target[1], 300, true);
        home.tap(Program.findText(home.root(), Program.context().getString(R.string.done)));
        List<String> page = HomeDriver.labels(home.page(1).getArrLauncher());
        List<String> dock = HomeDriver.labels(home.dock());

        // Installed after the save and before the restart, so it is not in the saved layout and is
        // expected alone on page(3), raising the page count to five.
        Program.install("com.example.fresh", "com.example.fresh", false);
        home = home.restart();

        assertEquals(dock, HomeDriver.labels(home.dock()));
        assertEquals(page, HomeDriver.labels(home.page(1).getArrLauncher()));
        BaseView folder = home.item(Program.context().getString(R.string.new_folder));
        assertEquals(2, ((ItemFolder) folder.getApps()).getContents().size());
        assertEquals(5, home.pages().size());
        assertEquals(Arrays.asList("com.example.fresh"), HomeDriver.labels(home.page(3).getArrLauncher()));
        HomeDriver.waitSaved(3);
    }

    @Test
    public void restoreUsesEachInstalledAppOnceAndDropsFoldersLeftEmpty() {
        Program.install("com.example.notes", "com.example.notes", false);
        HomeDriver home = HomeDriver.start();
        // Copy of the installed apps that the decode calls take apps from.
        ArrayList<ItemApplication> installed = new ArrayList<>(home.org.getArrAllApp());
        ItemDataApp notes = new ItemDataApp();
        notes.pkg = "com.example.notes";
        notes.className = "com.example.notes.MainActivity";
        ItemDataApp gone = new ItemDataApp();
        gone.pkg = "com.example.gone";
        gone.className = "com.example.gone.MainActivity";
        ItemDataFolder folder = new ItemDataFolder();
        folder.label = "F";
        folder.arrApp = new ArrayList<>(Arrays.asList(notes, gone));

        ItemFolder decoded = MyDatabase.decodeFolder(folder, installed);
        // Only notes is installed, so the folder keeps one app and gone is skipped.
        assertEquals(1, decoded.getContents().size());
        // After the folder used notes, the test expects decodeApp to find it no longer available,
        // so it returns null.
        assertNull(MyDatabase.decodeApp(notes, installed));
        // With no app left, the folder would be empty and decodeFolder returns null.
        assertNull(MyDatabase.decodeFolder(folder, installed));
    }

    @Test
    public void widgetsOfAppPagesAndOfTheWidgetPageAreSavedAndComeBack() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();
        home.longPress(540, 1500);
        // The add button is private and reached by reflection; the wait below checks page 0 saved
        // four entries with the battery widget.
        home.addWidget(ReflectionHelpers.<View>getField(home.org, "imAddWidget"));
        home.tapText(R.string.done);
        HomeDriver.waitFor(() -> MyDatabase.getPage(Program.context(), 0).size() == 4);
        BaseView battery = home.item(Program.context().getString(R.string.battery));
        // The position is kept to check that the restored widget lands on exactly the same spot.
        float x = battery.getTranX(), y = battery.getTranY();

        // A positive swipe moves back to page 0, the widget page.
        home.swipe(700);
        PageWidgetView widgets = (PageWidgetView) home.pages().get(0);
        home.tap(Program.findText(widgets, Program.context().getString(R.string.edit)));
        home.addWidget(ReflectionHelpers.<View>getField(widgets, "imAddWidget"));
        assertEquals(1, widgets.getArrWidget().size());
        HomeDriver.waitFor(() -> MyDatabase.getArrWidget(Program.context()) != null);

        home = home.restart();
        battery = home.item(Program.context().getString(R.string.battery));
        // After restart the battery widget comes back as a ViewWidgetBitmap at the same
        // translation, and the widget page keeps its one widget.
        assertTrue(battery instanceof com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap);
        assertEquals(x, battery.getTranX(), 0);
        assertEquals(y, battery.getTranY(), 0);
        assertEquals(1, ((PageWidgetView) home.pages().get(0)).getArrWidget().size());
    }
}

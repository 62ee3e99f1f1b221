/*
 * Robolectric tests of how the home screen opens apps, builds its long-press menu, runs menu
 * actions, hides apps, asks for uninstall and reacts to package broadcasts. Each test installs
 * packages with HomeDriver.installDefaults and starts the home through HomeDriver. It then taps,
 * long-presses or sends broadcasts and checks the started intents, the menu texts, the pages, the
 * App Library and the saved database. Private views and fields of the home activity are read by
 * name with ReflectionHelpers.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.rm.MyApp;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.PageLibraryView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.library.ViewLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * H5 (open an app), H10 (long-press menu), H11 (hide from home), H12 (uninstall), H14 (package
 * broadcasts).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAppTest {
    /**
     * The launcher's own package, shown as a home item. Its menu lacks app info and hide.
     */
    private static final String SELF = "com.dranelio.launcherios.widget";

    private static String str(int id) {
        return Program.context().getString(id);
    }

    /**
     * Sends the broadcast with a package: data uri and EXTRA_REPLACING set as given. It then idles
     * 800 ms so the home's handling ends before the test asserts.
     */
    private static void packageBroadcast(String action, String pkg, boolean replacing) {
        Program.context().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
        Program.idle(800);
    }

    private static List<ItemApplication> suggestions(HomeDriver home) {
        // The apps of the first folder of the App Library, which is the last page.
        return ((PageLibraryView) home.pages().get(home.pages().size() - 1)).getArrLibraryView().get(0).getArrApps();
    }

    @Test
    public void tapOpensTheAppFromPageAndDockAndMakesItFirstSuggestion() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();

        // Tapping an icon on a page starts the app's MainActivity with ACTION_MAIN and
        // FLAG_ACTIVITY_NEW_TASK, and moves the app to the front of the suggestions.
        home.tap(home.item("com.example.a1"));
        Intent open = home.started();
        assertEquals(new ComponentName("com.example.a1", "com.example.a1.MainActivity"), open.getComponent());
        assertEquals(Intent.ACTION_MAIN, open.getAction());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("com.example.a1", suggestions(home).get(0).getPkg());

        // The dock item at index 2 must open its own app the same way.
        BaseView dock = home.dock().get(2);
        home.tap(dock);
        assertEquals(((ItemApplication) dock.getApps()).getPkg(), home.started().getComponent().getPackageName());
    }

    @Test
    public void longPressMenuListsTheActionsOfEachKind() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();

        home.longPress(home.item("com.example.a1"));
        // An ordinary app on a page gets all five entries in this order.
        assertEquals(Arrays.asList(str(R.string.app_info), str(R.string.hidden_app), str(R.string.edit_home_screen),
                str(R.string.share_app), str(R.string.remove_app)), home.menu());
        // This tap closes the menu, as the empty menu list checked next shows.
        home.tap(540, 1300);
        assertEquals(0, home.menu().size());
        home.longPress(home.dock().get(0));
        // A dock app has no share or remove entries.
        assertEquals(Arrays.asList(str(R.string.app_info), str(R.string.hidden_app), str(R.string.edit_home_screen)), home.menu());
        home.tap(540, 1300);
        home.longPress(home.item(SELF));
        // The launcher's own item has no app info or hide entries.
        assertEquals(Arrays.asList(str(R.string.edit_home_screen), str(R.string.share_app), str(R.string.remove_app)), home.menu());
        home.tap(540, 1300);
        home.longPress(home.item("Google"));
        // The "Google" folder offers rename, edit home screen and remove folder.
        assertEquals(Arrays.asList(str(R.string.rename), str(R.string.edit_home_screen), str(R.string.remove_folder)), home.menu());
        home.tap(540, 1300);

        // A long press at this point enters edit mode. The add-widget button there adds a battery
        // widget, and Done leaves edit mode.
        home.longPress(540, 1500);
        home.addWidget(ReflectionHelpers.<View>getField(home.org, "imAddWidget"));
        home.tapText(R.string.done);
        home.longPress(home.item(str(R.string.battery)));
        assertEquals(Arrays.asList(str(R.string.rename), str(R.string.edit_widget), str(R.string.edit_home_screen),
                str(R.string.remove_widget)), home.menu());
    }

    @Test
    public void menuActionsOpenInfoShareTheAppOrEditTheHome() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();
        BaseView app = home.item("com.example.a1");

        home.longPress(app);
        // App info opens the system details screen for the package uri.
        home.tapText(R.string.app_info);
        Intent info = home.started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.a1", info.getDataString());

        home.longPress(app);
        home.tapText(R.string.share_app);
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND, its text ending in the app
        // id.
        Intent share = home.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.example.a1"));

        // The icon above the menu opens the app.
        home.longPress(app);
        // imIcon belongs to the view stored in the home's viewLongClick field.
        View icon = ReflectionHelpers.getField(ReflectionHelpers.getField(home.org, "viewLongClick"), "imIcon");
        home.tap(icon);
        assertEquals("com.example.a1", home.started().getComponent().getPackageName());

        home.longPress(app);
        // Edit home screen switches the status to RING and closes the menu.
        home.tapText(R.string.edit_home_screen);
        assertEquals(StatusView.RING, home.org.getStatusView());
        assertEquals(0, home.menu().size());
    }

    @Test
    public void hideFromHomeRemovesTheAppForGood() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();

        home.longPress(home.item("com.example.a1"));
        home.tapText(R.string.hidden_app);
        // The confirm dialog's remove-from-home button commits the hide.
        HomeDriver.dialogButton(str(R.string.remove_from_home));
        Program.idle(400);
        assertNull(home.item("com.example.a1"));
        // The hidden package is stored in MyShare's hidden-app list.
        assertEquals("com.example.a1", com.dranelio.launcherios.widget.utils.MyShare.getArrHideApp(Program.context()).get(0).pkg);
        // The saved page 0 drops to two items once the hide is written.
        HomeDriver.waitFor(() -> MyDatabase.getPage(Program.context(), 0).size() == 2);

        // A restart rebuilds the home from storage, so the app must stay gone.
        home = home.restart();
        assertNull(home.item("com.example.a1"));
        // Nor does it come back in the App Library or in the list the settings' app screens read.
        for (ViewLibrary folder : ((PageLibraryView) home.pages().get(home.pages().size() - 1)).getArrLibraryView()) {
            assertTrue(folder.getArrApps().stream().noneMatch(app -> app.getPkg().equals("com.example.a1")));
        }
        assertTrue(((MyApp) Program.context()).getArrApp().stream().noneMatch(app -> app.getPkg().equals("com.example.a1")));
    }

    @Test
    public void deleteAsksTheSystemToUninstallAndKeepsEditModeMeanwhile() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();

        home.longPress(home.item("com.example.a1"));
        home.tapText(R.string.remove_app);
        // Remove asks the system with ACTION_DELETE and the package uri.
        Intent delete = home.started();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.a1", delete.getDataString());

        // In edit mode the badge asks too; the system dialog pausing the home keeps edit mode.
        home.longPress(540, 1500);
        // imDel is the delete badge on an item in edit mode.
        home.tap(ReflectionHelpers.<View>getField(home.item("com.example.a1"), "imDel"));
        assertEquals(Intent.ACTION_DELETE, home.started().getAction());
        // The first pause after the delete request keeps edit mode (RING).
        home.controller.pause();
        Program.idle(400);
        assertEquals(StatusView.RING, home.org.getStatusView());
        // After resume, a later pause does leave edit mode and returns to DEFAULT.
        home.controller.resume();
        home.controller.pause();
        Program.idle(400);
        assertEquals(StatusView.DEFAULT, home.org.getStatusView());
    }

    @Test
    public void packageBroadcastsAddRemoveAndUpdateApps() {
        HomeDriver.installDefaults("com.example.a1", "com.example.a2", "com.example.a3", "com.google.android.gm");
        HomeDriver home = HomeDriver.start();
        // Four installed apps plus the defaults fill four pages.
        assertEquals(4, home.pages().size());

        // Added: onto the last app page while it has room.
        Program.install("com.example.new", "com.example.new", false);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.new", false);
        assertTrue(HomeDriver.labels(home.page(2).getArrLauncher()).contains("com.example.new"));

        // Removed: from its page, the folder and the library; a page left empty goes.
        List<String> two = HomeDriver.labels(home.page(2).getArrLauncher());
        for (String pkg : two) {
            HomeDriver.uninstall(pkg);
            packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg, false);
        }
        HomeDriver.uninstall("com.google.android.gm");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.google.android.gm", false);
        // Emptying page 2 removes it, leaving three pages.
        assertEquals(3, home.pages().size());
        // Removing the gm package empties the "Google" folder, which itself stays.
        assertEquals(0, ((ItemFolder) home.item("Google").getApps()).getContents().size());
        for (ItemApplication app : home.org.getArrAllApp()) {
            assertFalse(two.contains(app.getPkg()));
        }
        // HomeDriver.waitSaved(1) waits for the home to save after the removals.
        HomeDriver.waitSaved(1);

        // Replaced: the app is read again (here it became a system app: no Delete in its menu).
        String pkg = ((ItemApplication) home.page(1).getArrLauncher().get(1).getApps()).getPkg();
        // The app is reinstalled as a system app under the same package.
        HomeDriver.uninstall(pkg);
        Program.install(pkg, pkg, true);
        // ACTION_PACKAGE_CHANGED alone does not reread the app: isSystem stays false.
        packageBroadcast(Intent.ACTION_PACKAGE_CHANGED, pkg, false);
        assertFalse(((ItemApplication) home.page(1).getArrLauncher().get(1).getApps()).isSystem());
        // ACTION_PACKAGE_ADDED with EXTRA_REPLACING true rereads it, and isSystem becomes true.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, pkg, true);
        assertTrue(((ItemApplication) home.page(1).getArrLauncher().get(1).getApps()).isSystem());
    }

    @Test
    public void anUpdatedAppWithTwoActivitiesKeepsAnIconForEach() throws Exception {
        HomeDriver.installDefaults("com.example.two");
        // A second launcher activity is added before the home starts.
        Program.installActivity("com.example.two", "com.example.two.Second");
        HomeDriver home = HomeDriver.start();
        // The replacing ADDED broadcast must keep one icon per activity, not collapse them into
        // one per package.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.two", true);
        Set<String> classes = new HashSet<>();
        for (BaseView v : home.page(1).getArrLauncher()) {
            if (v.getApps() instanceof ItemApplication && ((ItemApplication) v.getApps()).getPkg().equals("com.example.two")) {
                classes.add(((ItemApplication) v.getApps()).getClassName());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.two.MainActivity", "com.example.two.Second")), classes);
    }
}

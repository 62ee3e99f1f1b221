/*
 * Tests folders on the home pages through HomeDriver: building a folder by dropping one item on
 * another, opening and renaming it, dragging apps out and in, and removing it. Each test first
 * calls HomeDriver.installDefaults and then HomeDriver.start, and it queries items by package name
 * or by label through home.item, which yields null once an item is gone. The open folder panel is
 * found as a ViewShowFolder child of org, and folder contents are read back as package names from
 * the ItemFolder behind a view. dragOnto composes startDrag with two dragTo steps, and the hold
 * time decides whether the target folder opens or the drop makes or fills a folder.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.folder.ViewShowFolder;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewAppClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * H8 (make a folder), H9 (open, rename, drag in and out), H13 (remove a folder) and the rules of
 * folder making.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderTest {
    /**
     * Label of the folder that first start builds from the com.google.android packages; tests look
     * the folder up with home.item by this label.
     */
    private static final String GOOGLE = "Google";

    /**
     * Returns the first ViewShowFolder child of org, or null, which the tests read as no folder
     * panel open.
     */
    private static ViewShowFolder open(HomeDriver home) {
        for (int i = 0; i < home.org.getChildCount(); i++) {
            if (home.org.getChildAt(i) instanceof ViewShowFolder) return (ViewShowFolder) home.org.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first walk; the else-if means a ViewApp is collected but never descended into, even if
     * it is itself a ViewGroup.
     */
    private static List<ViewApp> shown(ViewGroup group) {
        List<ViewApp> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewApp) out.add((ViewApp) v);
            else if (v instanceof ViewGroup) out.addAll(shown((ViewGroup) v));
        }
        return out;
    }

    /**
     * Casts to ItemFolder, so passing a view that does not hold a folder throws
     * ClassCastException; the order is the folder's content order.
     */
    private static List<String> contents(BaseView folder) {
        List<String> out = new ArrayList<>();
        for (ItemApplication app : ((ItemFolder) folder.getApps()).getContents()) out.add(app.getPkg());
        return out;
    }

    /**
     * In edit mode, drags the item onto the target and holds it there for the given time.
     */
    private static void dragOnto(HomeDriver home, BaseView item, BaseView target, long hold, boolean drop) {
        float[] from = HomeDriver.center(item);
        float[] to = HomeDriver.center(target);
        // The first dragTo sits on the item's own centre with no hold and no drop; only the second
        // moves onto the target, holds, and drops when drop is true.
        home.startDrag(item);
        home.dragTo(from[0], from[1], 0, false);
        home.dragTo(to[0], to[1], hold, drop);
    }

    @Test
    public void droppingAnAppOnAnAppMakesAFolderOfBoth() {
        HomeDriver.installDefaults("com.example.a1", "com.example.a2");
        HomeDriver home = HomeDriver.start();
        home.longPress(540, 1500);
        BaseView a1 = home.item("com.example.a1");

        // a2 is dropped on a1 after 200 ms; the new folder lists the target a1 first, then a2, and
        // neither app stays on the page on its own.
        dragOnto(home, home.item("com.example.a2"), a1, 200, true);
        BaseView folder = home.item(Program.context().getString(R.string.new_folder));
        assertNotNull(folder);
        assertEquals(Arrays.asList("com.example.a1", "com.example.a2"), contents(folder));
        assertNull(home.item("com.example.a1"));
        assertNull(home.item("com.example.a2"));
    }

    @Test
    public void anAppDroppedOnAFolderJoinsItAndOnAClockIconMakesANewFolderView() {
        HomeDriver.installDefaults("com.example.a1", "com.example.a2", "com.google.android.gm");
        HomeDriver home = HomeDriver.start();
        // The settings screen turned a1 into a live clock icon.
        Program.context().sendBroadcast(new Intent("com.dranelio.launcherios.widget.setting_change")
                .setPackage(Program.context().getPackageName()).putExtra("data_id_notification", 2)
                .putExtra("data_icon_change", ItemApplication.APP_CLOCK).putExtra("data_pkg", "com.example.a1")
                .putExtra("data_class_name", "com.example.a1.MainActivity"));
        // Lets the broadcast be handled before checking that a1 became a clock icon.
        Program.idle(100);
        assertTrue(home.item("com.example.a1") instanceof ViewAppClock);
        home.longPress(540, 1500);

        // Dropped on an existing folder, a2 is appended after the folder's first app.
        dragOnto(home, home.item("com.example.a2"), home.item(GOOGLE), 200, true);
        assertEquals(Arrays.asList("com.google.android.gm", "com.example.a2"), contents(home.item(GOOGLE)));

        // Dropping onto a clock icon still makes a plain folder view, with the clock app first and
        // the dropped app second.
        dragOnto(home, home.item(Program.context().getPackageName()), home.item("com.example.a1"), 200, true);
        BaseView folder = home.item(Program.context().getString(R.string.new_folder));
        assertFalse(folder instanceof ViewAppClock);
        assertEquals(Arrays.asList("com.example.a1", Program.context().getPackageName()), contents(folder));
    }

    @Test
    public void folderOpensOnTapAndItsAppsOpen() {
        HomeDriver.installDefaults("com.google.android.gm", "com.google.android.youtube");
        HomeDriver home = HomeDriver.start();

        // A tap outside edit mode opens the panel as a child of org, titled with the folder label.
        home.tap(home.item(GOOGLE));
        ViewShowFolder folder = open(home);
        assertNotNull(folder);
        assertNotNull(Program.findText(folder, GOOGLE));
        List<ViewApp> apps = shown(folder);
        assertEquals(2, apps.size());
        home.tap(apps.get(1));
        // Tapping the second app starts an activity of that app's package.
        assertEquals(((ItemApplication) apps.get(1).getApps()).getPkg(), home.started().getComponent().getPackageName());

        // Tapping beside the panel closes it.
        home.tap(540, 200);
        assertNull(open(home));
    }

    @Test
    public void renameTakesTheTypedTitleButNotAnEmptyOne() {
        HomeDriver.installDefaults("com.google.android.gm");
        HomeDriver home = HomeDriver.start();

        home.longPress(home.item(GOOGLE));
        home.tapText(R.string.rename);
        assertEquals(StatusView.RING, home.org.getStatusView());
        // The title field is private, so it is reached by reflection through viewTitle and then
        // edtTitle; rename gives it focus and puts org in RING status.
        EditText title = ReflectionHelpers.getField(ReflectionHelpers.getField(open(home), "viewTitle"), "edtTitle");
        assertTrue(title.hasFocus());
        title.setText("Work");
        // Back closes the panel and keeps the typed title; the idle lets the close finish before
        // checking.
        home.activity.onBackPressed();
        Program.idle(600);
        assertNull(open(home));
        assertNotNull(home.item("Work"));

        home.tap(home.item("Work"));
        // Reuses the field fetched on the first open, so this step relies on the reopened panel
        // holding that same field.
        title.setText("");
        home.activity.onBackPressed();
        Program.idle(600);
        // An empty title is ignored and the folder keeps the name Work.
        assertNotNull(home.item("Work"));
        home.tap(Program.findText(home.root(), Program.context().getString(R.string.done)));
        // Done leaves edit mode and saves; the test expects the folder as the second saved entry
        // of page 0.
        HomeDriver.waitFor(() -> "Work".equals(MyDatabase.getPage(Program.context(), 0).get(1).itemDataFolder.label));
    }

    @Test
    public void appsDragOutOfAFolderOntoThePageAndIntoAnOpenFolder() {
        HomeDriver.installDefaults("com.example.a1", "com.google.android.gm", "com.google.android.youtube");
        HomeDriver home = HomeDriver.start();
        home.tap(home.item(GOOGLE));
        // A long press while the folder is open puts org into edit mode with the panel still
        // shown.
        home.longPress(540, 2000);
        assertEquals(StatusView.RING, home.org.getStatusView());

        // Out: leave the panel, the folder closes, drop on the page.
        ViewApp app = shown(open(home)).get(0);
        String pkg = ((ItemApplication) app.getApps()).getPkg();
        float[] c = HomeDriver.center(app);
        home.startDrag(app);
        home.dragTo(c[0], c[1], 0, false);
        // Held 700 ms outside the panel, the drag closes the folder before the drop lands on the
        // page.
        home.dragTo(540, 300, 700, false);
        assertNull(open(home));
        home.dragTo(540, 1500, 300, true);
        assertNotNull(home.item(pkg));
        // The folder keeps its remaining one app.
        assertEquals(1, contents(home.item(GOOGLE)).size());

        // In: held over the folder for a second it opens; dropped inside, the app joins it.
        dragOnto(home, home.item("com.example.a1"), home.item(GOOGLE), 1100, false);
        assertNotNull(open(home));
        home.dragTo(540, 1000, 300, true);
        assertNull(home.item("com.example.a1"));
        assertTrue(contents(home.item(GOOGLE)).contains("com.example.a1"));
    }

    @Test
    public void removingAFolderPutsItsAppsOnTheLastPage() {
        HomeDriver.installDefaults("com.example.a1", "com.google.android.gm", "com.google.android.youtube");
        HomeDriver home = HomeDriver.start();

        home.longPress(home.item(GOOGLE));
        // Remove folder asks for confirmation, which the dialog button gives.
        home.tapText(R.string.remove_folder);
        HomeDriver.dialogButton(Program.context().getString(R.string.remove_from_home));
        Program.idle(400);
        // The folder is gone while both of its apps are back as items of their own.
        assertNull(home.item(GOOGLE));
        assertNotNull(home.item("com.google.android.gm"));
        assertNotNull(home.item("com.google.android.youtube"));
        assertEquals(3, home.pages().size());
        // The poll expects four saved entries on page 0 after the removal.
        HomeDriver.waitFor(() -> MyDatabase.getPage(Program.context(), 0).size() == 4);
    }
}

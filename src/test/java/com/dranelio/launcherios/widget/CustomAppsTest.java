/*
 * Drives the settings overlays for renaming, recategorising and hiding apps against a loaded home.
 * It then checks the home's in-memory app record, its icon views and the preferences it saved.
 * Each test opens its overlay with openOverlay and acts on the Notes row. It idles the looper so
 * the UI can react, and waits with await for the background save to reach storage.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemLibrary;
import com.dranelio.launcherios.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L1, C1 and hide/show: per-app changes made in the settings overlays reach the home and are saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomAppsTest extends CustomBase {

    private static String hideApps() {
        // Reads the raw stored string: null while the key is absent, and "" once the last hidden
        // app is shown again.
        return ctx().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("hide_apps", null);
    }

    /**
     * Looks up Notes' saved category in MyDatabase. It returns null both when no list exists and
     * when the package has no entry, so an await on it keeps polling until the entry is written.
     */
    private static Integer savedCategory(String pkg) {
        if (MyDatabase.getAllCategory(ctx()) == null) {
            return null;
        }
        for (ItemLibrary item : MyDatabase.getAllCategory(ctx())) {
            if (item.pkg.equals(pkg)) {
                return item.category;
            }
        }
        return null;
    }

    @Test
    public void renameReachesHome() {
        Activity settings = openOverlay(R.string.change_label);
        action(row(settings, NOTES));
        Dialog rename = dialog();
        ((EditText) find(rename.getWindow().getDecorView(), EditText.class)).setText("Work\nNotes");
        rename.findViewById(123).performClick();
        Program.idle(400);
        assertEquals("WorkNotes", homeApp(NOTES).getLabelChange());
        assertNotNull(Program.findText(root(home.get()), "WorkNotes"));
        await(() -> saved().contains("WorkNotes"));
    }

    /** Moving an app to a category, to Undefined (-1), and Done on the same category (nothing sent). */
    @Test
    public void categoryChangeMovesAppInLibrary() {
        Activity settings = openOverlay(R.string.app_library);
        action(row(settings, NOTES));
        Dialog choose = dialog();
        // The radio buttons use the ApplicationInfo category constants as their view ids, so the
        // Game choice is found by CATEGORY_GAME.
        find(choose.getWindow().getDecorView(), RadioButton.class, b -> b.getId() == ApplicationInfo.CATEGORY_GAME).performClick();
        tap(choose.getWindow().getDecorView(), ctx().getString(R.string.done));
        assertEquals(ApplicationInfo.CATEGORY_GAME, homeApp(NOTES).getCategory());
        await(() -> Integer.valueOf(ApplicationInfo.CATEGORY_GAME).equals(savedCategory(NOTES)));

        action(row(settings, NOTES));
        choose = dialog();
        tap(choose.getWindow().getDecorView(), ctx().getString(R.string.undefined));
        tap(choose.getWindow().getDecorView(), ctx().getString(R.string.done));
        assertEquals(-1, homeApp(NOTES).getCategory());
        await(() -> Integer.valueOf(-1).equals(savedCategory(NOTES)));

        // Changes the home's record directly, behind the overlay's back. If Done on the overlay's
        // unchanged choice sent anything, this 5 would be overwritten.
        homeApp(NOTES).setCategory(5);
        action(row(settings, NOTES));
        tap(dialog().getWindow().getDecorView(), ctx().getString(R.string.done));
        assertEquals("unchanged choice sends nothing", 5, homeApp(NOTES).getCategory());
    }

    /** Hiding rewrites hide_apps and removes the app from the home; showing it again empties the list ("" = null). */
    @Test
    public void hideAndShowApp() {
        Activity settings = openOverlay(R.string.hidden_apps);
        String label = homeApp(NOTES).getLabel();
        action(row(settings, NOTES));
        // hide_apps is a JSON array of pkg/className pairs, one for each hidden app.
        assertEquals("[{\"pkg\":\"" + NOTES + "\",\"className\":\"" + NOTES + ".MainActivity\"}]", hideApps());
        assertNull(homeApp(NOTES));
        assertNull(homeIcon(NOTES));
        // The closing quote after the package keeps the check from matching a longer package name
        // that starts the same way.
        await(() -> !saved().contains(NOTES + "\""));

        // Uses the label captured before hiding, because homeApp(NOTES) is null while the app is
        // hidden.
        action((android.view.View) Program.findText(root(settings), label).getParent());
        assertEquals("", hideApps());
        // An empty stored string reads back as no list at all.
        assertNull(MyShare.getArrHideApp(ctx()));
        assertNotNull(homeApp(NOTES));
        await(() -> homeIcon(NOTES) != null);
        await(() -> saved().contains(NOTES + "\""));
    }
}

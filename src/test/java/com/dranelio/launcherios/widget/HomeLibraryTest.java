/*
 * Tests the App Library page, the last page of the home: its category folders, the full list
 * behind the more tile, search, and category changes that are saved and read back. library()
 * installs five apps, tags chess as a game, starts the home and swipes until the last page is
 * shown. page, folder and more look up the library view, a category by its shown title, and an
 * open full list, so each test can act on them directly. Category changes arrive as the same
 * settings broadcast the app receives, and they are checked on screen, in MyDatabase, and again
 * after a restart.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.EditText;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemLibrary;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.view.page.PageLibraryView;
import com.dranelio.launcherios.widget.custom.LayoutApp;
import com.dranelio.launcherios.widget.view.page.library.ViewAppLibrary;
import com.dranelio.launcherios.widget.view.page.library.ViewLibrary;
import com.dranelio.launcherios.widget.view.page.library.ViewMore;
import com.dranelio.launcherios.widget.view.viewmore.ViewShowLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * H16 (App Library page) and D3 (categories saved and read back).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLibraryTest {

    private static HomeDriver library() {
        // Five apps is enough to fill a category past four, which the more tile needs.
        HomeDriver.installDefaults("com.example.a1", "com.example.a2", "com.example.a3", "com.example.a4", "com.example.chess");
        HomeDriver.category("com.example.chess", ApplicationInfo.CATEGORY_GAME);
        HomeDriver home = HomeDriver.start();
        while (home.pageShow() < home.pages().size() - 1) home.swipe(-700);
        return home;
    }

    private static PageLibraryView page(HomeDriver home) {
        // The library is always taken as the last page; the cast throws if that page is another
        // kind.
        return (PageLibraryView) home.pages().get(home.pages().size() - 1);
    }

    private static ViewLibrary folder(HomeDriver home, int name) {
        for (ViewLibrary v : page(home).getArrLibraryView()) {
            // Matches a category by finding its title text inside the view; returns null when no
            // category shows it.
            if (Program.findText(v, Program.context().getString(name)) != null) return v;
        }
        return null;
    }

    private static ViewShowLibrary more(HomeDriver home) {
        List<ViewShowLibrary> list = HomeDriver.shown(home.org.getRlAll(), ViewShowLibrary.class);
        return list.isEmpty() ? null : list.get(0);
    }

    @Test
    public void categoryFoldersShowUpToFourTilesAndMoreOpensTheFullList() {
        HomeDriver home = library();
        // The library page is expected to hold ten category views.
        assertEquals(10, page(home).getArrLibraryView().size());

        List<ViewAppLibrary> games = HomeDriver.shown(folder(home, R.string.game), ViewAppLibrary.class);
        // Only chess is a game, so the game folder shows a single tile, and tapping it starts that
        // app.
        assertEquals(1, games.size());
        home.tap(games.get(0));
        assertEquals("com.example.chess", home.started().getComponent().getPackageName());

        // Other, further down: more than 4 apps, so 3 tiles and the "more" tile.
        home.drag(540, 1800, 540, 900);
        ViewLibrary other = folder(home, R.string.undefined);
        // With more than four apps, Other shows three tiles and one more tile.
        assertEquals(3, HomeDriver.shown(other, ViewAppLibrary.class).size());
        List<ViewMore> moreTile = HomeDriver.shown(other, ViewMore.class);
        assertEquals(1, moreTile.size());
        home.tap(moreTile.get(0));
        ViewShowLibrary list = more(home);
        assertNotNull(list);
        // The full list shows one ViewApp for every app the category holds.
        assertEquals(other.getArrApps().size(), HomeDriver.shown(list, com.dranelio.launcherios.widget.view.page.app.ViewApp.class).size());

        home.activity.onBackPressed();
        Program.idle(600);
        // Back closes the list and leaves the library page shown.
        assertNull(more(home));
        assertEquals(home.pages().size() - 1, home.pageShow());
    }

    @Test
    public void searchOnTopFindsAppsAndBackClosesIt() {
        HomeDriver home = library();
        // The first ViewSearch on the library page is its search bar; tapping it opens search.
        com.dranelio.launcherios.widget.custom.ViewSearch bar = HomeDriver.shown(page(home), com.dranelio.launcherios.widget.custom.ViewSearch.class).get(0);
        home.tap(bar);
        assertTrue(page(home).checkSearchShow());
        // The field is private and is reached by reflection; typing chess is expected to leave
        // exactly one result row.
        EditText field = ReflectionHelpers.getField(bar, "edtSearch");
        field.setText("chess");
        Program.idle(400);
        List<LayoutApp> rows = HomeDriver.shown(page(home), LayoutApp.class);
        assertEquals(1, rows.size());
        home.tap(rows.get(0));
        assertEquals("com.example.chess", home.started().getComponent().getPackageName());

        home.activity.onBackPressed();
        Program.idle(600);
        // Back closes search and keeps the library page shown.
        assertTrue(!page(home).checkSearchShow());
        assertEquals(home.pages().size() - 1, home.pageShow());
    }

    @Test
    public void aCategoryChosenInSettingsIsSavedAndReadBack() {
        HomeDriver home = library();
        // The settings broadcast carries CATEGORY_GAME for a1, moving it into the game folder next
        // to chess.
        Program.context().sendBroadcast(new Intent("com.dranelio.launcherios.widget.setting_change")
                .setPackage(Program.context().getPackageName()).putExtra("data_id_notification", 3)
                .putExtra("data_show_app", ApplicationInfo.CATEGORY_GAME).putExtra("data_pkg", "com.example.a1")
                .putExtra("data_class_name", "com.example.a1.MainActivity"));
        Program.idle(200);
        assertEquals(2, folder(home, R.string.game).getArrApps().size());
        HomeDriver.waitFor(() -> MyDatabase.getAllCategory(Program.context()) != null);
        boolean saved = false;
        for (ItemLibrary item : MyDatabase.getAllCategory(Program.context())) {
            // The flag keeps the result of the last entry for a1.
            if (item.pkg.equals("com.example.a1")) saved = item.category == ApplicationInfo.CATEGORY_GAME;
        }
        assertTrue(saved);

        // The restart rebuilds the page from saved data; the package list is the failure message.
        home = home.restart();
        List<String> games = new ArrayList<>();
        for (ItemApplication app : folder(home, R.string.game).getArrApps()) games.add(app.getPkg());
        assertTrue(games.toString(), games.contains("com.example.a1"));
    }
}

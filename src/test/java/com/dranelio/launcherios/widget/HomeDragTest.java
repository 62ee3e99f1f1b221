/*
 * Robolectric tests of drag and drop in edit mode: reordering within a page, moving across pages
 * at the screen edges, and dropping into or out of the four-place dock. Each test installs apps,
 * starts the home through HomeDriver, and long-presses to enter edit mode. It then moves items
 * with startDrag and dragTo and checks page order, page count, dock contents and the saved
 * database. Drop points are computed from the display width, so they follow the grid geometry.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * H7: drag and drop in edit mode (grid order, page edges, the dock of four that takes no widget).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDragTest {
    /**
     * The launcher's own package, the first item on page 1.
     */
    private static final String SELF = "com.dranelio.launcherios.widget";

    /**
     * Starts the drag and makes a zero-hold move at the item's centre. The last dragTo moves to
     * (x, y), waits hold ms and passes true, which ends the drag there.
     */
    private static void drag(HomeDriver home, BaseView item, float x, float y, long hold) {
        float[] from = HomeDriver.center(item);
        home.startDrag(item);
        home.dragTo(from[0], from[1], 0, false);
        home.dragTo(x, y, hold, true);
    }

    /**
     * Centre of the drop cell of the grid at the row and column.
     */
    private static float[] cell(int row, int col) {
        // Cell x is col * (8% + 15% of width) + 7%. Cell y is 6.3% + row * 24.4% + 12.2%. At width
        // 1080, cell(0,0) is (75.6, 199.8) and cell(3,3) is (820.8, 990.36).
        float w = Program.context().getResources().getDisplayMetrics().widthPixels;
        return new float[]{col * (w * 2 / 25 + w * 3 / 20) + w * 7 / 100, w * 6.3f / 100 + row * w * 24.4f / 100 + w * 12.2f / 100};
    }

    @Test
    public void anAppDroppedOnAnotherCellTakesThatPlaceInTheGridOrder() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();
        home.longPress(540, 1500);
        // The first app page starts in install order: own app, a1, the Google folder.
        assertEquals(Arrays.asList(SELF, "com.example.a1", "Google"), HomeDriver.labels(home.page(1).getArrLauncher()));

        float[] first = cell(0, 0);
        drag(home, home.item("com.example.a1"), first[0], first[1], 300);
        assertEquals(Arrays.asList("com.example.a1", SELF, "Google"), HomeDriver.labels(home.page(1).getArrLauncher()));
        // In edit mode the first cell's item is offset by 4% of the width, 43.2 px at 1080, within
        // 1 px.
        assertEquals(Program.context().getResources().getDisplayMetrics().widthPixels * 4 / 100f, home.item("com.example.a1").getTranslationX(), 1);

        // Apps do not keep gaps: a far empty cell puts the app after the others.
        float[] far = cell(3, 3);
        drag(home, home.item("com.example.a1"), far[0], far[1], 300);
        assertEquals(Arrays.asList(SELF, "Google", "com.example.a1"), HomeDriver.labels(home.page(1).getArrLauncher()));

        home.tapText(R.string.done);
        // After Done, the saved page 0 must hold a1 at index 2.
        HomeDriver.waitFor(() -> "com.example.a1".equals(MyDatabase.getPage(Program.context(), 0).get(2).itemDataApp == null ? null
                : MyDatabase.getPage(Program.context(), 0).get(2).itemDataApp.pkg));
    }

    @Test
    public void heldAtAnEdgeTheAppChangesPageButNeverEntersTheLibraryAndEmptiedPagesGoOnDone() {
        HomeDriver.installDefaults("com.example.a1", "com.example.a2", "com.example.a3");
        HomeDriver home = HomeDriver.start();
        home.longPress(540, 1500);
        // Swipes to page 2. In edit mode a blank page is added, giving five pages.
        home.swipe(-700);
        assertEquals(5, home.pages().size());
        BaseView app = home.page(2).getArrLauncher().get(0);
        float w = home.root().getWidth();

        // Left edge: back to page 1.
        float[] from = HomeDriver.center(app);
        home.startDrag(app);
        home.dragTo(from[0], from[1], 0, false);
        // Holding 800 ms at the left edge turns to page 1.
        home.dragTo(10, 900, 800, false);
        assertEquals(1, home.pageShow());
        home.dragTo(w / 2, 900, 300, true);
        assertTrue(home.page(1).getArrLauncher().contains(app));
        // The dragged page's only app left, so page 2 is empty until Done.
        assertTrue(home.page(2).isEmpty());

        // Right edge: page after page up to the blank last app page, not the library.
        from = HomeDriver.center(app);
        home.startDrag(app);
        home.dragTo(from[0], from[1], 0, false);
        // Holding 3000 ms at the right edge advances page by page but stops at page 3, the blank
        // page, not at page 4, the library.
        home.dragTo(w - 10, 900, 800 + 700 + 1500, false);
        assertEquals(3, home.pageShow());
        home.dragTo(w / 2, 900, 300, true);
        assertEquals(Arrays.asList(app.getApps().getLabel()), HomeDriver.labels(home.page(3).getArrLauncher()));

        home.tapText(R.string.done);
        // Done removes the emptied page 2, so the app's page 3 becomes page 2 and four pages
        // remain.
        assertEquals(4, home.pages().size());
        assertTrue(home.page(2).getArrLauncher().contains(app));
        HomeDriver.waitSaved(2);
    }

    @Test
    public void theDockTakesFourAppsAndNoWidget() {
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();
        home.longPress(540, 1500);
        float dockY = HomeDriver.center(home.dock().get(0))[1];
        float w = home.root().getWidth();

        // Full: the app stays on its page.
        drag(home, home.item("com.example.a1"), w / 2, dockY, 300);
        assertEquals(4, home.dock().size());
        assertTrue(home.page(1).getArrLauncher().contains(home.item("com.example.a1")));

        // A dock app dragged out lands on the page with its label.
        BaseView out = home.dock().get(0);
        String pkg = out.getApps().getLabel();
        // Dragging the first dock app onto the page frees a dock place and shows that app's label
        // again.
        drag(home, out, w / 2, 1200, 300);
        assertEquals(3, home.dock().size());
        assertTrue(HomeDriver.labels(home.page(1).getArrLauncher()).contains(pkg));
        assertFalse(home.item(pkg).isHideLabel());

        // A widget is refused even with a free place.
        home.addWidget(ReflectionHelpers.<View>getField(home.org, "imAddWidget"));
        BaseView widget = home.item(Program.context().getString(R.string.battery));
        assertTrue(widget instanceof ViewWidget);
        // The widget is refused even though the dock now has a free place.
        drag(home, widget, w / 2, dockY, 300);
        assertEquals(3, home.dock().size());
        assertTrue(home.page(1).getArrLauncher().contains(widget));

        // An app goes in, label hidden.
        drag(home, home.item("com.example.a1"), w / 2, dockY, 300);
        assertEquals(4, home.dock().size());
        assertTrue(home.item("com.example.a1").isHideLabel());
        assertTrue(home.dock().contains(home.item("com.example.a1")));
    }
}

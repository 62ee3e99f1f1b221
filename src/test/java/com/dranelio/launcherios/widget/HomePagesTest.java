/*
 * Robolectric tests that drive a running home screen through HomeDriver with swipes, raw touches,
 * long presses, home intents and back presses. After each step they check which page shows
 * (`pageShow`), page translations, the status view and the size of the page list. Each test first
 * installs apps with `installDefaults` and only then calls `start`. The small helpers read private
 * views by reflection and scan the root's direct children for an open folder.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.folder.ViewShowFolder;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H2 (swipe between pages), H3 (home button), H4 (back), H6 (edit mode) and page clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    /**
     * Installs four example apps before starting. Outside edit mode the home then has four pages,
     * indexed 0 to 3, as `editModeShowsBadgesAndABlankPageAndDoneRemovesIt` checks.
     */
    private static HomeDriver twoPages() {
        HomeDriver.installDefaults("com.example.a1", "com.example.a2", "com.example.a3", "com.example.a4");
        return HomeDriver.start();
    }

    /**
     * An open folder shows as a `ViewShowFolder` added straight to `home.org`. Only direct
     * children are scanned, so a folder nested deeper would not be found.
     */
    private static boolean folderOpen(HomeDriver home) {
        for (int i = 0; i < home.org.getChildCount(); i++) {
            if (home.org.getChildAt(i) instanceof ViewShowFolder) return true;
        }
        return false;
    }

    private static void home(HomeDriver home) {
        // Delivers the HOME intent to the running activity as a new intent, as the system does
        // when the home button is pressed while the launcher is in front. The 800 ms idle lets the
        // resulting animations settle before the assertions run.
        home.controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Program.idle(800);
    }

    private static View done(HomeDriver home) {
        // `tvDone` is private, so it is read by reflection; its visibility follows edit mode.
        return org.robolectric.util.ReflectionHelpers.getField(home.org, "tvDone");
    }

    @Test
    public void swipesMoveOnePageAtATimeFromWidgetPageToLibrary() {
        HomeDriver home = twoPages();
        // The page left behind sits at `-w`, one full root width to the left.
        float w = home.root().getWidth();

        // A negative dx moves one page forward. Traced through: 1 to 2, then 2 to 3, and a third
        // swipe at page 3 stays there. The three positive swipes then step back 3, 2, 1 to the
        // widget page 0.
        home.swipe(-700);
        assertEquals(2, home.pageShow());
        assertEquals(0, home.page(2).getTranslationX(), 0);
        assertEquals(-w, home.page(1).getTranslationX(), 0);
        home.swipe(-700);
        assertEquals(3, home.pageShow());
        assertEquals(0, home.pages().get(3).getTranslationX(), 0);
        home.swipe(-700);
        assertEquals(3, home.pageShow());
        home.swipe(700);
        home.swipe(700);
        home.swipe(700);
        assertEquals(0, home.pageShow());
        assertEquals(0, home.pages().get(0).getTranslationX(), 0);
    }

    @Test
    public void shortSlowMoveSnapsBackAndEditModesLimitTheSwipe() {
        HomeDriver home = twoPages();
        float y = home.root().getHeight() * 0.45f;
        // 200 px over 1.6 s: neither far nor fast enough.
        home.touch(android.view.MotionEvent.ACTION_DOWN, 600, y);
        // Each move is idled first, so the looper clock advances 160 ms between 20 px steps and
        // the gesture reads as slow.
        for (int i = 1; i <= 10; i++) {
            Program.idle(160);
            home.touch(android.view.MotionEvent.ACTION_MOVE, 600 - 20 * i, y);
        }
        home.touch(android.view.MotionEvent.ACTION_UP, 400, y);
        Program.idle(600);
        // The release snaps back to page 1 with no leftover translation.
        assertEquals(1, home.pageShow());
        assertEquals(0, home.page(1).getTranslationX(), 0);

        // Edit mode keeps to the app pages.
        home.longPress(540, 1500);
        // In edit mode a swipe back from page 1 does not reach the widget page 0.
        home.swipe(700);
        assertEquals(1, home.pageShow());
        // Done leaves edit mode, so the next swipe is free again.
        home.tap(done(home));

        // The widget page in its own edit mode keeps still.
        home.swipe(700);
        // After the swipe, index 0 is the widget page, which has an Edit text of its own.
        PageWidgetView widgets = (PageWidgetView) home.pages().get(0);
        home.tap(Program.findText(widgets, Program.context().getString(R.string.edit)));
        assertEquals(StatusView.RING, widgets.getStatus());
        // While the widget page is in `RING` status, a forward swipe leaves it on page 0.
        home.swipe(-700);
        assertEquals(0, home.pageShow());
    }

    @Test
    public void homeButtonClosesTheOpenLayersElseReturnsToPageOne() {
        HomeDriver home = twoPages();
        // From page 2, one home press returns to page 1 with its translation reset.
        home.swipe(-700);
        home(home);
        assertEquals(1, home.pageShow());
        assertEquals(0, home.page(1).getTranslationX(), 0);

        // The long press enters edit mode and the tap on the Google item opens its folder.
        home.longPress(540, 1500);
        home.tap(home.item("Google"));
        assertTrue(folderOpen(home));
        // A single home press closes the folder and also leaves edit mode, unlike back in
        // `backClosesOneLayerAtATime`.
        home(home);
        assertFalse(folderOpen(home));
        assertEquals(StatusView.DEFAULT, home.org.getStatusView());

        home.swipe(-700);
        home.swipe(-700);
        assertEquals(3, home.pageShow());
        // From page 3 the home button lands on page 2, not on page 1.
        home(home);
        assertEquals(2, home.pageShow());
    }

    @Test
    public void backClosesOneLayerAtATime() {
        HomeDriver home = twoPages();
        home.longPress(540, 1500);
        home.tap(home.item("Google"));
        // The first back only closes the folder, so edit mode (`RING`) stays on; the second back
        // leaves edit mode.
        home.activity.onBackPressed();
        Program.idle(600);
        assertFalse(folderOpen(home));
        assertEquals(StatusView.RING, home.org.getStatusView());
        home.activity.onBackPressed();
        Program.idle(600);
        assertEquals(StatusView.DEFAULT, home.org.getStatusView());

        home.swipe(-700);
        home.swipe(-700);
        // Back on page 3 moves one page down, to 2.
        home.activity.onBackPressed();
        Program.idle(600);
        assertEquals(2, home.pageShow());
    }

    @Test
    public void editModeShowsBadgesAndABlankPageAndDoneRemovesIt() {
        HomeDriver home = twoPages();
        home.longPress(540, 1500);

        assertEquals(StatusView.RING, home.org.getStatusView());
        // Edit mode adds a blank page: the list grows from 4 to 5 and page 3 is the empty one.
        assertEquals(5, home.pages().size());
        assertTrue(home.page(3).isEmpty());
        assertEquals(View.VISIBLE, done(home).getVisibility());
        // Delete badges on the user's apps, none on system apps (the dock's here).
        View badge = org.robolectric.util.ReflectionHelpers.getField(home.page(1).getArrLauncher().get(1), "imDel");
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The dock's first item gets its delete badge hidden (`GONE`), while the app at index 1 of
        // page 1 shows one.
        badge = org.robolectric.util.ReflectionHelpers.getField(home.dock().get(0), "imDel");
        assertEquals(View.GONE, badge.getVisibility());

        home.tap(done(home));
        assertEquals(StatusView.DEFAULT, home.org.getStatusView());
        // Done drops the blank page again (5 back to 4), stops the icons' rotation and hides the
        // Done view.
        assertEquals(4, home.pages().size());
        assertEquals(0, home.page(1).getArrLauncher().get(0).getRotation(), 0);
        assertEquals(View.GONE, done(home).getVisibility());
    }

    @Test
    public void leavingEditModeOnTheBlankPageShowsTheLastAppPageAgain() {
        // With one app there is a single app page. Edit mode adds a blank page at index 2, and
        // three pages remain after Done.
        HomeDriver.installDefaults("com.example.a1");
        HomeDriver home = HomeDriver.start();
        home.longPress(540, 1500);
        home.swipe(-700);
        assertEquals(2, home.pageShow());

        home.tap(done(home));
        assertEquals(3, home.pages().size());
        // Leaving edit mode while on the removed blank page shows page 1 again, unshifted.
        assertEquals(1, home.pageShow());
        assertEquals(0, home.page(1).getTranslationX(), 0);
        HomeDriver.waitSaved(1);
    }
}

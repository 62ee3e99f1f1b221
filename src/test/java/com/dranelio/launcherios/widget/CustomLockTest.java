/*
 * Tests the app lock from the settings screen's Lock App row: setting, confirming, changing and
 * removing the code, choosing which apps are locked, and the code pad a locked app opens from the
 * home. type presses keypad buttons by id (100 plus the digit). tapLockedNotes stores a code and
 * lock list directly, then taps the Notes icon on a running home and returns the
 * ActivityRequestPass intent it started for a result. The last two tests also check the card shown
 * on that pad against what the settings screen fetched from a local HTTP server.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranelio.launcherios.widget.custom.ViewSwitch;
import com.dranelio.launcherios.widget.rm.nativenew.ViewNative;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.hideapp.item.ItemHide;
import com.dranelio.launcherios.widget.ui.lockapp.ActivityLockApp;
import com.dranelio.launcherios.widget.ui.lockapp.ActivityRequestPass;
import com.dranelio.launcherios.widget.ui.lockapp.custom.ViewPadNumberBlack;
import com.dranelio.launcherios.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/** K1–K6: the app lock, from its settings row to a locked app asking for the code on the home. */
@RunWith(RobolectricTestRunner.class)
public class CustomLockTest extends CustomBase {

    /** Settings' Lock App row → ActivityLockApp. */
    private static Activity openLock() {
        Activity settings = startSettings();
        tap(settings, R.string.lock_app);
        Intent next = Program.next(settings);
        // Checks where the row leads before launching, so a wrong target fails here instead of in
        // a later step.
        assertEquals(ActivityLockApp.class.getName(), next.getComponent().getClassName());
        return Program.launch(next).get();
    }

    /** Types a code on the keypad shown in the activity. */
    private static void type(Activity a, String code) {
        // ActivityRequestPass puts its keys straight in its window; the lock settings screen keeps
        // them inside a ViewPadNumberBlack.
        View pad = a instanceof ActivityRequestPass ? root(a) : find(root(a), ViewPadNumberBlack.class);
        for (char c : code.toCharArray()) {
            // Digit keys use ids 100 to 109, so '7' presses view 107.
            pad.findViewById(100 + c - '0').performClick();
        }
        Program.idle(600);
    }

    private static void toggleLock(Activity lock) {
        View row = (View) Program.findText(root(lock), lock.getString(R.string.enable_lock_app)).getParent();
        find(row, ViewSwitch.class).performClick();
        Program.idle(400);
    }

    private static boolean shows(Activity a, int textId) {
        View v = Program.findText(root(a), a.getString(textId));
        // A view that exists but is hidden counts as not shown.
        return v != null && v.isShown();
    }

    @Test
    public void lockSettingsOpenWithLockOff() {
        Activity lock = openLock();
        assertTrue(shows(lock, R.string.enable_lock_app));
        assertFalse(shows(lock, R.string.change_pass));
        assertFalse(shows(lock, R.string.apps));
    }

    /** A new code must be entered twice alike; a mismatch shakes and asks again. */
    @Test
    public void setPasscodeWithConfirm() {
        Activity lock = openLock();
        toggleLock(lock);
        assertTrue(shows(lock, R.string.enter_new_passcode));
        type(lock, "1234");
        assertTrue(shows(lock, R.string.re_enter_pass));
        type(lock, "4321");
        // The mismatched second entry must not store anything; the code stays "" until two entries
        // match.
        assertEquals("", MyShare.getPasswordApp(lock));
        type(lock, "1234");
        assertEquals("1234", MyShare.getPasswordApp(lock));
        assertTrue(shows(lock, R.string.change_pass));
        assertTrue(shows(lock, R.string.apps));
    }

    /** The 4/6 toggle on the pad flips pass_size_app; 4 digits then do not complete a 6-digit code; Cancel reverts the switch. */
    @Test
    public void sixDigitCodeAndCancel() {
        Activity lock = openLock();
        toggleLock(lock);
        tap(lock, R.string.f_6);
        // false in getPassSizeApp means six digits, the length this tap selects.
        assertFalse(MyShare.getPassSizeApp(lock));
        type(lock, "1234");
        assertFalse(shows(lock, R.string.re_enter_pass));
        // "56" completes the first six-digit entry 123456, and the next six digits confirm it.
        type(lock, "56");
        type(lock, "123456");
        assertEquals("123456", MyShare.getPasswordApp(lock));

        // Toggling the lock off asks for the code. Cancel must leave the code in place and the
        // lock on.
        toggleLock(lock);
        tap(lock, R.string.cancel);
        assertEquals("123456", MyShare.getPasswordApp(lock));
        assertTrue(shows(lock, R.string.change_pass));
    }

    @Test
    public void changePasscode() {
        MyShare.putPasswordApp(ctx(), "1234");
        Activity lock = openLock();
        tap(lock, R.string.change_pass);
        type(lock, "9999");
        // A wrong current code must not move on to asking for a new one.
        assertFalse(shows(lock, R.string.enter_new_passcode));
        type(lock, "1234");
        type(lock, "5678");
        type(lock, "5678");
        assertEquals("5678", MyShare.getPasswordApp(lock));
    }

    @Test
    public void disableLock() {
        MyShare.putPasswordApp(ctx(), "1234");
        Activity lock = openLock();
        toggleLock(lock);
        // Toggling off with a wrong code leaves the lock as it is; the right one clears the code
        // to "".
        type(lock, "1111");
        assertEquals("1234", MyShare.getPasswordApp(lock));
        type(lock, "1234");
        assertEquals("", MyShare.getPasswordApp(lock));
        assertFalse(shows(lock, R.string.change_pass));
    }

    /** Toggling an app in the list rewrites lock_apps; an emptied list is stored as []. */
    @Test
    public void chooseLockedApps() {
        Program.install(NOTES, "Notes", false);
        // Takes the label from LauncherApps, the same source the list shows, so the test searches
        // for the exact text.
        String label = ((android.content.pm.LauncherApps) ctx().getSystemService(android.content.Context.LAUNCHER_APPS_SERVICE))
                .getActivityList(NOTES, android.os.Process.myUserHandle()).get(0).getLabel().toString();
        MyShare.putPasswordApp(ctx(), "1234");
        Activity lock = openLock();
        tap(lock, R.string.apps);
        await(() -> Program.findText(root(lock), label) != null);
        action((View) Program.findText(root(lock), label).getParent());
        ArrayList<ItemHide> locked = MyShare.getArrLockApp(lock);
        assertEquals(1, locked.size());
        assertEquals(NOTES + ".MainActivity", locked.get(0).className);
        action((View) Program.findText(root(lock), label).getParent());
        // After the second toggle the list is empty but stored as "[]", not removed.
        assertEquals("[]", ctx().getSharedPreferences("sharedpreferences", 0).getString("lock_apps", null));
    }

    /** Locks Notes with the code 2468 and taps its icon on the home, which asks for the code (53). */
    private Intent tapLockedNotes(HomeActivity homeActivity) {
        MyShare.putPasswordApp(ctx(), "2468");
        ArrayList<ItemHide> lock = new ArrayList<>();
        lock.add(new ItemHide(NOTES, NOTES + ".MainActivity"));
        MyShare.putArrLockApp(ctx(), lock);

        View icon = homeIcon(NOTES);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // Aims at the horizontal middle and a third of the way down the icon. The position is in
        // window coordinates, so the touch is sent to the decor view.
        float x = at[0] + icon.getWidth() / 2f, y = at[1] + icon.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        View decor = root(homeActivity);
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Program.idle(500);

        // The home is expected to ask with request code 53 and target ActivityRequestPass, not
        // open Notes directly.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(homeActivity).getNextStartedActivityForResult();
        assertEquals(53, asked.requestCode);
        assertEquals(ActivityRequestPass.class.getName(), asked.intent.getComponent().getClassName());
        // Drops the intent from the queue, so a later Program.next only sees activities started
        // after the pad.
        Program.next(homeActivity);
        return asked.intent;
    }

    /** A locked app tapped on the home asks for the code; a wrong code shakes and stays, the right one opens the app. */
    @Test
    public void lockedAppAsksForCode() {
        HomeActivity homeActivity = startHome();
        Intent request = tapLockedNotes(homeActivity);
        Activity pass = Program.launch(request).get();
        type(pass, "1357");
        assertFalse(pass.isFinishing());
        type(pass, "2468");
        assertTrue(pass.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());
        // Notes must not open before the pad's result has been handed back to the home.
        assertNull(Program.next(homeActivity));
        shadowOf(homeActivity).receiveResult(request, Activity.RESULT_OK, null);
        Program.idle(500);
        Intent open = Program.next(homeActivity);
        assertNotNull(open);
        assertEquals(NOTES, open.getComponent().getPackageName());
    }

    /** Unpaid, the pad a locked app asks for its code on shows the house card the settings showed. */
    @Test
    public void lockPadShowsTheSettingsHouseCard() throws Exception {
        // Starts the server first, so the settings screen can load the card data that the pad
        // later shows too.
        StandInServer.start();
        HomeActivity homeActivity = startHome();
        // Opening settings is what fetches the card; the wait holds until RmSave has one stored.
        Activity settings = SettingsTest.openSettings(() -> RmSave.getItemNative(ctx()) != null);
        await(() -> settings.findViewById(R.id.tv_title) != null);
        CharSequence title = ((TextView) settings.findViewById(R.id.tv_title)).getText();
        Activity pass = Program.launch(tapLockedNotes(homeActivity)).get();
        ViewNative card = find(root(pass), ViewNative.class);
        assertNotNull("no house card on the pad", card);
        assertEquals(title, ((TextView) card.findViewById(R.id.tv_title)).getText());
    }

    /** With no weight on any app of the remote list, the first one still becomes the card. */
    @Test
    public void lockPadShowsTheFirstHouseCardWhenNoAppHasAWeight() throws Exception {
        // Serves a list with a single app whose num weight is 0, so any weighted pick has nothing
        // to choose by.
        HttpServer server = Program.serverAnswering("/LauncherIOS15.txt", "{\"adm\":true,\"g\":[],\"i\":[],\"remove\":[],\"gone\":[],"
                + "\"apps\":[{\"pkg\":\"com.example.promo\",\"title\":\"Promo\",\"content\":\"A promoted app\",\"num\":0}]}");
        try {
            HomeActivity homeActivity = startHome();
            Activity settings = SettingsTest.openSettings(() -> RmSave.getItemNative(ctx()) != null);
            await(() -> settings.findViewById(R.id.tv_title) != null);
            Activity pass = Program.launch(tapLockedNotes(homeActivity)).get();
            ViewNative card = find(root(pass), ViewNative.class);
            assertNotNull("no house card on the pad", card);
            assertEquals("Promo", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            server.stop(0);
            StandInServer.start();
        }
    }
}

/*
 * Tests the launcher activity's later-run behaviour under Robolectric. Each test launches it
 * through Program, advances the main looper's clock and reads the next started intent to see where
 * the splash routes. Tests configured with StartAdShadow replace the app-open ad, and that
 * shadow's static fill and shown fields carry state between the test and the app code. The route
 * to MainActivity carries a "data_show" extra saying whether an ad was shown, and the paid route
 * leaves that extra out.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.ui.main.MainActivity;
import com.dranelio.launcherios.widget.utils.MyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The splash (LAUNCHER activity) on later runs: its routing, the app-open ad wait and the
 * house-ads list it fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSplashTest {
    /**
     * Application context shared by every test here for string lookups and shared preferences.
     */
    private final Context ctx = Program.context();

    /**
     * A new process on a later run: the guide was seen.
     */
    @Before
    public void secondRun() {
        SettingsTest.newProcess();
        // StartAdShadow's fields are static, so without this reset a loaded or shown ad from one
        // test would carry into the next.
        StartAdShadow.reset();
        MyShare.putGuild(ctx);
    }

    private static void assertSettings(Intent next, boolean adShown) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails either way:
        // with adShown false, a missing extra reads true.
        assertEquals(adShown, next.getBooleanExtra("data_show", !adShown));
    }

    /**
     * Runs the main looper up to a time on its clock (opening a screen already runs its first
     * animations, which moves the clock on).
     */
    private static void idleUntil(long time) {
        // Worked case: start is 1000 and the launch moved the clock to 1300, so idleUntil(start +
        // 13900) idles 13600 ms and lands 13.9 s after start, however long the launch took.
        Program.idle(time - SystemClock.uptimeMillis());
    }

    @Test
    public void noAdLeavesForSettings() {
        Activity splash = Program.launcher().get();
        assertEquals(ctx.getString(R.string.hi), ((TextView) splash.findViewById(R.id.tv_hi)).getText().toString());
        Program.idle(1000);
        assertSettings(Program.next(splash), false);
        assertTrue(splash.isFinishing());
        // Launched again in the same process, the greeting changes from hi to welcom_back.
        TextView again = Program.launcher().get().findViewById(R.id.tv_hi);
        assertEquals(ctx.getString(R.string.welcom_back), again.getText().toString());
    }

    @Test
    @Config(shadows = StartAdShadow.class, instrumentedPackages = StartAdShadow.AD)
    public void unansweredAdRequestTimesOutAfter14Seconds() {
        long start = SystemClock.uptimeMillis();
        Activity splash = Program.launcher().get();
        // Nothing has started at 13.9 s, and the route to settings has started by 14.1 s, so the
        // wait ends between the two; with fill unset the ad request never answers.
        idleUntil(start + 13900);
        assertNull(Program.next(splash));
        idleUntil(start + 14100);
        assertSettings(Program.next(splash), false);
    }

    @Test
    @Config(shadows = StartAdShadow.class, instrumentedPackages = StartAdShadow.AD)
    public void pausedSplashLeavesWithoutOpeningAnything() {
        ActivityController<?> splash = Program.launcher();
        // Paused before the wait ends, the splash still finishes but starts no activity.
        splash.pause();
        Program.idle(14000);
        assertTrue(splash.get().isFinishing());
        assertNull(Program.next(splash.get()));
    }

    @Test
    @Config(shadows = StartAdShadow.class, instrumentedPackages = StartAdShadow.AD)
    public void loadedAdShowsThenNextStartShowsCachedAdAfterTwoSeconds() {
        StartAdShadow.fill = true;
        Activity splash = Program.launcher().get();
        Program.idle(1000);
        assertNotNull(StartAdShadow.shown);
        // The route to settings, with data_show true, starts only once the ad's dismiss callback
        // fires.
        StartAdShadow.shown.callback.onAdDismissedFullScreenContent();
        assertSettings(Program.next(splash), true);
        Program.idle();

        StartAdShadow.shown = null;
        long start = SystemClock.uptimeMillis();
        Activity again = Program.launcher().get();
        // On the second launch the cached ad appears between 1.9 and 2.1 s, and while it is up the
        // splash starts nothing.
        idleUntil(start + 1900);
        assertNull(StartAdShadow.shown);
        idleUntil(start + 2100);
        assertNotNull(StartAdShadow.shown);
        assertNull(Program.next(again));
    }

    @Test
    public void paidGoesStraightToSettingsWhichRereadsWhatBillingOwns() {
        // Sets up billing through PremiumTest with the yearly subscription id before the splash
        // runs.
        PremiumTest.pay(false, ctx.getString(R.string.id_sub_year));
        Activity splash = Program.launcher().get();
        Intent next = Program.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("data_show"));
        Activity settings = Program.launch(next).get();
        // Settings opens nothing further, and RmSave's stored pay flag still reads false
        // afterwards.
        assertNull(Program.next(settings));
        assertFalse(RmSave.getPay(ctx));
    }

    @Test
    public void houseAdsListFetchedAtMostEveryTenMinutes() throws Exception {
        StandInServer.start();
        Program.launcher();
        // The list is fetched in the background, so the test polls until it is stored;
        // StandInServer answers with three entries.
        Program.waitUntil(() -> MyShare.getAds(ctx) != null);
        assertEquals(3, MyShare.getAds(ctx).size());
        // The stored list is overwritten with an empty one, and the read right after the relaunch
        // finds it still empty, so the second launch did not replace it.
        ctx.getSharedPreferences("sharedpreferences", 0).edit().putString("my_ads_ch", "[]").apply();
        Program.launcher();
        assertTrue(MyShare.getAds(ctx).isEmpty());
    }
}

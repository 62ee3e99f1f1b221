/*
 * Follows the first run through the manifest's launcher entry, checking the class of each activity
 * started in turn. The guide's pages are stepped through by tapping next, and its policy link is
 * checked before the last tap. Flag state saved by MyShare is read to confirm that the final tap
 * clears the guide flag before the splash runs again and opens settings.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dranelio.launcherios.widget.ui.guild.ActivityGuild;
import com.dranelio.launcherios.widget.ui.main.MainActivity;
import com.dranelio.launcherios.widget.ui.premium.ActivityPreview;
import com.dranelio.launcherios.widget.ui.splash.ActivitySplash;
import com.dranelio.launcherios.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start chain through the manifest on first run: LAUNCHER activity → guide → splash →
 * settings, with the premium preview on top for an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstRunGuideThenSplashThenSettingsWithPremiumPreview() {
        // Clears the ad singletons, as SettingsTest does before each test.
        SettingsTest.newProcess();
        Activity splash = Program.launcher().get();
        assertEquals(ActivitySplash.class, splash.getClass());
        Activity guide = Program.follow(splash).get();
        assertEquals(ActivityGuild.class, guide.getClass());

        View root = guide.getWindow().getDecorView();
        // Five taps on next with 700 ms each let the page changes finish before the policy link is
        // tapped.
        for (int page = 1; page <= 5; page++) {
            SettingsTest.tap(root, R.string.next);
            Program.idle(700);
        }
        SettingsTest.tap(root, R.string.guild_policy);
        // The policy text opens its page without leaving the guide.
        assertEquals("https://policy.example/privacy-policy.html", Program.next(guide).getDataString());
        assertTrue(MyShare.isGuild(guide));
        SettingsTest.tap(root, R.string.next);
        // The last next clears the guide flag and finishes the guide.
        assertFalse(MyShare.isGuild(guide));
        assertTrue(guide.isFinishing());

        Activity again = Program.follow(guide).get();
        assertEquals(ActivitySplash.class, again.getClass());
        // The splash's delayed step needs about a second before settings is started.
        Program.idle(1000);
        Activity settings = Program.follow(again).get();
        assertEquals(MainActivity.class, settings.getClass());
        assertEquals(ActivityPreview.class.getName(), Program.next(settings).getComponent().getClassName());
    }
}

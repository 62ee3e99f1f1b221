/*
 * Tests the settings screen row by row. Each test reaches it through openSettings, clicks a row or
 * a view inside it, and checks the next intent the screen started, the latest dialog or a saved
 * preference. The static helpers newProcess, openSettings, tap, dialog and find are shared with
 * SettingsGateTest and StartChainTest. Tests that need data fetched at start-up start
 * StandInServer first and pass openSettings a condition to wait on.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranelio.launcherios.widget.custom.ViewSwitch;
import com.dranelio.launcherios.widget.dialog.RateDialog;
import com.dranelio.launcherios.widget.rm.ads.FullManager;
import com.dranelio.launcherios.widget.rm.ads.OpenAdsManager;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.service.MyServiceNotification;
import com.dranelio.launcherios.widget.ui.ActivityApplyTheme;
import com.dranelio.launcherios.widget.ui.custom.ViewPreviewMain;
import com.dranelio.launcherios.widget.ui.layout.ActivityChangeLayout;
import com.dranelio.launcherios.widget.ui.lockapp.ActivityLockApp;
import com.dranelio.launcherios.widget.ui.main.MainActivity;
import com.dranelio.launcherios.widget.ui.premium.ActivityGoPremium;
import com.dranelio.launcherios.widget.ui.premium.ActivityPreview;
import com.dranelio.launcherios.widget.ui.wallpaper.ActivityWallpaper;
import com.dranelio.launcherios.widget.utils.MyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The settings screen (MainActivity with ViewSetting), reached from the launcher icon on a later
 * run by an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context shared by the assertions on saved preferences.
     */
    private final Context ctx = Program.context();

    /**
     * The ad managers are process singletons, and Robolectric keeps static state between the tests
     * of one sandbox: each test starts them afresh, as a new process would.
     */
    static void newProcess() {
        // Sets the private static field by its name through reflection, so the name must match the
        // field declared in each manager class.
        ReflectionHelpers.setStaticField(OpenAdsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FullManager.class, "instance", null);
    }

    @Before
    public void setUp() {
        newProcess();
    }

    /**
     * No fetched data to wait for: the condition is already true.
     */
    static Activity openSettings() {
        return openSettings(() -> true);
    }

    /**
     * Launcher icon with the guide seen → splash → no ad → settings, once what the splash fetches
     * is ready. Unpaid, the premium preview is started on top; its intent is taken here and the
     * tests go on with the settings screen.
     */
    static Activity openSettings(BooleanSupplier fetched) {
        // Records the guide as seen before launching, so that the launcher path goes to the splash
        // and not to the guide.
        MyShare.putGuild(Program.context());
        Activity splash = Program.launcher().get();
        // Waits for the caller's condition, then lets the splash's delayed steps run for one more
        // second before settings is followed.
        Program.waitUntil(fetched);
        Program.idle(1000);
        Activity settings = Program.follow(splash).get();
        // Taking the preview intent here means that a test's later Program.next(settings) reads
        // the intent from the row it clicked.
        assertEquals(ActivityPreview.class.getName(), Program.next(settings).getComponent().getClassName());
        return settings;
    }

    /**
     * Taps the view showing the text as a finger would: the touch goes to the nearest clickable
     * view holding it.
     */
    static void tap(View root, int textId) {
        // Resolves the string through the root's own context, then taps by text.
        tap(root, root.getContext().getString(textId));
    }

    static void tap(View root, String text) {
        // Finds a view showing the text; a clear assertion message is given if no view shows it.
        View view = Program.findText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Walks up from the view holding the text to the first ancestor with a click listener,
        // counting the view itself, then clicks it.
        view.performClick();
        // Runs the work the click posted, so callers can check dialogs and intents right away.
        Program.idle();
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog has already been dismissed, so a test cannot search a
        // closed dialog's views.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Depth-first search in child order that returns the first match, counting the root itself, or
     * null when no view in the tree has the type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the intent the row started, or null when it started none, for example when it only
     * opened a dialog. Tests rely on this null to spot dialog rows.
     */
    private static Intent clickRow(Activity settings, int title) {
        settings.findViewById(title).performClick();
        Program.idle();
        return Program.next(settings);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares only the target class name of the started intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void settingsListEveryRow() {
        Activity settings = openSettings();
        int[] rows = {R.string.lock_app, R.string.layout, R.string.wallpapers, R.string.change_icon,
                R.string.change_label, R.string.app_library, R.string.hidden_apps, R.string.notification_badges,
                R.string.make_default, R.string.go_premium, R.string.rate_star, R.string.download_other_app,
                R.string.how_to_use, R.string.policy, R.string.face, R.string.insta};
        for (int row : rows) {
            // isShown also requires every ancestor to be visible; the row's title is the failure
            // message.
            assertTrue(settings.getString(row), settings.findViewById(row).isShown());
        }
    }

    @Test
    public void headerWithoutNativeAdShowsPreviewSlideshow() {
        Activity settings = openSettings();
        // The first ViewPreviewMain in the window, found by type because no id is used here.
        ViewPreviewMain header = find(settings.getWindow().getDecorView(), ViewPreviewMain.class);
        header.performClick();
        Program.idle();
        List<Object> shown = pictures(header);
        assertTrue(shown.size() > 0);
        // After 6.5 s the slideshow must have moved on: the drawables read now differ from those
        // read at first.
        Program.idle(6500);
        assertFalse(shown.equals(pictures(header)));
    }

    /**
     * Reads the drawable of the first ImageView in each of the header's first two children. Null
     * drawables are skipped, so the list holds zero to two entries and is compared with
     * List.equals.
     */
    private static List<Object> pictures(ViewPreviewMain header) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Object picture = ((ImageView) ((ViewGroup) header.getChildAt(i)).getChildAt(0)).getDrawable();
            if (picture != null) list.add(picture);
        }
        return list;
    }

    @Test
    public void crossPromoRowsOfAppsNotInstalledOfferTheirStorePage() throws Exception {
        StandInServer.start();
        Program.install("com.lockscreen.ilock.lockios", "Lock Screen", false);
        Activity settings = openSettings(() -> MyShare.getAds(Program.context()) != null);
        // This package is installed just above, and its row is expected to be absent, while the
        // assistive-touch row for an app not installed is shown.
        assertNull(settings.findViewById(R.string.lock_screen));
        assertTrue(settings.findViewById(R.string.assistive_touch).isShown());
        // This row starts nothing at first; it opens a dialog, and agreeing in it starts the store
        // page.
        assertNull(clickRow(settings, R.string.control_center));
        tap(dialog(), R.string.agree_app);
        assertEquals("market://details?id=com.notificationcenter.icenter", Program.next(settings).getDataString());
    }

    @Test
    public void lockRowOpensAppLock() {
        assertOpens(ActivityLockApp.class, clickRow(openSettings(), R.string.lock_app));
    }

    @Test
    public void layoutRowThenThemeChangeReopensSettings() {
        Activity settings = openSettings();
        Intent layoutIntent = clickRow(settings, R.string.layout);
        assertOpens(ActivityChangeLayout.class, layoutIntent);
        Activity layout = Program.launch(layoutIntent).get();
        // Choosing dark in the layout screen has to set RESULT_OK as its result.
        tap(layout.getWindow().getDecorView(), R.string.dark);
        assertEquals(Activity.RESULT_OK, shadowOf(layout).getResultCode());
        // Passes that result to settings, which then finishes and starts the theme-apply screen,
        // which in turn starts MainActivity again.
        shadowOf(settings).receiveResult(layoutIntent, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        Activity apply = Program.follow(settings).get();
        assertEquals(ActivityApplyTheme.class, apply.getClass());
        assertOpens(MainActivity.class, Program.next(apply));
        // The saved theme flag reads false after dark was chosen.
        assertFalse(MyShare.getTheme(Program.context()));
    }

    @Test
    public void wallpapersRowOpensWallpapers() {
        assertOpens(ActivityWallpaper.class, clickRow(openSettings(), R.string.wallpapers));
    }

    @Test
    public void badgesSwitchAsksForListenerAccessThenSavesChoice() {
        Activity settings = openSettings();
        // The switch is nested inside the badges row, so it is found by type from there.
        ViewSwitch badges = find(settings.findViewById(R.string.notification_badges), ViewSwitch.class);
        badges.performClick();
        Program.idle();
        // While the listener service lacks notification access, turning badges on sends the user
        // to the listener-access settings and does not save the choice yet.
        Intent access = Program.next(settings);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", access.getAction());
        assertFalse(MyShare.enableBadges(ctx));
        // Grants access the way the system records it: the service's flattened component name in
        // the secure setting enabled_notification_listeners.
        Settings.Secure.putString(ctx.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(ctx, MyServiceNotification.class).flattenToString());
        // On return from that screen the choice is saved, now that access is granted.
        shadowOf(settings).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertTrue(MyShare.enableBadges(ctx));

        List<Integer> sent = new ArrayList<>();
        // Records the action_data extra of each local broadcast to the home; a broadcast without
        // the extra records 0.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getIntExtra("action_data", 0));
            }
        }, new IntentFilter("com.dranelio.launcherios.widget.change_notification"));
        badges.performClick();
        Program.idle();
        assertFalse(MyShare.enableBadges(ctx));
        // Turning badges off sends exactly one broadcast, with action_data 2.
        assertEquals(List.of(2), sent);
        // Back on, the listener service is asked to resend its counts to the home (action_data 1).
        Robolectric.buildService(MyServiceNotification.class).create();
        badges.performClick();
        Program.idle();
        assertTrue(MyShare.enableBadges(ctx));
        assertEquals(List.of(2, 1), sent);
    }

    @Test
    public void makeDefaultRowOpensHomeSettings() {
        assertEquals(Settings.ACTION_HOME_SETTINGS, clickRow(openSettings(), R.string.make_default).getAction());
    }

    @Test
    public void premiumRowOpensPurchaseScreen() {
        assertOpens(ActivityGoPremium.class, clickRow(openSettings(), R.string.go_premium));
    }

    @Test
    public void houseCardOpensStorePageOfPromotedApp() throws Exception {
        StandInServer.start();
        Activity settings = openSettings(() -> RmSave.getItemNative(Program.context()) != null);
        Program.waitUntil(() -> settings.findViewById(R.id.tv_action) != null);
        settings.findViewById(R.id.tv_action).performClick();
        String page = Program.next(settings).getDataString();
        // The click records the promoted package before it opens the store page, so the first
        // recorded package has to match the page.
        String pkg = RmSave.arrAppClick(ctx).get(0);
        assertEquals("market://details?id=" + pkg, page);
    }

    @Test
    public void rateRowRecordsRatingAndOpensStorePage() {
        Activity settings = openSettings();
        // This row only opens the rating dialog, so it starts no intent; rating from the dialog
        // saves the flag and opens this app's own store page.
        assertNull(clickRow(settings, R.string.rate_star));
        tap(dialog(), R.string.rate_star);
        assertTrue(MyShare.isRate(ctx));
        assertEquals("market://details?id=" + ctx.getPackageName(), Program.next(settings).getDataString());
    }

    @Test
    public void linkRowsOpenTheirPages() {
        Activity settings = openSettings();
        // Checks each link row's intent data exactly as the screen builds it; the last row also
        // sets a target package on its intent.
        assertEquals("market://dev?id=YOUR_DEVELOPER_ID", clickRow(settings, R.string.download_other_app).getDataString());
        assertEquals("https://launcher.example/guide.html", clickRow(settings, R.string.how_to_use).getDataString());
        assertEquals("https://launcher.example/privacy-policy.html", clickRow(settings, R.string.policy).getDataString());
        assertEquals("fb://page/000000000000000", clickRow(settings, R.string.face).getDataString());
        Intent insta = clickRow(settings, R.string.insta);
        assertEquals("com.instagram.android", insta.getPackage());
        assertEquals("https://instagram.com/_u/example_account/", insta.getDataString());
    }

    @Test
    public void backAsksForRatingOnceThenGoesHome() {
        Activity settings = openSettings();
        // First back while not yet rated: a RateDialog appears, and cancel finishes settings
        // without starting anything.
        settings.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        tap(dialog(), R.string.cancel);
        assertTrue(settings.isFinishing());
        assertNull(Program.next(settings));

        // Once a rating is recorded, back skips the dialog, starts a HOME intent and finishes.
        MyShare.rated(ctx);
        Activity again = openSettings();
        again.onBackPressed();
        assertTrue(Program.next(again).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(again.isFinishing());
    }
}

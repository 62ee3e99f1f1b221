/*
 * Checks how the settings screen gates the icon, label, library and hidden-apps rows on a device
 * that already has a system launcher answering HOME. The @Before method registers that launcher,
 * so this launcher only counts as default after pickThisLauncher records a preferred HOME
 * activity. Each test opens settings through SettingsTest.openSettings, then reads the latest
 * dialog, the next started intent or whether the activity is finishing to see where the gate sent
 * the user. Granting storage and loading the home screen are separate steps, so each test sets up
 * only the conditions its gate branch needs.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.dranelio.launcherios.widget.rm.MyApp;
import com.dranelio.launcherios.widget.utils.CheckUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The settings rows that need this launcher as the device's HOME app with the apps the home screen
 * loaded (icon, label, library, hidden apps), the default-launcher gate in front of them, and the
 * storage prompt shown to the default launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsGateTest {
    private static final ComponentName STOCK = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
    /**
     * Kept as an Application so shadowOf(ctx) gives the application shadow with grantPermissions;
     * it is also cast to MyApp to read the loaded app list.
     */
    private final Application ctx = (Application) Program.context();
    /**
     * The HOME target that pickThisLauncher records as preferred.
     */
    private final ComponentName mine = new ComponentName(ctx, HomeActivity.class);

    /**
     * Builds a fresh MAIN filter with the HOME and DEFAULT categories. The same filter registers
     * the stock launcher and records the preference, so both match the same home intent.
     */
    private static IntentFilter homeFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /**
     * A device with its own launcher: with two HOME apps and no choice made, HOME resolves to the
     * system's chooser.
     */
    @Before
    public void deviceWithStockLauncher() throws Exception {
        // Clears the ad singletons left by earlier tests in this sandbox.
        SettingsTest.newProcess();
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = STOCK.getPackageName();
        activity.name = STOCK.getClassName();
        activity.exported = true;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = STOCK.getPackageName();
        // Marks the stock launcher's application as a system app.
        activity.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        PackageInfo info = new PackageInfo();
        info.packageName = STOCK.getPackageName();
        info.applicationInfo = activity.applicationInfo;
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        // With this filter the stock launcher answers HOME alongside this package's HomeActivity,
        // which gives the two candidates the chooser needs.
        pm.addIntentFilterForActivity(STOCK, homeFilter());
        pm.setShouldShowActivityChooser(true);
    }

    /**
     * The user picks this launcher as the HOME app, as the system's chooser or home settings record it.
     */
    @SuppressWarnings("deprecation")
    private void pickThisLauncher() {
        // The component set lists both HOME candidates, as a chooser would have offered them, and
        // mine is the one picked; MATCH_CATEGORY_EMPTY is the match level recorded with the
        // filter.
        ctx.getPackageManager().addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY,
                new ComponentName[]{STOCK, mine}, mine);
        // Confirms the app's own default check sees the recorded choice, so a later failure points
        // at the gate and not at this setup.
        assertTrue(CheckUtils.isMyLauncherDefault(ctx));
    }

    @Test
    public void rowsOpenTheirOverlaysOnceHomeScreenLoadedTheApps() {
        // Both gate conditions hold here: the launcher is default, storage is granted, and the
        // home screen is then started so it loads the apps.
        pickThisLauncher();
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Program.installSelf();
        Program.install("com.example.notes", "Notes", false);
        Program.home();
        // The app list on MyApp stays empty until the home screen has loaded; the rows are only
        // tried after it fills.
        Program.waitUntil(() -> !((MyApp) ctx).getArrApp().isEmpty());
        // The label the device gives Notes, as the home screen listed it.
        String notes = ((MyApp) ctx).getArrApp().stream().filter(app -> app.getPkg().equals("com.example.notes"))
                .findFirst().get().getLabel();

        Activity settings = SettingsTest.openSettings();
        // The content view's first child; each row adds its overlay to this group as a later
        // child.
        ViewGroup main = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        for (int row : new int[]{R.string.change_icon, R.string.change_label, R.string.app_library, R.string.hidden_apps}) {
            settings.findViewById(row).performClick();
            Program.idle();
            // The overlay just added is the group's last child.
            View overlay = main.getChildAt(main.getChildCount() - 1);
            // The overlay counts as open once it lists Notes under the label the device gave it.
            Program.waitUntil(() -> Program.findText(overlay, notes) != null);
            // Back has to remove the overlay: after 400 ms only the original child may remain, so
            // every row in the loop starts from the same one-child layout.
            settings.onBackPressed();
            Program.idle(400);
            assertEquals(1, main.getChildCount());
        }
    }

    /**
     * Not default: the row shows the make-default dialog, and OK starts the system home settings
     * while settings stays open. When that screen returns, even with RESULT_CANCELED, settings
     * finishes once the user has picked this launcher.
     */
    @Test
    public void gateSendsUserToHomeSettingsWhenNotDefault() {
        Activity settings = SettingsTest.openSettings();
        settings.findViewById(R.string.change_label).performClick();
        Program.idle();
        assertNotNull(Program.findText(SettingsTest.dialog(), settings.getString(R.string.title_to_default)));
        SettingsTest.tap(SettingsTest.dialog(), R.string.ok_pre);
        Intent homeSettings = Program.next(settings);
        assertEquals(Settings.ACTION_HOME_SETTINGS, homeSettings.getAction());
        assertFalse(settings.isFinishing());
        pickThisLauncher();
        shadowOf(settings).receiveResult(homeSettings, Activity.RESULT_CANCELED, null);
        assertTrue(settings.isFinishing());
    }

    /**
     * Default with storage granted, but no home screen started: the row asks the user to press
     * home, and OK starts a HOME intent and finishes settings.
     */
    @Test
    public void gateAsksToPressHomeWhenDefaultButHomeNotLoaded() {
        pickThisLauncher();
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity settings = SettingsTest.openSettings();
        settings.findViewById(R.string.hidden_apps).performClick();
        Program.idle();
        assertNotNull(Program.findText(SettingsTest.dialog(), settings.getString(R.string.press_home_title)));
        SettingsTest.tap(SettingsTest.dialog(), R.string.ok_pre);
        assertTrue(Program.next(settings).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(settings.isFinishing());
    }

    /**
     * As default launcher without storage access, settings prompts for storage as soon as it
     * opens.
     */
    @Test
    public void defaultLauncherAsksForStorageAndLeavesWhenDenied() {
        pickThisLauncher();
        Activity settings = SettingsTest.openSettings();
        assertNotNull(Program.findText(SettingsTest.dialog(), settings.getString(R.string.permission_storage)));
        // The prompt has to survive a back press: dialog() then asserts the latest dialog is still
        // showing and offers the OK button.
        ShadowDialog.getLatestDialog().onBackPressed();
        SettingsTest.tap(SettingsTest.dialog(), R.string.ok_pre);
        Program.idle(300);
        // The permission request runs in the activity that settings starts after OK.
        Activity request = Program.follow(settings).get();
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Answers the request with a denial, using the request code and permissions the activity
        // actually asked for.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        Program.idle();
        assertTrue(settings.isFinishing());
    }
}

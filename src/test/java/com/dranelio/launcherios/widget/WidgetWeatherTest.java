/*
 * Tests drive the weather widget and the colour clock end to end on Robolectric. They reuse
 * WidgetClockTest's home-screen helpers to open the picker, edit a widget, add it, save with
 * "Done" and restart. Shared setup places the shadowed LocationManager in Hanoi and starts
 * StandInServer, which GetWeather queries for the forecast. The class-wide CityGeocoder shadow
 * turns any fix into the locality "Hanoi". Weather is kept as JSON under "data_weather" in the
 * "sharedpreferences" file, so tests seed it directly to control its age, and GetWeather reports
 * each outcome to a Handler as Message.what.
 */
package com.dranelio.launcherios.widget;

import static com.dranelio.launcherios.widget.WidgetClockTest.addWidget;
import static com.dranelio.launcherios.widget.WidgetClockTest.changeWidget;
import static com.dranelio.launcherios.widget.WidgetClockTest.closeEditor;
import static com.dranelio.launcherios.widget.WidgetClockTest.done;
import static com.dranelio.launcherios.widget.WidgetClockTest.find;
import static com.dranelio.launcherios.widget.WidgetClockTest.openPicker;
import static com.dranelio.launcherios.widget.WidgetClockTest.org;
import static com.dranelio.launcherios.widget.WidgetClockTest.pickInTab;
import static com.dranelio.launcherios.widget.WidgetClockTest.restart;
import static com.dranelio.launcherios.widget.WidgetClockTest.tap;
import static com.dranelio.launcherios.widget.WidgetClockTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.dialog.DialogNotification;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetWeather;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetWeather;
import com.dranelio.launcherios.widget.widget.W_color_clock.SettingColorClock;
import com.dranelio.launcherios.widget.widget.W_weather.SettingWeather;
import com.dranelio.launcherios.widget.widget.W_weather.custom.ViewWeather;
import com.dranelio.launcherios.widget.widget.W_weather.item.Daily;
import com.dranelio.launcherios.widget.widget.W_weather.item.Hourly;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;
import com.dranelio.launcherios.widget.widget.W_weather.utils.GetWeather;
import com.dranelio.launcherios.widget.widget.editwidget.custom.CustomWidgetColorClock;
import com.dranelio.launcherios.widget.widget.editwidget.edit.WeatherSetting;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/**
 * The weather widget and the colour clock: location, the weather fetch from the stand-in server,
 * the widgets added from the picker, edited, saved and restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetWeatherTest.CityGeocoder.class)
public class WidgetWeatherTest {

    /** The device's geocoder: every place is in Hanoi. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Makes the geocoder report itself present in every test of the class.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Ignores the coordinates and max and returns one address with locality "Hanoi"; the
            // fetch tests show this name replaces the zone name the service sends.
            Address address = new Address(Locale.US);
            address.setLocality("Hanoi");
            return Collections.singletonList(address);
        }
    }

    /** Location on, a fix of a minute ago in Hanoi; the user grants location when asked. */
    static void deviceInHanoi(boolean grant) throws Exception {
        // The server is started before the home screen exists, so a weather fetch triggered by the
        // picker has something to answer it.
        StandInServer.start();
        Context c = Program.context();
        // With grant false, location stays ungranted, and Dexter's request reaches the system
        // permission dialog that the colour-clock test answers.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(21.03);
        fix.setLongitude(105.85);
        // The fix is dated 60000 ms back and uses the same coordinates the direct fetch test
        // passes.
        fix.setTime(System.currentTimeMillis() - 60000);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** The switch beside "weather effect" in the open weather editor. */
    private static View animationSwitch(ActivityController<HomeActivity> home) {
        View label = text(find(org(home).getRlAll(), WeatherSetting.class), R.string.weather_effect);
        // Takes the label row's second child, so this depends on the switch directly following the
        // label in that row.
        return ((ViewGroup) label.getParent()).getChildAt(1);
    }

    @Test
    public void weatherFetchedAddedEditedSavedRestored() throws Exception {
        deviceInHanoi(true);
        ActivityController<HomeActivity> home = WidgetClockTest.home();
        openPicker(home, R.string.weather);
        // Opening the weather sheet asks for location again through DexterActivity, and each such
        // intent is launched so it can answer.
        WidgetClockTest.permissionsAsked(home);
        // The sheet opens only after the asynchronous fetch has stored its result, so the test
        // polls for it.
        Program.waitUntil(() -> find(org(home).getRlAll(), SettingWeather.class) != null);
        ItemWeather weather = MyShare.getDataWeather(Program.context());
        assertEquals("Hanoi", weather.getTimezone());
        // An update time within the last minute shows the weather was fetched now rather than left
        // over.
        assertTrue(System.currentTimeMillis() - MyShare.getTimeUpdateWeather(Program.context()) < 60000);

        // The weather widget is premium, so the helper first sees the go-premium dialog and then
        // sets the pay preference.
        ViewWidgetWeather widget = WidgetClockTest.addPremiumWidget(home, ViewWidgetWeather.class);
        assertNotNull(widget);

        // The editor: the animation switch first fetches the animations, then turns them on; the
        // unit switch goes from °C to °F.
        tap(home.get(), widget);
        // The first click downloads the animations, and the test polls checkAnimFolder until they
        // exist; a second tap reopens the editor so the next click turns them on.
        animationSwitch(home).performClick();
        Program.waitUntil(() -> OtherUtils.checkAnimFolder(Program.context()));
        tap(home.get(), widget);
        animationSwitch(home).performClick();
        WeatherSetting setting = find(org(home).getRlAll(), WeatherSetting.class);
        Program.findText(setting, "C°").performClick();
        // Both switches write straight to MyShare: animations on, and temp false after the unit
        // toggle.
        assertTrue(MyShare.getAnim(Program.context()));
        assertFalse(MyShare.getTemp(Program.context()));
        closeEditor(home);
        ImageView animation = (ImageView) find(widget, ViewWeather.class).getChildAt(0);
        // The first child of ViewWeather is the effect image, which becomes an AnimationDrawable
        // once the downloaded frames are applied.
        Program.waitUntil(() -> animation.getDrawable() instanceof AnimationDrawable);
        // "itemWidgetWeather" has to appear in the saved page_0 JSON before the restart.
        done(home, "itemWidgetWeather");

        ViewWidgetWeather restored = find(org(restart(home)), ViewWidgetWeather.class);
        assertEquals(8, restored.getApps().getSizeView());
        assertTrue(restored.getApps() instanceof ItemWidgetWeather);
    }

    @Test
    public void colourClockWaitsForWeatherAndKeepsItsEdits() throws Exception {
        deviceInHanoi(false);
        ActivityController<HomeActivity> home = WidgetClockTest.home();
        // The user denies location: a toast, and no sheet.
        openPicker(home, R.string.color_clock);
        // Follows home into the DexterActivity it started, which then asks the system with
        // ACTION_REQUEST_PERMISSIONS.
        Activity dexter = Program.follow(home.get()).get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Program.next(dexter).getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // Both requested permissions are answered as denied.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Program.idle(1000);
        assertEquals(Program.context().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(find(org(home).getRlAll(), SettingColorClock.class));

        // The user grants it: the weather is fetched, then the sheet opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // After the grant the same path is taken again, and Dexter now answers from the granted
        // permissions.
        openPicker(home, R.string.color_clock);
        WidgetClockTest.permissionsAsked(home);
        Program.waitUntil(() -> find(org(home).getRlAll(), SettingColorClock.class) != null);
        assertEquals("Hanoi", MyShare.getDataWeather(Program.context()).getTimezone());

        // The gear: style 7 (with the weather) and a red text from the colour tab.
        find(org(home).getRlAll(), SettingColorClock.class).imSetting.performClick();
        Program.idle(1000);
        CustomWidgetColorClock editor = find(org(home).getRlAll(), CustomWidgetColorClock.class);
        // The style tab item at position 7 and the colour tab item at position 3 are chosen before
        // "change widget".
        pickInTab(editor, R.string.setting_style_option, 7, R.id.im_clock_style);
        pickInTab(editor, R.string.tv_color, 3, R.id.v_color);
        changeWidget(editor);
        addWidget(home);
        // The colour clock is hosted in a ViewWidgetBitmap and is told apart by its item type.
        assertTrue(find(org(home), ViewWidgetBitmap.class).getApps() instanceof ItemWidgetColorClock);
        done(home, "itemWidgetColorClock");

        ItemWidgetColorClock item = (ItemWidgetColorClock) find(org(restart(home)), ViewWidgetBitmap.class).getApps();
        assertEquals(7, item.getStyle());
        assertEquals(Color.parseColor("#FF3B30"), item.getColorText());
    }

    private static Message fetch(String lat, String lon, String address) {
        Message[] got = new Message[1];
        // The looper recycles a message after dispatch, so the callback keeps a copy made with
        // Message.obtain(m); the one-slot array lets the lambda store it.
        Handler handler = new Handler(Looper.getMainLooper(), m -> {
            got[0] = Message.obtain(m);
            return true;
        });
        GetWeather.getWeather(Program.context(), lat, lon, address, handler);
        // Runs the main looper until the callback has fired, so the returned copy always holds the
        // outcome.
        Program.waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void weatherFetchStoresTheAnswerOrTellsWhyNot() throws Exception {
        StandInServer.start();
        Message ok = fetch("21.03", "105.85", "Hanoi");
        // what 1 means success, and obj carries the parsed ItemWeather that was also stored.
        assertEquals(1, ok.what);
        ItemWeather stored = MyShare.getDataWeather(Program.context());
        assertEquals("Hanoi", stored.getTimezone());
        assertEquals(((ItemWeather) ok.obj).getCurrent().getDt(), stored.getCurrent().getDt());
        // The observation time is within 60 s of now, so StandInServer dates its answer at request
        // time.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stored.getCurrent().getDt()) < 60);
        assertTrue(System.currentTimeMillis() - MyShare.getTimeUpdateWeather(Program.context()) < 60000);
        // No address: the zone name the service sends stays.
        assertEquals("Etc/GMT-7", ((ItemWeather) fetch("21.03", "105.85", "").obj).getTimezone());
        // Captured after the second successful fetch, so the failure cases below can be compared
        // against it.
        String kept = Program.context().getSharedPreferences("sharedpreferences", 0).getString("data_weather", "");
        // Every key refused (the service rejects the coordinates): 5.
        assertEquals(5, fetch("north", "105.85", "Hanoi").what);
        // An empty key list: 4; no list at all: 3.
        HttpServer server = Program.serverAnswering("0[]");
        try {
            assertEquals(4, fetch("21.03", "105.85", "Hanoi").what);
        } finally {
            // The temporary server is stopped in finally so that a failed assertion does not leave
            // it running.
            server.stop(0);
        }
        server = Program.serverAnswering("");
        try {
            assertEquals(3, fetch("21.03", "105.85", "Hanoi").what);
        } finally {
            server.stop(0);
            // StandInServer.start runs again so that later fetches go to it and not to the stopped
            // server.
            StandInServer.start();
        }
        // Failures keep the stored weather.
        assertEquals(kept, Program.context().getSharedPreferences("sharedpreferences", 0).getString("data_weather", ""));
    }

    /** Stored weather observed the given hours ago, named "Old". */
    private static void storedWeather(double hoursAgo) {
        // Worked case: hoursAgo 1.9 gives dt of now in seconds minus 6840, and the long cast drops
        // any fraction of a second.
        long dt = System.currentTimeMillis() / 1000 - (long) (hoursAgo * 3600);
        // The timezone "Old" lets a test tell seeded weather from fetched weather, which is named
        // "Hanoi".
        Program.context().getSharedPreferences("sharedpreferences", 0).edit().putString("data_weather",
                "{\"timezone\":\"Old\",\"current\":{\"dt\":" + dt + ",\"temp\":10.5,\"weather\":[{\"id\":800,"
                        + "\"description\":\"clear sky\",\"icon\":\"01d\"}]},\"hourly\":[],\"daily\":[]}").commit();
    }

    private static void location(boolean on) {
        LocationManager lm = (LocationManager) Program.context().getSystemService(Context.LOCATION_SERVICE);
        // Switches the master setting and both the network and GPS providers together, so no
        // provider stays usable when off.
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static void pickColourClock(ActivityController<HomeActivity> home) {
        SettingColorClock open = find(org(home).getRlAll(), SettingColorClock.class);
        if (open != null) {
            // If a sheet is still open from an earlier round, clicking the fourth child of its
            // rlRun row removes it, so the next check starts with no sheet.
            open.rlRun.getChildAt(3).performClick();
            Program.idle(1000);
        }
        openPicker(home, R.string.color_clock);
        // Each pick may send a new Dexter request, which is launched so it can answer.
        WidgetClockTest.permissionsAsked(home);
        Program.idle(1000);
    }

    private static View dialogText(int text) {
        // Looks up the given string's text in the latest dialog's window.
        return Program.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Program.context().getString(text));
    }

    @Test
    public void weatherIsFetchedOnlyWhenMissingOrOlderThanTwoHours() throws Exception {
        deviceInHanoi(true);
        // Three hours is older than the two-hour limit, so the first pick fetches, and the stored
        // timezone becomes "Hanoi".
        storedWeather(3);
        ActivityController<HomeActivity> home = WidgetClockTest.home();
        // Older than two hours: fetched for where the device is, then the sheet opens.
        pickColourClock(home);
        Program.waitUntil(() -> find(org(home).getRlAll(), SettingColorClock.class) != null);
        assertEquals("Hanoi", MyShare.getDataWeather(Program.context()).getTimezone());

        // Younger than two hours: the sheet opens from the stored weather, location is not asked.
        location(false);
        // At 1.9 hours the stored weather is reused even with location off, and "Old" stays
        // stored.
        storedWeather(1.9);
        pickColourClock(home);
        assertNotNull(find(org(home).getRlAll(), SettingColorClock.class));
        assertEquals("Old", MyShare.getDataWeather(Program.context()).getTimezone());

        // Old, and the weather can't be had: the error, and no sheet.
        location(true);
        storedWeather(2.1);
        // Points the server setting at port 1 on the local host, where the connection is refused,
        // so the fetch fails; finally restores StandInServer.
        System.setProperty(StandInServer.PROPERTY, "127.0.0.1:1");
        try {
            pickColourClock(home);
            // The error dialog appears asynchronously, so the test polls for it before checking
            // its text.
            Program.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogNotification);
            Program.idle(1000);
            assertNotNull(dialogText(R.string.error_weather));
        } finally {
            StandInServer.start();
        }
        assertNull(find(org(home).getRlAll(), SettingColorClock.class));
        ShadowDialog.getLatestDialog().dismiss();

        // Old, and location is off: the dialog leads to the location settings.
        location(false);
        pickColourClock(home);
        assertNotNull(dialogText(R.string.loc_content));
        // Confirming the dialog starts the location settings screen and finishes the home
        // activity.
        dialogText(R.string.ok_pre).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Program.next(home.get()).getAction());
        assertTrue(home.get().isFinishing());
        assertNull(find(org(home).getRlAll(), SettingColorClock.class));
    }

    @Test
    public void oneCallAnswerParses() {
        String json = "{\"lat\":48.85,\"timezone\":\"Etc/GMT\",\"current\":{\"dt\":1700000000,\"sunrise\":1699975000,"
                + "\"sunset\":1700008000,\"temp\":12.34,\"humidity\":70,\"weather\":[{\"id\":803,\"main\":\"Clouds\","
                + "\"description\":\"broken clouds\",\"icon\":\"04d\"}]},\"hourly\":[{\"dt\":1700002800,\"temp\":13.5,"
                + "\"pop\":0.8,\"rain\":{\"1h\":1.25},\"weather\":[{\"id\":500,\"description\":\"light rain\",\"icon\":\"10n\"}]}],"
                + "\"daily\":[{\"dt\":1700046000,\"temp\":{\"day\":12,\"min\":8.5,\"max\":14.75},\"humidity\":77,"
                + "\"weather\":[{\"id\":600,\"description\":\"light snow\",\"icon\":\"13d\"}]}]}";
        // Gson maps the keys onto ItemWeather; the unread "lat" and "main" keys are ignored, and
        // "1h" inside rain is read through get1h.
        ItemWeather w = new Gson().fromJson(json, ItemWeather.class);
        assertEquals("Etc/GMT", w.getTimezone());
        assertEquals(1700000000L, w.getCurrent().getDt());
        assertEquals(1699975000L, w.getCurrent().getSunrise());
        assertEquals(1700008000L, w.getCurrent().getSunset());
        // A delta of 0 works because each JSON number parses to the same float as the matching
        // literal.
        assertEquals(12.34f, w.getCurrent().getTemp(), 0);
        assertEquals(803, w.getCurrent().getWeather().get(0).getId());
        assertEquals("broken clouds", w.getCurrent().getWeather().get(0).getDescription());
        Hourly hour = w.getHourly().get(0);
        assertEquals(1700002800L, hour.getDt());
        assertEquals(13.5f, hour.getTemp(), 0);
        assertEquals(0.8f, hour.getPop(), 0);
        assertEquals(1.25, hour.getRain().get1h(), 0);
        assertEquals("10n", hour.getWeather().get(0).getIcon());
        Daily day = w.getDaily().get(0);
        assertEquals(1700046000L, day.getDt());
        // Daily temp is an object, unlike hourly's plain number, so min and max come from
        // getTemp().
        assertEquals(8.5f, day.getTemp().getMin(), 0);
        assertEquals(14.75f, day.getTemp().getMax(), 0);
        assertEquals(77, day.getHumidity());
        assertEquals(600, day.getWeather().get(0).getId());
    }
}

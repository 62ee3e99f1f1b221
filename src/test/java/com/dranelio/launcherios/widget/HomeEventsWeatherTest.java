/*
 * Covers the weather widget once one is placed on the home. The @Before step starts StandInServer,
 * marks the user as paid, grants location and gives the network provider a current fix, which the
 * widget's preview needs before "Add widget" appears. Helpers add the widget and open its editor
 * from the widget's menu. The tests flip the weather-effects switch and check the loading dialog's
 * texts, the files unpacked under the animation folder and the toasts. They also send the HOME
 * intent to close open panels and broadcast SCREEN_ON to refresh stale weather.
 */
package com.dranelio.launcherios.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelio.launcherios.widget.dialog.DialogLoad;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetWeather;
import com.dranelio.launcherios.widget.widget.editwidget.edit.ViewEditWidget;
import com.dranelio.launcherios.widget.widget.view.ViewPickWidget;
import com.dranelio.launcherios.widget.widget.view.setting.BaseSettingWidget;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * With a weather widget on the home: the weather animations (H28), which its editor offers to
 * download when their folder is missing (list and zips from the stand-in server, unpacked while
 * the loading dialog shows progress), the home button closing its editor, picker and sheet (H3),
 * and the weather refresh when the screen turns on (H23).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsWeatherTest {

    @Before
    public void weatherWidgetCanBeAdded() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The weather widget is premium: the test stands for a paid user.
        RmSave.putPay(context, true, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider and giving it a fix timed now supplies the location the
        // widget asks weather for.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * Edit mode, "+", the weather preview (location, then the weather from the stand-in server),
     * "Add widget", Done.
     */
    private static HomeActivity addWeatherWidget() {
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        HomeEventsHelper.openSheet(home, org, R.string.weather);
        // The wait ends only when "Add widget" is on screen; the extra idle lets the sheet settle
        // before its row is clicked.
        Program.waitUntil(() -> Program.findText(HomeEventsHelper.root(home), home.getString(R.string.add_widget)) != null);
        Program.idle(400);
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.add_widget);
        // Done leaves edit mode, so a later long press opens the widget's menu rather than a drag.
        Program.click(org, R.string.done);
        return home;
    }

    /**
     * The weather widget's menu: "Edit widget".
     */
    private static HomeActivity editWeatherWidget() {
        HomeActivity home = addWeatherWidget();
        // Outside edit mode the long press opens the widget's menu.
        HomeEventsHelper.longPress(home, HomeEventsHelper.find(HomeEventsHelper.org(home), ViewWidgetWeather.class));
        HomeEventsHelper.clickRow(HomeEventsHelper.root(home), R.string.edit_widget);
        return home;
    }

    private static void clickEffectsSwitch(HomeActivity home) {
        ViewGroup row = (ViewGroup) HomeEventsHelper.text(home, R.string.weather_effect).getParent();
        // The switch is the row's second child, beside its label.
        row.getChildAt(1).performClick();
        Program.idle(400);
    }

    @Test
    public void theAnimationsAreDownloadedAndUnpackedWithProgress() {
        HomeActivity home = editWeatherWidget();
        // The home's loading dialog, first shown while its apps loaded.
        DialogLoad dialog = (DialogLoad) ShadowDialog.getShownDialogs().get(0);
        List<String> shown = new ArrayList<>();
        // Collects every text the dialog's first TextView takes, so the progress lines can be
        // checked after the dialog has closed.
        HomeEventsHelper.find(dialog.getWindow().getDecorView(), TextView.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clickEffectsSwitch(home);
        // The dialog must be showing right after the switch is clicked and must close once the
        // work ends.
        assertTrue(dialog.isShowing());
        Program.waitUntil(() -> !dialog.isShowing());
        assertTrue(OtherUtils.checkAnimFolder(home));
        // One text must be the downloading label, a line break, then "rain 100%".
        assertTrue(shown.contains(home.getString(R.string.downloading) + "\nrain 100%"));
        File rain = new File(OtherUtils.makePathAnimWidget(home), "rain");
        // The rain archive is unpacked into a folder holding more than one file, and the zip
        // itself is gone afterwards.
        assertTrue(rain.list().length > 1);
        assertFalse(new File(OtherUtils.makePathAnimWidget(home), "rain.zip").exists());
    }

    @Test
    public void offlineTheDownloadIsNotStarted() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        HomeActivity home = editWeatherWidget();
        // The network is dropped only after the widget is added and its editor open, so only the
        // switch meets the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickEffectsSwitch(home);
        // Offline, the switch only toasts the no-internet text and creates no animation folder.
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(OtherUtils.checkAnimFolder(home));
    }

    @Test
    public void anEmptyAnimationListClosesTheLoadingDialog() throws Exception {
        HomeActivity home = editWeatherWidget();
        DialogLoad dialog = (DialogLoad) ShadowDialog.getShownDialogs().get(0);
        // Earlier toasts are cleared, so a null toast later means this step showed none.
        ShadowToast.reset();
        // A server answering "[]" is started; finally stops it and starts StandInServer again so
        // the rest of the class finds the usual server.
        HttpServer server = Program.serverAnswering("[]");
        try {
            clickEffectsSwitch(home);
            Program.waitUntil(() -> !dialog.isShowing());
        } finally {
            server.stop(0);
            StandInServer.start();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(OtherUtils.checkAnimFolder(home));
    }

    @Test
    public void theHomeButtonClosesTheWidgetEditorPickerAndSheet() {
        HomeActivity home = editWeatherWidget();
        ViewOrg org = HomeEventsHelper.org(home);
        // getRlAll is the container the editor, picker and sheet are looked up in.
        assertNotNull(HomeEventsHelper.find(org.getRlAll(), ViewEditWidget.class));
        // ACTION_MAIN with CATEGORY_HOME delivered through onNewIntent is what the home button
        // gives a running home.
        home.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Program.idle(1000);
        assertNull(HomeEventsHelper.find(org.getRlAll(), ViewEditWidget.class));

        HomeEventsHelper.press(home, 540, 1500);
        HomeEventsHelper.release(home, 540, 1500);
        HomeEventsHelper.openSheet(home, org, R.string.weather);
        Program.waitUntil(() -> Program.findText(HomeEventsHelper.root(home), home.getString(R.string.add_widget)) != null);
        assertNotNull(HomeEventsHelper.find(org.getRlAll(), ViewPickWidget.class));
        home.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Program.idle(1000);
        // Both the sheet and the picker beneath it must be gone.
        assertNull(HomeEventsHelper.find(org.getRlAll(), BaseSettingWidget.class));
        assertNull(HomeEventsHelper.find(org.getRlAll(), ViewPickWidget.class));
    }

    @Test
    public void screenOnRefreshesWeatherOlderThanTwoHours() {
        HomeActivity home = addWeatherWidget();
        // The last update is set three hours back, older than the two hours the test's name names.
        long old = System.currentTimeMillis() - 3 * 3600 * 1000L;
        MyShare.putTimeUpdateWeather(home, old);
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The saved update time moving past the old value shows a refresh ran.
        Program.waitUntil(() -> MyShare.getTimeUpdateWeather(home) > old);
    }
}

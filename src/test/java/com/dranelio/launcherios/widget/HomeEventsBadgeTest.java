/*
 * Tests notification badges by building a MyServiceNotification through Robolectric with badges
 * enabled and notification access granted in the secure settings. Each test fills the shadow's
 * list of active notifications and then calls the listener callbacks the system would deliver.
 * Some tests start the home and read the digits shown on app icons. Others send a local broadcast
 * and read the per-app counts stored in MyShare. The service is created before each test and
 * destroyed after it, so no counts or callbacks carry from one test to the next.
 */
package com.dranelio.launcherios.widget;

import static com.dranelio.launcherios.widget.HomeEventsBroadcastTest.appView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranelio.launcherios.widget.item.ItemCountNotification;
import com.dranelio.launcherios.widget.service.MyServiceNotification;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.view.ViewOrg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/**
 * Notification badges (H26, N1-N3): MyServiceNotification as the system binds it counts the
 * notifications per app and the home shows the counts on the app icons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsBadgeTest {

    /**
     * badge() looks these packages up by package name among the home's app views.
     */
    private static final String NOTES = "com.example.notes";
    private static final String MAIL = "com.example.mail";

    private ServiceController<MyServiceNotification> controller;
    private MyServiceNotification service;
    /**
     * Pre-incremented in post(), so the notifications in a test get ids 1, 2, 3 and so on. Their
     * keys therefore differ, and cancelling one leaves the others.
     */
    private int id;

    /**
     * Both settings are written before the service is built, so they are in place for every
     * callback a test triggers later.
     */
    @Before
    public void bindListener() {
        Context context = Program.context();
        // The user turned badges on and gave the app notification access.
        MyShare.putEnableBadges(context, true);
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + MyServiceNotification.class.getName());
        // Only onCreate runs here; each test calls onListenerConnected itself after posting, so
        // its first notifications are already active when the listener connects.
        controller = Robolectric.buildService(MyServiceNotification.class).create();
        service = controller.get();
    }

    @After
    public void unbindListener() {
        controller.destroy();
    }

    /**
     * Only adds the notification to the shadow's active list and does not call
     * onNotificationPosted; tests that want a live update deliver that callback themselves.
     */
    private StatusBarNotification post(String pkg, int number) {
        Notification notification = new Notification();
        notification.number = number;
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, ++id, null, 0, 0, notification,
                Process.myUserHandle(), null, 0);
        shadowOf(service).addActiveNotification(sbn);
        return sbn;
    }

    /**
     * Drops the notification by its key, then sends the removal callback the system would send,
     * then idles so the work it posts runs.
     */
    private void remove(StatusBarNotification sbn) {
        service.cancelNotification(sbn.getKey());
        service.onNotificationRemoved(sbn);
        Program.idle();
    }

    /**
     * The broadcast stays in-process; idling lets the receivers and anything they post run before
     * the test asserts.
     */
    private static void send(String action, String key, int value) {
        LocalBroadcastManager.getInstance(Program.context()).sendBroadcast(new Intent(action).putExtra(key, value));
        Program.idle();
    }

    /**
     * -1 means the package is missing from the stored list; tests use it to show an app was left
     * out or its count dropped.
     */
    private static int stored(String pkg) {
        for (ItemCountNotification item : MyShare.getDataNotification(Program.context())) {
            if (item.pkg.equals(pkg)) return item.count;
        }
        return -1;
    }

    /**
     * The number shown on the app's icon, or null when no badge shows.
     */
    private static String badge(ViewOrg org, String pkg) {
        ViewGroup app = appView(org, pkg);
        for (int i = 0; i < app.getChildCount(); i++) {
            View child = app.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && ((TextView) child).getText().toString().matches("\\d+")) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theHomeShowsTheListenersCountsAndFollowsThem() {
        // Two NOTES notifications with number 0 and one MAIL notification with number 5 are
        // expected to show as badges "2" and "5".
        post(NOTES, 0);
        post(NOTES, 0);
        post(MAIL, 5);
        service.onListenerConnected();

        // Once its apps are loaded the home asks the listener to resend (code 3).
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        assertEquals("2", badge(org, NOTES));
        assertEquals("5", badge(org, MAIL));

        // The added notification becomes active and its post callback is delivered, so the NOTES
        // count goes from 2 to 3.
        StatusBarNotification third = post(NOTES, 0);
        service.onNotificationPosted(third);
        Program.idle();
        assertEquals("3", badge(org, NOTES));

        // Badges off in the settings: every badge goes.
        send("com.dranelio.launcherios.widget.change_notification", "action_data", 2);
        assertNull(badge(org, NOTES));
        assertNull(badge(org, MAIL));
    }

    @Test
    public void turningNotificationAccessOffClearsTheBadges() {
        // A single notification with number 0 is expected to show as "1".
        post(NOTES, 0);
        service.onListenerConnected();
        HomeActivity home = HomeEventsHelper.home().get();
        ViewOrg org = HomeEventsHelper.org(home);
        assertEquals("1", badge(org, NOTES));

        // The user turns the app's notification access off: the system detaches the listener.
        service.onListenerDisconnected();
        // Lets the disconnect's effects reach the home before the badge is checked.
        Program.idle();
        assertNull(badge(org, NOTES));
    }

    @Test
    public void countsArePerAppNumberOrOneEachOwnAppLeftOutAndZerosDropped() {
        // Kept so both can be removed later in the test.
        StatusBarNotification a1 = post(NOTES, 0);
        StatusBarNotification a2 = post(NOTES, 0);
        post(MAIL, 4);
        // The program's own notification is expected never to be stored (stored() returns -1).
        post(Program.context().getPackageName(), 0);
        service.onListenerConnected();
        send("com.dranelio.launcherios.widget.action_notification", "data_service", 3);
        assertEquals(2, stored(NOTES));
        assertEquals(4, stored(MAIL));
        assertEquals(-1, stored(Program.context().getPackageName()));

        // With both NOTES notifications gone, its count reaches zero and is expected to be dropped
        // rather than kept as 0; MAIL stays at 4.
        remove(a1);
        remove(a2);
        send("com.dranelio.launcherios.widget.action_notification", "data_service", 3);
        assertEquals(-1, stored(NOTES));
        assertEquals(4, stored(MAIL));

        // With badges off a new notification is not counted.
        MyShare.putEnableBadges(Program.context(), false);
        service.onNotificationPosted(post(NOTES, 0));
        // After code 6 and then the resend (code 3), NOTES is still absent, so the notification
        // posted while badges were off was not counted.
        send("com.dranelio.launcherios.widget.action_notification", "data_service", 6);
        send("com.dranelio.launcherios.widget.action_notification", "data_service", 3);
        assertEquals(-1, stored(NOTES));
    }
}

/*
 * Counts active notifications per package, leaving out this app's own, and keeps the counts in one
 * shared list that local broadcasts report to other components. On connect the list is rebuilt
 * from scratch. After that, each posted or removed notification recounts only its own package, and
 * only while MyShare reports badges enabled. The action_notification broadcast makes the service
 * store the whole list through MyShare and announce it again, and a disconnect stores and
 * announces an empty list.
 */
package com.dranelio.launcherios.widget.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranelio.launcherios.widget.item.ItemCountNotification;
import com.dranelio.launcherios.widget.utils.MyConst;
import com.dranelio.launcherios.widget.utils.MyShare;

import java.util.ArrayList;

public class MyServiceNotification extends NotificationListenerService {
    /**
     * Holds one entry per package; it is created in onCreate, rebuilt on connect and edited by the
     * per-package recounts.
     */
    private ArrayList<ItemCountNotification> arrCountNotification;



    private final BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            String action=intent.getAction();
            if(action==null||action.isEmpty()){
                return;
            }
            if (action.equals("com.dranelio.launcherios.widget.action_notification")) {
                // DATA_ENA_BADGES resends the list only when badges are enabled,
                // DATA_UPDATE_ALL_NOTIFICATION resends it unconditionally, and other values do
                // nothing.
                int actionData = intent.getIntExtra("data_service", -1);
                switch (actionData) {
                    case MyConst.DATA_ENA_BADGES:
                        if (MyShare.enableBadges(MyServiceNotification.this)) {
                            sendAllNotification(arrCountNotification);
                        }
                        break;
                    case MyConst.DATA_UPDATE_ALL_NOTIFICATION:
                        sendAllNotification(arrCountNotification);
                        break;
                }
            }
        }
    };

    /**
     * Stores the list through MyShare, then broadcasts DATA_GET_ALL with no counts attached; a
     * null list skips the store but still broadcasts.
     */
    private void sendAllNotification(ArrayList<ItemCountNotification> arrCountNotification){
        Intent broadCast=new Intent("com.dranelio.launcherios.widget.change_notification");
        broadCast.putExtra("action_data",MyConst.DATA_GET_ALL);
        if(arrCountNotification!=null) {
            MyShare.putDataNotification(getApplicationContext(), arrCountNotification);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadCast);
    }

    // Recounts the active notifications of one package and broadcasts the new badge count if it changed
    private void updateNotification(String pkg) {
        // Any exception ends the recount silently, and no broadcast goes out after the step that
        // failed.
        try {
            StatusBarNotification[] arrNotification = getActiveNotifications();
            // A notification with number 0 adds one, and a nonzero number replaces the total if it
            // is larger: numbers 0, 0, 5 give 1, 2, then 5, while 5, 0, 0 give 5, 6, 7.
            int countNotification = 0;
            for (StatusBarNotification item : arrNotification) {
                String pkgItem = item.getPackageName();
                Notification notification = item.getNotification();
                if (pkgItem == null || notification == null || pkgItem.equals(getPackageName())
                        || !pkgItem.equals(pkg)) continue;
                int actualNumber = notification.number;
                if (actualNumber == 0) {
                    countNotification++;
                } else {
                    countNotification = Math.max(countNotification, actualNumber);
                }
            }
            boolean flagUpdate = true;
            boolean flagNoExists = true;
            // The matching entry is updated in place, and an unchanged count clears flagUpdate so
            // no broadcast is sent.
            for (ItemCountNotification item : arrCountNotification) {
                if (!item.pkg.equals(pkg)) continue;
                flagNoExists = false;
                if (item.count != countNotification) {
                    item.count = countNotification;
                } else {
                    flagUpdate = false;
                }
                if (item.count == 0) {
                    // The removal is followed at once by break, so iteration never continues over
                    // the modified list.
                    arrCountNotification.remove(item);
                }
                break;
            }
            // A new package is stored only with a nonzero count, but flagUpdate stays true, so a
            // count of 0 for an unknown package is still broadcast.
            if (flagNoExists && countNotification != 0) arrCountNotification.add(new ItemCountNotification(pkg, countNotification));
            if (flagUpdate) {
                Intent broadcastIntent = new Intent("com.dranelio.launcherios.widget.change_notification");
                broadcastIntent.putExtra("action_data", MyConst.DATA_CHANGE);
                broadcastIntent.putExtra("data_id_notification", countNotification);
                broadcastIntent.putExtra("data_pkg", pkg);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the whole list without broadcasting. A package's first notification starts its
     * entry, and later ones add one for number 0 and raise the count to any larger number; for
     * example, numbers 0 then 3 give 1, then 3.
     */
    private void updateNotificationBadger() {
        arrCountNotification.clear();
        try {
            StatusBarNotification[] arrNotification = getActiveNotifications();
            for (StatusBarNotification item : arrNotification) {
                String pkg = item.getPackageName();
                Notification notification = item.getNotification();
                if (pkg == null || notification == null || pkg.equals(getPackageName())) continue;
                int actualNumber = (notification.number);
                boolean addNew = true;
                for (ItemCountNotification itemCount : arrCountNotification) {
                    if (!itemCount.pkg.equals(pkg)) continue;
                    addNew = false;
                    if (actualNumber == 0) {
                        itemCount.count++;
                    }
                    if (itemCount.count < actualNumber) {
                        itemCount.count = actualNumber;
                    }
                    break;
                }
                // Applied only after the search, so an existing entry sees the raw 0 while a new
                // entry starts at 1.
                if (actualNumber == 0) actualNumber = 1;
                if (addNew) {
                    arrCountNotification.add(new ItemCountNotification(pkg, actualNumber));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the receiver is registered, so onReceive always finds a list.
        arrCountNotification = new ArrayList<>();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver,new IntentFilter("com.dranelio.launcherios.widget.action_notification"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // The rebuilt list is stored and announced only when a resend request reaches the
        // receiver.
        updateNotificationBadger();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        arrCountNotification.clear();
        sendAllNotification(arrCountNotification);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        String pkg = sbn.getPackageName();
        if (pkg == null) return;
        // While badges are disabled, posted notifications leave the list untouched.
        if (MyShare.enableBadges(MyServiceNotification.this)) {
            updateNotification(pkg);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        String pkg = sbn.getPackageName();
        if (pkg == null) return;
        // Removal runs the same recount as posting, which reads the package's active notifications
        // rather than sbn itself.
        if (MyShare.enableBadges(MyServiceNotification.this)) {
            updateNotification(pkg);
        }

    }
}

/*
 * Accepts a broadcast and ignores it, because onReceive has an empty body.
 */
package com.dranelio.launcherios.widget.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

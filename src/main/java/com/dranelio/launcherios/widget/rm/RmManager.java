package com.dranelio.launcherios.widget.rm;

import android.content.Context;

/**
 * Made at start for unpaid users. The config saying which ad network goes first is read only by
 * the rewarded-video manager, which is not built, so there is nothing to fetch here.
 */
public class RmManager {
    public RmManager(Context context) {
    }
}

package com.dranelio.launcherios.widget.rm;

import android.content.Context;

import com.dranelio.launcherios.widget.rm.utils.ItemFist;
import com.dranelio.launcherios.widget.rm.utils.RmSave;
import com.dranelio.launcherios.widget.rm.utils.RmUtils;
import com.dranelio.launcherios.widget.utils.ConstMy;
import com.google.gson.Gson;

/**
 * Made at start for unpaid users: fetches on a new thread the config saying which ad network goes
 * first (the JSON of an ItemFist) and stores it for RmSave.getGoogleFist. Only a body that parses
 * is stored; failures are swallowed and the previous config stays.
 */
public class RmManager {
    public RmManager(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String data = RmUtils.getTextWithUrl(ConstMy.FIST + ConstMy.KEY_LINK);
            try {
                if (new Gson().fromJson(data, ItemFist.class) != null) {
                    RmSave.putItemFist(app, data);
                }
            } catch (Exception ignored) {
            }
        }).start();
    }
}

/*
 * Loads the icon catalogue off the caller's thread: a worker reads icon.json from assets, Gson
 * parses it into groups, and each group's icons are joined into one list in file order. The list
 * goes back through a Handler, so onResult runs on the calling thread.
 */
package com.dranelio.launcherios.widget.widget.icon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.icon.item.ItemData;
import com.dranelio.launcherios.widget.widget.icon.item.ItemIcon;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetData {

    public static void getIconData(Context context, IconResult iconResult) {
        // Without a Looper argument, the Handler binds to the caller's Looper, so the call must
        // come from a thread that has one.
        Handler handler = new Handler(msg -> {
            ArrayList<ItemIcon> mData = (ArrayList<ItemIcon>) msg.obj;
            iconResult.onResult(mData);
            return true;
        });

        new Thread(() -> {
            String mString = OtherUtils.getTextInAssets(context, "icon.json");
            // An empty file or a null parse result posts nothing, so the callback never runs.
            if (!mString.isEmpty()) {
                Type listType = new TypeToken<ArrayList<ItemData>>() {
                }.getType();
                ArrayList<ItemData> mItemData = new Gson().fromJson(mString, listType);
                if (mItemData != null) {
                    ArrayList<ItemIcon> mData = new ArrayList<>();
                    for (ItemData i : mItemData) {
                        mData.addAll(i.icons);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = mData;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    public interface IconResult {
        void onResult(ArrayList<ItemIcon> mItemIcon);
    }
}

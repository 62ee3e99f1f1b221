/*
 * Callback that receives a finished list of ItemDownload entries, passed as anims.
 */
package com.dranelio.launcherios.widget.utils;

import com.dranelio.launcherios.widget.item.ItemDownload;

import java.util.ArrayList;

public interface AnimationItemResult {
    void onResultItem(ArrayList<ItemDownload> anims);
}

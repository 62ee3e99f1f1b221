/*
 * Maps an app string to a boolean using JSON-mapped lists: a match in g gives true, a match in i
 * gives false, and anything else, including null, gives adm.
 */
package com.dranelio.launcherios.widget.rm.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemFist {
    @SerializedName("adm")
    public boolean adm;
    @SerializedName("g")
    public ArrayList<String> g;
    @SerializedName("i")
    public ArrayList<String> i;


    /**
     * g is searched before i, so a string found in both lists gives true; null lists and null
     * entries are skipped.
     */
    public boolean googleFist(String app) {
        if (app == null) return adm;
        if (g != null && g.size() > 0) {
            for (String item : g) {
                if (item != null && item.equals(app)) {
                    return true;
                }
            }
        }
        if (i != null && i.size() > 0)
            for (String item : i) {
                if (item != null && item.equals(app)) {
                    return false;
                }
            }
        return adm;
    }
}

/*
 * Gson-mapped record of one saved item: an x/y position plus one slot for an app, one for a folder
 * and one for each widget type. Nothing here ties the slots together, so the code that reads a
 * record decides which filled slot applies. Object slots that are missing from the JSON stay null
 * after deserialization.
 */
package com.dranelio.launcherios.widget.database.item;

import com.google.gson.annotations.SerializedName;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetSystem;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetWeather;

public class ItemDataSave {
    /**
     * Position is stored as floats, and a key missing from the JSON leaves it at 0.
     */
    @SerializedName("x")
    public float x;

    @SerializedName("y")
    public float y;

    /**
     * The JSON key differs in case from the field name, so stored data follows the annotation
     * value rather than the field name. Changing any key string here stops data written with the
     * old key from being read back.
     */
    @SerializedName("ItemDataApp")
    public ItemDataApp itemDataApp;

    @SerializedName("ItemDataFolder")
    public ItemDataFolder itemDataFolder;

    @SerializedName("itemWidgetClock")
    public ItemWidgetClock itemWidgetClock;

    @SerializedName("itemWidgetColorClock")
    public ItemWidgetColorClock itemWidgetColorClock;

    @SerializedName("itemWidgetBattery")
    public ItemWidgetBattery itemWidgetBattery;

    @SerializedName("itemWidgetWeather")
    public ItemWidgetWeather itemWidgetWeather;

    @SerializedName("itemWidgetAnalog")
    public ItemWidgetAnalog itemWidgetAnalog;

    @SerializedName("itemWidgetCalendar")
    public ItemWidgetCalendar itemWidgetCalendar;

    @SerializedName("itemWidgetSystem")
    public ItemWidgetSystem itemWidgetSystem;

    @SerializedName("itemWidgetContact")
    public ItemWidgetContact itemWidgetContact;

    @SerializedName("itemWidgetPhoto")
    public ItemWidgetPhoto itemWidgetPhoto;

    @SerializedName("itemWidgetCountdown")
    public ItemWidgetCountdown itemWidgetCountdown;

    @SerializedName("itemWidgetDayCounter")
    public ItemWidgetDayCounter itemWidgetDayCounter;
}

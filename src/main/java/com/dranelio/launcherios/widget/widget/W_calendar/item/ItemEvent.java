/*
 * Holds one calendar event as immutable values, with Gson mapping each field to a JSON key through
 * @SerializedName. The description key is capitalised ("Description") while the other keys are
 * not, so JSON must use exactly that spelling.
 */
package com.dranelio.launcherios.widget.widget.W_calendar.item;

import com.google.gson.annotations.SerializedName;

public class ItemEvent {
    @SerializedName("title")
    private final String title;
    @SerializedName("Description")
    private final String Description;
    @SerializedName("startDate")
    private final long startDate;
    @SerializedName("endDate")
    private final long endDate;
    @SerializedName("allDay")
    private final int allDay;
    @SerializedName("color")
    private final int color;

    /**
     * Stores values as given, with no check that startDate is not after endDate.
     */
    public ItemEvent(String title, String Description, long startDate, long endDate, int allDay, int color) {
        this.title = title;
        this.Description = Description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.allDay = allDay;
        this.color = color;
    }

    public int getAllDay() {
        return allDay;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return Description;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }
}

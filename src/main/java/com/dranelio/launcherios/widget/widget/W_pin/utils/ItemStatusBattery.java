package com.dranelio.launcherios.widget.widget.W_pin.utils;

/**
 * Battery snapshot: isChange is true while charging or full, and per is the level in percent.
 */
public class ItemStatusBattery {
    private boolean isChange;
    private int per;

    public ItemStatusBattery(boolean isChange, int per) {
        this.isChange = isChange;
        this.per = per;
    }

    public int getPer() {
        return per;
    }

    public boolean isChange() {
        return isChange;
    }
}

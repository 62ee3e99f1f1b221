package com.dranelio.launcherios.widget.widget.W_pin.utils;

/**
 * Battery snapshot: isCharging is true while charging or full, and percent is the level.
 */
public class ItemStatusBattery {
    private boolean isCharging;
    private int percent;

    public ItemStatusBattery(boolean isCharging, int percent) {
        this.isCharging = isCharging;
        this.percent = percent;
    }

    public int getPer() {
        return percent;
    }

    public boolean isChange() {
        return isCharging;
    }
}

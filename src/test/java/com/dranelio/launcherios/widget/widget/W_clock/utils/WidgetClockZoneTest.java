package com.dranelio.launcherios.widget.widget.W_clock.utils;

import static org.junit.Assert.assertEquals;

import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The time a clock face shows for its city, and the offset written under it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetClockZoneTest {
    private static final long SUMMER = 1719835200000L; // 2024-07-01 12:00 UTC
    private static final long WINTER = 1705320000000L; // 2024-01-15 12:00 UTC
    private final TimeZone device = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(device);
    }

    private static int hourAt(ItemTimeShow city, long time) {
        Calendar calendar = UtilsClock.getCalendar(city);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    @Test
    public void cityTimeFollowsItsZoneWithSummerTime() {
        // The saved fixed offset (+0100) is winter time; the zone id gives summer time too.
        ItemTimeShow paris = new ItemTimeShow("FRA", "France", "Europe/Paris", "+0100", "Paris");
        assertEquals(1300, hourAt(paris, WINTER));
        assertEquals(1400, hourAt(paris, SUMMER));
        ItemTimeShow sydney = new ItemTimeShow("AUS", "Australia", "Australia/Sydney", "+1000", "Sydney");
        assertEquals(2300, hourAt(sydney, WINTER));
        assertEquals(2200, hourAt(sydney, SUMMER));
        // A zone the system does not know falls back to the saved offset.
        assertEquals(1730, hourAt(new ItemTimeShow("XXX", "Nowhere", "Mars/Base", "+0530", "Base"), SUMMER));
        // No city: the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals(800, hourAt(null, SUMMER));
    }

    @Test
    public void offsetIsFromTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        assertEquals("+7h", UtilsClock.offsetText(TimeZone.getTimeZone("GMT+09:00")));
        assertEquals("+3:30h", UtilsClock.offsetText(TimeZone.getTimeZone("GMT+05:30")));
        assertEquals("-5:30h", UtilsClock.offsetText(TimeZone.getTimeZone("GMT-03:30")));
        assertEquals("+0h", UtilsClock.offsetText(TimeZone.getTimeZone("GMT+02:00")));
    }
}

package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.CalendarContract;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.W_calendar.item.ItemEvent;
import com.dranelio.launcherios.widget.widget.W_calendar.utils.UtilsCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * W6 (and its editor, W-edit): the calendar widget shows the events of the day from the
 * calendar provider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetCardCalendarTest {

    private static final int ALL_DAY = 0xFF8E44AD, LATER = 0xFFE67E22, TOMORROW = 0xFF16A085, STARTED = 0xFF2C3E50;
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        WidgetCardProvider.install();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        WidgetCardProvider.uninstall();
    }

    /** A zone where it is now between 02:00 and 22:00, so "earlier" and "later today" both exist. */
    private static void dayZone() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(hour >= 2 && hour < 22 ? "GMT" : "GMT+04:00"));
    }

    /** Today (day 0), or another day, at the local time; or an all-day event (UTC midnight). */
    private static long at(int day, int hour, int minute, boolean allDay) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, day);
        Calendar out = Calendar.getInstance(allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        out.clear();
        out.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute);
        return out.getTimeInMillis();
    }

    private static void event(String title, long start, long end, boolean allDay, int color) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.DTEND, end);
        v.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        v.put(CalendarContract.Events.DISPLAY_COLOR, color);
        context().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    private static int count(Bitmap bm, int color, int x0, int x1) {
        int n = 0;
        for (int x = x0; x < x1; x++) for (int y = 0; y < bm.getHeight(); y++) if (bm.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void calendarWidget() throws Exception {
        dayZone();
        event("Holiday", at(0, 0, 0, true), at(1, 0, 0, true), true, ALL_DAY);
        event("Dinner", at(0, 23, 0, false), at(0, 23, 30, false), false, LATER);
        event("Dentist", at(1, 10, 0, false), at(1, 11, 0, false), false, TOMORROW);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        editMode(home);
        openPicker(home);

        // Calendar access refused: a toast, and no setup sheet.
        pick(home, R.string.calendar);
        answerPermission(home, false);
        assertEquals(home.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(sheet(home));

        // Allowed: the setup sheet opens on the 4x2 size, and the widget goes on the apps page.
        pick(home, R.string.calendar);
        answerPermission(home, true);
        add(home);
        ViewWidget widget = widgets(home).get(0);
        assertEquals(8, widget.getApps().getSizeView());

        // A tap in edit mode opens its editor: blue background, green for today, a preset
        // colour for the rest, another font.
        tap(widget);
        pickColor(home, 240);
        tab(home, R.string.today);
        pickColor(home, 120);
        tab(home, R.string.other);
        item(home, 3);
        tab(home, R.string.font);
        item(home, 0);
        change(home);
        done(home);

        Bitmap bm = drawn(widget);
        assertEquals(Color.BLUE, bm.getPixel(560, 20));
        // Today's events as coloured bars, all-day first; tomorrow's is not shown.
        assertEquals(ALL_DAY, bm.getPixel(45, 65));
        assertEquals(LATER, bm.getPixel(45, 168));
        assertEquals(0, count(bm, TOMORROW, 0, 590));
        // The month grid marks today in green; event titles use the preset colour.
        assertTrue(count(bm, Color.GREEN, 590, 1107) > 1000);
        assertTrue(count(bm, Color.parseColor("#FF3B30"), 60, 560) > 50);

        // Saved with the apps page, restored by the next home.
        ItemWidgetCalendar saved = savedOnAppPage(s -> s.itemWidgetCalendar.getColorToday() == Color.GREEN)
                .itemWidgetCalendar;
        assertEquals(Color.GREEN, saved.getColorToday());
        assertEquals(context().getAssets().list("fonts")[0], saved.getFont());
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        ViewWidget restored = widgets(again).get(0);
        assertEquals(Color.BLUE, drawn(restored).getPixel(560, 20));

        // A tap opens the calendar app at today.
        tap(restored);
        Intent next = Program.next(again);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(CalendarContract.AUTHORITY, next.getData().getAuthority());
    }

    private static ArrayList<String> titles() {
        ArrayList<String> out = new ArrayList<>();
        for (ItemEvent e : UtilsCalendar.getAllCalendar(context())) out.add(e.getTitle());
        return out;
    }

    @Test
    public void eventsOfTheDay() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_CALENDAR);
        // All-day events are stored at UTC midnight; in UTC today's starts at local midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        event("Yesterday", at(-1, 0, 0, true), at(0, 0, 0, true), true, ALL_DAY);
        event("Today", at(0, 0, 0, true), at(1, 0, 0, true), true, ALL_DAY);
        event("Tomorrow", at(1, 0, 0, true), at(2, 0, 0, true), true, ALL_DAY);
        assertEquals("[Today]", titles().toString());

        // Timed events: those still to come today, after the all-day ones, in start order.
        dayZone();
        context().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, null, null);
        event("Late", at(0, 23, 30, false), at(0, 23, 45, false), false, LATER);
        event("Started", at(0, 0, 30, false), at(0, 23, 50, false), false, STARTED);
        event("Evening", at(0, 22, 0, false), at(0, 22, 30, false), false, LATER);
        event("Next day", at(1, 0, 30, false), at(1, 1, 0, false), false, TOMORROW);
        event("Holiday", at(0, 0, 0, true), at(1, 0, 0, true), true, ALL_DAY);
        assertEquals("[Holiday, Evening, Late]", titles().toString());
    }
}

package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.view.page.PageWidgetView;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.W_daycounter.utils.UtilsDaysCounter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * W8: the day counter widget on the widget page, set up in its editor, and the arithmetic of the
 * days, months and years since its date.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetCardDayCounterTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dayCounterWidget() throws Exception {
        setPaid(true);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        PageWidgetView page = openPickerOnWidgetPage(home);
        pick(home, R.string.day_counter);
        sheet(home).imSetting.performClick();

        // The date picker ends today; then the time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -400);
        DatePickerDialog dates = openDate(home, editor(home).findViewById(5445));
        assertTrue(dates.isOutOfRange(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
        chooseDate(dates, start);
        chooseTime(home, 8, 15);
        editor(home).findViewById(5444).performClick();
        answerDialog("Since we first met in Paris!", R.string.save);
        // Style 1 shows two avatars, each picked from the gallery and cropped.
        tab(home, R.string.setting_style_option);
        item(home, 1);
        avatars(home).get(0).performClick();
        pickAndCrop(home, image("one", 500, 500, Color.CYAN));
        avatars(home).get(1).performClick();
        pickAndCrop(home, image("two", 500, 500, Color.MAGENTA));
        tab(home, R.string.icon);
        item(home, 2);
        tab(home, R.string.tv_color);
        item(home, 2);
        tab(home, R.string.bg_color);
        pickColor(home, 0);
        change(home);
        add(home);

        ViewWidget widget = page.getArrWidget().get(0);
        ItemWidgetDayCounter item = (ItemWidgetDayCounter) widget.getApps();
        assertEquals(Color.RED, drawn(widget).getPixel(400, 3));
        assertEquals("Since we first met in P", item.getContent());
        assertEquals(1, item.getStyle());
        assertEquals(Color.BLACK, item.getColorText());
        assertNotNull(item.getArrIcon());
        assertTrue(item.getAva1().endsWith(".jpg") && item.getAva2().endsWith(".jpg"));
        assertFalse(item.getAva1().equals(item.getAva2()));
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(item.getTime());
        assertEquals(start.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, set.get(Calendar.HOUR_OF_DAY));

        // Saved on the widget page at once; edited again there (a tap in edit mode), saved again.
        assertEquals(item.getTime(), savedWidgetPage().get(0).itemWidgetDayCounter.getTime());
        tap(widget);
        tab(home, R.string.tv_color);
        item(home, 1);
        change(home);
        assertEquals(Color.WHITE, item.getColorText());
        Program.waitUntil(() -> savedWidgetPage().get(0).itemWidgetDayCounter.getColorText() == Color.WHITE);
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        ViewWidget restored = find(decor(again), PageWidgetView.class).getArrWidget().get(0);
        assertEquals(item.getAva2(), ((ItemWidgetDayCounter) restored.getApps()).getAva2());
        assertEquals(Color.RED, drawn(restored).getPixel(400, 3));
    }

    /** Records the text the widget's renderer draws. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        static final List<String> TEXT = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            TEXT.add(text);
        }
    }

    /** The text the style draws for a counter started at the given time. */
    private static String text(int style, long start) {
        ItemWidgetDayCounter item = new ItemWidgetDayCounter(2, 2, "");
        item.setContent("");
        item.setTime(start);
        TextCanvas.TEXT.clear();
        UtilsDaysCounter.getBmDayCounter(context(), 16, style, item);
        TextCanvas.TEXT.remove("");
        return TextCanvas.TEXT.toString();
    }

    private static long daysAgo(int days, int hours) {
        return System.currentTimeMillis() - days * 86400000L - hours * 3600000L;
    }

    /** Today's date this many days back, at 00:00 local time. */
    private static long dateAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String count(int n, String unit) {
        return n + " " + unit + (n > 1 ? "s" : "");
    }

    @Test
    @Config(shadows = TextCanvas.class)
    public void daysSince() {
        // Whole days passed (24-hour blocks); a start still to come counts 0.
        assertEquals("[1, Day]", text(0, daysAgo(1, 12)));
        assertEquals("[30, Days]", text(0, daysAgo(30, 5)));
        assertEquals("[0, Day]", text(0, daysAgo(-2, 0)));

        // Years, months and days: the days passed laid from a 1st of January on (months of 31,
        // 28, 31... days): 59 days are 2 months, 400 days 1 year 1 month 4 days.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("[0 year, 2 months, 0 day]", text(2, dateAgo(59)));
        assertEquals("[1 year, 1 month, 4 days]", text(2, dateAgo(400)));
        assertEquals("[13 months, 4 days]", text(3, dateAgo(400)));

        // The same west of Greenwich, and across a change of summer time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals("[0 year, 0 month, 0 day]", text(2, dateAgo(0)));
        TimeZone ny = TimeZone.getDefault();
        int days = 1;
        while (ny.getOffset(dateAgo(days)) == ny.getOffset(dateAgo(0))) days++;
        LocalDate since = LocalDate.of(1970, 1, 1).plusDays(days);
        assertEquals("[" + count(since.getMonthValue() - 1, "month") + ", "
                + count(since.getDayOfMonth() - 1, "day") + "]", text(3, dateAgo(days)));

        // Style 8 counts the same way: its date, then months, years and days in columns.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        text(8, dateAgo(0));
        assertEquals("[0, month, 0, year, 0, day, 0 day since]", TextCanvas.TEXT.subList(1, TextCanvas.TEXT.size()).toString());
    }
}

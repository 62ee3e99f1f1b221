package com.dranelio.launcherios.widget.widget;

import static com.dranelio.launcherios.widget.widget.WidgetCardHome.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dranelio.launcherios.widget.HomeActivity;
import com.dranelio.launcherios.widget.Program;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.dialog.DialogUpdateWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.widget.W_countdown.utils.UtilsCountdown;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * W7 and the premium gate (G3): the countdown widget, set up in its editor (date from tomorrow on,
 * then time; text; avatar; style; icon; colours; fonts), added by a paying user and restored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetCardCountdownTest {

    @Test
    public void countdownWidget() throws Exception {
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        editMode(home);
        openPicker(home);
        pick(home, R.string.countdown);

        // Unpaid: "Add" offers the premium upgrade and adds nothing.
        add(home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUpdateWidget);
        assertTrue(widgets(home).isEmpty());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.cancel));
        setPaid(true);

        // The gear opens the editor. The date picker starts tomorrow; then the time picker.
        sheet(home).imSetting.performClick();
        Program.idle(1000);
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_YEAR, 40);
        DatePickerDialog dates = openDate(home, editor(home).findViewById(5445));
        assertTrue(dates.isOutOfRange(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
        assertFalse(dates.isOutOfRange(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH)));
        chooseDate(dates, target);
        chooseTime(home, 14, 30);
        // The text is cut to 23 characters.
        editor(home).findViewById(5444).performClick();
        Program.idle(500);
        answerDialog("Summer holidays in the mountains", R.string.save);
        // Style 2 draws an avatar: picked from the gallery and cropped.
        tab(home, R.string.setting_style_option);
        item(home, 2);
        avatars(home).get(0).performClick();
        pickAndCrop(home, image("face", 900, 700, Color.YELLOW));
        tab(home, R.string.icon);
        item(home, 1);
        tab(home, R.string.bg_color);
        pickColor(home, 240);
        tab(home, R.string.font_2);
        item(home, 1);
        change(home);
        add(home);

        ViewWidget widget = widgets(home).get(0);
        ItemWidgetCountdown item = (ItemWidgetCountdown) widget.getApps();
        assertEquals(Color.BLUE, drawn(widget).getPixel(400, 5));
        assertEquals("Summer holidays in the ", item.getContent());
        assertEquals(2, item.getStyle());
        assertNotNull(item.getArrIcon());
        assertEquals(context().getAssets().list("fonts")[1], item.getFont1());
        assertEquals(400, BitmapFactory.decodeFile(item.getAva1()).getWidth());
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(item.getTime());
        assertEquals(target.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
        assertEquals(14, set.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, set.get(Calendar.MINUTE));

        // Saved when leaving edit mode, restored by the next home.
        done(home);
        assertEquals("Summer holidays in the ",
                savedOnAppPage(s -> s.itemWidgetCountdown != null).itemWidgetCountdown.getContent());
        controller.pause().stop().destroy();
        HomeActivity again = launch().get();
        ViewWidget restored = widgets(again).get(0);
        assertEquals(item.getTime(), ((ItemWidgetCountdown) restored.getApps()).getTime());
        assertEquals(Color.BLUE, drawn(restored).getPixel(400, 5));
    }

    private static String left(long ms) {
        return java.util.Arrays.toString(UtilsCountdown.getTimeDiff(System.currentTimeMillis() + ms));
    }

    private static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    @Test
    public void timeLeft() {
        // {years, months, days, hours, minutes}; seconds are dropped, a past target is all zero.
        assertEquals("[0, 0, 1, 5, 7]", left(DAY + 5 * HOUR + 7 * MIN + 30000));
        assertEquals("[0, 0, 0, 0, 0]", left(50000));
        assertEquals("[0, 0, 0, 0, 0]", left(-DAY));
        // Days beyond a month are laid from a 1st of January on: 40 days are 1 month 9 days.
        assertEquals("[0, 1, 9, 2, 0]", left(40 * DAY + 2 * HOUR + 30000));
        // Whole years are 365 days; only the days left over make months and days.
        assertEquals("[1, 1, 4, 0, 0]", left(400 * DAY + 30000));
        assertEquals("[3, 0, 0, 2, 0]", left(3 * 365 * DAY + 2 * HOUR + 30000));

        // A target set on the clock beyond a change of summer time: the hours left are real
        // hours, so the shift shows (23 left for a lost hour, 1 for a gained one).
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
            ZonedDateTime now = ZonedDateTime.now();
            ZoneOffsetTransition change = now.getZone().getRules().nextTransition(now.toInstant());
            ZonedDateTime target = now.plusDays(ChronoUnit.DAYS.between(now.toLocalDate(),
                    change.getDateTimeAfter().toLocalDate()) + 2).plusSeconds(30);
            int[] diff = UtilsCountdown.getTimeDiff(target.toInstant().toEpochMilli());
            assertEquals(change.isGap() ? 23 : 1, diff[3]);
            assertEquals(0, diff[4]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

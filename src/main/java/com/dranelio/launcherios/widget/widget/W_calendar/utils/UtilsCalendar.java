/*
 * Renders three calendar widget bitmaps from the device's events for the current day.
 * getAllCalendar queries the calendar provider only when READ_CALENDAR is granted, keeps all-day
 * and upcoming events, and sorts them. Each getBmCalendar builder takes that list, or fetches it
 * when passed null. It paints the background with drawBg, stacks event rows with canvasEvent until
 * space runs out, ends with a canvasOtherEvent summary line, and clips the corners with a rounded
 * mask. One Paint is shared across the helper calls for a bitmap, so every helper sets its own
 * style, size and color before drawing.
 */
package com.dranelio.launcherios.widget.widget.W_calendar.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_calendar.item.ItemEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class UtilsCalendar {
    /**
     * Opacity out of 255 (about 53%) used for secondary text: event times, the other-events line,
     * the no-event message and the weekend columns of the month grid. It is always applied after
     * setColor, because setColor replaces the alpha.
     */
    private static final int alpha = 135;

    /**
     * Draws one event row with its top at y and returns the row height, which callers add to their
     * y cursor. lengText is the title character limit; callers pass 18 or 27.
     */
    private static int canvasEvent(Context context, Canvas canvas, Paint paint, int y, ItemEvent event, int lengText, ItemWidgetCalendar itemW) {
        int height;
        // Timed events need a second line for the time range at y + 102, so they take 110 px.
        // All-day events (getAllDay() == 1) show only the title in 50 px.
        if (event.getAllDay() != 1) {
            height = 110;
        } else height = 50;
        paint.setStyle(Paint.Style.STROKE);
        //сглаживание
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStrokeWidth(14);
        paint.setColor(event.getColor());

        int paddingLeft = 45;
        int strokeWidth = 0;

        // Colored bar in the event's display color at x = 45, spanning the row. Round caps on a 14
        // px stroke extend it 7 px past both ends.
        canvas.drawLine(paddingLeft, (float) y, paddingLeft, (float) y + height, paint);

        // strokeWidth is 0, so the text starts at x = 65, 20 px right of the bar.
        int paddingLeftText = paddingLeft + strokeWidth + 20;


        String titleEvent = event.getTitle();
        if (titleEvent == null || titleEvent.isEmpty()) {
            titleEvent = context.getString(R.string.new_event);
        }
        // The truncated title is lengText + 1 characters long. For example, a 25-character title
        // with limit 18 becomes its first 16 characters plus "...", which is 19 characters.
        if (titleEvent.length() > lengText) {
            titleEvent = titleEvent.substring(0, lengText - 2) + "...";
        }
        // Resets the 14 px bar width, otherwise the FILL_AND_STROKE title would get a thick
        // outline.
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(43);
        paint.setColor(itemW.getColorOther());
        canvas.drawText(titleEvent, paddingLeftText, y + 42, paint);
        if (height == 110) {
            Calendar cal;
            StringBuilder builder = new StringBuilder();
            cal = Calendar.getInstance();
            cal.setTimeInMillis(event.getStartDate());
            // Start time as hour:minute from the 24-hour HOUR_OF_DAY field, each part formatted by
            // OtherUtils.setNum.
            builder.append(OtherUtils.setNum(cal.get(Calendar.HOUR_OF_DAY))).append(":").append(OtherUtils.setNum(cal.get(Calendar.MINUTE)));
            // The end time is added only when it is strictly later than the start, so a
            // zero-length event shows a single time.
            if (event.getEndDate() > event.getStartDate()) {
                builder.append(" - ");
                cal.setTimeInMillis(event.getEndDate());
                builder.append(OtherUtils.setNum(cal.get(Calendar.HOUR_OF_DAY))).append(":").append(OtherUtils.setNum(cal.get(Calendar.MINUTE)));
            }
            paint.setTextSize(40);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(alpha);
            canvas.drawText(builder.toString(), paddingLeftText, y + 102, paint);
        }
        return height;
    }

    /**
     * Draws the summary row "count other_event" at y, with a fixed-color 40 px bar in the same
     * position as an event bar. Callers pass the number of events they did not draw.
     */
    private static void canvasOtherEvent(Context context, Canvas canvas, Paint paint, int count,
                                         int y, ItemWidgetCalendar itemW) {
        int height = 40;
        paint.setStyle(Paint.Style.STROKE);
        //сглаживание
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStrokeWidth(14);
        paint.setColor(Color.parseColor("#9fe1e7"));

        int paddingLeft = 45;
        int strokeWidth = 0;

        canvas.drawLine(paddingLeft, (float) y, paddingLeft, (float) y + height, paint);

        int paddingLeftText = paddingLeft + strokeWidth + 20;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(38);
        paint.setColor(itemW.getColorOther());
        paint.setAlpha(alpha);
        canvas.drawText(count + " " + context.getString(R.string.other_event), paddingLeftText, y + 36, paint);
    }

    /**
     * Before Android M, permissions are granted at install time, so only M and later need the
     * runtime check.
     */
    public static boolean checkPer(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fills the whole canvas. A null itemW gets a fixed translucent white. Otherwise the image at
     * getImBg() is used when it decodes, and the three configured colors are used when it doesn't.
     */
    private static void drawBg(Canvas canvas, int widthBg, int heightBg, Paint paint, ItemWidgetCalendar itemW) {
        Bitmap bitmap = null;
        if (itemW != null) {
            // BitmapFactory.decodeFile returns null for an unreadable or undecodable file, which
            // falls through to the color background.
            if (itemW.getImBg() != null && !itemW.getImBg().isEmpty())
                bitmap = BitmapFactory.decodeFile(itemW.getImBg());

            if (bitmap != null) {
                // The image is stretched to widthBg by heightBg without keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, widthBg, heightBg), null);
            } else {
                OtherUtils.paintBgColor(canvas, widthBg, heightBg, itemW.getColor1(),
                        itemW.getColor2(), itemW.getColor3(), paint);
            }
        } else canvas.drawColor(Color.parseColor("#eeffffff"));
    }

    /**
     * Returns an empty list, never null, when permission is missing, the query yields no cursor,
     * or no event passes the filter.
     */
    public static ArrayList<ItemEvent> getAllCalendar(Context context) {
        ArrayList<ItemEvent> modelEventArrayList = new ArrayList<>();
        if (checkPer(context)) {
            String DTSTART = CalendarContract.Events.DTSTART;
            String DTEND = CalendarContract.Events.DTEND;
            String allDay = CalendarContract.Events.ALL_DAY;
            String titleEvent = CalendarContract.Events.TITLE;
            String descriptionEvent = CalendarContract.Events.DESCRIPTION;
            String displayColor = CalendarContract.Events.DISPLAY_COLOR;
            Calendar startTimeEvents = Calendar.getInstance();
            // Устанавливаем время на начало дня
            startTimeEvents.set(Calendar.HOUR_OF_DAY, 0);
            startTimeEvents.set(Calendar.MINUTE, 0);
            startTimeEvents.set(Calendar.SECOND, 0);
            startTimeEvents.set(Calendar.MILLISECOND, 0);
            // min is local midnight of the current day.
            long min = startTimeEvents.getTimeInMillis();
            // Прибавляем почти сутки
            startTimeEvents.add(Calendar.MILLISECOND, 86300000);
            long max = startTimeEvents.getTimeInMillis();

            // Filters on start time only: an event that began yesterday and runs into today is not
            // returned.
            String queryCalendar = "(( " + DTSTART + " >= " + min + " ) AND ( " + DTSTART + " <= " + max + " ))";
            // The cursor reads below use fixed indexes 0 to 5, so they depend on this column
            // order.
            String[] projectionCalendar = new String[]{
                    titleEvent, descriptionEvent, DTSTART, DTEND, allDay, displayColor};
            Uri uri = CalendarContract.Events.CONTENT_URI;
            Cursor cursorCalendar = context.getContentResolver().query(uri, projectionCalendar, queryCalendar, null, null);
            if (cursorCalendar != null) {
                if (cursorCalendar.getCount() > 0) {
                    // moveToFirst is safe only because getCount() > 0 was checked. The do/while
                    // then visits each row exactly once.
                    cursorCalendar.moveToFirst();
                    do {
                        int c = 0;
                        String title = cursorCalendar.getString(c);
                        c++;
                        String description = cursorCalendar.getString(c);
                        c++;
                        long st = cursorCalendar.getLong(c);
                        c++;
                        long en = cursorCalendar.getLong(c);
                        c++;
                        int all_day = cursorCalendar.getInt(c);
                        c++;
                        int displayClr = cursorCalendar.getInt(c);
                        // Keeps every all-day event, but a timed event only if it has not started
                        // yet. An event already in progress is dropped.
                        if (all_day == 1 || st >= System.currentTimeMillis()) {
                            modelEventArrayList.add(new ItemEvent(title, description, st, en, all_day, displayClr));
                        }
                    } while (cursorCalendar.moveToNext());
                }
                cursorCalendar.close();
            }
            if (modelEventArrayList.size() > 0) {
                // All-day events first, then by start time
                Collections.sort(modelEventArrayList, (first, second) -> {
                    if (second.getAllDay() != first.getAllDay()) {
                        return second.getAllDay() - first.getAllDay();
                    }
                    // All start times lie within the 86,300,000 ms window, so the difference fits
                    // in an int before the cast.
                    return (int) (first.getStartDate() - second.getStartDate());
                });
            }
        }
        return modelEventArrayList;
    }



    /**
     * Square 512 x 512 widget: weekday name and day number on top, then at most two event rows
     * plus a summary line.
     */
    public static Bitmap getBmCalendar1(Context context, ArrayList<ItemEvent> modelEventArrayList,
                                        ItemWidgetCalendar itemW) {
        Calendar calendar = Calendar.getInstance();
        String nameDay = getToDay(context, calendar).toUpperCase();
        String numDay = calendar.get(Calendar.DAY_OF_MONTH) + "";

        // A null list triggers a fresh query. Any exception from it, for example from the
        // provider, leaves an empty list, so the no-event text is drawn.
        if (modelEventArrayList == null) {
            try {
                modelEventArrayList = getAllCalendar(context);
            } catch (Exception e) {
                modelEventArrayList = new ArrayList<>();
            }
        }

        Bitmap mutableBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (itemW.getFont() != null && !itemW.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemW.getFont()));
        drawBg(canvas, 512, 512, paint, itemW);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //сглаживание
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7F);

        int paddingLeft = 45;

        paint.setColor(itemW.getColorToday());
        paint.setTextSize(43);
        // Header: uppercase weekday at baseline 90 in the today color, then the day of the month
        // at size 113, baseline 200.
        canvas.drawText(nameDay, paddingLeft, 90, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(itemW.getColorOther());
        paint.setTextSize(113);
        canvas.drawText(numDay, paddingLeft, 200, paint);

        if (modelEventArrayList.size() == 0) {
            paint.setTextSize(43);
            paint.setColor(itemW.getColorOther());
            paint.setAlpha(alpha);
            canvas.drawText(context.getString(R.string.no_event), paddingLeft, 350, paint);
            canvas.drawText(context.getString(R.string.today).toLowerCase(), paddingLeft, 400, paint);
        } else {
            // The first event is drawn at 270, then margTop = 270 + height + 20. That gives 340
            // after an all-day event (50) and 400 after a timed one (110). Only the second loop
            // pass does further drawing, and it always ends with break.
            int margTop = 270;
            int sizeAll;
            for (int i = 0; i < modelEventArrayList.size(); i++) {
                if (i == 0) {
                    margTop = margTop + canvasEvent(context, canvas, paint, margTop, modelEventArrayList.get(i), 18, itemW) + 20;
                } else {
                    sizeAll = modelEventArrayList.size();
                    boolean allDay = modelEventArrayList.get(i).getAllDay() == 1;
                    // 340 means the first event was all-day. When the second is all-day too, it
                    // fits at 350, and margTop becomes 340 + 50 + 40 = 430. The summary then
                    // counts the remaining size - 2 events.
                    if (margTop == 340 && allDay) {
                        margTop = margTop + canvasEvent(context, canvas, paint, margTop + 10, modelEventArrayList.get(i), 18, itemW) + 40;
                        if (sizeAll > 2)
                            canvasOtherEvent(context, canvas, paint, sizeAll - 2, margTop, itemW);
                        break;
                    }
                    // Otherwise only the first event is shown, and the summary at 370 or 430
                    // counts size - 1. With a single event the loop ends before this, so no
                    // summary is drawn.
                    canvasOtherEvent(context, canvas, paint, sizeAll - 1, margTop + 30, itemW);
                    break;
                }
            }
        }

        // Full opacity so the mask's rounded rectangle is opaque. Only the mask's alpha matters
        // for DST_IN.
        paint.setAlpha(255);
        Bitmap output = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // Integer division: 512 / 10 gives a corner radius of 51 px.
        float ww = output.getHeight() / 10;
        Canvas maskCanvas = new Canvas(output);
        maskCanvas.drawRoundRect(0, 0, output.getWidth(), output.getHeight(), ww, ww, paint);
        // DST_IN keeps the widget pixels only where the mask is opaque, so the corners outside the
        // rounded rectangle become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(output, 0, 0, paint);
        paint.setXfermode(null);
        return mutableBitmap;
    }

    /**
     * Wide 1107 x 512 widget: today's events in the left part and a grid of the current month
     * starting at x = 595.
     */
    public static Bitmap getBmCalendar2(Context context, ArrayList<ItemEvent> modelEventArrayList,
                                        ItemWidgetCalendar itemW) {
        if (modelEventArrayList == null) {
            modelEventArrayList = getAllCalendar(context);
        }
        Bitmap mutableBitmap = Bitmap.createBitmap(1107, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBg(canvas, 1107, 512, paint, itemW);

        if (itemW.getFont() != null && !itemW.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemW.getFont()));

        int paddingLeft = 45;
        if (modelEventArrayList.size() == 0) {
            paint.setTextSize(43);
            paint.setColor(itemW.getColorOther());
            paint.setAlpha(alpha);
            canvas.drawText(context.getString(R.string.no_event), paddingLeft, 256, paint);
            canvas.drawText(context.getString(R.string.today).toLowerCase(), paddingLeft, 305, paint);
        } else {
            // Each row adds height + 23. Timed events go 40 → 173 → 306 → 439. Past 330, the next
            // timed event is replaced by a summary of the size - i events left, so four timed
            // events show three rows and "1".
            int margTop = 40;
            for (int i = 0; i < modelEventArrayList.size(); i++) {
                int add;
                if (margTop > 330) {
                    // All-day events past 330 are still drawn rather than summarized. Since they
                    // are sorted first, this happens only when many all-day events fill the
                    // column.
                    if (modelEventArrayList.get(i).getAllDay() != 1) {
                        canvasOtherEvent(context, canvas, paint, modelEventArrayList.size() - i, margTop, itemW);
                        break;
                    } else add = canvasEvent(context, canvas, paint, margTop, modelEventArrayList.get(i), 18, itemW);
                } else add = canvasEvent(context, canvas, paint, margTop, modelEventArrayList.get(i), 18, itemW);
                margTop = margTop + add + 23;
            }
        }

        Calendar calendar = Calendar.getInstance();
        paint.setColor(itemW.getColorToday());
        paint.setTextSize(43);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //сглаживание
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7F);
        // Month name as a header over the grid. Each grid column is 72 px wide.
        int marginLeftText = 595;
        canvas.drawText(monthToString(context, calendar.get(Calendar.MONTH)).toUpperCase(), marginLeftText, 90, paint);
        paint.setTextSize(36);
        int width = 72;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // Moves the calendar to the 1st of the month. From here on it is advanced one day per
        // drawn cell, so the grid walks the month in order.
        calendar.set(Calendar.DATE, 1);
        int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK);//1-вс
        // Row pitch for the default 42 cells (6 rows). The 5-row case widens it to 72 and the
        // 7-row case narrows it to 56. That puts the last baseline at 450, 468 or 482 px, all
        // inside the 512 px height.
        int step = 63;
        int size;
        // The cell count includes the header row. 35 is the header plus 4 weeks, enough only for a
        // 28-day February that starts on Monday. 49 is the header plus 6 weeks, for 31-day months
        // whose 1st falls on Saturday or Sunday and 30-day months whose 1st falls on Sunday.
        // Otherwise 42 is the header plus 5 weeks.
        if (dayofWeek == Calendar.MONDAY && month == Calendar.FEBRUARY
                && calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 28) {
            size = 35;
            step = 72;
        } else {
            // && binds tighter than ||, so this reads as (Saturday or Sunday start in a 31-day
            // month) or (Sunday start in a 30-day month).
            if ((dayofWeek == Calendar.SUNDAY || dayofWeek == Calendar.SATURDAY) &&
                    (month == Calendar.JANUARY || month == Calendar.MARCH || month == Calendar.MAY || month == Calendar.JULY ||
                            month == Calendar.AUGUST || month == Calendar.OCTOBER || month == Calendar.DECEMBER)
                    || dayofWeek == Calendar.SUNDAY && calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 30) {
                step = 56;
                size = 49;
            } else {
                size = 42;
            }
        }
        int cell = 0;
        int row = 0;
        boolean monthStarted = false;
        // cell is an index from 0 to size - 1. The column is index % 7 with Monday in column 0,
        // and row counts rows from 1, so the first row holds the weekday letters.
        while (cell < size) {
            paint.setColor(itemW.getColorOther());
            int currentColumn = cell % 7;
            // Columns 5 and 6 are Saturday and Sunday, dimmed with alpha. The next setColor at the
            // top of the loop restores full opacity.
            if (currentColumn == 5 || currentColumn == 6) {
                paint.setAlpha(alpha);
            } else paint.setAlpha(255);
            if (currentColumn == 0) row++;
            // For example, with step 63 the header row (row 1) sits at baseline 153 and the sixth
            // row at 468.
            int y = 90 + step * row;
            int x = marginLeftText + width * currentColumn;
            String cellText = "";
            int isCurrentDay = 0;
            if (row == 1) {
                cellText = numToDay(cell);
            } else if (!monthStarted) {
                // Cells before the 1st stay blank until the column's weekday matches the weekday
                // of the 1st. For example, a month starting on Wednesday leaves columns 0 and 1
                // empty and puts 1 in column 2.
                int weekday = getMonth(currentColumn);
                if (dayofWeek == weekday) {
                    int numDay = calendar.get(Calendar.DAY_OF_MONTH);
                    if (numDay == day) isCurrentDay = 1;
                    cellText = numDay + "";
                    monthStarted = true;
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                // Once the calendar rolls into the next month, the remaining cells stay blank.
                if (month == calendar.get(Calendar.MONTH)) {
                    int numDay = calendar.get(Calendar.DAY_OF_MONTH);
                    if (numDay == day) isCurrentDay = 1;
                    cellText = numDay + "";
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            if (!cellText.isEmpty()) {
                // Today gets a filled circle of radius 34 centered near the digits, with white
                // text. The style stays FILL for later cells, and their color is reset at the next
                // iteration.
                if (isCurrentDay != 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(itemW.getColorToday());
                    canvas.drawCircle(x + 20, y - 12, 34, paint);
                    paint.setColor(Color.WHITE);
                }
                // Single-digit days move 10 px right so they sit roughly centered in the space two
                // digits occupy.
                if (cellText.length() == 1) x += 10;
                canvas.drawText(cellText, x, y, paint);
            }
            cell++;
        }
        paint.setAlpha(255);
        Bitmap output = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // 512 / 10 with integer division gives a 51 px radius, the same as the square widget.
        float ww = output.getHeight() / 10;
        Canvas maskCanvas = new Canvas(output);
        maskCanvas.drawRoundRect(0, 0, output.getWidth(), output.getHeight(), ww, ww, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(output, 0, 0, paint);
        paint.setXfermode(null);
        return mutableBitmap;
    }

    /**
     * Large 800 x 800 widget: a "weekday, day month" header and today's events with a 27-character
     * title limit, laid out below it.
     */
    public static Bitmap getBmCalendar3(Context context, ArrayList<ItemEvent> modelEventArrayList,
                                        ItemWidgetCalendar itemW) {
        Calendar calendar = Calendar.getInstance();
        String s = getToDay(context, calendar);
        String text = s + ", " + calendar.get(Calendar.DAY_OF_MONTH) + " " + monthToString(context, calendar.get(Calendar.MONTH));

        if (modelEventArrayList == null) {
            modelEventArrayList = getAllCalendar(context);
        }


        Bitmap mutableBitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        drawBg(canvas, 800, 800, paint, itemW);

        if (itemW.getFont() != null && !itemW.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemW.getFont()));

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //сглаживание
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7F);

        int paddingLeft = 45;
        paint.setColor(itemW.getColorToday());
        paint.setTextSize(45);
        canvas.drawText(text, paddingLeft, 90, paint);

        if (modelEventArrayList.size() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(43);
            paint.setColor(itemW.getColorOther());
            paint.setAlpha(alpha);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centered alignment makes x = 400 the horizontal midpoint of the 800 px canvas.
            canvas.drawText(context.getString(R.string.no_event_full), 400, 420, paint);
        } else {
            // Each row adds height + 32. Timed events go 140 → 282 → 424 → 566 → 708. The fifth
            // timed event is at or past 630, so it becomes a summary of the size - 4 remaining
            // events.
            int margTop = 140;
            for (int i = 0; i < modelEventArrayList.size(); i++) {
                int add;
                if (margTop < 630) {
                    add = canvasEvent(context, canvas, paint, margTop, modelEventArrayList.get(i), 27, itemW);
                } else {
                    if (modelEventArrayList.get(i).getAllDay() != 1) {
                        canvasOtherEvent(context, canvas, paint, modelEventArrayList.size() - i, margTop, itemW);
                        break;
                    } else add = canvasEvent(context, canvas, paint, margTop, modelEventArrayList.get(i), 27, itemW);
                }
                margTop += add + 32;
            }
        }

        paint.setAlpha(255);
        Bitmap output = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // Fixed corner radius of 51.2 px, not derived from the 800 px bitmap size.
        float w = 51.2F;
        Canvas canvas1 = new Canvas(output);
        canvas1.drawRoundRect(0, 0, output.getWidth(), output.getHeight(), w, w, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(output, 0, 0, paint);
        paint.setXfermode(null);
        return mutableBitmap;
    }

    /**
     * Maps a grid column (0 = Monday to 6 = Sunday) to the matching Calendar weekday constant, for
     * comparison with DAY_OF_WEEK.
     */
    public static int getMonth(int i) {
        int weekday;
        switch (i) {
            case (0):
                weekday = Calendar.MONDAY;
                break;
            case (1):
                weekday = Calendar.TUESDAY;
                break;
            case (2):
                weekday = Calendar.WEDNESDAY;
                break;
            case (3):
                weekday = Calendar.THURSDAY;
                break;
            case (4):
                weekday = Calendar.FRIDAY;
                break;
            case (5):
                weekday = Calendar.SATURDAY;
                break;
            case (6):
                weekday = Calendar.SUNDAY;
                break;
            default:
                // 1 equals Calendar.SUNDAY, so out-of-range columns behave like column 6.
                weekday = 1;
        }
        return weekday;
    }

    /**
     * Localized name of the calendar's current weekday. The default branch handles Sunday.
     */
    private static String getToDay(Context context, Calendar calendar) {
        String tDa;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                tDa = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                tDa = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                tDa = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                tDa = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                tDa = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                tDa = context.getString(R.string.saturday);
                break;
            default:
                tDa = context.getString(R.string.sunday);
                break;
        }
        return tDa;
    }

    /**
     * Localized full name for a Calendar month index (0 to 11). Index 11 and any out-of-range
     * value give December.
     */
    public static String monthToString(Context context, int month) {
        String name;
        switch (month) {
            case Calendar.JANUARY:
                name = context.getResources().getString(R.string.full_january);
                break;
            case Calendar.FEBRUARY:
                name = context.getResources().getString(R.string.full_february);
                break;
            case Calendar.MARCH:
                name = context.getResources().getString(R.string.full_march);
                break;
            case Calendar.APRIL:
                name = context.getResources().getString(R.string.full_april);
                break;
            case Calendar.MAY:
                name = context.getResources().getString(R.string.full_may);
                break;
            case Calendar.JUNE:
                name = context.getResources().getString(R.string.full_june);
                break;
            case Calendar.JULY:
                name = context.getResources().getString(R.string.full_july);
                break;
            case Calendar.AUGUST:
                name = context.getResources().getString(R.string.full_august);
                break;
            case Calendar.SEPTEMBER:
                name = context.getResources().getString(R.string.full_september);
                break;
            case Calendar.OCTOBER:
                name = context.getResources().getString(R.string.full_october);
                break;
            case Calendar.NOVEMBER:
                name = context.getResources().getString(R.string.full_november);
                break;
            default:
                name = context.getResources().getString(R.string.full_december);
                break;
        }
        return name;
    }

    /**
     * Header letter for grid columns 0 to 6, Monday first. Columns 5, 6 and any other value give
     * "S".
     */
    public static String numToDay(int i) {
        String name;
        switch (i) {
            case 0:
                name = "M";
                break;
            case 1:
                name = "T";
                break;
            case 2:
                name = "W";
                break;
            case 3:
                name = "T";
                break;
            case 4:
                name = "F";
                break;
            default:
                name = "S";
                break;
        }
        return name;
    }
}

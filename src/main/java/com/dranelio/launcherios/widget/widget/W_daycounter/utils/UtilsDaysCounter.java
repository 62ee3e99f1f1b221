/*
 * Renders a day-counter widget as a Bitmap. getBmDayCounter makes a canvas 800 px wide and 377 px
 * tall for layout 8, or 800 px tall otherwise. It paints the background image or colours, loads
 * the font, icon and title, and turns the item's start time into a whole-day count. It then hands
 * the canvas to one of twelve style methods chosen by the style number, each drawing text, avatars
 * and icons at fixed coordinates for the square or strip size; styles 2, 3 and 8 split the time
 * since the start into years, months and days. One Paint passes through every text helper, and
 * they change its size, alignment and alpha without restoring them, so the order of calls within a
 * style decides how each part looks, and a round-rect mask trims the corners last.
 */
package com.dranelio.launcherios.widget.widget.W_daycounter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.utils.VectorDrawableCreator;
import com.dranelio.launcherios.widget.widget.W_countdown.utils.UtilsCountdown;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds no fields; every method is static and works only on the Canvas, Paint and item passed in,
 * so separate renders share no state.
 */
public class UtilsDaysCounter {


    /**
     * draw content style 0
     */
    private static void drawContent1(Canvas canvas, Paint paint, Drawable drawable, String title, String days, int type) {

        // Layout 8 is the 800x377 strip and every other value is the 800x800 square; only the
        // coordinates and sizes differ between the two branches.
        if (type != 8) {
            UtilsCountdown.drawDrawable(canvas, paint, drawable, 400, 85);
            // check is true here, so drawDays raises the Day/Days label toward the top of the
            // digits instead of their bottom edge.
            drawDays(canvas, paint, days, 400, 330, 90, true, Paint.Align.CENTER);
            // Arguments are y 340, text size 85 and offset 60, so the title baseline ends up at
            // 340 plus the title's measured height plus 120.
            drawRectText(canvas, paint, title, 340, 85, 60);
        } else {
            UtilsCountdown.drawDrawable(canvas, paint, drawable, 189, 75);
            drawDays(canvas, paint, days, 400, 140, 60, true, Paint.Align.CENTER);
            drawRectText(canvas, paint, title, 149, 60, 40);
        }

    }

    /**
     * draw content style 1
     */
    private static void drawContent2(Context context, Canvas canvas, Paint paint, Drawable drawable, String title, String days, int type, ItemWidgetDayCounter item) {

        // Both avatars are decoded and circle-cropped on every render; a missing or unreadable
        // path gives the default asset image.
        Bitmap im1 = makeBitmapAvatar(context, item.getAva1());
        Bitmap im2 = makeBitmapAvatar(context, item.getAva2());

        if (type != 8) {
            // drawDrawable takes y before x: the icon is 95 px wide, centred at x 400 and y 450,
            // below the two avatars.
            drawDrawable(canvas, drawable, 450, 400, 95);
            drawRectText(canvas, paint, title, 540, 85, 60);
            drawDays(canvas, paint, days, 400, 608, 90, false, Paint.Align.CENTER);

            // Each avatar is stretched into a 300 px square centred at (216, 225) and (584, 225);
            // the outline circles of radius 150 match half that width.
            drawImage(canvas, 300, 216, 225, im1);
            drawImage(canvas, 300, 584, 225, im2);
            // The Paint stays in STROKE style after this method; getBmDayCounter sets FILL again
            // before drawing the corner mask.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(7f);
            canvas.drawCircle(216, 225, 150, paint);
            canvas.drawCircle(584, 225, 150, paint);
        } else {
            drawDrawable(canvas, drawable, 125, 400, 75);
            drawRectText(canvas, paint, title, 200, 60, 40);
            drawDays(canvas, paint, days, 400, 248, 60, false, Paint.Align.CENTER);

            drawImage(canvas, 180, 180, 125, im1);
            drawImage(canvas, 180, 620, 125, im2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            canvas.drawCircle(180, 125, 90, paint);
            canvas.drawCircle(620, 125, 90, paint);

        }

    }

    /**
     * draw content style 2
     */
    private static void drawContent3(Canvas canvas, Paint paint, long time, int type) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        // Keeps the start's time of day but moves its date to today, so the difference below spans
        // whole calendar days, apart from a summer-time shift.
        calendar.set(currentYear, currentMonth, currentDay);
        // The difference, in whole days (a summer-time shift rounded away), is read as a UTC date
        // after the epoch: years past 1970, a zero-based month, and day of month minus one.
        // Example: a start 400 days ago lands on 5 February 1971, giving 1 year, 1 month and 4
        // days. Only the year is clamped below. A future start gives a date before 1970, and its
        // month and day are still used.
        long differ = calendar.getTimeInMillis() - time;
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(Math.round(differ / 86400000d) * 86400000L);
        int year = calendar.get(Calendar.YEAR) - 1970;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        if (year < 0) {
            year = 0;
        }

        // A unit takes its plural word only above 1, so 0 and 1 use the singular. The three
        // left-aligned lines shrink in size from top to bottom.
        if (type != 8) {
            if (year > 1) {
                drawText(canvas, paint, year + " years", 40, 120, 105);
            } else {
                drawText(canvas, paint, year + " year", 40, 120, 105);
            }

            if (month > 1) {
                drawText(canvas, paint, month + " months", 43, 232, 80);
            } else {
                drawText(canvas, paint, month + " month", 43, 232, 80);
            }

            if (day > 1) {
                drawText(canvas, paint, day + " days", 48, 330, 60);
            } else {
                drawText(canvas, paint, day + " day", 48, 330, 60);
            }

        } else {
            if (year > 1) {
                drawText(canvas, paint, year + " years", 35, 98, 80);
            } else {
                drawText(canvas, paint, year + " year", 35, 98, 80);
            }

            if (month > 1) {
                drawText(canvas, paint, month + " months", 42, 176, 55);
            } else {
                drawText(canvas, paint, month + " month", 42, 176, 55);
            }

            if (day > 1) {
                drawText(canvas, paint, day + " days", 47, 240, 35);
            } else {
                drawText(canvas, paint, day + " day", 47, 240, 35);
            }

        }

    }

    /**
     * draw content style 3
     */
    private static void drawContent4(Canvas canvas, Paint paint, long time, int type) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        calendar.set(currentYear, currentMonth, currentDay);
        long differ = calendar.getTimeInMillis() - time;
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(Math.round(differ / 86400000d) * 86400000L);
        int year = calendar.get(Calendar.YEAR) - 1970;
        // The year is clamped before it is folded into months, so a future start adds no negative
        // years to the month total.
        if (year < 0) {
            year = 0;
        }

        // Example: a start 400 days ago gives 1 year and 1 month, so this style shows 13 months
        // and 4 days.
        int month = calendar.get(Calendar.MONTH) + year * 12;
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        if (type != 8) {
            if (month > 1) {
                drawText(canvas, paint, month + " months", 40, 120, 105);
            } else {
                drawText(canvas, paint, month + " month", 40, 120, 105);
            }

            if (day > 1) {
                drawText(canvas, paint, day + " days", 43, 232, 80);
            } else {
                drawText(canvas, paint, day + " day", 43, 232, 80);
            }

        } else {
            if (month > 1) {
                drawText(canvas, paint, month + " months", 35, 98, 80);
            } else {
                drawText(canvas, paint, month + " month", 35, 98, 80);
            }

            if (day > 1) {
                drawText(canvas, paint, day + " days", 42, 176, 55);
            } else {
                drawText(canvas, paint, day + " day", 42, 176, 55);
            }

        }


    }

    /**
     * draw content style 4
     */
    private static void drawContent5(Context context, ItemWidgetDayCounter item, String day, Canvas canvas, Paint paint, int type) {

        // The heart is 640 px on the square canvas and 320 px on the strip, and is centred on
        // either.
        int width = 640;
        if (type == 8) {
            width = 320;
        }

        // The heart is first drawn into a bitmap of its own so that its alpha shape can be
        // extracted below.
        Bitmap bitmapHeart = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        Canvas canvasHeart = new Canvas(bitmapHeart);
        Drawable drawable = context.getDrawable(R.drawable.ic_heart);
        drawDrawable(canvasHeart, drawable, width / 2, width / 2, width);

        // Both gradient stops are the text colour, so the shader paints a solid colour; the shadow
        // layer adds a glow of that same colour.
        int[] colors = new int[]{item.getColorText(), item.getColorText()};
        paint.setShadowLayer(15, 0, 0, colors[0]);
        paint.setShader(new LinearGradient(0, 0, width, width, colors, null, Shader.TileMode.CLAMP));


        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
        Paint paintGradient = new Paint();
        paintGradient.setMaskFilter(blurMaskFilter);
        // extractAlpha with an OUTER blur keeps only the blurred halo outside the heart's shape.
        // The result can be larger than the heart, so it is centred from its own width and height.
        Bitmap bitmapHeartGradient = bitmapHeart.extractAlpha(paintGradient, null);
        canvas.drawBitmap(bitmapHeartGradient, (canvas.getWidth() - bitmapHeartGradient.getWidth()) / 2, (canvas.getHeight() - bitmapHeartGradient.getHeight()) / 2, paint);
        // A second, fainter pass at alpha 50 goes over the halo; alpha returns to 255 before the
        // text is drawn.
        paint.setAlpha(50);
        canvas.drawBitmap(bitmapHeartGradient, (canvas.getWidth() - bitmapHeartGradient.getWidth()) / 2, (canvas.getHeight() - bitmapHeartGradient.getHeight()) / 2, paint);

        paint.setAlpha(255);
        paint.setTextAlign(Paint.Align.CENTER);
        int yDays = 366;
        int textSize = 160;
        int yDay = 120;
        if (type == 8) {
            yDays = 174;
            textSize = 90;
            yDay = 66;
        }

        // The count is drawn twice, first with the glow shader and shadow and then in solid white
        // on top, so the glow shows only around the letters. The label is 5/8 of the count size
        // (100 px or 56 px) and sits yDay below it.
        paint.setTextSize(textSize);
        canvas.drawText(day, canvas.getWidth() / 2, yDays, paint);
        paint.setTextSize(textSize * 5 / 8);
        // Only the strings "0" and "1" take the singular "Day".
        if (day.equals("0") || day.equals("1")) {
            canvas.drawText("Day", canvas.getWidth() / 2, yDays + yDay, paint);
        } else {
            canvas.drawText("Days", canvas.getWidth() / 2, yDays + yDay, paint);
        }

        paint.setShader(null);
        paint.clearShadowLayer();

        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        canvas.drawText(day, canvas.getWidth() / 2, yDays, paint);
        paint.setTextSize(textSize * 5 / 8);
        if (day.equals("0") || day.equals("1")) {
            canvas.drawText("Day", canvas.getWidth() / 2, yDays + yDay, paint);
        } else {
            canvas.drawText("Days", canvas.getWidth() / 2, yDays + yDay, paint);
        }
        // The same heart drawable gets new bounds centred on the canvas (y argument first) and is
        // drawn last, over the halo and the text.
        drawDrawable(canvas, drawable, canvas.getHeight() / 2, canvas.getWidth() / 2, width);

    }

    /**
     * draw content style 5
     */
    private static void drawContent6(Context context, ItemWidgetDayCounter item, String day, Canvas canvas, Paint paint, int type) {

        Bitmap im1 = makeBitmapAvatar(context, item.getAva1());
        Bitmap im2 = makeBitmapAvatar(context, item.getAva2());

        paint.setTextAlign(Paint.Align.CENTER);
        // Square: the avatars sit on a diagonal, top-left and bottom-right, with the count
        // top-right and its label bottom-left. Strip: the count and label are centred and the
        // avatars flank them at mid-height.
        if (type != 8) {
            paint.setTextSize(105);
            canvas.drawText(day, 600, 250, paint);
            paint.setTextSize(85);
            if (day.equals("0") || day.equals("1")) {
                canvas.drawText("Day", 200, 610, paint);
            } else {
                canvas.drawText("Days", 200, 610, paint);
            }
            drawImage(canvas, 300, 216, 225, im1);
            drawImage(canvas, 300, 584, 575, im2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(7f);
            canvas.drawCircle(216, 225, 150, paint);
            canvas.drawCircle(584, 575, 150, paint);

        } else {
            // On the 377 px strip the avatars and circles sit at y 188, half the canvas height.
            paint.setTextSize(70);
            canvas.drawText(day, canvas.getWidth() / 2, 200, paint);
            paint.setTextSize(40);
            if (day.equals("0") || day.equals("1")) {
                canvas.drawText("Day", canvas.getWidth() / 2, 270, paint);
            } else {
                canvas.drawText("Days", canvas.getWidth() / 2, 270, paint);
            }
            drawImage(canvas, 180, 180, canvas.getHeight() / 2, im1);
            drawImage(canvas, 180, 620, canvas.getHeight() / 2, im2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            canvas.drawCircle(180, canvas.getHeight() / 2, 90, paint);
            canvas.drawCircle(620, canvas.getHeight() / 2, 90, paint);

        }

    }

    /**
     * draw content style 6
     */
    private static void drawContent7(Context context, ItemWidgetDayCounter item, String day, String title, Canvas canvas, Paint paint, int type) {


        Bitmap im1 = makeBitmapAvatar(context, item.getAva1());
        String vDay = OtherUtils.longToDay(context, item.getTime());

        paint.setTextAlign(Paint.Align.LEFT);
        // w is one third of the canvas height, 266 px on the square and 125 px on the strip; it
        // sizes the avatar and sets the text's left margin.
        int w = canvas.getHeight() / 3;
        int h;

        if (type != 8) {
            // Square: h = 133 + 53 = 186, the avatar's centre on both axes, and the text starts at
            // x 53.
            h = w / 2 + w / 5;
            paint.setTextSize(67);
            paint.setAlpha(255);
            canvas.drawText(title, w / 5, 400, paint);

            // With LEFT alignment drawDays leaves the alpha at 130, so the date drawn next is
            // translucent as well.
            drawDays(canvas, paint, day, w / 5, 736, 160, false, Paint.Align.LEFT);
            paint.setTextSize(59);
            canvas.drawText(vDay, w / 5, 475, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(7f);

        } else {
            // Strip: h = 62 + 31 = 93, and the text starts at x 31.
            h = w / 2 + w / 4;
            paint.setTextSize(33);
            paint.setAlpha(255);
            canvas.drawText(title, w / 4, 200, paint);
            drawDays(canvas, paint, day, w / 4, 345, 90, false, Paint.Align.LEFT);
            paint.setTextSize(29);
            canvas.drawText(vDay, w / 4, 236, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
        }


        // Alpha 200 affects only the outline circle, because drawImage draws without a paint; the
        // circle's radius of w/2 matches the avatar square.
        paint.setAlpha(200);

        drawImage(canvas, w, h, h, im1);
        canvas.drawCircle(h, h, w / 2, paint);


    }

    /**
     * draw content style 7
     */
    private static void drawContent8(Context context, ItemWidgetDayCounter item, String day, String title, Canvas canvas, Paint paint, int type) {

        String vDay = OtherUtils.longToDay(context, item.getTime());
        // The title and date are right-aligned near the right edge, and the count sits
        // bottom-left.
        paint.setTextAlign(Paint.Align.RIGHT);

        if (type != 8) {
            paint.setTextSize(67);
            paint.setAlpha(255);
            canvas.drawText(title, 750, 100, paint);

            drawDays(canvas, paint, day, 50, 736, 160, false, Paint.Align.LEFT);
            // drawDays leaves the alignment at LEFT, so RIGHT is set again before the date; the
            // date also keeps the alpha 130 that drawDays left.
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(59);
            canvas.drawText(vDay, 750, 183, paint);

        } else {
            paint.setTextSize(33);
            paint.setAlpha(255);
            canvas.drawText(title, 760, 60, paint);
            drawDays(canvas, paint, day, 30, 345, 90, false, Paint.Align.LEFT);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(29);
            canvas.drawText(vDay, 760, 105, paint);
        }

    }

    /**
     * draw content style 8
     */
    private static void drawContent9(Context context, ItemWidgetDayCounter item, String day, String title, Canvas canvas, Paint paint, int type) {

        Bitmap im1 = makeBitmapAvatar(context, item.getAva1());
        String vDay = OtherUtils.longToDay(context, item.getTime());

        paint.setTextAlign(Paint.Align.CENTER);
        int wImage;
        // STROKE is set here so the avatar outline below is a ring; the style switches to FILL
        // before the text.
        paint.setStyle(Paint.Style.STROKE);

        // Same today-minus-start split as style 2. day2 holds the leftover days of that split,
        // while day still holds the total from getDays.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(item.getTime());
        calendar.set(currentYear, currentMonth, currentDay);
        long differ = calendar.getTimeInMillis() - item.getTime();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(Math.round(differ / 86400000d) * 86400000L);
        int year = calendar.get(Calendar.YEAR) - 1970;
        int month = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        if (year < 0) {
            year = 0;
        }

        // Square: avatar, title and date on top, a band in the text colour from y 455 down, and
        // year, month and day columns in black inside the band at x 170, 400 and 630.
        if (type != 8) {
            wImage = 260;
            paint.setStrokeWidth(7f);

            drawImage(canvas, wImage, 400, 170, im1);
            canvas.drawCircle(400, 170, 130, paint);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(50);
            canvas.drawText(title, 400, 370, paint);
            // The date is drawn in white at alpha 190, then alpha returns to full before the band
            // colour is set.
            paint.setAlpha(190);
            paint.setTextSize(40);
            canvas.drawText(vDay, 400, 430, paint);
            paint.setAlpha(255);

            paint.setColor(item.getColorText());

            //rect cut
            canvas.drawRect(0, 455, 800, 800, paint);
            paint.setColor(Color.BLACK);

            //draw count day
            if (month > 1) {
                drawCountDay(canvas, month + "", "months", 150, 400, 600, 10, paint);
            } else
                drawCountDay(canvas, month + "", "month", 150, 400, 600, 10, paint);

            // Only the year column's label baseline is kept; the short dividers at x 275 and 525
            // run from 16 px above it down to it. Each column measures its own digits, so the
            // other labels can land a few pixels off that height.
            int y;
            if (year > 1)
                y = drawCountDay(canvas, year + "", "years", 150, 170, 600, 10, paint);
            else
                y = drawCountDay(canvas, year + "", "year", 150, 170, 600, 10, paint);
            if (day2 > 1)
                drawCountDay(canvas, day2 + "", "days", 150, 630, 600, 10, paint);
            else
                drawCountDay(canvas, day2 + "", "day", 150, 630, 600, 10, paint);


            //draw line
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);

            canvas.drawLine(275, y - 16, 275, y, paint);
            canvas.drawLine(525, y - 16, 525, y, paint);

            paint.setStyle(Paint.Style.FILL);

            // The closing line uses the total day count, in black at the label size left by the
            // last drawCountDay call: 150 / 3 = 50 px.
            if (day.equals("0") || day.equals("1")) {
                canvas.drawText(day + " day since", 400, 760, paint);
            } else {
                canvas.drawText(day + " days since", 400, 760, paint);

            }

        } else {
            // Strip: the same parts scaled down, with columns at x 200, 400 and 600, dividers at
            // 300 and 500, and the band filling y 225 to the bottom edge at 377.
            wImage = 120;
            paint.setStrokeWidth(4f);

            drawImage(canvas, wImage, 400, 82, im1);
            canvas.drawCircle(400, 82, 60, paint);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(25);
            canvas.drawText(title, 400, 178, paint);
            paint.setAlpha(190);
            paint.setTextSize(22);
            canvas.drawText(vDay, 400, 210, paint);
            paint.setAlpha(255);

            paint.setColor(item.getColorText());

            //rect cut
            canvas.drawRect(0, 225, 800, 377, paint);
            paint.setColor(Color.BLACK);

            //draw count day
            if (month > 1) {
                drawCountDay(canvas, month + "", "months", 65, 400, 288, 5, paint);
            } else
                drawCountDay(canvas, month + "", "month", 65, 400, 288, 5, paint);

            int y;
            if (year > 1)
                y = drawCountDay(canvas, year + "", "years", 65, 200, 288, 5, paint);
            else
                y = drawCountDay(canvas, year + "", "year", 65, 200, 288, 5, paint);
            if (day2 > 1)
                drawCountDay(canvas, day2 + "", "days", 65, 600, 288, 5, paint);
            else
                drawCountDay(canvas, day2 + "", "day", 65, 600, 288, 5, paint);


            //draw line
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);

            canvas.drawLine(300, y - 16, 300, y, paint);
            canvas.drawLine(500, y - 16, 500, y, paint);

            paint.setStyle(Paint.Style.FILL);

            // Here the closing line's size left by drawCountDay is 65 / 3 = 21 px.
            if (day.equals("0") || day.equals("1")) {
                canvas.drawText(day + " day since", 400, 360, paint);
            } else {
                canvas.drawText(day + " days since", 400, 360, paint);

            }

        }

    }

    /**
     * Style 9 shows only the total day count, 250 px and centred, with no title; it takes no
     * layout, so it centres on whichever height the canvas has.
     */
    private static void drawContent10(ItemWidgetDayCounter item, String day, Canvas canvas, Paint paint) {
        // get color
        int[] colors = new int[]{item.getColorText(), item.getColorText()};


        Rect rect = new Rect();
        paint.setTextSize(250);
        // The measured height centres the digits vertically. Example: digits 180 px tall on the
        // 800 px canvas put the baseline at 400 + 90 = 490.
        paint.getTextBounds(day, 0, day.length(), rect);

        //draw gradient
        paint.setShadowLayer(15, 0, 0, colors[0]);
        paint.setShader(new LinearGradient(0, 0, 800, 800, colors, null, Shader.TileMode.CLAMP));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(day, canvas.getWidth() / 2, canvas.getHeight() / 2 + (rect.height() / 2), paint);
        //draw text
        paint.setColor(Color.WHITE);
        // The shader and shadow must be cleared before the white pass, or the white copy would
        // keep the gradient and glow.
        paint.setShader(null);
        paint.clearShadowLayer();

        canvas.drawText(day, canvas.getWidth() / 2, canvas.getHeight() / 2 + (rect.height() / 2), paint);

    }


    /**
     * draw content style 10
     */
    private static void drawContent11(ItemWidgetDayCounter item, String day, String title, Canvas canvas, Paint paint, int type) {

        // get color
        int[] colors = new int[]{item.getColorText(), item.getColorText()};


        paint.setTextSize(240);

        //draw gradient
        paint.setShadowLayer(15, 0, 0, colors[0]);
        paint.setShader(new LinearGradient(0, 0, 800, 800, colors, null, Shader.TileMode.CLAMP));
        paint.setTextAlign(Paint.Align.CENTER);
        // The count's baseline sits 30 px above the bottom edge, so the number fills the lower
        // part of the canvas.
        canvas.drawText(day, canvas.getWidth() / 2, canvas.getHeight() - 30, paint);

        //draw text
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.clearShadowLayer();
        canvas.drawText(day, canvas.getWidth() / 2, canvas.getHeight() - 30, paint);

        paint.setTextSize(40);
        // devZ first holds the title's glow radius, 7 on the square and 5 on the strip, and is
        // then reused as the title's x of 40.
        int devZ;
        int yTitle;
        if (type == 8) {
            devZ = 5;
            paint.setTextSize(30);
            yTitle = 60;

        } else {
            devZ = 7;
            yTitle = 75;
        }
        //draw gradient
        paint.setShadowLayer(devZ, 0, 0, colors[0]);
        paint.setShader(new LinearGradient(0, 0, 800, 800, colors, null, Shader.TileMode.CLAMP));
        paint.setTextAlign(Paint.Align.LEFT);
        devZ = 40;
        canvas.drawText(title, devZ, yTitle, paint);
        //draw text
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.clearShadowLayer();
        canvas.drawText(title, devZ, yTitle, paint);

    }

    /**
     * draw content style 11
     */
    private static void drawContent12(Context context, ItemWidgetDayCounter item, String day, String title, Canvas canvas, Paint paint, int type, Drawable drawable) {

        paint.setTextSize(40);
        int yTitle;
        int daySize;
        if (type != 8) {
            // The icon goes top-right, y argument first: 75 px at (740, 60) on the square and 50
            // px at (750, 50) on the strip.
            drawDrawable(canvas, drawable, 60, 740, 75);
            daySize = 120;
            yTitle = 75;

        } else {
            paint.setTextSize(30);
            drawDrawable(canvas, drawable, 50, 750, 50);
            daySize = 60;
            yTitle = 60;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, 40, yTitle, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        // The short date is right-aligned at x 760, on a baseline 40 px above the bottom edge.
        canvas.drawText(OtherUtils.longToDayShort(context, item.getTime()), 760, canvas.getHeight() - 40, paint);

        // The count is drawn at daySize and shares the bottom baseline with the right-aligned
        // date.
        drawDays(canvas, paint, day, 40, canvas.getHeight() - 40, daySize, false, Paint.Align.LEFT);

    }


    /**
     * Draw a count with its unit label below, returns the label baseline
     */
    private static int drawCountDay(Canvas canvas, String countDay, String nameTitle, int size, int x, int y, int dz, Paint paint) {

        // The label baseline is y plus half the digits' measured height plus dz, and the label is
        // a third of the count size. Example: size 150, digits 108 px tall, y 600 and dz 10 give
        // 600 + 54 + 10 = 664, which is returned.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        Rect rect = new Rect();
        paint.getTextBounds(countDay, 0, countDay.length(), rect);
        canvas.drawText(countDay, x, y, paint);
        paint.setTextSize(size / 3);
        int yText = y + rect.height() / 2 + dz;
        canvas.drawText(nameTitle, x, yText, paint);

        return yText;
    }

    /**
     * Calculate days
     */
    private static int getDays(long timeCreate) {

        // Counts whole 24-hour periods since timeCreate, rounded down: 36 hours gives 1. It uses
        // raw elapsed milliseconds, not calendar dates, so the count steps up at the start's time
        // of day.
        long days = (System.currentTimeMillis() - timeCreate) / (24 * 3600 * 1000);

        /*
          if <= 0 => return 0
         */
        if (days <= 0) {
            // A start in the future, or less than a day ago, gives 0.
            return 0;
        }

        return (int) days;

    }


    /**
     * Draw the day count followed by a "Day"/"Days" label
     */
    public static void drawDays(Canvas canvas, Paint paint, String day, int x, int y, int size, boolean check, Paint.Align align) {

        // The count uses the caller's alignment at x; the label is always drawn left-aligned so it
        // can begin just to the right of the count.
        paint.setTextSize(size);
        paint.setTextAlign(align);

        Rect rect = new Rect();
        paint.getTextBounds(day, 0, day.length(), rect);

        canvas.drawText(day, x, y, paint);
        int y2,x2;
        paint.setTextAlign(Paint.Align.LEFT);
        // Centred count: the label is half the size and starts 20 px past the count's right edge,
        // which is x plus half its measured width.
        if(align == Paint.Align.CENTER){
            paint.setTextSize(size/2);
            x2 = x+rect.width()/2+20;
            // rect.top lies above the baseline for digits, so check raises the label near the top
            // of the count; otherwise it sits on the digits' bottom edge.
            if (check) {
                y2 = y + rect.top + 10;
            } else {
                y2 = y + rect.bottom;
            }

        }else {
            // Any other alignment (callers here pass LEFT) puts the label at 2/5 size and alpha
            // 130, 40 px past the count's full width. The alpha is not restored, so later text
            // keeps it until a caller resets it.
            x2 = x+rect.width()+40;
            paint.setAlpha(130);
            paint.setTextSize(size*2/5);
            if (check) {
                y2 = y + rect.top + 10;
            } else {
                y2 = y + rect.bottom;
            }

        }

        // Only the strings "0" and "1" get the singular label.
        if (day.equals("0") || day.equals("1")) {
            canvas.drawText("Day", x2, y2, paint);
        } else {
            canvas.drawText("Days", x2, y2, paint);
        }

    }


    /**
     * Draw icon
     */
    private static void drawDrawable(Canvas canvas, Drawable drawable, int y, int x, int w) {
        // y comes before x. The bounds are a square of side w centred on (x, y); an odd w loses a
        // pixel to integer halving, so 75 becomes 74.
        drawable.setBounds(new Rect(x - w / 2, y - w / 2, x + w / 2, y + w / 2));
        drawable.draw(canvas);
    }

    /**
     * Draw bitmap avatar
     */
    public static void drawImage(Canvas canvas, int w, int x, int y, Bitmap bitmap) {
        // Stretches the whole bitmap into a square of side w centred on (x, y) without a paint, so
        // the shared Paint's alpha, style and shader don't touch it.
        canvas.drawBitmap(bitmap, null, new Rect(x - w / 2, y - w / 2, x + w / 2, y + w / 2), null);
    }

    /*
    Circle-cropped avatar image, falls back to the default asset
     */
    public static Bitmap makeBitmapAvatar(Context context, String path) {
        Bitmap bitmap = null;

        // A null or empty path, or a file that fails to decode, falls back to the asset image,
        // which is returned without the circle crop.
        if (path != null && !path.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            return OtherUtils.getBitmapFromAsset(context, "image/im_avatar.png");
        }
        //crop image
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The circle's diameter is the image width and it is centred; with SRC_IN the image then
        // keeps only its pixels inside that circle. An image taller than it is wide gets
        // transparent bands above and below.
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2, output.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;

    }

    private static void drawRectText(Canvas canvas, Paint paint, String title, int y, int size, int offset) {
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);

        Rect rect = new Rect();
        paint.getTextBounds(title, 0, title.length(), rect);
        int h = rect.height();
        // save and restore keep the translation from shifting later draws on the shared canvas.
        canvas.save();
        // The baseline at y is moved down by the text height plus twice the offset. The text is
        // always centred at 400 on the 800-wide bitmap. Example: a title 60 px tall with offset 60
        // lands at y + 180.
        canvas.translate(0, (h + (offset * 2)));
        canvas.drawText(title, 400, y, paint);
        canvas.restore();

    }

    /**
     * Draws left-aligned text at a fixed point, setting size and alignment on the shared Paint on
     * each call.
     */
    private static void drawText(Canvas canvas, Paint paint, String title, int x, int y, int size) {
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, x, y, paint);

    }


    /**
     * get bitmap daycounter
     */
    public static Bitmap getBmDayCounter(Context context, int layout, int style, ItemWidgetDayCounter item) {
        // Layout 8 gives the 800x377 strip and every other layout gives the 800x800 square; all
        // style coordinates assume an 800 px width.
        int h = 800;
        if (layout == 8) {
            h = 377;
        }
        Bitmap bitmap = Bitmap.createBitmap(800, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);

        Bitmap imBg = null;
        // An empty or undecodable background path falls back to the three-colour fill.
        if (item.getImBg() != null && !item.getImBg().isEmpty()) {
            imBg = BitmapFactory.decodeFile(item.getImBg());
        }

        if (imBg == null) {
            OtherUtils.paintBgColor(canvas, 800, h, item.getColor1(), item.getColor2(), item.getColor3(), paint);
        } else {
            // The background image is stretched to the full bitmap, whatever its aspect ratio.
            canvas.drawBitmap(imBg, null, new Rect(0, 0, 800, h), null);
        }
        //get font text
        paint.setColor(item.getColorText());
        // The text colour set just above is the colour each style starts drawing with. The font
        // file is loaded by name from the app's fonts/ asset folder.
        if (item.getFont() != null && !item.getFont().isEmpty()) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + item.getFont()));
        }

        Drawable drawable = null;
        // A missing icon, or a null result from VectorDrawableCreator, falls back to the default
        // vector in the text colour.
        if (item.getArrIcon() != null) {
            drawable = VectorDrawableCreator.getVector(context, item.getArrIcon(), item.getColorText());

        }
        if (drawable == null) {
            drawable = VectorDrawableCreator.getVectorDefault(context, item.getColorText());
        }
        String title = item.getContent();
        // Only null takes the default title; an empty string is drawn as it is.
        if (title == null) {
            title = context.getString(R.string.day_counter);
        }

        // This total day count as text is shared by every style that shows it; styles 2 and 3
        // compute their own split from the start time instead.
        String day = getDays(item.getTime()) + "";

        // A style outside 0 to 11 leaves only the background, which still gets rounded corners.
        switch (style) {
            case 0:
                drawContent1(canvas, paint, drawable, title, day, layout);

                break;
            case 1:
                drawContent2(context, canvas, paint, drawable, title, day, layout, item);
                break;
            case 2:
                drawContent3(canvas, paint, item.getTime(), layout);

                break;
            case 3:
                drawContent4(canvas, paint, item.getTime(), layout);

                break;
            case 4:
                drawContent5(context, item, day, canvas, paint, layout);

                break;
            case 5:
                drawContent6(context, item, day, canvas, paint, layout);

                break;
            case 6:
                drawContent7(context, item, day, title, canvas, paint, layout);
                break;
            case 7:
                drawContent8(context, item, day, title, canvas, paint, layout);
                break;
            case 8:
                drawContent9(context, item, day, title, canvas, paint, layout);
                break;
            case 9:
                drawContent10(item, day, canvas, paint);
                break;
            case 10:
                drawContent11(item, day, title, canvas, paint, layout);
                break;
            case 11:
                drawContent12(context, item, day, title, canvas, paint, layout, drawable);
                break;
            default:
                break;

        }

        // The style methods leave the Paint in varied states. STROKE would outline the mask
        // instead of filling it and a lower alpha would fade the whole widget, so these settings
        // are reset first.
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        paint.setAlpha(255);
        // make corner
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        // Strip: 377 / 10 is integer division, so the radius is 37. Square: 51.2.
        float radius = (dstBitmap.getHeight() / 10);
        if (layout != 8) {
            radius = 51.2f;
        }

        Canvas m_Canvas = new Canvas(dstBitmap);
        m_Canvas.drawRoundRect(new RectF(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight()),
                radius, radius, paint);

        // DST_IN keeps the drawn widget only where the mask is opaque, so the corners outside the
        // round rect become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        paint.setXfermode(null);

        // The widget bitmap itself is returned; the ARGB_4444 mask is used only for its alpha.
        return bitmap;

    }

    /**
     * Uses the style stored on the item.
     */
    public static Bitmap getBmDayCounter(Context context, int layout, ItemWidgetDayCounter item) {
        return getBmDayCounter(context, layout, item.getStyle(), item);

    }


}

/*
 * Renders a countdown widget into a bitmap. getBmCountdown creates an 800 px wide canvas, 377 or
 * 800 px tall, and paints a background image or color fill. It sets the text color and base font,
 * hands the canvas to the drawContent layout picked by the style number 0 to 11, and finally cuts
 * the corners round. Each layout turns the widget's target time into a whole-day count, or into
 * years, months, days, hours and minutes through getTimeDiff, and draws text, icons, rings, bars
 * or a photo at fixed pixel positions that depend on whether sizeType is 8. The shared helpers fit
 * text into boxes by measuring it at a reference size and scaling. One Paint is passed through
 * every call and its size, alignment, typeface, alpha, color, style and mask filter are changed in
 * place, so the order of calls decides how each later piece looks.
 */
package com.dranelio.launcherios.widget.widget.W_countdown.utils;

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
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.utils.VectorDrawableCreator;
import com.dranelio.launcherios.widget.widget.W_daycounter.utils.UtilsDaysCounter;

import java.util.Calendar;

/**
 * Holds no fields. The only state moving between methods is the Canvas and the Paint passed in,
 * and the helpers can leave the paint's size, alignment, typeface or alpha changed for whatever is
 * drawn next.
 */
public class UtilsCountdown {
    /**
     * Style 0 layout: a fitted title, the icon between two horizontal rules, and the getTimeDiff
     * values as large numbers with unit letters. Year, month and day share one baseline. Hours and
     * minutes are drawn through a translated canvas, so their baseline 130 lands at 330 in the 377
     * px size, and 430 lands at 680 in the 800 px size.
     */
    private static void drawContent(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        // The icon comes from the stored icon data, tinted with the text color. The default vector
        // is used when there is no icon data or the lookup gave null; the other icon layouts
        // repeat this fallback.
        Drawable icon = null;
        if (itemWidgetCountdown.getArrIcon() != null) {
            icon = VectorDrawableCreator.getVector(context, itemWidgetCountdown.getArrIcon(), itemWidgetCountdown.getColorText());
        }
        if (icon == null) {
            icon = VectorDrawableCreator.getVectorDefault(context, itemWidgetCountdown.getColorText());
        }
        // Only a null title falls back to the app name string; an empty title is drawn as is.
        // Every layout repeats this rule.
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        // differ holds {years, months, days, hours, minutes}, all zero once the target is less
        // than a minute away or has passed.
        int[] differ = getTimeDiff(itemWidgetCountdown.getTime());
        if (sizeType == 8) {
            // Titles of up to 10 characters keep size 60. Longer ones are rescaled to fit 90% of
            // this box.
            drawRectTextFit(context, canvas, paint, content, itemWidgetCountdown.getFont(), 60, new Rect(20, 210, 460, 365));
            // Centers the 80 px icon at x 400, y 188. The rules are drawn in the text color, and
            // the 4 px stroke width set there does not change the filled text drawn next.
            drawDrawable(canvas, paint, icon, 188, 80);
            // Each value is drawn in font1 at size 100, centered on x 170, 400 or 630, with its
            // unit letter in the base font at size 40 to its upper right.
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[0]), "Y", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 170,  130);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[1]), "M", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 400,  130);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[2]), "D", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 630,  130);
            // The save and translate shift only the hour and minute values. The single restore
            // after the if/else pops this state for whichever branch ran.
            canvas.save();
            canvas.translate(0, 200);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[3]), "h", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 520,  130);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[4]), "m", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 690,  130);
        } else {
            drawRectTextFit(context, canvas, paint, content, itemWidgetCountdown.getFont(), 100, new Rect(40, 40, 760, 240));
            // Square size: a 100 px icon with its rules at y 520, between the title box above and
            // the number rows below.
            drawDrawable(canvas, paint, icon, 520, 100);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[0]), "Y", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 170,  430);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[1]), "M", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 400,  430);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[2]), "D", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 630,  430);
            canvas.save();
            canvas.translate(0, 250);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[3]), "h", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 300,  430);
            drawTime(context, canvas, paint, OtherUtils.setNum(differ[4]), "m", itemWidgetCountdown.getFont1(), itemWidgetCountdown.getFont(), 500,  430);
        }
        // Without this restore, the 200 or 250 px shift would stay on the canvas, and the corner
        // mask that getBmCountdown draws afterwards would land offset.
        canvas.restore();
    }

    /**
     * Style 1 layout: the title and the target date right-aligned at the top right, with the
     * whole-day count passed to UtilsDaysCounter.drawDays at fixed coordinates.
     */
    private static void drawContent1(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long timeCountdown = itemWidgetCountdown.getTime();
        long time = timeCountdown - System.currentTimeMillis();
        // Whole days left, counted up: integer division truncates, then 1 is added. Example: 36
        // hours ahead gives 1 + 1 = 2, and 10 hours ahead gives 0 + 1 = 1.
        time = (time) / (24 * 60 * 60 * 1000) + 1;
        // A zero or negative count is held at 0, so the number text never shows a minus sign.
        if (time <= 0) time = 0;

        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        String strDate = OtherUtils.longToDay(context, itemWidgetCountdown.getTime());
        // Right alignment makes x 760 (750 in the square size) the right end of both the title and
        // the date.
        paint.setTextAlign(Paint.Align.RIGHT);
        String strTime;
        if (time <= 0) {
            strTime = "0";
        } else {
            strTime = time + "";
        }
        if (sizeType == 8) {
            paint.setTextSize(33);
            paint.setAlpha(255);
            canvas.drawText(content, 760, 60, paint);
            // font1 is switched in for the day count. It stays set for the date drawn after it,
            // and an empty or null name keeps the base font.
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            UtilsDaysCounter.drawDays(canvas, paint, strTime, 30, 345,  90, false, Paint.Align.LEFT);
            // drawDays is passed Paint.Align.LEFT, so right alignment is set again before the date
            // is drawn.
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(29);
            canvas.drawText(strDate, 760, 105, paint);
        } else {
            paint.setTextSize(67);
            paint.setAlpha(255);
            canvas.drawText(content, 750, 100, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            UtilsDaysCounter.drawDays(canvas, paint, strTime, 50, 736, 160, false, Paint.Align.LEFT);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(59);
            canvas.drawText(strDate, 750, 183, paint);
        }
    }

    /**
     * Style 10 layout: the title and date at the top, the day count with a Day or Days label at
     * the bottom left, and a rounded progress bar at the bottom right whose fill grows with the
     * days left.
     */
    private static void drawContent10(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long timeCountdown = itemWidgetCountdown.getTime();
        long time = timeCountdown - System.currentTimeMillis();
        time = (time) / (24 * 60 * 60 * 1000) + 1;
        // progress is the day count held to the range 0 to 99. Both the printed number and the bar
        // use it, so a target 150 days away shows 99.
        int progress = time <= 0 ? 0 : (int) time;
        if (progress > 99) progress = 99;
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        String strDate = OtherUtils.longToDay(context, itemWidgetCountdown.getTime());
        if (sizeType == 8) {
            // The title is fitted left-aligned into the top strip at whatever size fills 95% of
            // the box, still in the base font.
            drawRectTextFit(canvas, paint, content, Paint.Align.LEFT, new Rect(35,  25, 765, 80));
            // The date reuses the LEFT alignment left by drawRectTextFit and is drawn at a fixed
            // size with alpha 200.
            paint.setAlpha(200);
            paint.setTextSize(24);
            canvas.drawText(strDate, 35, 120, paint);
            // time is the unheld day count, so the singular label appears for 1 day or less and
            // the plural for anything above, even past 99.
            if (time > 1) {
                drawRectTextFit(canvas, paint, "Days", Paint.Align.LEFT, new Rect(170,  canvas.getHeight() - 85, 240, canvas.getHeight() - 35));
            } else {
                drawRectTextFit(canvas, paint, "Day", Paint.Align.LEFT, new Rect(170, canvas.getHeight() - 85, 240, canvas.getHeight() - 35));
            }
            paint.setAlpha(255);
            if (itemWidgetCountdown.getFont1() != null && !itemWidgetCountdown.getFont1().isEmpty()) {
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            }
            // The held count, formatted by OtherUtils.setNum, is fitted into the 100 px wide box
            // in font1 at full alpha.
            drawRectTextFit(canvas, paint, OtherUtils.setNum(progress), Paint.Align.LEFT, new Rect(35, canvas.getHeight() - 135, 135, canvas.getHeight() - 35));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(100);
            // The track is always 440 px wide, from x 300 to 740, at alpha 100. On the 377 px
            // canvas it spans y 322 to 342, and the fill is drawn over the same y range.
            canvas.drawRoundRect(new RectF(300, canvas.getHeight() - 55, 740, canvas.getHeight() - 35), 20, 20, paint);
            if (progress > 0) {
                // Scales days to the 440 px track, with 100 days as a full bar. Example: 50 days
                // gives 220 px, a fill from 300 to 520, and 99 days gives 435. The 20 px minimum
                // equals the corner radius, so 3 days (13 px) still draws a 20 px rounded fill.
                progress = progress * 440 / 100;
                progress = progress < 20 ? 20 : progress;
                paint.setAlpha(255);
                canvas.drawRoundRect(new RectF(300, canvas.getHeight() - 55, progress + 300, canvas.getHeight() - 35), 20, 20, paint);
            }
        } else {
            // Square size: the same pieces in larger boxes. The bar runs from y 590 to 620 on the
            // 800 px canvas with 30 px corners.
            drawRectTextFit(canvas, paint, content, Paint.Align.LEFT, new Rect(50,  30, 750, 140));
            paint.setAlpha(200);
            paint.setTextSize(40);
            canvas.drawText(strDate, 50, 210, paint);
            if (time > 1) {
                drawRectTextFit(canvas, paint, "Days", Paint.Align.LEFT, new Rect(320,  canvas.getHeight() - 150, 480, canvas.getHeight() - 50));
            } else {
                drawRectTextFit(canvas, paint, "Day", Paint.Align.LEFT, new Rect(320, canvas.getHeight() - 150, 480, canvas.getHeight() - 50));
            }
            paint.setAlpha(255);
            if (itemWidgetCountdown.getFont1() != null && !itemWidgetCountdown.getFont1().isEmpty()) {
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            }
            drawRectTextFit(canvas, paint, OtherUtils.setNum(progress), Paint.Align.LEFT, new Rect(50, canvas.getHeight() - 250, 250, canvas.getHeight() - 50));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(100);
            canvas.drawRoundRect(new RectF(300, canvas.getHeight() - 210, 740, canvas.getHeight() - 180), 30, 30, paint);
            if (progress > 0) {
                progress = progress * 440 / 100;
                progress = progress < 20 ? 20 : progress;
                paint.setAlpha(255);
                canvas.drawRoundRect(new RectF(300, canvas.getHeight() - 210, progress + 300, canvas.getHeight() - 180), 30, 30, paint);
            }
        }
    }

    /**
     * Style 11 layout: the five getTimeDiff values stacked down the left edge, each a fitted
     * number with its unit letter to the lower right, plus the title right-aligned along the
     * bottom and the icon at the top right. Unlike style 0, the numbers use the base font and the
     * unit letters use font1.
     */
    private static void drawContent11(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        Drawable icon = null;
        if (itemWidgetCountdown.getArrIcon() != null) {
            icon = VectorDrawableCreator.getVector(context, itemWidgetCountdown.getArrIcon(), itemWidgetCountdown.getColorText());
        }
        if (icon == null) {
            icon = VectorDrawableCreator.getVectorDefault(context, itemWidgetCountdown.getColorText());
        }
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        int[] differ = getTimeDiff(itemWidgetCountdown.getTime());
        if (sizeType == 8) {
            int centerY = 65;
            String[] unitsDifferent = {"Y", "M", "D", "h", "m"};
            for (int i = 0; i < differ.length; i++) {
                drawTime(context, canvas, paint, OtherUtils.setNum(differ[i]), unitsDifferent[i], itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 35,  centerY, 50, 25);
                // The left edge stays at 35 while centerY moves. The five values therefore stack
                // downward 55 px apart (65, 120, 175, 230, 285).
                centerY = centerY + 55;
            }
            drawRectTextFit(canvas, paint, content, Paint.Align.RIGHT, new Rect(100, canvas.getHeight() - 85, 765, canvas.getHeight() - 35));
            // Only the bounds are set here; the icon is drawn once, after the branches.
            icon.setBounds(new Rect(740, 20, 775, 55));
        } else {
            int centerY = 100;
            String[] unitsDifferent = {"Y", "M", "D", "h", "m"};
            for (int i = 0; i < differ.length; i++) {
                // Square size: 100 px squares every 120 px, so the rows center at 100, 220, 340,
                // 460 and 580 with 35 px unit letters.
                drawTime(context, canvas, paint, OtherUtils.setNum(differ[i]), unitsDifferent[i], itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 50, centerY, 100, 35);
                centerY = centerY + 120;
            }
            drawRectTextFit(canvas, paint, content, Paint.Align.RIGHT, new Rect(100, canvas.getHeight() - 115, 750, canvas.getHeight() - 50));
            icon.setBounds(new Rect(670, 45, 735, 110));
        }
        icon.draw(canvas);
    }

    /**
     * Style 2 layout: a round photo framed by a ring at the top left, with the title, the day
     * count and the target date below it. Everything is left-aligned at a margin derived from a
     * third of the canvas height.
     */
    private static void drawContent2(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long timeCountdown = itemWidgetCountdown.getTime();
        long time = timeCountdown - System.currentTimeMillis();
        time = (time) / (24 * 60 * 60 * 1000) + 1;
        String strTime;
        if (time <= 0) {
            strTime = "0";
        } else {
            strTime = time + "";
        }
        int y;
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        Bitmap bm = UtilsDaysCounter.makeBitmapAvatar(context, itemWidgetCountdown.getAva1());
        String strDate = OtherUtils.longToDay(context, itemWidgetCountdown.getTime());
        paint.setTextAlign(Paint.Align.LEFT);
        // A third of the canvas height sets the ring size and the margins. Example: 377 gives 125,
        // so y = 62 + 31 = 93, a ring of radius 62 at (93, 93) and a text margin of 31. 800 gives
        // 266, so y = 133 + 53 = 186, a radius of 133 and a margin of 53.
        int height = canvas.getHeight() / 3;
        if (sizeType == 8) {
            y = height / 2 + height/4;
            paint.setTextSize(33);
            paint.setAlpha(255);
            canvas.drawText(content, height/4, 200, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            UtilsDaysCounter.drawDays(canvas, paint, strTime, height/4, 345, 90, false, Paint.Align.LEFT);
            paint.setTextSize(29);
            canvas.drawText(strDate, height/4, 236, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
        } else {
            y = height / 2 + height/5;
            paint.setTextSize(67);
            paint.setAlpha(255);
            canvas.drawText(content, height/5, 400, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            UtilsDaysCounter.drawDays(canvas, paint, strTime, height/5, 736,  160, false, Paint.Align.LEFT);
            paint.setTextSize(59);
            canvas.drawText(strDate, height/5, 475, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(7);
        }
        paint.setAlpha(200);
        // UtilsDaysCounter.drawImage receives height and y twice, the same values the ring drawn
        // next uses as its diameter and center. The ring is stroked in the text color at alpha
        // 200.
        UtilsDaysCounter.drawImage(canvas, height, y, y, bm);
        canvas.drawCircle(y, y, height / 2, paint);
        // FILL is restored so that the rounded-corner mask getBmCountdown draws with this paint is
        // filled rather than outlined.
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Style 3 layout: the title centered at the top, and below it a white card holding the day
     * count in black with a day or days label.
     */
    private static void drawContent3(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long timeCountdown = itemWidgetCountdown.getTime();
        long time = timeCountdown - System.currentTimeMillis();
        time = (time) / (24 * 60 * 60 * 1000) + 1;
        String strTime;
        if (time <= 0) {
            strTime = "0";
        } else {
            strTime = time + "";
        }
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (sizeType == 8) {
            paint.setTextSize(33);
            canvas.drawText(content, 400, 47, paint);
            // Two translucent rounded rectangles, 20 and 10 px deeper than the white card, are
            // drawn first, so their lower edges show below the card as stacked layers.
            paint.setColor(Color.parseColor("#a0eeeeee"));
            canvas.drawRoundRect(new RectF(47, 73, 753, 350), 30, 30, paint);
            canvas.drawRoundRect(new RectF(47, 73, 753, 340), 30, 30, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(47, 73, 753, 330), 30, 30, paint);
            // Text on the card is black whatever the widget's text color is, and the paint stays
            // black after this method returns.
            paint.setColor(Color.BLACK);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            paint.setTextSize(100);
            canvas.drawText(strTime, 400, 208, paint);
            paint.setTextSize(50);
            // The strings are compared, so "0" and "1" take the singular and every other count the
            // plural.
            if (strTime.equals("0") || strTime.equals("1")) {
                canvas.drawText("day", 400, 288, paint);
            } else {
                canvas.drawText("days", 400, 288, paint);
            }
        } else {
            paint.setTextSize(67);
            canvas.drawText(content, 400, 90, paint);
            paint.setColor(Color.parseColor("#a0eeeeee"));
            canvas.drawRoundRect(new RectF(90, 140, 710, 730), 50, 50, paint);
            canvas.drawRoundRect(new RectF(90, 140, 710, 720), 50, 50, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(90, 140, 710, 710), 50, 50, paint);
            paint.setColor(Color.BLACK);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            paint.setTextSize(180);
            canvas.drawText(strTime, 400, 440, paint);
            paint.setTextSize(80);
            if (strTime.equals("0") || strTime.equals("1")) {
                canvas.drawText("day", 400, 600, paint);
            } else {
                canvas.drawText("days", 400, 600, paint);
            }
        }
    }

    /**
     * Style 4 layout: days, hours and minutes as worded lines stacked down the left side in font1,
     * the title above them in the base font, and the icon at the top right.
     */
    private static void drawContent4(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long timeCountdown = itemWidgetCountdown.getTime();
        // Seconds left, split into whole days and then the hour and minute of the remainder.
        // Example: 90,061 s gives 1 day, and 90,061 mod 86,400 = 3,661 s gives 1 hour and 1
        // minute. All three stay singular, since only values above 1 take the plural.
        long differ = (timeCountdown - System.currentTimeMillis()) / 1000;
        String day, hour, minute;
        if (differ <= 0) {
            // A target that is now or past shows zeros with singular units.
            day = "0 Day";
            hour = "0 Hour";
            minute = "0 Minute";
        } else {
            long differ1 = differ % (24 * 60 * 60);
            long differHour = differ1 / (60 * 60);
            long differMinute = (differ1 % (60 * 60)) / 60;

            // The day count is the whole days of differ, so 0 and 1 both read as Day.
            if (differ / (24 * 60 * 60) > 1) {
                day = differ / (24 * 60 * 60) + " Days";
            } else {
                day = differ / (24 * 60 * 60) + " Day";
            }

            if (differHour > 1) {
                hour = differHour + " Hours";
            } else {
                hour = differHour + " Hour";
            }
            if (differMinute > 1) {
                minute = differMinute + " Minutes";
            } else {
                minute = differMinute + " Minute";
            }
        }
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        Drawable icon = null;
        if (itemWidgetCountdown.getArrIcon() != null) {
            icon = VectorDrawableCreator.getVector(context, itemWidgetCountdown.getArrIcon(), itemWidgetCountdown.getColorText());
        }
        if (icon == null) {
            icon = VectorDrawableCreator.getVectorDefault(context, itemWidgetCountdown.getColorText());
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (sizeType == 8) {
            paint.setTextSize(30);
            canvas.drawText(content, 35, 50, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            paint.setTextSize(60);
            // The lines are drawn bottom-up, all at size 60 in font1: minutes at 344, hours at 269
            // and days at 192.
            canvas.drawText(minute, 35, 344, paint);
            canvas.drawText(hour, 35, 269, paint);
            canvas.drawText(day, 35, 192, paint);
            icon.setBounds(new Rect(740, 20, 775, 55));
        } else {
            paint.setTextSize(57);
            canvas.drawText(content, 65, 94, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            paint.setTextSize(110);
            canvas.drawText(minute, 65, 736, paint);
            canvas.drawText(hour, 65, 598, paint);
            canvas.drawText(day, 65, 456, paint);
            icon.setBounds(new Rect(670, 45, 735, 110));
        }
        icon.draw(canvas);
    }

    /**
     * Style 5 layout: a slightly tilted photo in a white rounded frame, the title and the day
     * count beside it or below it, and the icon.
     */
    private static void drawContent5(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long time = 0;
        long timeCountdown = itemWidgetCountdown.getTime();
        // The same whole-day rule as style 1: truncated days plus 1. Exactly 1 is singular, above
        // 1 is plural, and zero or less shows 0 Day.
        time = (timeCountdown - System.currentTimeMillis()) / (24 * 60 * 60 * 1000) + 1;
        String day;
        if (time <= 0) {
            day = "0 Day";
        } else if (time == 1) {
            day = time + " Day";
        } else {
            day = time + " Days";
        }
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }

        Drawable icon = null;
        if (itemWidgetCountdown.getArrIcon() != null) {
            icon = VectorDrawableCreator.getVector(context, itemWidgetCountdown.getArrIcon(), itemWidgetCountdown.getColorText());
        }
        if (icon == null) {
            icon = VectorDrawableCreator.getVectorDefault(context, itemWidgetCountdown.getColorText());
        }
        // The photo comes from makeBitmapAvatar with rounded corners, or that method's plain
        // square when the path is empty or does not decode.
        Bitmap bitmap = makeBitmapAvatar(itemWidgetCountdown.getAva1());
        paint.setTextAlign(Paint.Align.LEFT);
        if (sizeType == 8) {
            paint.setTextSize(30);
            paint.setAlpha(190);
            canvas.drawText(content, 430, 280, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            paint.setTextSize(50);
            paint.setAlpha(255);
            canvas.drawText(day, 430, 344, paint);
            icon.setBounds(new Rect(730, 20, 775, 65));
            canvas.save();
            // Rotates 3 degrees counter-clockwise about the canvas origin for the photo and its
            // frame only. The restore removes the rotation before the icon is drawn.
            canvas.rotate(-3, 0, 0);
            paint.setStyle(Paint.Style.FILL);
            // A separate Paint with bitmap filtering draws the photo, so the shared paint's color
            // and alpha do not tint it.
            canvas.drawBitmap(bitmap, null, new Rect(35, 43, 342, 350), new Paint(Paint.FILTER_BITMAP_FLAG));
            paint.setStyle(Paint.Style.STROKE);
            // The frame is a white 10 px stroke. The paint stays white and stroked until FILL is
            // restored at the end of the method.
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(10);
            canvas.drawRoundRect(new RectF(35, 43, 342, 350), 60, 60, paint);
            canvas.restore();
        } else {
            paint.setAlpha(190);
            paint.setTextSize(57);
            canvas.drawText(content, 65, 608, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));

            paint.setTextSize(67);
            paint.setAlpha(255);
            canvas.drawText(day, 65, 704, paint);
            canvas.save();
            // Square size: the rotation pivots on the top-right corner (800, 0) instead of the
            // origin, and the photo sits in the upper right area.
            canvas.rotate(-3, 800, 0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(bitmap, null, new Rect(320,  50, 720, 450), new Paint(Paint.FILTER_BITMAP_FLAG));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(15);
            canvas.drawRoundRect(new RectF(320,  50, 720, 450), 60, 60, paint);
            canvas.restore();
            icon.setBounds(new Rect(60, 60, 150, 150));
        }
        icon.draw(canvas);
        // Back to FILL, because getBmCountdown draws the corner mask with this same paint.
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Style 6 layout: the title, the day count centered inside a ring, and a Day or Days label. A
     * white arc over the ring shows the days left against a full circle of 100.
     */
    private static void drawContent6(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long time = 0;
        long timeCountdown = itemWidgetCountdown.getTime();
        time = (timeCountdown - System.currentTimeMillis()) / (24*60*60*1000) +1;
        // progress is the day count held at zero from below only, so 100 days or more draws a full
        // white ring.
        int progress = time <= 0 ? 0 : (int) time;
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        if (sizeType == 8) {
            paint.setTextSize(33);
            canvas.drawText(content, 400, 56, paint);
            // Only the 377 px size switches between Day and Days; the square size always writes
            // Days. The label uses the base font, because font1 is switched in just after it.
            if (progress > 1) {
                canvas.drawText("Days", 400, 280, paint);
            } else {
                canvas.drawText("Day", 400, 280, paint);
            }
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            drawRectTextFit(canvas, paint, progress + "", Paint.Align.CENTER, new Rect(300, 158, 500, 230));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#40000000"));
            paint.setStrokeWidth(22);
            // A full-circle track in the fixed track color, stroked 22 px, is drawn under the arc.
            canvas.drawCircle(400, 216, 120, paint);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            // The inner blur softens the white arc. It is cleared after the branches so that later
            // drawing, including the corner mask, is not blurred.
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
            if (progress >= 100) {
                canvas.drawCircle(400, 216, 120, paint);
            } else {
                // The arc starts at the top (-90 degrees) and sweeps 3.6 degrees per day. Example:
                // 25 days gives 90 degrees, a quarter ring; 0 days draws nothing over the track.
                float sweep = progress * 360f / 100f;
                if (sweep > 0) {
                    // The oval from (280, 96) to (520, 336) bounds the circle of radius 120 at
                    // (400, 216), so the arc lies exactly on the track.
                    canvas.drawArc(new RectF(280, 96, 520, 336), -90, sweep, false, paint);
                }
            }
        } else {
            paint.setTextSize(67);
            canvas.drawText(content, 400, 112, paint);
            canvas.drawText("Days", 400, 552, paint);
            if (!(itemWidgetCountdown.getFont1() == null || itemWidgetCountdown.getFont1().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            drawRectTextFit(canvas, paint, progress + "", Paint.Align.CENTER, new Rect(220, 300, 580, 460));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#40000000"));
            paint.setStrokeWidth(50);
            canvas.drawCircle(400, 440, 240, paint);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
            if (progress >= 100) {
                canvas.drawCircle(400, 440, 240, paint);
            } else {
                float sweep = progress * 360f / 100f;
                if (sweep > 0) {
                    canvas.drawArc(new RectF(160,  200, 640, 680), -90, sweep, false, paint);
                }
            }
        }
        // Clears the blur and restores FILL, since getBmCountdown goes on to draw the corner mask
        // with this paint.
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Style 7 layout: each of days, hours and minutes is a number followed by a smaller, faded
     * unit word, with the title at the bottom in the base font and the icon drawn last as a faded
     * picture. In the short size, hours and minutes share one line; in the square size, each has
     * its own line.
     */
    private static void drawContent7(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long timeCountdown = itemWidgetCountdown.getTime();
        // The same day, hour and minute split as style 4, kept as bare digits so the unit words
        // can be chosen and drawn separately.
        long differ = (timeCountdown - System.currentTimeMillis()) / 1000;
        String day, hour, minute;
        if (differ <= 0) {
            day = "0";
            hour = "0";
            minute = "0";
        } else {
            day = differ / (24 * 60 * 60) + "";
            long differ1 = differ % (24 * 60 * 60);
            hour = differ1 / (60 * 60) + "";
            minute = (differ1 % (60 * 60)) / 60 + "";
        }
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        Drawable icon = null;
        if (itemWidgetCountdown.getArrIcon() != null) {
            icon = VectorDrawableCreator.getVector(context, itemWidgetCountdown.getArrIcon(), itemWidgetCountdown.getColorText());
        }
        if (icon == null) {
            icon = VectorDrawableCreator.getVectorDefault(context, itemWidgetCountdown.getColorText());
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (sizeType == 8) {
            // The digit strings are compared, so "0" and "1" take the singular unit and every
            // other value the plural.
            if (day.equals("0") || day.equals("1")) {
                drawTextTime(context, canvas, day, " Day", itemWidgetCountdown.getFont1(), 100, 40, 112, paint);
            } else {
                drawTextTime(context, canvas, day, " Days", itemWidgetCountdown.getFont1(), 100, 40, 112, paint);
            }
            if (hour.equals("0") || hour.equals("1")) {
                drawTextTime(context, canvas, hour, " Hour", itemWidgetCountdown.getFont1(), 50, 40, 184, paint);
            } else {
                drawTextTime(context, canvas, hour, " Hours", itemWidgetCountdown.getFont1(), 50, 40, 184, paint);
            }
            if (minute.equals("0") || minute.equals("1")) {
                // In the short size, the minutes start at x 232 on the same baseline as the hours.
                drawTextTime(context, canvas, minute, " Minute", itemWidgetCountdown.getFont1(), 50, 232, 184, paint);
            } else {
                drawTextTime(context, canvas, minute, " Minutes", itemWidgetCountdown.getFont1(), 50, 232, 184, paint);
            }
            // Switches back to the base font for the title; when it is unset, font1 from
            // drawTextTime stays. The title uses the size drawTextTime left behind, three quarters
            // of the last call: 37.5 here and 60 in the square size.
            if (!(itemWidgetCountdown.getFont() == null || itemWidgetCountdown.getFont().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont()));
            canvas.drawText(content, 40, 336, paint);
            icon.setAlpha(200);
            icon.setBounds(new Rect(480, 68, 720, 308));
        } else {
            if (day.equals("0") || day.equals("1")) {
                drawTextTime(context, canvas, day, " Day", itemWidgetCountdown.getFont1(), 140, 50, 152, paint);
            } else {
                drawTextTime(context, canvas, day, " Days", itemWidgetCountdown.getFont1(), 140, 50, 152, paint);
            }
            if (hour.equals("0") || hour.equals("1")) {
                drawTextTime(context, canvas, hour, " Hour", itemWidgetCountdown.getFont1(), 80, 50, 260, paint);
            } else {
                drawTextTime(context, canvas, hour, " Hours", itemWidgetCountdown.getFont1(), 80, 50, 260, paint);
            }
            if (minute.equals("0") || minute.equals("1")) {
                drawTextTime(context, canvas, minute, " Minute", itemWidgetCountdown.getFont1(), 80, 50, 368, paint);
            } else {
                drawTextTime(context, canvas, minute, " Minutes", itemWidgetCountdown.getFont1(), 80, 50, 368, paint);
            }
            if (!(itemWidgetCountdown.getFont() == null || itemWidgetCountdown.getFont().isEmpty()))
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont()));
            canvas.drawText(content, 50, 752, paint);
            icon.setAlpha(110);
            // In the square size the icon is a 500 px square at alpha 110. It is drawn after the
            // text, so it lies over it.
            icon.setBounds(new Rect(200, 200, 700, 700));
        }
        icon.draw(canvas);
    }

    /**
     * Style 8 layout: five white tiles in a row, with years, months, days, hours and minutes from
     * left to right. Each tile holds its value in font1 with a unit word in the base font below,
     * and the title is centered along the bottom.
     */
    private static void drawContent8(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        int[] differ = getTimeDiff(itemWidgetCountdown.getTime());
        if (sizeType == 8) {
            // Tile centers are 120 px apart and the tiles are 80 px wide, leaving 40 px gaps. Each
            // unit word is plural only above 1, so 0 and 1 read as day, month and so on.
            if (differ[2] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[2]), "days", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 400, 70, 80, 26, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[2]), "day", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 400, 70, 80, 26, paint);
            }
            if (differ[1] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[1]), "months", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 280, 70, 80, 26, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[1]), "month", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 280, 70, 80, 26, paint);
            }
            if (differ[0] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[0]), "years", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 160, 70, 80, 26, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[0]), "year", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 160, 70, 80, 26, paint);
            }
            if (differ[3] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[3]), "hours", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 520, 70, 80, 26, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[3]), "hour", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 520, 70, 80, 26, paint);
            }
            if (differ[4] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[4]), "minutes", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 640, 70, 80, 26, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[4]), "minute", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 640, 70, 80, 26, paint);
            }
            // The title inherits CENTER alignment, the label typeface and the text color that the
            // last drawNumber call left on the paint.
            paint.setTextSize(33);
            canvas.drawText(content, 400, canvas.getHeight() - 30, paint);
        } else {
            // Square size: 120 px tiles 150 px apart, centered from 100 to 700, leaving 30 px
            // gaps, with 36 px unit words.
            if (differ[2] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[2]), "days", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 400, 100, 120, 36, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[2]), "day", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 400, 100, 120, 36, paint);
            }
            if (differ[1] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[1]), "months", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 250, 100, 120, 36, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[1]), "month", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 250, 100, 120, 36, paint);
            }
            if (differ[0] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[0]), "years", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 100, 100, 120, 36, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[0]), "year", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 100, 100, 120, 36, paint);
            }
            if (differ[3] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[3]), "hours", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 550, 100, 120, 36, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[3]), "hour", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 550, 100, 120, 36, paint);
            }
            if (differ[4] > 1) {
                drawNumber(context, canvas, OtherUtils.setNum(differ[4]), "minutes", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 700, 100, 120, 36, paint);
            } else {
                drawNumber(context, canvas, OtherUtils.setNum(differ[4]), "minute", itemWidgetCountdown.getFont(), itemWidgetCountdown.getFont1(), 700, 100, 120, 36, paint);
            }
            paint.setTextSize(63);
            canvas.drawText(content, 400, canvas.getHeight() - 40, paint);
        }
    }

    /**
     * Style 9 layout: the title at the top left, the day count as a large glowing number filling a
     * fixed box, a Day or Days label and the target date at the bottom left, and the icon at the
     * bottom right.
     */
    private static void drawContent9(Context context, Canvas canvas, Paint paint, int sizeType, ItemWidgetCountdown itemWidgetCountdown) {
        long time = 0;
        long timeCountdown = itemWidgetCountdown.getTime();
        time = (timeCountdown - System.currentTimeMillis()) / (24*60*60*1000) + 1;
        String dayText;
        if (time <= 0) {
            dayText = "0";
        } else {
            dayText = (int) time + "";
        }
        String content = itemWidgetCountdown.getContent();
        if (content == null) {
            content = context.getString(R.string.app_name);
        }
        String strDate = OtherUtils.longToDay(context, itemWidgetCountdown.getTime());
        paint.setTextAlign(Paint.Align.LEFT);
        Drawable icon = null;
        if (itemWidgetCountdown.getArrIcon() != null) {
            icon = VectorDrawableCreator.getVector(context, itemWidgetCountdown.getArrIcon(), itemWidgetCountdown.getColorText());
        }
        if (icon == null) {
            icon = VectorDrawableCreator.getVectorDefault(context, itemWidgetCountdown.getColorText());
        }
        if (sizeType == 8) {
            icon.setBounds(new Rect(720, canvas.getHeight() - 80, 770, canvas.getHeight() - 30));
            paint.setTextSize(30);
            Rect rect = new Rect();
            paint.getTextBounds(content, 0, content.length(), rect);
            // The baseline sits at the title's measured height plus 30, so its tallest glyphs
            // start near y 30.
            canvas.drawText(content, 35, rect.height() + 30, paint);
            paint.setTextSize(25);
            // rect now holds the date's height at size 25. The label's baseline uses it to sit 12
            // px above the top of the date.
            paint.getTextBounds(strDate, 0, strDate.length(), rect);
            paint.setAlpha(190);
            canvas.drawText(strDate, 35, canvas.getHeight() - 30, paint);
            paint.setAlpha(255);
            if (time > 1) {
                canvas.drawText("Days", 35, canvas.getHeight() - 42 - rect.height(), paint);
            } else {
                canvas.drawText("Day", 35, canvas.getHeight() - 42 - rect.height(), paint);
            }
            if (itemWidgetCountdown.getFont1() != null && !itemWidgetCountdown.getFont1().isEmpty()) {
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            }
            // A solid blur of radius 5 adds a glow around the number. It is cleared after the
            // branches, before the icon is drawn.
            paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
            paint.setTextSize(100);
            Rect rectReal = new Rect(35, 100, 700, 260);
            paint.getTextBounds(dayText, 0, dayText.length(), rect);
            // The size is chosen so that the number fills 95% of the 665 x 160 box in its tighter
            // dimension. Example: if the number measured 110 x 72 at size 100, the width would
            // allow 574 and the height 211, so 211 is used.
            float sizeX = rectReal.width() * .95f / rect.width() * 100;
            float sizeY = rectReal.height() * .95f / rect.height() * 100;
            paint.setTextSize(Math.min(sizeX, sizeY));
            paint.getTextBounds(dayText, 0, dayText.length(), rect);
            // The baseline puts the re-measured number's vertical middle at the box's middle, y
            // 180.
            canvas.drawText(dayText, 35, rectReal.top + rectReal.height()/2 + rect.height() / 2, paint);
        } else {
            icon.setBounds(new Rect(680, canvas.getHeight() - 120, 750, canvas.getHeight() - 50));
            paint.setTextSize(53);
            Rect rect = new Rect();
            paint.getTextBounds(content, 0, content.length(), rect);
            canvas.drawText(content, 50, rect.height() + 50, paint);
            paint.setTextSize(43);
            paint.getTextBounds(strDate, 0, strDate.length(), rect);
            paint.setAlpha(190);
            canvas.drawText(strDate, 50, canvas.getHeight() - 40, paint);
            paint.setAlpha(255);
            if (time > 1) {
                canvas.drawText("Days", 50, canvas.getHeight() - 60 - rect.height(), paint);
            } else {
                canvas.drawText("Day", 50, canvas.getHeight() - 60 - rect.height(), paint);
            }
            if (itemWidgetCountdown.getFont1() != null && !itemWidgetCountdown.getFont1().isEmpty()) {
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCountdown.getFont1()));
            }
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
            paint.setTextSize(100);
            // Square size: the box is 650 x 350 at (50, 200), and the glow radius is 10.
            Rect rectReal = new Rect(50, 200, 700, 550);
            paint.getTextBounds(dayText, 0, dayText.length(), rect);
            float sizeX = rectReal.width() * .95f / rect.width() * 100;
            float sizeY = rectReal.height() * .95f / rect.height() * 100;
            paint.setTextSize(Math.min(sizeX, sizeY));
            paint.getTextBounds(dayText, 0, dayText.length(), rect);
            canvas.drawText(dayText, 50, rectReal.top + rectReal.height()/2 + rect.height()/2, paint);
        }
        paint.setMaskFilter(null);
        icon.draw(canvas);

    }

    /**
     * Draws the drawable as an icSize square centered at (400, centerY). It then draws a line on
     * each side at y centerY, leaving a 20 px gap. Example: icSize 80 and centerY 188 put the icon
     * at 360..440 and the lines at 40..340 and 460..760. The lines use the paint's current color,
     * and the 4 px stroke width stays set on the paint.
     */
    public static void drawDrawable(Canvas canvas, Paint paint, Drawable drawable, int centerY, int icSize) {
        Rect rect = new Rect(400 - icSize/2, centerY - icSize/2, 400 + icSize/2, centerY + icSize/2);
        drawable.setBounds(rect);
        drawable.draw(canvas);

        paint.setStrokeWidth(4);
        canvas.drawLine(40, centerY, 380 - icSize/2, centerY, paint);
        canvas.drawLine(420 + icSize/2, centerY, 760, centerY, paint);
    }

    /**
     * Draws a white rounded tile, widthRect square, centered at (centerX, centerY). The number in
     * font2 is fitted inside it, and textBot in font1 goes below. The paint color is restored
     * before the label. Alignment stays CENTER and the typeface stays font1 afterwards.
     */
    private static void drawNumber(Context context, Canvas canvas, String text, String textBot, String font1, String font2, int centerX, int centerY, int widthRect, int heightText, Paint paint) {
        // The color is saved so the label below is drawn in the caller's color after the tile
        // forces white and then black.
        int color = paint.getColor();
        RectF rectF = new RectF(centerX - widthRect/2, centerY - widthRect / 2, centerX + widthRect/2, centerY + widthRect/2);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, 20, 20, paint);
        // A vertical gradient runs from the tile's center up to its top edge and fills only the
        // top half, which shades the upper part of the tile. The filled area lies within the
        // gradient's span, so the MIRROR tiling never repeats.
        Shader shader = new LinearGradient(centerX, centerY, centerX, centerY - widthRect/2, new int[]{Color.parseColor("#44aaaaaa"), Color.parseColor("#00ffffff")}, null, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        canvas.drawRect(new RectF(centerX - widthRect/2, centerY - widthRect/2, centerX + widthRect/2, centerY), paint);
        // The shader is removed before the text; otherwise the digits would take the gradient
        // instead of black.
        paint.setShader(null);
        paint.setColor(Color.BLACK);
        if (font2 != null && !font2.isEmpty()) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font2));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(100);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Rect rectReal = new Rect(centerX - widthRect/2, centerY - widthRect / 2, centerX + widthRect/2, centerY + widthRect/2);
        // The text height becomes 60% of the tile, whatever its width. Example: an 80 px tile and
        // digits 72 px tall at size 100 give 80 × 0.6 / 72 × 100 ≈ 66.7.
        paint.setTextSize(rectReal.height() * 0.6f / rect.height() * 100);
        paint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, rectReal.exactCenterX(), rectReal.top + rectReal.height()/2 + rect.height() / 2, paint);

        paint.setColor(color);
        paint.setTextSize(heightText);
        if (!(font1 == null || font1.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font1));
        // The label's baseline sits below the tile by 4/3 of the label size. Example: centerY 70,
        // tile 80 and size 26 give 70 + 40 + 34 = 144.
        canvas.drawText(textBot, centerX, centerY + widthRect/2 + heightText * 4/3, paint);
    }

    /**
     * Draws content centered in rect at textSize. The baseline is computed from the height
     * measured at textSize, before any resizing. Only content longer than 10 characters is
     * rescaled, to fit 90% of the box in both directions. Example: a 720 px box and text 1,000 px
     * wide at size 100 give 720 × 0.9 / 1000 × 100 = 64.8 when the width is the tighter limit.
     * CENTER alignment and the typeface stay set afterwards.
     */
    private static void drawRectTextFit(Context context, Canvas canvas, Paint paint, String content, String font, int textSize, Rect rect) {
        if (!(font == null || font.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect rectGet = new Rect();
        paint.getTextBounds(content, 0, content.length(), rectGet);
        int top = rect.top + (rect.height() + rectGet.height()) / 2;
        if (content.length() > 10) {
            float sizeX = rect.width() * .9f / rectGet.width() * textSize;
            float sizeY = rect.height() * .9f / rectGet.height() * textSize;
            paint.setTextSize(Math.min(sizeX, sizeY));
        }
        canvas.drawText(content, rect.exactCenterX(), top, paint);
    }

    /**
     * Measures content at size 100 and scales it to fill 95% of rect in its tighter dimension,
     * then measures again to center it vertically. align picks the anchor: rect's left edge, right
     * edge or center. The alignment and the fitted size stay on the paint, and the typeface is
     * whatever the caller set.
     */
    private static void drawRectTextFit(Canvas canvas, Paint paint, String content,  Paint.Align align, Rect rect) {
        paint.setTextSize(100);
        paint.setTextAlign(align);
        Rect rectGet = new Rect();
        paint.getTextBounds(content, 0, content.length(), rectGet);

        float sizeX = rect.width() * .95f / rectGet.width() * 100;
        float sizeY = rect.height() * .95f / rectGet.height() * 100;
        paint.setTextSize(Math.min(sizeX, sizeY));
        paint.getTextBounds(content, 0, content.length(), rectGet);
        // The baseline is the box's vertical center plus half the fitted text height, which
        // centers the measured bounds in the box.
        int top = rect.top + rect.height()/2 + rectGet.height() / 2;
        float left = rect.exactCenterX();
        if (align == Paint.Align.LEFT) {
            left = rect.left;
        } else if (align == Paint.Align.RIGHT) {
            left = rect.right;
        }
        canvas.drawText(content, left, top, paint);
    }

    /**
     * Draws text with its baseline at (left, top), then draws textTail in the same typeface,
     * starting at the measured width of text, at three quarters of the size and alpha 170.
     * Example: size 100 gives a 75 px tail. The alpha ends at 255 whatever it was before, and the
     * paint keeps the smaller size.
     */
    private static void drawTextTime(Context context, Canvas canvas, String text, String textTail, String font, int textSize, int left, int top, Paint paint) {
        if (!(font == null || font.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, left, top, paint);
        paint.setTextSize(textSize * 3f / 4f);
        paint.setAlpha(170);
        canvas.drawText(textTail, left + rect.width(), top, paint);
        paint.setAlpha(255);
    }

    /**
     * Draws text at size 100, centered on centerX with top as its baseline, then draws textBot at
     * size 40, left-aligned just right of the number and raised toward its top. font1 sets the
     * number's typeface and fon2 the label's; an empty or null name keeps the current typeface.
     * LEFT alignment stays set afterwards.
     */
    private static void drawTime(Context context, Canvas canvas, Paint paint, String text, String textBot, String font1, String fon2, int centerX, int top) {
        if (!(font1 == null || font1.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font1));
        paint.setTextSize(100);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, centerX, top, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        // The label's x is the number's right edge, its center plus half its width, plus 10 px.
        // rect.top is measured upward from the baseline as a negative value, so the label's
        // baseline falls 10 px below the number's top edge.
        centerX = centerX + rect.width()/2 + 10;
        top = top + rect.top + 10;
        int heightText = 40;
        paint.setTextSize(heightText);
        if (!(fon2 == null || fon2.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fon2));
        canvas.drawText(textBot, centerX, top, paint);
    }

    /**
     * left is the left edge of the number's widthRect square, and centerY is that square's
     * vertical center. The label box runs from 7/6 to 2 widths to the right and spans the lower
     * half. Example: widthRect 50 gives a label box from left + 58 to left + 100.
     */
    private static void drawTime(Context context, Canvas canvas, Paint paint, String text, String textBot, String font1, String font2, int left, int centerY, int widthRect, int heightText) {
        if (!(font1 == null || font1.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font1));
        // The number fills the widthRect square through the size-100 fit variant, centered in it.
        drawRectTextFit(canvas, paint,  text, Paint.Align.CENTER, new Rect(left, centerY - widthRect/2, left + widthRect, centerY + widthRect/2));
        if (!(font2 == null || font2.isEmpty()))
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font2));
        // The label goes through the textSize variant, so it keeps the heightText size unless it
        // is longer than 10 characters.
        drawRectTextFit(context, canvas, paint, textBot, font2, heightText, new Rect(left + widthRect * 7/6, centerY, left + widthRect * 2, centerY + widthRect/2));
    }

    /**
     * Builds the widget bitmap: 800 x 377 when sizeType is 8, otherwise 800 x 800. A background
     * image file is stretched over the whole bitmap when it decodes; otherwise
     * OtherUtils.paintBgColor fills the bitmap from the three colors. A style outside 0 to 11
     * leaves just the background with rounded corners.
     */
    public static Bitmap getBmCountdown(Context context, int sizeType, int style, ItemWidgetCountdown widget) {
        int height = 800;
        if (sizeType == 8) height = 377;
        Bitmap bm = Bitmap.createBitmap(800, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bm);
        Bitmap bitmap = null;
        if (!(widget.getImBg() == null || widget.getImBg().isEmpty())) {
            bitmap = BitmapFactory.decodeFile(widget.getImBg());
        }
        if (bitmap == null) {
            OtherUtils.paintBgColor(canvas, 800, height, widget.getColor1(), widget.getColor2(), widget.getColor3(), paint);
        } else {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, 800, height), null);
        }
        // Every layout starts from the text color and the base font set here. Layouts that need
        // font1 switch to it themselves.
        paint.setColor(widget.getColorText());
        if (!(widget.getFont() == null || widget.getFont().isEmpty())) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + widget.getFont()));
        }
        switch (style) {
            case 0:
                drawContent(context, canvas, paint, sizeType, widget);
                break;
            case 1:
                drawContent1(context, canvas, paint, sizeType, widget);
                break;
            case 2:
                drawContent2(context, canvas, paint, sizeType, widget);
                break;
            case 3:
                drawContent3(context, canvas, paint,sizeType, widget);
                break;
            case 4:
                drawContent4(context, canvas, paint,sizeType, widget);
                break;
            case 5:
                drawContent5(context, canvas, paint,sizeType, widget);
                break;
            case 6:
                drawContent6(context, canvas, paint,sizeType, widget);
                break;
            case 7:
                drawContent7(context, canvas, paint,sizeType, widget);
                break;
            case 8:
                drawContent8(context, canvas, paint,sizeType,widget);
                break;
            case 9:
                drawContent9(context, canvas, paint,sizeType, widget);
                break;
            case 10:
                drawContent10(context, canvas, paint,sizeType, widget);
                break;
            case 11:
                drawContent11(context, canvas, paint,sizeType, widget);
                break;
        }

        // Clip the widget to a rounded rectangle
        paint.setAlpha(255);
        // The alpha of 255 set just above makes the mask opaque whatever alpha the layout left on
        // the paint. DST_IN keeps each pixel of bm scaled by the mask's alpha, which makes
        // everything outside the rounded rectangle transparent.
        Bitmap maskBitmap =  Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvasMask = new Canvas(maskBitmap);
        // Corner radius: in the short size, height / 10 in integer division, so 377 gives 37. The
        // square size uses 51.2.
        float round = sizeType == 8 ? maskBitmap.getHeight()/10 : 51.2f;
        canvasMask.drawRoundRect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), round, round, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return bm;
    }

    /**
     * Uses the style stored on the widget.
     */
    public static Bitmap getBmCountdown(Context context, int sizeType, ItemWidgetCountdown widget1) {
        return getBmCountdown(context, sizeType, widget1.getStyle(), widget1);
    }


    /**
     * Splits the time until timeCountdown into {years, months, days, hours, minutes}. Hours and
     * minutes are the remainder after whole days. The whole days are split into 365-day years, and
     * the leftover days are walked forward from January 1 of the current year to read months and
     * days. Example: 1 day, 2 h and 3 min ahead is 1,563 minutes; 1,563 mod 1,440 = 123 gives 2 h
     * 3 min, and 1 day walks to January 2, so the result is {0, 0, 1, 2, 3}.
     */
    public static int[] getTimeDiff(long timeCountdown) {

        long differ = timeCountdown - System.currentTimeMillis();
        // Truncates to whole minutes, so a target less than a minute away, or already passed,
        // yields all zeros.
        differ = differ/(60*1000);
        if (differ <= 0) return new int[]{0, 0,0,0,0};
        int[] result = new int[5];
        // Because 1,440 divides both the 360-day and the 30-day spans, the three modulo steps
        // leave differ mod 1,440, the minutes into the last partial day.
        int differ1 = (int) (differ % (12*30*24*60));
        differ1 = differ1 % (30*24*60);
        differ1 = differ1 % (24*60);
        result[3] = differ1 / (60);
        result[4] = differ1 % (60);
        differ = differ / (24*60);


        int dayDif = (int) differ;

        Calendar cal = Calendar.getInstance();

        // Moves to January 1 of the current year, keeping the current time of day. The year, month
        // and day of month are then read from this date as the baseline.
        cal.set(Calendar.DAY_OF_YEAR, 1);

        int year = cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The whole 365-day years are counted below, so only the days left over are walked, with
        // real month lengths. Example: 400 days walk 35 days to February 5, giving 1 month and 4
        // days.
        cal.add(Calendar.DAY_OF_YEAR, dayDif % 365);

        // At most 364 days are added to January 1, so the date never leaves the year; months come
        // out 0 to 11 and days 0 to 30. This calendar year value is replaced just below.
        result[0] = cal.get(Calendar.YEAR)  -  year;
        if (result[0] > 99) result[0] = 99;
        result[1] = cal.get(Calendar.MONTH) - month;
        result[2] = cal.get(Calendar.DAY_OF_MONTH) - day;

        // Years are whole 365-day blocks. Example: 800 days gives 2 years, and 800 mod 365 = 70
        // days walk to March 12 in a non-leap year, giving 2 months and 11 days.
        if (dayDif < 365) {
            result[0] = 0;
        } else {
            result[0] = dayDif / 365;
        }

        return result;
    }

    /**
     * Returns a new bitmap holding the image at path imBack with rounded corners of radius width /
     * 6. When the path is empty or does not decode, a 150 px square in a fixed fill color is used
     * instead, which gets 25 px corners.
     */
    private static Bitmap makeBitmapAvatar(String imBack) {
        Bitmap bitmap = null;
        if (!(imBack == null || imBack.isEmpty())) {
            bitmap = BitmapFactory.decodeFile(imBack);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#eeeeee"));
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        Bitmap maskBitmap =  Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasMask = new Canvas(maskBitmap);
        canvasMask.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth()/6, bitmap.getWidth()/6, paint);

        // The rounded rectangle was drawn into the mask first. SRC_IN then keeps the image's
        // pixels only where that shape is opaque, so the corners outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvasMask.drawBitmap(bitmap, 0, 0, paint);
        return maskBitmap;
    }
}

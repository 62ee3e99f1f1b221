/*
 * Renders the colour-clock widget as a bitmap. getBmClock reads the time (optionally in a chosen
 * zone), creates an 800-wide canvas, paints a background, hands the canvas to one of the
 * drawStyle0–drawStyle7 painters and finally rounds the corners with a mask. Every painter shares
 * one Paint and writes text through drawText, which changes colour, alpha, size, alignment and
 * typeface on that Paint, so a call inherits any of these it does not set itself. Layout 8 means a
 * short 370-pixel-high canvas; every other layout is a square 800 × 800, and all coordinates are
 * absolute pixels for those two sizes. getArrBg supplies preset colour triples, and style 7 also
 * reads saved weather data.
 */
package com.dranelio.launcherios.widget.widget.W_color_clock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.os.BatteryManager;

import com.dranelio.launcherios.widget.item.ItemColorDefault;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;
import com.dranelio.launcherios.widget.widget.W_weather.item.Daily;
import com.dranelio.launcherios.widget.widget.W_weather.item.Hourly;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;
import com.dranelio.launcherios.widget.widget.W_weather.item.Temp;
import com.dranelio.launcherios.widget.widget.W_weather.item.Weather;
import com.dranelio.launcherios.widget.widget.W_weather.utils.UtilsWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Stateless holder of static drawing helpers; nothing here keeps state between calls, apart from
 * what callers pass in the Paint.
 */
public class UtilsColorClock {

    /**
     * Turns a UTC offset in milliseconds into hours with an optional minutes part. For example,
     * -18000000 gives "-5" and 19800000 gives "5:30".
     */
    private static String formatOffsetHours(int offset) {
        String result;
        // Integer division drops any sub-second part, so the later arithmetic works in whole
        // seconds.
        offset = offset / 1000;
        // The sign is printed once and the value made positive, so hours and minutes are computed
        // from a non-negative number.
        if (offset < 0) {
            result = "-";
            offset = offset * -1;
        } else {
            result = "";
        }
        int hours = offset / 3600;
        // The remainder after whole hours, converted to minutes: 19800 s % 3600 = 1800, and 1800 /
        // 60 = 30.
        int min = offset % 3600 / 60;
        // Whole-hour offsets drop the ":0" tail, so UTC+7 reads "7" rather than "7:0".
        if (min == 0) {
            result += "" + hours;
        } else {
            result += "" + hours + ":" + min;
        }
        return result;
    }

    /**
     * Draws one flip-clock tile: a black rounded rectangle, text vertically centred on the tile's
     * middle line, then a white fade over the lower half only. The parameter textColor is the
     * full text colour, and its alpha channel becomes the text alpha.
     */
    private static void drawDigital(Context context, Canvas canvas, Paint mPaint, String num, int size, int textColor, String font,
                                    float x, float y, float w, float h) {
        float x1 = x + w;
        float y1 = y + h;
        RectF rectF = new RectF(x, y, x1, y1);
        float y2 = y + h / 2;
        RectF rectF2 = new RectF(x, y2, x1, y1);
        mPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, 15, 15, mPaint);
        mPaint.setTextSize(size);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs' visual centre sits on y2. The text size must already be
        // set for ascent and descent to match the size drawText will use.
        float baseY = y2 - (mPaint.descent() + mPaint.ascent()) / 2;
        drawText(context, num, canvas, mPaint, x + w / 2, baseY, size, Color.alpha(textColor), textColor, font, Paint.Align.CENTER);
        int[] color = {Color.parseColor("#84ffffff"), Color.parseColor("#00ffffff")};
        // The gradient runs over the whole tile height but is only painted on the lower half, so
        // the visible fade starts part-way along the gradient at the middle line and reaches fully
        // clear at the bottom.
        mPaint.setShader(new LinearGradient(x, y, x, y1, color, null, Shader.TileMode.MIRROR));
        canvas.drawRect(rectF2, mPaint);
        // Clearing the shader matters because the Paint is shared; otherwise every later fill or
        // text on it would be drawn with this gradient.
        mPaint.setShader(null);
    }

    /**
     * Draws the pin image at (x, y) with width w, then writes the battery level centred on it. The
     * image height keeps a 486:266 width-to-height ratio, and the text is placed half that height
     * down.
     */
    public static void drawPin(Context context, Canvas canvas, Paint mPaint, int x, int y, int w, int layout, ItemWidgetColorClock mData) {
        // The image is loaded from assets on every call and scaled into the destination rectangle;
        // a null source rectangle means the whole bitmap is used.
        canvas.drawBitmap(OtherUtils.getBitmapFromAsset(context, "image/ic_pin.png"), null, new Rect(x, y, x + w, y + (w * 266) / 486), null);
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing, so nothing needs unregistering.
        Intent iBattery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int mPercent;
        if (iBattery != null) {
            float mLevel = iBattery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float mScale = iBattery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level and scale are floats so the division keeps precision before the cast. Level 57
            // with scale 100 gives 57; if both extras are missing, -1 × 100 / -1 also yields 100.
            mPercent = (int) ((mLevel * 100) / mScale);
        } else {
            mPercent = 100;
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mData.getFont() != null && !mData.getFont().isEmpty()) {
            mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + mData.getFont()));
        }
        // Layout 8 uses the smaller pin (width 100), so the battery text shrinks to match.
        if (layout != 8) {
            mPaint.setTextSize(48);
        } else {
            mPaint.setTextSize(34);
        }

        // Horizontal text centre; with x = 45 and w = 140 this is 45 / 1.3 + 70 = 104 after
        // truncation.
        int x1 = (int) (x / 1.3f + w / 2);
        // w × 266 / 972 is half of the pin height (972 = 2 × 486); with w = 140 that is 38, so the
        // text is vertically centred on y + 38.
        int y1 = (int) (y + (w * 266) / 972 - (mPaint.descent() + mPaint.ascent()) / 2);
        // A full battery is printed as the bare number, with no percent sign.
        if (mPercent != 100) {
            canvas.drawText(mPercent + "%", x1, y1, mPaint);
        } else {
            canvas.drawText(mPercent + "", x1, y1, mPaint);
        }
        mPaint.setShader(null);
    }

    /**
     * Large hour and minute on the right at alpha 100, with the weekday and "month day" on the
     * left under the battery pin. Layout 8 combines hour and padded minute into one "h:mm" line.
     */
    private static void drawStyle0(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int d, String dw, String mn, ItemWidgetColorClock mData) {
        if (layout != 8) {
            drawPin(context, canvas, paint, 45, 45, 140, layout, mData);

            // Hour and minute share the right edge at x 780 and differ only in baseline, so wider
            // numbers grow to the left.
            drawText(context, "" + h, canvas, paint, 780, 375, 400, 100, mData.getColorText(), mData.getFont(), Paint.Align.RIGHT);
            drawText(context, "" + m, canvas, paint, 780, 715, 400, 100, mData.getColorText(), mData.getFont(), Paint.Align.RIGHT);
            drawText(context, dw, canvas, paint, 20, 645, 130, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            drawText(context, mn + " " + d, canvas, paint, 20, 745, 70, 255, mData.getColorText(), mData.getFont(), Paint.Align.LEFT);
        } else {
            drawPin(context, canvas, paint, 30, 30, 100, layout, mData);

            drawText(context, h + ":" + OtherUtils.setNum(m), canvas, paint, 780, 280, 250, 100, mData.getColorText(), mData.getFont(), Paint.Align.RIGHT);
            drawText(context, dw, canvas, paint, 30, 285, 90, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            drawText(context, mn + " " + d, canvas, paint, 30, 350, 45, 255, mData.getColorText(), mData.getFont(), Paint.Align.LEFT);
        }
    }

    /**
     * Centred "h:mm" time, the zone offset at the top left, the weekday at the top right and
     * "month, day" at the bottom. The timezone argument is a millisecond offset, as passed by
     * getBmClock.
     */
    private static void drawStyle1(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int d, String dw, String mn, int timezone, ItemWidgetColorClock mData) {
        String time = h + ":" + OtherUtils.setNum(m);
        // The "GTM" prefix is followed by the offset of the selected time zone from UTC.
        String gt = "GTM " + formatOffsetHours(timezone);
        String date = mn + ", " + d;
        if (layout != 8) {
            drawText(context, time, canvas, paint, 400, 507, 260, 255, mData.getColorText(), mData.getFont(), Paint.Align.CENTER);

            drawText(context, gt, canvas, paint, 30, 100, 60, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            drawText(context, dw, canvas, paint, 770, 100, 60, 255, mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
            drawText(context, date, canvas, paint, 400, 755, 60, 255, mData.getColorText(), mData.getFont1(), Paint.Align.CENTER);
        } else {
            drawText(context, time, canvas, paint, 400, 280, 250, 255, mData.getColorText(), mData.getFont(), Paint.Align.CENTER);

            drawText(context, gt, canvas, paint, 30, 60, 45, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            drawText(context, dw, canvas, paint, 770, 60, 45, 255, mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
            drawText(context, date, canvas, paint, 400, 350, 45, 255, mData.getColorText(), mData.getFont1(), Paint.Align.CENTER);
        }
    }

    /**
     * Left-aligned layout with the time at the bottom and the date text at the top. A non-null
     * location pushes the date to a second, smaller line beneath it.
     */
    private static void drawStyle2(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int d, String dw, String mn, String location, ItemWidgetColorClock mData) {
        String time = h + ":" + OtherUtils.setNum(m);
        String date = dw + ", " + mn + " " + d;
        if (layout != 8) {
            drawText(context, time, canvas, paint, 50, 720, 190, 255, mData.getColorText(), mData.getFont(), Paint.Align.LEFT);
            // Only null counts as no location here; an empty string takes this branch, but
            // drawText then draws nothing for it and the date still sits on the lower line.
            if (location != null) {
                drawText(context, location, canvas, paint, 50, 120, 60, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
                drawText(context, date, canvas, paint, 50, 185, 40, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            } else {
                drawText(context, date, canvas, paint, 50, 120, 60, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            }
        } else {
            drawText(context, time, canvas, paint, 30, 330, 120, 255, mData.getColorText(), mData.getFont(), Paint.Align.LEFT);
            if (location != null) {
                drawText(context, location, canvas, paint, 30, 70, 50, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
                drawText(context, date, canvas, paint, 30, 120, 35, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            } else {
                drawText(context, date, canvas, paint, 30, 80, 50, 255, mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            }
        }
    }

    /**
     * Both digit groups share one baseline because rectH and rectM have the same top and height.
     */
    private static void drawStyle3(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int day, String week, String month, String location, ItemWidgetColorClock mData) {
        int sizeText;
        RectF rectH;
        RectF rectM;
        // A translucent white fill for the two digit boxes; drawText replaces this colour before
        // any text is drawn.
        paint.setColor(Color.parseColor("#44ffffff"));
        // The full layout has two 340-pixel boxes with a 40-pixel gap at x 380–420. Layout 8 uses
        // 298 × 297 boxes at the same inner edges, so the pair stays centred on x 400.
        if (layout != 8) {
            sizeText = 230;
            rectH = new RectF(40, 230, 380, 570);
            rectM = new RectF(420, 230, 760, 570);
        } else {
            sizeText = 200;
            rectH = new RectF(82, 40, 380, 337);
            rectM = new RectF(420, 40, 718, 337);
        }
        canvas.drawRoundRect(rectH, 40, 40, paint);
        canvas.drawRoundRect(rectM, 40, 40, paint);
        paint.setTextSize(sizeText);
        // Centres the digits vertically in the boxes. For the full layout the box centre is 230 +
        // 170 = 400.
        float baseY = (rectH.top + rectH.height() / 2) - (paint.descent() + paint.ascent()) / 2;
        // Hours are zero-padded like minutes, so each box always shows the result of
        // OtherUtils.setNum.
        drawText(context, OtherUtils.setNum(h), canvas, paint, rectH.left + rectH.width() / 2, baseY, sizeText, 255, mData.getColorText(), mData.getFont(), Paint.Align.CENTER);
        drawText(context, OtherUtils.setNum(m), canvas, paint, rectM.left + rectM.width() / 2, baseY, sizeText, 255, mData.getColorText(), mData.getFont(), Paint.Align.CENTER);
        // Date and location are only drawn on the tall canvas; layout 8 shows the digit boxes
        // alone.
        if (layout != 8) {
            String date = week + ", " + month + " " + day;
            paint.setTextSize(70);
            float baseY2 = 685 - (paint.descent() + paint.ascent()) / 2;
            drawText(context, date, canvas, paint, 400, baseY2, 70, 200, mData.getColorText(), mData.getFont1(), Paint.Align.CENTER);
            // Unlike drawStyle2, both null and empty locations are skipped here, and the location
            // goes at the top (baseline centred on y 115).
            if (location != null && !location.isEmpty()) {
                baseY2 = 115 - (paint.descent() + paint.ascent()) / 2;
                drawText(context, location, canvas, paint, 400, baseY2, 70, 200, mData.getColorText(), mData.getFont1(), Paint.Align.CENTER);
            }
        }
    }

    /**
     * Builds the digit boxes on a separate transparent layer so that the text and a horizontal
     * stripe can be cut out of solid boxes, letting the background show through, before that layer
     * is laid over the canvas.
     */
    private static void drawStyle4(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int d, String dw, String mn, String location, ItemWidgetColorClock mData) {
        // The layer matches the target canvas, so the same absolute coordinates line up when it is
        // drawn at (0, 0).
        Bitmap bm = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bm);
        paint.setColor(mData.getColorText());
        int sizeText;
        float h2;
        RectF rectH;
        RectF rectM;
        if (layout != 8) {
            sizeText = 230;
            rectH = new RectF(40, 230, 380, 570);
            rectM = new RectF(420, 230, 760, 570);
            // Half the thickness of the cut stripe: 14 pixels in total on the tall canvas, 10 on
            // layout 8.
            h2 = 7;
        } else {
            sizeText = 200;
            rectH = new RectF(82, 40, 380, 337);
            rectM = new RectF(420, 40, 718, 337);
            h2 = 5;
        }
        canvas2.drawRoundRect(rectH, 40, 40, paint);
        canvas2.drawRoundRect(rectM, 40, 40, paint);
        // With DST_OUT, whatever is drawn next erases the layer where its pixels are opaque, so
        // the stripe and the digits become holes. Only alpha matters in this mode, so the colour
        // drawText sets has no visible effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The stripe is centred on the canvas height: 400 ± 7 gives y 393–407 on the tall canvas,
        // and 185 ± 5 gives 180–190 on layout 8, splitting each box into halves.
        canvas2.drawRect(new RectF(0, canvas.getHeight() / 2 - h2, 800, canvas.getHeight() / 2 + h2), paint);
        paint.setTextSize(sizeText);
        float baseY = (rectH.top + rectH.height() / 2) - (paint.descent() + paint.ascent()) / 2;
        drawText(context, OtherUtils.setNum(h), canvas2, paint, rectH.left + rectH.width() / 2, baseY, sizeText, 255, mData.getColorText(), mData.getFont(), Paint.Align.CENTER);
        drawText(context, OtherUtils.setNum(m), canvas2, paint, rectM.left + rectM.width() / 2, baseY, sizeText, 255, mData.getColorText(), mData.getFont(), Paint.Align.CENTER);
        // The transfer mode must be reset before anything is drawn on the real canvas, or the date
        // text would erase pixels there too.
        paint.setXfermode(null);
        // Date and location go straight onto the main canvas outside the box area (boxes end at y
        // 570), so drawing the layer afterwards does not cover them.
        if (layout != 8) {
            String date = dw + ", " + mn + " " + d;
            paint.setTextSize(70);
            float baseY2 = 685 - (paint.descent() + paint.ascent()) / 2;
            drawText(context, date, canvas, paint, 400, baseY2, 70, 200, mData.getColorText(), mData.getFont1(), Paint.Align.CENTER);
            if (location != null && !location.isEmpty()) {
                baseY2 = 115 - (paint.descent() + paint.ascent()) / 2;
                drawText(context, location, canvas, paint, 400, baseY2, 70, 200, mData.getColorText(), mData.getFont1(), Paint.Align.CENTER);
            }
        }
        // Composites the punched layer last; its transparent holes keep whatever is already on the
        // canvas at those pixels.
        canvas.drawBitmap(bm, 0, 0, null);
    }

    /**
     * Only hour and minute, right-aligned at x 770 and stacked, with the minute in the second font
     * and zero-padded while the hour is not.
     */
    private static void drawStyle5(Context context, Canvas canvas, Paint paint, int layout, int h, int m, ItemWidgetColorClock mData) {
        if (layout != 8) {
            drawText(context, "" + h, canvas, paint, 770, 550, 250, 255, mData.getColorText(), mData.getFont(), Paint.Align.RIGHT);
            drawText(context, "" + OtherUtils.setNum(m), canvas, paint, 770, 770, 220, 255, mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
        } else {
            drawText(context, "" + h, canvas, paint, 770, 240, 120, 255, mData.getColorText(), mData.getFont(), Paint.Align.RIGHT);
            drawText(context, "" + OtherUtils.setNum(m), canvas, paint, 770, 337, 100, 255, mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
        }
    }

    /**
     * Flip-tile layout: hour and minute tiles on top, then day, numeric month (1–12) and year
     * tiles below. Only the day and minute are zero-padded.
     */
    private static void drawStyle6(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int d, int y, int mn, ItemWidgetColorClock mData) {
        if (layout != 8) {
            // On the tall canvas the vertical gaps are equal: (800 − 340 − 150) / 3 = 103.33,
            // giving tiles at 103.33–443.33 and 546.67–696.67 with 103.33 left at the bottom.
            drawDigital(context, canvas, paint, "" + h, 220, mData.getColorText(), mData.getFont(), 40, 103.333337f, 340, 340);
            drawDigital(context, canvas, paint, OtherUtils.setNum(m), 220, mData.getColorText(), mData.getFont(), 420, 103.333337f, 340, 340);

            drawDigital(context, canvas, paint, OtherUtils.setNum(d), 100, mData.getColorText(), mData.getFont(), 40, 546.666687f, 150, 150);
            drawDigital(context, canvas, paint, "" + mn, 100, mData.getColorText(), mData.getFont(), 230, 546.666687f, 150, 150);
            // The year tile is wider (340) than the day and month tiles (150) so four digits fit,
            // and its right edge lines up with the minute tile at x 760.
            drawDigital(context, canvas, paint, "" + y, 100, mData.getColorText(), mData.getFont(), 420, 546.666687f, 340, 150);
        } else {
            // The layout 8 tiles are centred on x 400: 203 + 180 = 383 and 417 + 180 = 597 leave
            // equal space around the middle.
            drawDigital(context, canvas, paint, "" + h, 120, mData.getColorText(), mData.getFont(), 203, 34, 180, 180);
            drawDigital(context, canvas, paint, OtherUtils.setNum(m), 120, mData.getColorText(), mData.getFont(), 417, 34, 180, 180);

            drawDigital(context, canvas, paint, OtherUtils.setNum(d), 74, mData.getColorText(), mData.getFont(), 159, 248f, 95, 95);
            drawDigital(context, canvas, paint, "" + mn, 74, mData.getColorText(), mData.getFont(), 288, 248f, 95, 95);
            drawDigital(context, canvas, paint, "" + y, 74, mData.getColorText(), mData.getFont(), 417, 248f, 224, 95);
        }
    }

    /**
     * Padded digit boxes with the date, plus a weather block built from saved data: zone name,
     * daily high and low, condition, current temperature and an icon. When no weather data or
     * daily entries exist, only the clock and date are drawn.
     */
    private static void drawStyle7(Context context, Canvas canvas, Paint paint, int layout, int h, int m, int d, String dw, String mn, ItemWidgetColorClock mData) {
        // Read once per render; the weather block below is skipped if this or any of its lists is
        // missing.
        ItemWeather mDataWeather = MyShare.getDataWeather(context);
        String date = dw + ", " + mn + " " + d;
        RectF rectH;
        RectF rectM;
        float centerY;
        int sizeText;
        int r;
        if (layout != 8) {
            r = 40;
            sizeText = 230;
            // The date sits under the boxes on the right in the full layout, and at the left below
            // the smaller boxes in layout 8. It uses the text colour's own alpha, as do the rest
            // of this style's texts.
            drawText(context, date, canvas, paint, 760, 430, 40, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
            rectH = new RectF(40, 40, 380, 380);
            rectM = new RectF(420, 40, 760, 380);
            centerY = rectH.top + rectH.height() / 2;
        } else {
            r = 20;
            sizeText = 120;
            drawText(context, date, canvas, paint, 40, 255, 27, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
            rectH = new RectF(40, 40, 220, 220);
            rectM = new RectF(260, 40, 440, 220);
            // Both boxes share top and height, so centring on rectM gives the same value as on
            // rectH.
            centerY = rectM.top + rectM.height() / 2;
        }
        paint.setColor(Color.parseColor("#44ffffff"));
        canvas.drawRoundRect(rectH, r, r, paint);
        canvas.drawRoundRect(rectM, r, r, paint);
        paint.setTextSize(sizeText);
        float baseY = centerY - (paint.descent() + paint.ascent()) / 2;
        drawText(context, OtherUtils.setNum(h), canvas, paint, rectH.left + rectH.width() / 2, baseY, sizeText, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont(), Paint.Align.CENTER);
        drawText(context, OtherUtils.setNum(m), canvas, paint, rectM.left + rectM.width() / 2, baseY, sizeText, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont(), Paint.Align.CENTER);
        if (mDataWeather != null && mDataWeather.getCurrent() != null && mDataWeather.getHourly() != null && mDataWeather.getDaily() != null && mDataWeather.getDaily().size() != 0) {
            String condition = null;
            String temp = null;
            String max = null;
            Bitmap bitmap = null;
            // Hourly timestamps are compared in seconds, so the millisecond clock is divided by
            // 1000.
            long dt = System.currentTimeMillis() / 1000;
            for (Hourly hourly : mDataWeather.getHourly()) {
                // Picks the first hourly entry at or after now, which assumes the list is ordered
                // by time. If none qualifies, every weather field stays null and only the zone
                // name is drawn.
                if (hourly.getDt() >= dt) {
                    try {
                        condition = hourly.getWeather().get(0).getDescription();
                        temp = UtilsWeather.getTemp(context, hourly.getTemp());
                        // High and low always come from the first daily entry, whichever hourly
                        // entry was matched.
                        Temp mDailyTemp = mDataWeather.getDaily().get(0).getTemp();
                        String sMax = UtilsWeather.getTemp(context, mDailyTemp.getMax());
                        String sMin = UtilsWeather.getTemp(context, mDailyTemp.getMin());
                        max = "H:" + sMax + " L:" + sMin;
                        bitmap = getIcon(context, hourly.getWeather().get(0));
                        // Falls back to a bundled asset when the icon named by the weather entry
                        // cannot be loaded.
                        if (bitmap == null)
                            bitmap = OtherUtils.getBitmapFromAsset(context, "wea/04n.png");
                    } catch (NullPointerException ignored) {
                    }
                    // The loop stops at the first match even if a null field threw partway, so
                    // fields set before the exception keep their values and the rest stay null;
                    // drawText then skips the null ones.
                    break;
                }
            }
            // Texts are right-aligned at x 760 under the date in the full layout, or split left
            // and right of x 440 in layout 8.
            if (layout != 8) {
                drawText(context, mDataWeather.getTimezone(), canvas, paint, 760, 490, 40, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
                drawText(context, max, canvas, paint, 760, 550, 40, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
                drawText(context, condition, canvas, paint, 760, 610, 40, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
                drawText(context, temp, canvas, paint, 760, 755, 140, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
                // rectH is reused as the icon's destination once the hour box has been drawn:
                // below it in the full layout (40, 420, 380, 760) and to the right of the boxes in
                // layout 8.
                rectH.set(40, 420, 380, 760);
            } else {
                drawText(context, mDataWeather.getTimezone(), canvas, paint, 440, 255, 27, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
                drawText(context, condition, canvas, paint, 40, 290, 27, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
                drawText(context, max, canvas, paint, 40, 325, 27, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.LEFT);
                drawText(context, temp, canvas, paint, 440, 325, 70, Color.alpha(mData.getColorText()), mData.getColorText(), mData.getFont1(), Paint.Align.RIGHT);
                rectH.set(480, 43, 770, 333);
            }
            if (bitmap != null)
                canvas.drawBitmap(bitmap, null, rectH, null);
        }
    }

    /**
     * Single path for all text. Null or empty text draws nothing and leaves the Paint unchanged. s
     * is the size, a the alpha, co the colour, f the font asset name and al the alignment.
     */
    public static void drawText(Context context, String text, Canvas canvas, Paint paint,
                                float x, float y, int s, int a, int co, String f, Paint.Align al) {
        if (text == null || text.isEmpty()) return;
        paint.setColor(co);
        // A null alignment keeps whatever alignment the Paint already had from an earlier call.
        if (al != null) {
            paint.setTextAlign(al);
        }
        paint.setTextSize(s);
        // Alpha is applied after setColor, so a replaces the alpha channel of co. Callers pass
        // Color.alpha(co) to keep the colour's own opacity, or a fixed value such as 100 or 200 to
        // fade the text.
        paint.setAlpha(a);
        // A null font keeps the previous typeface on the shared Paint. A non-null name is loaded
        // from the assets "fonts/" folder on every call.
        if (f != null) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + f));
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Builds a new list of 55 preset colour triples on every call, each passed to the
     * ItemColorDefault constructor as three colours. Positions are fixed by insertion order, so
     * inserting an entry shifts every later index while appending does not.
     */
    public static ArrayList<ItemColorDefault> getArrBg() {
        ArrayList<ItemColorDefault> result = new ArrayList<>();
        // The first 30 entries and the last 8 use white as their middle colour.
        result.add(new ItemColorDefault(Color.parseColor("#6CC6F3"), Color.WHITE, Color.parseColor("#F29BF5")));
        result.add(new ItemColorDefault(Color.parseColor("#80ff72"), Color.WHITE, Color.parseColor("#7ee8fa")));
        result.add(new ItemColorDefault(Color.parseColor("#b279a7"), Color.WHITE, Color.parseColor("#d387ab")));
        result.add(new ItemColorDefault(Color.parseColor("#d387ab"), Color.WHITE, Color.parseColor("#e899dc")));
        result.add(new ItemColorDefault(Color.parseColor("#a7acd9"), Color.WHITE, Color.parseColor("#9e8fb2")));
        result.add(new ItemColorDefault(Color.parseColor("#e7a977"), Color.WHITE, Color.parseColor("#ebbe9b")));
        result.add(new ItemColorDefault(Color.parseColor("#ff928b"), Color.WHITE, Color.parseColor("#ffac81")));
        result.add(new ItemColorDefault(Color.parseColor("#233329"), Color.WHITE, Color.parseColor("#63d471")));
        result.add(new ItemColorDefault(Color.parseColor("#fc575e"), Color.WHITE, Color.parseColor("#90d5ec")));
        result.add(new ItemColorDefault(Color.parseColor("#fb8085"), Color.WHITE, Color.parseColor("#f9c1b1")));
        result.add(new ItemColorDefault(Color.parseColor("#3eadcf"), Color.WHITE, Color.parseColor("#abe9cd")));
        result.add(new ItemColorDefault(Color.parseColor("#a88beb"), Color.WHITE, Color.parseColor("#f8ceec")));
        result.add(new ItemColorDefault(Color.parseColor("#f1a7f1"), Color.WHITE, Color.parseColor("#fad0c4")));
        result.add(new ItemColorDefault(Color.parseColor("#ff8489"), Color.WHITE, Color.parseColor("#d5adc8")));
        result.add(new ItemColorDefault(Color.parseColor("#f9d976"), Color.WHITE, Color.parseColor("#f39f86")));
        result.add(new ItemColorDefault(Color.parseColor("#fb7ba2"), Color.WHITE, Color.parseColor("#fce043")));
        result.add(new ItemColorDefault(Color.parseColor("#b58ecc"), Color.WHITE, Color.parseColor("#5de6de")));
        result.add(new ItemColorDefault(Color.parseColor("#d99ec9"), Color.WHITE, Color.parseColor("#f6f0c4")));
        result.add(new ItemColorDefault(Color.parseColor("#0bab64"), Color.WHITE, Color.parseColor("#3bb78f")));
        result.add(new ItemColorDefault(Color.parseColor("#6782b4"), Color.WHITE, Color.parseColor("#b1bfd8")));
        result.add(new ItemColorDefault(Color.parseColor("#9795ef"), Color.WHITE, Color.parseColor("#f9c5d1")));
        result.add(new ItemColorDefault(Color.parseColor("#f53803"), Color.WHITE, Color.parseColor("#f5d020")));
        result.add(new ItemColorDefault(Color.parseColor("#dad2f3"), Color.WHITE, Color.parseColor("#fba8a4")));
        result.add(new ItemColorDefault(Color.parseColor("#fe5f75"), Color.WHITE, Color.parseColor("#fc9842")));
        result.add(new ItemColorDefault(Color.parseColor("#f5e3e6"), Color.WHITE, Color.parseColor("#d9e4f5")));
        result.add(new ItemColorDefault(Color.parseColor("#f67062"), Color.WHITE, Color.parseColor("#fc5296")));
        result.add(new ItemColorDefault(Color.parseColor("#d5d0e5"), Color.WHITE, Color.parseColor("#f3e6e8")));
        result.add(new ItemColorDefault(Color.parseColor("#55d284"), Color.WHITE, Color.parseColor("#f2cf07")));
        result.add(new ItemColorDefault(Color.parseColor("#eb6b9d"), Color.WHITE, Color.parseColor("#ee8c68")));
        result.add(new ItemColorDefault(Color.parseColor("#e975a8"), Color.WHITE, Color.parseColor("#726cf8")));
        // From here to the next group, all three colours of each entry are distinct.
        result.add(new ItemColorDefault(Color.parseColor("#fcfa67"), Color.parseColor("#8cfc6b"), Color.parseColor("#54d169")));
        result.add(new ItemColorDefault(Color.parseColor("#feb16d"), Color.parseColor("#e33981"), Color.parseColor("#ba3a69")));
        result.add(new ItemColorDefault(Color.parseColor("#ffa3d5"), Color.parseColor("#d76aff"), Color.parseColor("#7d17a2")));
        result.add(new ItemColorDefault(Color.parseColor("#5ff9ff"), Color.parseColor("#34e3af"), Color.parseColor("#29b58b")));
        result.add(new ItemColorDefault(Color.parseColor("#b9c3ff"), Color.parseColor("#14c1e0"), Color.parseColor("#009fd5")));
        result.add(new ItemColorDefault(Color.parseColor("#e1ff7e"), Color.parseColor("#ff9d00"), Color.parseColor("#e58f52")));

        result.add(new ItemColorDefault(Color.parseColor("#74276c"), Color.parseColor("#c53364"), Color.parseColor("#fd8263")));
        result.add(new ItemColorDefault(Color.parseColor("#274b74"), Color.parseColor("#8233c5"), Color.parseColor("#e863fd")));
        result.add(new ItemColorDefault(Color.parseColor("#574bcd"), Color.parseColor("#2999ad"), Color.parseColor("#41e975")));
        result.add(new ItemColorDefault(Color.parseColor("#363553"), Color.parseColor("#903775"), Color.parseColor("#e8458b")));
        result.add(new ItemColorDefault(Color.parseColor("#5c2774"), Color.parseColor("#335cc5"), Color.parseColor("#637ffd")));

        result.add(new ItemColorDefault(Color.parseColor("#ea5a6f"), Color.parseColor("#de791e"), Color.parseColor("#fccf3a")));
        result.add(new ItemColorDefault(Color.parseColor("#f17b41"), Color.parseColor("#e05ba2"), Color.parseColor("#cd4bc9")));
        result.add(new ItemColorDefault(Color.parseColor("#8929ad"), Color.parseColor("#436aac"), Color.parseColor("#43b7b8")));
        result.add(new ItemColorDefault(Color.parseColor("#276174"), Color.parseColor("#33c58e"), Color.parseColor("#63fd88")));
        result.add(new ItemColorDefault(Color.parseColor("#274b74"), Color.parseColor("#8233c5"), Color.parseColor("#e963fd")));
        result.add(new ItemColorDefault(Color.parseColor("#879af2"), Color.parseColor("#d3208b"), Color.parseColor("#fda000")));

        result.add(new ItemColorDefault(Color.parseColor("#07a3b2"), Color.WHITE, Color.parseColor("#d9ecc7")));
        result.add(new ItemColorDefault(Color.parseColor("#849b5c"), Color.WHITE, Color.parseColor("#bfffc7")));
        result.add(new ItemColorDefault(Color.parseColor("#eae5c9"), Color.WHITE, Color.parseColor("#6cc6cb")));
        result.add(new ItemColorDefault(Color.parseColor("#eef3d2"), Color.WHITE, Color.parseColor("#fc8884")));
        result.add(new ItemColorDefault(Color.parseColor("#50d5b7"), Color.WHITE, Color.parseColor("#067d68")));
        result.add(new ItemColorDefault(Color.parseColor("#b51f1a"), Color.WHITE, Color.parseColor("#f98ef6")));
        result.add(new ItemColorDefault(Color.parseColor("#9fa5d5"), Color.WHITE, Color.parseColor("#e8f5c8")));
        result.add(new ItemColorDefault(Color.parseColor("#014871"), Color.WHITE, Color.parseColor("#a0ebcf")));
        return result;
    }

    /**
     * Produces the finished widget bitmap for the given layout and style. It resolves the time and
     * texts, paints the background, runs one style painter, then masks the corners.
     */
    public static Bitmap getBmClock(Context context, int layout, int style, ItemWidgetColorClock mData) {
        Bitmap bm;
        String location = null;
        ItemTimeShow itemTimeShow = mData.getItemTimeShow();
        Calendar calendar = Calendar.getInstance();
        // With a saved zone, its short name becomes the location text used by styles 2, 3 and 4.
        if (itemTimeShow != null) {
            location = itemTimeShow.shortname;
            // Style 7 keeps the device zone even when one is saved.
            if (style != 7) {
                calendar.setTimeZone(TimeZone.getTimeZone(itemTimeShow.name));
            }
        }
        // HOUR runs 0–11, so midnight and noon both read 0 and are shown as 12. For example, 00:15
        // gives 12 in 12-hour mode.
        int h = calendar.get(Calendar.HOUR);
        if (h == 0) h = 12;
        // When the shared setting is on, the 24-hour value replaces the 12-hour one, so 00:15
        // shows 0.
        if (MyShare.getTime(context)) h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        String week = OtherUtils.getDayWeekNormalString(calendar.get(Calendar.DAY_OF_WEEK), context);
        String month = OtherUtils.getCurrMonth(calendar.get(Calendar.MONTH), context);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int sizeY;
        // Layout 8 is the short canvas; all drawStyle coordinates assume these exact sizes of 800
        // × 370 or 800 × 800.
        if (layout == 8) {
            sizeY = 370;
        } else {
            sizeY = 800;
        }
        bm = Bitmap.createBitmap(800, sizeY, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bm);
        Bitmap bgTmp = null;
        // A stored image path is decoded at full size and stretched to the canvas. An empty path,
        // or a file that fails to decode, falls back to the three-colour fill.
        if (mData.getImBg() != null && !mData.getImBg().isEmpty()) {
            bgTmp = BitmapFactory.decodeFile(mData.getImBg());
        }
        if (bgTmp == null) {
            OtherUtils.paintBgColor(canvas, 800, sizeY, mData.getColor1(), mData.getColor2(), mData.getColor3(), mPaint);
        } else {
            Rect dst = new Rect(0, 0, 800, sizeY);
            canvas.drawBitmap(bgTmp, null, dst, null);
        }

        // Styles 1, 2 and 4 replace the weekday with the OtherUtils.getCurrentDayWeekCamel form. A
        // style outside 0–7 draws only the background and corners.
        switch (style) {
            case 0:
                drawStyle0(context, canvas, mPaint, layout, h, m, d, week, month, mData);
                break;
            case 1:
                d = calendar.get(Calendar.DAY_OF_MONTH);
                week = OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), context);
                // Uses the zone's current offset from UTC, so daylight saving time is included.
                // Example: a selected zone of UTC+7 gives 25200000 ms, which formatOffsetHours
                // renders as "7".
                int timezone = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
                drawStyle1(context, canvas, mPaint, layout, h, m, d, week, month, timezone, mData);
                break;
            case 2:
                d = calendar.get(Calendar.DAY_OF_MONTH);
                week = OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), context);
                drawStyle2(context, canvas, mPaint, layout, h, m, d, week, month, location, mData);
                break;
            case 3:
                drawStyle3(context, canvas, mPaint, layout, h, m, d, week, month, location, mData);
                break;
            case 4:
                d = calendar.get(Calendar.DAY_OF_MONTH);
                week = OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), context);
                drawStyle4(context, canvas, mPaint, layout, h, m, d, week, month, location, mData);
                break;
            case 5:
                drawStyle5(context, canvas, mPaint, layout, h, m, mData);
                break;
            case 6:
                d = calendar.get(Calendar.DAY_OF_MONTH);
                drawStyle6(context, canvas, mPaint, layout, h, m, d, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, mData);
                break;
            case 7:
                drawStyle7(context, canvas, mPaint, layout, h, m, d, week, month, mData);
                break;
        }

        // The painters leave lowered alpha on the Paint (for example 100 or 200). Without this
        // reset the mask would be translucent, and the DST_IN step would fade the whole widget.
        mPaint.setAlpha(255);
        // Only the mask's alpha is used, so the cheaper 4444 format is enough here.
        Bitmap mMask = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvasMask = new Canvas(mMask);
        // Integer division: 370 / 10 gives a corner radius of 37 for layout 8.
        float pix = mMask.getHeight() / 10;
        if (layout != 8) {
            // The square canvas uses a radius of 6.4% of 800, which is 51.2.
            pix = 800 * 64 / 1000f;
        }
        canvasMask.drawRoundRect(0, 0, mMask.getWidth(), mMask.getHeight(), pix, pix, mPaint);
        // DST_IN keeps each canvas pixel only where the mask is opaque, so everything outside the
        // rounded rectangle becomes transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mMask, 0, 0, mPaint);
        mPaint.setXfermode(null);

        return bm;
    }

    /**
     * Convenience form that renders with the style stored on the item.
     */
    public static Bitmap getBmClock(Context context, int layout, ItemWidgetColorClock mData) {
        return getBmClock(context, layout, mData.getStyle(), mData);
    }

    /**
     * Loads the weather icon named by the entry from the "wea/" assets folder; drawStyle7 handles
     * a null result by using a fallback image.
     */
    private static Bitmap getIcon(Context context, Weather weather) {
        return OtherUtils.getBitmapFromAsset(context, "wea/" + weather.getIcon() + ".png");
    }
}

/*
 * Renders the analog clock widget into 600 x 600 ARGB bitmaps. getBmClock takes a STYLES row by a
 * clamped style index, paints the background from the item's image file or its three colours
 * (square, circle or none), then draws marks, numerals and the hour and minute hands at the
 * current time. All of these draw through one shared Paint, and each helper sets the style, stroke
 * or text settings it needs before use. Second hands come from drawSec, either upright for a
 * rotating view or already turned to the current second. All geometry is in fractions of R around
 * the centre point (300, 300).
 */
package com.dranelio.launcherios.widget.widget.W_analog_clock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.utils.OtherUtils;

import java.util.Calendar;

/**
 * Draws the analog clock widget on a 600 x 600 canvas: the background (image, or the three
 * colours), the dial of the style in colorText and the font of the item, and the hour and minute
 * hands at the time of drawing. The second hand, in colorOther, is a separate bitmap of the same
 * size so that it lines up when laid over the face.
 */
public class AnalogClockUtils {
    private static final int SIZE = 600;
    /**
     * R is 276 px, so the outer end of the marks at 0.96R lies about 35 px inside the edge.
     */
    private static final float R = SIZE * 0.46f;

    /**
     * Per style (0 to 14): marks (0 none, 1 sixty ticks, 2 twelve ticks, 3 twelve dots, 4 sixty
     * dots, 5 four bars), numerals (0 none, 1 arabic 1-12, 2 arabic 12/3/6/9, 3 roman I-XII, 4
     * roman XII/III/VI/IX) and hands (0 line, 1 thick, 2 tapered, 3 outlined).
     */
    private static final int[][] STYLES = {
            {1, 1, 0}, {2, 2, 1}, {0, 3, 2}, {1, 4, 2}, {2, 0, 1},
            {3, 0, 0}, {0, 1, 1}, {4, 1, 3}, {4, 2, 0}, {5, 0, 3},
            {1, 3, 1}, {3, 4, 0}, {3, 2, 2}, {2, 1, 1}, {1, 2, 0}};
    private static final String[] ROMAN = {"XII", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI"};

    public static Bitmap getBmClock(Context context, ItemWidgetAnalog item) {
        return getBmClock(context, item.getStyle(), item);
    }

    /**
     * Style 14 has no background and style 13 (or any style with circle set) a round one; the
     * others fill the square.
     */
    public static Bitmap getBmClock(Context context, int style, ItemWidgetAnalog item) {
        // Out-of-range styles are clamped, so 20 uses row 14 and -3 uses row 0. The background
        // checks below still test the raw value, so only exactly 13 or 14 get their special
        // backgrounds.
        int[] st = STYLES[Math.max(0, Math.min(STYLES.length - 1, style))];
        Bitmap bm = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float c = SIZE / 2f;

        if (style != 14) {
            Bitmap bg = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvasBg = new Canvas(bg);
            Bitmap image = null;
            // An unset or empty path, or a file that decodeFile cannot decode (it returns null),
            // falls back to the colour fill.
            if (item.getImBg() != null && !item.getImBg().isEmpty()) {
                image = BitmapFactory.decodeFile(item.getImBg());
            }
            if (image == null) {
                OtherUtils.paintBgColor(canvasBg, SIZE, SIZE, item.getColor1(), item.getColor2(), item.getColor3(), new Paint(Paint.ANTI_ALIAS_FLAG));
            } else {
                // A null source rect stretches the whole image over the square, whatever its
                // aspect ratio.
                canvasBg.drawBitmap(image, null, new Rect(0, 0, SIZE, SIZE), null);
            }
            if (item.isCircle() || style == 13) {
                // With the shader at origin (0, 0) and radius c = 300, the circle shows the
                // square's own pixels inside the inscribed circle and leaves the corners
                // transparent.
                paint.setShader(new BitmapShader(bg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                canvas.drawCircle(c, c, c, paint);
                paint.setShader(null);
            } else {
                canvas.drawBitmap(bg, 0, 0, null);
            }
        }

        paint.setColor(item.getColorText());
        drawMarks(canvas, paint, st[0]);
        // Numerals move inward, from 0.8R to 0.68R, when the style has marks, so they clear bars
        // reaching down to 0.74R.
        drawNumbers(context, canvas, paint, st[1], st[0] != 0, item.getFont());

        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // HOUR runs 0 to 11, so 3:30 gives (3 + 30/60) * 30 = 105 degrees and the hand moves
        // between hours.
        float aHour = (calendar.get(Calendar.HOUR) + minute / 60f) * 30;
        // 10 min 30 s gives (10 + 0.5) * 6 = 63 degrees; seconds are shown only through the
        // drawSec bitmaps.
        float aMinute = (minute + calendar.get(Calendar.SECOND) / 60f) * 6;
        paint.setColor(item.getColorText());
        drawHand(canvas, paint, st[2], aHour, R * 0.5f, R * 0.07f);
        drawHand(canvas, paint, st[2], aMinute, R * 0.76f, R * 0.05f);
        // Most hand types leave the paint in STROKE, so FILL is set again for a solid centre cap.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(c, c, R * 0.06f, paint);
        return bm;
    }

    /**
     * The second hand pointing at 12, to be turned by the view's rotation.
     */
    public static Bitmap bmSec(int color) {
        return drawSec(color, 0);
    }

    /**
     * The second hand already turned to the current second, for a view that does not rotate.
     */
    public static Bitmap bmSecWithoutAnim(int color) {
        // The angle is the milliseconds into the minute times 6/1000, so 15,500 ms gives 93
        // degrees, not snapped to whole seconds.
        return drawSec(color, (System.currentTimeMillis() % 60000) * 6 / 1000f);
    }

    private static Bitmap drawSec(int color, float angle) {
        Bitmap bm = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float c = SIZE / 2f;
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(R * 0.018f);
        // The canvas is turned before drawing, so both the tail 0.16R below the centre and the tip
        // 0.86R above it turn together.
        canvas.rotate(angle, c, c);
        canvas.drawLine(c, c + R * 0.16f, c, c - R * 0.86f, paint);
        canvas.drawCircle(c, c, R * 0.04f, paint);
        return bm;
    }

    private static void drawMarks(Canvas canvas, Paint paint, int type) {
        if (type == 0) return;
        float c = SIZE / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Types 1 and 4 give sixty marks, type 5 four (at 12, 3, 6 and 9), and types 2 and 3
        // twelve.
        int count = type == 1 || type == 4 ? 60 : type == 5 ? 4 : 12;
        for (int i = 0; i < count; i++) {
            // With sixty marks, every fifth (i % 5 == 0) is an hour mark drawn large; with twelve
            // or four, every mark is large.
            boolean big = count == 60 ? i % 5 == 0 : true;
            canvas.save();
            canvas.rotate(i * 360f / count, c, c);
            if (type == 3 || type == 4) {
                canvas.drawCircle(c, c - R * 0.9f, R * (big ? 0.035f : 0.015f), paint);
            } else {
                paint.setStrokeWidth(R * (type == 5 ? 0.06f : big ? 0.03f : 0.012f));
                // Line marks start at 0.96R and run inward: bars to 0.74R, large ticks to 0.84R,
                // small ticks to 0.9R.
                float in = type == 5 ? 0.74f : big ? 0.84f : 0.9f;
                canvas.drawLine(c, c - R * 0.96f, c, c - R * in, paint);
            }
            canvas.restore();
        }
    }

    private static void drawNumbers(Context context, Canvas canvas, Paint paint, int type, boolean marks, String font) {
        if (type == 0) return;
        float c = SIZE / 2f;
        boolean all = type == 1 || type == 3;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(getFont(context, font));
        paint.setTextSize(R * (all ? 0.2f : 0.28f) * (type >= 3 ? 0.85f : 1f));
        float radius = R * (marks ? 0.68f : 0.8f);
        // ascent is negative, so dy moves the baseline down by half the text height and centres
        // each numeral on its point.
        float dy = -(paint.descent() + paint.ascent()) / 2;
        // Types 2 and 4 step by 3 and draw only 12, 3, 6 and 9; i = 0 shows 12 or XII.
        for (int i = 0; i < 12; i += all ? 1 : 3) {
            String text = type >= 3 ? ROMAN[i] : String.valueOf(i == 0 ? 12 : i);
            double a = Math.toRadians(i * 30);
            // The angle runs clockwise from 12, so sin gives the x offset and minus cos the upward
            // y offset.
            canvas.drawText(text, c + (float) Math.sin(a) * radius, c - (float) Math.cos(a) * radius + dy, paint);
        }
    }

    /**
     * Each hand is drawn pointing up and turned by angle about the centre, and save/restore keeps
     * the turn from reaching later drawing.
     */
    private static void drawHand(Canvas canvas, Paint paint, int type, float angle, float length, float width) {
        float c = SIZE / 2f;
        canvas.save();
        canvas.rotate(angle, c, c);
        paint.setStrokeCap(Paint.Cap.ROUND);
        switch (type) {
            case 1:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(width * 1.6f);
                canvas.drawLine(c, c, c, c - length, paint);
                break;
            case 2:
                paint.setStyle(Paint.Style.FILL);
                Path path = new Path();
                // The base of the triangle sits 2 * width below the centre; for the hour hand,
                // width 0.07R (about 19.3 px) gives a base 38.6 px wide and 38.6 px low.
                path.moveTo(c - width, c + width * 2);
                path.lineTo(c + width, c + width * 2);
                path.lineTo(c, c - length);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 3:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(width * 0.5f);
                canvas.drawLine(c, c, c, c - length * 0.25f, paint);
                paint.setStrokeWidth(width * 0.35f);
                // The outline covers the outer 75% of the length, from 0.25 * length out to the
                // tip, and the thin stem above fills the inner part.
                canvas.drawRoundRect(new RectF(c - width, c - length, c + width, c - length * 0.25f), width, width, paint);
                break;
            default:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(width * 0.6f);
                canvas.drawLine(c, c + length * 0.12f, c, c - length, paint);
                break;
        }
        canvas.restore();
    }

    /**
     * The font of the item under fonts/, where the picker lists it, like the other widgets.
     */
    private static Typeface getFont(Context context, String font) {
        // A null or empty name uses the default face; any other name builds a new Typeface from
        // assets on each call.
        if (font == null || font.isEmpty()) return Typeface.DEFAULT;
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
    }
}

package com.dranelio.launcherios.widget.widget.W_clock.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.widget.W_clock.item.ItemTimeShow;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Draws the clock icon and the city / world clock faces into Bitmaps. Every face has a radius of
 * 45% of the square it sits in, and bmSec draws the second hand for that same square, so a hand
 * bitmap laid over a face lines up with it. Hour and minute hands are part of the face and show
 * the time of drawing; the second hand turns through makeAnimSec.
 */
public class UtilsClock {
    private static final float FACE = 0.45f;
    private static final int C_TILE = Color.parseColor("#1c1c1e");
    private static final int C_SEC = Color.parseColor("#ff9f0a");
    private static final int C_GREY = Color.parseColor("#98989e");
    private static Typeface font;

    /**
     * The clock app icon: one face in the device's zone with numerals, on a w x w tile with
     * corners of radius r.
     */
    public static Bitmap bmBgClock(Context context, int w, float r) {
        return bmBgClock(context, w, r, true, false, false, null);
    }

    /**
     * One face on a w x w tile with corners of radius r, showing the time of itemTimeShow (the
     * device's zone when null). number draws 1 to 12, city draws the city's first three letters
     * in the lower half of the face, and dayNight turns the face black from 18:00 to 6:00 in that
     * zone.
     */
    public static Bitmap bmBgClock(Context context, int w, float r, boolean number, boolean city, boolean dayNight, ItemTimeShow itemTimeShow) {
        Bitmap bm = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(C_TILE);
        canvas.drawRoundRect(new RectF(0, 0, w, w), r, r, paint);
        drawFace(context, canvas, paint, w / 2f, w / 2f, FACE * w, itemTimeShow, number, city, dayNight);
        return bm;
    }

    /**
     * Four faces, t1 to t4, in the quadrants of a w x w square, where ViewClockWorld puts its
     * four hands: each quadrant less a margin of w / 20 on its outer sides.
     */
    public static Bitmap bmBgWorldClockSqu(Context context, int w, ItemWidgetClock item) {
        Bitmap bm = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int margin = w / 20;
        float side = w / 2f - margin;
        float c1 = margin + side / 2;
        float c2 = w - c1;
        drawFace(context, canvas, paint, c1, c1, FACE * side, item.getT1(), true, true, true);
        drawFace(context, canvas, paint, c2, c1, FACE * side, item.getT2(), true, true, true);
        drawFace(context, canvas, paint, c1, c2, FACE * side, item.getT3(), true, true, true);
        drawFace(context, canvas, paint, c2, c2, FACE * side, item.getT4(), true, true, true);
        return bm;
    }

    /**
     * Four faces in a row, where ViewClockWorldHor puts its hands (23.6% of w each, after a 2.8%
     * margin), with the city, its day and its offset from the device's zone under each.
     */
    public static Bitmap bmBgWorldClockHor(Context context, int w, int h, ItemWidgetClock item) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int size = (int) (23.6f * w / 100);
        int margin = (int) (2.8f * w / 100);
        ItemTimeShow[] times = {item.getT1(), item.getT2(), item.getT3(), item.getT4()};
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < times.length; i++) {
            float cx = margin + size * i + size / 2f;
            drawFace(context, canvas, paint, cx, margin + size / 2f, FACE * size, times[i], true, false, true);

            Calendar calendar = getCalendar(times[i]);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(getFont(context));
            paint.setTextSize(size * 0.14f);
            paint.setColor(Color.WHITE);
            float y = margin + size + size * 0.22f;
            String name = times[i] == null || times[i].shortname == null ? "" : times[i].shortname;
            canvas.drawText(TextUtils.ellipsize(name, paint, size * 0.95f, TextUtils.TruncateAt.END).toString(), cx, y, paint);

            paint.setTextSize(size * 0.12f);
            paint.setColor(C_GREY);
            String day;
            if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                day = context.getString(R.string.today);
            } else {
                day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
            }
            canvas.drawText(day, cx, y + size * 0.17f, paint);
            canvas.drawText(offsetText(calendar.getTimeZone()), cx, y + size * 0.34f, paint);
        }
        return bm;
    }

    /**
     * The second hand, pointing at 12 from the centre of a w x w square, with its short tail and
     * the centre cap.
     */
    public static Bitmap bmSec(int w) {
        Bitmap bm = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(C_SEC);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(1, w / 90f));
        float c = w / 2f;
        float r = FACE * w;
        canvas.drawLine(c, c + 0.18f * r, c, c - 0.9f * r, paint);
        canvas.drawCircle(c, c, 0.06f * r, paint);
        return bm;
    }

    /**
     * One turn a minute, forever. Each start seeks to the current second, so the hand shows the
     * real time and each repeat falls on a new minute.
     */
    public static ObjectAnimator makeAnimSec(ImageView imageView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360f);
        animator.setDuration(60000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((ObjectAnimator) animation).setCurrentPlayTime(System.currentTimeMillis() % 60000);
            }
        });
        return animator;
    }

    /**
     * The zone of itemTimeShow by its id; an id the system does not know falls back to its fixed
     * offset ("+0700" as GMT+0700), and null means the device's zone.
     */
    static Calendar getCalendar(ItemTimeShow itemTimeShow) {
        if (itemTimeShow == null) return Calendar.getInstance();
        TimeZone timeZone = null;
        if (itemTimeShow.name != null) {
            timeZone = TimeZone.getTimeZone(itemTimeShow.name);
            if (!timeZone.getID().equals(itemTimeShow.name)) timeZone = null;
        }
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone("GMT" + (itemTimeShow.offset == null ? "" : itemTimeShow.offset));
        }
        return Calendar.getInstance(timeZone);
    }

    /**
     * The zone's offset from the device's zone now, as "+7h", "-5h" or "+5:30h".
     */
    static String offsetText(TimeZone timeZone) {
        long now = System.currentTimeMillis();
        int min = (timeZone.getOffset(now) - TimeZone.getDefault().getOffset(now)) / 60000;
        String text = (min < 0 ? "-" : "+") + Math.abs(min) / 60;
        if (min % 60 != 0) text += ":" + String.format(Locale.US, "%02d", Math.abs(min) % 60);
        return text + "h";
    }

    private static Typeface getFont(Context context) {
        if (font == null)
            font = Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf");
        return font;
    }

    private static void drawFace(Context context, Canvas canvas, TextPaint paint, float cx, float cy, float r,
                                 ItemTimeShow itemTimeShow, boolean number, boolean city, boolean dayNight) {
        Calendar calendar = getCalendar(itemTimeShow);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        boolean night = dayNight && (hour < 6 || hour >= 18);
        int cFace = night ? Color.BLACK : Color.WHITE;
        int cMark = night ? Color.WHITE : Color.BLACK;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cFace);
        canvas.drawCircle(cx, cy, r, paint);

        // 60 minute ticks, the hour ones longer and stronger.
        paint.setStrokeCap(Paint.Cap.BUTT);
        for (int i = 0; i < 60; i++) {
            boolean isHour = i % 5 == 0;
            paint.setColor(cMark);
            paint.setAlpha(isHour ? 230 : 110);
            paint.setStrokeWidth(r * (isHour ? 0.025f : 0.012f));
            canvas.save();
            canvas.rotate(i * 6, cx, cy);
            canvas.drawLine(cx, cy - r * 0.95f, cx, cy - r * (isHour ? 0.85f : 0.89f), paint);
            canvas.restore();
        }

        paint.setColor(cMark);
        paint.setTypeface(getFont(context));
        paint.setTextAlign(Paint.Align.CENTER);
        if (number) {
            paint.setTextSize(r * 0.22f);
            float dy = -(paint.descent() + paint.ascent()) / 2;
            for (int i = 1; i <= 12; i++) {
                double a = Math.toRadians(i * 30);
                canvas.drawText(String.valueOf(i), cx + (float) Math.sin(a) * r * 0.68f,
                        cy - (float) Math.cos(a) * r * 0.68f + dy, paint);
            }
        }
        if (city && itemTimeShow != null && itemTimeShow.shortname != null) {
            String label = itemTimeShow.shortname.replace(" ", "").toUpperCase(Locale.getDefault());
            paint.setTextSize(r * 0.18f);
            paint.setColor(C_GREY);
            canvas.drawText(label.substring(0, Math.min(3, label.length())), cx, cy + r * 0.45f, paint);
        }

        int minute = calendar.get(Calendar.MINUTE);
        float aHour = (hour % 12 + minute / 60f) * 30;
        float aMinute = (minute + calendar.get(Calendar.SECOND) / 60f) * 6;
        paint.setColor(cMark);
        paint.setStrokeCap(Paint.Cap.ROUND);
        drawHand(canvas, paint, cx, cy, aHour, r * 0.5f, r * 0.07f);
        drawHand(canvas, paint, cx, cy, aMinute, r * 0.8f, r * 0.05f);
        canvas.drawCircle(cx, cy, r * 0.07f, paint);
    }

    private static void drawHand(Canvas canvas, Paint paint, float cx, float cy, float angle, float length, float width) {
        paint.setStrokeWidth(width);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawLine(cx, cy, cx, cy - length, paint);
        canvas.restore();
    }
}

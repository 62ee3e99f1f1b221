/*
 * Draws the battery widget image as a 512x512 bitmap. It reads the battery state from the sticky
 * ACTION_BATTERY_CHANGED broadcast, then layers a background, a round avatar, a ring and the
 * percentage text, and finally rounds the corners. While charging, a lightning icon is cut into
 * the ring area and the background is added later, underneath. getCroppedBitmap makes the round
 * avatar. getItemStatusBattery supplies the charging flag and the percentage as an
 * ItemStatusBattery.
 */
package com.dranelio.launcherios.widget.widget.W_pin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;

import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class UtilsPin {
    /**
     * Every fixed rectangle and coordinate below assumes this 512x512 size.
     */
    private static final int WIDTH = 512;
    private static final int HEIGHT = 512;

    public static Bitmap getBmPin(Context context, ItemWidgetBattery itemWidgetBattery) {
        ItemStatusBattery batteryInfo = getItemStatusBattery(context);
        Bitmap bm = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // When not charging, the background goes straight into bm. When charging it must come
        // later, because the DST_OUT cut for the flash icon would otherwise erase the background
        // and leave a transparent hole.
        if (!batteryInfo.isChange()) {
            Bitmap imBg = null;
            if (itemWidgetBattery.getImBg() != null && !itemWidgetBattery.getImBg().isEmpty()) {
                imBg = BitmapFactory.decodeFile(itemWidgetBattery.getImBg());
            }
            if (imBg != null) {
                canvas.drawBitmap(imBg, null, new Rect(0, 0, WIDTH, HEIGHT), null);
            } else {
                OtherUtils.paintBgColor(canvas, WIDTH, HEIGHT, itemWidgetBattery.getColor1(), itemWidgetBattery.getColor2(), itemWidgetBattery.getColor3(), paint);
            }
        }

        Bitmap avatar = null;
        if (itemWidgetBattery.getAvatar() != null && !itemWidgetBattery.getAvatar().isEmpty()) {
            avatar = getCroppedBitmap(BitmapFactory.decodeFile(itemWidgetBattery.getAvatar()));
        }
        // A missing path, a file BitmapFactory cannot decode, or a null crop result all fall back
        // to the phone image from assets.
        if (avatar == null) {
            canvas.drawBitmap(OtherUtils.getBitmapFromAsset(context, "image/im_phone.png"), null, new Rect(40, 40, 270, 270), null);
        } else {
            canvas.drawBitmap(avatar, null, new Rect(42, 42, 268, 268), null);
        }

        paint.setStyle(Paint.Style.STROKE);
        float penSizeBase = 25;
        paint.setStrokeWidth(penSizeBase);
        // Below 100% a grey track circle is drawn with a colored arc over it. At exactly 100% one
        // full ring is drawn in the final color.
        if (batteryInfo.getPer() != 100) {
            paint.setColor(Color.parseColor("#a9aaae"));

            float r = 230;
            float fix = 40;
            // With r = 230 and fix = 40, the center is (155, 155) and the radius is 115 - 12.5 =
            // 102.5. The 25 px stroke therefore spans 40..270, the same box as the default avatar.
            canvas.drawCircle(r / 2 + fix, r / 2 + fix, r / 2 - penSizeBase / 2, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The arc color comes from percent bands: below 20, 20 to 39, 40 to 77, and 78 or
            // more.
            if (batteryInfo.getPer() < 20) {
                paint.setColor(Color.parseColor("#ea4e3d"));
            } else if (batteryInfo.getPer() < 40) {
                paint.setColor(Color.parseColor("#e4ab41"));
            } else if (batteryInfo.getPer() < 78) {
                paint.setColor(Color.parseColor("#bbe441"));
            } else {
                paint.setColor(Color.parseColor("#65c466"));
            }
            Path path = new Path(); // Создаем объект класса Path
            RectF oval = new RectF(penSizeBase / 2 + fix, penSizeBase / 2 + fix, r - penSizeBase / 2 + fix, r - penSizeBase / 2 + fix); // Задаем овал (окружность) для отрисовки дуги.
            // The arc starts at the top (-90°) and sweeps clockwise by percent × 3.6°. For
            // example, 45% sweeps 162°. The oval insets by half the stroke, so the arc sits on the
            // track circle.
            path.arcTo(oval, -90f, ((float) batteryInfo.getPer() * 360f / 100f), true);  // Рисуем
            canvas.drawPath(path, paint);
        } else {
            paint.setColor(Color.parseColor("#65c466"));
            float r = 230;
            float fix = 40;
            canvas.drawCircle(r / 2 + fix, r / 2 + fix, r / 2 - penSizeBase / 2, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(itemWidgetBattery.getColorText());
        paint.setTextSize(140);
        if (itemWidgetBattery.getFont() != null && !itemWidgetBattery.getFont().isEmpty()) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetBattery.getFont()));
        }
        // The text uses a baseline at y = 442, below the ring, and the item's text color and
        // optional asset font.
        canvas.drawText(batteryInfo.getPer() + "%", 40, 442, paint);

        paint.setColor(Color.BLACK);
        if (!batteryInfo.isChange()) {
            paint.setAlpha(255);
            // The mask is an opaque rounded rectangle with radius 512 / 10 = 51.2. DST_IN keeps bm
            // only where the mask is opaque, so the corners become transparent.
            Bitmap b1 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas c1 = new Canvas(b1);
            float radius = b1.getHeight() / 10.0f;
            c1.drawRoundRect(0, 0, b1.getWidth(), b1.getHeight(), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(b1, 0, 0, paint);
            paint.setXfermode(null);
        } else {
            Bitmap flash;
            if (batteryInfo.getPer() < 100) {
                flash = OtherUtils.getBitmapFromAsset(context, "image/im_flash.png");
            } else {
                flash = OtherUtils.getBitmapFromAsset(context, "image/im_flash_green.png");
            }
            Bitmap flashClear = OtherUtils.getBitmapFromAsset(context, "image/im_flash_clear.png");
            // DST_OUT clears bm wherever the clear image is opaque, inside the 40x40 box at (135,
            // 35). The flash icon is then drawn normally into the same box, leaving a transparent
            // gap around it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(flashClear, null, new Rect(135, 35, 175, 75), paint);
            canvas.drawBitmap(flash, null, new Rect(135, 35, 175, 75), null);

            Bitmap bmResize = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

            Canvas canvasLastResize = new Canvas(bmResize);
            // The paint is reset here because it is then handed to paintBgColor and must no longer
            // carry the DST_OUT mode.
            paint.setXfermode(null);

            Bitmap imBg = null;
            if (itemWidgetBattery.getImBg() != null && !itemWidgetBattery.getImBg().isEmpty()) {
                imBg = BitmapFactory.decodeFile(itemWidgetBattery.getImBg());
            }
            if (imBg != null) {
                canvasLastResize.drawBitmap(imBg, null, new Rect(0, 0, WIDTH, HEIGHT), null);
            } else {
                OtherUtils.paintBgColor(canvasLastResize, WIDTH, HEIGHT, itemWidgetBattery.getColor1(), itemWidgetBattery.getColor2(), itemWidgetBattery.getColor3(), paint);
            }

            // bm, with its cut-out gap, is laid over the fresh background, so the background shows
            // through the gap around the flash.
            canvasLastResize.drawBitmap(bm, 0, 0, null);

            paint.setAlpha(255);
            Bitmap b1 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas c1 = new Canvas(b1);
            float radius = b1.getHeight() / 10.0f;
            c1.drawRoundRect(0, 0, b1.getWidth(), b1.getHeight(), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvasLastResize.drawBitmap(b1, 0, 0, paint);
            paint.setXfermode(null);
            return bmResize;
        }
        return bm;
    }

    /**
     * Returns null for a null source, so a failed decode passes straight through to the caller's
     * fallback.
     */
    public static Bitmap getCroppedBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

        // smooth edges for the circular mask
        paint.setAntiAlias(true);

        // make the entire canvas transparent
        canvas.drawARGB(0, 0, 0, 0);

        // draw a filled circle on the canvas as the mask
        paint.setColor(0xff424242);
        // The circle has a diameter equal to the width, centered on the image. A tall image loses
        // its top and bottom, and a wide image has transparent bands at the top and bottom. SRC_IN
        // then keeps source pixels only inside this circle.
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, source.getWidth() / 2f, paint);

        // set the SRC_IN Xfermode so that only the intersection of the
        // two source bitmaps is shown
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Draw the original image AFTER the circle and using
        // the SRC_IN xfermode, we ensure only the overlapping area of
        // the original image is drawn (our circle)
        canvas.drawBitmap(source, rect, rect, paint);
        return bitmap;
    }

    public static ItemStatusBattery getItemStatusBattery(Context context) {
        boolean isCharging = false;
        // If no sticky battery intent is returned, the result is 100% and not charging.
        int charge = 100;
        Intent batteryStatus;
        // sticky broadcast: no receiver is registered, only the last status is read
        batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // The level is scaled to 0..100 and truncated. For example, level 2 with scale 3 gives
            // 66.67, which becomes 66.
            charge = (int) (100 * batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
        }
        return new ItemStatusBattery(isCharging, charge);
    }
}

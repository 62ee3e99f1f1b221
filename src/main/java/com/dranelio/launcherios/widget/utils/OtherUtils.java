package com.dranelio.launcherios.widget.utils;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.item.ItemDownload;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.widget.W_clock.utils.UtilsClock;
import com.dranelio.launcherios.widget.widget.W_weather.utils.UtilsWeather;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OtherUtils {

    // ---------------------------------------------------------------- backgrounds

    /**
     * Rounded rectangle filled with color; radius is used as given (3/25 of the width gives 129 px
     * at 1080). GradientDrawable caps it at half the shorter side, so large values give a pill.
     */
    public static Drawable bgIcon(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Dialog card: radius 4% of the screen width.
     */
    public static Drawable bgLayout(Context context, int color) {
        return bgIcon(color, getWidthScreen(context) * 4f / 100);
    }

    /**
     * App Library panel: the folder-card ratio 29/180 applied to its 2/5-of-width height.
     */
    public static Drawable bgLayoutLibrary(Context context, int color) {
        return bgIcon(color, getWidthScreen(context) * 2f / 5 * 29 / 180);
    }

    /**
     * Bottom sheet: only the two top corners are rounded, by radius.
     */
    public static Drawable bgTopSearch(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return drawable;
    }

    /**
     * Diagonal gradient from cS to cE. cC joins as a middle stop unless it is white (-1), the
     * value ItemColorDefault uses for "no centre colour".
     */
    public static Drawable makeBgColor(int cS, int cC, int cE) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors(cS, cC, cE));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    /**
     * Fills w x h with color1 when color2 and color3 are both white (-1, the single-colour form),
     * else with the gradient of makeBgColor. The paint's shader is cleared again afterwards.
     */
    public static void paintBgColor(Canvas canvas, int w, int h, int color1, int color2, int color3, Paint paint) {
        if (color2 == Color.WHITE && color3 == Color.WHITE) {
            paint.setColor(color1);
        } else {
            paint.setAlpha(255);
            paint.setShader(new LinearGradient(0, 0, w, h, colors(color1, color2, color3), null, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
    }

    private static int[] colors(int s, int c, int e) {
        return c == Color.WHITE ? new int[]{s, e} : new int[]{s, c, e};
    }

    /**
     * True when the colour is not fully opaque.
     */
    public static boolean checkTran(int color) {
        return Color.alpha(color) < 255;
    }

    // ---------------------------------------------------------------- icons

    private static int iconSize(Context context) {
        return Math.max(1, getWidthScreen(context) * 15 / 100);
    }

    /**
     * Crops src to a centred square, scales it to size and rounds it with the launcher's icon
     * ratio 42/180.
     */
    private static Bitmap roundIcon(Bitmap src, int size) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float r = size * 42f / 180;
        canvas.drawRoundRect(0, 0, size, size, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int w = src.getWidth(), h = src.getHeight(), m = Math.min(w, h);
        canvas.drawBitmap(src, new Rect((w - m) / 2, (h - m) / 2, (w + m) / 2, (h + m) / 2), new Rect(0, 0, size, size), paint);
        return out;
    }

    /**
     * System icon made square: an adaptive icon fills the square with its layers (the system's
     * 1/4 extra inset on each side), any other drawable is drawn on white. Null gives null.
     */
    public static Bitmap createIcon(Drawable drawable, Context context) {
        if (drawable == null) return null;
        int s = iconSize(context);
        Bitmap bm = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) drawable;
            for (Drawable layer : new Drawable[]{adaptive.getBackground(), adaptive.getForeground()}) {
                if (layer != null) {
                    layer.setBounds(-s / 4, -s / 4, s + s / 4, s + s / 4);
                    layer.draw(canvas);
                }
            }
        } else {
            canvas.drawColor(Color.WHITE);
            drawable.setBounds(0, 0, s, s);
            drawable.draw(canvas);
        }
        return roundIcon(bm, s);
    }

    /**
     * Rounded icon from a drawable resource; null when it cannot be decoded.
     */
    public static Bitmap createIcon(int res, Context context) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), res);
        return src == null ? null : roundIcon(src, iconSize(context));
    }

    /**
     * Rounded icon from an image file (e.g. a cropped gallery pick); null when it cannot be
     * decoded.
     */
    public static Bitmap createIcon(String path, Context context) {
        Bitmap src = BitmapFactory.decodeFile(path);
        return src == null ? null : roundIcon(src, iconSize(context));
    }

    /**
     * Generated icons are drawn at the requested size, anything else comes from getIcon.
     */
    private static Bitmap iconOf(Context context, ItemApplication app, int size) {
        if (app.getAppIconChange() == ItemApplication.APP_CALENDAR) {
            return makeCalendar(context, size);
        }
        if (app.getAppIconChange() == ItemApplication.APP_CLOCK) {
            return UtilsClock.bmBgClock(context, size, size * 42f / 180);
        }
        return app.getIcon(context);
    }

    public static void setIcon(ImageView im, ItemApplication app, int size) {
        im.setImageBitmap(iconOf(im.getContext(), app, Math.max(1, size)));
    }

    /**
     * Folder preview: the first nine apps in a 3 x 3 grid, 14% margin and 5% gaps of the side. The
     * folder's own background is set by the caller.
     */
    public static void makeIconFolder(ImageView im, ItemFolder folder) {
        Context context = im.getContext();
        int s = iconSize(context);
        int pad = s * 14 / 100, gap = s * 5 / 100, mini = (s - 2 * pad - 2 * gap) / 3;
        im.setImageBitmap(drawGrid(context, s, 3, pad, gap, mini, folder.getContents()));
    }

    /**
     * App Library "more" tile: up to four apps in a 2 x 2 grid filling an icon-sized square.
     */
    public static Bitmap makeBitmapWithApps(Context context, ItemApplication... apps) {
        int s = iconSize(context);
        int gap = s / 15;
        List<ItemApplication> list = new ArrayList<>();
        for (ItemApplication app : apps) list.add(app);
        return drawGrid(context, s, 2, 0, gap, (s - gap) / 2, list);
    }

    private static Bitmap drawGrid(Context context, int s, int cols, int pad, int gap, int mini, List<ItemApplication> apps) {
        Bitmap bm = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < apps.size() && i < cols * cols; i++) {
            Bitmap icon = iconOf(context, apps.get(i), Math.max(1, mini));
            if (icon == null) continue;
            int x = pad + (i % cols) * (mini + gap);
            int y = pad + (i / cols) * (mini + gap);
            canvas.drawBitmap(icon, null, new Rect(x, y, x + mini, y + mini), paint);
        }
        return bm;
    }

    /**
     * Today's calendar icon: white rounded square, full weekday in red at the top and the day of
     * the month large below it.
     */
    public static Bitmap makeCalendar(Context context, int size) {
        size = Math.max(1, size);
        Calendar cal = Calendar.getInstance();
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float r = size * 42f / 180;
        canvas.drawRoundRect(0, 0, size, size, r, r, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#ff3b30"));
        paint.setTextSize(size * 14f / 100);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf"));
        canvas.drawText(getCurrentDayWeekCamel(cal.get(Calendar.DAY_OF_WEEK), context), size / 2f, size * 27f / 100, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size * 52f / 100);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        canvas.drawText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), size / 2f, size * 80f / 100, paint);
        return bm;
    }

    // ---------------------------------------------------------------- bitmaps

    /**
     * Two box-blur passes (horizontal and vertical, each run twice, close to a Gaussian) on a
     * copy scaled by scale. Callers read the result by proportion, so its smaller size is fine.
     * Null in, null out.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, float scale, int radius) {
        if (sentBitmap == null) return null;
        int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            blurRows(pix, tmp, w, h, radius);
            blurRows(tmp, pix, h, w, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Box-blurs each row of src (w x h) with a sliding window and writes it transposed into dst
     * (h x w), so calling it twice blurs both directions and restores the orientation.
     */
    private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int out = src[row + Math.max(x - r, 0)];
                int in = src[row + Math.min(x + r + 1, w - 1)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * A BitmapDrawable's own bitmap, else the drawable drawn at its intrinsic size (the screen
     * size when it has none).
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidthScreen(context);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : context.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Snapshot of the view at its laid-out size (at least 1 x 1).
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * PNG into path, creating its folder. False for a null bitmap or any failure.
     */
    public static boolean saveFile(String path, Bitmap bitmap) {
        if (bitmap == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when the asset is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whole asset as UTF-8 text; "" when it cannot be read.
     */
    public static String getTextInAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- sizes, folders

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Widget size in dp for AppWidget options: 2 x 2 (4) is 39.4% of the width square, 4 x 2 (8)
     * is 85.2% by 39.4%, 4 x 4 (16) is 85.2% square, as the widget views are laid out.
     */
    public static int[] getSizeWidget(Context context, int sizeView) {
        float w = getWidthScreen(context);
        float density = context.getResources().getDisplayMetrics().density;
        float small = w * 39.4f / 100, big = w * 85.2f / 100;
        float width = sizeView == BaseItem.SIZE_SMALL ? small : big;
        float height = sizeView == BaseItem.SIZE_BIG ? big : small;
        return new int[]{(int) (width / density), (int) (height / density)};
    }

    /**
     * App-private root (files dir) that every folder below lives in.
     */
    public static String getStore(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    private static String makeFolder(Context context, String name) {
        File folder = new File(getStore(context), name);
        if (!folder.exists()) folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String makePathIcon(Context context) {
        return makeFolder(context, "Icon");
    }

    public static String makePathPhoto(Context context) {
        return makeFolder(context, "Photo");
    }

    public static String makePathBackground(Context context) {
        return makeFolder(context, MyConst.BG_WIDGET);
    }

    /**
     * Same folder AdapterAvatar lists (getStore + "/Avatar").
     */
    public static String makePathAvatar(Context context) {
        return makeFolder(context, MyConst.AVATAR_WIDGET);
    }

    public static String makePathAvatarCountdown(Context context) {
        return makeFolder(context, MyConst.AVATAR_WIDGET_COUNTDOWN);
    }

    public static String makePathWallpaper(Context context) {
        return makeFolder(context, "Wallpaper");
    }

    /**
     * Weather animations: one sub-folder of PNG frames per MyConst.NAME_ANIM_* name.
     */
    public static String makePathAnimWidget(Context context) {
        return makeFolder(context, "AnimWeather");
    }

    /**
     * True when every weather animation folder exists and holds at least one file.
     */
    public static boolean checkAnimFolder(Context context) {
        String path = makePathAnimWidget(context);
        for (String name : new String[]{MyConst.NAME_ANIM_RAIN, MyConst.NAME_ANIM_DRIZ, MyConst.NAME_ANIM_CLOUD,
                MyConst.NAME_ANIM_SNOW, MyConst.NAME_ANIM_SUN, MyConst.NAME_ANIM_ATMO, MyConst.NAME_ANIM_THUN}) {
            String[] files = new File(path, name).list();
            if (files == null || files.length == 0) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- network, location

    /**
     * Returns its input unchanged: the key list is not decoded here.
     */
    public static String makeString(String text) {
        return text;
    }

    /**
     * Fetches the list of weather animations (Gson list of ItemDownload) on a thread and reports
     * it on the main thread; an unreachable or unreadable list gives an empty one.
     */
    public static void getItemAnimation(AnimationItemResult result) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<ItemDownload> list = null;
            try {
                list = new Gson().fromJson(UtilsWeather.getText(MyConst.FIST_LINK + MyConst.LINK_ANIM_WEATHER),
                        new TypeToken<ArrayList<ItemDownload>>() {
                        }.getType());
            } catch (Exception ignored) {
            }
            ArrayList<ItemDownload> anims = list == null ? new ArrayList<>() : list;
            handler.post(() -> result.onResultItem(anims));
        }).start();
    }

    /**
     * Reports {lat, lon} as strings on the main thread. No location permission or a failed request
     * gives onResult(null); no enabled provider gives onShowError. A last known fix younger than 10
     * minutes is used at once, else one update is requested (network first, then GPS) for at most
     * 20 s, falling back to the older fix when none comes.
     */
    public static void getLocation(Context context, LocationResult result) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.onResult(null);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager != null && manager.isProviderEnabled(p)) {
                provider = p;
                break;
            }
        }
        if (provider == null) {
            result.onShowError();
            return;
        }
        try {
            Location last = null;
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null && System.currentTimeMillis() - last.getTime() < 10 * 60 * 1000L) {
                result.onResult(toStrings(last));
                return;
            }
            final Location old = last;
            final boolean[] done = {false};
            Handler handler = new Handler(Looper.getMainLooper());
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (done[0]) return;
                    done[0] = true;
                    handler.removeCallbacksAndMessages(null);
                    result.onResult(toStrings(location));
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            handler.postDelayed(() -> {
                if (done[0]) return;
                done[0] = true;
                manager.removeUpdates(listener);
                result.onResult(old == null ? null : toStrings(old));
            }, 20000);
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            result.onResult(null);
        }
    }

    private static String[] toStrings(Location location) {
        return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
    }

    /**
     * Place name for the coordinates (locality, else district, region, country) from Geocoder.
     * "" when it has none or the coordinates do not parse, so GetWeather keeps the time zone name
     * the weather service sends.
     */
    public static String getAddress(Context context, String lat, String lon) {
        try {
            if (!Geocoder.isPresent()) return "";
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                for (String s : new String[]{a.getLocality(), a.getSubAdminArea(), a.getAdminArea(), a.getCountryName()}) {
                    if (s != null && !s.isEmpty()) return s;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Opens url in a browser; nothing happens when no app can show it.
     */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    // ---------------------------------------------------------------- time and text

    /**
     * Light theme (true) from 06:00 to 17:59 local time, dark from 18:00 to 05:59.
     */
    public static boolean getThemeAuto() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String setNum(int num) {
        return (num >= 0 && num < 10 ? "0" : "") + num;
    }

    /**
     * e.g. "Wed, Sep 24, 2025", in the device locale.
     */
    public static String longToDay(Context context, long time) {
        return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(new Date(time));
    }

    /**
     * e.g. "Sep 24, 2025", in the device locale.
     */
    public static String longToDayShort(Context context, long time) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Full weekday name from the app strings; day is Calendar.DAY_OF_WEEK.
     */
    public static String dayToString(Context context, int day) {
        switch (day) {
            case Calendar.MONDAY:
                return context.getString(R.string.monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.saturday);
            default:
                return context.getString(R.string.sunday);
        }
    }

    /**
     * Full weekday name, e.g. "Wednesday" (colour clock styles 1, 2 and 4).
     */
    public static String getCurrentDayWeekCamel(int day, Context context) {
        return dayToString(context, day);
    }

    /**
     * Short weekday name in the device locale, e.g. "Wed": colour clock styles 0 and 3 draw it
     * large or joined with the date, where the full name would not fit the 800 px canvas.
     */
    public static String getDayWeekNormalString(int day, Context context) {
        return new DateFormatSymbols(Locale.getDefault()).getShortWeekdays()[day];
    }

    /**
     * Short month name in the device locale, e.g. "Sep"; month is Calendar.MONTH (0-11).
     */
    public static String getCurrMonth(int month, Context context) {
        return new DateFormatSymbols(Locale.getDefault()).getShortMonths()[month];
    }

    // ---------------------------------------------------------------- layout transitions

    /**
     * Animates children appearing and disappearing and the container resizing (show more/less).
     */
    public static LayoutTransition animLayoutShowMore() {
        return animLayout(250);
    }

    /**
     * Short transition for the search bar while Cancel shows or hides.
     */
    public static LayoutTransition animLayoutSearch() {
        return animLayout(200);
    }

    private static LayoutTransition animLayout(long duration) {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.setDuration(duration);
        return transition;
    }
}

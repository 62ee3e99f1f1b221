/*
 * Renders the weather widget images from a parsed ItemWeather: the three getBmWeather methods each
 * draw a fixed-size bitmap, and while doing so call drawBg, which picks a condition name and
 * gradient and applies the gradient to the host view. The current condition comes from the first
 * hourly entry that is not yet past, or from the current block if none qualifies. The two larger
 * bitmaps add an hourly strip through drawHourWeather, with extra sunrise and sunset slots, and
 * the tallest adds daily rows through drawDaily. Every temperature passes through getTemp, which
 * reads the unit preference from MyShare on each call. One Paint object is shared by all the
 * drawing calls in a render, so its color, alignment, alpha and style are reset before each block
 * of text.
 */
package com.dranelio.launcherios.widget.widget.W_weather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_weather.item.Daily;
import com.dranelio.launcherios.widget.widget.W_weather.item.Hourly;
import com.dranelio.launcherios.widget.widget.W_weather.item.ItemWeather;
import com.dranelio.launcherios.widget.widget.W_weather.item.Temp;
import com.dranelio.launcherios.widget.widget.W_weather.item.Weather;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Static helpers only; they keep no state between calls.
 */
public class UtilsWeather {
    /**
     * Downloads a URL's body as text and returns "" on any failure, including a malformed URL or
     * an I/O error.
     */
    public static String getText(String url) {
        try {
            StringBuilder result = new StringBuilder();
            URL url1 = new URL(url);
            // try-with-resources closes the reader and the stream even when a read throws;
            // readLine drops line breaks, so the lines "a" and "b" come back as "ab".
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url1.openStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    result.append(line);
            }
            return result.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    // Background gradient chosen by weather condition group; night icons ("n") get darker colors
    public static void drawBg(final Context c, final View view,final Weather weather, final NameAnimResult nameAnimResult) {
        // With a null weather, the id falls back to 800 with day colors, which gives the same
        // gradient as the initial colors array.
        boolean n = false;
        int id = 800;
        if (weather != null) {
            id = weather.getId();
            n = weather.getIcon().contains("n");
        }
        // The name is reported before the background is built, so the listener receives it even
        // when view is null.
        if (nameAnimResult != null)
            nameAnimResult.onNameResult(getTextWeather(id));
        GradientDrawable drawable = null;
        int[] colors = {Color.parseColor("#458fda"), Color.parseColor("#7fb3e9")};
        // Integer division groups the id by its hundreds digit: 211 gives 2 and 803 gives 8.
        // Groups 5 and 7 have no case of their own and use the default colors.
        switch (id/100) {
            case 2:
                if(n){
                    colors = new int[]{Color.parseColor("#050d20"), Color.parseColor("#313443")};
                }else{
                    colors = new int[]{Color.parseColor("#6a7277"), Color.parseColor("#768590")};
                }
                break;
            case 6:
                if(n){
                    colors = new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")};
                }else{
                    colors = new int[]{Color.parseColor("#6d94b7"), Color.parseColor("#79aed5")};
                }
                break;
            case 8:
                if(id == 800){
                    if(n){
                        colors = new int[]{Color.parseColor("#02061f"), Color.parseColor("#333b56")};
                    }else{
                        colors = new int[]{Color.parseColor("#458fda"), Color.parseColor("#7fb3e9")};
                    }
                }else{
                    if(n){
                        colors = new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")};
                    }else{
                        colors = new int[]{Color.parseColor("#5083ad"), Color.parseColor("#83a5c1")};
                    }
                }
                break;
            // The case order does not change matching; an id such as 310 still reaches case 3
            // below, not this default.
            default:
                if(n){
                    colors = new int[]{Color.parseColor("#373a3c"), Color.parseColor("#1a1d1f")};
                }else{
                    colors = new int[]{Color.parseColor("#637481"), Color.parseColor("#505d6b")};
                }
                break;
            case 3:
                if(n){
                    colors = new int[]{Color.parseColor("#373a3c"), Color.parseColor("#1a1d1f")};
                }else{
                    colors = new int[]{Color.parseColor("#7e8d98"), Color.parseColor("#778692")};
                }
                break;
        }
        // Builds a vertical two-color gradient, with the first color at the top.
        drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The integer division rounds the radius down, so a 1080-pixel-wide screen gives 54
        // pixels.
        drawable.setCornerRadius(c.getResources().getDisplayMetrics().widthPixels/20);


        // The drawable is only applied when a view is given; otherwise it is discarded.
        if (view != null)
            view.setBackground(drawable);
    }

    /**
     * Maps an id to the condition name given to NameAnimResult. Only id 800 exactly gives "sun",
     * while 801 to 899 give "cloud", and groups other than 2, 3, 5, 6 and 8 (for example 741) give
     * "atmosphere".
     */
    private static String getTextWeather(int id) {
        switch (id/100) {
            case 2:
                return "thunderstorm";
            case 3:
                return "drizzle";
            case 8:
                if(id == 800){
                    return "sun";
                }
                return "cloud";
            case 5:
                return "rain";
            case 6:
                return "snow";
            default:
                return "atmosphere";
        }
    }

    /**
     * When the stored preference returns true, the value is shown as given; otherwise it is
     * converted with the Celsius-to-Fahrenheit formula. The int cast truncates toward zero, so
     * 21.6 shows as "21°" or as "70°" (21.6 × 1.8 + 32 = 70.88), and -3.7 shows as "-3°".
     */
    public static String getTemp(Context context, float t) {
        if(MyShare.getTemp(context)) {

            return "" + (int) t + "\u00B0";

        }
        return (int)(t * 1.8f + 32) + "\u00B0";
    }



    /**
     * Draws the small 512×512 layout. If the guard fails, the bitmap is returned fully
     * transparent, and drawBg is not called, so the view's background is left unchanged.
     */
    public static Bitmap getBmWeather(Context context,ItemWeather weather,final View view, final NameAnimResult nameAnimResult){
        Bitmap bitmap = Bitmap.createBitmap(512,512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(weather != null && weather.getCurrent() != null && weather.getHourly() != null && weather.getDaily() != null && weather.getDaily().size() > 0){
            paint.setColor(Color.WHITE);
            paint.setTextSize(46);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IOS_1.otf"));
            canvas.drawText(weather.getTimezone(),55,90,paint);
            // t stays 0 when neither the hourly path nor the current path draws, so the large
            // figure then shows "0°" or "32°".
            float t = 0;
            long t0 = System.currentTimeMillis() / 1000;
            boolean done = false;
            // Hourly dt values are compared in seconds, so the first entry at or after now is used
            // as the current condition. Each entry used here needs at least one weather element,
            // because get(0) is read without a check.
            for(Hourly hourly:weather.getHourly()){
                if(hourly.getDt() >= t0){
                    t = hourly.getTemp();
                    drawBg(context, view, hourly.getWeather().get(0), nameAnimResult);
                    canvas.drawBitmap(getIcon(context, hourly.getWeather().get(0)),null,new Rect( 55, 290, 110, 345),null);
                    paint.setTextSize(43);
                    canvas.drawText(hourly.getWeather().get(0).getDescription(),55, 400,paint);
                    // The high and low always come from the first daily entry, which is why the
                    // guard requires daily to be non-empty.
                    Temp temp = weather.getDaily().get(0).getTemp();
                    canvas.drawText("H:" +getTemp(context, temp.getMax()) + " L:" + getTemp(context,temp.getMin()),55, 460,paint);
                    done = true;
                    break;
                }
            }
            if(!done){
                if (weather.getCurrent().getWeather() != null && weather.getCurrent().getWeather().size() > 0) {
                    drawBg(context,view,weather.getCurrent().getWeather().get(0),nameAnimResult);
                    canvas.drawBitmap(getIcon(context, weather.getCurrent().getWeather().get(0)),null,new Rect( 55, 290, 110, 345),null);
                    paint.setTextSize(43);
                    canvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(),55, 400,paint);
                    Temp temp = weather.getDaily().get(0).getTemp();
                    canvas.drawText("H:" +getTemp(context, temp.getMax()) + " L:" + getTemp(context,temp.getMin()),55, 460,paint);
                    t = weather.getCurrent().getTemp();
                }
            }
            // The large temperature is drawn last, with its own size and font, so the smaller text
            // above can reuse the paint first.
            paint.setTextSize(140);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IOS_0.ttf"));
            canvas.drawText(getTemp(context, t),55, 235,paint);


        }
        return bitmap;
    }
    /**
     * Draws the wide 1107×512 layout: the header block is right-aligned at x 1052 and an hourly
     * strip starts at y 256. The same guard as the 512×512 layout leaves the bitmap blank when
     * data is missing.
     */
    public static Bitmap getBmWeather2(Context context,ItemWeather weather,final View view, final NameAnimResult nameAnimResult){
        Bitmap bitmap = Bitmap.createBitmap(1107,512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(weather != null && weather.getCurrent() != null && weather.getHourly() != null && weather.getDaily() != null && weather.getDaily().size() > 0){
            paint.setColor(Color.WHITE);
            paint.setTextSize(46);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IOS_1.otf"));
            canvas.drawText(weather.getTimezone(),55,90,paint);
            float t = 0;
            long t0 = System.currentTimeMillis() / 1000;
            boolean done = false;
            for(Hourly hourly:weather.getHourly()){
                if(hourly.getDt() >= t0){
                    t = hourly.getTemp();
                    drawBg(context, view, hourly.getWeather().get(0), nameAnimResult);
                    canvas.drawBitmap(getIcon(context, hourly.getWeather().get(0)),null,new Rect( 970, 60, 1025, 115),null);
                    paint.setTextSize(43);
                    // Right alignment makes x 1052 the end of the description and high/low text,
                    // so the text grows leftward from the icon's right edge.
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(hourly.getWeather().get(0).getDescription(),1052, 172,paint);
                    Temp temp = weather.getDaily().get(0).getTemp();
                    canvas.drawText("H:" +getTemp(context, temp.getMax()) + " L:" + getTemp(context,temp.getMin()),1052, 232,paint);
                    done = true;
                    break;
                }
            }
            if(!done){
                if (weather.getCurrent().getWeather() != null && weather.getCurrent().getWeather().size() > 0) {
                    drawBg(context,view,weather.getCurrent().getWeather().get(0),nameAnimResult);
                    canvas.drawBitmap(getIcon(context, weather.getCurrent().getWeather().get(0)),null,new Rect( 970, 60, 1025, 115),null);
                    paint.setTextSize(43);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(),1052, 172,paint);
                    Temp temp = weather.getDaily().get(0).getTemp();
                    canvas.drawText("H:" +getTemp(context, temp.getMax()) + " L:" + getTemp(context,temp.getMin()),1052, 232,paint);
                    t = weather.getCurrent().getTemp();
                }
            }
            // This loop compares in milliseconds and strictly after now, so an entry whose dt
            // equals the current second is used for the header but left out of the strip.
            long timeNow = System.currentTimeMillis();
            // k is the slot index; each slot is 181 pixels wide, so slot 0 starts at x 0 and slot
            // 6 starts at x 1086.
            int k = -1;
            Calendar calendar = Calendar.getInstance();
            for(Hourly hourly:weather.getHourly()){
                if(hourly.getDt() * 1000L > timeNow){
                    k++;

                    calendar.setTimeInMillis(hourly.getDt() * 1000L);
                    drawHourWeather(canvas, paint, 0+k*181,256,0, OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)), getTemp(context, hourly.getTemp()),getIcon(context, hourly.getWeather().get(0)));
                    // Insert an extra sunrise/sunset slot when it falls within the hour after this entry
                    long t1 = hourly.getDt() - weather.getCurrent().getSunrise();
                    long t2 = hourly.getDt() - weather.getCurrent().getSunset();
                    // t1 lies between -3600 and 0 when sunrise falls at or within one hour after
                    // this entry. For example, dt 1000 and sunrise 2800 give -1800, so a sunrise
                    // slot with an "HH:MM" label is added in the next position, showing this
                    // hour's temperature. Only one extra slot is added per hour, and sunrise is
                    // checked first.
                    if(t1 <=0 && t1 >= -3600){
                        k++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunrise() * 1000L);
                        drawHourWeather(canvas, paint, 0+k*181,256,0, OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)), getTemp(context, hourly.getTemp()),OtherUtils.getBitmapFromAsset(context,"weather/ic_sunrise.png"));

                    }else if(t2 <=0 && t2 >= -3600) {
                        k++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunset() * 1000L);
                        drawHourWeather(canvas, paint, 0+k*181,256,0, OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)), getTemp(context, hourly.getTemp()),OtherUtils.getBitmapFromAsset(context,"weather/ic_sunset.png"));

                    }
                    // The strip stops only when k equals 6 exactly after an entry and its optional
                    // extra slot.
                    if(k == 6){
                        break;
                    }
                }
            }
            // drawHourWeather leaves the paint centered, so it is set back to left alignment
            // before the large temperature is drawn at x 55.
            paint.setTextSize(140);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IOS_0.ttf"));
            canvas.drawText(getTemp(context, t),55, 235,paint);


        }
        return bitmap;
    }
    /**
     * Draws the tall 1087×1140 layout: a header, two divider lines, the hourly strip at y 322 with
     * a 20-pixel extra offset, and daily rows below.
     */
    public static Bitmap getBmWeather3(Context context,ItemWeather weather,final View view, final NameAnimResult nameAnimResult){
        Bitmap bitmap = Bitmap.createBitmap(1087,1140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // At least seven daily entries are required, although only indexes 0 to 5 are read below.
        if(weather != null && weather.getCurrent() != null && weather.getHourly() != null && weather.getDaily() != null && weather.getDaily().size() > 6){
            paint.setColor(Color.WHITE);
            paint.setTextSize(46);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IOS_1.otf"));
            canvas.drawText(weather.getTimezone(),55,90,paint);
            float t = 0;
            long t0 = System.currentTimeMillis() / 1000;
            boolean done = false;
            for(Hourly hourly:weather.getHourly()){
                if(hourly.getDt() >= t0){
                    t = hourly.getTemp();
                    drawBg(context, view, hourly.getWeather().get(0), nameAnimResult);
                    canvas.drawBitmap(getIcon(context, hourly.getWeather().get(0)),null,new Rect( 970, 60, 1025, 115),null);
                    paint.setTextSize(43);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(hourly.getWeather().get(0).getDescription(),1032, 172,paint);
                    Temp temp = weather.getDaily().get(0).getTemp();
                    canvas.drawText("H:" +getTemp(context, temp.getMax()) + " L:" + getTemp(context,temp.getMin()),1032, 232,paint);
                    done = true;
                    break;
                }
            }
            if(!done){
                if (weather.getCurrent().getWeather() != null && weather.getCurrent().getWeather().size() > 0) {
                    drawBg(context,view,weather.getCurrent().getWeather().get(0),nameAnimResult);
                    canvas.drawBitmap(getIcon(context, weather.getCurrent().getWeather().get(0)),null,new Rect( 970, 60, 1025, 115),null);
                    paint.setTextSize(43);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(),1032, 172,paint);
                    Temp temp = weather.getDaily().get(0).getTemp();
                    canvas.drawText("H:" +getTemp(context, temp.getMax()) + " L:" + getTemp(context,temp.getMin()),1032, 232,paint);
                    t = weather.getCurrent().getTemp();
                }
            }

            // A translucent white stroke draws the dividers above and below the hourly strip; the
            // paint goes back to FILL afterwards so that later text is not drawn as outlines.
            paint.setColor(Color.parseColor("#50ffffff"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4);

            canvas.drawLine(55, 317, 1032, 317, paint);
            canvas.drawLine(55, 620, 1032, 620, paint);
            paint.setStyle(Paint.Style.FILL);



            long timeNow = System.currentTimeMillis();
            int k = -1;
            Calendar calendar = Calendar.getInstance();
            for(Hourly hourly:weather.getHourly()){
                if(hourly.getDt() * 1000L > timeNow){
                    k++;

                    calendar.setTimeInMillis(hourly.getDt() * 1000L);
                    drawHourWeather(canvas, paint, 0+k*181,322,20, OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)), getTemp(context, hourly.getTemp()),getIcon(context, hourly.getWeather().get(0)));
                    long t1 = hourly.getDt() - weather.getCurrent().getSunrise();
                    long t2 = hourly.getDt() - weather.getCurrent().getSunset();
                    if(t1 <=0 && t1 >= -3600){
                        k++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunrise() * 1000L);
                        drawHourWeather(canvas, paint, 0+k*181,322,20, OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)), getTemp(context, hourly.getTemp()),OtherUtils.getBitmapFromAsset(context,"weather/ic_sunrise.png"));

                    }else if(t2 <=0 && t2 >= -3600) {
                        k++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunset() * 1000L);
                        drawHourWeather(canvas, paint, 0+k*181,322,20, OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)), getTemp(context, hourly.getTemp()),OtherUtils.getBitmapFromAsset(context,"weather/ic_sunset.png"));

                    }
                    if(k == 6){
                        break;
                    }
                }
            }


            // Index 0 is skipped because it already supplies the header's high and low. Rows are
            // 95 pixels apart, starting at y 632, 727, 822, 917 and 1012, and the loop stops after
            // index 5.
            for(int i = 1;i<weather.getDaily().size();i++){
                drawDaily(context,canvas, paint, 632+(i-1)*95, weather.getDaily().get(i));
                if(i == 5){
                    break;
                }

            }

            // drawDaily may leave the paint in the accent color or at alpha 210; setting opaque
            // white resets both before the main figure is drawn.
            paint.setColor(Color.WHITE);
            paint.setTextSize(140);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/IOS_0.ttf"));
            canvas.drawText(getTemp(context, t),55, 235,paint);



        }
        return bitmap;
    }
    /**
     * Draws one strip slot whose center is at x + 90: the time label, then the icon, then the
     * temperature. dY moves the icon down by dY and the temperature by twice dY. With y 322 and dY
     * 20, the time baseline is at 384, the icon spans 428 to 489, and the temperature baseline is
     * at 567. The paint is left centered, white and opaque.
     */
    private static void drawHourWeather(Canvas canvas,Paint paint,int x,int y,int dY,String time,String temp,Bitmap bm){
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(35);
        paint.setAlpha(210);
        // The time label is drawn at alpha 210 so it looks dimmer than the temperature.
        canvas.drawText(time,90+x, y + 62,paint);
        paint.setTextSize(42);
        paint.setAlpha(255);
        canvas.drawText(temp,90+x, y+149+dY*2+56, paint);
        // The icon box is 61 pixels square, from x + 60 to x + 121, centered on the text column at
        // x + 90.
        canvas.drawBitmap(bm, null, new Rect(55+5+x, y+30+56+dY, 55+66+x, y+61+86+dY),null);
    }
    /**
     * An icon code "X" loads the asset "weather/X.png".
     */
    private static Bitmap getIcon(Context context,Weather weather) {
        return OtherUtils.getBitmapFromAsset(context,"weather/" + weather.getIcon() + ".png");
    }


    /**
     * Draws one daily row at offset y: the weekday name, the icon at x 513, and the high and low
     * at x 805 and x 962, with the low dimmed.
     */
    private static void drawDaily(Context context,Canvas canvas, Paint paint, int y, Daily daily){
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(daily.getDt() * 1000L);
        // Calendar.getInstance uses the device's default time zone, so the weekday follows the
        // local clock rather than the forecast location's zone.
        String day = OtherUtils.dayToString(context, calendar.get(Calendar.DAY_OF_WEEK));
        paint.setTextSize(42);
        paint.setAlpha(255);
        canvas.drawText(day,55,y + 70,paint);
        canvas.drawText(getTemp(context, daily.getTemp().getMax()), 750+55, y + 70,paint);
        paint.setAlpha(210);
        canvas.drawText(getTemp(context, daily.getTemp().getMin()), 750+55+157,y + 70,paint);
        canvas.drawBitmap(getIcon(context, daily.getWeather().get(0)), null, new Rect(513, y + 17, 574, y + 78),null);
        // Humidity is added in the accent color only when the day's first condition is outside
        // group 8; this changes the paint color, which the caller resets.
        if(daily.getWeather().get(0).getId() /100 != 8) {
            paint.setColor(Color.parseColor("#97dcfc"));
            paint.setTextSize(35);
            canvas.drawText(OtherUtils.setNum(daily.getHumidity()) + "%", 610, y + 70 - 2, paint);
        }

    }
    /**
     * Callback that receives the condition name from drawBg each time a background is chosen.
     */
    public interface NameAnimResult {
        void onNameResult(String name);
    }
}

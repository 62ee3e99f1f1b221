// Part of the stand-in server (see StandInServer): the one-call weather answer, in the JSON shape the
// code's weather models read (widget/W_weather/item), computed from lat, lon and the time.
package standin;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple climate model: the mean temperature falls with latitude, swings with the season (opposite
 * in the south) and the hour (warmest at 15:00 local time); sunrise and sunset come from
 * the latitude, the day of the year and the longitude; a smooth cloud field over lat, lon and time
 * sets cloudiness, the condition and rain. Times are epoch seconds; the zone offset is lon / 15 hours.
 */
final class StandInWeather {
    // id, main, description, icon code without the d/n suffix
    private static final Object[][] KINDS = {
            {800, "Clear", "clear sky", "01"}, {801, "Clouds", "few clouds", "02"},
            {802, "Clouds", "scattered clouds", "03"}, {803, "Clouds", "broken clouds", "04"},
            {804, "Clouds", "overcast clouds", "04"}, {701, "Mist", "mist", "50"},
            {300, "Drizzle", "light intensity drizzle", "09"}, {500, "Rain", "light rain", "10"},
            {501, "Rain", "moderate rain", "10"}, {211, "Thunderstorm", "thunderstorm", "11"},
            {600, "Snow", "light snow", "13"}, {601, "Snow", "snow", "13"}};

    private final double lat, lon;
    private final int offset;
    private final String units;

    private StandInWeather(double lat, double lon, String units) {
        this.lat = lat;
        this.lon = lon;
        // The offset comes from the longitude alone, rounded to whole hours and without daylight
        // saving, unlike the real one-call service, which takes the offset from the place's own
        // time zone; that offset can be fractional and shifts with daylight saving.
        this.offset = (int) Math.round(lon / 15) * 3600;
        this.units = units == null ? "standard" : units;
    }

    static Map<String, Object> oneCall(double lat, double lon, long now, String units) {
        StandInWeather w = new StandInWeather(lat, lon, units);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("lat", r2(lat));
        root.put("lon", r2(lon));
        int hours = w.offset / 3600;
        // A fixed Etc/GMT name is built here, with its sign reversed (an offset of +3 h gives
        // Etc/GMT-3), unlike the real service, which returns the named time zone of the place.
        root.put("timezone", "Etc/GMT" + (hours == 0 ? "" : (hours > 0 ? "-" : "+") + Math.abs(hours)));
        root.put("timezone_offset", w.offset);
        Map<String, Object> current = w.point(now);
        long[] sun = w.sun(now);
        current.put("sunrise", sun[0]);
        current.put("sunset", sun[1]);
        // In this stub, current never carries pop, wind_gust or rain, though the real service can
        // report gust and rain in current conditions.
        current.remove("pop");
        current.remove("wind_gust");
        current.remove("rain");
        root.put("current", current);
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 48; i++) hourly.add(w.point(now - Math.floorMod(now, 3600) + i * 3600L));
        root.put("hourly", hourly);
        List<Object> daily = new ArrayList<>();
        // Only the hourly and daily lists are built here; the real response can also hold minutely
        // precipitation for the next hour and weather alerts.
        for (int d = 0; d < 8; d++) daily.add(w.day(w.midnight(now) + d * 86400L));
        root.put("daily", daily);
        return root;
    }

    private long midnight(long t) {
        return Math.floorDiv(t + offset, 86400) * 86400 - offset;
    }

    private int dayOfYear(long t) {
        return Instant.ofEpochSecond(t).atOffset(ZoneOffset.ofTotalSeconds(offset)).getDayOfYear();
    }

    private double declination(long t) {
        return Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + dayOfYear(t)) / 365));
    }

    private long solarNoon(long t) {
        return midnight(t) + offset + 43200 - Math.round(lon * 240);
    }

    /** {sunrise, sunset} of the local day holding t; polar day spans 24 h, polar night has none. */
    private long[] sun(long t) {
        double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(declination(t));
        long half = cosH <= -1 ? 43200 : cosH >= 1 ? 0 : Math.round(Math.acos(cosH) / Math.PI * 43200);
        long noon = solarNoon(t);
        return new long[]{noon - half, noon + half};
    }

    private double cloud(long t) {
        double x = t / 3600.0;
        double c = 0.5 + 0.3 * Math.sin(x * 2 * Math.PI / 31 + lat * 0.9 + lon * 0.4)
                + 0.2 * Math.sin(x * 2 * Math.PI / 7.3 + lon * 1.7 - lat * 0.3);
        return Math.max(0, Math.min(1, c));
    }

    private double hourOfDay(long t) {
        return Math.floorMod(t + offset, 86400) / 3600.0;
    }

    /** Celsius. */
    private double temp(long t) {
        double season = 0.18 * lat * Math.cos(2 * Math.PI * (dayOfYear(t) - 200) / 365);
        double diurnal = 4 * Math.cos(2 * Math.PI * (hourOfDay(t) - 15) / 24);
        return 27 - 0.006 * lat * lat + season + diurnal - 2 * cloud(t);
    }

    private int kind(double c, double temp, double hour) {
        if (c < 0.15) return 0;
        if (c < 0.3) return 1;
        if (c < 0.45) return 2;
        if (c < 0.58) return 3;
        if (c < 0.66) return hour < 9 && temp > 0 ? 5 : 4;
        if (c < 0.75) return temp <= 0 ? 10 : 6;
        if (c < 0.88) return temp <= 0 ? 10 : 7;
        return temp <= 0 ? 11 : temp >= 22 ? 9 : 8;
    }

    private Map<String, Object> weather(int kind, boolean day) {
        Object[] k = KINDS[kind];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", k[0]);
        m.put("main", k[1]);
        m.put("description", k[2]);
        m.put("icon", k[3] + (day ? "d" : "n"));
        return m;
    }

    private double convert(double celsius) {
        if (units.equals("metric")) return r2(celsius);
        if (units.equals("imperial")) return r2(celsius * 1.8 + 32);
        return r2(celsius + 273.15);
    }

    private double uvi(long t, double c) {
        double decl = declination(t), phi = Math.toRadians(lat);
        double hourAngle = (t - solarNoon(t)) / 86400.0 * 2 * Math.PI;
        double sinElev = Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle);
        return sinElev <= 0 ? 0 : r2(12 * Math.pow(sinElev, 1.5) * (1 - 0.7 * c));
    }

    /** One hourly entry (also the base of "current"). */
    private Map<String, Object> point(long t) {
        double c = cloud(t), temp = temp(t), x = t / 3600.0;
        long[] sun = sun(t);
        double wind = r2(1.5 + 6 * c * Math.abs(Math.sin(x / 5 + lat)));
        int humidity = (int) Math.max(5, Math.min(100, 50 + 45 * c - 2 * (temp - 27 + 0.006 * lat * lat)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dt", t);
        m.put("temp", convert(temp));
        m.put("feels_like", convert(temp - 0.7 * wind));
        m.put("pressure", 1013 + (int) Math.round(8 * Math.sin(x * 2 * Math.PI / 53 + lon) - 10 * (c - 0.5)));
        m.put("humidity", humidity);
        m.put("dew_point", convert(temp - (100 - humidity) / 5.0));
        m.put("uvi", uvi(t, c));
        m.put("clouds", (int) Math.round(c * 100));
        m.put("visibility", (int) Math.min(10000, Math.round(10000 * (1.3 - c))));
        m.put("wind_speed", units.equals("imperial") ? r2(wind * 2.237) : wind);
        m.put("wind_deg", Math.floorMod(Math.round(lon * 2 + x * 3), 360));
        m.put("wind_gust", units.equals("imperial") ? r2(wind * 1.6 * 2.237) : r2(wind * 1.6));
        int kind = kind(c, temp, hourOfDay(t));
        List<Object> weather = new ArrayList<>();
        weather.add(weather(kind, t >= sun[0] && t < sun[1]));
        m.put("weather", weather);
        m.put("pop", r2(Math.max(0, Math.min(1, (c - 0.55) / 0.35))));
        if (c >= 0.66) {
            Map<String, Object> rain = new LinkedHashMap<>();
            rain.put("1h", r2((c - 0.66) * 12));
            m.put("rain", rain);
        }
        return m;
    }

    /** One daily entry for the local day starting at midnight m. */
    private Map<String, Object> day(long m) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, cSum = 0, uvi = 0;
        for (int h = 0; h < 24; h++) {
            long t = m + h * 3600L;
            double temp = temp(t), c = cloud(t);
            min = Math.min(min, temp);
            max = Math.max(max, temp);
            cSum += c;
            uvi = Math.max(uvi, uvi(t, c));
        }
        double c = cSum / 24;
        Map<String, Object> noon = point(m + 43200);
        long[] sun = sun(m + 43200);
        Map<String, Object> temps = new LinkedHashMap<>();
        temps.put("day", convert(temp(m + 12 * 3600)));
        temps.put("min", convert(min));
        temps.put("max", convert(max));
        temps.put("night", convert(temp(m + 22 * 3600)));
        temps.put("eve", convert(temp(m + 18 * 3600)));
        temps.put("morn", convert(temp(m + 6 * 3600)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("dt", m + 43200);
        d.put("sunrise", sun[0]);
        d.put("sunset", sun[1]);
        d.put("temp", temps);
        for (String key : new String[]{"pressure", "humidity", "dew_point", "wind_speed", "wind_deg", "wind_gust"})
            d.put(key, noon.get(key));
        List<Object> weather = new ArrayList<>();
        weather.add(weather(kind(c, temp(m + 43200), 12), true));
        d.put("weather", weather);
        d.put("clouds", (int) Math.round(c * 100));
        d.put("pop", r2(Math.max(0, Math.min(1, (c - 0.45) / 0.35))));
        d.put("uvi", r2(uvi));
        return d;
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}

package com.talnevo.bus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talnevo.bus.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App helpers: dates for the home weather panel and messages, the version text, HTML image
 * download, and whether a boarding reminder applies right now.
 */
public class Utils {

    private static Context sContext;

    public static void init(Context context) {
        // Required before isUse, which reads resources through sContext.
        sContext = context.getApplicationContext();
    }

    /** Today's weekday, e.g. "星期五". */
    public static String getDay() {
        // Locale.CHINA gives Chinese names such as 星期五 whatever the device language is.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    /** Today's date, e.g. "01月17日". */
    public static String getDate() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
    }

    /**
     * Formats a server time ("yyyy-MM-ddTHH:mm:ss") as "yyyy-MM-dd HH:mm"; anything else is
     * returned unchanged.
     */
    public static String transDate(String time) {
        try {
            // A new formatter on every call, because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The app's version name, shown as the version text. */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Downloads an image for Html.ImageGetter; blocking, so call it off the main thread. Null when
     * the image can't be fetched.
     */
    public static Drawable getImageFromNetwork(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s each for connecting and reading, so a slow server can block for about 20 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream is = conn.getInputStream()) {
                return Drawable.createFromStream(is, url);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, releasing the connection.
                conn.disconnect();
            }
        }
    }

    /**
     * Whether a boarding reminder applies now: today's name from R.array.cycle (index 0 = Monday
     * ... 6 = Sunday) is one of the comma-separated days of remindTypeDesc, and the current time
     * of day lies between the times of day of startTime and endTime (epoch ms, inclusive; their
     * dates are ignored).
     */
    public static boolean isUse(String remindTypeDesc, long startTime, long endTime) {
        // A reminder with no days never applies.
        if (TextUtils.isEmpty(remindTypeDesc)) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7. (d + 5) % 7 maps Monday 2 to 0 and Sunday 1
        // to 6.
        String today = sContext.getResources().getStringArray(R.array.cycle)[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7];
        boolean dayMatches = false;
        // Accepts ASCII and full-width commas, 、 and whitespace as separators.
        for (String day : remindTypeDesc.split("[,，、\\s]+")) {
            if (day.trim().equals(today)) {
                dayMatches = true;
                break;
            }
        }
        if (!dayMatches) {
            return false;
        }
        int minute = minuteOfDay(now);
        // Minute precision. Example: 07:30 to 08:00 is minutes 450 to 480; at 08:00 the reminder
        // still applies.
        return minute >= minuteOfDay(startTime) && minute <= minuteOfDay(endTime);
    }

    private static int minuteOfDay(long millis) {
        // Uses the device's default time zone, as the current time does.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return minuteOfDay(c);
    }

    private static int minuteOfDay(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }
}

/*
 * Turns raw numbers and URLs into short display text: comma-grouped counts, clock-style durations,
 * compact magnitudes with suffixes, byte sizes in binary units, and a bare site name from a URL.
 * It also converts dp to pixels using the app's display density. The methods are independent of
 * each other; only formatCompact reads the shared suffix table.
 */
package app.media.util;

import android.annotation.SuppressLint;

import com.lorrenix.app.MyApp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class FormatUtils {

    /**
     * Maps each power of 1000 to its suffix; formatCompact uses floorEntry on it to pick the
     * largest threshold not above the value.
     */
    public static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "B");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }


    public static String extractDomain(String url) {
        URL u = null;
        String host = "unknown";
        try {
            u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(host.startsWith("http://"))
            host = host.substring(7);
        if(host.startsWith("https://"))
            host = host.substring(8);
        if(host.startsWith("www."))
            host = host.substring(4);
        String split[] = host.split("\\.");
        if(split.length <= 2)
            return split[0];
        else
            return host;
    }

    @SuppressLint("DefaultLocale")
    public static String formatWithCommas(int num) {
        // Grouping follows the default locale, e.g. 1234567 gives "1,234,567" in an English
        // locale.
        return String.format("%,d", num);
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(int duration) {
        // Input is in seconds: 3725 gives 1 h, 2 min, 5 s and prints "01:02:05", while 125 prints
        // "02:05" because the hour part is dropped when it is zero.
        int hours   = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;

        return hours == 0
                ? String.format("%02d:%02d", minutes, seconds)
                : String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }



    public static String formatCompact(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCompact(Long.MIN_VALUE + 1);
        // For example, -1500 is formatted as "1.5k" and then prefixed to give "-1.5k".
        if (value < 0) return "-" + formatCompact(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // For 1,234,567, floorEntry yields 1,000,000 and "M"; truncated = 1234567 / 100000 = 12,
        // which is below 100, and 1.2 differs from 1, giving "1.2M". For 123,456, truncated is
        // 1234, too large for a decimal, giving "123k"; for 1000, truncated is 10, and 1.0 equals
        // 1, giving "1k".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    public static String formatBytes(double sizeInBytes, int digits)
    {
        final String[] units = new String[] { "bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB" };
        int unit = 0;

        // Divides by 1024 until the value drops below 1024, e.g. 1536 with digits 1 becomes 1.5
        // and prints "1.5 KB" (the decimal separator follows the default locale).
        while(unit < units.length && !(sizeInBytes < 1024))
        {
            sizeInBytes /= 1024;
            unit ++;
        }

        return String.format("%." + digits + "f", sizeInBytes) + " " + units[unit];
    }



    public static int dpToPx(int dp) {
        float density = MyApp.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g. 10
        // dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
        return (int) ((double)((float) dp * density) + 0.5D);
    }



}

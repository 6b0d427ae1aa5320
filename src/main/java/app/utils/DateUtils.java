/*
 * Holds shared SimpleDateFormat instances. These are fixed US-locale formats for ISO-style and
 * compact dates, lenient UTC parse formats, month-name formats, and locale-aware time and date
 * formats chosen once at class load by API level. formatDuration turns a millisecond count into a
 * clock-style string. Static initializers run top to bottom, so each block configures formats
 * created by the field declarations above it.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat birthdayFormat = new SimpleDateFormat("--MM-dd", Locale.US);

    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat isoNoYearFormat = new SimpleDateFormat("--MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Holds dateFormat and isoFormat themselves, so the block below also makes those two public
     * fields lenient and UTC.
     */
    @SuppressLint("DateLocale")
    private static final SimpleDateFormat[] parseFormats = {
            dateFormat,
            isoFormat,
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmm'Z'", Locale.US)
    };

    static  {
        for (SimpleDateFormat format : parseFormats) {
            format.setLenient(true);
            format.setTimeZone(UTC);
        }
        // birthdayFormat is not in parseFormats, so it needs its own UTC setting, and it stays
        // non-lenient.
        birthdayFormat.setTimeZone(UTC);
    }

    @SuppressLint("SimpleDateFormat")
    private static final java.text.DateFormat monthDayNameFormat = new SimpleDateFormat("MMMM dd");
    @SuppressLint("SimpleDateFormat")
    private static final java.text.DateFormat dayMonthNameFormat = new SimpleDateFormat("dd MMMM");
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat dateSlashFormat;
    private static SimpleDateFormat shortDateFormat;
    private static SimpleDateFormat shortDateTimeFormat;
    /**
     * Because it is final, each branch below must assign it exactly once.
     */
    private static final SimpleDateFormat dateTimeFormat;

    static {
        monthDayNameFormat.setTimeZone(UTC);
        dayMonthNameFormat.setTimeZone(UTC);
    }

    static {
        // The locale is captured once, so a later change of default locale does not update these
        // formats. They also keep the default time zone, not UTC.
        Locale locale = Locale.getDefault();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // getBestDateTimePattern exists from API 18 on. It turns a skeleton of fields into the
            // locale's own order and separators.
            timeFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "HHmm"), locale);
            dateSlashFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yyyyMMdd"), locale);
            shortDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMdd"), locale);
            shortDateTimeFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMddHHmm"), locale);
            dateTimeFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yyyyMMddHHmm"), locale);
        } else {
            // Older devices get fixed slash-separated patterns, whatever the locale.
            timeFormat = new SimpleDateFormat("HH:mm", locale);
            dateSlashFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
            shortDateFormat = new SimpleDateFormat("MM/dd", locale);
            shortDateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", locale);
            dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", locale);
        }
    }

    /**
     * duration is in milliseconds, and any part under one second is dropped.
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long mins = seconds % 3600 / 60;
        // Example: 3,725,000 ms gives 3725 s, so hours 1, mins 2 and secs 5, which prints
        // "01:02:05".
        long secs = seconds % 3600 % 60;

        // Hours do not wrap at 24, e.g. 90,000,000 ms gives "25:00:00". Negative input gives
        // negative fields, e.g. -5000 gives "00:-5".
        if (hours == 0) {
            // mm:ss
            return String.format("%02d", mins) + ":" + String.format("%02d", secs);
        } else {
            // With no whole minutes the middle field is a literal 00, e.g. 3,605,000 ms gives
            // "01:00:05".
            if (mins == 0) {
                // hh:00:ss
                return String.format("%02d", hours) + ":00:" + String.format("%02d", secs);
            } else {
                // hh:mm:ss
                return String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs);
            }
        }
    }
}

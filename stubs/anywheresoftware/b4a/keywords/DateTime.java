// Stand-in for the Basic4Android runtime's DateTime keyword: ticks (milliseconds since 1970),
// formatting and parsing with the global date and time formats, in a settable time zone.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateTime {
    public static final long TicksPerSecond = 1000L;
    public static final long TicksPerMinute = 60 * TicksPerSecond;
    public static final long TicksPerHour = 60 * TicksPerMinute;
    public static final long TicksPerDay = 24 * TicksPerHour;
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";
    private static TimeZone timeZone = TimeZone.getDefault();

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = pattern;
    }

    public static String getTimeFormat() {
        return timeFormat;
    }

    /** The offset from UTC of the current time zone now, in hours. */
    public static double getTimeZoneOffset() {
        return timeZone.getOffset(getNow()) / (double) TicksPerHour;
    }

    /** Sets the time zone of all the DateTime methods to a fixed offset from UTC, in hours. */
    public static void SetTimeZone(double offsetHours) {
        timeZone = new SimpleTimeZone((int) Math.round(offsetHours * TicksPerHour), "GMT" + offsetHours);
    }

    public static String Date(long ticks) {
        return format(dateFormat, ticks);
    }

    public static String Time(long ticks) {
        return format(timeFormat, ticks);
    }

    /** The ticks of a date (in the date format) at a time of day (in the time format). */
    public static long DateTimeParse(String date, String time) throws ParseException {
        Calendar day = calendar(parse(dateFormat, date));
        Calendar t = calendar(parse(timeFormat, time));
        day.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, t.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return day.getTimeInMillis();
    }

    /** The ticks of today at a time of day (in the time format). */
    public static long TimeParse(String time) throws ParseException {
        Calendar t = calendar(parse(timeFormat, time));
        Calendar day = calendar(getNow());
        day.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, t.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return day.getTimeInMillis();
    }

    public static int GetYear(long ticks) {
        return calendar(ticks).get(Calendar.YEAR);
    }

    public static int GetMonth(long ticks) {
        return calendar(ticks).get(Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long ticks) {
        return calendar(ticks).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long ticks) {
        Calendar c = Calendar.getInstance(timeZone, Locale.US);
        c.setTimeInMillis(ticks);
        return c;
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(timeZone);
        return f;
    }

    private static String format(String pattern, long ticks) {
        return pattern.length() == 0 ? "" : formatter(pattern).format(new java.util.Date(ticks));
    }

    private static long parse(String pattern, String text) throws ParseException {
        return formatter(pattern).parse(text).getTime();
    }
}

/*
 * Formats epoch-millisecond timestamps as date and time strings and derives day boundaries,
 * quarter-hour rounding and fixed-length look-back starts from them. The static formatters take
 * their locale from the system Resources configuration, or fix it to Locale.US. The boundary and
 * range helpers are instance methods. The Calendar-based ones work in the default time zone
 * through Calendar.getInstance.
 */
package com.lanmenix.knowyourself.utilities;

import android.content.res.Resources;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTransform {
    public static final String DATE_IN_MILLIS_START = "date_in_millis_start";
    public static final String DATE_IN_MILLIS_END = "date_in_millis_end";

    private static final long MILLIS_IN_WEEK = 604800000L; //1000*60*60*24*7 millis in week
    /**
     * These are fixed lengths, not calendar units: a month is 30 × 86,400,000 = 2,592,000,000 ms,
     * and a year is 365 days even when it spans a leap day.
     */
    private static final long MILLIS_IN_MONTH = 2592000000L; //30 days
    private static final long MILLIS_IN_YEAR = 31536000000L; //365 days

    public static void setDateDescription(final long dateInMillis,
                                          final TextView dateTV) {
        // Resources.getSystem() supplies the system configuration's locale, not one set for the
        // app. When dateTV is null the text is still formatted, then dropped.
        String formattedDate = SimpleDateFormat.getDateInstance(DateFormat.LONG, Resources.getSystem().getConfiguration().locale).format(dateInMillis);
        if (dateTV != null) {
            dateTV.setText(formattedDate);
        }
    }

    public static String getDateFromMillisLocale(final long dateInMillis) {
        return SimpleDateFormat.getDateInstance(DateFormat.LONG, Resources.getSystem().getConfiguration().locale).format(dateInMillis);
    }public static String getDateFromMillis(final long dateInMillis) {
        // Locale.US keeps the output identical whatever the device language is.
        return SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(dateInMillis);
    }

    public static String getDateTimeFromMillisLocale(final long dateInMillis) {
        // Joins the long date and the short time with a single space, both in the system locale.
        return
                SimpleDateFormat.getDateInstance(DateFormat.LONG,
                            Resources.getSystem().getConfiguration().locale).format(dateInMillis) +
                " " +
                SimpleDateFormat.getTimeInstance(DateFormat.SHORT,
                            Resources.getSystem().getConfiguration().locale).format(dateInMillis);
    }

    /**
     * Returns the last millisecond of the same calendar day; for example, a 14:30 input gives
     * 23:59:59.999 of that day.
     */
    public long getEndOfDay(final long dateInMillis){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateInMillis);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    /**
     * Returns midnight (00:00:00.000) at the start of the same calendar day in the default time
     * zone.
     */
    public long getStartOfDay(final long dateInMillis){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateInMillis);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long convertToCalendarToGetNearestInterval(final long dateInMillisInterval) {
        Calendar calendarInterval = Calendar.getInstance();
        calendarInterval.setTimeInMillis(dateInMillisInterval);
        return getDateInMillisNearestInterval(calendarInterval);
    }

    // rounds to the nearest quarter hour
    private static long getDateInMillisNearestInterval(final Calendar c) {
        // Seconds and millis are zeroed first, so only the minute decides the rounding. This
        // changes the Calendar passed in.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        int modulus = c.get(Calendar.MINUTE) % 15;
        // Remainders 0–6 round down and 7–14 round up: 10:36 becomes 10:30 and 10:37 becomes
        // 10:45. Calendar.add carries into the hour, so 10:53 (remainder 8, plus 7) becomes 11:00.
        if (modulus < 7) {
            c.add(Calendar.MINUTE, -modulus);
        } else {
            c.add(Calendar.MINUTE, 15 - modulus);
        }
        return c.getTimeInMillis();
    }

    /**
     * Each of these subtracts a fixed span from the end instant without calendar alignment, so the
     * start keeps the end's time of day.
     */
    public long getStartOfMonth(final long dateInMillisEnd){
        return dateInMillisEnd-MILLIS_IN_MONTH;
    }
    public long getStartOfWeek(final long dateInMillisEnd){
        return dateInMillisEnd-MILLIS_IN_WEEK;
    }
    public long getStartOfYear(final long dateInMillisEnd){
        return dateInMillisEnd-MILLIS_IN_YEAR;
    }

}

/*
 * Converts dates between Date values, strings in the backend's fixed "yyyy-MM-dd'T'HH:mm:ss"
 * family of patterns, and strings for the UI, and builds month grids for a calendar view. Most
 * methods make a fresh Calendar in the default time zone, set the given Date, then read or change
 * one field. The backend formatters are static finals shared by every caller. The UI date, time
 * and short-date formatters are built on first use from the Context passed in and kept in static
 * fields. Parse and convert methods wrap failures in RuntimeException, while the
 * protocolDateTimeTo* methods return an empty string instead.
 */
package com.lanrara.mobile.engine.utility;

import android.content.Context;

import com.lanrara.mobile.engine.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public final class UtilityDateTime {

    /**
     * These three are filled lazily by the private getters below; once set, the Context given to
     * later calls is not consulted again, so a locale or 12/24-hour change after first use is not
     * picked up.
     */
    private static DateFormat dateFormat;
    private static DateFormat timeFormat;
    private static SimpleDateFormat shortDateFormat;

    /**
     * The backend patterns carry no zone or offset, so parsing and formatting both read and write
     * wall-clock time in the device's default time zone.
     */
    private static final SimpleDateFormat BACKEND_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat BACKEND_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat BACKEND_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat BACKEND_TIME_WAIT_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat DAY_OF_WEEK_FORMAT = new SimpleDateFormat("EEEE", Locale.getDefault());
    private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MMMM", Locale.getDefault());

    /**
     * Builds a 42-cell grid (six rows of seven) for the month containing the given date: zeros for
     * blank cells, then day numbers 1..n, then zeros. The argument need not be day 1, because
     * getFirstDayOfMonth resets it. The leading blanks equal Calendar.DAY_OF_WEEK minus one, so
     * columns start on Sunday. For example, a 30-day month whose first day is a Wednesday (4)
     * gives 3 zeros, then 1..30, then 9 trailing zeros.
     */
    public static List<Integer> getCalendarDays(Date firstDayOfMonth) {
        List<Integer> days = new ArrayList<>();

        // Get number of days in the month
        int numberOfDays = getDaysInMonth(firstDayOfMonth);
        for (int i = 1; i <= numberOfDays; i++) {
            days.add(i);
        }

        // Get day of the week for first day of the month
        Date dayOne = getFirstDayOfMonth(firstDayOfMonth);
        // This is the private Date overload, so the value is Calendar's raw Sunday=1..Saturday=7
        // numbering, not the Monday=1 numbering of the public int overload.
        int dayOfWeek = UtilityDateTime.getDayOfTheWeek(dayOne);

        // Add leading empty days
        switch (dayOfWeek)
        {
            case 2:
                days.add(0, 0);
                break;
            case 3:
                days.add(0, 0);
                days.add(0, 0);
                break;
            case 4:
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                break;
            case 5:
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                break;
            case 6:
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                break;
            case 7:
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                days.add(0, 0);
                break;
        }

        // Add trailing empty days
        while (days.size() < 42) {
            days.add(0);
        }

        return days;
    }

    /**
     * Returns the month as 1..12, unlike getMonthFromDate, which returns Calendar's zero-based
     * value.
     */
    public static int getProtocolMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return (cal.get(Calendar.MONTH) + 1);
    }
    public static int getProtocolYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal.get(Calendar.YEAR);
    }

    /**
     * Calendar.add clamps the day when the target month is shorter. For example, March 31 becomes
     * the last day of February.
     */
    public static Date getPrevMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -1);

        return cal.getTime();
    }
    public static Date getNextMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 1);

        return cal.getTime();
    }
    /**
     * Calendar is lenient by default, so an out-of-range day rolls over. For example, 31 applied
     * to an April date gives May 1.
     */
    public static Date updateDayOfMonth(int dayOfMonth, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        return c.getTime();
    }

    /**
     * Parses a full backend date-time and reformats it with the R.string.dateTimeFormat pattern. A
     * null or unparseable input is caught and yields "".
     */
    public static String protocolDateTimeToDateTime(Context context, String protocolDateTime) {
        String result = "";
        try {
            Date convertedDate = BACKEND_DATE_TIME_FORMAT.parse(protocolDateTime);
            SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.dateTimeFormat), Locale.getDefault());
            result = formatter.format(convertedDate);
        } catch (Exception e) { }

        return result;
    }
    /**
     * SimpleDateFormat.parse reads only as much text as the pattern needs. A full date-time string
     * therefore also parses here, and its time part is ignored.
     */
    public static String protocolDateTimeToDate(Context context, String protocolDateTime) {
        String result = "";
        try {
            Date convertedDate = BACKEND_DATE_FORMAT.parse(protocolDateTime);
            SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.dateFormat), Locale.getDefault());
            result = formatter.format(convertedDate);
        } catch (Exception e) { }

        return result;
    }
    /**
     * Parses the same way as protocolDateTimeToDateTime, but outputs only the R.string.timeFormat
     * rendering.
     */
    public static String protocolDateTimeToTime(Context context, String protocolDateTime) {
        String result = "";
        try {
            Date convertedDate = BACKEND_DATE_TIME_FORMAT.parse(protocolDateTime);
            SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.timeFormat), Locale.getDefault());
            result = formatter.format(convertedDate);
        } catch (Exception e) { }

        return result;
    }

    /**
     * Joins the cached locale date and time formats with a single space.
     */
    public static String formatDateTime(Context context, Date date) {
        return String.format("%s %s", formatDate(context, date), formatTime(context, date));
    }
    public static String formatDate(Context context, Date date) { return getDateFormat(context).format(date); }
    public static String formatTime(Context context, Date date) { return getTimeFormat(context).format(date); }
    public static String formatShortDate(Context context, Date date) { return getShortDateFormat(context).format(date); }

    /**
     * Expects text shaped like the output of formatDate. A ParseException surfaces as an unchecked
     * RuntimeException.
     */
    public static Date parseDate(Context context, String stringDate) {
        try {
            return getDateFormat(context).parse(stringDate);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    public static Date parseTime(Context context, String stringTime) {
        try {
            return getTimeFormat(context).parse(stringTime);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    public static Date parseShortDate(Context context, String stringDate) {
        try {
            return getShortDateFormat(context).parse(stringDate);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * This and the other backend converters use the shared static formatters, so their output and
     * input follow the default time zone described above.
     */
    public static Date convertFromBackendDateTime(String stringDateTime) {
        try {
            return BACKEND_DATE_TIME_FORMAT.parse(stringDateTime);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    public static String convertToBackendDateTime(Date date) {
        try {
            return BACKEND_DATE_TIME_FORMAT.format(date);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Date convertFromBackendDate(String stringDate) {
        try {
            return BACKEND_DATE_FORMAT.parse(stringDate);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    public static String convertToBackendDate(Date date) {
        try {
            return BACKEND_DATE_FORMAT.format(date);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Date convertFromBackendTime(String stringTime) {
        try {
            return BACKEND_TIME_FORMAT.parse(stringTime);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns minutes since midnight for an "HH:mm" string. For example, "01:30" gives 1*60 + 30 =
     * 90. Date.getHours and getMinutes read the default zone, the same zone the formatter parsed
     * in, so the offsets cancel.
     */
    public static int convertFromBackendTimeWith(String stringTime) {
        try {
            Date date = BACKEND_TIME_WAIT_FORMAT.parse(stringTime);
            return (date.getHours()*60 + date.getMinutes());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String convertToBackendTime(Date date) {
        try {
            return BACKEND_TIME_FORMAT.format(date);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Keeps today's date in the default zone, sets the given clock time, and clears seconds and
     * milliseconds. Lenient Calendar rolls a value such as 24 hours into the next day.
     */
    public static Date createTodayDate(int hours, int minutes) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(new Date());
        gc.set(Calendar.HOUR_OF_DAY, hours);
        gc.set(Calendar.MINUTE, minutes);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);

        return gc.getTime();
    }
    /**
     * monthOfYear is zero-based like Calendar.MONTH (0 = January). The time fields are cleared to
     * midnight.
     */
    public static Date createDate(int year, int monthOfYear, int dayOfMonth){
        Calendar gc = Calendar.getInstance();
        gc.set(Calendar.YEAR, year);
        gc.set(Calendar.MONTH, monthOfYear);
        gc.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);

        return gc.getTime();
    }
    public static int getHours(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.get(Calendar.HOUR_OF_DAY);
    }
    public static int getMinutes(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.get(Calendar.MINUTE);
    }
    /**
     * Returns minutes since midnight. For example, 02:15 gives 2*60 + 15 = 135.
     */
    public static int getHoursAndMinutes(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return (gc.get(Calendar.HOUR_OF_DAY)*60 + gc.get(Calendar.MINUTE));
    }

    /**
     * Returns the minute count as text only when it is positive. Null input, or a time of exactly
     * 00:00, returns undefinedValue.
     */
    public static String getWaitingMinutesString(Date waitingTime, String undefinedValue) {
        if (waitingTime == null) {
            return undefinedValue;
        }

        int minutes = getHoursAndMinutes(waitingTime);
        return (minutes > 0 ? Integer.toString(minutes) : undefinedValue);
    }

    /**
     * Compares day, month and year in the default zone and ignores the time of day.
     */
    public static boolean isToday(Date date){
        Calendar todayGc = Calendar.getInstance();
        todayGc.setTime(new Date());
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return (todayGc.get(Calendar.DAY_OF_MONTH) == gc.get(Calendar.DAY_OF_MONTH) &&
                todayGc.get(Calendar.MONTH) == gc.get(Calendar.MONTH) &&
                todayGc.get(Calendar.YEAR) == gc.get(Calendar.YEAR));
    }

    /**
     * Does the same arithmetic as the Date overload, without range checks: (1, 75) gives 135.
     */
    public static int getHoursAndMinutes(int hours, int minutes) {
        return (hours*60 + minutes);
    }
    public static Date addMinutes(Date date, int minutes){
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);
        gc.add(Calendar.MINUTE, minutes);

        return gc.getTime();
    }
    /**
     * Matches on month and year only, so any day of the current month returns true.
     */
    public static boolean isCurrentMonthAndYear(Date date) {
        Date today = new Date();

        Calendar todayGc = Calendar.getInstance();
        todayGc.setTime(today);
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return (todayGc.get(Calendar.MONTH) == gc.get(Calendar.MONTH) && todayGc.get(Calendar.YEAR) == gc.get(Calendar.YEAR));
    }
    /**
     * Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. Monday's 2 becomes 1, and
     * Sunday's 1 becomes 0 and is then set to 7.
     */
    public static int getCurrentDayOfTheWeek() {
        int retValue = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        // sunday becomes zero after shifting the java day of the week
        if (retValue == 0)
                retValue = 7;

        return retValue;
    }
    /**
     * Applies the same Monday=1..Sunday=7 mapping to a value supplied by the caller.
     */
    public static int getDayOfTheWeek(int javaDayOfTheWeek) {
        int retValue = javaDayOfTheWeek - 1;

        // sunday becomes zero after shifting the java day of the week
        if (retValue == 0)
            retValue = 7;

        return retValue;
    }
    public static int getDayOfTheMonth(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.get(Calendar.DAY_OF_MONTH);
     }

    public static int getYearFromDate(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.get(Calendar.YEAR);
    }

    /**
     * Returns the month zero-based (0 = January). Add one, or use getProtocolMonth, for a 1..12
     * value.
     */
    public static int getMonthFromDate(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.get(Calendar.MONTH);
    }

    /**
     * Returns the full month name in the default locale, via the shared "MMMM" formatter.
     */
    public static String getStringMonthFromDate(Date date) {
        return MONTH_FORMAT.format(date);
    }

    public static String getStringDayOfWeek(Date date) {return DAY_OF_WEEK_FORMAT.format(date); }


    private static int getDayOfTheWeek(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.get(Calendar.DAY_OF_WEEK);
    }
    /**
     * getActualMaximum accounts for leap years, returning 29 for February of a leap year and 28
     * otherwise.
     */
    private static int getDaysInMonth(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);

        return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    private static Date getFirstDayOfMonth(Date date) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(date);
        gc.set(Calendar.DAY_OF_MONTH, 1);

        return gc.getTime();
    }

    /**
     * android.text.format.DateFormat follows the user's locale and date settings as they are at
     * the first call. The result is then cached.
     */
    private static DateFormat getDateFormat(Context context) {
        if (dateFormat == null) {
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
        }
        return dateFormat;
    }
    private static DateFormat getTimeFormat(Context context) {
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }
        return timeFormat;
    }
    /**
     * Unlike the two getters above, the pattern comes from the app's R.string.shortDateFormat
     * resource rather than from device settings.
     */
    private static SimpleDateFormat getShortDateFormat(Context context) {
        if (shortDateFormat == null) {
            shortDateFormat = new SimpleDateFormat(context.getString(R.string.shortDateFormat), Locale.getDefault());
        }
        return shortDateFormat;
    }

    private UtilityDateTime() { }
}

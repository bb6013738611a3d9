package com.valvitix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates for the preset range filters, as "yyyy-MM-dd" strings to which the screens add
 * " 00:00:00" or " 23:59:59". Weeks run Monday to Sunday; "近N月" starts N months before today;
 * "近3天" is today and the two days before it.
 */
public class DateTimeUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }

    private static String dayFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return format(calendar);
    }

    private static String monthsBeforeToday(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return format(calendar);
    }

    /** Parses the date at the start of the text, so "2024-3-5" and "2024-03-05 23:59:59" both read as 5 March. */
    private static Date parse(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
    }

    /** 今天 */
    public static String getJinTianDate() {
        return dayFromToday(0);
    }

    /** 昨天 */
    public static String getZuoTianDate() {
        return dayFromToday(-1);
    }

    /** 明天 */
    public static String getMingTianDate() {
        return dayFromToday(1);
    }

    /** 后天 */
    public static String getHouTianDate() {
        return dayFromToday(2);
    }

    /** First day of 近3天: two days before today. */
    public static String getJinSanTianDate() {
        return dayFromToday(-2);
    }

    /** Monday of this week. */
    public static String getBenZhouDateStart() {
        Calendar calendar = Calendar.getInstance();
        // Sunday (1) is 6 days after Monday (2).
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, -daysSinceMonday);
        return format(calendar);
    }

    /** Sunday of this week. */
    public static String getBenZhouDateEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(getBenZhouDateStart()));
        calendar.add(Calendar.DATE, 6);
        return format(calendar);
    }

    /** First day of this month. */
    public static String getBenYueDateStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    /** Last day of this month. */
    public static String getBenYueDateEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar);
    }

    /** 1 January of this year. */
    public static String getBenNainDateStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return format(calendar);
    }

    /** 31 December of this year. */
    public static String getBenNainDateEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        return format(calendar);
    }

    /** Start of 近3月: three months before today. */
    public static String getThreeYueDateStart() {
        return monthsBeforeToday(3);
    }

    /** Start of 近6月: six months before today. */
    public static String getSixYueDateStart() {
        return monthsBeforeToday(6);
    }

    public static String getJinOneMonthDateStart() {
        return monthsBeforeToday(1);
    }

    public static String getJinTwoYueMonthDateStart() {
        return monthsBeforeToday(2);
    }

    public static String getJinThreeYueMonthDateStart() {
        return monthsBeforeToday(3);
    }

    public static String getJinFourMonthDateStart() {
        return monthsBeforeToday(4);
    }

    public static String getJinFiveMonthDateStart() {
        return monthsBeforeToday(5);
    }

    public static String getJinSixMonthDateStart() {
        return monthsBeforeToday(6);
    }

    /** Today's day of the month, 1 to 31. */
    public static int getCurrentTodayDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Number of days in this month. */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** This month, 1 to 12. */
    public static int getNowMonthDate() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** The date and time to the minute, e.g. "2024-03-05 08:30". */
    public static String getFormatTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * True when date2 is on or after date1, so a start and end picked in that order are kept as
     * they are. Padded or not ("2024-3-5"), only the dates are compared.
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        return !parse(date2).before(parse(date1));
    }

    /** True when the day lies within start and end, both days included; times are ignored. */
    public static boolean dateBetween(String day, String start, String end) {
        Date date = parse(day);
        return !date.before(parse(start)) && !date.after(parse(end));
    }
}

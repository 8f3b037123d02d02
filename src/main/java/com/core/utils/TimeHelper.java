package com.core.utils;

import java.util.Calendar;

/**
 * Times in epoch milliseconds, used to group history by day.
 */
public class TimeHelper {

    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getYesterdayStartTime() {
        return getTodayStartTime() - ONE_DAY;
    }

    public static long getWeekBefore() {
        return getTodayStartTime() - 7 * ONE_DAY;
    }
}

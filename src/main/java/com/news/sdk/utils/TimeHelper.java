/*
 * Formats how long ago a time was by picking the largest unit whose threshold has been passed and
 * filling a string resource with the whole count of that unit.
 */
package com.news.sdk.utils;

import android.content.Context;

import com.news.sdk.R;

public class TimeHelper extends com.core.utils.TimeHelper {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month counts as 30 days, so 45 days shows as 1 month.
     */
    private static final long MONTH = 30 * DAY;

    /**
     * Age of a millisecond time as "n minutes/hours/days/months ago", at least one minute.
     */
    public static CharSequence testPassedTime(Context context, long time) {
        // The clamp makes future times and ages under a minute read as 1 minute. Example: 90
        // minutes is 5,400,000 ms, under DAY, so it shows 5,400,000 / 3,600,000 = 1 hour, cut down
        // by integer division.
        long passed = Math.max(getCurrentTime() - time, MINUTE);
        if (passed < HOUR) {
            return context.getString(R.string.ss_pattern_time_minute, passed / MINUTE);
        } else if (passed < DAY) {
            return context.getString(R.string.ss_pattern_time_hour, passed / HOUR);
        } else if (passed < MONTH) {
            return context.getString(R.string.ss_pattern_time_day, passed / DAY);
        }
        return context.getString(R.string.ss_pattern_time_mouth, passed / MONTH);
    }
}

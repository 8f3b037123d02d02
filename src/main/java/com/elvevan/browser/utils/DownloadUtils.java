package com.elvevan.browser.utils;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

public class DownloadUtils {

    /**
     * Sizes in powers of 1024 with one decimal: 500 gives "500B", 1536 gives "1.5KB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }

    /**
     * True for text that is not empty and holds only spaces.
     */
    public static boolean checkBlankSpace(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isEmpty(text.replace(" ", ""));
    }

    public static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}

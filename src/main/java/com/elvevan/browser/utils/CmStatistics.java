package com.elvevan.browser.utils;

import android.content.Context;

import com.elvevan.browser.BrowserApplication;
import com.core.utils.Log;
import com.umeng.analytics.MobclickAgent;

/**
 * Logs analytics events and hands them on to Umeng, as the news SDK's Statistics does.
 */
public class CmStatistics {
    private static final String TAG = "CmStatistics";
    private static Context sContext;

    /**
     * Keeps the application context for the overloads that take none.
     */
    public static void init() {
        sContext = BrowserApplication.getInstance();
    }

    public static void onEvent(String eventId) {
        if (sContext != null) {
            onEvent(sContext, eventId);
        }
    }

    public static void onEvent(Context c, String eventId) {
        Log.d(TAG, "eventId = " + eventId);
        MobclickAgent.onEvent(c, eventId);
    }

    public static void onEvent(String eventId, String eventLabel) {
        if (sContext != null) {
            onEvent(sContext, eventId, eventLabel);
        }
    }

    public static void onEvent(Context c, String eventId, String eventLabel) {
        Log.d(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
        MobclickAgent.onEvent(c, eventId, eventLabel);
    }
}

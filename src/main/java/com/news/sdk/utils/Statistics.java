/*
 * Offers static onEvent overloads that write the event to the debug log and then report it to
 * MobclickAgent. Overloads without a Context fetch the application instance and do nothing at all,
 * not even logging, when it is null.
 */
package com.news.sdk.utils;

import android.content.Context;

import com.news.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Logs analytics events and forwards them to Umeng.
 */
public class Statistics {
	private static final String TAG = "QDNewsStatistics";
	
    public static void onEvent(String eventId) {
    	Context c = BaseApplication.getInstance();
		if (c != null) {
			onEvent(c, eventId);
		}
    }
    
    public static void onEvent(Context c, String eventId) {
        Log.d(TAG, "eventId = " + eventId);
        MobclickAgent.onEvent(c, eventId);
    }
    
    public static void onEvent(String eventId, String eventLabel) {
    	Context c = BaseApplication.getInstance();
		if (c != null) {
			onEvent(c, eventId, eventLabel);
		}
    }
    
    public static void onEvent(Context c,String eventId, String eventLabel) {
        String logContent = "eventId = " + eventId + " , eventLabel = " + eventLabel;
        Log.d(TAG, logContent);
        MobclickAgent.onEvent(c, eventId, eventLabel);
    }
    
    public static void onEvent(String eventId, String eventLabel, Map<String, String> map) {
    	Context c = BaseApplication.getInstance();
		if (c != null) {
			onEvent(c, eventId, eventLabel, map);
		}
    }
    
    /**
     * The label is logged, but only the id and the map are passed to MobclickAgent.
     */
    public static void onEvent(Context c, String eventId, String eventLabel, Map<String, String> map) {
        String logContent = "eventId = " + eventId + " , eventLabel = " + eventLabel;
        Log.d(TAG, logContent);
        MobclickAgent.onEvent(c, eventId, map);
    } 
}

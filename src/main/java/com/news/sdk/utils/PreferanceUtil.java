/*
 * Wraps two private SharedPreferences files, one named Browser and one named NoRecovery, behind
 * static getters and setters keyed by the constants below. Every setter opens a fresh editor and
 * calls commit(), so each write is synchronous and stands alone. clearPreferences empties only the
 * Browser file, while first start, exit state and the splash, app and news ids live in NoRecovery
 * and survive it. Both files are reached through BaseApplication.getInstance(), so the application
 * instance must exist before any call. getDownloadPath also creates the default download directory
 * when it is needed.
 */
package com.news.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.news.BaseApplication;
import com.news.sdk.utils.support.PlatformUtils;

import java.io.File;

public final class PreferanceUtil {
    /**
     * getInt(name) uses DEFAULT_INT_VALUE - 1, so its default is 0, not 1.
     */
    public final static int DEFAULT_INT_VALUE = 1;
    public final static int DEFAULT_TEXT_SIZE = 100;
    public final static long DEFAULT_LONG_VALUE = 0;
    public final static String DEFAULT_STRING_VALUE = "";
    public final static boolean DEFAULT_BOOLEAN_VALUE = false;
    public final static String KEY_TIMESTAMP_APPUP = "timestamp_appup";
    public final static String KEY_TIMESTAMP_CHANNEL_LIST = "timestamp_channel_list";
    public final static String KEY_TIMESTAMP_UCENTER_THIRD_LOGIN = "timestamp_ucenter_third_login";
    public final static String KEY_FIRST_REQUEST_CHANNELLIST = "first_request_channellist";
    public final static String KEY_TOURIST_REQUEST = "key_tourist_request";
    
    /**
     * Name of the preference file that clearPreferences empties.
     */
    private static final String FILE_NAME = "Browser";
    /**
     * Built once when the class loads, from the external storage directory at that moment; later
     * changes to that directory are not picked up.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + PathConstant.ROOT_PATH + File.separator;
    
    private static final String DOWNLOAD_PATH = ROOT_PATH + PathConstant.DOWNLOAD_PATH;
    
    /**
     * Also the name of the second preference file, which clearPreferences does not touch.
     */
    public static final String NO_RECOVERY = "NoRecovery";
    
    public static final String KEY_SETTING_PUSH = "setting_push";
    public static final String KEY_LOAD_IMAGE_ABLE = "key_load_image_able";
    public static final String KEY_NO_IMAGE_MODE = "no_image_mode";
    public static final String KEY_SETTING_MOBILE_IMAGE = "setting_mobile_image";
    public static final String KEY_SETTING_FONT_SIZE = "setting_font_size";
    public static final String KEY_SETTING_FONT_SIZE_CHANGE = "setting_font_size_change";
    public static final String KEY_SETTING_DOWNLOAD_PATH = "setting_download_path";
    public static final String TIMESTAMP_SPLASH_AD = "timestamp_splash_ad";
    public static final String KEY_FIRST_START = "key_first_start";
    public static final String KEY_UUID = "key_uuid";
    public static final String KEY_SPLASH_ID = "key_splash_id";
    public static final String KEY_APP_ID = "key_app_id";
    public static final String KEY_NEWS_ID = "key_news_id";
    
    /**
     * Stored in NoRecovery, where isExited reads it with a default of true.
     */
    private static final String KEY_EXITED = "exited";
    
    public static SharedPreferences getSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
    
    public static SharedPreferences getNoRecoverySharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(NO_RECOVERY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
    
    private static SharedPreferences.Editor getNoRecoveryEditor() {
        return getNoRecoverySharedPreferences().edit();
    }
    
    /**
     * Removes every key from the Browser file only.
     */
    public static void clearPreferences() {
        getEditor().clear().commit();
    }
    
    public static void setNoRecoveryBoolean(String key, boolean value) {
        getNoRecoveryEditor().putBoolean(key, value).commit();
    }
    
    public static boolean getNoRecoveryBoolean(String key, boolean defaultBoolean) {
        return getNoRecoverySharedPreferences().getBoolean(key, defaultBoolean);
    }
    
    public static void setNoRecoveryInt(String key, int value) {
        getNoRecoveryEditor().putInt(key, value).commit();
    }

    /**
     * Defaults to 0 when the key is missing.
     */
    public static int getNoRecoveryInt(String key) {
        return getNoRecoverySharedPreferences().getInt(key, 0);
    }
    
    public static String getNoRecoveryString(String name) {
        return getNoRecoverySharedPreferences().getString(name, DEFAULT_STRING_VALUE);
    }
    
    public static String getNoRecoveryString(String name, String defaultValue) {
        return getNoRecoverySharedPreferences().getString(name, defaultValue);
    }
    
    public static int getNoRecoveryInt(String key, int defaut) {
        return getNoRecoverySharedPreferences().getInt(key, defaut);
    }
    
    public static void setString(String name, String value) {
        getEditor().putString(name, value).commit();
    }
    
    public static void saveNoRecoveryLong(String key, long value) {
        getNoRecoveryEditor().putLong(key, value).commit();
    }
    
    public static void saveNoRecoveryString(String key, String value) {
        getNoRecoveryEditor().putString(key, value).commit();
    }
    
    public static String getString(String name) {
        return getString(name, DEFAULT_STRING_VALUE);
    }
    
    public static String getString(String name, String defaultValue) {
        return getSharedPreferences().getString(name, defaultValue);
    }
    
    public static void setInt(String name, int value) {
        getEditor().putInt(name, value).commit();
    }
    
    public static int getInt(String name) {
        // The default is 1 - 1 = 0.
        return getInt(name, DEFAULT_INT_VALUE - 1);
    }
    
    public static int getInt(String name, int defaultValue) {
        return getSharedPreferences().getInt(name, defaultValue);
    }
    
    public static void setLong(String name, Long value) {
        getEditor().putLong(name, value).commit();
    }
    
    public static long getLong(String name) {
        return getLong(name, DEFAULT_LONG_VALUE);
    }
    
    public static long getLong(String name, long defaultValue) {
        return getSharedPreferences().getLong(name, defaultValue);
    }
    
    public static void setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public static boolean getBoolean(String key, boolean defaultBoolean) {
        return getSharedPreferences().getBoolean(key, defaultBoolean);
    }

    /**
     * Reads the stored path, falling back to DOWNLOAD_PATH when none is stored.
     */
    public static String getDownloadPath() {
        String path = getString(KEY_SETTING_DOWNLOAD_PATH, DOWNLOAD_PATH);
        // Only the default path is created, and only when storage is reported available; a
        // user-set path is returned without any check.
        if (DOWNLOAD_PATH.equals(path) && PlatformUtils.isStorageAvaliable()) {
            File targetFile = new File(DOWNLOAD_PATH);
            if (!targetFile.exists()) {
                // A failed mkdirs changes nothing here, and the path is returned whether or not
                // the directory now exists.
                if (!targetFile.mkdirs()) {
                }
            }
        }
        
        return path;
    }
    
    public static void setExited(boolean exited) {
        setNoRecoveryBoolean(KEY_EXITED, exited);
    }

    public static boolean isExited() {
        // Defaults to true, so before any setExited call the app is treated as having exited.
        return getNoRecoveryBoolean(KEY_EXITED, true);
    }
    
    /**
     * Marks the first start as done by writing false, so isFirstStart returns false from then on
     * while the NoRecovery file keeps that key.
     */
    public static void firstStart() {
        saveNoRecoveryBoolean(KEY_FIRST_START, false);
    }
    
    public static boolean isFirstStart() {
        return getNoRecoveryBoolean(KEY_FIRST_START, true);
    }
    
    /**
     * Has the same effect as setNoRecoveryBoolean.
     */
    public static void saveNoRecoveryBoolean(String key, boolean value) {
        getNoRecoveryEditor().putBoolean(key, value).commit();
    }
    
    /**
     * Has the same effect as saveNoRecoveryLong.
     */
    public static void setNoRecoveryLong(String name, long value) {
        getNoRecoveryEditor().putLong(name, value).commit();
    }
    
    public static long getNoRecoveryLong(String key) {
        return getNoRecoverySharedPreferences().getLong(key, DEFAULT_LONG_VALUE);
    }
    
    private static final String KEY_UPGRADE_FLAG = "key_upgrade_flag";
    
    public static void setUpgradeFlag(boolean hasUpgrade) {
        setNoRecoveryBoolean(KEY_UPGRADE_FLAG, hasUpgrade);
    }
    
    /**
     * Empty ids are ignored, so a stored id can be replaced through this method but not cleared.
     */
    public static void setSplashId(String splashId) {
        if (!TextUtils.isEmpty(splashId)) {
            saveNoRecoveryString(KEY_SPLASH_ID, splashId);
        }
    }
    
    public static String getSplashId() {
        // Returns the literal YOUR_SPLASH_ID until a non-empty id has been saved.
        return getNoRecoveryString(KEY_SPLASH_ID, "YOUR_SPLASH_ID");
    }
    
    public static void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            saveNoRecoveryString(KEY_APP_ID, appId);
        }
    }
    
    public static String getAppId() {
        // Falls back to the literal YOUR_APP_ID while no non-empty id is stored.
        return getNoRecoveryString(KEY_APP_ID, "YOUR_APP_ID");
    }
    
    public static void setNewsId(String newsId) {
        if (!TextUtils.isEmpty(newsId)) {
            saveNoRecoveryString(KEY_NEWS_ID, newsId);
        }
    }
    
    public static String getNewsId() {
        // Falls back to the literal YOUR_NEWS_ID while no non-empty id is stored.
        return getNoRecoveryString(KEY_NEWS_ID, "YOUR_NEWS_ID");
    }
    
    
    
}

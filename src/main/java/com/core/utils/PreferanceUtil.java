/*
 * Static read/write helpers over two private SharedPreferences files held by the application: a
 * main store named by FILE_NAME and a second store named by NO_RECOVERY. clearPreferences empties
 * only the main store. Values kept in the second store therefore survive it: the red-dot flags,
 * the exit flag, the upgrade flag, the auto display priority and the network-change value. Each
 * getter reopens the store and supplies its own per-key default, and each setter builds a fresh
 * editor that either commits synchronously or applies asynchronously. Int switches count as open
 * only when equal to OPEN_SWITCH_VALUE, and the webeye and GDT switches also require the main
 * switch. The static path fields are built at class load from external storage and string
 * resources, so the application object must exist before this class is first touched.
 */
package com.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.core.CoreApplication;
import com.core.R;
import com.core.support.PlatformUtils;

import java.io.File;

/**
 * Final utility with no instance state; every value lives in SharedPreferences, so concurrent
 * callers see whatever the last write stored.
 */
public final class PreferanceUtil {

    public static final String DEFAULT_STRING_VALUE = "";
    public static final long DEFAULT_LONG_VALUE = 0L;
    public static final boolean DEFAULT_BOOLEAN_VALUE = false;
    public static final int DEFAULT_INT_VALUE = 0;
    /**
     * Switches are stored as ints: 0 is closed and 1 is open. The *SwitchOpen checks compare
     * against OPEN_SWITCH_VALUE exactly, so any other stored number reads as closed.
     */
    public static final int CLOSE_SWITCH_VALUE = 0;
    public static final int OPEN_SWITCH_VALUE = 1;

    /**
     * Name of the main preferences file, the one clearPreferences wipes.
     */
    private static final String FILE_NAME = "LorlenixBrowser";
    public static final String KEY_HAS_START = "key_has_start";

    /**************************  时间戳 Key Begin  **************************/
    public static final String KEY_TIMESTAMP_BANNER = "timestamp_banner";
    // 搜索框联想词
    public static final String KEY_TIMESTAMP_ASSOCIATEWORD = "timestamp_associate_word";
    // 搜索框热词
    public static final String KEY_TIMESTAMP_HOTWORDS = "timestamp_search_hot_words";
    // 搜索引擎
    public static final String KEY_TIMESTAMP_SEARCHENGINE = "timestamp_search_engine";
    // 天气时间戳
    public static final String KEY_TIMESTAMP_WEATHER = "timestamp_weather";
    // 风景图url的时间戳
    public static final String KEY_TIMESTAMP_SCENERY = "timestamp_scenery";
    // 开关
    public static final String KEY_TIMESTAMP_SWITCH = "timestamp_switch";
    // 频道
    public static final String KEY_TIMESTAMP_CHANNEL_LIST = "timestamp_channel_list";
    // 热门站点
    public static final String KEY_TIMESTAMP_HOTSITE = "timestamp_hotSite";
    // 网址收藏
    public static final String KEY_TIMESTAMP_WEBSITE = "timestamp_website";
    // appup
    public static final String KEY_TIMESTAMP_APPUP = "timestamp_appup";
    // 热门推荐站点
    public static final String KEY_TIMESTAMP_RECOMMONDURLSET = "timestamp_recommond_url_set";
    // 在线APP
    public static final String KEY_TIMESTAMP_ONLINEAPP = "timestamp_onlineapp";
    //启动广告
    public static final String TIMESTAMP_SPLASH_AD = "timestamp_splash_ad";
    /**
     * Holds the same string as TIMESTAMP_SPLASH_AD, so both constants address one stored entry.
     */
    public static final String KEY_TIMESTAMP_SPLASHAD = "timestamp_splash_ad";

    //重复提醒的网址
    public static final String KEY_TIMESTAMP_HOTSITE_DUPLICATE = "key_timestamp_hotsite_duplicate";
    public static final String KEY_TIMESTAMP_WEBSITE_DUPLICATE = "key_timestamp_website_duplicate";
    /**************************  时间戳 Key End  **************************/

    private static final String KEY_EXITED = "exited";
    private static final String KEY_MAIN_SWITCH = "main_switch";
    public static final String KEY_RECEIVE_ROOT_TIME = "key_receive_root_time";
    public static final String KEY_ROOT_SWITCH = "root_switch";
    private static final String KEY_WEBEYE_SWITCH = "webeye_switch";
    private static final String KEY_WEBEYE_INIT = "webeye_init";
    private static final String KEY_DOWNLOAD_NETWORK_CHANGE = "key_download_network_change";
    public static final String KEY_UPDATE_EVERY_ONE_HOUR = "key_update_every_one_hour";
    public static final String KEY_UPDATE_EVERY_DAY = "key_update_every_day";
    private static final String KEY_FIRST_REQUEST_CHANNELLIST = "first_request_channellist";
    public static final String KEY_OFFLINEWEB_PATH = "offlin_web";
    private static final String KEY_LAUCNCHER_ICON = "key_laucncher_icon";
    public static final String KEY_AGREE_LOCATION = "key_agree_location";

    public final static String KEY_LAST_WEATHER_REQUEST_TIME = "last_weather_request_time";
    public final static String KEY_BANNER_DELETE_TIME = "banner_delete_time";

    public static final String KEY_SPLASH_PROMPT_DIALOG_SHOWED = "key_splash_prompt_dialog_showed";

    // setting fonts
    public static final String KEY_SETTING_FONT_SIZE = "setting_font_size";
    public static final int DEFAULT_TEXT_SIZE = 100;

    // 是否显示 title bar
    public static final String KEY_TITLE_BAR = "title_bar_show";
    public static final String KEY_FULL_SCREEN = "full_screen";
    public static final String KEY_LOCK_SCREEN = "lock_screen";
    public static final String KEY_NIGHT_MODE = "night_mode";
    public static final String KEY_DELAY_TIME = "delay_time";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_VOLUME_TURN_PAGE = "key_volume_turn_page";
    public static final String KEY_CLEAR_DATA_HISTORY = "key_clear_data_history";
    public static final String KEY_CLEAR_DATA_FORM = "key_clear_data_form";
    public static final String KEY_CLEAR_DATA_CACHE = "key_clear_data_cache";
    public static final String KEY_CLEAR_DATA_COOKIES = "key_clear_data_cookies";
    public static final String KEY_CLEAR_DATA_INPUT = "key_clear_data_input";
    public static final String KEY_INCOGNITO = "key_incognito";
    public static final String KEY_QUIT_PROMPT = "key_quit_prompt";
    public static final String KEY_LAST_QUITE_TIME = "key_last_quite_time";
    public static final String KEY_DOWNLOAD_PATH = "download_path";

    public static final String KEY_GDT_SWITCH = "gdt_switch";
    private static final String KEY_CREATE_BOOKMARK_FOLDER = "key_create_bookmark_folder";

    /**
     * Used as a preferences file name rather than a key; the store it names is left untouched by
     * clearPreferences.
     */
    public static final String NO_RECOVERY = "NoRecovery";
    private static final String KEY_LAST_RUN_PAUSED = "last_paused";
    private static final String KEY_LAST_RECOVERED = "last_recovered";

    //搜索引擎的选择
    public static final String KEY_SETTING_SEARCH_ENGINE = "setting_search_engine";

    public static final String KEY_SETTING_WEBEYE = "key_setting_webeye";
    private static final String KEY_SHARE_RED = "key_share_red";
    private static final String KEY_SETTING_RED = "key_setting_red";
    private static final String KEY_NIGHT_MODE_RED = "key_night_mode_red";

    public static final String ONLINEAPP_DISPLAYPRIORITY_MANUAL_CARDINAL = "DisplayPriority_manual_cardinal";
    public static final String ONLINEAPP_DISPLAYPRIORITY_AUTO_CARDINAL = "DisplayPriority_auto_cardinal";

    /**
     * Evaluated during class initialisation, so it needs CoreApplication.getApplication() to be
     * non-null at that point. It ends with a separator, so the resource sub-paths below are
     * appended directly without adding one.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + CoreApplication.getApplication().getResources().getString(R.string.root_path) + File.separator;
    public static final String KEY_VERSIONCODE = "key_versioncode";
    private static final String KEY_UPGRADE_FLAG = "key_upgrade_flag";
    /**
     * Default download directory, returned by getDownloadPath whenever no custom path has been
     * saved under KEY_SETTING_DOWNLOAD_PATH.
     */
    private static final String DOWNLOAD_PATH = ROOT_PATH
            + CoreApplication.getApplication().getResources().getString(R.string.download_path);
    private static final String PUSH_PATH = ROOT_PATH
            + CoreApplication.getApplication().getResources().getString(R.string.push_path);
    private static final String WEATHER_DB_PATH = ROOT_PATH
            + CoreApplication.getApplication().getResources().getString(R.string.weather_db_path);
    private static final String OFFLINE_WEB_PATH = ROOT_PATH
            + CoreApplication.getApplication().getResources().getString(R.string.offline_web_path);
    private static final String KEY_SHOW_OPEN_FILE_DIALOG = "key_show_open_file_dialog";
    private static final String KEY_MESSAGE_SWITCH = "key_message_switch";
    private static final String KEY_NETWORK_CHANGE = "key_network_change";
    public static final String KEY_SETTING_DOWNLOAD_PATH = "setting_download_path";

    public static final String KEY_NO_IMAGE_MODE="no_image_mode";
    public static final String KEY_LONG_SCREEM_BRIGHTNESS="key_long_screem_brightness";
    public static final String KEY_LOAD_IMAGE_ABLE ="key_load_image_able";
    public static final String KEY_SETTING_CRASH_RECOVERY_VALUE="key_setting_crash_recovery_value";
    public static final String KEY_SETTING_CRASH_RECOVERY_IS_FIRST_USE="key_setting_crash_recovery_is_first_use";
    public static final String KEY_WLAN_AUTO_DOWNLOAD= "key_wlan_auto_download";
    public static final String EXIT_OUTER_CALL= "exit_outer_call";
    /**
     * Context.getSharedPreferences hands back the same instance for the same name, so calling this
     * on every access does not reload the file each time.
     */
    public static SharedPreferences getSharedPreferences() {
        return CoreApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNoRecoverySharedPreferences() {
        return CoreApplication.getApplication().getSharedPreferences(NO_RECOVERY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getNoRecoveryEditor() {
        return getNoRecoverySharedPreferences().edit();
    }

    /**
     * Each setter gets its own editor, so writes are never batched; every call persists only the
     * one key it puts.
     */
    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static long getReceiveRootTime(){
        return getSharedPreferences().getLong(KEY_RECEIVE_ROOT_TIME, 0l);
    }
    public static void setReceiveRootTime(long time){
        getEditor().putLong(KEY_RECEIVE_ROOT_TIME, time).apply();
    }
    /**
     * An unset root switch reads as 0, which means closed.
     */
    public static int getRootSwitch() {
        return getSharedPreferences().getInt(KEY_ROOT_SWITCH, 0);
    }

    public static int getMainSwitch() {
        return getSharedPreferences().getInt(KEY_MAIN_SWITCH, 0);
    }

    public static void saveMainSwitch(int isOpen) {
        getEditor().putInt(KEY_MAIN_SWITCH, isOpen).apply();
    }

    public static void setRootSwitch(int isOpen) {
        getEditor().putInt(KEY_ROOT_SWITCH, isOpen).apply();
    }

    public static int getWebeyeSwitch() {
        return getSharedPreferences().getInt(KEY_WEBEYE_SWITCH, 0);
    }

    public static void saveWebeyeSwitch(int isOpen) {
        getEditor().putInt(KEY_WEBEYE_SWITCH, isOpen).apply();
    }

    public static boolean isWebeyeInit() {
        return getBoolean(KEY_WEBEYE_INIT, false);
    }

    /**
     * commit writes synchronously and blocks the caller until the write is done; the apply-based
     * setters in this class return at once and write in the background.
     */
    public static void saveWebeyeInitState(boolean isInit) {
        getEditor().putBoolean(KEY_WEBEYE_INIT, isInit).commit();
    }

    public static int getGDTSwitch() {
        return getSharedPreferences().getInt(KEY_GDT_SWITCH, 0);
    }

    public static void setGDTSwitch(int isOpen) {
        getEditor().putInt(KEY_GDT_SWITCH, isOpen).apply();
    }

    /**
     * True only when the stored value is exactly 1; with nothing stored the getter returns 0 and
     * this returns false.
     */
    public static boolean mainSwitchOpen() {
        return getMainSwitch() == OPEN_SWITCH_VALUE;
    }

    /**
     * Both switches must be open: main 1 and webeye 1 gives true, while main 0 and webeye 1 gives
     * false.
     */
    public static boolean webeyeSwitchOpen() {
        return mainSwitchOpen() && getWebeyeSwitch() == OPEN_SWITCH_VALUE;
    }

    public static boolean GDTSwitchOpen() {
        return mainSwitchOpen() && getGDTSwitch() == OPEN_SWITCH_VALUE;
    }

    /**
     * Defaults to true, so the title bar counts as shown until it is explicitly turned off.
     */
    public static boolean isTitleBarShow() {
        return getBoolean(KEY_TITLE_BAR, true);
    }

    public static boolean isFullScreenMode() {
        return getBoolean(KEY_FULL_SCREEN, false);
    }

    public static void setFullScreenMode(boolean isChecked) {
        getEditor().putBoolean(KEY_FULL_SCREEN, isChecked).commit();
    }

    public static void setTitleBarShow(boolean flag) {
        getEditor().putBoolean(KEY_TITLE_BAR, flag).commit();
    }

    public static boolean isNightModeOn() {
        return getBoolean(KEY_NIGHT_MODE, false);
    }

    public static void setNightModeOn(boolean isChecked) {
        getEditor().putBoolean(KEY_NIGHT_MODE, isChecked).commit();
    }

    /**
     * Defaults to -1, which lets callers tell an unset mode apart from a stored 0.
     */
    public static int getLockScreenMode() {
        return getInt(KEY_LOCK_SCREEN, -1);
    }

    /**
     * Generic boolean read with a false default; saveSettings below writes through the same main
     * store.
     */
    public static boolean getSettings(String key) {
        return getBoolean(key, false);
    }

    public static void saveSettings(String key, boolean flag) {
        getEditor().putBoolean(key, flag).commit();
    }

    /**
     * A missing key yields DEFAULT_STRING_VALUE.
     */
    public static String getString(String key) {
        return getString(key, DEFAULT_STRING_VALUE);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public static long getLong(String key) {
        return getLong(key, DEFAULT_LONG_VALUE);
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    /**
     * The parameter is a boxed Long, so passing null throws NullPointerException when it is
     * unboxed for putLong.
     */
    public static void saveLong(String key, Long value) {
        getEditor().putLong(key, value).commit();
    }

    /**
     * Written to the second store, so the value survives clearPreferences; the matching getter
     * defaults to 0.
     */
    public static void saveNoRecoveryLong(String key, long time) {
        getNoRecoveryEditor().putLong(key, time).commit();
    }

    public static long getNoRecoveryLong(String key) {
        return getNoRecoverySharedPreferences().getLong(key, 0L);
    }

    /**
     * Defaults to true, so the flag reads as "first time" until it is saved as false.
     */
    public static boolean isFristCreateBookmarkFolder() {
        return getBoolean(KEY_CREATE_BOOKMARK_FOLDER, true);
    }

    public static void setFristCreateBookmarkFolder(boolean isFristCreateBookmarkFolder) {
        getEditor().putBoolean(KEY_CREATE_BOOKMARK_FOLDER, isFristCreateBookmarkFolder).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static boolean getNoRecoveryBoolean(String key, boolean defaultValue) {
        return getNoRecoverySharedPreferences().getBoolean(key, defaultValue);
    }


    public static void saveNoRecoveryBoolean(String key, boolean value) {
        getNoRecoveryEditor().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        return getInt(key, DEFAULT_INT_VALUE);
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static int getNoRecoveryInt(String key) {
        return getNoRecoverySharedPreferences().getInt(key, DEFAULT_INT_VALUE);
    }

    public static void saveInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public static void saveNoRecoveryInt(String key, int value) {
        getNoRecoveryEditor().putInt(key, value).commit();
    }

    /**
     * Uses apply, so a read made straight after the call in the same process already sees the new
     * value.
     */
    public static void saveChannelListTimestamp(long value) {
        getEditor().putLong(PreferanceUtil.KEY_TIMESTAMP_CHANNEL_LIST, value).apply();
    }

    /**
     * The channel-list, weather and switch timestamps default to 1 rather than 0, so an unsaved
     * timestamp reads as 1.
     */
    public static long getChannelListTimestamp() {
        return getSharedPreferences().getLong(KEY_TIMESTAMP_CHANNEL_LIST, 1L);
    }

    public static long getWeatherTimestamp(){
        return getSharedPreferences().getLong(KEY_TIMESTAMP_WEATHER,1L);
    }

    public static void saveWeatherTimestamp(long value){
        getEditor().putLong(KEY_TIMESTAMP_WEATHER,value).apply();
    }

    public static long getSwitchTimestamp(){
        return getSharedPreferences().getLong(KEY_TIMESTAMP_SWITCH,1L);
    }
    public static void saveSwitchTimestamp(long value){
        getEditor().putLong(KEY_TIMESTAMP_SWITCH,value).apply();
    }

    /**
     * Defaults to OPEN_SWITCH_VALUE (1), unlike most int settings here, which default to 0.
     */
    public static int getDownloadNetWorkChange() {
        return getInt(KEY_DOWNLOAD_NETWORK_CHANGE, OPEN_SWITCH_VALUE);
    }

    public static void setDownloadNetWordChange(int value) {
        getEditor().putInt(KEY_DOWNLOAD_NETWORK_CHANGE, value).commit();
    }

    /**
     * The auto value goes into the second store while the manual value goes into the main store,
     * so clearPreferences resets manual priority but keeps the auto one.
     */
    public static void saveAutoDisplayPriority(int value) {
        saveNoRecoveryInt(ONLINEAPP_DISPLAYPRIORITY_AUTO_CARDINAL, value);
    }

    public static void saveManualDisplayPriority(int value) {
        saveInt(ONLINEAPP_DISPLAYPRIORITY_MANUAL_CARDINAL, value);
    }

    /**
     * Returns the stored cardinal minus one: stored 5 gives 4, and an unset value (0) gives -1.
     */
    public static int getAutoDisplayPriority() {
        return PreferanceUtil.getNoRecoveryInt(ONLINEAPP_DISPLAYPRIORITY_AUTO_CARDINAL) - 1;
    }

    /**
     * Returns the stored cardinal plus one: stored 3 gives 4, and an unset value gives 1.
     */
    public static int getManualDisplayPriority() {
        return PreferanceUtil.getInt(ONLINEAPP_DISPLAYPRIORITY_MANUAL_CARDINAL) + 1;
    }

    /**
     * Defaults to true until saveFirstRequestChanelList stores false.
     */
    public static boolean isFirstRequestChanelList() {
        return getBoolean(KEY_FIRST_REQUEST_CHANNELLIST, true);
    }

    public static void saveFirstRequestChanelList(boolean isFirstRequest) {
        getEditor().putBoolean(KEY_FIRST_REQUEST_CHANNELLIST, isFirstRequest).commit();
    }

    /**
     * Resolves the saved path, falling back to DOWNLOAD_PATH. Only when the result equals that
     * default and storage is reported available does it try to create the directory. A custom path
     * is returned as stored without touching the file system, and the returned string does not
     * depend on whether mkdirs succeeded.
     */
    public static String getDownloadPath() {
        String downloadPath = getString(KEY_SETTING_DOWNLOAD_PATH, DOWNLOAD_PATH);
        if (DOWNLOAD_PATH.equals(downloadPath)) {
            if (PlatformUtils.isStorageAvaliable()) {
                File scrFile = new File(DOWNLOAD_PATH);
                if (!scrFile.exists() && !scrFile.mkdirs()) {
                }
            }
        }

        return downloadPath;
    }

    public static void setSettingDownloadPath(String downloadPath) {
        getEditor().putString(KEY_SETTING_DOWNLOAD_PATH, downloadPath).commit();
    }
    /**
     * 设置离线网页存储路径
     */
    public static void setSettingOfflinePath(String offlineWebpath) {
        getEditor().putString(KEY_OFFLINEWEB_PATH, offlineWebpath).commit();
    }

    /**
     * Falls back to OFFLINE_WEB_PATH when no offline path has been saved.
     */
    public static String getSettingOfflinePath() {
        return getString(KEY_OFFLINEWEB_PATH, OFFLINE_WEB_PATH);
    }

    /**
     * Creates the push directory if it does not exist, without the storage-availability check used
     * in getDownloadPath, and always returns the fixed constant path.
     */
    public static String getPushPath() {
        File scrFile = new File(PUSH_PATH);
        if (!scrFile.exists() && !scrFile.mkdirs()) {
        }

        return PUSH_PATH;
    }

    /**
     * Same create-if-missing pattern as getPushPath, applied to the weather database directory.
     */
    public static String getWeatherDbPath() {
        File scrFile = new File(WEATHER_DB_PATH);
        if (!scrFile.exists() && !scrFile.mkdirs()) {
        }

        return WEATHER_DB_PATH;
    }

    public static boolean getCreateLaucherIconTag() {
        return getBoolean(KEY_LAUCNCHER_ICON, false);
    }

    public static void setCreateLaucherIconTag(boolean isCreate) {
        getEditor().putBoolean(KEY_LAUCNCHER_ICON, isCreate).commit();
    }

    /**
     * Clears only the main store. Anything saved through the NoRecovery helpers is kept.
     */
    public static void clearPreferences() {
        getEditor().clear().commit();
    }

    /**
     * Writes only when the flag is not already true. No method in this class sets it back to
     * false, so the only way to reset it is clearPreferences.
     */
    public static void agreeLocationForStatistics() {
        if (!isAgreeLocationForStatistics()) {
            getEditor().putBoolean(KEY_AGREE_LOCATION, true).commit();
        }
    }

    public static boolean isAgreeLocationForStatistics() {
        return PreferanceUtil.getBoolean(KEY_AGREE_LOCATION);
    }

    /**
     * The red-dot flags default to true and live in the second store, so a dot stays visible until
     * its setter stores false, even across clearPreferences.
     */
    public static boolean getNightModeRed() {
        return getNoRecoveryBoolean(KEY_NIGHT_MODE_RED, true);
    }

    public static void setNightModeRed(boolean reb) {
        saveNoRecoveryBoolean(KEY_NIGHT_MODE_RED, reb);
    }

    public static boolean getShareRed() {
        return getNoRecoveryBoolean(KEY_SHARE_RED, true);
    }

    public static void setShareRed(boolean reb) {
        saveNoRecoveryBoolean(KEY_SHARE_RED, reb);
    }

    public static boolean getSettingRed() {
        return getNoRecoveryBoolean(KEY_SETTING_RED, true);
    }

    public static void setSettingRed(boolean reb) {
        saveNoRecoveryBoolean(KEY_SETTING_RED, reb);
    }

    /**
     * Defaults to true: when nothing has been stored, the app is treated as having exited.
     */
    public static boolean isExited() {
        return getNoRecoveryBoolean(KEY_EXITED, true);
    }

    public static void saveExited(boolean exited) {
        saveNoRecoveryBoolean(KEY_EXITED, exited);
    }

    public static void setMessageSwitch(boolean isOpen) {
        getEditor().putBoolean(KEY_MESSAGE_SWITCH, isOpen).apply();
    }

    /**
     * Defaults to true, so messages are on unless a false value has been stored.
     */
    public static boolean getMessageSwitch() {
        return getSharedPreferences().getBoolean(KEY_MESSAGE_SWITCH, true);
    }

    /**
     * Kept in the second store, read with the default of 0.
     */
    public static int getNetWorkChange() {
        return getNoRecoveryInt(KEY_NETWORK_CHANGE);
    }

    public static void setNetWordChange(int value) {
        getNoRecoveryEditor().putInt(KEY_NETWORK_CHANGE, value).commit();
    }

    /**
     * The flag defaults to false; canShowOpenFileDialog and cannotShowOpenFileDialog write true
     * and false respectively with commit.
     */
    public static boolean getShowOpenFileDialog() {
        return getBoolean(KEY_SHOW_OPEN_FILE_DIALOG, false);
    }

    public static void canShowOpenFileDialog() {
        getEditor().putBoolean(KEY_SHOW_OPEN_FILE_DIALOG, true).commit();
    }

    public static void cannotShowOpenFileDialog() {
        getEditor().putBoolean(KEY_SHOW_OPEN_FILE_DIALOG, false).commit();
    }

    /**
     * The start, end and delay values all default to 0 and are written with apply.
     */
    public static long getRootStartTime() {
        return getSharedPreferences().getLong(KEY_START_TIME, 0);
    }

    public static void setRootStartTime(long value) {
        getEditor().putLong(KEY_START_TIME, value).apply();
    }

    public static long getRootEndTime() {
        return getSharedPreferences().getLong(KEY_END_TIME, 0);
    }

    public static void setRootEndTime(long value) {
        getEditor().putLong(KEY_END_TIME, value).apply();
    }

    public static int getRootDelayTime() {
        return getSharedPreferences().getInt(KEY_DELAY_TIME, 0);
    }

    public static void setRootDelayTime(int value) {
        getEditor().putInt(KEY_DELAY_TIME, value).apply();
    }

    public static boolean getUpgradeFlag() {
        return getNoRecoveryBoolean(KEY_UPGRADE_FLAG, false);
    }

    public static void setUpgradeFlag(boolean value) {
        saveNoRecoveryBoolean(KEY_UPGRADE_FLAG, value);
    }

    /**
     * Returns 0 until saveLastQuiteTime has run once.
     */
    public static long getLastQuiteTime() {
        return getLong(KEY_LAST_QUITE_TIME);
    }

    /**
     * Stores whatever TimeHelper.getCurrentTime returns at the moment of the call, not a value
     * passed in by the caller.
     */
    public static void saveLastQuiteTime() {
        long time = TimeHelper.getCurrentTime();
        getEditor().putLong(KEY_LAST_QUITE_TIME, time).commit();
    }

    public static void setEnableQuitBrowserPrompt(boolean value) {
        getEditor().putBoolean(KEY_QUIT_PROMPT, value).commit();
    }

    public static boolean getEnableQuitBrowserPrompt() {
        return getBoolean(KEY_QUIT_PROMPT);
    }

    public static boolean getEnableVolumeTurnPage() {
        return getBoolean(KEY_VOLUME_TURN_PAGE);
    }

    /**
     * Crash recovery defaults to on and lives in the main store, so clearPreferences turns it back
     * on.
     */
    public static boolean getCrashRecoverySwtich() {
        return getSharedPreferences().getBoolean(PreferanceUtil.KEY_SETTING_CRASH_RECOVERY_VALUE,true);
    }

    /**
     * The dot state defaults to true and lives in the second store, so it is not reset by
     * clearPreferences.
     */
    public static boolean getCrashRecoveryDotIsShow() {
        return getNoRecoveryBoolean(PreferanceUtil.KEY_SETTING_CRASH_RECOVERY_IS_FIRST_USE,true);
    }

    public static void setCrashRecoveryDotIsShow(boolean value){
        PreferanceUtil.saveNoRecoveryBoolean(PreferanceUtil.KEY_SETTING_CRASH_RECOVERY_IS_FIRST_USE, value);
    }

    /**
     * Written with apply in the main store; wasLastRunPaused reads it back with a false default.
     */
    public static void setLastRunPaused(boolean paused) {
        getEditor().putBoolean(KEY_LAST_RUN_PAUSED, paused).apply();
    }

    public static boolean wasLastRunPaused() {
        return getSharedPreferences().getBoolean(KEY_LAST_RUN_PAUSED, false);
    }

    public static long getLastRecovered() {
        return getSharedPreferences().getLong(KEY_LAST_RECOVERED, 0L);
    }

    public static void setLastRecovered(long currrent) {
        getEditor().putLong(KEY_LAST_RECOVERED, currrent).apply();
    }

    /**
     * Image loading defaults to enabled.
     */
    public static boolean getLoadImageAble(){
        return PreferanceUtil.getBoolean(PreferanceUtil.KEY_LOAD_IMAGE_ABLE, true);
    }

    public static void setLoadImageAble(boolean able){
        PreferanceUtil.saveBoolean(PreferanceUtil.KEY_LOAD_IMAGE_ABLE, able);
    }

    /**
     * Defaults to true. This class has no dedicated setter, but the key is public, so callers can
     * write it with saveBoolean.
     */
    public static boolean getNoImageMode(){
        return PreferanceUtil.getBoolean(KEY_NO_IMAGE_MODE, true);
    }

    /**
     * Reads KEY_LONG_SCREEM_BRIGHTNESS with a false default.
     */
    public static boolean isKeepScreenOn(){
        return PreferanceUtil.getBoolean(KEY_LONG_SCREEM_BRIGHTNESS, false);
    }

}

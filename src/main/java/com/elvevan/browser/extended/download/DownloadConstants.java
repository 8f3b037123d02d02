/*
 * Collects shared constants for the download feature: image map keys, an extra key, pause reason
 * codes, network type values, storage path prefixes, date formats and default values.
 * DownloadActivityUtil reads the image keys, pause reasons and zero and empty defaults.
 * DownloadDialogHelper reads the sdcard prefixes, WLAN and IS_IMAGE.
 */
package com.elvevan.browser.extended.download;

/**
 * 该类对下载管理的常用常量进行管理
 * 
 */
public class DownloadConstants {

    public static final int INCREMENT = 100;

    /**
     * Regular expression matching text that starts with one or more dots followed by anything, for
     * example ".nomedia".
     */
    public static final String STATR_WITH_DOTS = "\\.+.*";

    public static final String SUFFIX_JPG = ".jpg";

    public static final String DELEMITER = ".";
    
    public static final String URL_INDEXOF = "?";

    public static final String URL_LAST_INDEXOF = "/";

    /** 内置存储路径 */
    public static final String SDCARD0 = "/storage/sdcard0";

    /** 外置存储路径 */
    public static final String SDCARD1 = "/storage/sdcard1";

    public static final String EMPTY_STRING = "";

    /** 图片时间显示的格式 */
    public static final String DATA_FORMAT = "MM.dd";
    /** 下载信息中出现的日期格式 */
    public static final String DATA_FORMAT_DETAIL = "yyyy.MM.dd";

    public static final String IMAGE_START = "image_start";
    public static final String IMAGE_PAUSE = "image_pause";
    public static final String IMAGE_RETRY = "image_retry";
    /**
     * getImage returns this for status 8 in place of a drawable id from the map.
     */
    public static final int STATUS_SUCCESSFUL_IMAGE = -2;
    /** 是否是图片属性的标识<br>
     * 图片：true
     * 非图片：false */
    public static final String IS_IMAGE = "isImage";
    
    /**
     * 下载通知点击的Action
     */
    public static final String DOWNLOAD_NOTIFICATION_ACTION = "com.lorlenix.browser.download.DownloadNotifiClickReveiver";
    
    /**
     * Reasons passed to DownloadMgr.pauseTask. pauseNetworkList matches only PAUSE_NETWORK, which
     * keeps user pauses apart from network pauses.
     */
    public static final int PAUSE_USER = 20001, PAUSE_NETWORK = 20002;
    
    public static final String NETWORK_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Keys under which a task's id, status and reason are passed along.
     */
    public static final String DOWNLOAD_ID = "download_id";
    public static final String DOWNLOAD_STATUS = "download_status";
    public static final String DOWNLOAD_REASON = "download_reason";
    /** 移动网络 */
    public static final int MOBILE_NETWORK = 2;
    /** 无线网络 */
    public static final int WLAN = 1;
    
    /** 下载管理上当前没有网络的情况*/
    public static final int NO_NETWORK = 0;
    
    public static final boolean DEFAULT_BOOLEAN = false;
    
    /**
     * -1 marks an unset int, distinct from ZERO_INT, which isTotalInvalid uses as the bound for an
     * unknown total.
     */
    public static final int DEFAULT_INT_VALUE = -1;
    public static final int ZERO_INT = 0;
}

package com.elvevan.browser;

/**
 * 存放新闻SDK 的APPID 及其Posid的地方
 */

public class NewsConfig {

    /**
     * Both ids are compile-time constants, so callers inline their values at build time.
     */
    public static final String APPID = "YOUR_APP_ID";
    public static final String POSID = "YOUR_POS_ID";

    public static final String LY_AD_SPLASH_KEY = "YOUR_SPLASH_KEY";
}

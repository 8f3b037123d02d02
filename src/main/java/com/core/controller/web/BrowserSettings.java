package com.core.controller.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.core.CoreApplication;
import com.core.utils.PreferanceUtil;

/**
 * The browser's user agent and the set-up of its web views.
 */
public class BrowserSettings {
    private static BrowserSettings sInstance = new BrowserSettings();
    private String mBrowserUA;

    private BrowserSettings() {
    }

    public static BrowserSettings getInstance() {
        return sInstance;
    }

    /**
     * The user agent the browser's pages are loaded with.
     */
    public String getBrowserUA() {
        if (mBrowserUA == null) {
            mBrowserUA = WebSettings.getDefaultUserAgent(CoreApplication.getApplication());
        }
        return mBrowserUA;
    }

    /**
     * The system's own HTTP user agent, sent with the app's requests.
     */
    public String getUAAndroid() {
        return System.getProperty("http.agent");
    }

    public void initSettings(WebSettings settings) {
        settings.setUserAgentString(getBrowserUA());
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(PreferanceUtil.getLoadImageAble());
        settings.setTextZoom(PreferanceUtil.getInt(PreferanceUtil.KEY_SETTING_FONT_SIZE,
                PreferanceUtil.DEFAULT_TEXT_SIZE));
    }

    /**
     * Web views outside the tabs get the same settings, but open links of new windows in place:
     * they have no tabs to put a new window in.
     */
    public void initNavigationWebView(WebView webView) {
        initSettings(webView.getSettings());
        webView.getSettings().setSupportMultipleWindows(false);
    }
}

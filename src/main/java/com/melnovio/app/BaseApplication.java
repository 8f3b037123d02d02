/*
 * Sets up app-wide state when the process starts. Each manager singleton is initialised with the
 * application, and the cookie sync manager is created on pre-Lollipop devices. A download HTTP
 * client is then configured with browser-like headers. Last, the SDK is initialised with a
 * listener that only logs the result.
 */
package com.melnovio.app;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import c.a.a.d.a_2;
import com.kit.data.BookmarkStore;
import com.kit.stats.ActivityRegistry;
import com.kit.util.SystemHelper;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.melnovio.app.manager.BookmarkManager;
import com.melnovio.app.manager.DownloadManager;
import com.melnovio.app.manager.HistoryManager;
import com.melnovio.app.manager.SessionManager;
import com.melnovio.browser.config.BrowserSettings;
import com.melnovio.browser.config.ConfigManager;

import h.z;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

    public static final String APP_KEY = "YOUR_MIMO_APP_KEY";
    public static final String APP_ID = "YOUR_MIMO_APP_ID";

    private void initDownloader() {
        // A throwaway WebView supplies the platform's default user-agent string, so downloads send
        // the same agent as pages. Building a WebView requires the main thread, which
        // Application.onCreate runs on.
        WebView webView = new WebView(getApplicationContext());
        WebSettings webSettings = webView.getSettings();
        final String userAgent = webSettings.getUserAgentString();
        final String appPackageName = getApplicationInfo().packageName;

        z client = new a_2.a_3(this)
                .c(20)
                .d(15)
                .b(15)
                .b(false)
                .a(false)
                .a(() -> {
                    // The user agent and package name are captured once when initDownloader runs,
                    // so these headers always carry the values read at startup.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", userAgent);
                    headers.put("X-Requested-With", appPackageName);
                    return headers;
                }).a();

        // Configure the downloader with the custom HTTP client
        c.a.a.a_2.h().a(this)
                .a()
                .a("http://www.baidu.com")
                .a(client);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These calls run one after another on the main thread, and Application.onCreate runs
        // before any activity is created, so screens start with every singleton already
        // initialised.
        BrowserSettings.getInstance().init(this);
        BookmarkStore.getInstance().init(this);
        SystemHelper.getInstance().init(this);
        HistoryManager.getInstance().init(this);
        BookmarkManager.getInstance().init(this);
        SessionManager.getInstance().init(this);
        DownloadManager.getInstance().init(this);
        ConfigManager.getInstance().init(this);
        ActivityRegistry.getInstance().init(this);
        ActivityRegistry.getInstance().setChannelId("112_1001_00");

        // CookieSyncManager is only needed before Lollipop
        if (SystemHelper.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }

        initDownloader();

        // Both callbacks only write an error-level log line, so a failed initialisation does not
        // stop the application from starting.
        MimoSdk.init(this, APP_ID, "fake_app_key", "fake_app_key", new IMimoSdkListener() {
            @Override
            public void onSdkInitFailed() {
                Log.e("g", "onSdkInitFailed.........................");
            }

            @Override
            public void onSdkInitSuccess() {
                Log.e("g", "onSdkInitSuccess.........................");
            }
        });
    }
}

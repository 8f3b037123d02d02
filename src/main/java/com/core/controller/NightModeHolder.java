package com.core.controller;

import android.app.Activity;
import android.content.Context;

import com.core.netinterface.jshandler.HtmlStatisticJSInterface;
import com.core.utils.PreferanceUtil;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;

/**
 * Night mode: the flag kept in PreferanceUtil, the dark theme of the activities, and the restyling
 * of the browser's views and pages.
 */
public class NightModeHolder {
    private static NightModeHolder sInstance = new NightModeHolder();

    private NightModeHolder() {
    }

    public static NightModeHolder getInstance() {
        return sInstance;
    }

    public boolean isNightModeOn() {
        return PreferanceUtil.isNightModeOn();
    }

    /**
     * Must run before setContentView. In day mode the activity keeps its manifest theme.
     */
    public void changeTheme(Activity activity, int themeResId) {
        if (isNightModeOn()) {
            activity.setTheme(themeResId);
        }
    }

    /**
     * Restyles the bars and every tab (their pages included) for the current mode.
     */
    public void handleNightMode(Controller controller) {
        controller.getUi().changeTheme();
        TabController.getInstance(controller).changeTabTheme();
    }

    /**
     * Back to day mode, as when the settings are reset.
     */
    public void recoveryNightMode(Context context, Controller controller) {
        PreferanceUtil.setNightModeOn(false);
        handleNightMode(controller);
    }

    public void handleWebViewTheme(IWebView webView) {
        if (isNightModeOn()) {
            HtmlStatisticJSInterface.openNightMode(webView);
        } else {
            HtmlStatisticJSInterface.cancelNightMode(webView);
        }
    }
}

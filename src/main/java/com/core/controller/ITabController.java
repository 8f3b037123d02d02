/*
 * Defines the tab controller as tabs and web clients see it. It switches and creates tabs,
 * navigates back and forward, and loads URLs. It also relays geolocation prompts and JavaScript
 * alert, confirm and prompt dialogs to the user. Its other duties are URL overriding, security
 * state and load completion. getActivityController leads on to the activity-level services.
 */
package com.core.controller;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.core.view.Tab;

/**
 * The tab controller as the tabs and the web clients see it.
 */
public interface ITabController {

    boolean setActiveTab(Tab tab);

    Tab getChildTab();

    Tab createFrontTab(String url);

    void updateToolbarState();

    /**
     * Returns a boolean, so callers can tell whether the step back was made.
     */
    boolean gobackAndUpdateTab();

    boolean goForwardAndUpdateTab();

    void loadUrl(String url);

    Context getContext();

    void dismissGeolocation(boolean isDismiss);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();

    ActivityController getActivityController();

    void onShowJsAlertDialog(String url, String message, JsResult result);

    void onShowJsConfirmDialog(String url, String message, JsResult result);

    /**
     * The JsPromptResult must be confirmed or cancelled for the page's script to continue.
     */
    void onShowJsPromptDialog(String url, String message, String defaultValue, JsPromptResult result);

    /**
     * Same contract as WebViewClient.shouldOverrideUrlLoading: true means the WebView does not
     * load the URL itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onUpdatedSecurityState();

    void setLoadCompleteTag(boolean isLoadComplete);
}

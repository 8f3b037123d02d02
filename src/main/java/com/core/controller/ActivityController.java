/*
 * Defines what the web clients and JS handlers may ask of the browser activity's controller.
 * Through it they reach the activity and its UI, check the tab limit, and show or hide a
 * full-screen custom view. It also carries file choosers, visited-history updates and HTTP auth
 * requests, and opens the favorites page.
 */
package com.core.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.core.controller.ui.UI;

/**
 * What the core's web clients and JS handlers ask of the browser activity's controller.
 */
public interface ActivityController {

    Activity getActivity();

    UI getUi();

    boolean canAddTab();

    void showMaxTabMessage();

    void hideCustomView();

    /**
     * requestedOrientation and callback are the values WebChromeClient hands over with the custom
     * view.
     */
    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    /**
     * Mirrors WebChromeClient.onShowFileChooser, so the boolean reports whether the callback was
     * taken over.
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * openFileChooser and showFileChooser take a single-Uri callback, unlike the Uri array above.
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    void showFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, boolean capture);

    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    void goFavoritesPage(Bundle bundle);
}

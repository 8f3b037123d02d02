package com.elvevan.browser.controller;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Host part: a web engine runs a javascript: URL in the page it shows and stays on that page;
 * Robolectric's web view would take it as the page's new URL (registered in robolectric.properties).
 */
@Implements(WebView.class)
public class ShadowEngineWebView extends ShadowWebView {

    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url != null && url.startsWith("javascript:")) {
            evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            super.loadUrl(url, headers);
        }
    }
}

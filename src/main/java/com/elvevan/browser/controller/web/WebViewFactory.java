/*
 * Single shared factory that makes the CmWebView for a tab and prepares it before returning it:
 * the WebSettings get the browser's configuration and the page statistics bridge is attached.
 */
package com.elvevan.browser.controller.web;

import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.view.CmWebView;
import com.core.controller.web.BrowserSettings;
import com.core.netinterface.jshandler.HtmlStatisticJSInterface;
import com.core.netinterface.jshandler.JSHandlerConstants;
import com.core.model.ETabType;
import com.core.view.Tab;

/**
 * Builds the web view of a web tab, set up with the browser's settings and the page script interface.
 */
public class WebViewFactory {
    private static WebViewFactory sInstance = new WebViewFactory();

    private WebViewFactory() {
    }

    public static WebViewFactory getInstance() {
        return sInstance;
    }

    public CmWebView createWebView(Tab tab, TabController tabController, ETabType type) {
        CmWebView webView = new CmWebView(tab, tabController, type);
        BrowserSettings.getInstance().initSettings(webView.getSettings());
        // Pages reach this object from JavaScript under the JSHANDLE_HTML name; it is added before
        // the caller can load anything.
        webView.addJavascriptInterface(new HtmlStatisticJSInterface(webView.getContext()),
                JSHandlerConstants.JSHANDLE_HTML);
        return webView;
    }
}

/*
 * A web view client that lets an ad SDK inspect each resource request on API 21 and above.
 * Requests the SDK flags receive an empty plain-text UTF-8 response, so their content is never
 * fetched. All other requests go through the core client's usual handling.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.core.controller.ITabController;
import com.core.controller.IWebView;
import com.core.model.ETabType;
import com.core.view.PageState;
import com.core.widget.CoreWebViewClient;

import java.io.ByteArrayInputStream;

import org.android.loadplugin.AdSdkMain;

public class CmcWebViewClient extends CoreWebViewClient {
    public CmcWebViewClient(Context context, IWebView webView, ITabController controller, PageState pageState, ETabType type) {
        super(context, webView, controller, pageState, type);
    }

    @Nullable
    @Override
    @RequiresApi(api = 21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        boolean isAd = AdSdkMain.getInstance().shouldInterceptRequest(webView, request);
        if(isAd){
            // An empty stream is returned for the flagged resource, so the web view receives a
            // valid response with no content.
            return new WebResourceResponse("text/plain","utf-8",new ByteArrayInputStream("".getBytes()));
        }else {
            return super.shouldInterceptRequest(webView, request);
        }
    }
}

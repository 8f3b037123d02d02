// Stand-in for the ad plugin SDK the web view client asks about each request: it blocks nothing.
package org.android.loadplugin;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class AdSdkMain {
    private static AdSdkMain sInstance;

    public static synchronized AdSdkMain getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdkMain();
        }
        return sInstance;
    }

    public void onCreate(Context context, String appKey, String channel) {
    }

    public boolean shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return false;
    }
}

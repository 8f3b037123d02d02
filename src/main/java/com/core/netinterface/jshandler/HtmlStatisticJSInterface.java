/*
 * Injects JavaScript into a page by passing "javascript:" plus script text to loadUrl. The
 * injected scripts call back into this class's @JavascriptInterface methods through
 * window.HtmlStatisticJSInterface, so they only reach Java where an instance is exposed to the
 * page under that name. For video, loadJS4Video attaches listeners in the page. A play event calls
 * video, which calls showToast. A later Java call to netchangecallback marks the page state so
 * that the next timeupdate calls showToast. Night mode is switched by running script text read
 * from assets.
 */
package com.core.netinterface.jshandler;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.core.CoreApplication;
import com.core.R;
import com.core.controller.IWebView;
import com.core.utils.ImageCacheUtil;
import com.core.utils.Log;
import com.core.utils.NetWorkUtils;
import com.core.utils.Tools;
import com.core.view.Tab;

public class HtmlStatisticJSInterface {
    private static final String Tag = "HtmlStatisticJSInterface";
    /**
     * Static, so it is shared by all instances; each loadJS4Meta call overwrites it with the host
     * tab of the view it was given.
     */
    private static Tab mTab;
    private static final int HIDETITLEBAR = 201;
    private static final int SHOWTITLEBAR = 202;
    private static final String JS_API_NIGHT_MODE_ON = "jsApi/nightmodeon.js";
    private static final String JS_API_NIGHT_MODE_OFF = "jsApi/nightmodeoff.js";

    public HtmlStatisticJSInterface(Context context) {
    }

    /**
     * 页面请求全屏时由js调用
     */
    @JavascriptInterface
    public void fullScreen() {
    }

    /**
     * 页面请求显示标题栏时由js调用
     */
    @JavascriptInterface
    public void showTitleBar() {
    }

    public static void loadJS4Meta(IWebView view) {
        mTab = view.getHostTab();
        StringBuilder sb = new StringBuilder();
        // The page chooses at run time: exactly one of fullScreen or showTitleBar is called,
        // depending on whether an element with id 'gn-meta-fullscreen' exists when the script
        // runs.
        sb.append("if(document.getElementById('gn-meta-fullscreen')){");
        sb.append("window.HtmlStatisticJSInterface.fullScreen();");
        sb.append("} else {");
        sb.append("window.HtmlStatisticJSInterface.showTitleBar();");
        sb.append("}");
        view.loadUrl("javascript:" + sb.toString());
    }

    /**
     * 开启夜间模式
     */
    public static void openNightMode(IWebView view) {
        // The asset's text is run as the body of a javascript: URL, so it must be script that runs
        // in the page as is.
        String contentFromAssetFile = ImageCacheUtil
                .getContentFromAssetFile(JS_API_NIGHT_MODE_ON);
        view.loadUrl("javascript:" + contentFromAssetFile);
    }

    /**
     * 关闭夜间模式
     */
    public static void cancelNightMode(IWebView view) {
        String contentFromAssetFile = ImageCacheUtil
                .getContentFromAssetFile(JS_API_NIGHT_MODE_OFF);
        view.loadUrl("javascript:" + contentFromAssetFile);
    }

    @JavascriptInterface
    public void video(String src) {
        Log.d(Tag, "HtmlStatisticJSInterface----video " + src);
        // Playing a video goes through the same network check as a network change, so a toast can
        // appear on each play event.
        showToast();
    }

    @JavascriptInterface
    public void showToast() {
        Log.d(Tag, "HtmlStatisticJSInterface----showToast ");
        // The state is read with the application context, so the check does not depend on which
        // page or activity made the call.
        int netType = NetWorkUtils.getInstance().getNetWorkState(
                CoreApplication.getApplication());
        // 移动网络时提示流量
        if (netType == 2) {
            Context context = CoreApplication.getApplication();
            Tools.showLongToast(context, context
                    .getString(R.string.mobile_network_toast));
        }
    }

    public static void loadJS4Video(IWebView webView) {
        Log.d(Tag, "loadJS4Video----------------------------------------");
        StringBuilder sb = new StringBuilder();
        // The wrapping function keeps videoEls and status private to this injection. status is 0
        // when idle, 1 after play and 2 after a network change. Listeners are attached only to
        // video elements present when the script runs. Trace: play sets status to 1 and calls
        // video(src). Java's netchangecallback sets status to 2, and the next timeupdate calls
        // showToast and resets it to 0. A pause or end before that timeupdate sets status to 0, so
        // no toast follows.
        sb.append("(function(){");
        sb.append("var videoEls = document.querySelectorAll('video');");
        sb.append("var status = 0, isVideo = false;");
        sb.append("showLocalNativeTip();");
        sb.append("function showLocalNativeTip(){");
        sb.append("for(var i = 0; i < videoEls.length; i++){");
        sb.append("webviewListenerVideo(videoEls[i],i);");
        sb.append("}");
        sb.append("function webviewListenerVideo(el,index){");
        sb.append("el.addEventListener('play',function(){");
        sb.append("status = 1;");
        sb.append("window.HtmlStatisticJSInterface.video(el.src);");
        sb.append("},false);");
        sb.append("el.addEventListener('pause',function(){");
        sb.append("status = 0;");
        sb.append("},false);");
        sb.append("el.addEventListener('ended',function(){");
        sb.append("status = 0;");
        sb.append("},false);");
        sb.append("el.addEventListener('timeupdate',function(){");
        sb.append("if(status === 2){");
        sb.append("window.HtmlStatisticJSInterface.showToast();");
        sb.append("status = 0;");
        sb.append("}");
        sb.append(" },false);");
        sb.append("}");
        sb.append("}");
        sb.append("function netchangecallback(){");
        sb.append("status = 2;");
        sb.append("}");
        // The function is put on window because netchangecallback(WebView) calls the global name
        // netchangecallback(). The page only has that function after loadJS4Video has been
        // injected into it.
        sb.append("window.netchangecallback = netchangecallback;");
        sb.append("})();");
        webView.loadUrl("javascript:" + sb.toString());
    }

    /**
     * 调用js函数警告流量提示
     *
     * @param view
     */
    public static void netchangecallback(WebView view) {
        // A null view is ignored.
        if (view != null) {
            Log.d(Tag,
                    "netchangecallback----------------------------------------");
            view.loadUrl("javascript:netchangecallback()");
        }
    }

    @JavascriptInterface
    public void onH5Event(String category, String action, String label) {
    }
}

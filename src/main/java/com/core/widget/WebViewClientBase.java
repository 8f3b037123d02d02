/*
 * Follows each page load from start to finish and keeps the shared PageState, the toolbar and the
 * history in step with it. onPageStarted resets the state to the new URL, clears the load-complete
 * flag and starts the progress bar for the active tab. onLoadResource lowers a SECURE page to
 * MIXED when a plain http resource loads. onPageFinished injects the page scripts and the
 * night-mode script, syncs the state again from the web view, saves history for web tabs and
 * passes 1 to the load-state listener. Navigation requests go to the tab controller unless the
 * current page is an .mht file, and every SSL error cancels the load.
 */
package com.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.controller.ITabController;
import com.core.controller.IWebView;
import com.core.controller.NightModeHolder;
import com.core.model.EOperationStatus;
import com.core.model.ETabType;
import com.core.model.data.HistoryBean;
import com.core.netinterface.jshandler.HtmlStatisticJSInterface;
import com.core.utils.CoreProgressBarHelper;
import com.core.utils.Log;
import com.core.view.OperationManager;
import com.core.view.PageState;
import com.core.view.SecurityState;
import com.core.view.Tab;

public class WebViewClientBase extends WebViewClient {

    /**
     * Substring for which shouldOverrideUrlLoading never asks the tab controller; such a URL is
     * reported as handled and is not loaded.
     */
    public static final String BILIBILI_VIDEO = "bilibili://video/";
    private static final String TAG = "LYWebViewClient";
    /**
     * Suffix that marks an offline page; the check is case-sensitive, so "a.MHT" does not count.
     */
    private static final String MHT = ".mht";
    private Context mContext;
    /**
     * 进度处理类
     */
    private CoreProgressBarHelper mLYProgressBarHelper;
    /**
     * 当前状态
     */
    private PageState           mCurrentState;
    /**
     * True while the most recently started page has a .mht URL; it is written only in
     * onPageStarted and read by shouldOverrideUrlLoading.
     */
    private boolean             mOfflineTag      = false;
    private onLoadStateListener mLoadStateListener;
    /**
     * 标签页类型
     */
    private ETabType            mType;
    /**
     * webview
     */
    private IWebView            mWebView;

    /**
     * controller
     */
    private ITabController     mTabController;

    public WebViewClientBase(Context context,
                             IWebView webView,
                             ITabController controller,
                             PageState currentState,
                             ETabType type) {
        this.mContext = context;
        this.mWebView = webView;
        this.mTabController = controller;
        this.mCurrentState = currentState;
        this.mType = type;
    }

    private void autoOnProgressChanged() {
        if (mLYProgressBarHelper != null) {
            mLYProgressBarHelper.autoOnProgressChanged();
        }
    }

    private void handleProceededAfterSslError(SslError error) {
        // If the URL was for the main frame, set the security state to BAD_CERTIFICATE.
        if (error.getUrl().equals(mCurrentState.getUrl())) {
            mWebView.setSecurityState(SecurityState.SECURITY_STATE_BAD_CERTIFICATE);
            mCurrentState.setSslCertificateError(error);
        } else if (mCurrentState.getSecurityState() == SecurityState.SECURITY_STATE_SECURE) {
            // The url is not a new one and the existing security state was
            // SECURE. In this case,
            // update the security state to MIXED.
            mWebView.setSecurityState(SecurityState.SECURITY_STATE_MIXED);
        }
    }

    //地址栏跟标题栏的处理集合
    private void managerWebTitleBar() {

    }

    /**
     * Case-sensitive suffix test on the started URL: "a.mht" sets the tag and "a.html" clears it.
     */
    private void setOfflineTag(String url) {
        if (url.endsWith(MHT)) {
            mOfflineTag = true;
        } else {
            mOfflineTag = false;
        }
    }

    /**
     * 同步当前状态
     */
    private void syncCurrentState(IWebView view) {
        // Sync current url, original url and title
        mCurrentState.setUrl(view.getUrl());
        // A null URL from the web view is replaced so that getUrl never returns null after a sync.
        if (mCurrentState.getUrl() == null) {
            mCurrentState.setUrl("");
        }
        mCurrentState.setOriginalUrl(view.getOriginalUrl());
        mCurrentState.setTitle(view.getTitle());
        mCurrentState.setFavicon(view.getFavicon());

        // Reset the SSL error state and the security state
        if (!URLUtil.isHttpsUrl(mCurrentState.getUrl())) {
            // Only non-HTTPS pages are reset here, to NOT_SECURE with no SSL error; an HTTPS page
            // keeps whatever SECURE, MIXED or BAD_CERTIFICATE level earlier callbacks set.
            mCurrentState.setSecurityState(SecurityState.SECURITY_STATE_NOT_SECURE);
            mCurrentState.setSslCertificateError(null);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Visited-history updates skip this client's state and go straight to the activity
        // controller.
        mTabController.getActivityController().doUpdateVisitedHistory(view, url, isReload);
    }

    public CoreProgressBarHelper getGNProgressBarHelper() {
        return mLYProgressBarHelper;
    }

    public onLoadStateListener getLoadStateListener() {
        return mLoadStateListener;
    }

    /**
     * 加载资源的时候调用
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if ((url != null) && (url.length() > 0)) {
            // A plain http resource on a SECURE page gives MIXED, for example an http image on an
            // https page; https, data: and about: resources leave the state unchanged, and this
            // method never raises a MIXED or NOT_SECURE page back to SECURE.
            if (mCurrentState.getSecurityState() == SecurityState.SECURITY_STATE_SECURE) {
                // If the current main frame is secure and the url being loaded
                // is http, set the security state
                // to MIXED.
                if (!URLUtil.isHttpsUrl(url) &&
                        !URLUtil.isDataUrl(url) &&
                        !URLUtil.isAboutUrl(url)) {
                    mCurrentState.setSecurityState(SecurityState.SECURITY_STATE_MIXED);
                }
            }
        }
    }

    /**
     * 网页加载完成的时候调用
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "onPageFinished:" + url + ",title:" + view.getTitle());

        //加载跟网页内容相关的js
        HtmlStatisticJSInterface.loadJS4Video(mWebView);
        HtmlStatisticJSInterface.loadJS4Meta(mWebView);
        // The night-mode script is chosen from the global setting on every finish, so each
        // finished page matches the current mode.
        if (NightModeHolder.getInstance().isNightModeOn()) {
            HtmlStatisticJSInterface.openNightMode(mWebView);
        } else {
            HtmlStatisticJSInterface.cancelNightMode(mWebView);
        }

        // hide progressbar when onPageFinished callback is called
        mTabController.getActivityController().getUi().hideProgressBar();
        // The state is synced again from the web view's final URL, title and favicon before the
        // controller refreshes its security display.
        syncCurrentState(mWebView);
        mTabController.onUpdatedSecurityState();

        // Only TYPE_WEBVIEW tabs record history; the entry gets the page title, the finished URL
        // and the current time, and it is saved unless the tab is incognito.
        if (mType == ETabType.TYPE_WEBVIEW) {
            HistoryBean mItem = mWebView.getHistory();
            if (mItem != null) {
                mItem.setTitle(view.getTitle());
                mItem.setUrl(url);
                mItem.setLastModityTime(System.currentTimeMillis());
                if (!mWebView.isIncognitoMode()) {
                    mWebView.saveHistory();
                }
            }
        }

        // update toolbar navigation buttons' state
        mTabController.updateToolbarState();
        // onLoadComplete is called here only when the shared operation status is not NORMAL; the
        // chrome client also calls it when progress reaches 100.
        if (OperationManager.getInstance()
                .getOperationStatus() != EOperationStatus.NORMAL) {
            mWebView.onLoadComplete();
        }
        // The complete flag set here is reset to false by onPageStarted; the listener is told 1
        // only after the flag is set.
        mTabController.setLoadCompleteTag(true);
        if (mLoadStateListener != null) {
            Log.d(TAG, "ONCOMPLETE1");
            mLoadStateListener.onLoadState(1);
        }
    }

    /**
     * 网页开始加载时调用  用于进度条进度展现
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The offline tag is updated first, so shouldOverrideUrlLoading judges this page's URL.
        setOfflineTag(url);
        mTabController.setLoadCompleteTag(false);//标识是否完成加载
        mTabController.dismissGeolocation(false);
        // setAttributes clears the title and applies the scheme-based security rule; the setUrl
        // call below stores the same URL again.
        mCurrentState.setAttributes(null, url, favicon);
        mWebView.initHistory();

        Log.d(TAG, "onPageStarted:" + url);
        mCurrentState.setUrl(url);

        // The progress bar and helper animation start only for the active tab; background tabs
        // still get onLoad, toolbar and security updates.
        if (mWebView.isActive()) {
            //进度条启动
            mTabController.getActivityController().getUi().showProgressBar();
            autoOnProgressChanged();
        }

        mWebView.onLoad();
        mTabController.updateToolbarState();
        mTabController.onUpdatedSecurityState();
        //地址栏跟标题栏变化的处理
        managerWebTitleBar();
    }

    /**
     * 网页加载错误的时候回调
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(TAG, "onReceivedError errorCode = " + errorCode + " , failingUrl = " + failingUrl);
        // The error view is shown at once for any error code; when progress reaches 100, the
        // chrome client shows or hides it again depending on isLoadFailed.
        mWebView.showLoadErrorView(errorCode);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler,
                                          String host,
                                          String realm) {
        mTabController.getActivityController().onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Every certificate error cancels the load, and the handler is never allowed to proceed.
     */
    @Override
    public void onReceivedSslError(WebView mWebView, SslErrorHandler handler, SslError error) {
        // 证书错误时取消加载
        handler.cancel();
    }

    public void setGNProgressBarHelper(CoreProgressBarHelper gnProgressBarHelper) {
        this.mLYProgressBarHelper = gnProgressBarHelper;
    }

    public void setLoadStateListener(onLoadStateListener loadStateListener) {
        this.mLoadStateListener = loadStateListener;
    }

    /**
     * 处理url跳转, 离线页面时不交给controller处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Starts as true, so for an offline page the WebView is told the URL is handled and it is
        // not loaded.
        boolean shouldOverrideUrlLoading = true;
        Log.d(TAG, "shouldOverrideUrlLoading:" + url);
        if (!mOfflineTag) {
            // For a host tab that is not active, the URL is loaded into this web view and true is
            // returned; otherwise the tab controller decides, except for URLs containing
            // BILIBILI_VIDEO.
            Tab tab = mWebView.getHostTab();
            if (tab != null && !tab.isActive()) {
                // Let the host Tab handle this.
                mWebView.loadUrl(url);
            } else {
                if (!url.contains(BILIBILI_VIDEO)) {
                    shouldOverrideUrlLoading =
                            mTabController.shouldOverrideUrlLoading(webView, url);
                }
            }
        }
        return shouldOverrideUrlLoading;
    }
}

/*
 * Sends WebView browser-chrome callbacks on to the tab and activity controllers and keeps the
 * shared PageState in step with incoming favicons and titles. Load progress goes to an optional
 * progress-bar helper. When progress reaches 100 the load is marked complete and the error view is
 * shown or hidden. JavaScript alerts and confirms go to the tab controller's dialogs, while a
 * prompt is shown as a dialog only if JSHandlerManager's filter accepts its message; otherwise it
 * is run by JSHandlerManager and answered at once. A new window requested by a user gesture
 * becomes a child tab that is made active.
 */
package com.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.core.controller.ActivityController;
import com.core.controller.ITabController;
import com.core.controller.IWebView;
import com.core.model.EOperationStatus;
import com.core.model.data.HistoryBean;
import com.core.netinterface.jshandler.HtmlStatisticJSInterface;
import com.core.netinterface.jshandler.JSHandlerManager;
import com.core.utils.CoreProgressBarHelper;
import com.core.view.OperationManager;
import com.core.view.PageState;
import com.core.view.Tab;

/**
 * 自定义的WebChromeClient类，处理icon和title接收事件
 */
public class WebChromeClientBase extends WebChromeClient {

    /**
     * Error code given to showLoadErrorView when progress reaches 100 but the web view reports a
     * failed load.
     */
    public final static int     CODE_ERROR                  = 400;
    private static final String LOGTAG                      = "LYWebChromeClient";
    /**
     * Progress value, on the WebView's 0 to 100 scale, at which a load counts as finished.
     */
    public static final int     SENDLOADPROGRESS            = 100;
    /**
     * 开始加载进度
     */
    private static final int    STARTPROGRESS               = 0;
    private ActivityController  mActivityController;
    private Context             mContext;
    /**
     * 进度处理类
     */
    private CoreProgressBarHelper mLYProgressBarHelper;
    /**
     * 当前state缓存标签页信息
     */
    private PageState           mCurrentState;
    /**
     * webview
     */
    private IWebView            mWebView;
    /**
     * tabController
     */
    private ITabController     mTabController;

    public WebChromeClientBase(Context context,
                               IWebView webview,
                               ITabController controller,
                               PageState currentState) {
        this.mContext = context;
        this.mWebView = webview;
        this.mTabController = controller;
        // The activity controller is read only once, here, so controller must be non-null and
        // already linked to its activity when this client is built.
        this.mActivityController = mTabController.getActivityController();
        this.mCurrentState = currentState;
    }

    /**
     * 在这处理多窗口
     *
     * @param dialog     是否dialog
     * @param resultMsg  result message
     */
    private void createWindow(boolean dialog, Message resultMsg) {
        // check if we can add a new tab
        if (mActivityController.canAddTab()) {
            // resultMsg.obj holds the transport the WebView supplies for the new window; giving it
            // the new tab's web view makes the requested window open in that tab.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            final Tab newTab = mTabController.createFrontTab(null);
            // Flags the new tab as a child of this page before making it the active tab.
            newTab.setIsChildTab(true);
            mTabController.setActiveTab(newTab);
            transport.setWebView(newTab.getWebView());
        } else {
            mActivityController.showMaxTabMessage();
        }
        // The message is sent in both branches, so the WebView's window request is always
        // answered, even when the tab limit stopped a new tab.
        resultMsg.sendToTarget();
    }

    /**
     * True when no helper is attached or when the helper reports state 1, the value
     * onProgressChanged sets once a load reaches 100.
     */
    private boolean getmCurrtPageStateTag() {
        return mLYProgressBarHelper == null
                || mLYProgressBarHelper.getmCurrtPageState() == 1;
    }

    /**
     * This forward and setRealProgress below do nothing until setGNProgressBarHelper attaches a
     * helper.
     */
    private void setCurrtPageState(int arg) {
        if (mLYProgressBarHelper != null) {
            mLYProgressBarHelper.setCurrtPageState(arg);
        }
    }

    private void setRealProgress(int newProgress) {
        if (mLYProgressBarHelper != null) {
            mLYProgressBarHelper.setRealProgress(newProgress);
        }
    }

    /**
     * 销毁时回调
     */
    @Override
    public void onCloseWindow(WebView window) {
        Log.d(LOGTAG, "onCloseWindow");
    }

    @Override
    public boolean onCreateWindow(WebView view,
                                  boolean isDialog,
                                  boolean isUserGesture,
                                  Message resultMsg) {
        Log.d(LOGTAG, "4.0+----onCreateWindow isDialog = " + isDialog + " , isUserGesture = "
                + isUserGesture + " , resultMsg = " + resultMsg.toString());
        boolean handled = false;
        // Only windows opened by a user gesture become tabs; windows opened by script go to the
        // default WebChromeClient, which returns false and so refuses the window.
        if (isUserGesture) {
            createWindow(isDialog, resultMsg);
            handled = true;
        } else {
            handled = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return handled;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mTabController.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The base handling runs first, then the tab controller gets the origin and callback so it
        // can ask the user and answer through the callback.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        mTabController.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * 隐藏view
     */
    @Override
    public void onHideCustomView() {
        mActivityController.hideCustomView();
    }

    /**
     * jsAlertDialog
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the dialog is handled here, so the tab controller's
        // dialog must confirm or cancel result.
        mTabController.onShowJsAlertDialog(url, message, result);
        return true;
    }

    /**
     * jsConfirmDialog
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        mTabController.onShowJsConfirmDialog(url, message, result);
        return true;
    }

    /**
     * JSPromptDialog
     */
    @Override
    public boolean onJsPrompt(WebView view,
                              String url,
                              String message,
                              String defaultValue,
                              JsPromptResult result) {
        Log.d(LOGTAG, "onJsPrompt url = " + url + " , message = " + message + " , defaultValue = "
                + defaultValue);
        // Messages that the filter accepts are shown as a normal prompt dialog; every other
        // message goes to JSHandlerManager.execute.
        if (JSHandlerManager.getInstance(mContext).filterJSFunction(message)) {
            mTabController.onShowJsPromptDialog(url, message, defaultValue, result);
        } else {
            String value = JSHandlerManager.getInstance(mContext).execute(url,
                    message,
                    defaultValue,
                    mTabController.getActivityController());
            // confirm returns the handler's value to the page as the result of its prompt() call.
            result.confirm(value);
        }
        return true;
    }

    /**
     * 进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.v(LOGTAG, "newProgress = " + newProgress);
        // Every progress value reaches the helper before the range checks below.
        setRealProgress(newProgress);
        // Only exactly 100 ends the load; for example, 100 on a page whose isLoadFailed is true
        // shows the error view with CODE_ERROR, and otherwise any error view is hidden.
        if (SENDLOADPROGRESS == newProgress) {
            //进度加载完成
            Log.d(LOGTAG, "onProgressChanged load success");
            mWebView.onLoadComplete();
            setCurrtPageState(1);
            if (mWebView.isLoadFailed()) {
                mWebView.showLoadErrorView(CODE_ERROR);
            } else {
                mWebView.hideLoadErrorView();
            }
        } else if ((newProgress > STARTPROGRESS) && (SENDLOADPROGRESS > newProgress)) {
            //进度开始执行
            if (newProgress >= 100) {
                Log.v(LOGTAG, "newProgress>=50!!!!!!!!!!!!" + newProgress);
                mActivityController.getUi().setProgress(newProgress);
            }
            // For values 1 to 99, onLoad is called only while the shared operation status is not
            // ON_LOAD; a value of 0 does nothing here.
            if (OperationManager.getInstance().getOperationStatus() != EOperationStatus.ON_LOAD) {
                mWebView.onLoad();
            }
        }
    }

    /**
     * 返回icon
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // Stores the favicon in the shared page state, then asks the tab controller to refresh its
        // security display from that state.
        mCurrentState.setFavicon(icon);
        mTabController.onUpdatedSecurityState();
        Log.d(LOGTAG, "onReceivedIcon : icon = " + icon);
        mWebView.onLoadComplete();
        //保存网址信息
        HistoryBean history = mWebView.getHistory();
        // History is saved only when an entry exists, its URL is not empty and the tab is not
        // incognito; the icon and modification time are still set on the entry in incognito mode.
        if (history != null) {
            history.setIcon(icon);
            history.setLastModityTime(System.currentTimeMillis());
            if (!TextUtils.isEmpty(history.getUrl()) && !mWebView.isIncognitoMode()) {
                mWebView.saveHistory();
            }
        }
    }

    /**
     * 返回网页标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        // After the base call, the meta and video scripts are injected again on every title
        // update, not only when the page finishes, and then the title goes into the shared state.
        super.onReceivedTitle(view, title);
        //加载跟网页内容相关的js
        HtmlStatisticJSInterface.loadJS4Meta(mWebView);
        HtmlStatisticJSInterface.loadJS4Video(mWebView);
        mCurrentState.setTitle(title);
        mTabController.onUpdatedSecurityState();
        Log.d(LOGTAG, "onReceivedTitle : title = " + title);
        // Unlike the icon callback, which calls onLoadComplete, a new title calls onLoad.
        mWebView.onLoad();
    }

    @Override
    public void onRequestFocus(WebView view) {
        Log.d(LOGTAG,
                "onRequestFocus : title = " + view.getTitle() + "; url = " + view.getUrl());
        // If the tab controller holds a child tab, that tab becomes active before the base
        // handling runs.
        final Tab childTab = mTabController.getChildTab();
        if (childTab != null) {
            mTabController.setActiveTab(childTab);
        }
        super.onRequestFocus(view);
    }

    /**
     * 显示全屏view
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        mActivityController.showCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The two-argument form passes orientation value 0, so both entry points reach the
        // activity controller's showCustomView.
        onShowCustomView(view, 0, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        Log.d("webdev", "onShowFileChooser filePathCallback = " + filePathCallback);
        // The activity controller decides whether to show the chooser; a true result means it is
        // responsible for calling filePathCallback.
        return mActivityController.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
    }

    /**
     * Not an override; a public method that passes a single-URI upload request, its accept type
     * and its capture hint to the activity controller.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType,
                                String capture) {
        Log.d(LOGTAG, "acceptType = " + acceptType + " , capture = " + capture);
        mActivityController.openFileChooser(uploadMsg, acceptType, capture);
    }

    /**
     * Attaches the optional progress helper; until it is attached, progress values only drive the
     * web view callbacks, and getmCurrtPageStateTag returns true.
     */
    public void setGNProgressBarHelper(CoreProgressBarHelper gnProgressBarHelper) {
        this.mLYProgressBarHelper = gnProgressBarHelper;
    }

    public void showFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType,
                                boolean arg2) {
        Log.d(LOGTAG, "showFileChooser");
        mActivityController.showFileChooser(uploadMsg, acceptType, arg2);
    }
}

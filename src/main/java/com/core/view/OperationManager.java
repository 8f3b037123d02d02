package com.core.view;

import android.webkit.WebView;

import com.core.controller.ui.IBrowserTopView;
import com.core.model.EOperationStatus;
import com.core.utils.UrlUtils;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.view.CmWebView;

/**
 * Holds the state of the address bar (normal, loading, editing) and tells the top view when it
 * changes, together with the current tab's page.
 */
public class OperationManager {
    private static OperationManager sInstance = new OperationManager();
    private EOperationStatus mOperationStatus = EOperationStatus.NORMAL;
    private IBrowserTopView mBrowserTop;

    private OperationManager() {
    }

    public static OperationManager getInstance() {
        return sInstance;
    }

    public void setBrowserTop(IBrowserTopView browserTop) {
        mBrowserTop = browserTop;
    }

    public EOperationStatus getOperationStatus() {
        return mOperationStatus;
    }

    public void setOperationStatus(EOperationStatus status) {
        mOperationStatus = status;
        onOperationStatusChange();
    }

    public void onOperationStatusChange() {
        if (mBrowserTop != null) {
            mBrowserTop.onOperationStatusChange(mOperationStatus, getTabInfo());
        }
    }

    /**
     * Typed text: the top view offers "search" for words and "go" for an address.
     */
    public void onTextChanged(String text) {
        if (mBrowserTop != null) {
            mBrowserTop.onInputTextIsSearchChange(UrlUtils.isSearch(text));
        }
    }

    /**
     * The current tab's page. A web page's title is the one it reported, null while it loads.
     */
    public WebPageInfo getTabInfo() {
        WebPageInfo info = new WebPageInfo();
        Tab tab = Controller.getInstance().getCurrentTab();
        if (tab != null) {
            info.setUrl(tab.getUrl());
            WebView webView = tab.getWebView();
            if (webView instanceof CmWebView) {
                PageState state = ((CmWebView) webView).getCurrentState();
                info.setTitle(state.getTitle());
                info.setIcon(state.getFavicon());
            } else {
                info.setTitle(tab.getTitle());
            }
        }
        return info;
    }
}

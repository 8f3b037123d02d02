package com.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.core.controller.ITabController;
import com.core.controller.ui.IBrowserTopView;
import com.core.model.ETabType;

/**
 * A browser tab. Besides its page it knows where it came from (getFrom) and the tabs that back and
 * forward lead to when its own page history ends.
 */
public abstract class Tab {
    protected ITabController mTabController;
    protected Context mContext;
    protected boolean mIsHideTopBarTab;
    private boolean mIsActive;
    private boolean mIsChildTab;
    private boolean mLoadComplete;
    private Tab mBackTab;
    private Tab mForwardTab;
    private TabWebFromType mFrom;

    public Tab(ITabController tabController) {
        mTabController = tabController;
        mContext = tabController.getContext();
    }

    /**
     * A View, or another object (a news fragment) that is not put into the tab container.
     */
    public abstract Object getView();

    public abstract WebView getWebView();

    public abstract IBrowserTopView getBrowserTopView();

    public abstract boolean canGoBack();

    public abstract boolean canGoForward();

    public abstract boolean goBack();

    public abstract boolean goForward();

    public abstract void loadUrl(String url);

    public abstract String getTitle();

    public abstract String getUrl();

    public abstract Bitmap getIcon();

    public abstract Bitmap getSnapshot();

    public abstract ETabType getTabType();

    public abstract void reLoad();

    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    protected abstract void setIsHideTopBarTab(boolean isHideTopBarTab);

    public boolean restoreState() {
        return false;
    }

    public void stopLoading() {
    }

    public void turnPageUp() {
    }

    public void turnPageDown() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void destory() {
    }

    public void onConfgurationChanged(Configuration newConfig) {
    }

    public void changeTheme() {
    }

    public boolean isHideTopBarTab() {
        return mIsHideTopBarTab;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActive(boolean active) {
        mIsActive = active;
    }

    public boolean isChildTab() {
        return mIsChildTab;
    }

    public void setIsChildTab(boolean isChildTab) {
        mIsChildTab = isChildTab;
    }

    public Tab getBackTab() {
        return mBackTab;
    }

    public void setBackTab(Tab backTab) {
        mBackTab = backTab;
    }

    public Tab getForwardTab() {
        return mForwardTab;
    }

    public void setForwardTab(Tab forwardTab) {
        mForwardTab = forwardTab;
    }

    public TabWebFromType getFrom() {
        return mFrom;
    }

    public void setFrom(TabWebFromType from) {
        mFrom = from;
    }

    public boolean getLoadCompleteTag() {
        return mLoadComplete;
    }

    public void setLoadCompleteTag(boolean isLoadComplete) {
        mLoadComplete = isLoadComplete;
    }
}

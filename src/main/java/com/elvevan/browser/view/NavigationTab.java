/*
 * Presents the navigation page as a browser Tab with no WebView, URL or snapshot. View, back,
 * restore, page-switch and indicator work is handed to a NavigationTabHolder. The holder must be
 * set through setHolder before use, because every method that touches it except changeTheme
 * dereferences it without a check. Back navigation tries the holder first and then the tab
 * controller. Any URL the page's WebView wants to open is passed to the controller instead.
 */
package com.elvevan.browser.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.core.controller.ITabController;
import com.core.controller.ui.IBrowserTopView;
import com.core.model.ETabType;
import com.core.utils.Log;
import com.core.view.Tab;

public class NavigationTab extends Tab {

    public static final String TAG = "NavigationTab";
    private NavigationTabHolder holder;

    public NavigationTab(ITabController tabController) {
        super(tabController);
    }

    @Override
    public View getView() {
        return holder.getView();
    }

    @Override
    public boolean canGoBack() {
        // History checks always report false. goBack and goForward still act through the holder
        // and controller when they are called.
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public boolean goForward() {
        return mTabController.goForwardAndUpdateTab();
    }

    @Override
    public boolean goBack() {
        // The holder gets the first chance to handle back. Only when it returns false does the
        // controller go back and update the tab.
        boolean goBackTag = holder.goBack();
        if (!goBackTag) {
            goBackTag = mTabController.gobackAndUpdateTab();
        }
        return goBackTag;
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public boolean restoreState() {
        return holder.restoreState();
    }

    @Override
    public String getTitle() {
        // The title is always the app name from resources.
        return mTabController.getContext().getResources().getString(R.string.app_name);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Bitmap getIcon() {
        // A new bitmap is decoded from the drawable on each call.
        return BitmapFactory.decodeResource(mTabController.getContext().getResources(), R.drawable.multi_window_listview_item_icon);
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_NAVIGATION;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void reLoad() {

    }

    @Override
    public void onPause() {
        // Pauses the holder and any tab opened forward from this one. onResume resumes only the
        // holder.
        holder.onPause();
        Tab tab = getForwardTab();
        if (tab != null) {
            tab.onPause();
        }
    }

    @Override
    public void onResume() {
        holder.onResume();
    }

    @Override
    public void destory() {
        // Destroys the forward tab too and then unlinks it from this tab.
        holder.destroy();
        Tab tab = getForwardTab();
        if (tab != null) {
            tab.destory();
            setForwardTab(null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url = " + url);
        // Every URL goes to the tab controller, and returning true keeps the WebView from loading
        // it itself.
        mTabController.loadUrl(url);
        return true;
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    public void setHolder(NavigationTabHolder holder) {
        this.holder = holder;
    }

    public void switchPage() {
        holder.switchPage();
    }

    public boolean openNewsView() {
        return holder.openNewsView();
    }

    public boolean canSwitchPage() {
        return holder.canSwitchPage();
    }

    @Override
    protected void setIsHideTopBarTab(boolean isHideTopBarTab) {
        // The argument is ignored, so this tab always hides the top bar.
        mIsHideTopBarTab = true;
    }

    @Override
    public void changeTheme() {
        if (holder != null) {
            holder.changeTheme();
        }
    }

    @Override
    public IBrowserTopView getBrowserTopView() {
        // The top view comes from the shared UI held by Controller, not from this tab.
        return Controller.getInstance().getUi().getBrowserTopView();
    }

    public void hideIndicator() {
        holder.hideIndicator();
    }

    public void showIndicator() {
        holder.showIndicator();
    }
}

/*
 * Gives UI a do-nothing base: every method written here either does nothing, returns false or
 * returns null, so a subclass overrides only what its own layout supports. The constructor keeps
 * the activity as both an Activity and a Context. getView gets no body here, which leaves it to
 * concrete subclasses such as PhoneUi.
 */
package com.elvevan.browser.controller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.elvevan.browser.view.BrowserBottomView;
import com.elvevan.browser.view.BrowserCenterView;
import com.elvevan.browser.view.BrowserTopView;
import com.core.controller.ui.UI;
import com.core.view.CrashRecoveryTabInfo;

/**
 * Abstract, so only subclasses are created; any method below that a subclass leaves alone keeps
 * its neutral result.
 */
public abstract class BaseUi implements UI {
    /**
     * The same object as mContext, kept with its Activity type for the window, orientation and
     * options-menu calls PhoneUi makes.
     */
    protected Activity mActivity;
    /**
     * Used where only a Context is needed, such as inflating layouts and reading resources.
     */
    protected Context mContext;

    public BaseUi(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean onBackKey() {
        return false;
    }

    @Override
    public boolean onMenuKey() {
        return false;
    }

    @Override
    public ViewGroup getCenterLayout() {
        // Null rather than an empty view, so callers of these getters receive null from any
        // subclass that does not override them.
        return null;
    }

    @Override
    public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public boolean isCustomViewShowing() {
        // The state queries report false, in line with the show methods here that never change any
        // state.
        return false;
    }

    @Override
    public boolean isShowBottomBar() {
        return false;
    }

    @Override
    public void showTopBar() {
    }

    @Override
    public void hideTopBar() {
    }

    @Override
    public void showBottomBar() {
    }

    @Override
    public void hideBottomBar() {
    }

    @Override
    public void showCrachRecoveryView(CrashRecoveryTabInfo tabInfo) {
    }

    @Override
    public void hideCrachRecoveryView() {
    }

    @Override
    public boolean isCrachRecoveryViewShow() {
        return false;
    }

    @Override
    public void setFullScreenTouchViewVisibility(int visibility) {
    }

    @Override
    public void openFullScreenMode() {
    }

    @Override
    public void closeFullScreenMode() {
    }

    @Override
    public void setProgress(int value) {
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgressBar() {
    }

    @Override
    public void updateFullScreenViewVisibility() {
    }

    @Override
    public void setFullscreen(boolean enabled) {
    }

    @Override
    public void changeTheme() {
    }

    @Override
    public BrowserTopView getBrowserTopView() {
        return null;
    }

    @Override
    public BrowserBottomView getBrowserBottomView() {
        return null;
    }

    @Override
    public View getFullScreenTouchView() {
        return null;
    }

    @Override
    public void hideBottomLayout() {
    }

    @Override
    public void showBottomLayout() {
    }

    @Override
    public BrowserCenterView getBrowserCenterView() {
        return null;
    }

}

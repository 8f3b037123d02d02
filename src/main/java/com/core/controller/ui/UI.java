/*
 * Defines the browser screen's layout. It covers the lifecycle and the back and menu keys, and
 * shows or hides the top bar, bottom bar and bottom layout. It manages the centre area, a
 * full-screen custom view, the crash-recovery view and full-screen mode with its touch view. It
 * also drives the progress bar and theme changes.
 */
package com.core.controller.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.core.view.CrashRecoveryTabInfo;
import com.elvevan.browser.view.BrowserBottomView;

/**
 * The browser screen's layout: bars, tab area, full-screen and custom views.
 */
public interface UI {

    View getView();

    void onPause();

    void onResume();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Both key methods return a boolean, which tells whether the UI consumed the key.
     */
    boolean onBackKey();

    boolean onMenuKey();

    ViewGroup getCenterLayout();

    /**
     * Takes the same arguments as ActivityController.showCustomView.
     */
    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    boolean isCustomViewShowing();

    boolean isShowBottomBar();

    void showTopBar();

    void hideTopBar();

    void showBottomBar();

    void hideBottomBar();

    void showBottomLayout();

    void hideBottomLayout();

    void showCrachRecoveryView(CrashRecoveryTabInfo tabInfo);

    void hideCrachRecoveryView();

    boolean isCrachRecoveryViewShow();

    /**
     * visibility is a View visibility constant such as View.GONE.
     */
    void setFullScreenTouchViewVisibility(int visibility);

    void openFullScreenMode();

    void closeFullScreenMode();

    void setFullscreen(boolean enabled);

    void updateFullScreenViewVisibility();

    View getFullScreenTouchView();

    /**
     * value is the loading progress passed to the progress bar.
     */
    void setProgress(int value);

    void showProgressBar();

    void hideProgressBar();

    void changeTheme();

    IBrowserTopView getBrowserTopView();

    BrowserBottomView getBrowserBottomView();

    View getBrowserCenterView();
}

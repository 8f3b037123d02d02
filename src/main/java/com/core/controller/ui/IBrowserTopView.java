/*
 * Defines the address bar at the top of the browser. It exposes its view and progress bar, and
 * reacts to the operation status and the page info. It follows the lifecycle and configuration
 * changes, shows the security lock and restyles itself for the theme.
 */
package com.core.controller.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ProgressBar;

import com.core.model.EOperationStatus;
import com.core.view.SecurityState;
import com.core.view.WebPageInfo;

/**
 * The address bar at the top of the browser.
 */
public interface IBrowserTopView {

    View getView();

    /**
     * Returns an IBrowserTopView, so callers can reach the bar through this same type.
     */
    IBrowserTopView getBrowserTopView();

    ProgressBar getProgressBar();

    void onInputTextIsSearchChange(boolean isSearch);

    void onOperationStatusChange(EOperationStatus status, WebPageInfo webPageInfo);

    void onResume();

    void restoreTopBarState();

    void onDestory();

    void onConfgurationChanged(Configuration newConfig);

    /**
     * SecurityState selects the lock icon.
     */
    void updateLockIconImage(SecurityState securityState);

    void setBottomBarVisible(boolean show);

    void changeTheme();

    void setVisibility(int visibility);
}

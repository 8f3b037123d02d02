package com.core.controller;

import android.graphics.Bitmap;

import com.core.model.data.HistoryBean;
import com.core.view.SecurityState;
import com.core.view.Tab;

/**
 * The browser web view as the core's clients, JS helpers and progress helper see it.
 */
public interface IWebView {

    void loadUrl(String url);

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    Tab getHostTab();

    boolean isActive();

    boolean isIncognitoMode();

    boolean isLoadFailed();

    void showLoadErrorView(int errorCode);

    void hideLoadErrorView();

    HistoryBean initHistory();

    HistoryBean getHistory();

    void saveHistory();

    void onLoad();

    void onLoadComplete();

    void forceonPageFinished();

    void setSecurityState(SecurityState state);
}

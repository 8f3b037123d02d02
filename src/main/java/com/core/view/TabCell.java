/*
 * Contract for a page cell shown under a toolbar tab. It exposes its root view and web view,
 * reports load failure and restores saved state. It also receives lifecycle, configuration,
 * low-memory and night-mode theme callbacks from its host.
 */
package com.core.view;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import com.core.controller.INightModeView;

/**
 * toolBar关联的tab子页面
 */
public interface TabCell extends INightModeView{
    @Override
    void changeTheme();

    /**
     * 获得tab子页面view
     */
     View getView();
    /**
     * 获得tab子页面webview
     */
     WebView getWebView();

    /**
     * 是否加载错误
     */
    boolean isLoadFailed();

    /**
     * 当配置改变的时候调用
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 销毁的时候调用
     */
    void onDestroy();

    /**
     * 系统内存不足的时候调用
     */
    void onLowMemory();

    /**
     * 不可见的时候调用
     */
    void onPause();

    /**
     * 可见的时候调用
     */
    void onResume();

    /**
     * 恢复页面状态
     */
    boolean restoreState();
}

/*
 * A TabCell whose callbacks all do nothing. Its getters report no view and no WebView, no load
 * failure, and no restored state, so a back press is never consumed here.
 */
package com.elvevan.browser.view;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import com.core.view.TabCell;

public class NewsTabCell implements TabCell {

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public boolean isLoadFailed() {
        return false;
    }

    @Override
    public boolean restoreState() {
        return false;
    }

    @Override
    public void changeTheme() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
    }
}

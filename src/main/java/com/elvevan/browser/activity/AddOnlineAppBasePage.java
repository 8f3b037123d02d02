/*
 * Abstract base for the pages of the add-online-app screen. Subclasses supply their root view,
 * empty-state check, data refresh and text refresh, and share the inflater and a plainly stored
 * title.
 */
package com.elvevan.browser.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AddOnlineAppBasePage {
    protected LayoutInflater mInflater;
    protected String mTitle;

    public AddOnlineAppBasePage(Context context) {
        // The inflater is set before any subclass constructor body runs, so their initView methods
        // can inflate layouts right after calling super.
        mInflater = LayoutInflater.from(context);
    }

    public abstract View getView();
    public abstract void  setEmptyViewIfNoItem();

    public abstract void refreshData();

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
    public abstract void refreshText(Configuration newConfig);
}

/*
 * Base for one page of a multi-select list. Subclasses supply the view, the action mode, the
 * selection state, deletion and data refresh. This class keeps an inflater built from the
 * activity, a handler passed in from outside, and a title. emptyItems and edit do nothing unless a
 * subclass overrides them.
 */
package com.core.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * A page of the favorites screen (bookmarks or history) with its multi-select operations.
 */
public abstract class BasePage {

    protected LayoutInflater mInflater;
    /**
     * Null until setHandler is called; subclasses must allow for that.
     */
    protected Handler mHandler;
    /**
     * Null until setTitle is called.
     */
    private String mTitle;

    public BasePage(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * A no-op by default, so pages without that operation need not override it.
     */
    public void emptyItems() {
    }

    public void edit(Select select) {
    }

    public abstract View getView();

    public abstract BaseActionMode createActionMode();

    public abstract void refreshText(Configuration newConfig);

    public abstract void deleteItems(boolean isSelectFolder);

    public abstract void setEmptyViewIfNoItem();

    public abstract void setCheckBoxVisibility(boolean isVisibility);

    public abstract void setSelectAll(boolean isChecked);

    public abstract boolean hasItem();

    public abstract void refreshData();

    public abstract boolean isSelection();

    public abstract int getSelectedCount();

    public abstract List<Select> getSelectedItems();

    public abstract void intoMultiselectMode();
}

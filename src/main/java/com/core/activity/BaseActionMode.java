/*
 * Drives the contextual action bar of a multi-select list through the platform ActionMode
 * callback. onCreateActionMode inflates the menu resource a subclass names and keeps the menu, and
 * onPrepareActionMode lets the subclass set item states. Item clicks and the end of the mode go to
 * an optional ModeCallbackListener. setSelectedCount only stores the count; this class does not
 * read it.
 */
package com.core.activity;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action mode of a multi-select list: inflates the page's menu and hands clicks and the end of the
 * mode to the ModeCallbackListener.
 */
public abstract class BaseActionMode implements ActionMode.Callback {

    protected Activity mActivity;
    protected int mSelectedCount;
    /**
     * Null until onCreateActionMode runs, and then refers to the menu of the current mode.
     */
    protected Menu mMenu;
    private ModeCallbackListener mListener;

    public BaseActionMode(Activity activity) {
        mActivity = activity;
    }

    public abstract int getMenuFromXmlRes();

    public abstract void setMenuItemState(Menu menu);

    public abstract void updateMenuItemText();

    public void setModeCallbackListener(ModeCallbackListener listener) {
        mListener = listener;
    }

    public void setSelectedCount(int count) {
        mSelectedCount = count;
    }

    /**
     * The menu resource must be inflated before setMenuItemState sees the menu in
     * onPrepareActionMode.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(getMenuFromXmlRes(), menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        setMenuItemState(menu);
        return true;
    }

    /**
     * Returns true even when no listener is set, so each click counts as handled.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (mListener != null) {
            mListener.onMenuItemClick(item);
        }
        return true;
    }

    /**
     * Without a listener, ending the mode changes nothing here.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (mListener != null) {
            mListener.onDestroyActionMode();
        }
    }
}

/*
 * Abstract base for multi-select menu modes, holding the activity, click listener, selected count
 * and folder flag that subclasses read when building their menu in onCreateMenuMode.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.view.View;

/**
 * 多选菜单模式的基类
 */
public abstract class CmBaseMenuMode {

    protected Activity mActivity;

    protected View mView;

    // 选中条目数量，默认为0
    protected int mSelectedCount;

    protected boolean mIsSelectFolder;

    protected View.OnClickListener mOnClickListener;


    public CmBaseMenuMode(Activity activity, View.OnClickListener onClickListener) {
        super();
        this.mActivity = activity;
        this.mOnClickListener = onClickListener;
    }

    protected void setSelectedCount(int count) {
        this.mSelectedCount = count;
    }

    protected void setFolderSelect(boolean isSelectFolder) {
        this.mIsSelectFolder = isSelectFolder;
    }

    /**
     * Subclasses build their menu from the given view, using the stored listener and state.
     */
    public abstract void onCreateMenuMode(View view);

}

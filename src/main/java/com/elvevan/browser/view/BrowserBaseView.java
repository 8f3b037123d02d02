package com.elvevan.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.widget.MenuParentLayout;

/**
 * Base of the browser's bars: inflates the bar and follows the menus shown in the menu container.
 */
public abstract class BrowserBaseView {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected RelativeLayout mView;
    protected MenuParentLayout mMenuContainer;
    protected MenuParentLayout.OnMenuChangeListener mOnMenuChangeListener = new MenuParentLayout.OnMenuChangeListener() {
        @Override
        public void onChange(int menuSign, boolean isShow) {
            onMenuChange(menuSign, isShow);
        }
    };

    public BrowserBaseView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        inflateLayout();
        initCommonView();
    }

    protected abstract void inflateLayout();

    protected void initCommonView() {
    }

    /**
     * Finds the menu container in the screen's layout.
     */
    protected void preMenuContainer(View container) {
        mMenuContainer = (MenuParentLayout) container.findViewById(R.id.menu_parent_layout);
    }

    /**
     * A menu of the container was shown or hidden.
     */
    protected void onMenuChange(int menuSign, boolean isShow) {
    }

    public void onConfgurationChanged(Configuration newConfig) {
    }

    public View getView() {
        return mView;
    }
}

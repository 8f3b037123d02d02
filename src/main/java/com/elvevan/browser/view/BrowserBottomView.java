/*
 * Builds the portrait bottom toolbar, adds it to the container's bottom layout, and turns its taps
 * into tab navigation or into opening and closing menus in the shared menu container. Back and
 * forward start disabled and dimmed until setGobackable or setForwardable enables them. The menu
 * and tabs buttons toggle: a tap closes their menu when it is the one showing and opens it
 * otherwise. onMenuChange mirrors the open menu on the matching button's selected state.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.widget.MenuParentLayout;
import com.core.controller.NightModeHolder;

/**
 * The portrait toolbar: back, forward, menu, tabs (with their count) and home.
 */
public class BrowserBottomView extends BrowserBaseView implements View.OnClickListener {
    /**
     * Alpha of back and forward while disabled; enabled buttons return to full opacity.
     */
    private static final float DISABLED_ALPHA = 0.3f;
    private View mBack;
    private View mForward;
    private View mMenu;
    private View mTabs;
    private TextView mTabsCount;
    private View mHome;

    public BrowserBottomView(Context context, View container) {
        super(context);
        mBack = mView.findViewById(R.id.toolbar_back);
        mForward = mView.findViewById(R.id.toolbar_forward);
        mMenu = mView.findViewById(R.id.toolbar_menu);
        mTabs = mView.findViewById(R.id.toolbar_tabs);
        mTabsCount = (TextView) mView.findViewById(R.id.toolbar_tabs_count);
        mHome = mView.findViewById(R.id.toolbar_home);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mTabs.setOnClickListener(this);
        mHome.setOnClickListener(this);
        setGobackable(false);
        setForwardable(false);
        // The bar starts shown: it sits in the bottom layout from the start.
        ((ViewGroup) container.findViewById(R.id.layout_bottom)).addView(mView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preMenuContainer(container);
        // Applies day or night colours once at creation; a later mode switch needs another
        // changeTheme call.
        changeTheme();
    }

    @Override
    protected void inflateLayout() {
        // Inflated with no parent; the constructor then adds it to the bottom layout, filling it
        // both ways.
        mView = (RelativeLayout) mInflater.inflate(R.layout.browser_bottom_view, null);
    }

    @Override
    protected void preMenuContainer(View container) {
        // The base set-up comes first, and only then is mMenuContainer given mOnMenuChangeListener
        // for bottom-menu changes.
        super.preMenuContainer(container);
        mMenuContainer.setOnBottomMenuChangeListener(mOnMenuChangeListener);
    }

    @Override
    protected void onMenuChange(int menuSign, boolean isShow) {
        // Only the main menu and the tab switcher have a button here; any other sign leaves both
        // buttons unchanged.
        if (menuSign == MenuParentLayout.SIGN_MAIN_MENU) {
            mMenu.setSelected(isShow);
        } else if (menuSign == MenuParentLayout.SIGN_MULTI_TAB) {
            mTabs.setSelected(isShow);
        }
    }

    public void setGobackable(boolean enable) {
        setButtonEnabled(mBack, enable);
    }

    public void setForwardable(boolean enable) {
        setButtonEnabled(mForward, enable);
    }

    /**
     * Shown as a plain decimal, e.g. 12 becomes "12", with no cap on the value.
     */
    public void setPortraitTabsCount(int count) {
        mTabsCount.setText(String.valueOf(count));
    }

    private void setButtonEnabled(View button, boolean enable) {
        button.setEnabled(enable);
        // The disabled state keeps taps from reaching onClick; the alpha only shows that state.
        button.setAlpha(enable ? 1f : DISABLED_ALPHA);
    }

    private TabController getTabController() {
        // Looked up on every tap instead of kept in a field.
        return TabController.getInstance(Controller.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                getTabController().goBack();
                break;
            case R.id.toolbar_forward:
                getTabController().goForward();
                break;
            case R.id.toolbar_menu:
                // If the main menu is showing, this tap closes it; otherwise a fresh MainMenuView
                // is built and shown.
                if (!dismissMenu(MenuParentLayout.SIGN_MAIN_MENU)) {
                    showMenu(new MainMenuView(mContext).getView(), MenuParentLayout.SIGN_MAIN_MENU);
                }
                break;
            case R.id.toolbar_tabs:
                if (!dismissMenu(MenuParentLayout.SIGN_MULTI_TAB)) {
                    // Same toggle for the tab switcher, whose view comes from the tab controller.
                    showMenu(getTabController().getMultiTabView(), MenuParentLayout.SIGN_MULTI_TAB);
                }
                break;
            case R.id.toolbar_home:
                getTabController().goHome();
                break;
        }
    }

    /**
     * Closes the menu when it is the one shown; a second tap on its button closes it.
     */
    private boolean dismissMenu(int sign) {
        if (mMenuContainer.isCurShow(sign)) {
            mMenuContainer.dismissOnAin();
            return true;
        }
        return false;
    }

    private void showMenu(View menuView, int sign) {
        // The holder carries the sign that dismissMenu later passes to isCurShow.
        MenuParentLayout.ContentViewHolder holder = new MenuParentLayout.ContentViewHolder(menuView);
        holder.setSign(sign);
        mMenuContainer.show(holder);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void changeTheme() {
        boolean night = NightModeHolder.getInstance().isNightModeOn();
        // Read from the night-mode setting on each call; the background and the tab-count text
        // switch together.
        mView.setBackgroundColor(mContext.getResources().getColor(night ? R.color.navigation_page_bg_dark : R.color.white));
        mTabsCount.setTextColor(mContext.getResources().getColor(night ? R.color.secondry_text_color_dark : R.color.content_textcolor));
    }
}

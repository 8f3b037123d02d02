/*
 * A WebTab that reports itself as a navigation tab and never navigates within its own page
 * history. canGoBack and canGoForward always return false, so back and forward always go to the
 * TabController. WebTab treats navigation-type tabs specially when deciding URL overrides and when
 * destroying a back tab.
 */
package com.elvevan.browser.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.elvevan.browser.controller.TabController;
import com.core.model.CreateTabParameter;
import com.core.model.ETabType;
import com.core.view.TabCell;

public class WebTabCell extends WebTab implements TabCell {
    public WebTabCell(TabController tabController, CreateTabParameter parameter) {
        super(tabController, parameter);

    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    /**
     * Skips the web view history entirely and returns the controller's result.
     */
    @Override
    public boolean goBack() {
        return mTabController.gobackAndUpdateTab();
    }

    @Override
    public boolean goForward() {
        return mTabController.goForwardAndUpdateTab();
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_NAVIGATION;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }


    @Override
    public void onDestroy() {
        // Do nothing
    }

    /**
     * Widens the inherited protected check to public. The answer still comes from the web view, or
     * is false when it is absent.
     */
    @Override
    public boolean isLoadFailed()
    {
                return super.isLoadFailed();
    }

    @Override
	public void onConfigurationChanged(Configuration configuration) {
        // do nothing
    }

    @Override
    public void changeTheme() {
    }
}

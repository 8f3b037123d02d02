/*
 * Wraps the navigation pager container as a TabCell that has no WebView behind it. The constructor
 * builds the container and its content view at once. The page then forwards hot-site, home-site,
 * news, theme, image, popup, screen, pager and location calls to the container. onDestroy destroys
 * the container and sets it to null, after which the forwards that check for null do nothing.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.widget.MainViewPager;
import com.core.model.data.HotSiteBean;
import com.core.model.data.WebSiteBean;
import com.core.view.TabCell;

import java.util.List;

public class NavigationPage implements TabCell{

    private NavPagerContainer mNavPagerContainer;
    private View mContentView;
    private Context mContext;
    private final String TAG = NavigationPage.class.getSimpleName();

    public NavigationPage(Context context){
        mContext = context;
        init();
    }

    protected void init() {
        mNavPagerContainer = new NavPagerContainer();
        // The activity from Controller must be a FragmentActivity, or this cast throws
        // ClassCastException. It is passed separately because mContext may be the application
        // context, which is what NavigationPageManager supplies.
        mContentView = mNavPagerContainer.createView(mContext,(FragmentActivity)Controller.getInstance().getActivity());
    }

    public void updateHotSite(List<HotSiteBean> hotsites) {
        // There is no null check here, so this must not be called after onDestroy. The same holds
        // for the next four forwards.
        mNavPagerContainer.getHotsiteLayout().updataData(hotsites);

    }

    public void updateHomeSite(List<WebSiteBean> webSites) {
        mNavPagerContainer.getHotsiteLayout().updateHomeSite(webSites);
    }

    public void needRefreshHotSite() {
        mNavPagerContainer.getHotsiteLayout().needRefreshHotSite();
    }


    public void resetNewsListview() {
        mNavPagerContainer.resetNewsListview();
    }

    public void recoverNewsSelection() {
        mNavPagerContainer.recoverNewsSelection();
    }

    /**
     * The resume, pause, low-memory and configuration callbacks are empty. Of the lifecycle calls,
     * only destroy reaches the container.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mNavPagerContainer.onDestroy();
        // getView still returns the old content view after this.
        mNavPagerContainer = null;

    }

    @Override
    public boolean isLoadFailed() {
        // No WebView backs this page, so load failure and state restore never apply, and
        // getWebView returns null.
        return false;
    }

    @Override
    public View getView() {
        return mContentView;
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public boolean restoreState() {
        return false;
    }
    @Override
     public void onLowMemory() {

     }
     @Override
     public void onConfigurationChanged(Configuration newConfig) {

     }

	@Override
	public void changeTheme() {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.changeTheme();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setNotShowImages(boolean flag) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.setNotShowImages(flag);
		}
	}

	public boolean closePopWindow() {
		// Returns false once the page is destroyed; otherwise it returns whatever the container
		// reports.
		return mNavPagerContainer != null ? mNavPagerContainer.closePopWindow()
				: false;
	}

	public void setKeepScreenOn(boolean flag) {
		if (mNavPagerContainer != null)
			mNavPagerContainer.setKeepScreenOn(flag);
	}


    public void bindMainViewPager(MainViewPager mainViewPager) {
        if (mNavPagerContainer != null) {
            mNavPagerContainer.bindMainViewPager(mainViewPager);
        }
    }

    public void setLocation(BDLocation location, String longAndLat, String locationProvinceAndCity,
                            String weatherTodayString){
        if (mNavPagerContainer != null) {
            mNavPagerContainer.setLocation(location, longAndLat,locationProvinceAndCity,weatherTodayString);
        }
    }

}

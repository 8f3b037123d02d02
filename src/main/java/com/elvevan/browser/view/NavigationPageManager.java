/*
 * Keeps a single NavigationPage behind a lazily created static manager and forwards page updates
 * to it. The first getInstance call builds the page from the application context of its argument,
 * and later calls ignore their argument. onDestory tears the page down and clears the static, so
 * the next getInstance builds a fresh manager and page.
 */
package com.elvevan.browser.view;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.elvevan.browser.widget.MainViewPager;
import com.core.model.data.HotSiteBean;
import com.core.model.data.WebSiteBean;

import java.util.List;

public class NavigationPageManager {


    private static NavigationPageManager sNavigationPageMgr;

    private NavigationPage mNavigationPage;

    public static NavigationPageManager getInstance(Context context) {

        // A null context only fails on the first call. Once the instance exists, the argument is
        // not looked at.
        if (sNavigationPageMgr == null) {
            sNavigationPageMgr = new NavigationPageManager(context);
        }

        return sNavigationPageMgr;
    }

    private NavigationPageManager(Context context) {

        if(context!= null){
            // Only the application context reaches the page. The page view itself gets the
            // activity from Controller.
            Context mContext = context.getApplicationContext();
            mNavigationPage = new NavigationPage(mContext);
        }else{
            throw new IllegalArgumentException("The parameter of NavigationPageManager construct cannot be null!");
        }

    }

    public void updateHotSite(List<HotSiteBean> hotsites) {
        // None of the forwards null-check the page. Calling one on a manager after onDestory
        // throws NullPointerException.
        mNavigationPage.updateHotSite(hotsites);

    }

    public void updateHomeSite(List<WebSiteBean> webSites) {
        mNavigationPage.updateHomeSite(webSites);
    }

    public void needRefreshHotSite() {
        mNavigationPage.needRefreshHotSite();
    }


    public void resetNewsListview(){
        mNavigationPage.resetNewsListview();
    }

    public NavigationPage getNavigationPage(){
        return mNavigationPage;
    }

    public void onDestory(){
        mNavigationPage.onDestroy();
        mNavigationPage = null;
        // Clearing the static lets getInstance create a new manager next time.
        sNavigationPageMgr = null;
    }

    public void bindMainViewPager(MainViewPager mainViewPager) {
        mNavigationPage.bindMainViewPager(mainViewPager);
    }

    public void setLocation(BDLocation location, String longAndLat, String locationProvinceAndCity,
                            String weatherTodayString){
        mNavigationPage.setLocation(location, longAndLat,locationProvinceAndCity,weatherTodayString);
    }
}

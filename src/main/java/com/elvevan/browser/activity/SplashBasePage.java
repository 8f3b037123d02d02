/*
 * Holds the views and callback shared by the splash pages. The constructor looks up the guide, ad
 * and logo layouts from the activity, and startBrowserActivity forwards to the callback.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.view.SplashCallBack;
import com.elvevan.browser.view.adapter.CmSplashViewPagerAdapter;

import java.util.ArrayList;

public class SplashBasePage {
    protected Activity mActivity;
    private SplashCallBack mSplashCallBack;
    protected View mSplashLogoLayout;
    protected View mSplashGuideLayout;
    protected RelativeLayout mSplashADLayout;
    //闪屏页跳转Uri
    public Uri mSplashUri = null;
    public boolean isNeedStartUpdateService; //是否要启动更新服务
    protected ViewPager mSplashGuideViewPager;
    protected CmSplashViewPagerAdapter mSplashGuideAdapter;
    protected ArrayList<View> mSplashGuideView;

    /**
     * The activity's content view must already contain these ids; without the guide layout, the
     * ViewPager lookup below throws.
     */
    public SplashBasePage(Activity activity, SplashCallBack splashCallBack) {
        mActivity = activity;
        mSplashCallBack = splashCallBack;

        mSplashGuideLayout = mActivity.findViewById(R.id.splash_guide_layout);
        mSplashADLayout = (RelativeLayout) mActivity.findViewById(R.id.splash_ad_layout);
        mSplashLogoLayout = mActivity.findViewById(R.id.splash_logo_layout);

        mSplashGuideViewPager = (ViewPager) mSplashGuideLayout.findViewById(R.id.splash_viewpager);
    }

    /**
     * Empty here; subclasses build their page in it and call it from their own constructors once
     * this constructor has run.
     */
    public void createPage() {}

    public void startBrowserActivity() {
        // With no callback, leaving the splash does nothing.
        if (mSplashCallBack != null)
            mSplashCallBack.startBrowserActivity();
    }
}

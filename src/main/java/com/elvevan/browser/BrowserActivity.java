package com.elvevan.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.elvevan.browser.activity.CmActivity;
import com.elvevan.browser.controller.CmAdSplashUtil;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.IntentHandler;
import com.elvevan.browser.fragments.ADFragment;
import com.elvevan.browser.fragments.BaseFragment;
import com.elvevan.browser.fragments.BrowserFragment;
import com.elvevan.browser.fragments.GuideFragment;
import com.elvevan.browser.utils.StatusBarUtil;
import com.core.controller.NightModeHolder;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.ly.adpoymer.config.AdConfig;
import com.ly.adpoymer.manager.BannerManager;
import com.ly.adpoymer.manager.InsertManager;
import com.ly.adpoymer.manager.NativeManager;
import com.ly.adpoymer.manager.SpreadManager;
import com.ly.adpoymer.manager.VideoManager;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

/**
 * Hosts the guide fragment (on a first start) or the ad fragment first and the browser fragment
 * later, all in content_root. Key and menu events are routed by FRAGMENTTAG.
 */
public class BrowserActivity extends CmActivity {
    
    private static final String LOGTAG = "LYBrowserActivity";

    public static final int REQUESTCODE_SCAN = 201;

    public static final int FILE_SELECTED = 202;

    public static final int DOWNLOAD_TRACE_SELECT = 203;
    public static final int FILE_SELECTED_ANDROIDL = 205;

    public static final int ADFRAGMENT = 0;        // AdFragment

    public static final int GUIDEFRAGMENT = 1;     // GuideFragment

    public static final int BROWSERFRAGMENT = 2;   // BrowserFragment

    /**
     * This is static, so every instance routes input by this one value. It starts at ADFRAGMENT.
     */
    public static int FRAGMENTTAG = ADFRAGMENT;  // Default


    private BaseFragment baseFragment;

    private BrowserFragment mBrowserFragment;

    private boolean isFromNewIntent = false;

    private boolean adShownOnRestart = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        com.core.utils.Log.d(LOGTAG, "onCreate");

        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        initLYAD();
        // Created here but not attached, so bindBrowserFragment takes its else branch and adds it
        // beside the ad fragment.
        mBrowserFragment = new BrowserFragment();

        // The commit runs asynchronously, after setContentView below has created content_root.
        initFragment();


        initUmengPushSwitch();


        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        // Make sticky headers layout go behind status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.browser_root_layout);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.search_bg));
    }


    private IUmengCallback iUmengCallback = new IUmengCallback() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(String s, String s1) {

        }
    };

    private void initUmengPushSwitch() {
        boolean pushSwitch = PreferanceUtil.getMessageSwitch();
        if (pushSwitch) {
            PushAgent.getInstance(this).enable(iUmengCallback);
        } else {
            PushAgent.getInstance(this).disable(iUmengCallback);
        }
    }

    private void initLYAD() {
        AdConfig adConfig = new AdConfig(this).setConfigMode("config_everytime");
        SpreadManager.getInstance(this).init(adConfig);
        InsertManager.getInstance(this).init(adConfig);
        BannerManager.getInstance(this).init(adConfig);
        NativeManager.getInstance(this).init(adConfig);
        VideoManager.getInstance(this).init(adConfig);
    }


    /**
     * With no state saved, a recreated activity restores no fragments and onCreate adds a fresh
     * guide or ad fragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super
    }


    /**
     * 绑定Fragment
     */
    protected void bindFragment(BaseFragment fragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.content_root, fragment);
        // Allowing state loss avoids the IllegalStateException a plain commit throws once state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void initFragment() {
        baseFragment = CmAdSplashUtil.getInstance().isFirstStartNotSaveVersion() ? new GuideFragment() : new ADFragment();
        bindFragment(baseFragment);
    }

    public void bindBrowserFragment(Intent intent) {
        if (mBrowserFragment == null) {
            mBrowserFragment = new BrowserFragment();
            bindFragment(mBrowserFragment);
        } else {
            // Shows the browser, removes the ad fragment for good, then hands the browser the
            // intent to load.
            bindFragment(true, mBrowserFragment, baseFragment);
            mBrowserFragment.loadAdUrl(intent);
        }
    }

    /**
     * 绑定Fragment
     *
     * @param isRemove 是否要移除
     */
    public void bindFragment(boolean isRemove, BaseFragment showFragment, BaseFragment hideFragment) {
        // Adds showFragment if needed, then either removes or only hides hideFragment in the same
        // transaction.
        FragmentTransaction transaction = getFragmentTransaction();

        if (!showFragment.isAdded()) {
            // The hash code in the tag keeps tags distinct between fragment instances.
            transaction.add(R.id.content_root, showFragment, "showFragment:" + showFragment.hashCode());
        }

        if (isRemove) {
            transaction.show(showFragment).remove(hideFragment).commitAllowingStateLoss();
        } else {
            transaction.show(showFragment).hide(hideFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 获取SupportFragment事务管理
     */
    private FragmentTransaction getFragmentTransaction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        return transaction;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide or ad is showing, every key, back included, is consumed here.
        if (inGuideFragment()) return true;
        if (inAdFragment()) return true;
        if (inBrowserFragment()) return Controller.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (inGuideFragment()) return true;
        if (inAdFragment()) return true;
        if (inBrowserFragment()) return Controller.getInstance().onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (inGuideFragment()) return true;
        if (inAdFragment()) return true;
        if (inBrowserFragment()) return Controller.getInstance().onMenuOpened(featureId, menu);
        return super.onMenuOpened(featureId, menu);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(LOGTAG, "onNewIntent ");
        // Marks that an intent arrived; onResume clears the mark, and the ad that onRestart
        // already bound is not bound twice.
        isFromNewIntent = true;
        setDataUri(intent);
        createBrowserFragment();
        if (!PreferanceUtil.isExited()) {

            // Only an attached fragment is handed the intent. An unattached one receives nothing.
            if (mBrowserFragment.isAdded()) {
                mBrowserFragment.onNewIntent(intent);
            }
        } else {
            if (!adShownOnRestart) {
                showAD();
            }
            if (mBrowserFragment.isAdded()) {
                mBrowserFragment.onNewIntent(intent);
            }
        }
    }

    private void setDataUri(Intent intent) {
        Uri uri = IntentHandler.getUriFromIntent(intent);
        // getIntent() still returns the launch intent after onNewIntent, so the new URI is copied
        // onto it.
        if (uri != null) getIntent().setData(uri);
    }

    private void createBrowserFragment() {
        if (mBrowserFragment == null) {
            mBrowserFragment = new BrowserFragment();
        }
    }

    private void showAD() {
        Log.d(LOGTAG, "showAD");
        if (PreferanceUtil.GDTSwitchOpen()) {
            baseFragment = new ADFragment();
            // Hidden, not removed, so the browser keeps its state beneath the ad.
            bindFragment(false, baseFragment, mBrowserFragment);
        }
    }


    private boolean inGuideFragment() {
        return FRAGMENTTAG == GUIDEFRAGMENT;
    }

    private boolean inAdFragment() {
        return FRAGMENTTAG == ADFRAGMENT;
    }

    private boolean inBrowserFragment() {
        return FRAGMENTTAG == BROWSERFRAGMENT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBrowserFragment != null) {
            mBrowserFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(LOGTAG, "onRestart");

        if (isFromNewIntent) {
            isFromNewIntent = false;
        } else {


            // Returning from the background with the exited flag set shows the ad again.
            if (PreferanceUtil.isExited()) {
                createBrowserFragment();
                showAD();
                adShownOnRestart = true;
            }


        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        Log.d(LOGTAG, "onResume");
        isFromNewIntent = false;
        adShownOnRestart = false;

    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.d(LOGTAG, "onPause");

    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.d(LOGTAG, "onStop");
        // Clears the URI so getIntent() carries no link from an earlier launch after a restart.
        getIntent().setData(null);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.d(LOGTAG, "onDestory");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the controller first, whichever fragment is showing.
        Controller.getInstance().onToucherNewsEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}

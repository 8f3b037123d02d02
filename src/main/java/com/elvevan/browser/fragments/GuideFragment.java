/*
 * Shows the splash layout with a SplashGuidePage. When the page calls back or a new intent
 * arrives, it binds the browser fragment with an empty Intent. A synchronized method guarded by
 * mEnterTag lets only the first trigger bind, until onDestroy sets the flag again. After binding,
 * it calls isFirstStartAndSaveVersion on CmAdSplashUtil.
 */
package com.elvevan.browser.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.SplashGuidePage;
import com.elvevan.browser.controller.CmAdSplashUtil;
import com.elvevan.browser.view.SplashCallBack;
import com.core.utils.Log;

/**
 * 引导页
 */
public class GuideFragment extends BaseFragment {

    //处理从后台切换前台时重复进入首页
    private boolean mEnterTag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies the parent's layout parameters,
        // while leaving the adding of the view to the fragment manager.
        View view = inflater.inflate(R.layout.splash, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this stage as current. ADFragment uses 0 and BrowserFragment uses 2.
        BrowserActivity.FRAGMENTTAG = 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The page is not stored; its only link back is the callback.
        new SplashGuidePage(getActivity(), mSplashCallBack);
        super.onActivityCreated(savedInstanceState);
    }

    private synchronized void startBrowserActivity(){
        // If mBrowserActivity is null, the flag stays true, so a later trigger can still bind.
        if (mBrowserActivity != null && mEnterTag) {
            //标示已进入首页
            mEnterTag = false;
            // Passes a new Intent, so no launch data or Uri reaches the browser from here.
            mBrowserActivity.bindBrowserFragment(new Intent());
            CmAdSplashUtil.getInstance().isFirstStartAndSaveVersion();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("GuideTag", "ADFragment onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("GuideTag", "ADFragment onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("GuideTag", "ADFragment onDestroy ");
        mEnterTag = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startBrowserActivity();
    }

    private SplashCallBack mSplashCallBack = new SplashCallBack(){
        @Override
        public void startBrowserActivity() {
            GuideFragment.this.startBrowserActivity();
        }
    };
}

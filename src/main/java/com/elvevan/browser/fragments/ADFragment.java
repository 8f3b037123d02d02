/*
 * Shows the splash layout, builds a SplashADPage once the activity exists, and hands over to the
 * browser by calling bindBrowserFragment on mBrowserActivity. Two things can start the hand-over:
 * the page, through the SplashCallBack, or onNewIntent. Both reach one synchronized method guarded
 * by mEnterTag, so only the first one binds the browser until onDestroy sets the flag again. Any
 * scheme Uri that the page recorded is copied onto the intent passed to the browser.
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
import com.elvevan.browser.activity.SplashADPage;
import com.elvevan.browser.activity.SplashBasePage;
import com.elvevan.browser.view.SplashCallBack;
import com.core.utils.Log;

public class ADFragment extends BaseFragment {

    /**广告页面*/
    private SplashBasePage mSplashBasePage;
    /**处理从后台切换前台时重复进入首页*/
    private boolean mEnterTag = true;
    private String TAG = "ADFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "ADFragment onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the view is not attached here, and the container is ignored, so layout
        // parameters that depend on a parent are not resolved.
        View view = inflater.inflate(R.layout.splash, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "ADFragment onResume ");
        // Marks this stage as current. BrowserFragment sets 2 and GuideFragment sets 1 in their
        // own onResume.
        BrowserActivity.FRAGMENTTAG = 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The callback given here is the only way the page can reach startBrowserActivity. The
        // page is kept so that its mSplashUri can be read when the browser is bound.
        mSplashBasePage = new SplashADPage(getActivity(), mSplashCallBack);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "ADFragment onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, "ADFragment onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "ADFragment onDestroy ");
        // Sets the guard again, so the next trigger on this instance can bind the browser once
        // more.
        mEnterTag = true;
    }

    /**
     * Synchronized, so the check and the clear of mEnterTag act as one step for both callers. If
     * mBrowserActivity is null nothing happens and the flag stays true, so a later call can still
     * bind.
     */
    private synchronized void startBrowserActivity(){
        if (mEnterTag && mBrowserActivity != null) {
            mEnterTag = false;
            Intent intent;
            // Reuses the activity's launch intent so that its data and extras reach the browser.
            // When the fragment is detached, an empty Intent is used instead.
            if (getActivity() == null) {
                intent = new Intent();
            } else {
                intent = getActivity().getIntent();
            }
            //判断是否有Scheme跳转
            if (mSplashBasePage != null && mSplashBasePage.mSplashUri != null) {
                // The page's Uri replaces any data already on the launch intent.
                intent.setData(mSplashBasePage.mSplashUri);
            }
            mBrowserActivity.bindBrowserFragment(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startBrowserActivity();
    }

    private SplashCallBack mSplashCallBack = new SplashCallBack(){

        @Override
        public void startBrowserActivity() {
            ADFragment.this.startBrowserActivity();
        }
    };
}

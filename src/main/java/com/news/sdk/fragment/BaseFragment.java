package com.news.sdk.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.news.sdk.view.LoadingView;

/**
 * A news screen with a loading view and a no-network view, which also hears its activity's new
 * intents and keys.
 */
public class BaseFragment extends Fragment {

    protected LoadingView mLoadingView;
    protected View mNoNetView;

    public void showLoadingView() {
        setVisibility(mLoadingView, View.VISIBLE);
    }

    public void dismissLoadingView() {
        setVisibility(mLoadingView, View.GONE);
    }

    public void showNoNetView() {
        setVisibility(mNoNetView, View.VISIBLE);
    }

    public void dismissNoNetView() {
        setVisibility(mNoNetView, View.GONE);
    }

    private void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Base for fragments that need the BrowserActivity hosting them, plus an intent hook that
 * subclasses override.
 */
package com.elvevan.browser.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvevan.browser.BrowserActivity;

/**
 * Base of the fragments BrowserActivity hosts in content_root.
 */
public class BaseFragment extends Fragment {
    protected BrowserActivity mBrowserActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Under any other host, mBrowserActivity stays null.
        if (activity instanceof BrowserActivity) {
            mBrowserActivity = (BrowserActivity) activity;
        }
    }

    /**
     * Does nothing by default.
     */
    public void onNewIntent(Intent intent) {
    }
}

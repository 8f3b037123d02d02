package com.elvevan.browser.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides or shows the status and navigation bars of an activity's window.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public void init() {
        View decorView = mActivity.getWindow().getDecorView();
        if (mBarHide == BarHide.FLAG_HIDE_BAR) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}

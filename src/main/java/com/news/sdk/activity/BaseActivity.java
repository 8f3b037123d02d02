/*
 * Base news screen that watches every touch with a gesture detector. When a subclass sets
 * canSlipFinish, a long, mostly horizontal fling to the right counts as a back press.
 */
package com.news.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A news screen; when canSlipFinish is set, a fling to the right closes it.
 */
public class BaseActivity extends FragmentActivity {

    protected boolean canSlipFinish;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling passes when it moves right more than a quarter of the screen width and
                // moves less vertically than horizontally; on a 1080-pixel screen dx must exceed
                // 270.
                float dx = e1 == null ? 0 : e2.getX() - e1.getX();
                if (canSlipFinish && dx > getResources().getDisplayMetrics().widthPixels / 4
                        && Math.abs(e2.getY() - e1.getY()) < dx) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}

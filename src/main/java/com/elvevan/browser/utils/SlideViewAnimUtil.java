/*
 * Turns horizontal swipes that start at a screen edge into back or forward navigation of the
 * current tab, dragging a left or right image in from off-screen as feedback. initSlideView must
 * run first: it reads the screen width, parks both images just off-screen and scales the
 * thresholds by display density. handlerSlide is fed every touch event. DOWN records the start x.
 * MOVE sets a direction flag and positions the matching image. UP either animates the image across
 * and navigates, or animates it back, then clears the flags. canSlide reports those flags, onPause
 * resets the images, and onDestory drops the references.
 */
package com.elvevan.browser.utils;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;

/**
 * 实现竖屏左右滑动进行前进后退的功能操作
 */
public class SlideViewAnimUtil {
    public static final String PROPERTYNAME = "translationX";
    public static final int DURATION = 400;
    
    /**
     * The static thresholds are zero until remeasureDistance sets them in pixels from
     * initSlideView.
     */
    public static float MIN_X_SLIDE_DISTANCE;
    public static float MIN_Y_SLIDE_DISTANCE;
    public static float MIN_TOUCH_STATRT_DISTANCE;
    //放开手指刷新滑动进行前进后退的最小距离
    public static float DISTANCE;

    private static SlideViewAnimUtil mInstance;
    private ImageView mImageViewLeft;
    private ImageView mImageViewRight;
    private ObjectAnimator mAnim;

    /**
     * The x of the last ACTION_DOWN; every move and release is measured against it.
     */
    private float mXDown;
    /**
     * The last x given to the left image, used as the start of its release animation.
     */
    private float mXTempLeft;
    private float mXTempRight;
    /**
     * Screen width in pixels; the images rest at -mWidth and +mWidth when hidden.
     */
    private float mWidth;

    /**
     * Set by a qualifying move and cleared on UP, on CANCEL and by onPause.
     */
    private boolean mFlagCanGoBack;
    private boolean mFlagCanGoForward;

    private TabController mTabController;

    private SlideViewAnimUtil() {
    }

    public static SlideViewAnimUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SlideViewAnimUtil();
        }
        return mInstance;
    }

    /**
     * Requires Controller's activity to exist, and the inflated view must contain both slide image
     * ids.
     */
    public void initSlideView(View view) {
        WindowManager manager = Controller.getInstance().getActivity().getWindowManager();
        mWidth = manager.getDefaultDisplay().getWidth();
        mImageViewLeft = (ImageView)view.findViewById(R.id.slide_view_left);
        mImageViewRight = (ImageView)view.findViewById(R.id.slide_view_right);
        mImageViewLeft.setX(-mWidth);
        mImageViewRight.setX(mWidth);

        remeasureDistance();
    }

    private void remeasureDistance() {
        DisplayMetrics metric = new DisplayMetrics();
        Controller.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        // With density 2.0, the release distance is 300px, the move jitter limit 20px and the edge
        // zone 60px.
        DISTANCE = 150.0f * density;
        MIN_X_SLIDE_DISTANCE = 10.0f * density;
        MIN_Y_SLIDE_DISTANCE = 30.0f * density;
        MIN_TOUCH_STATRT_DISTANCE = 30.0f * density;
    }

    /**
     * 滑动处理事件
     * @param event 触摸事件
     */
    public void handlerSlide(MotionEvent event) {
        boolean isNavigationTab = Controller.getInstance().isNavigationTab();
        boolean isOnlineAppPage = Controller.getInstance().isOnlineAppPage();
        boolean isSteamOpened = Controller.getInstance().isSteamOpened();

        // 处于导航页且已打开时不处理滑动
        if(isSteamOpened && isNavigationTab) {
            return;
        }

        // Fetched lazily because initSlideView does not set it.
        if (mTabController == null) {
            mTabController = TabController.getInstance(Controller.getInstance());
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mXDown = event.getX();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                //防抖动处理，识别为点击事件
                if (Math.abs(mXDown - event.getX()) < MIN_X_SLIDE_DISTANCE) {
                    break;
                }

                //进行后退
                if (event.getX() > mXDown && mXDown <= MIN_TOUCH_STATRT_DISTANCE && mTabController.canGoBack()) {
                    mFlagCanGoBack = true;
                    mXTempLeft = event.getX() - mXDown - mWidth;
                    mImageViewLeft.setX(mXTempLeft);
                }
                //进行前进
                if (event.getX() < mXDown && mXDown >= mWidth - MIN_TOUCH_STATRT_DISTANCE && (!isNavigationTab || isOnlineAppPage) && mTabController.canGoForward()) {
                    mFlagCanGoForward = true;
                    mXTempRight = mWidth - (mXDown - event.getX());
                    mImageViewRight.setX(mXTempRight);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Measured from the DOWN x whichever flag is set; positive means the finger ended
                // to the right.
                float distance = event.getX() - mXDown;
                if (distance > DISTANCE) {
                    //进行后退操作
                    if (mFlagCanGoBack) {
                        // A long right swipe carries the left image across to +mWidth while goBack
                        // starts at the same time.
                        mAnim = ObjectAnimator.ofFloat(mImageViewLeft,
                                PROPERTYNAME, new float[] { mXTempLeft, mWidth });
                        mAnim.setDuration(DURATION);
                        mAnim.start();
                        mTabController.goBack();
                        //进行夜间模式控制
                        NewsListNightModeViewObserver.getInstance().notifyDataSetChanged();

                        CmStatistics.onEvent("gesture_back");
                    }
                } else if (distance <= DISTANCE && distance >= 0) {
                    if (mFlagCanGoBack) {
                        mAnim = ObjectAnimator.ofFloat(mImageViewLeft,
                                PROPERTYNAME, new float[] { mXTempLeft, -mWidth });
                        mAnim.setDuration(DURATION);
                        mAnim.start();
                    }
                    if (mFlagCanGoForward) {
                        mAnim = ObjectAnimator.ofFloat(mImageViewRight,
                                PROPERTYNAME, new float[] { mXTempRight, mWidth });
                        mAnim.setDuration(DURATION);
                        mAnim.start();
                    }
                } else if (distance >= -DISTANCE && distance < 0) {
                    if (mFlagCanGoForward) {
                        mAnim = ObjectAnimator.ofFloat(mImageViewRight,
                                PROPERTYNAME, new float[] { mXTempRight, mWidth });
                        mAnim.setDuration(DURATION);
                        mAnim.start();
                    }
                    if (mFlagCanGoBack) {
                        mAnim = ObjectAnimator.ofFloat(mImageViewLeft,
                                PROPERTYNAME, new float[] { mXTempLeft, -mWidth });
                        mAnim.setDuration(DURATION);
                        mAnim.start();
                    }
                } else if (distance < -DISTANCE) {
                    //进行前进操作
                    if (mFlagCanGoForward) {
                        // A long left swipe carries the right image off the left side to -mWidth
                        // while goForward starts.
                        mAnim = ObjectAnimator.ofFloat(mImageViewRight,
                                PROPERTYNAME, new float[] { mXTempRight, -mWidth });
                        mAnim.setDuration(DURATION);
                        mAnim.start();
                        mTabController.goForward();

                        CmStatistics.onEvent("gesture_forward");
                    }
                }
                // Cleared after every release so the next gesture starts with no direction chosen.
                mFlagCanGoBack = false;
                mFlagCanGoForward = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture snaps both images back without animation.
                onPause();
                break;
            }

            default:
        }
    }

    public boolean canSlide() {
        // True from the first qualifying move until the finger lifts, the gesture is cancelled or onPause runs.
        if (mFlagCanGoBack || mFlagCanGoForward) {
            return true;
        }
        return false;
    }

    public void onPause() {
        // Needs initSlideView to have run, since the image views are dereferenced here.
        mImageViewLeft.setX(-mWidth);
        mImageViewRight.setX(mWidth);
        mFlagCanGoBack = false;
        mFlagCanGoForward = false;
    }

    public void onDestory() {
        mImageViewLeft = null;
        mImageViewRight = null;
        mTabController = null;
        mAnim = null;
        // Clearing the singleton makes the next getInstance build a fresh object that needs
        // initSlideView again.
        mInstance = null;
    }
}

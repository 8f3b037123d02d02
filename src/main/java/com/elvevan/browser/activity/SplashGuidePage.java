/*
 * Runs a three-page first-run guide in a ViewPager with a row of indicator dots, and opens the
 * browser through the base callback. The pages and dots are built at once, but the adapter is
 * attached 1.5 s later. Attaching it also starts an auto-slide thread that advances one page every
 * 1.5 s through a Handler, until the last page is reached or the user touches the pager. The first
 * arrival on the last page starts a second thread, which opens the browser 1.5 s later unless
 * mJumpTag was cleared meanwhile. A skip button, a tap, or a long left swipe on the last page
 * opens the browser directly and clears mJumpTag.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.ViewpageScroller;
import com.elvevan.browser.view.SplashCallBack;
import com.elvevan.browser.view.adapter.CmSplashViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SplashGuidePage extends SplashBasePage {
    private static final int WHAT_SLIDE = 1;
    private static final int SLIDE_TIME = 1500;
    private static final int PAGE_COUNT = 3;
    /**
     * Index of the last of the PAGE_COUNT pages; both the auto-slide loop and the last-page logic
     * compare against it.
     */
    private static final int LAST_INDEX = 2;
    /**
     * Gap between dots in pixels, applied to every dot but the first.
     */
    private static final int MARGIN_LEFT = 30;
    /**
     * Horizontal pixels a leftward move on the last page must exceed to count as a swipe into the
     * browser.
     */
    private static final int SKIP_DISTANCE = 100;
    /**
     * Finger travel in pixels, on each axis, below which a down/up pair counts as a tap.
     */
    private static final int CLICK_DISTANCE = 5;

    private FrameLayout mIndirectLayout;
    private int mCurrentIndex;
    private int mDownX = 0;
    private int mDownY = 0;
    /**
     * True until the first touch on the pager; clearing it stops auto-sliding.
     */
    private boolean mUserTouchTag = true;
    /**
     * Lets the auto-enter thread start only on the first arrival at the last page, since a thread
     * cannot be started twice.
     */
    private boolean mFristTimeInLastPage = true;
    /**
     * Read by the auto-enter thread on its own thread, hence volatile. Any user exit or move off
     * the last page clears it to cancel that thread.
     */
    private volatile boolean mJumpTag = true;
    /**
     * Set once a skip button was used, so later page changes do not start the auto-enter thread.
     */
    private boolean mStatisticsDuplicate;
    /**
     * Keeps a single long swipe, which delivers many move events, from opening the browser more
     * than once.
     */
    private boolean mSwipeEntered;

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            mCurrentIndex = index;

            // Skipped after a skip click, so the auto-enter thread is not started on top of an
            // exit already made.
            if(!mStatisticsDuplicate) {
                lastPageAutoEnterBrowser(index);
            }

            refreshIndirectView(index);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mJumpTag = false;
            startBrowserActivity();
            // The value is "1" followed by the 1-based page number, e.g. "12" when skip is pressed
            // on the second page; the auto-enter path logs "0".
            CmStatistics.onEvent("skip_guide", "1" + (mCurrentIndex + 1));
            mStatisticsDuplicate = true;
        }
    };

    /**
     * Sleeps three times for 500 ms and checks mJumpTag after each sleep. If the flag is still set
     * after the third sleep (1.5 s in all), it opens the browser; if it is cleared at any check,
     * it returns without doing so. Any exception, an interrupted sleep included, ends it silently.
     */
    Thread mAutoStartBrowser = new Thread() {
        @Override
        public void run() {
            try {
                autoStartBrowser();
            } catch (Exception e) {
            }
        }

        private void autoStartBrowser() throws Exception {
            int mTime = 0;
            for (int i = 0; i < 3; i++) {
                Thread.sleep(500);
                if (++mTime == 3 && mJumpTag) {
                    startBrowserActivity();
                    CmStatistics.onEvent("skip_guide", "0");
                } else if(!mJumpTag) {
                    return;
                }
            }

        }
    };
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //在最后一页向左滑动超过SKIP_DISTANCE时,进入浏览器
                    if (mDownX - event.getX() > SKIP_DISTANCE && mCurrentIndex == LAST_INDEX && !mSwipeEntered) {
                        mSwipeEntered = true;
                        mJumpTag = false;
                        startBrowserActivity();
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Any touch stops the auto-slide thread at its next wake-up, and the down
                    // point is the reference for the swipe and tap checks.
                    mUserTouchTag = false;
                    mDownX = (int) event.getX();//获取第一次按下的坐标
                    mDownY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    // Both axes must differ by strictly less than CLICK_DISTANCE. For example,
                    // down at (300, 500) and up at (302, 497) differ by -2 and 3, so this counts
                    // as a tap and opens the browser on any page.
                    if ((mDownX - event.getX() < CLICK_DISTANCE && mDownX - event.getX() > -CLICK_DISTANCE) &&
                            (mDownY - event.getY() < CLICK_DISTANCE && mDownY - event.getY() > -CLICK_DISTANCE)) {
                        mJumpTag = false;
                        startBrowserActivity();
                    }
                    break;
            }

            // Returning false leaves the event to the ViewPager, so paging still works alongside
            // these checks.
            return false;
        }
    };

    public SplashGuidePage(Activity activity, SplashCallBack splashCallBack) {
        super(activity, splashCallBack);
        createPage();
        isNeedStartUpdateService = true;
    }

    @Override
    public void createPage() {
        addDisplayView();
        addIndirectView();
        // The Handler binds to the constructing thread's looper, so the adapter, listeners and
        // fade-in all wait SLIDE_TIME and then run on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSplashGuideViewPager();
            }
        }, SLIDE_TIME);
    }

    /**
     * Inflates the same layout three times. The first page keeps the layout's own image and text,
     * while the second and third get their own; every page's skip button shares one listener.
     */
    private void addDisplayView() {

        mSplashGuideView = new ArrayList<View>();

        View view1 = mActivity.getLayoutInflater().inflate(R.layout.splash_guide, null);
        View view2 = mActivity.getLayoutInflater().inflate(R.layout.splash_guide, null);
        View view3 = mActivity.getLayoutInflater().inflate(R.layout.splash_guide, null);

        ImageView image2 = (ImageView) view2.findViewById(R.id.guide_image);
        TextView title2 = (TextView) view2.findViewById(R.id.guide_title);
        TextView describe2 = (TextView) view2.findViewById(R.id.guide_describe);
        ImageView image3 = (ImageView) view3.findViewById(R.id.guide_image);
        TextView title3 = (TextView) view3.findViewById(R.id.guide_title);
        TextView describe3 = (TextView) view3.findViewById(R.id.guide_describe);

        image2.setImageResource(R.drawable.guide_bg_two);
        image3.setImageResource(R.drawable.guide_bg_three);
        title2.setText(R.string.guide_title_two);
        title3.setText(R.string.guide_title_three);
        describe2.setText(R.string.guide_describe_two);
        describe3.setText(R.string.guide_describe_three);

        mSplashGuideView.add(view1);
        mSplashGuideView.add(view2);
        mSplashGuideView.add(view3);

        TextView skip1 = (TextView) view1.findViewById(R.id.guide_skip);
        TextView skip2 = (TextView) view2.findViewById(R.id.guide_skip);
        TextView skip3 = (TextView) view3.findViewById(R.id.guide_skip);

        skip1.setOnClickListener(mClickListener);
        skip2.setOnClickListener(mClickListener);
        skip3.setOnClickListener(mClickListener);
    }

    /**
     * Builds PAGE_COUNT dots in one horizontal row with the first selected. Existing children are
     * removed so this row is child 0, which refreshIndirectView depends on.
     */
    private void addIndirectView() {
        mIndirectLayout = (FrameLayout) mSplashGuideLayout.findViewById(R.id.indirect_layout);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView indirect = new ImageView(mActivity);
            indirect.setBackgroundResource(R.drawable.guide_indirect_nomal);
            indirect.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i == 0) {
                indirect.setBackgroundResource(R.drawable.guide_indirect_select);
            } else {
                lp.leftMargin = MARGIN_LEFT;
            }
            layout.addView(indirect, lp);
        }
        mIndirectLayout.removeAllViews();
        mIndirectLayout.addView(layout);
    }

    private void initSplashGuideViewPager() {
        mSplashGuideAdapter = new CmSplashViewPagerAdapter(mSplashGuideView);
        mSplashGuideViewPager.setAdapter(mSplashGuideAdapter);

        initViewPagerSpeed();

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gnsplash_bootpage_fade_in);
        mSplashGuideLayout.startAnimation(animation);
        mSplashGuideLayout.setVisibility(View.VISIBLE);

        mSplashGuideViewPager.setOnPageChangeListener(mPageChangeListener);
        mSplashGuideViewPager.setOnTouchListener(mTouchListener);
        // Auto-sliding starts only once the adapter is set, so the first advance comes 1.5 s after
        // the pager appears and the next, 1.5 s later, reaches the last page.
        mAutoSlideThread.start();
    }

    /**
     * Replaces ViewPager's private mScroller by reflection with a scroller lasting 200 ms on an
     * accelerating curve. If the field cannot be found or set, the exception is printed and the
     * default scroller stays.
     */
    private void initViewPagerSpeed() {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("mScroller"); //NoSuchFieldException
            interpolator.setAccessible(true);

            int scollspeed = 200;
            ViewpageScroller scroller = new ViewpageScroller(mSplashGuideViewPager.getContext(),
                    new AccelerateInterpolator());
            scroller.setmDuration(scollspeed);

            interpolator.set(mSplashGuideViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-marks the dots so only the one at the selected index shows the selected drawable.
     */
    private void refreshIndirectView(int index) {
        ViewGroup rootView = (ViewGroup) mIndirectLayout.getChildAt(0);
        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView iv = (ImageView) (rootView.getChildAt(i));
            if (i == index) {
                iv.setBackgroundResource(R.drawable.guide_indirect_select);
            } else {
                iv.setBackgroundResource(R.drawable.guide_indirect_nomal);
            }
        }
    }

    /**
     * 停留在最后一页时，自动进入浏览器界面
     */
    private void lastPageAutoEnterBrowser(int index) {
        // Any page other than the last, or a return to it, clears mJumpTag. Leaving the last page
        // before 1.5 s therefore cancels the pending auto-enter.
        if (index != LAST_INDEX || !mFristTimeInLastPage) {
            mJumpTag = false;
            return;
        }
        mJumpTag = true;
        mFristTimeInLastPage = false;
        mAutoStartBrowser.start();
    }

    private Thread mAutoSlideThread = new Thread() {
        @Override
        public void run() {
            try {
                autoSlide();
            } catch (Exception e) {
            }
        }

        public void autoSlide() throws Exception {
            //当mCurrentIndex等于LAST_INDEX时已经滑到了最后一张图片,此时应该停止自动滑动

            while (mCurrentIndex != LAST_INDEX) {
                Thread.sleep(SLIDE_TIME);
                //如果用户触摸了viewPager,那么就终止线程
                if (!mUserTouchTag) {
                    break;
                }
                // The message moves the pager on the Handler's thread rather than from this
                // background thread.
                mHandle.sendEmptyMessage(WHAT_SLIDE);
            }

        }

    };

    /**
     * Created at field initialization, so it is bound to the constructing thread's looper; each
     * WHAT_SLIDE moves the pager one page forward.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SLIDE:
                    mSplashGuideViewPager.setCurrentItem(mSplashGuideViewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };

}

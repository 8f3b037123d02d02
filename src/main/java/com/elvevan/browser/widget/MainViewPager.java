/*
 * Extends ViewPager with a vertical gesture. On the first page, with the stream closed and paging
 * allowed, an upward drag past the touch slop that moves more up than sideways is taken over from
 * the children and followed as a progress from 0 to 1. On release the progress animates to 1 or to
 * 0. The opened flag changes, and the listener is told, only when that animation ends without
 * being cancelled. Page swipes are blocked while the stream is open or after notAllowScorll.
 */
package com.elvevan.browser.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.elvevan.browser.view.NavPagerTopContainer;
import com.elvevan.browser.viewobserver.MainViewPagerChangedObservable;
import com.elvevan.browser.viewobserver.StreamViewChangedObservable;
import com.elvevan.browser.viewobserver.ViewChangedObservableManager;

/**
 * Pager of the home tab. Paging reports its progress to MainViewPagerChangedObservable; an upward
 * drag on the first page opens the news stream, whose progress goes to StreamViewChangedObservable.
 */
public class MainViewPager extends ViewPager {
    /**
     * Example: a release at progress 0.31 animates open. A release at 0.3 or below closes, because
     * the comparison is strict.
     */
    private static final float OPEN_THRESHOLD = 0.3f;
    /**
     * In milliseconds. The duration is the same even when the animation starts part way.
     */
    private static final int ANIMATION_DURATION = 250;

    public interface OnViewPagerStreamToggledListener {
        void onViewPagerStreamToggled(boolean opened);
    }

    private boolean mScrollable = true;
    private boolean mStreamOpened;
    /**
     * The last value sent to StreamViewChangedObservable. toggleStream starts its animation from
     * this value.
     */
    private float mStreamProcess;
    /**
     * Keeps onTouchEvent on the stream path until UP or CANCEL arrives. The next DOWN resets it.
     */
    private boolean mStreamDragging;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;
    private ValueAnimator mAnimator;
    private OnViewPagerStreamToggledListener mStreamToggledListener;

    public MainViewPager(Context context) {
        this(context, null);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: position 0 with offset 0.4 sends 0.4. Any later page sends 1, because
                // of the cap.
                float process = Math.min(1f, position + positionOffset);
                ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).notifyProcess(process);
            }
        });
    }

    public void setStreamToggledListener(OnViewPagerStreamToggledListener listener) {
        mStreamToggledListener = listener;
    }

    public void allowScorll() {
        mScrollable = true;
    }

    public void notAllowScorll() {
        mScrollable = false;
    }

    public boolean isSteamOpened() {
        return mStreamOpened;
    }

    public boolean canSwitchPage() {
        return mScrollable && !mStreamOpened;
    }

    /**
     * Closes an opened stream; false when there was none.
     */
    public boolean onBackPressed() {
        if (mStreamOpened) {
            toggleStream(false);
            return true;
        }
        return false;
    }

    /**
     * Back to the closed stream at once.
     */
    public void restoreState() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setStreamProcess(0);
        setStreamOpened(false);
    }

    public void onDestroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mStreamToggledListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting takes the rest of the gesture away from the children, so the following
        // events go to onTouchEvent.
        if (isStreamDrag(ev)) {
            return true;
        }
        return canSwitchPage() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mStreamDragging || isStreamDrag(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float distance = NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight;
                // If the title height difference is not positive, a third of the pager height is
                // used. Example: with a distance of 300 px and a finger 90 px above its down
                // point, the progress is 0.3.
                if (distance <= 0) {
                    distance = getHeight() / 3f;
                }
                setStreamProcess(Math.max(0f, Math.min(1f, (mDownY - ev.getY()) / distance)));
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mStreamDragging = false;
                toggleStream(mStreamProcess > OPEN_THRESHOLD);
            }
            return true;
        }
        return canSwitchPage() && super.onTouchEvent(ev);
    }

    /**
     * True once an upward drag on the first page with the stream closed has passed the touch slop.
     */
    private boolean isStreamDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mStreamDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mStreamDragging && !mStreamOpened
                && mScrollable && getCurrentItem() == 0) {
            float dy = mDownY - ev.getY();
            // Example with a slop of 16 px: moving 20 px up and 10 px sideways starts a stream
            // drag. Moving 20 px up and 25 px sideways leaves the gesture to paging.
            mStreamDragging = dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX);
        }
        return mStreamDragging;
    }

    private void toggleStream(final boolean open) {
        if (mAnimator != null) {
            // The cancel runs the old animation's onAnimationCancel, so that animation never sets
            // the opened state.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mStreamProcess, open ? 1f : 0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStreamProcess((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel. This flag keeps a cancelled animation from
            // setting its target state.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    setStreamOpened(open);
                }
            }
        });
        mAnimator.start();
    }

    private void setStreamProcess(float process) {
        mStreamProcess = process;
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).notifyProcess(process);
    }

    private void setStreamOpened(boolean opened) {
        // The listener hears only real changes, so restoreState on an already closed stream calls
        // nothing.
        if (mStreamOpened != opened) {
            mStreamOpened = opened;
            if (mStreamToggledListener != null) {
                mStreamToggledListener.onViewPagerStreamToggled(opened);
            }
        }
    }
}

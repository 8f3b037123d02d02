/*
 * A ViewPager that stops handling touches after notAllowScorll, so every touch goes to its
 * children and swipes do not change pages. allowScorll restores normal paging.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, e.g. while items are being selected.
 */
public class CmViewPager extends ViewPager {

    private boolean mAllowScroll = true;

    public CmViewPager(Context context) {
        super(context);
    }

    public CmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void allowScorll() {
        mAllowScroll = true;
    }

    public void notAllowScorll() {
        mAllowScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so a disabled pager never passes the event to ViewPager and
        // its drag tracking is not updated.
        return mAllowScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mAllowScroll && super.onTouchEvent(ev);
    }
}

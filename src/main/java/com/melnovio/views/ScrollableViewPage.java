/*
 * ViewPager whose swiping can be switched off with setScrollable. While disabled it neither
 * intercepts nor consumes touch events, so they reach the page content and swipes no longer move
 * the pager.
 */
package com.melnovio.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPage extends ViewPager {

    /**
     * Starts enabled, so the pager behaves like a plain ViewPager until setScrollable(false).
     */
    private boolean scrollable = true;

    public ScrollableViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollable) {
            return super.onInterceptTouchEvent(arg0);
        } else {
            // Returning false leaves the whole gesture to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollable) {
            return super.onTouchEvent(arg0);
        } else {
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}

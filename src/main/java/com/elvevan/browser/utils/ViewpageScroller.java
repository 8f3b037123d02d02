/*
 * A Scroller for a pager that replaces each requested scroll time with the one from setmDuration.
 */
package com.elvevan.browser.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose page changes take a set time.
 */
public class ViewpageScroller extends Scroller {
    private int mDuration;

    public ViewpageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored; mDuration is 0 until setmDuration is called, so it must
        // be set before the first page change.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}

/*
 * A circle page indicator that ignores touch: onTouchEvent always returns false, so taps and drags
 * on the dots never change the page and the event is left unconsumed for parent views.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

public class CmNavigationIndicator extends CirclePageIndicator {

    public CmNavigationIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CmNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmNavigationIndicator(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

/*
 * A CirclePageIndicator whose onTouchEvent always returns false, so it handles no touches itself
 * and leaves them to its parent.
 */
package com.melnovio.app.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * 不响应触摸的页面指示器
 */
public class UnTouchableCirclePageIndicator extends CirclePageIndicator {
    public UnTouchableCirclePageIndicator(Context context) {
        super(context);
    }

    public UnTouchableCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

/*
 * An underline page indicator that adds no behavior of its own; each of its three constructors
 * just passes its arguments to the parent.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.UnderlinePageIndicator;

public class CmTabViewPageIndicator extends UnderlinePageIndicator{

    public CmTabViewPageIndicator(Context context) {
        super(context);
    }

    public CmTabViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmTabViewPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

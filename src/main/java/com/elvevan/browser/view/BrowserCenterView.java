package com.elvevan.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the current tab's content below the top bar.
 */
public class BrowserCenterView extends FrameLayout {

    public BrowserCenterView(Context context) {
        super(context);
    }

    public BrowserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

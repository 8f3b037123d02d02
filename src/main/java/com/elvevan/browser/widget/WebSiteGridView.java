package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of web sites; like the hot-site grid, it records where it is touched for the long-press menu.
 */
public class WebSiteGridView extends HotSiteGridView {

    public WebSiteGridView(Context context) {
        super(context);
    }

    public WebSiteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

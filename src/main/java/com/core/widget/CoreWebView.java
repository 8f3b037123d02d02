/*
 * Plain WebView subclass with the three standard view constructors, so it can be built in code or
 * inflated from XML with attributes and a style.
 */
package com.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CoreWebView extends WebView{

    public CoreWebView(Context context) {
        super(context);
    }

    public CoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

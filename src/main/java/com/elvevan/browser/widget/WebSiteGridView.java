package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid of web sites. It records where it is touched, so that a long-press menu opens there.
 */
public class WebSiteGridView extends GridView {
    private PopupMenuHepler mMenuHepler = new PopupMenuHepler(this);

    public WebSiteGridView(Context context) {
        super(context);
    }

    public WebSiteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupMenuHepler getPopupMenuHepler() {
        return mMenuHepler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mMenuHepler.onTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}

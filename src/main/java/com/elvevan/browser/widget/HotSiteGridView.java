package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid of hot sites. It records where it is touched, so that a long-press menu opens there.
 */
public class HotSiteGridView extends GridView {
    private PopupMenuHepler mMenuHepler = new PopupMenuHepler(this);

    public HotSiteGridView(Context context) {
        super(context);
    }

    public HotSiteGridView(Context context, AttributeSet attrs) {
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

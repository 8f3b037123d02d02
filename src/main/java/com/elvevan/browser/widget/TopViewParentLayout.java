/*
 * On each ACTION_DOWN that reaches this layout, calls Controller.restoreState before the event
 * goes to the children, so the state is restored before any child handles the touch.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.elvevan.browser.controller.Controller;

/**
 * TopView的parent,拦截器,用于捕获点击事件,unfocus当前状态视图.
 */
public class TopViewParentLayout extends RelativeLayout {

    public TopViewParentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopViewParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopViewParentLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down action triggers it. Moves and ups pass straight through, and the layout
        // never consumes the event itself.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Controller.getInstance().restoreState();
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * A RelativeLayout that passes every touch event it dispatches to up to two ScreenTouchHandlers
 * before normal dispatch. One handler is set from outside; the other is created for a plain
 * listener.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 记录点击屏幕时的坐标，用于显示提示对话框和上下文菜单
 */
public class ScreenTouchLayout extends RelativeLayout {

    private ScreenTouchHandler mTouchHandler;

    private ScreenTouchHandler mInlineTouchHandler;

    public ScreenTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenTouchLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchHandler != null) {
            mTouchHandler.onTouchEvent(this, ev);
        }
        if (mInlineTouchHandler != null) {
            mInlineTouchHandler.onTouchEvent(this, ev);
        }
        // The handlers only observe. The event still reaches the children, and the usual dispatch
        // result is returned.
        return super.dispatchTouchEvent(ev);
    }

    public void setScreenTouchHandler(ScreenTouchHandler handler) {
        mTouchHandler = handler;
    }

    /**
     * 增加屏幕点击监听器. (对于逻辑不复杂的, 使用此方法即可, 更严谨的, 自己定义ScreenTouchHandler)
     * 
     * @param l
     */
    public void setScreenTouchListener(ScreenTouchHandler.IScreenTouchListener l) {
        // The inline handler is created on the first call and then reused, so a later call
        // replaces the listener rather than adding another.
        if (mInlineTouchHandler == null) {
            mInlineTouchHandler = new ScreenTouchHandler();
        }
        mInlineTouchHandler.setScreenTouchLinstener(l);
    }
}

/*
 * Records the screen coordinates of the latest ACTION_DOWN and passes them to an optional
 * listener. Later readers, such as popup placement, take them from getTouchPoint.
 */
package com.elvevan.browser.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * ACTION_DOWN 点击屏幕时，保存屏幕坐标。
 */
public class ScreenTouchHandler{

    /**屏幕地址*/
    private ScreenPoint mTouchPoint = new ScreenPoint();
    
    private IScreenTouchListener screenTouchLinstener;
    
    /**
     * Only ACTION_DOWN is handled. The view-relative position is offset by the view's screen
     * position: a view at (0, 75) and a touch at (30.7, 200.2) give (30, 275), with the cast
     * truncating.
     */
    public final void onTouchEvent(View view, MotionEvent ev){
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mTouchPoint.x = location[0] + (int)ev.getX();
            mTouchPoint.y = location[1] + (int)ev.getY();
            if (screenTouchLinstener != null){
                // The same ScreenPoint instance is passed every time and overwritten on the next
                // down, so a listener that keeps it sees later touches.
                screenTouchLinstener.onScreenTouchDown(mTouchPoint);
            }
            break;
        }
    }

    public final ScreenPoint getTouchPoint() {
        return mTouchPoint;
    }

    
    /**
     * 屏幕地址
     */
    public static class ScreenPoint {
        private int x;

        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
    
    public interface IScreenTouchListener{
        public void onScreenTouchDown(ScreenPoint screenPoint);
    }

    public void setScreenTouchLinstener(IScreenTouchListener screenTouchLinstener) {
        this.screenTouchLinstener = screenTouchLinstener;
    }
}

/*
 * Records the local and raw Y of each ACTION_DOWN before normal dispatch continues. The getters
 * hand each value out once and then reset it to -1, so a second read returns -1 until the next
 * press.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PageContentView extends LinearLayout {

    public int mLastRawY = -1;
    public int mLastY = -1;

    public PageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int)ev.getY();
                mLastRawY = (int)ev.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    //get lastY
    public int getLastY(){
        // Returns the stored value and resets it to -1, so each press is consumed only once.
        int latstY = mLastY;
        mLastY = -1;
        return latstY;
    }
    //get lastRawY
    public int getLastRawY(){
        int latstRawY = mLastRawY;
        mLastRawY = -1;
        return latstRawY;
    }

}

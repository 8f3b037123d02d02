/*
 * A draggable floating view used in full-screen mode. Dragging moves it inside the display bounds.
 * A touch that ends near where it started counts as a tap, which hides this view and shows the
 * title, top and bottom bars again. The touch listener stores the last dragged edges, and
 * updateLayout applies them again so the view keeps its dragged spot after a relayout. A
 * configuration change clears those edges, restores the margins from resources and sets a flag so
 * the next updateLayout call does nothing.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.core.controller.ui.UI;
import com.core.support.PlatformUtils;
import com.core.utils.PreferanceUtil;

public class FullScreenTouchView extends View {
    /**
     * Raw screen coordinates of the previous touch event; each move is measured from these.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Edges of the last dragged position; all four at zero means no drag is recorded.
     */
    private int mNewLeft;
    private int mNewTop;
    private int mNewRight;
    private int mNewBottom;
    /**
     * Display size in pixels, used as the drag bounds and reloaded on each configuration change.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set in onConfigurationChanged and cleared by the next updateLayout call, which skips the
     * relayout that one time.
     */
    private boolean mIsChangeScreenOrientation;
    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int mStartX;
    private int mStartY;

    /**
     * Largest movement in pixels on each axis that still counts as a tap.
     */
    private static final int MIN_OFFSET_VALUE = 10;

    public FullScreenTouchView(Context context) {
        super(context);
        init();
    }

    public FullScreenTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FullScreenTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        initScreenParameter();
        setOnTouchListener(mOnTouchListener);
    }

    private void initScreenParameter(){
        mScreenHeight = PlatformUtils.getDisplayMetrics().heightPixels;
        mScreenWidth = PlatformUtils.getDisplayMetrics().widthPixels;
    }

    public void updateLayout(){
        if(mIsChangeScreenOrientation){
            mIsChangeScreenOrientation = false;
        }else{
            // With all edges at zero there is no dragged position, so the layout pass keeps the
            // margin-based position.
            if(!isOriginalState()){
                layout(mNewLeft, mNewTop, mNewRight, mNewBottom);
            }
        }
    }

    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();

                // The delta is taken from the previous event, not from ACTION_DOWN, so each move
                // shifts by the step just made: last X 100 and new X 130 give dx 30, so left 50
                // becomes 80.
                int dx = moveX - mLastX;
                int dy = moveY - mLastY;

                mNewTop = getTop() + dy;
                mNewBottom = getBottom() + dy;
                mNewLeft = getLeft() + dx;
                mNewRight = getRight() + dx;

                // Each clamp moves the opposite edge with it so the size stays the same: left -5
                // with width 120 becomes left 0, right 120.
                if(mNewLeft < 0){
                    mNewLeft = 0;
                    mNewRight = mNewLeft + getWidth();
                }
                if(mNewRight > mScreenWidth){
                    mNewRight = mScreenWidth;
                    mNewLeft = mNewRight - getWidth();
                }
                if(mNewTop < 0){
                    mNewTop = 0;
                    mNewBottom = mNewTop + getHeight();
                }
                if(mNewBottom > mScreenHeight){
                    mNewBottom = mScreenHeight;
                    mNewTop =mNewBottom - getHeight();
                }
                layout(mNewLeft, mNewTop, mNewRight, mNewBottom);
                // Updated after the layout so the next move's delta starts from this event.
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Uses the last move position rather than the UP event's own coordinates: down at
                // (200,300) and last move at (206,295) give offsets 6 and 5, both within 10, so
                // the touch is a tap.
                int offsetValueX = Math.abs(mLastX - mStartX);
                int offsetValueY = Math.abs(mLastY - mStartY);
                boolean isOnClick = offsetValueX <= MIN_OFFSET_VALUE && offsetValueY <= MIN_OFFSET_VALUE;
                if (isOnClick) {
                    handleOnClickEvent();
                }
                break;
            default:
                break;
            }
            // Returning true for every action keeps this view as the target of the whole gesture,
            // so it receives MOVE and UP.
            return true;
        }
    };

    /**
     * True when every stored edge is 0, which is the state before any drag and the state after
     * clearTrackPlace().
     */
    private boolean isOriginalState(){
        return mNewLeft == 0 && mNewTop == 0 && mNewRight == 0 && mNewBottom == 0;
    }

    /**
     * Leaves full screen: hides this view, stores that the title bar is shown, then shows both
     * bars.
     */
    private void handleOnClickEvent() {
        UI ui = Controller.getInstance().getUi();
        ui.setFullScreenTouchViewVisibility(View.GONE);
        PreferanceUtil.setTitleBarShow(true);
        ui.showTopBar();
        ui.showBottomBar();
    }

    public void setViewVisibility (int viewVisibility){
        setVisibility(viewVisibility);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustViewPositon(newConfig);
        mIsChangeScreenOrientation = true;
    }

    /**
     * The screen size is refreshed first so later clamps use the new dimensions; the edges are
     * cleared so updateLayout does not apply a position from the old orientation.
     */
    private void adjustViewPositon(Configuration newConfig){
        initScreenParameter();
        setInitLocation();
        clearTrackPlace();
    }

    private void clearTrackPlace(){
        mNewLeft = 0;
        mNewTop = 0;
        mNewBottom = 0;
        mNewRight = 0;
    }

    private void setInitLocation(){
        // The parent must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
        params.rightMargin = getMarginById(R.dimen.full_screen_touch_margin_right);
        params.bottomMargin = getMarginById(R.dimen.full_screen_touch_margin_bottom);
        setLayoutParams(params);
    }

    private int getMarginById(int resId){
        Activity activity = Controller.getInstance().getActivity();
        // getDimension returns pixels as a float; the cast drops the fraction.
        int margin = (int)activity.getResources().getDimension(resId);
        return margin;
    }
}

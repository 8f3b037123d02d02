/*
 * Uses raw screen coordinates to tell a tap from a drag. The intercept step records the down point
 * and, once a move passes the touch slop, takes the gesture away from the children; onTouchEvent
 * then shifts the view by each move's delta. A tap that never passes the slop stays with the
 * children, whose click listeners forward their ids.
 */
package com.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating button the user can drag around; a tap on one of its children is reported with the
 * child's id.
 */
public class FreeMoveView extends FrameLayout {

    public interface OnClickLisenter {
        void onClick(int id);
    }

    /**
     * Reset on each down and set true once a move passes the slop from the down point.
     */
    public boolean isDrag;
    private OnClickLisenter mOnClickLisenter;
    private float mDownX, mDownY;

    public FreeMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only children present at call time get listeners, so it must be called after the children
     * are added.
     */
    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        mOnClickLisenter = onClickLisenter;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickLisenter.onClick(v.getId());
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isDrag = false;
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once this returns true the rest of the gesture goes to onTouchEvent, which moves the
            // view.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            isDrag = Math.abs(ev.getRawX() - mDownX) > slop || Math.abs(ev.getRawY() - mDownY) > slop;
        }
        return isDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Adds the finger's movement since the last event and then makes the current point the
            // new reference, so no movement is counted twice.
            setX(getX() + ev.getRawX() - mDownX);
            setY(getY() + ev.getRawY() - mDownY);
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        }
        // Returning true for every event keeps the rest of the gesture here, including a down that
        // reaches this view because no child took it.
        return true;
    }
}

/*
 * Watches each touch on the list. A mostly sideways drag past the touch slop becomes a swipe of
 * the row under the finger, which moves and fades with the finger while the list gets a cancel. On
 * lift the row either slides out and is reported, or slides back. Other gestures go to the list as
 * usual.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped sideways; a row swiped past half its width, or flung, slides
 * out and is reported through OnDismissCallback with its position.
 */
public class SwipeDismissListView extends ListView {

    public interface OnDismissCallback {
        void onDismiss(int dismissPosition);
    }

    private static final long ANIMATION_TIME = 200;

    private int mSlop;
    private int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private int mDownPosition = INVALID_POSITION;
    private View mDownView;
    private VelocityTracker mVelocityTracker;
    private OnDismissCallback mOnDismissCallback;

    public SwipeDismissListView(Context context) {
        this(context, null);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();
        // Sixteen times the system minimum in pixels per second, e.g. 50 becomes 800 px/s.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    }

    public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
        mOnDismissCallback = onDismissCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
            // The child index is the adapter position minus the first visible one. With no row
            // under the finger, mDownView stays null and no swipe can start.
            mDownView = mDownPosition == INVALID_POSITION ? null
                    : getChildAt(mDownPosition - getFirstVisiblePosition());
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDownView == null) {
                break;
            }
            mVelocityTracker.addMovement(ev);
            float deltaX = ev.getX() - mDownX;
            // A swipe starts only when the sideways move beats both the slop and the vertical
            // move, so vertical scrolling keeps working.
            if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaX) > Math.abs(ev.getY() - mDownY)) {
                mSwiping = true;
                // The cancel makes the list drop its own handling of the gesture, such as a
                // pending click or pressed state.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSwiping) {
                mDownView.setTranslationX(deltaX);
                // Fades in step with distance: half the row width gives alpha 0.5, a full width
                // gives 0.
                mDownView.setAlpha(1 - Math.min(1f, Math.abs(deltaX) / mDownView.getWidth()));
                // Returning true here keeps the list from scrolling while the row moves.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwiping) {
                mVelocityTracker.addMovement(ev);
                mVelocityTracker.computeCurrentVelocity(1000);
                float deltaX2 = ev.getX() - mDownX;
                // Only a lift can dismiss. For example, a 1000 px row dragged 600 px, or flung
                // faster than the minimum, goes out; a cancel always slides back.
                boolean dismiss = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(deltaX2) > mDownView.getWidth() / 2
                        || Math.abs(mVelocityTracker.getXVelocity()) > mMinFlingVelocity);
                slideRow(mDownView, mDownPosition, dismiss, deltaX2 > 0);
                // slideRow already took the row and position, so clearing the fields here does not
                // affect it.
                resetTouch();
                return true;
            }
            resetTouch();
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mSwiping = false;
        mDownView = null;
    }

    private void slideRow(final View row, final int position, final boolean dismiss, boolean toRight) {
        float target = dismiss ? (toRight ? row.getWidth() : -row.getWidth()) : 0;
        row.animate().translationX(target).alpha(dismiss ? 0 : 1).setDuration(ANIMATION_TIME)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (dismiss) {
                            // The row is restored before the callback so it is drawn normally if
                            // the list reuses it.
                            row.setTranslationX(0);
                            row.setAlpha(1);
                            if (mOnDismissCallback != null) {
                                mOnDismissCallback.onDismiss(position);
                            }
                        }
                    }
                });
    }
}

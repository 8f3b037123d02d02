/*
 * Draws a list of index labels in equal vertical slots and maps a touch to the slot under it. The
 * listener and the optional large-letter view are told only when the touched slot changes. Lifting
 * or cancelling clears the highlight and hides that view.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.R;

import java.util.ArrayList;

/**
 * The letter index beside the city list: touching a letter reports it and shows it large.
 */
public class CitySideBar extends View {
    private ArrayList<String> mIndex = new ArrayList<String>();
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted slot, -1 while nothing is touched.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public CitySideBar(Context context) {
        super(context);
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setIndexText(ArrayList<String> index) {
        // Keeps the given list itself, so later changes to it appear at the next redraw.
        mIndex = index;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndex.isEmpty()) {
            return;
        }
        float height = (float) getHeight() / mIndex.size();
        // Letters take 80% of a slot, capped at 12 sp. For example, 26 labels on 1300 px give 50
        // px slots, and the 40 px size is capped to 36 px at scaled density 3.
        mPaint.setTextSize(Math.min(height * 0.8f, getResources().getDisplayMetrics().scaledDensity * 12));
        for (int i = 0; i < mIndex.size(); i++) {
            mPaint.setColor(getResources().getColor(i == mChoose ? R.color.search_bg : R.color.navigation_divider_text_color));
            float x = (getWidth() - mPaint.measureText(mIndex.get(i))) / 2;
            canvas.drawText(mIndex.get(i), x, height * i + height * 0.8f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Truncating the scaled y picks the slot, e.g. y 510 of 1300 with 26 labels gives 10;
        // out-of-range results are ignored below.
        int index = mIndex.isEmpty() ? -1 : (int) (event.getY() / getHeight() * mIndex.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < mIndex.size()) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mIndex.get(index));
            }
            if (mTextDialog != null) {
                mTextDialog.setText(mIndex.get(index));
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Handled here without calling super, so the whole gesture is consumed and onTouchEvent
        // never runs.
        return true;
    }
}

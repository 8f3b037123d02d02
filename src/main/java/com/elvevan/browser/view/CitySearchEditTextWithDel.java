/*
 * Edit text that shows a clear icon at its end while it holds text and empties itself when that
 * icon is tapped. The text watcher adds or removes the icon after every change.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elvevan.browser.R;

/**
 * City search box with a clear button at its end while it holds text.
 */
public class CitySearchEditTextWithDel extends EditText {
    private Drawable mDelete;

    public CitySearchEditTextWithDel(Context context) {
        super(context);
        init();
    }

    public CitySearchEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDelete = getResources().getDrawable(R.drawable.search_clean);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size.
        mDelete.setBounds(0, 0, mDelete.getIntrinsicWidth(), mDelete.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete(s.length() > 0);
            }
        });
    }

    private void showDelete(boolean show) {
        // Keeps the start drawable and puts the icon at the end; top and bottom drawables are
        // dropped.
        setCompoundDrawables(getCompoundDrawables()[0], null, show ? mDelete : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The end drawable is present only while there is text. A lift within the icon's width,
        // left of the right padding, clears the text; the watcher then hides the icon, and the
        // event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDelete.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Row layout that implements Checkable by handing isChecked, setChecked and toggle to a
 * RadioButton child. It labels itself through a TextView whose text and size are set together.
 * Both children are looked up in onFinishInflate, so the fields stay null until XML inflation with
 * those ids completes.
 */
package com.melnovio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvevan.browser.R;

public class CheckedLinearLayout extends LinearLayout implements Checkable {

    RadioButton radioButton;
    TextView textSizeView;

    public CheckedLinearLayout(Context context) {
        super(context);
        setClickable(false);
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
    }

    /**
     * setTextSize reads the size as scaled pixels.
     */
    public void setTextAndSize(String text, float textSize) {
        textSizeView.setTextSize(textSize);
        textSizeView.setText(text);
    }

    @Override
    public boolean isChecked() {
        return radioButton.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textSizeView = (TextView) findViewById(R.id.text_size);
        radioButton = (RadioButton) findViewById(R.id.radio);
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }
}

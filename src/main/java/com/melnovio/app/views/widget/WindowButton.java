/*
 * A clickable container that inflates the window_button layout and shows a text label, which
 * ToolBar sets to the window count. setContent writes into the TextView found in onFinishInflate
 * and ignores the call while that field is still null.
 */
package com.melnovio.app.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevan.browser.R;

/**
 * 工具栏中的窗口按钮
 */
public class WindowButton extends RelativeLayout {
    private TextView contentText;
    public WindowButton(Context context) {
        super(context);
        initView(context);
    }

    public WindowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WindowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.window_button, this);
        // A RelativeLayout does not take clicks by default; this makes the whole button respond to
        // taps.
        setClickable(true);
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        contentText=findViewById(R.id.text);
    }

    public void setContent(String content) {
        if(contentText!=null){
            contentText.setText(content);
        }
    }
}

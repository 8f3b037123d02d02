/*
 * Inflates the toolbar layout and routes taps on its back, forward, home, window and options
 * buttons to a ToolBarListener. updateNavigationState shows the back and forward buttons and their
 * two spacer views when back navigation is possible, and hides them otherwise. It also stores
 * canBack, which onClick reads so that a back tap without history is handled as home. The
 * navigation buttons start hidden in onFinishInflate, and the window button's label comes from
 * setWindowCount.
 */
package com.melnovio.app.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.core.utils.Log;
import com.elvevan.browser.R;

/**
 * 工具栏
 */
public class ToolBar extends LinearLayout implements View.OnClickListener {
    /**
     * Do-nothing default, so taps before setListener reach an empty callback.
     */
    private ToolBarListener listener = new ToolBarListener() {
        @Override
        public void onOptionsClick() {

        }

        @Override
        public void onAddWindow() {

        }

        @Override
        public void onHome() {

        }

        @Override
        public void onForward() {

        }

        @Override
        public void onBack() {

        }

        @Override
        public void onStop() {

        }
    };
    private ImageButton backButton;
    private ImageButton forwardButton;
    private View blankView1;
    private View blankView2;
    private ImageButton homeButton;
    private WindowButton windowButton;
    private ImageButton optionsButton;
    private boolean loading;
    /**
     * Last canBack passed to updateNavigationState; false until the first call.
     */
    private boolean canBack;

    public ToolBar(Context context) {
        super(context);
        initView(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.toolbar, this);
    }

    /**
     * Disables as well as hides back and forward, and removes the two spacers so the remaining
     * buttons take the freed width.
     */
    public void hideNavigationButtons() {
        backButton.setVisibility(GONE);
        backButton.setEnabled(false);
        forwardButton.setVisibility(GONE);
        forwardButton.setEnabled(false);
        blankView1.setVisibility(GONE);
        blankView2.setVisibility(GONE);
    }

    public void setWindowCount(int windowCount) {
        // For example, 3 shows the text "3" on the window button.
        windowButton.setContent(String.valueOf(windowCount));
    }


    /**
     * Example: (true, false) shows all four views, with back enabled on ic_lastpage and forward
     * disabled on ic_nextpage_forbid; (false, true) hides and disables both, whatever canForward
     * says.
     */
    public void updateNavigationState(boolean canBack, boolean canForward){
        Log.d("ToolBar","canBack:"+canBack+",canForward:"+canForward);
        this.canBack=canBack;
        backButton.setEnabled(canBack);
        forwardButton.setEnabled(canForward);

        backButton.setImageResource(canBack?R.drawable.ic_lastpage:R.drawable.ic_lastpage_forbid);
        if(!canBack){
            hideNavigationButtons();
        }else{
            backButton.setVisibility(VISIBLE);
            forwardButton.setVisibility(VISIBLE);
            blankView1.setVisibility(VISIBLE);
            blankView2.setVisibility(VISIBLE);
            forwardButton.setImageResource(canForward?R.drawable.ic_nextpage:R.drawable.ic_nextpage_forbid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:

                if(canBack){
                    listener.onBack();
                    break;
                }
                // 不能后退时按主页处理

            case R.id.home_button:
                // Home hides the back and forward buttons at once; they return only when
                // updateNavigationState is next called with canBack true.
                hideNavigationButtons();
                listener.onHome();
                break;

            case R.id.ib_forward:
                listener.onForward();
                break;

            case R.id.add_window_button:
                listener.onAddWindow();
                break;

            case R.id.options_button:
                listener.onOptionsClick();
                break;

        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        backButton=findViewById(R.id.back_button);
        forwardButton=findViewById(R.id.ib_forward);

        blankView1=findViewById(R.id.view_blank1);
        blankView2=findViewById(R.id.view_blank2);
        // Runs before the listeners are set, so the toolbar first appears without back and
        // forward.
        hideNavigationButtons();

        homeButton=findViewById(R.id.home_button);
        // The window button is a WindowButton layout, not an ImageButton, but takes the same click
        // handler.
        windowButton = findViewById(R.id.add_window_button);
        optionsButton=findViewById(R.id.options_button);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        windowButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
    }

    public interface ToolBarListener{
        void onOptionsClick();

        void onAddWindow();

        void onHome();

        void onForward();

        void onBack();

        void onStop();
    }

    public void setLoading(boolean loading) {
        // XOR is true only when the flag differs from the stored one, and only then is the flag
        // replaced.
        if(this.loading^loading){
            this.loading = loading;
        }
    }
}

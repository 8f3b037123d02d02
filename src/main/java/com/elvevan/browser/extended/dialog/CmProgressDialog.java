/*
 * Shows a message on a themed panel with no buttons. The base constructor binds the root layout
 * and the message view, and setMessage changes the text afterwards. On each show, the panel
 * background and the message color follow the night-mode flag.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class CmProgressDialog extends CmBaseDialog {

	private TextView mMessage;
    private View mRootView;
    
    public CmProgressDialog(Context context) {
        super(context);
    }

    /**
     * Needs initView to have run, which the base constructor ensures.
     */
    public void setMessage(String msg) {
       mMessage.setText(msg);
    }
    
    @Override
    public void initClickListener() {
    }

    @Override
    public void initView() {
    	mRootView = this.mContentView.findViewById(R.id.progress_dialog_layout);
    	mMessage = (TextView)this.mContentView.findViewById(R.id.message);
    }
    
    @Override
    public int inflate(){
        return R.layout.dialog_progress;
    }
    
    @Override
    public void changeTheme() {
       	super.changeTheme();
    	changeBgTheme();
    	changeTextTheme();
    }

    private void changeBgTheme() {
    	int bgColor = R.color.dialog_title_bgcolor;
    	if (isNightModeOn()) {
    	    bgColor = R.color.navigation_page_bg_dark;
    	} 
    	// The background uses the same day and night colors as the other dialogs' titles.
    	mRootView.setBackgroundResource(bgColor);
    }

    private void changeTextTheme() {
    	int contextTextColor = getResColorById(R.color.content_textcolor);
    	if (isNightModeOn()) {
    	    contextTextColor = getResColorById(R.color.secondry_text_color_dark);
    	}
    	// At night the message uses the secondary dark text color rather than the primary one.
    	mMessage.setTextColor(contextTextColor);
    }

    private boolean isNightModeOn() {
    	return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int resId) {
    	return mContext.getResources().getColor(resId);
    }

    
    
}

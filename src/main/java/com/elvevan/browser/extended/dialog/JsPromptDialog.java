/*
 * Answers a web page's JavaScript prompt. It shows a title, a message and an input box with cancel
 * and OK buttons, and settles the supplied JsPromptResult from the button pressed. One click
 * handler serves both buttons: it runs the caller's listener first, then cancels or confirms the
 * result, then dismisses. initClickListener has to build that handler before initView attaches it
 * to the buttons.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevan.browser.R;

public class JsPromptDialog extends CmBaseDialog {

	private TextView mTitle;
	private TextView mMessage;
	private EditText mPromptEdit;
	private TextView mNegative;
	private TextView mPositive;
	private View.OnClickListener mClickListener;

	/**
	 * Can be null; then the buttons only run their listeners and dismiss.
	 */
	private JsPromptResult mResult;

	public JsPromptDialog(Context context, JsPromptResult result) {
		super(context);
        mResult = result;
	}

	@Override
	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setMessage(int msgId) {
		mMessage.setText(msgId);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setEditMessage(String msg) {
        mPromptEdit.setText(msg);
	}

	public void setNegativeButton(int resId,CmDialogListener lyDialogListener) {
		mNegative.setText(resId);
		mLYNegativeListener = lyDialogListener;
	}

	public void setPositiveButton(int resId,CmDialogListener lyDialogListener) {
	    mPositive.setText(resId);
	    mLYPositiveListener = lyDialogListener;
	}

	@Override
	public void initClickListener() {
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dispatches by view id because both buttons share this handler.
				switch (v.getId()) {
				case R.id.negative:
					if(mLYNegativeListener != null){
						mLYNegativeListener.onClick(v);
					}
					if(mResult != null){
					    mResult.cancel();
					}
					break;
				case R.id.positive:
					if(mLYPositiveListener != null){
						mLYPositiveListener.onClick(v);
					}
					if(mResult != null && mPromptEdit != null) {
					    // Input is trimmed before confirming, so "  abc " reaches the page as
					    // "abc".
					    String result = mPromptEdit.getText().toString().trim();
					    mResult.confirm(result);
					}
					break;

				default:
					break;
				}
				// Outside the switch, so it runs after either button and the dialog always closes.
				mDialog.dismiss();
			}
		};
	}

	@Override
	public void initView() {
		mTitle = (TextView)mContentView.findViewById(R.id.dialog_title);
		mMessage = (TextView)mContentView.findViewById(R.id.js_prompt_message);
		mPromptEdit = (EditText) mContentView.findViewById(R.id.js_prompt_edit);
		mNegative = (TextView)mContentView.findViewById(R.id.negative);
		mPositive = (TextView)mContentView.findViewById(R.id.positive);

		mNegative.setOnClickListener(mClickListener);
		mPositive.setOnClickListener(mClickListener);
	}

	@Override
	public int inflate() {
		return R.layout.dialog_jsprompt;
	}

	/**
	 * Turns on focus, including in touch mode, before requesting it, so code can move focus into
	 * the edit field.
	 */
	public void requestFocus() {
	    mPromptEdit.setFocusable(true);
	    mPromptEdit.setFocusableInTouchMode(true);
	    mPromptEdit.requestFocus();
	}
}

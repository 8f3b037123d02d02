/*
 * Asks the user whether a web origin may use geolocation and answers the WebView's
 * GeolocationPermissions callback. The checkbox, which starts checked, decides whether the choice
 * is remembered. Positive and negative buttons both call confirm, which optionally toasts, invokes
 * the callback, and dismisses.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.core.utils.PreferanceUtil;

public class GeolocationDialog extends CheckBoxDialog {

	/**
	 * Each dialog keeps its own origin and callback, which it will answer with.
	 */
	private String mOrigin;
	private GeolocationPermissions.Callback mCallback;

	public GeolocationDialog(Context context, String origin,
			GeolocationPermissions.Callback callback) {
		super(context);	
		mOrigin = origin;
		mCallback = callback;
		// The dialog starts with "remember" checked, so the answer is retained unless the user
		// unchecks it.
		mCheckBox.setChecked(true);
	}

	@Override
	public void setTitle(String message) {
		mTitle.setText(message);
	}


	@Override
	public void initClickListener() {
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.negative:
					confirm(false);
					break;
				case R.id.positive:
					// Only the allow path records this preference, and it does so before the
					// callback is answered.
					PreferanceUtil.agreeLocationForStatistics();
					confirm(true);
					break;
				}
				mDialog.dismiss();
			}
			
			// The third callback argument is the checkbox state, so a remembered answer is kept
			// for the origin. A toast confirms this only in that case.
			private void confirm(boolean allow) {
				boolean remember = mCheckBox.isChecked();
				if (remember) {
					showHandleToast(allow);
				}
				mCallback.invoke(mOrigin, allow, remember);
				dismiss();
			}
			
			private void showHandleToast(boolean allow) {
				int msgId = allow ? R.string.geolocation_permissions_prompt_toast_allowed:
									R.string.geolocation_permissions_prompt_toast_disallowed;
				Toast.makeText(BrowserApplication.getInstance(), msgId, Toast.LENGTH_LONG).show();
			}
		};
		
		mChangeListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIsChecked = isChecked;
			}
		};
		
		// Clicking the message text flips the tracked state and pushes it to the checkbox, so the
		// message acts as a second toggle for it.
		mMsgClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsChecked = !mIsChecked;
				mCheckBox.setChecked(mIsChecked);
			}
		};
	}
}

/*
 * Keeps at most one geolocation prompt open at a time through a single static reference.
 * showDialog dismisses any earlier prompt, builds and shows a new one with a host-based title, and
 * registers it with DialogObserverManage. The shared dismiss listener unregisters the dialog and
 * drops the static reference once it is no longer showing.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.utils.DialogObserverManage;

public class GeolocationDialogManager {
	private static GeolocationDialog mGeolocationDialog;
	private static final String WEBSITE_SIGN  = "http";
	private static final String WEBSITE_DIVIDE  = ":";
	
	public static void showDialog(Context context, String origin,
			GeolocationPermissions.Callback callback) {
		// Dismisses any earlier dialog before replacing its reference.
		dismissDialog();
		mGeolocationDialog = new GeolocationDialog(context, origin, callback);
		String title = getGeolocationTitle(origin);
		mGeolocationDialog.setTitle(title);
		mGeolocationDialog.setCheckBoxText(R.string.geolocation_permissions_prompt_remember);
		mGeolocationDialog.setNegativeButton(R.string.geolocation_permissions_prompt_dont_share, null);
		mGeolocationDialog.setPositiveButton(R.string.geolocation_permissions_prompt_share, null);
		mGeolocationDialog.setOnDismissListener(mGeolocationDismissListener);
		mGeolocationDialog.createDialog().show();
		DialogObserverManage.getInstance().addDialog(mGeolocationDialog);
	}

	/**
	 * For an http or https origin, the split at the first colon, limited to two parts, keeps any
	 * port. For example, the part after "http" is "//a.b:8080", and substring(2) leaves
	 * "a.b:8080". Other schemes keep the whole origin. A null scheme or a parse failure is caught
	 * and also falls back to it.
	 */
	private static String getGeolocationTitle(String origin) {
		String tempTitle;
		try {
			Uri uri = Uri.parse(origin);
			if (uri.getScheme().startsWith(WEBSITE_SIGN)) {
				tempTitle = origin.split(WEBSITE_DIVIDE, 2)[1].substring(2);
			} else {
				tempTitle = origin;
			}

		} catch (Exception e) {
			tempTitle = origin;
		}
		String title = String.format(
				BrowserApplication.getInstance().getResources()
						.getString(R.string.geolocation_permissions_prompt_message),
				tempTitle);
		return title;
	}
	
	public static void dismissDialog() {
		if (mGeolocationDialog != null && mGeolocationDialog.isShowing()) {
			mGeolocationDialog.dismiss();
		}
	}
	
	private static void clearDialog() {
		if (mGeolocationDialog != null) {
			mGeolocationDialog = null;
		}
	}
	private static DialogInterface.OnDismissListener mGeolocationDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (dialog instanceof CmBaseDialog) {
				DialogObserverManage.getInstance().removeDialog((CmBaseDialog) dialog);
			}
			// The isShowing check means a late callback from a replaced dialog leaves a newer,
			// showing dialog's reference in place.
			if (mGeolocationDialog != null && !mGeolocationDialog.isShowing()) {
				clearDialog();
			}
		}
	};
	
	

}

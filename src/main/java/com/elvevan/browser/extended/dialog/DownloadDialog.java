/*
 * Shows a download confirmation dialog that lets the user edit the file name before the download
 * is queued. The user edits the name in a validating text field. When the positive button is
 * pressed, the download path is checked first, then the typed name is validated and split into a
 * base name and an extension. When the extension changed, a second dialog asks which extension to
 * keep. Otherwise the task goes straight to DownloadDialogHelper. Theme methods switch colours
 * between day and night resources through NightModeHolder.
 */
package com.elvevan.browser.extended.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.download.DownloadDialogHelper;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.DownloadUtils;
import com.elvevan.browser.widget.CmValidatorEditText;
import com.core.controller.NightModeHolder;
import com.core.utils.NetWorkUtils;
import com.lorlenix.browser.downloadtrace.Util;

public class DownloadDialog extends CmBaseDialog{
	private TextView mPositive;
	private TextView mNegative;
	private TextView mTitle;
	protected View mCenterView;
	protected View mTopViewDivider;
	protected View mBottomCenterDivider;
	protected View mBottomDivider;
	protected View.OnClickListener mClickListener;
	private String mFileName;
	private String mUrl;
	private CmValidatorEditText mFileNmeEdit;
	private TextView mFlow;
	private View mMarginView;
	private TextView mFileNameTitle;
	/**
	 * mFileNmeEdit is used right after super, so the view must already be bound by the time super
	 * returns. Otherwise setText would fail here.
	 */
	public DownloadDialog(Context context, String url, String fileName) {
		super(context);

		this.mUrl = url;
		this.mFileName = fileName;
		mFileNmeEdit.setText(mFileName);
		Editable etext = mFileNmeEdit.getText();
		// Puts the cursor after the last character, so the user can edit the end of the name,
		// usually the extension, at once.
		Selection.setSelection(etext, etext.length());
	} 

	@Override
	public void setTitle(int iId) {
		mTitle.setText(iId);
	}

	/**
	 * Both buttons share mClickListener, so initClickListener must have built it before this runs;
	 * otherwise the buttons get a null listener.
	 */
	@Override
	public void initView() {
		mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
		mCenterView = mContentView.findViewById(R.id.dialog_center_layout_download);
		mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
		mFlow = (TextView) mContentView.findViewById(R.id.download_flow);
		mMarginView = mContentView.findViewById(R.id.margin);
		mFileNameTitle =(TextView) mContentView.findViewById(R.id.download_file_title);
		mFileNmeEdit = (CmValidatorEditText)mContentView.findViewById(R.id.download_file_edit);
		mNegative = (TextView) mContentView.findViewById(R.id.negative);
		mPositive = (TextView) mContentView.findViewById(R.id.positive);
		mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
		mBottomCenterDivider = mContentView.findViewById(R.id.dialog_bottom_center_divider);
		showOrDismissFolw();
		mNegative.setOnClickListener(mClickListener);
		mPositive.setOnClickListener(mClickListener);
		
	}
	  /**
	   * When getNetWorkState returns 1, the flow hint and its margin view are hidden; any other
	   * state shows them both.
	   */
	  private void showOrDismissFolw(){
		    if (NetWorkUtils.getInstance().getNetWorkState(Controller.getInstance().getContext()) == 1) {
				mMarginView.setVisibility(View.GONE);
				mFlow.setVisibility(View.GONE);
			}else {
				mMarginView.setVisibility(View.VISIBLE);	
				mFlow.setVisibility(View.VISIBLE);
			}
	   }
	  

	@Override
	public void initClickListener() {
		mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the positive id has its own case; every other id, such as the negative
				// button, falls through to mDialog.dismiss().
				switch(v.getId()){
					case R.id.positive:					
					String stringPath = DownloadDialogHelper.getInstance().getDownloadPath();
					stringPath = Util.translateDownloadPath(BrowserApplication.getInstance(),
								stringPath);
					// If the translated download path fails the helper's checks, the dialog closes
					// without queuing anything.
					if (!DownloadDialogHelper.getInstance().checkDownloadConditions(stringPath)) {
						dismiss();
						return;
					}
					Activity activity = Controller.getInstance().getActivity();
					confirmDownload(activity, mUrl, mFileName,mFileNmeEdit);
					// The dialog stays open only when confirmDownload left an error other than the
					// max-length hint on the field, so the user can see and correct it. The
					// max-length hint does not block closing.
					if(TextUtils.isEmpty(mFileNmeEdit.getError()) || mFileNmeEdit.getError().equals(mFileNmeEdit.getMaxNumHint())){
						dismiss();
					}
					// Returns here so the positive path never reaches the shared mDialog.dismiss()
					// below.
					return;
				}
				mDialog.dismiss();
			}
		};
	}

	/**
	 * Returns without queuing when validation fails, leaving the error on fileNmeEdit for the
	 * caller to inspect.
	 */
	private void confirmDownload(final Activity activity, final String url,
			final String originalFullName,
			final CmValidatorEditText fileNmeEdit) {
		final String inputErrorHint = BrowserApplication.getInstance().getString(R.string.please_input_file_name);
		final String newFullName = getNewFullName(fileNmeEdit,originalFullName,inputErrorHint);
		if (TextUtils.isEmpty(newFullName)) {
			return;
		}
		// An unchanged name is queued as given, trimmed, and skips all extension checks.
		if(newFullName.equals(originalFullName)){
			String downloadfileName = originalFullName;
			DownloadDialogHelper.getInstance().enqueueTask(url, downloadfileName.trim(), false);
		}else {
			final String origFileExtension = Util.getFileExtension(originalFullName);
			final String newFileExtension = Util.getFileExtension(newFullName);
			String newFileName = Util.getFileName(newFullName);
			// Rejects a name whose base part is empty or only whitespace, for example when the
			// text is only an extension.
			if (TextUtils.isEmpty(newFileName) || TextUtils.isEmpty(newFileName.trim())) {
				fileNmeEdit.showUIError(inputErrorHint);
				return;
			}
			// The pattern matches only when the trimmed name starts with one or more dots, so a
			// name like ".txt" gets the invalid-name error.
			if(isValidFileName(newFullName, "\\.+.*")) {
				fileNmeEdit.showUIError(BrowserApplication.getInstance().getString(R.string.invalidate_filename));
				return;
			}
			// This is the "use the new extension" choice. It keeps the typed extension, or falls
			// back to the original when none was typed. For example, if the original extension is
			// pdf and the user typed base b with txt, this gives b.txt.
			final CmDialogListener lyModifySuffixNameListener = new CmDialogListener() {

				@Override
				public void onClick(View view) {
					String fileName = null;
					if(TextUtils.isEmpty(newFileExtension)) {
						if (TextUtils.isEmpty(origFileExtension)) {
							fileName = newFileName;
						} else {
							fileName = newFileName + "." + origFileExtension;
						}
					} else {
						fileName = newFileName + "." + newFileExtension;
					}
					DownloadDialogHelper.getInstance().enqueueTask(url, fileName.trim(), false);
				}	
			
			};
			
			// This is the "keep the original extension" choice. It always attaches the original
			// extension to the new base name; in the pdf/txt example it gives b.pdf.
			final CmDialogListener lyCancelModifySuffixNameListener = new CmDialogListener() {

				@Override
				public void onClick(View view) {
					String fileName = null;
					if (TextUtils.isEmpty(origFileExtension)) {
						fileName = newFileName;
					} else {
						fileName = newFileName + "." + origFileExtension;
					}
					DownloadDialogHelper.getInstance().enqueueTask(url, fileName.trim(), false);
				}

			};
			String downloadfileName = null;
			// When the extension changed, this dialog closes first and the second dialog's
			// listeners do the queuing.
			if(isSuffixNameModified(origFileExtension, newFileExtension)) {
				dismiss();
				DialogUtil.showDownloadModifyFileNameDialog(activity, lyCancelModifySuffixNameListener, lyModifySuffixNameListener);
			} else {
				if(TextUtils.isEmpty(newFileName)) {
					downloadfileName = originalFullName;
				} else if(TextUtils.isEmpty(origFileExtension)) {
					downloadfileName = newFileName;
				} else {
					downloadfileName = newFileName + "." + newFileExtension;
				}
				DownloadDialogHelper.getInstance().enqueueTask(url, downloadfileName.trim(), false);
			}
		}
	}
	
	/**
	 * Returns the raw, untrimmed text, or null. It shows the input hint for empty or blank text.
	 * It returns null without a new message when the field already holds an error other than the
	 * max-length hint.
	 */
	private String getNewFullName(CmValidatorEditText fileNmeEdit,String originalFullName,String inputErrorHint){
		String newFullName = fileNmeEdit.getText().toString();
		if (TextUtils.isEmpty(newFullName)|| DownloadUtils.checkBlankSpace(newFullName)) {
			fileNmeEdit.showUIError(inputErrorHint);
			return null;
		}else if(!TextUtils.isEmpty(fileNmeEdit.getError()) && !fileNmeEdit.getError().equals(fileNmeEdit.getMaxNumHint())){
			return null;
		}
		return newFullName;
	}
	


	/**
	 * Returns whether the trimmed name matches the given pattern.
	 * 
	 * @return false for a null name
	 */
	public static boolean isValidFileName(String str, String regularExpression) {
		if (str == null) {
			return false;
		}
		return str.trim().matches(regularExpression);
	}
	
	/**
	 * Compares the two extensions while allowing for null. It is true when exactly one is null or
	 * when both are present and differ. An empty string against null also counts as modified.
	 */
	private boolean isSuffixNameModified(String origFileExtension, String newFileExtension) {
		return (origFileExtension == null && newFileExtension != null)
		|| (origFileExtension != null && newFileExtension == null)
		|| (origFileExtension != null && newFileExtension != null 
		&& !newFileExtension.equals(origFileExtension));
	}
	@Override
	public int inflate() {		
		return R.layout.dialog_download;
	}
	@Override
	public void changeTheme() {
		super.changeTheme();
		changeBgTheme();
		changeBtnTheme();
		changeDividerTheme();
		changeTextTheme();
	}
	/**
	 * The title, centre layout and edit field each get a day colour, replaced by its night
	 * counterpart when night mode is on.
	 */
	private void changeBgTheme() {
		int drawableRes = R.color.dialog_title_bgcolor;
		int layoutBgColorRes = R.color.white;
		int editTextBgColor = R.color.edit_txt_content_bg;
		if (isNightModeOn()) {
			drawableRes = R.color.navigation_page_bg_dark;
			layoutBgColorRes = R.color.navigation_page_bg_dark;
			editTextBgColor = R.color.edit_text_bg_dark;
		}
		mTitle.setBackgroundResource(drawableRes);
		mCenterView.setBackgroundResource(layoutBgColorRes);
		mFileNmeEdit.setBackgroundResource(editTextBgColor);
	}
	private void changeBtnTheme() {
		int drawRes = R.drawable.dialog_btn_bg_selector;
		if (isNightModeOn()) {
			drawRes = R.drawable.dialog_btn_bg_selector_dark;
		}
		mNegative.setBackgroundResource(drawRes);
		mPositive.setBackgroundResource(drawRes);
	}
	private void changeDividerTheme() {
		int dividerColorRes = R.color.dialog_divider;
		if (isNightModeOn()) {
			dividerColorRes = R.color.listview_divider_dark;
		}
		mTopViewDivider.setBackgroundResource(dividerColorRes);
		mBottomDivider.setBackgroundResource(dividerColorRes);
		mBottomCenterDivider.setBackgroundResource(dividerColorRes);
	}
	/**
	 * The positive button gets its own pressed-style text colour, while the title and negative
	 * button share the main text colour.
	 */
	private void changeTextTheme() {
		int textColor = getResColorById(R.color.content_textcolor);
		int hintColor = getResColorById(R.color.capture_bgcolor);
		int editTextColor = getResColorById(R.color.popup_menu_bg_color);
		int textColorPreesed = getResColorById(R.color.text_press);
		if (isNightModeOn()) {
			textColor = getResColorById(R.color.primary_text_color_dark);
			hintColor = getResColorById(R.color.secondry_text_color_dark);
			editTextColor = getResColorById(R.color.secondry_text_color_dark);
			textColorPreesed = getResColorById(R.color.text_press_dark);
		}
		
		mTitle.setTextColor(textColor);
		mNegative.setTextColor(textColor);
		mFlow.setTextColor(hintColor);
		mFileNameTitle.setTextColor(hintColor);
		mFileNmeEdit.setTextColor(editTextColor);
		mPositive.setTextColor(textColorPreesed);
	}
	
	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
	private int getResColorById(int resId) {
		return mContext.getResources().getColor(resId);
	}
	
}

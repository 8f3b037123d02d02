/*
 * Shows a confirmation with an optional message and checkbox plus two buttons, and passes the
 * checkbox state to whichever button listener is hit. mIsChecked mirrors the checkbox: the
 * checkbox's change listener writes it, and tapping the label toggles it and pushes the new value
 * back to the checkbox. Both buttons share one handler that branches on the view id, calls the
 * matching listener with the current state and then dismisses. The message and checkbox setters
 * also switch those views to visible. Colors for the title, buttons, dividers, label and checkbox
 * icon are set from the night-mode flag on each show.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class CheckBoxDialog extends CmBaseDialog {
	
	/**
	 * Starts false and is kept equal to the checkbox by mChangeListener and mMsgClickListener.
	 */
	protected boolean mIsChecked;
	protected View mTopViewDivider; 
	protected View mCenterView; 
	protected View mBottomDivider; 
	protected View mBottomCenterDivider; 
	protected TextView mTitle;
	protected TextView mMessage;
	protected CheckBox mCheckBox;
	protected TextView mCheckBoxText;
	protected TextView mNegative;
	protected TextView mPositive;
	protected View  mMargin;
	protected View.OnClickListener mClickListener;
	protected CompoundButton.OnCheckedChangeListener mChangeListener;
	protected View.OnClickListener mMsgClickListener;

	public CheckBoxDialog(Context context) {
		super(context);
		 
	}
	
	
	public void setTitle(int title){
		mTitle.setText(title);
	}
	
	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	public void setMessage(int msg) {
		// The margin view is made visible together with the message.
		mMessage.setVisibility(View.VISIBLE);
		mMargin.setVisibility(View.VISIBLE);
		mMessage.setText(msg);
	}
	
	public void setCheckBoxText(int chekcBoxText){
		// The checkbox itself is made visible along with its label.
		mCheckBox.setVisibility(View.VISIBLE);
		mCheckBoxText.setVisibility(View.VISIBLE);
		mCheckBoxText.setText(chekcBoxText);
	}
	
	public void setNegativeButton(int negative, CmDialogListener lyDialogListener) {
		mNegative.setText(negative);
		// A null listener means the button only closes the dialog.
		mLYNegativeListener = lyDialogListener;
	}
	
	public void setPositiveButton(int positive, CmDialogListener lyDialogListener) {
		mPositive.setText(positive);
		mLYPositiveListener = lyDialogListener;
	}
	
	public void initClickListener(){
		mClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Branches on the view id because initView attaches this same handler to both
				// buttons.
				switch (v.getId()) {
				case R.id.negative:
					if (mLYNegativeListener != null){
						mLYNegativeListener.onClick(v, mIsChecked);
					}
					break;
				case R.id.positive:
					if (mLYPositiveListener != null){
						mLYPositiveListener.onClick(v, mIsChecked);
					}
					break;
				default:
					break;
				}
				// Runs for every tap, whatever the id; mDialog must already have been set by
				// createDialog.
				mDialog.dismiss();
			}
		};
		
		mChangeListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mIsChecked = isChecked;
			}
		};
		
		mMsgClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// setChecked fires mChangeListener, which writes the same value back, so the field
				// and the checkbox stay equal. For example: the field is false, a label tap makes
				// it true, and the checkbox becomes checked, so the listener stores true again.
				mIsChecked = !mIsChecked ;
				mCheckBox.setChecked(mIsChecked);
			}
		};
	}
	
	public void initView(){
		mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
		mCenterView = mContentView.findViewById(R.id.dialog_center_layout_default);
		mTitle = (TextView)mContentView.findViewById(R.id.dialog_title);
		mMargin = mContentView.findViewById(R.id.margin);
		mMessage = (TextView)mContentView.findViewById(R.id.message_confirm);
		mCheckBox = (CheckBox)mContentView.findViewById(R.id.check_box_confirm);
		mCheckBoxText = (TextView)mContentView.findViewById(R.id.check_box_text);
		mNegative = (TextView)mContentView.findViewById(R.id.negative);
		mPositive = (TextView)mContentView.findViewById(R.id.positive);
		mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
		mBottomCenterDivider = mContentView.findViewById(R.id.dialog_bottom_center_divider);
		// The listeners already exist here because initClickListener runs before initView in the
		// base constructor.
		mNegative.setOnClickListener(mClickListener);
		mPositive.setOnClickListener(mClickListener);
		mCheckBox.setOnCheckedChangeListener(mChangeListener);
		mCheckBoxText.setOnClickListener(mMsgClickListener);
	}
	

	@Override
	public int inflate() {
		return R.layout.dialog_checkbox;
	}
	
	
	@Override
	public void changeTheme() {
		super.changeTheme();
		changeBgTheme();
		changeBtnTheme();
		changeDividerTheme();
		changeTextTheme();
		changeCheckBoxTheme();
	}

	private void changeBgTheme() {
		int titleColor = R.color.dialog_title_bgcolor;
		int centerColor = R.color.white;
		if (isNightModeOn()) {
			titleColor = R.color.navigation_page_bg_dark;
			// At night the title and the center area share one dark color; by day the center is
			// white.
			centerColor = R.color.navigation_page_bg_dark;
		} 
		mTitle.setBackgroundResource(titleColor);
		mCenterView.setBackgroundResource(centerColor);
	}

	private void changeBtnTheme() {
		int btnDrawable = R.drawable.dialog_btn_bg_selector;
		if (isNightModeOn()) {
			btnDrawable = R.drawable.dialog_btn_bg_selector_dark;
		}
		
		mNegative.setBackgroundResource(btnDrawable);
		// The same day or night selector goes on both buttons.
		mPositive.setBackgroundResource(btnDrawable);
	}

	private void changeDividerTheme() {
		int dividerColor = R.color.dialog_divider;
		if (isNightModeOn()) {
			dividerColor = R.color.listview_divider_dark;
		}
		mTopViewDivider.setBackgroundResource(dividerColor);
		mBottomDivider.setBackgroundResource(dividerColor);
		mBottomCenterDivider.setBackgroundResource(dividerColor);
	}

	private void changeTextTheme() {
		int titleTextColor = getResColorById(R.color.content_textcolor);
		int contextTextColor = getResColorById(R.color.content_textcolor);
		int pressTextColor = getResColorById(R.color.text_press);
		if (isNightModeOn()) {
			titleTextColor = getResColorById(R.color.primary_text_color_dark);
			// At night the checkbox label uses the secondary dark color while the title uses the
			// primary one; by day both use the content color.
			contextTextColor = getResColorById(R.color.secondry_text_color_dark);
			pressTextColor = getResColorById(R.color.text_press_dark);
		}
		mTitle.setTextColor(titleTextColor);
		mCheckBoxText.setTextColor(contextTextColor);
		// The negative button reuses the title color, and only the positive button takes the
		// pressed-text color.
		mNegative.setTextColor(titleTextColor);
		mPositive.setTextColor(pressTextColor);
	}

	private void changeCheckBoxTheme() {
		Drawable checkBoxButton = getResDrawableById(R.drawable.checkbox_selector);
		if (isNightModeOn()) {
			checkBoxButton = getResDrawableById(R.drawable.checkbox_selector_dark);
		}
		// Replaces the checkbox's button drawable with the day or night selector.
		mCheckBox.setButtonDrawable(checkBoxButton);
	}

	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
	
	private int getResColorById(int resId) {
		return mContext.getResources().getColor(resId);
	}
	
	private Drawable getResDrawableById(int resId) {
		return mContext.getResources().getDrawable(resId);
	}
	
}

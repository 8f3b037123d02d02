/*
 * Base for the app's dialogs. The constructor builds the listeners, inflates the subclass layout
 * and binds views. createDialog installs the content view and any stored listeners, and show
 * anchors the window at the bottom, stretches it to the display width and applies the theme. The
 * subclass hooks run inside the super constructor, before any subclass constructor body, so they
 * cannot rely on fields that the subclass constructor assigns. The show, dismiss and cancel
 * setters only store the listener, and it takes effect only when a later createDialog registers it
 * with the platform dialog.
 */
package com.elvevan.browser.extended.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elvevan.browser.R;
import com.core.controller.INightModeView;

public abstract class CmBaseDialog extends Dialog implements INightModeView{

	protected Context mContext;
	protected View mContentView;
	protected CmBaseDialog mDialog;
	protected CmDialogListener mLYPositiveListener;
	protected CmDialogListener mLYNegativeListener;
	protected CmDialogListener mLYNeutralListener;
	protected DialogInterface.OnDismissListener mLYOnDismissListener;
	protected DialogInterface.OnCancelListener mLYOnCancelListener;
	protected DialogInterface.OnShowListener mLYOnShowListener;

	public CmBaseDialog(Context context) {
		this(context, R.style.lyDialog);
	}
	
	public CmBaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	/**
	 * init view and initClickListener
	 */
	private void init(Context context){
		mContext = context;
		initClickListener();
		initContentView();
		initView();
		initView(context);
	}
	
	/**
	 * init contentView
	 */
	public void initContentView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent means the root's layout params are not taken from a container.
		mContentView = inflater.inflate(inflate(),null);
	}
	
	/**
	 * initClickListener
	 */
	public abstract void initClickListener();
	
	/**
	 * initView by contentView and view resource 
	 */
 	public abstract void initView();
 	
 	/**
 	 * Optional hook, called last in init with the same context and after the no-argument initView.
 	 */
 	public void initView(Context context){
 		
 	}
	
	/**
	 * @return dialog layout resource
	 */
	public abstract int inflate();
	
	public CmBaseDialog createDialog(){
		setContentView(mContentView);
		// Subclass click handlers dismiss through mDialog, so it stays null until this runs.
		mDialog = this;
		if (mLYOnDismissListener != null){
			super.setOnDismissListener(mLYOnDismissListener);
		}
		if (mLYOnCancelListener != null){
			super.setOnCancelListener(mLYOnCancelListener);
		}
		
		if (mLYOnShowListener != null){
			super.setOnShowListener(mLYOnShowListener);
		}
		return mDialog;
	}
	
	@Override
	public void show() {
		super.show();
		// Window placement and the theme are applied on every show, after the platform dialog is
		// shown.
		setGravityBottom();
		setFullScreen();
		changeTheme();
	}
	
	@Override
	public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
		mLYOnShowListener = onShowListener;
	}
	
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		mLYOnDismissListener = onDismissListener;
	}
	
	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mLYOnCancelListener = onCancelListener;
	}
	
	public void setGravityBottom() {
		getWindow().setGravity(Gravity.BOTTOM); 
		
	}
	
	public void setFullScreen() {
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Only the width is changed, to the display width in pixels; the height is left as it was.
		p.width = d.getWidth(); //宽度设置为屏幕宽度
		getWindow().setAttributes(p); 
	}
	
	
	/*
	 * set cursor to the end of the edittext
	 */
	public void setCursorEnd(EditText fileNmeEdit) {
		Editable etext = fileNmeEdit.getText();
		// Setting both selection ends to the text length puts the cursor after the last character,
		// for example after the 10th character of a 10-character name.
		Selection.setSelection(etext, etext.length());
	}
	
	/**
	 * invoke by show() method after DialogShow
	 */
	public void changeTheme(){
		
	}
	
}

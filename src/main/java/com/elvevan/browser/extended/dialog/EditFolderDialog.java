/*
 * Shows a dialog for renaming an existing bookmark folder. The folder list is read from the
 * bookmark database when the click listener is built. The positive button validates the typed name
 * against that list through FolderDialogUtil. Only then does it save the new title and tell the
 * FolderDialogManager the folder data changed. Every button press closes the dialog.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.FolderDialogManager;
import com.elvevan.browser.utils.FolderDialogUtil;
import com.elvevan.browser.widget.CmValidatorEditText;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;

import java.util.List;

public class EditFolderDialog extends CmBaseDialog{

	private TextView mPositive;
	private TextView mNegative;
	private CmValidatorEditText mFileNameEdit;
	private List<BookMarkBean> mFolderList;
	private View.OnClickListener mClickListener;
	private BookMarkBean mBookMarkBeam;
	private FolderDialogManager manager;
	private TextView mTitle;

	public EditFolderDialog(Context context, BookMarkBean bookMarkBeam, FolderDialogManager manager) {
		super(context); 
		mBookMarkBeam = bookMarkBeam;
		this.manager = manager;
	}
	@Override
	public void setTitle(int iId) {
		mTitle.setText(iId);
	}
	/**
	 * Requires initView to have bound mFileNameEdit; the cursor is then placed after the given
	 * text.
	 */
	public void setEditMessage(final String msg) {		
		mFileNameEdit.setText(msg);
		setCursorEnd(mFileNameEdit);
	}
	@Override
	public void initClickListener() {

		// The folder list is read once here, so folders added after this point are not seen by the
		// duplicate-name check.
		mFolderList = DBFacade.getInstance(mContext).getBookmarkDBHelper().selectFolder();
		mClickListener = new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Even when editFolder returns early on an empty name, this dismissal still closes
				// the dialog.
				switch(v.getId()){
					case R.id.positive:
					editFolder(mFileNameEdit, mBookMarkBeam, mFolderList);	
					break;
				}
				mDialog.dismiss();
			}
		};
	}

	@Override
	public void initView() {
		mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
		mFileNameEdit = (CmValidatorEditText) mContentView.findViewById(R.id.new_folder_edit);
		mNegative = (TextView) mContentView.findViewById(R.id.negative);
		mPositive = (TextView) mContentView.findViewById(R.id.positive);	
		mNegative.setOnClickListener(mClickListener);
		mPositive.setOnClickListener(mClickListener);

	}
	
	private void editFolder(CmValidatorEditText fileNameEdit,BookMarkBean editBookMarkBean,List<BookMarkBean> mFolderList){
		String mInputName = fileNameEdit.getText().toString();
		FolderDialogUtil helper = FolderDialogUtil.getInstance(mContext);
		if (helper.toastEmptyName(mInputName)) {
			return;
		}
		// Both helper checks must pass before the title is changed, saved and announced. If either
		// fails, the bean keeps its old title and the manager is not notified.
		if (helper.compareFolderName(fileNameEdit,editBookMarkBean) && helper.filterFolderName(mInputName,fileNameEdit, mFolderList)) {
			editBookMarkBean.setTitle(fileNameEdit.getText().toString());
			helper.editFolderName(editBookMarkBean);
			manager.notifyFolderDBChange();
		}
		mDialog.dismiss();
	}

	@Override
	public int inflate() {

		return R.layout.dialog_edittext;
	}	
	/**
	 * The null check covers calls made before initView has bound the field. Focus is requested
	 * first, then the soft keyboard is shown for that field.
	 */
	public void showKeyboard() {
		if (mFileNameEdit != null) {
			mFileNameEdit.setFocusable(true);  
			mFileNameEdit.setFocusableInTouchMode(true); 
			mFileNameEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) mFileNameEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mFileNameEdit, 0);
		}
	}

}

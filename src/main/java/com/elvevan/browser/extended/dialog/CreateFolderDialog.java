/*
 * Asks for a new bookmark folder name, prefilled with a default that no existing folder uses, and
 * adds the folder on confirm. The base constructor runs initClickListener first, which loads the
 * existing folders from the database, so the list is ready when initView fills the name field.
 * Confirm checks the name through FolderDialogUtil, adds the folder and notifies the manager. It
 * then resets batch state when shown over the favorites screen. Either button closes the dialog.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.FavoritesActivity;
import com.elvevan.browser.activity.FolderDialogManager;
import com.elvevan.browser.utils.FolderDialogUtil;
import com.elvevan.browser.widget.CmValidatorEditText;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;

import java.util.List;

public class CreateFolderDialog extends CmBaseDialog {

	private TextView mTitle;
	private CmValidatorEditText mFileNameEdit;
	private TextView mNegative;
	private TextView mPositive;
	private View.OnClickListener mClickListener;
	private List<BookMarkBean> mFolderList;
	private FolderDialogManager manager;
	private Context mActivity;

	public CreateFolderDialog(Context context, FolderDialogManager manager) {
		super(context);
		// These fields are assigned only after the base constructor returns, so the init hooks use
		// mContext instead; both hold the same context.
		mActivity = context;
		this.manager = manager;
	}

	public void setTitle(int title) {
		mTitle.setText(title);
	}

	public void initClickListener() {
		// Runs inside the base constructor and before initView, so mFolderList is set when
		// initNewFolderName reads it.
		mFolderList = DBFacade.getInstance(mContext).getBookmarkDBHelper()
				.selectFolder();
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.negative:
					break;
				case R.id.positive:
					addConfirmAction(mFileNameEdit, mFolderList);
					// The batch-state reset runs whether or not the folder was added, because
					// addConfirmAction returns nothing.
					if (mActivity instanceof FavoritesActivity) {
						((FavoritesActivity) mActivity)
								.initBookMarkBatchState();
					}
					break;
				default:
					break;
				}
				// Every click closes the dialog, including one whose name was rejected.
				mDialog.dismiss();
			}

		};
	}

	public void initView() {
		mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
		mFileNameEdit = (CmValidatorEditText) mContentView
				.findViewById(R.id.new_folder_edit);
		mNegative = (TextView) mContentView.findViewById(R.id.negative);
		mPositive = (TextView) mContentView.findViewById(R.id.positive);
		mNegative.setOnClickListener(mClickListener);
		mPositive.setOnClickListener(mClickListener);

		initNewFolderName(mFileNameEdit, mFolderList);
	}
	

	/*
	 * fill in a default folder name that no existing folder uses
	 */
	private void initNewFolderName(CmValidatorEditText fileNmeEdit,
			List<BookMarkBean> mFolderList) {

		String newFolderName = mContext
				.getString(R.string.add_new_file);
		fileNmeEdit.setText(newFolderName);
		// With no folders, the plain default name is kept as it is.
		if (mFolderList.size() == 0) {
			setCursorEnd(fileNmeEdit);
		} else {
			String defaultName = newFolderName;
			BookMarkBean mBookMarkBean = null;
			String mTitle = null;
			String folderName = null;
			boolean threadtag = true;
			int foldercode = 1;
			// Each pass compares the field's current text with every folder title. A match bumps
			// the suffix and restarts the pass, and a pass with no match ends the loop. Example
			// with the base name Folder and the titles Folder and Folder1: pass one matches Folder
			// and sets Folder1, pass two matches Folder1 and sets Folder2, and pass three finds no
			// match, which leaves Folder2.
			while (threadtag) {
				for (int i = 0; i < mFolderList.size(); i++) {
					mBookMarkBean = mFolderList.get(i);
					mTitle = mBookMarkBean.getTitle();
					folderName = fileNmeEdit.getText().toString();
					if (mTitle.equals(folderName)) {
						defaultName = newFolderName + foldercode;
						fileNmeEdit.setText(newFolderName + foldercode);
						threadtag = true;
						foldercode++;
						break;
					} else {
						threadtag = false;
						// defaultName always equals the field's current candidate, so this rewrite
						// keeps the same text.
						fileNmeEdit.setText(defaultName);
						continue;
					}
				}
			}
			setCursorEnd(fileNmeEdit);
		}
	};
	
	/* click Confirmation when createNewFolder_dailog*/
	private void addConfirmAction(CmValidatorEditText fileNameEdit, List<BookMarkBean> mFolderList) {
		String mInputName = fileNameEdit.getText().toString();
		FolderDialogUtil helper = FolderDialogUtil.getInstance(mContext);
		// An empty name ends the action without adding a folder, and the dialog still closes
		// afterwards.
		if (helper.toastEmptyName(mInputName))
			return;
		//filterFolderName() Check for legitimate names
		if (helper.filterFolderName(mInputName, fileNameEdit, mFolderList)) {
			// No duplicate folder name, add folders successfully
			String mFolderName = fileNameEdit.getText().toString();
			helper.addFolder(mFolderName);
			// Reached only after a folder has been added.
			manager.notifyFolderDBChange();
		}
	}
	
	
	public void showKeyboard(){
		if(null != mFileNameEdit){
			// The field is made focusable before it requests focus, and then the input method is
			// asked to show the keyboard for it.
			mFileNameEdit.setFocusable(true);
			mFileNameEdit.setFocusableInTouchMode(true);
			mFileNameEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) mFileNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mFileNameEdit, 0); 
		}
	}

	public int inflate() {
		// The layout that initContentView inflates in the base constructor.
		return R.layout.dialog_edittext;
	}
}

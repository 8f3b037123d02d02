/*
 * Manages bookmark folders: it seeds a set of default folders once, inserts user folders, and
 * offers checks used while naming or renaming a folder. Folder rows are BookMarkBean objects with
 * the folder flag set to 1, written through the bookmark database helper. Each insert runs on a
 * new thread, while the folder read and the rename update run on the caller's thread. The
 * validation helpers show toasts through the Controller's context and return a boolean that the
 * caller acts on.
 */
package com.elvevan.browser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.widget.CmValidatorEditText;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;
import com.core.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

public class FolderDialogUtil {

    /**
     * Application context from the first getInstance call, used for string lookups and database
     * access.
     */
    private Context mContext;

    private static FolderDialogUtil mFolderDialogUtil;

    private FolderDialogUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the application context of the first call. Contexts passed in later calls are ignored.
     */
    public static FolderDialogUtil getInstance(Context context) {
        if (mFolderDialogUtil == null) {
            mFolderDialogUtil = new FolderDialogUtil(context.getApplicationContext());
        }
        return mFolderDialogUtil;
    }

    /**添加默认的文件夹**/
    public void addDefaultFolder() {
        // Runs only while the first-creation preference is true, and clears it at the end, so the
        // defaults are seeded at most once per preference state.
        if (PreferanceUtil.isFristCreateBookmarkFolder()) {
            List<BookMarkBean> mFolderList = DBFacade.getInstance(mContext).getBookmarkDBHelper()
                    .selectFolder();
            ArrayList<String> mFolderNameList = new ArrayList<>();
            for (int i = 0; i < mFolderList.size(); i++) {
                BookMarkBean mBean = mFolderList.get(i);
                mFolderNameList.add(mBean.getTitle());
            }
            // Each default folder is added only if no existing folder has exactly that title, with
            // sort priorities 1 to 4 placing the defaults ahead of user folders.
            contains(mFolderNameList, mContext.getString(R.string.thread), 1);
            contains(mFolderNameList, mContext.getString(R.string.book), 2);
            contains(mFolderNameList, mContext.getString(R.string.music), 3);
            contains(mFolderNameList, mContext.getString(R.string.video), 4);
            // The inserts started above run on their own threads, so they may still be pending
            // when the flag is cleared.
            PreferanceUtil.setFristCreateBookmarkFolder(false);
        }
    }

    private void contains(ArrayList<String> mFolderNameList, String inputName,
            int mSort) {
        if (!mFolderNameList.contains(inputName)) {
            addFolder(inputName, mSort);
        }
    }

    public void addFolder(String title) {
        // User-created folders get display priority 9, which places them after the four defaults.
        addFolder(title, 9);
    }

    /**添加文件夹**/
    private void addFolder(String title, int mDisplayPriority) {
        final BookMarkBean mbookMarkBean = new BookMarkBean();
        mbookMarkBean.setTitle(title);
        mbookMarkBean.setIsFolder(1);
        mbookMarkBean.setDisplayPriority(mDisplayPriority);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBFacade.getInstance(mContext).getBookmarkDBHelper().insert(mbookMarkBean);
            }
        }).start();
    }

    /**判断输入的文件的名称的合法性**/
    public boolean toastEmptyName(String mInputName) {
        // Returns true when the name is null or empty, meaning the caller should stop; false means
        // a name was entered.
        boolean result = false;
        if (TextUtils.isEmpty(mInputName)) {
            Context context = Controller.getInstance().getContext();
            String toastStr = context.getResources()
                    .getString(R.string.please_input_new_folder_name);
            Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    /**与之前的文件夹名称相比较**/
    public boolean compareFolderName(CmValidatorEditText fileNameEdit,
            BookMarkBean editBookMarkBean) {
        // True when the text in the edit field differs from the folder's current title, meaning
        // the name was actually changed.
        return !editBookMarkBean.getTitle().equals(fileNameEdit.getText().toString());
    }

    /**是否已经存在该文件夹**/
    public boolean filterFolderName(String mInputName, CmValidatorEditText fileNameEdit,
            List<BookMarkBean> mFolderList) {
        // Returns false and shows a toast for the first folder whose title equals the input
        // exactly (case-sensitive), and moves the cursor to the end of the field; returns true
        // when no folder has that title.
        boolean result = false;
        for (int i = 0; i < mFolderList.size(); i++) {
            BookMarkBean mBookMarkBean = mFolderList.get(i);
            if (mInputName.equals(mBookMarkBean.getTitle())) {
                Context context = Controller.getInstance().getContext();
                String toastStr = context.getResources()
                        .getString(R.string.has_bookmark_folder);
                Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                fileNameEdit.setSelection(mInputName.length()); // 将光标放于输入框尾部
                return result;
            }
        }
        result = true;
        return result;
    }

    /**编辑文件夹名称**/
    public void editFolderName(BookMarkBean mbookMarkBean) {
        Context context = Controller.getInstance().getContext();
        // Updates the row that matches the bean's id, on the calling thread.
        DBFacade.getInstance(context).getBookmarkDBHelper().updateById(mbookMarkBean);
    }
}

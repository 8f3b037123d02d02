/*
 * Opens the dialogs that create or rename a bookmark folder and relays folder database changes to
 * a registered callback. Each show method builds a fresh dialog, passes this manager into it,
 * shows it and asks for the soft keyboard 100 ms later on the main thread. notifyFolderDBChange
 * forwards to the callback set through setmFolderActionCallBack and does nothing when none is set.
 */
package com.elvevan.browser.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CreateFolderDialog;
import com.elvevan.browser.extended.dialog.EditFolderDialog;
import com.core.model.data.BookMarkBean;

public class FolderDialogManager {

    public static final int IS_FOLDER = 1;
    public static final int NOT_FOLDER = 0;

    private static FolderDialogManager mHelper;
    private Context mActivity;
    private EditFolderDialog editFolderDialog;
    private CreateFolderDialog createFolderDialog;

    private FolderActionCallBack mFolderActionCallBack;

    private FolderDialogManager(Context activity) {
        mActivity = activity;
    }

    /**
     * Every call builds a new instance with no callback. Set the callback on
     * the instance that is returned.
     */
    public static FolderDialogManager getInstance(Context activity) {
        return new FolderDialogManager(activity);
    }

    /**
     * Edit book folder dialog.
     */
    public void showEidteBookFolderDialog(BookMarkBean mBookMarkBeam) {
        editFolderDialog = new EditFolderDialog(mActivity, mBookMarkBeam, this);
        editFolderDialog.setTitle(R.string.bookmark_edite_folder);
        // The bean's current title becomes the starting text of the edit field.
        editFolderDialog.setEditMessage(mBookMarkBeam.getTitle());
        editFolderDialog.createDialog().show();

        // The keyboard is requested on the main thread 100 ms after show().
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the field when it runs, so if another edit dialog is opened
                // within those 100 ms, the newer dialog is the one asked for the keyboard.
                editFolderDialog.showKeyboard();
            }
        }, 100);
    }

    public void showAddBookMarkFolderDialog() {
        createFolderDialog = new CreateFolderDialog(mActivity, this);

        createFolderDialog.setTitle(R.string.add_new_file);
        createFolderDialog.createDialog().show();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same timing rule as the edit dialog: the field is read when the runnable runs,
                // not when it is posted.
                createFolderDialog.showKeyboard();
            }
        }, 100);
    }
        
    /**
     * It is used to  notify Folder DB change event.
     */
    public void notifyFolderDBChange(){
        // Without a callback the change event is dropped silently.
        if(mFolderActionCallBack != null){
            mFolderActionCallBack.notifyFolderDBChange();
        }
    }

    public void setmFolderActionCallBack(FolderActionCallBack mFolderActionCallBack) {
        this.mFolderActionCallBack = mFolderActionCallBack;
    }

    public interface  FolderActionCallBack{
        void notifyFolderDBChange();
    }
}

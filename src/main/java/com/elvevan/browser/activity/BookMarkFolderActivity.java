/*
 * Lists bookmark folders and lets the user pick one, either as the target for moving bookmarks
 * handed over beforehand through the static setMoveList, or as the folder for a new bookmark that
 * is passed back to the caller. The ACTION extra only sets the title. Whether a tap moves or
 * returns depends on whether moveList is non-null. A move rewrites each item's parent in the
 * bookmark database and finishes the activity. New folders are created through
 * FolderDialogManager, which calls notifyFolderDBChange so the list reloads.
 */
package com.elvevan.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.BookMarkFolderAdapter;
import com.core.activity.Select;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;

import java.util.List;

public class BookMarkFolderActivity extends CmActivity implements FolderDialogManager.FolderActionCallBack {

    /**
     * Extra key holding an ACTION value, read with getSerializable; it only chooses the app-bar
     * title.
     */
    public static final String BOOKMARK_ACTION_KEY = "BOOKMARK_ACTION_KEY";

    public enum ACTION {
        MOVE, ADD
    }

    public static final int RESULT_MOVE_BOOKMARK = 123;
    public static final int RESULT_ADD_BOOKMARK = 223;

    public static final String BOOKMARK_FOLDER_ID = "BOOKMARK_FOLDER_ID";

    /**
     * Extra key for the folder that currently holds the item, default 0; that folder is
     * highlighted and later compared with the chosen folder in moveBookMark.
     */
    public static final String BOOKMARK_SELECT_FOLDER = "BOOKMARK_SELECT_FOLDER";

    private TextView mAppBarTitle;
    private ListView mListView;
    private View mCreateFolder;
    private View mAppBarBack;
    private BookMarkFolderAdapter mBookMarkFolderAdapter;
    private int SelectFolderId = 0;
    /**
     * Static so a caller can fill it before launching; every instance shares it, and a non-null
     * value means move mode.
     */
    private static List<Select> moveList = null;

    private FolderDialogManager mbookMarkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this,
                R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.bookmark_folder);
        // Runs before initView and registers this activity as the callback, so a folder created
        // from the dialog refreshes this list.
        initBookMarkHelper();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left without a choice: a later launch falls into add mode unless setMoveList is called again.
        if (isFinishing()) {
            moveList = null;
        }
    }

    private void initBookMarkHelper() {
        mbookMarkHelper = FolderDialogManager.getInstance(this);
        mbookMarkHelper.setmFolderActionCallBack(this);
    }

    private void initView() {
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView) findViewById(R.id.app_bar_title);
        mListView = (ListView) findViewById(R.id.bookmark_folder_listview);
        mAppBarBack.setOnClickListener(mOnClickListener);
        // Must run before initListViewData, because it fills SelectFolderId, which the adapter is
        // told to highlight.
        initAppBarTitle();
        initListViewData();
        mCreateFolder = findViewById(R.id.create_folder_layout);
        mCreateFolder.setOnClickListener(mOnClickListener);
    }

    private void initAppBarTitle() {
        // Expects the launching intent to carry extras; any value other than MOVE, including a
        // missing one, shows the add title.
        ACTION mType = (ACTION) getIntent().getExtras().getSerializable(
                BOOKMARK_ACTION_KEY);
        SelectFolderId = getIntent().getIntExtra(BOOKMARK_SELECT_FOLDER, 0);
        if (mType == ACTION.MOVE) {
            mAppBarTitle.setText(getString(R.string.bookmark_move));
        } else {
            mAppBarTitle.setText(getString(R.string.bookmark_add));
        }
    }

    private void initListViewData() {
        mBookMarkFolderAdapter = new BookMarkFolderAdapter(this);
        mBookMarkFolderAdapter.setSelectFolderId(SelectFolderId);
        mListView.setAdapter(mBookMarkFolderAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;
                case R.id.create_folder_layout:
                    mbookMarkHelper.showAddBookMarkFolderDialog();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                final long id) {
            // The branch follows moveList, not the ACTION extra, so a MOVE launch without
            // setMoveList behaves as add.
            if (moveList != null) {
                BookMarkBean folderBean = mBookMarkFolderAdapter.mData
                        .get(position);
                int folderId = folderBean.getId();
                // Moves the highlight to the tapped folder before the activity closes.
                setSelectId(folderId);
                Toast.makeText(BookMarkFolderActivity.this,
                        getString(R.string.bookmark_move_success),
                        Toast.LENGTH_SHORT).show();
                // moveBookMark writes the change and finishes the activity itself.
                moveBookMark(moveList, folderId);
            } else {
                BookMarkBean folderBean = mBookMarkFolderAdapter.mData
                        .get(position);
                int folderId = folderBean.getId();
                Intent mIntent = new Intent();
                mIntent.putExtra(BOOKMARK_FOLDER_ID, folderId);
                setSelectId(folderId);
                // For example, tapping folder 7 returns RESULT_ADD_BOOKMARK with
                // BOOKMARK_FOLDER_ID = 7.
                setResult(RESULT_ADD_BOOKMARK, mIntent);
                BookMarkFolderActivity.this.finish();
            }
        }
    };

    private void setSelectId(int folderId) {
        mBookMarkFolderAdapter.setSelectFolderId(folderId);
        mBookMarkFolderAdapter.notifyDataSetChanged();
    }

    // 移动书签到对应文件夹
    private void moveBookMark(List<Select> list, int parentId) {
        // Each item is written as a new bean carrying only id, title, icon, the new parent and a
        // folder flag of 0, then updated by id.
        for (int i = 0; i < list.size(); i++) {
            Select mSelect = list.get(i);
            BookMarkBean mBookMarkBean = new BookMarkBean();
            mBookMarkBean.setId(mSelect.getId());
            mBookMarkBean.setTitle(mSelect.getTitle());
            mBookMarkBean.setIcon(mSelect.getIcon());
            mBookMarkBean.setParent(parentId);
            mBookMarkBean.setIsFolder(0);
            DBFacade.getInstance(this).getBookmarkDBHelper()
                    .updateById(mBookMarkBean);
        }
        // Cleared so the next launch starts in add mode unless setMoveList is called again.
        moveList = null;
        // For example, items from folder 5 (SelectFolderId 5) dropped back into folder 5 set no
        // result, while moving them to folder 7 reports RESULT_MOVE_BOOKMARK.
        if (parentId != SelectFolderId) {
            setResult(RESULT_MOVE_BOOKMARK);
        }
        finish();
    }

    @Override
    public void notifyFolderDBChange() {
        // The null check is needed because the callback is registered in initBookMarkHelper,
        // before initView creates the adapter.
        if (mBookMarkFolderAdapter != null) {
            mBookMarkFolderAdapter.refreshData();
            mBookMarkFolderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before starting this activity for move mode to apply.
     */
    public static void setMoveList(List<Select> list) {
        moveList = list;
    }

}

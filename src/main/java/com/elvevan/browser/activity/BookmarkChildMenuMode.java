/*
 * Holds the app-bar and bottom-bar views of the bookmark child screen and switches each bar
 * between a normal layout and an edit (multi-select) layout. onCreateMenuMode must run first. It
 * looks up every view under the given root and sends the clicks of all interactive views to the
 * listener given to the constructor, so the owner tells taps apart by view id. Edit buttons are
 * enabled from the inherited mSelectedCount and mIsSelectFolder. These must be current before
 * changeBottomBarEditMenuState is called. Text setters fill the folder title, the selected-count
 * label and the select-all label.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;

public class BookmarkChildMenuMode extends CmBaseMenuMode {
    private View mViewLayout;

    private View mAppBarNomalLayut;

    private View mAppBarNomalBack;

    private TextView mAppBarNomalTitle;

    private View mAppBarEditLayut;

    private View mAppBarEditBack;

    private TextView mAppBarEditSelectedNum;

    private TextView mAppBarEditSelectAll;

    private View mBookmarkChildBottomBarNomalBatch;

    private View mBookmarkChildBottomBarNomalBatchImageView;

    private View mBookmarkChildBottomBarEditLayut;

    private ImageView mBookmarkChildBottomBarEditDelete;

    private ImageView mBookmarkChildBottomBarEditEdit;

    private ImageView mBookmarkChildBottomBarEditMove;

    private ImageView mBookmarkChildBottomBarEditOpenBackground;

    /**
     * The listener passed here receives every click wired in onCreateMenuMode.
     */
    public BookmarkChildMenuMode(Activity activity,
            View.OnClickListener onClickListener) {
        super(activity, onClickListener);
    }

    @Override
    public void onCreateMenuMode(View view) {
        // All later lookups are made inside this root, so it must contain both bars' layouts.
        mViewLayout = view;

        mAppBarNomalLayut = mViewLayout
                .findViewById(R.id.bookmark_child_nomal_appbar);
        mAppBarNomalBack = mViewLayout.findViewById(R.id.app_bar_title_parent);
        mAppBarNomalTitle = (TextView) mViewLayout
                .findViewById(R.id.app_bar_title);

        mAppBarEditLayut = mViewLayout
                .findViewById(R.id.bookmark_child_appbar_edit_layout);
        mAppBarEditBack = mViewLayout.findViewById(R.id.appbar_edit_back_layout);
        mAppBarEditSelectedNum = (TextView) mViewLayout
                .findViewById(R.id.selected_num);
        mAppBarEditSelectAll = (TextView) mViewLayout
                .findViewById(R.id.select_all);

        mBookmarkChildBottomBarNomalBatch = mViewLayout
                .findViewById(R.id.bookmark_child_bottombar_nomal_layout);
        mBookmarkChildBottomBarNomalBatchImageView = mViewLayout
                .findViewById(R.id.bookmark_Child_bottombar_nomal_batch);

        mBookmarkChildBottomBarEditLayut = mViewLayout
                .findViewById(R.id.bookmark_bottombar_edit_layout);

        mBookmarkChildBottomBarEditDelete = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_delete);

        mBookmarkChildBottomBarEditEdit = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_edit);

        mBookmarkChildBottomBarEditMove = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_move);

        mBookmarkChildBottomBarEditOpenBackground = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_open_background);

        // Only the back areas, select-all, the batch button and the four edit icons are clickable;
        // the title and count labels are not.
        mAppBarNomalBack.setOnClickListener(mOnClickListener);
        mAppBarEditBack.setOnClickListener(mOnClickListener);
        mAppBarEditSelectAll.setOnClickListener(mOnClickListener);

        mBookmarkChildBottomBarNomalBatch.setOnClickListener(mOnClickListener);

        mBookmarkChildBottomBarEditDelete.setOnClickListener(mOnClickListener);
        mBookmarkChildBottomBarEditEdit.setOnClickListener(mOnClickListener);
        mBookmarkChildBottomBarEditMove.setOnClickListener(mOnClickListener);
        mBookmarkChildBottomBarEditOpenBackground
                .setOnClickListener(mOnClickListener);
    }

    /**
     * true shows the normal bar and hides the edit bar, false does the reverse, so exactly one of
     * the two is visible after each call.
     */
    public void changeAppBarState(boolean isNomal) {
        if (isNomal) {
            mAppBarNomalLayut.setVisibility(View.VISIBLE);
            mAppBarEditLayut.setVisibility(View.GONE);
        } else {
            mAppBarNomalLayut.setVisibility(View.GONE);
            mAppBarEditLayut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as changeAppBarState, applied to the bottom bar's batch button and edit layout.
     */
    public void changeBottomBarState(boolean isNomal) {
        if (isNomal) {
            mBookmarkChildBottomBarNomalBatch.setVisibility(View.VISIBLE);
            mBookmarkChildBottomBarEditLayut.setVisibility(View.GONE);
        } else {
            mBookmarkChildBottomBarNomalBatch.setVisibility(View.GONE);
            mBookmarkChildBottomBarEditLayut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image is disabled together with its container, so with no items both show the disabled
     * state.
     */
    public void initBottomBarNomalMenuState(boolean isHasItem) {
        mBookmarkChildBottomBarNomalBatch.setEnabled(isHasItem);
        mBookmarkChildBottomBarNomalBatchImageView.setEnabled(isHasItem);
    }

    /**
     * Recomputes all four edit buttons from the current selection, so call it after each check or
     * uncheck.
     */
    public void changeBottomBarEditMenuState() {
        changeDeleteItemState();
        changeEditItemState();
        changeMoveItemState();
        changeOpenBackgroundItemState();
    }

    /**
     * Delete needs at least one selected item.
     */
    private void changeDeleteItemState() {
        if (mSelectedCount > 0) {
            mBookmarkChildBottomBarEditDelete.setEnabled(true);
        } else {
            mBookmarkChildBottomBarEditDelete.setEnabled(false);
        }
    }

    /**
     * Edit needs exactly one selected item; with 2 selected it is disabled.
     */
    private void changeEditItemState() {
        if (mSelectedCount == 1) {
            mBookmarkChildBottomBarEditEdit.setEnabled(true);
        } else {
            mBookmarkChildBottomBarEditEdit.setEnabled(false);
        }
    }

    /**
     * Any folder in the selection disables move whatever the count; for example 3 items including
     * a folder leave it disabled.
     */
    private void changeMoveItemState() {
        if (mIsSelectFolder) {
            mBookmarkChildBottomBarEditMove.setEnabled(false);
        } else if (mSelectedCount > 0) {
            mBookmarkChildBottomBarEditMove.setEnabled(true);
        } else {
            mBookmarkChildBottomBarEditMove.setEnabled(false);
        }

    }

    /**
     * Open-in-background needs exactly one selected item, and that item must not be a folder.
     */
    private void changeOpenBackgroundItemState() {
        if (mIsSelectFolder) {
            mBookmarkChildBottomBarEditOpenBackground.setEnabled(false);
        } else if (mSelectedCount == 1) {
            mBookmarkChildBottomBarEditOpenBackground.setEnabled(true);
        } else {
            mBookmarkChildBottomBarEditOpenBackground.setEnabled(false);
        }

    }

    public void setAppBarTitle(String foldername) {
        mAppBarNomalTitle.setText(foldername);
    }

    public void setSelectedNumText(String text) {
        mAppBarEditSelectedNum.setText(text);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setSelectAllBtnText(int textId) {
        mAppBarEditSelectAll.setText(textId);
    }
}

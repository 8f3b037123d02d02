/*
 * Drives the bars of a screen that lists bookmarks and history. It looks up an app bar and four
 * bottom bars inside a given layout, sends every button click to one shared listener, and switches
 * which bars show and which buttons are enabled. onCreateMenuMode must run first, since every
 * other method uses the views it looks up. The show methods choose between the normal and edit bar
 * for the app bar and for each list. The edit-menu methods set button states from the inherited
 * selection count and folder flag, so they need calling again whenever the selection changes.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;

/**
 * Extends CmBaseMenuMode, which supplies mSelectedCount, mIsSelectFolder and the mOnClickListener
 * used below; this class only reads them.
 */
public class FavoritesMenuMode extends CmBaseMenuMode {

    private View mViewLayout;
    private View mAppBarNomalLayut;
    private View mAppBarEditLayut;
    private View mAppBarEditBack;
    private TextView mAppBarEditSelectedNum;
    private TextView mAppBarEditSelectAll;
    private View mBookmarkBottomBarNomalLayut;
    private ImageView mBookmarkBottomBarNomalCreateFolder;
    private ImageView mBookmarkBottomBarNomalBatch;
    private View mBookmarkBottomBarEditLayut;
    private ImageView mBookmarkBottomBarEditDelete;
    private ImageView mBookmarkBottomBarEditEdit;
    private ImageView mBookmarkBottomBarEditMove;
    private ImageView mBookmarkBottomBarEditOpenBackground;
    private View mHistoryBottomBarNomalLayut;
    private ImageView mHistoryBottomBarNomalBatch;
    /**
     * Looked up by the id history_bottombar_nomal_delete, not by a name matching this field.
     */
    private ImageView mHistoryBottomBarNomalEmpty;
    private View mHistoryBottomBarEditLayut;
    private ImageView mHistoryBottomBarEditDelete;
    private ImageView mHistoryBottomBarEditOpenBackground;

    public FavoritesMenuMode(Activity activity,
            View.OnClickListener mOnClickListener) {
        super(activity, mOnClickListener);
    }

    @Override
    public void onCreateMenuMode(View viewLayout) {
        // Keeps the root layout; every lookup below searches inside it, so an id missing from it
        // yields null and the setOnClickListener calls further down would throw.
        this.mViewLayout = viewLayout;
        mAppBarNomalLayut = mViewLayout
                .findViewById(R.id.favorites_appbar_nomal_layout);
        mAppBarEditLayut = mViewLayout
                .findViewById(R.id.favorites_appbar_edit_layout);
        mAppBarEditBack = mViewLayout
                .findViewById(R.id.appbar_edit_back_layout);
        mAppBarEditSelectedNum = (TextView) mViewLayout
                .findViewById(R.id.selected_num);
        mAppBarEditSelectAll = (TextView) mViewLayout
                .findViewById(R.id.select_all);

        mBookmarkBottomBarNomalLayut = mViewLayout
                .findViewById(R.id.bookmark_bottombar_nomal_layout);
        mBookmarkBottomBarNomalCreateFolder = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_nomal_create_folder);
        mBookmarkBottomBarNomalBatch = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_nomal_batch);

        mBookmarkBottomBarEditLayut = mViewLayout
                .findViewById(R.id.bookmark_bottombar_edit_layout);
        mBookmarkBottomBarEditDelete = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_delete);
        mBookmarkBottomBarEditEdit = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_edit);
        mBookmarkBottomBarEditMove = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_move);
        mBookmarkBottomBarEditOpenBackground = (ImageView) mViewLayout
                .findViewById(R.id.bookmark_bottombar_open_background);

        mHistoryBottomBarNomalLayut = mViewLayout
                .findViewById(R.id.history_bottombar_nomal_layout);
        mHistoryBottomBarNomalBatch = (ImageView) mViewLayout
                .findViewById(R.id.history_bottombar_nomal_batch);
        mHistoryBottomBarNomalEmpty = (ImageView) mViewLayout
                .findViewById(R.id.history_bottombar_nomal_delete);

        mHistoryBottomBarEditLayut = mViewLayout
                .findViewById(R.id.history_bottombar_edit_layout);
        mHistoryBottomBarEditDelete = (ImageView) mViewLayout
                .findViewById(R.id.history_bottombar_edit_delete);
        mHistoryBottomBarEditOpenBackground = (ImageView) mViewLayout
                .findViewById(R.id.history_bottombar_edit_open_background);

        // All clicks go to the one shared listener, which has to tell the buttons apart by view
        // id. The whole normal app bar layout is clickable, while in edit mode only the back area
        // and the select-all text are; the selected-count text gets no listener.
        mAppBarNomalLayut.setOnClickListener(mOnClickListener);
        mAppBarEditBack.setOnClickListener(mOnClickListener);
        mAppBarEditSelectAll.setOnClickListener(mOnClickListener);

        mBookmarkBottomBarNomalCreateFolder.setOnClickListener(mOnClickListener);
        mBookmarkBottomBarNomalBatch.setOnClickListener(mOnClickListener);

        mBookmarkBottomBarEditDelete.setOnClickListener(mOnClickListener);
        mBookmarkBottomBarEditEdit.setOnClickListener(mOnClickListener);
        mBookmarkBottomBarEditMove.setOnClickListener(mOnClickListener);
        mBookmarkBottomBarEditOpenBackground
                .setOnClickListener(mOnClickListener);

        mHistoryBottomBarNomalBatch.setOnClickListener(mOnClickListener);
        mHistoryBottomBarNomalEmpty.setOnClickListener(mOnClickListener);

        mHistoryBottomBarEditDelete.setOnClickListener(mOnClickListener);
        mHistoryBottomBarEditOpenBackground.setOnClickListener(mOnClickListener);
    }

    /**
     * The flag goes straight to setEnabled, so the batch button is enabled exactly when the
     * argument is true.
     */
    public void initBookMarkBottomBarNomalMenuState(boolean mBookmarkIsEmpty) {
        mBookmarkBottomBarNomalBatch.setEnabled(mBookmarkIsEmpty);
    }

    /**
     * The batch and empty buttons of the normal history bar always share one enabled state.
     */
    public void initHistoryBottomBarNomalMenuState(boolean mHistoryIsEnabled) {
        mHistoryBottomBarNomalBatch.setEnabled(mHistoryIsEnabled);
        mHistoryBottomBarNomalEmpty.setEnabled(mHistoryIsEnabled);
    }

    /**
     * Switches only the two normal bars and leaves both edit bars as they are;
     * changeBookmarkBottomBarState and changeHistoryBottomBarState are the methods that set all
     * four.
     */
    public void slideMenu(boolean mIsShowingBookmarkPage) {
        if (mIsShowingBookmarkPage) {
            mBookmarkBottomBarNomalLayut.setVisibility(View.VISIBLE);
            mHistoryBottomBarNomalLayut.setVisibility(View.GONE);
        } else {
            mBookmarkBottomBarNomalLayut.setVisibility(View.GONE);
            mHistoryBottomBarNomalLayut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After this call exactly one of the normal and edit app bars is visible.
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
     * Sets all four bottom bars so that only one bookmark bar shows; for example, false leaves
     * just the bookmark edit bar visible and hides both history bars.
     */
    public void changeBookmarkBottomBarState(boolean isNomal) {
        if (isNomal) {
            mBookmarkBottomBarNomalLayut.setVisibility(View.VISIBLE);
            mBookmarkBottomBarEditLayut.setVisibility(View.GONE);
            mHistoryBottomBarNomalLayut.setVisibility(View.GONE);
            mHistoryBottomBarEditLayut.setVisibility(View.GONE);
        } else {
            mBookmarkBottomBarNomalLayut.setVisibility(View.GONE);
            mBookmarkBottomBarEditLayut.setVisibility(View.VISIBLE);
            mHistoryBottomBarNomalLayut.setVisibility(View.GONE);
            mHistoryBottomBarEditLayut.setVisibility(View.GONE);
        }
    }

    /**
     * History counterpart of the method above: both bookmark bars are always hidden, and true or
     * false picks the normal or the edit history bar.
     */
    public void changeHistoryBottomBarState(boolean isNomal) {
        if (isNomal) {
            mBookmarkBottomBarNomalLayut.setVisibility(View.GONE);
            mBookmarkBottomBarEditLayut.setVisibility(View.GONE);
            mHistoryBottomBarNomalLayut.setVisibility(View.VISIBLE);
            mHistoryBottomBarEditLayut.setVisibility(View.GONE);
        } else {
            mBookmarkBottomBarNomalLayut.setVisibility(View.GONE);
            mBookmarkBottomBarEditLayut.setVisibility(View.GONE);
            mHistoryBottomBarNomalLayut.setVisibility(View.GONE);
            mHistoryBottomBarEditLayut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes all four bookmark edit buttons from mSelectedCount and mIsSelectFolder. For
     * example, one selected folder enables delete and edit but disables move and
     * open-in-background, while three selected non-folders enable delete and move only.
     */
    public void changeBookmarkBottomBarEditMenuState() {
        changeBookmarkDeleteItemState();
        changeBookmarkEditItemState();
        changeBookmarkMoveItemState();
        changeBookmarkOpenBackgroundItemState();
    }

    private void changeBookmarkDeleteItemState() {
        if (mSelectedCount > 0) {
            mBookmarkBottomBarEditDelete.setEnabled(true);
        } else {
            mBookmarkBottomBarEditDelete.setEnabled(false);
        }
    }

    private void changeBookmarkEditItemState() {
        if (mSelectedCount == 1) {
            mBookmarkBottomBarEditEdit.setEnabled(true);
        } else {
            mBookmarkBottomBarEditEdit.setEnabled(false);
        }
    }

    /**
     * A selected folder disables move no matter how many items are selected; otherwise a selection
     * of one or more enables it.
     */
    private void changeBookmarkMoveItemState() {
        if (mIsSelectFolder) {
            mBookmarkBottomBarEditMove.setEnabled(false);
        } else {
            if (mSelectedCount > 0) {
                mBookmarkBottomBarEditMove.setEnabled(true);
            } else {
                mBookmarkBottomBarEditMove.setEnabled(false);
            }
        }
    }

    private void changeBookmarkOpenBackgroundItemState() {
        if (mIsSelectFolder) {
            mBookmarkBottomBarEditOpenBackground.setEnabled(false);
        } else {
            // Needs exactly one selected item, the same rule as the edit button.
            if (mSelectedCount == 1) {
                mBookmarkBottomBarEditOpenBackground.setEnabled(true);
            } else {
                mBookmarkBottomBarEditOpenBackground.setEnabled(false);
            }
        }
    }

    /**
     * History has no folder flag, so only the count matters: any selection enables delete, exactly
     * one also enables open-in-background, and zero disables both.
     */
    public void changeHistoryBottomBarEditMenuState() {
        changeHistoryDeleteItemState();
        changeHistoryOpenBackgroundItemState();
    }

    private void changeHistoryDeleteItemState() {
        if (mSelectedCount > 0) {
            mHistoryBottomBarEditDelete.setEnabled(true);
        } else {
            mHistoryBottomBarEditDelete.setEnabled(false);
        }
    }

    private void changeHistoryOpenBackgroundItemState() {
        if (mSelectedCount == 1) {
            mHistoryBottomBarEditOpenBackground.setEnabled(true);
        } else {
            mHistoryBottomBarEditOpenBackground.setEnabled(false);
        }
    }

    /**
     * The caller builds the count text; this method only shows it.
     */
    public void setSelectedNumText(String text) {
        mAppBarEditSelectedNum.setText(text);
    }

    /**
     * Takes a string resource id rather than text.
     */
    public void setSelectAllBtnText(int textRes) {
        mAppBarEditSelectAll.setText(textRes);
    }

}

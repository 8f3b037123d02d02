/*
 * Owns the download screen's app bar and bottom bar, each with a normal layout and an edit layout,
 * and routes their button clicks to the listener the activity passes in. onCreateMenuMode must run
 * before anything else, since it looks up all the views the other methods use. switchMenu shows
 * either both normal layouts or both edit layouts. The remaining methods set which buttons are
 * enabled and the edit bar's texts.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;

public class DownloadMenuMode extends CmBaseMenuMode{

    private ImageView mAppBarNomalSetting;
    private ImageView mBottomBarNomalBatch;
    private ImageView mBottomBarNomalEmpty;
    private ImageView mBottomBarEditDelete;
    private ImageView mBottomBarEditRedownload;
    private TextView mAppBarEditSelectAll;

    private TextView mAppBarEditSelectedNum;
    private View mViewLayout;
    private View mAppBarView, mAppBarNomalLayut, mAppBarEditLayut,
                 mAppBarNomalBack, mAppBarEditBack;
    private View mBottomBarView, mBottomBarNomalLayut, mBottomBarEditLayut;

    public DownloadMenuMode(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
    }

    /**
     * Looks up both bars under the given root, then the buttons within each bar, and attaches the
     * shared click listener to all eight buttons.
     */
    @Override
    public void onCreateMenuMode(View layout) {
        mViewLayout = layout;
        mAppBarView = mViewLayout.findViewById(R.id.download_appbar);
        mAppBarNomalLayut = mAppBarView.findViewById(R.id.download_appbar_nomal_layout);
        mAppBarEditLayut = mAppBarView.findViewById(R.id.download_appbar_edit_layout);
        mAppBarNomalBack = mAppBarView.findViewById(R.id.app_bar_title_parent);
        mAppBarNomalSetting = (ImageView)mAppBarView.findViewById(R.id.app_bar_setting);
        mAppBarEditBack = mAppBarView.findViewById(R.id.appbar_edit_back_layout);
        mAppBarEditSelectedNum = (TextView)mAppBarView.findViewById(R.id.selected_num);
        mAppBarEditSelectAll = (TextView)mAppBarView.findViewById(R.id.select_all);

        mBottomBarView = mViewLayout.findViewById(R.id.download_bottombar);
        mBottomBarNomalLayut = mBottomBarView.findViewById(R.id.download_bottombar_nomal_layout);
        mBottomBarEditLayut = mBottomBarView.findViewById(R.id.download_bottombar_edit_layout);
        mBottomBarNomalBatch = (ImageView)mBottomBarView.findViewById(R.id.download_batch);
        mBottomBarNomalEmpty = (ImageView)mBottomBarView.findViewById(R.id.download_empty);
        mBottomBarEditDelete = (ImageView)mBottomBarView.findViewById(R.id.download_delete);
        mBottomBarEditRedownload = (ImageView)mBottomBarView.findViewById(R.id.download_redownload);

        mAppBarNomalBack.setOnClickListener(mOnClickListener);
        mAppBarNomalSetting.setOnClickListener(mOnClickListener);
        mAppBarEditBack.setOnClickListener(mOnClickListener);
        mAppBarEditSelectAll.setOnClickListener(mOnClickListener);

        mBottomBarNomalBatch.setOnClickListener(mOnClickListener);
        mBottomBarNomalEmpty.setOnClickListener(mOnClickListener);
        mBottomBarEditDelete.setOnClickListener(mOnClickListener);
        mBottomBarEditRedownload.setOnClickListener(mOnClickListener);
    }

    /**
     * The two flags are independent: the first enables batch, the second enables empty.
     */
    public void initBottomBarNomalMenuState(boolean batch, boolean empty) {
        mBottomBarNomalBatch.setEnabled(batch);
        mBottomBarNomalEmpty.setEnabled(empty);
    }

    /**
     * True means nothing is checked and disables both delete and re-download; false enables both.
     */
    public void initBottomBarEditMenuState(boolean value) {

        if (value) {
            mBottomBarEditDelete.setEnabled(false);
            mBottomBarEditRedownload.setEnabled(false);
        } else {
            mBottomBarEditDelete.setEnabled(true);
            mBottomBarEditRedownload.setEnabled(true);
        }
    }

    /**
     * Only disables the batch button; initBottomBarNomalMenuState is what enables it again.
     */
    public void setBatchEnable() {
        mBottomBarNomalBatch.setEnabled(false);
    }

    /**
     * True shows the normal layout of both bars and false shows the edit layouts. The hidden
     * layout is GONE, so it takes no space.
     */
    public void switchMenu(boolean nomal) {
        if (nomal) {
            mAppBarNomalLayut.setVisibility(View.VISIBLE);
            mAppBarEditLayut.setVisibility(View.GONE);

            mBottomBarNomalLayut.setVisibility(View.VISIBLE);
            mBottomBarEditLayut.setVisibility(View.GONE);
        } else {
            mAppBarNomalLayut.setVisibility(View.GONE);
            mAppBarEditLayut.setVisibility(View.VISIBLE);

            mBottomBarNomalLayut.setVisibility(View.GONE);
            mBottomBarEditLayut.setVisibility(View.VISIBLE);
        }
    }
    public void setSelectedNumText(String num) {
        mAppBarEditSelectedNum.setText(num);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setSelectAllBtnText(int value) {
        mAppBarEditSelectAll.setText(value);
    }
}

/*
 * Builds and shows the share UI: a grid of fixed share targets and a second list of installed apps
 * that accept a send intent. The constructor fills shareItems through ShareFactory and builds the
 * grid dialog once. showShareDialog has to run before any grid tap, because it stores mShareInfo
 * and rebuilds the list dialog for that info's share type. Grid taps branch on the item's
 * AcitonType: copy puts a link on the clipboard, more opens the list dialog, and share passes the
 * item to ShareManager. A separate progress dialog is created lazily and discarded after it is
 * dismissed.
 */
package com.elvevan.browser.extended.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.AdapterDialog;
import com.elvevan.browser.extended.dialog.CmProgressDialog;
import com.elvevan.browser.extended.dialog.GridViewDialog;
import com.elvevan.browser.extended.dialog.MaxHeightListViewDialog;
import com.elvevan.browser.utils.DialogUtil;
import com.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框
 */

public class ShareDialog {
    /**
     * Fixed grid entries; the grid adapter wraps this same list, so a click position indexes it
     * directly.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    /**
     * System share apps shown in the list dialog; cleared and refilled on each showShareDialog
     * call.
     */
    private List<ShareItem> sysShareItems = new ArrayList<>();

    private Activity mActivity;
    private ShareFactory mShareFactory = new ShareFactory();
    private GridViewDialog mShareGridViewDialog;
    private ShareInfo mShareInfo;
    private CmProgressDialog mShareProgressDialog;
    private MaxHeightListViewDialog mShareListViewDialog;

    private GridViewDialog.GridViewOnItemClickListener mGridViewItemClickListener = new GridViewDialog.GridViewOnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShareItem shareItem = (ShareItem)shareItems.get(position);
            // The grid is closed before any branch runs, so for MORE the list dialog takes its
            // place instead of stacking on it.
            mShareGridViewDialog.dismiss();
            if (shareItem.getAcitonType() == AcitonType.COPY) {
                shareCopy();
            }else if (shareItem.getAcitonType() == AcitonType.MORE) {
                showShareListDialog();
            }else if(shareItem.getAcitonType() == AcitonType.SHARE){
                ShareManager.getInstance(mActivity).shareToShareSdk(shareItem, mShareInfo);
            }
        }
    };

    private AdapterDialog.ListViewOnItemClickListener mListViewOnItemClickListener = new AdapterDialog.ListViewOnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list adapter wraps sysShareItems, so the clicked position maps straight to the
            // chosen app.
            ShareItem shareItem = (ShareItem)sysShareItems.get(position);
            mShareListViewDialog.dismiss();
            ShareManager.getInstance(mActivity).shareToSystemApp(shareItem, mShareInfo);
        }
    };


    public ShareDialog(Activity activity) {
        mActivity = activity;
        initGridViewDialog();
    }

    /**
     * Appends the seven fixed entries; the caller clears the list first, so repeated builds do not
     * duplicate items.
     */
    private void initData() {
        mShareFactory.createShareList(shareItems);
    }


    private void initGridViewDialog() {
        shareItems.clear();
        initData();
        mShareGridViewDialog = new GridViewDialog(mActivity);
        mShareGridViewDialog.setTitle(R.string.share);
        mShareGridViewDialog.initGridView(new ShareItemAdapter(mActivity, shareItems));
        mShareGridViewDialog.setPositiveButton(R.string.cancel, null);
        mShareGridViewDialog.setGridViewItemClickListener(mGridViewItemClickListener);
    }

    /**
     * shareType goes to ShareFactory, where 1 queries image receivers and anything else queries
     * plain-text receivers.
     */
    private void initListViewDialog(int shareType) {
        sysShareItems.clear();
        mShareFactory.getSysShareItems(sysShareItems, shareType);
        mShareListViewDialog = new MaxHeightListViewDialog(mActivity);
        mShareListViewDialog.setTitle(R.string.moreshare);
        ShareItemAdapter listViewDialogAdapter = new ShareItemAdapter(mActivity ,sysShareItems);
        // Set before initListView so the adapter inflates the list layout with a divider rather
        // than the grid cell.
        listViewDialogAdapter.setIsListViewTag(true);
        mShareListViewDialog.initListView(listViewDialogAdapter);
        mShareListViewDialog.setPositiveButton(R.string.cancel, null);
        mShareListViewDialog.setListViewOnItemClickListenerr(mListViewOnItemClickListener);
    }

    /**
     * Creates the dialog only while the field is null; dismissProgressDialog resets it so the next
     * show builds a new one.
     */
    private void initShareProgressDialog(){
        if(mShareProgressDialog == null){
            String screenShotOperator = mActivity.getString(R.string.screen_shot_operator);
            mShareProgressDialog = DialogUtil.createProgressDialog(mActivity, screenShotOperator);
        }
    }

    public void showProgressDialog(){
        initShareProgressDialog();
        if (mShareProgressDialog != null && !mShareProgressDialog.isShowing()) {
            mShareProgressDialog.createDialog().show();
        }
    }

    public void dismissProgressDialog(){
        if(mShareProgressDialog != null && mShareProgressDialog.isShowing()){
            mShareProgressDialog.dismiss();
            // Nulling the field forces the next showProgressDialog to create a fresh dialog.
            mShareProgressDialog = null;
        }
    }

    private void shareCopy(){
        // A null or empty website falls back to the official website string resource, so copy
        // always puts some URL on the clipboard.
        if (TextUtils.isEmpty(mShareInfo.getShareWebsite())) {
            onClickCopy(mActivity.getString(R.string.official_website_url));
        }else {
            onClickCopy(mShareInfo.getShareWebsite());
        }
    }
    private void onClickCopy(String shareUrl) {
        ClipboardManager cm = (ClipboardManager) mActivity.
                getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareUrl);
        Tools.showShortToast(mActivity,"复制链接成功");
    }


    /**
     * Stores the info that later copy and share taps read, then rebuilds the system-app list for
     * this info's type before showing the grid.
     */
    protected void showShareDialog(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        initListViewDialog(shareInfo.getShareType());
        mShareGridViewDialog.createDialog().show();
    }

    private void showShareListDialog(){
        mShareListViewDialog.createDialog().show();
    }
    /**
     * Each dialog is null-checked; unlike dismissProgressDialog, this leaves mShareProgressDialog
     * set, so a later showProgressDialog reuses that instance.
     */
    public void dismissAllDialog() {
        if(mShareGridViewDialog != null){
            mShareGridViewDialog.dismiss();
        }

        if(mShareListViewDialog != null){
            mShareListViewDialog.dismiss();
        }

        if(mShareProgressDialog != null){
            mShareProgressDialog.dismiss();
        }

    }
}

/*
 * Shows download tasks in an expandable list with two groups, in-progress tasks (group 0) and
 * finished ones (group 1), and lets the user open, batch-delete, clear or restart them. Only one
 * group stays expanded. The expand listener collapses the previous group and records the new one
 * in mCurExpandedGroupPosition, which the bottom bar state and select-all depend on. A long press
 * or the batch button puts the adapter in checking mode and swaps DownloadMenuMode to its edit
 * bars, and change2Normal reverses both. The DownloadMgr observer registered in onCreate reloads
 * the list on progress, status and delete events, and onDestroy unregisters it.
 */
package com.elvevan.browser.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.extended.share.ShareInfo;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.FileOpenUtils;
import com.elvevan.browser.view.adapter.DownloadMgrAdapter;
import com.elvevan.browser.view.adapter.MultiCheckedRecord;
import com.elvevan.browser.widget.CmExpandableListView;
import com.core.controller.NightModeHolder;
import com.core.support.ConfigController;
import com.core.support.PlatformUtils;
import com.core.utils.NetWorkUtils;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;

import java.io.File;
import java.util.List;

public class DownloadActivity extends CmActivity {
    /**
     * Means no group is expanded. mCurExpandedGroupPosition starts here and returns here when the
     * tracked group collapses.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * Group indices in the adapter: in-progress tasks are group 0 and finished tasks are group 1.
     */
    private static final int SELECT_GROUP_TYPE_DOWNLOADING = 0;
    private static final int SELECT_GROUP_TYPE_DOWNLOADED = 1;
    /**
     * Message sent by the emptyAllItems worker thread so that mHandler reloads the adapter on the
     * main thread.
     */
    private static final int MSG_UPDATE_UI = 201;

    private DownloadMenuMode mMenuMode;

    private CmExpandableListView mListView;

    private DownloadMgrAdapter mAdapter;
    /**
     * Index of the single expanded group, or INVALID_POSITION. onlyExpandThisGroup and
     * mCollapseListener keep it in step.
     */
    private int mCurExpandedGroupPosition = INVALID_POSITION;

    /**
     * Mirrors whether the adapter reports every item checked. Select-all toggles on it, and both
     * status changes and change2Normal reset it.
     */
    private boolean mIsGroupCheckedAll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because a theme set afterwards would not reach views that
        // are already inflated.
        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.download);
        // initView must come first: expanding group 0 in initListView fires mExpandListener, and
        // that listener uses mMenuMode.
        initView();
        initListView();
        // Runs after initListView because it reads mAdapter and the expanded position, which the
        // initial expand has just set.
        initBottomBarNomalMenuState();
        DownloadMgr.getInstance().registerObserver(mDownloadObserver);
    }

    private void initView() {
        mMenuMode = new DownloadMenuMode(this, mOnClickListener);
        mMenuMode.onCreateMenuMode(findViewById(R.id.download_layout));
    }

    private void initListView() {
        mAdapter = new DownloadMgrAdapter(this);
        mAdapter.setMultiCheckedStateObserver(multiCheckedStateObserver);
        mListView = (CmExpandableListView)findViewById(R.id.download_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupCollapseListener(mCollapseListener);
        mListView.setOnGroupExpandListener(mExpandListener);
        mListView.setOnChildClickListener(mChildClickListener);
        mListView.setOnChildLongClickListener(mChildLongClickListener);
        // Fires mExpandListener, which records 0 as the expanded group and updates the bottom bar.
        mListView.expandGroup(SELECT_GROUP_TYPE_DOWNLOADING);
    }

    /**
     * Enables batch only when a group is expanded and has children. For example, with group 1 open
     * and empty, batch is false. The empty button follows whether the adapter has any child at
     * all.
     */
    private void initBottomBarNomalMenuState() {
        boolean batch = false;

        if (INVALID_POSITION != mCurExpandedGroupPosition) {
            if (mAdapter.getChildrenCount(mCurExpandedGroupPosition) > 0) {
                batch = true;
            } else {
                batch = false;
            }
        }
        mMenuMode.initBottomBarNomalMenuState(batch, mAdapter.isHasChildItem());
    }

    private void goDownloadSetting() {
        Intent intent = new Intent();
        intent.setClass(this, DownloadSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Leaves edit mode: turns off adapter checking, clears the select-all flag, closes any open
     * dialog and shows the normal bars.
     */
    private void change2Normal() {
        mAdapter.setCheckeding(false);
        mIsGroupCheckedAll = false;
        dismissDialog();
        mMenuMode.switchMenu(true);
    }

    /**
     * Decides by whether group 0 is expanded, so any other state counts as the finished group,
     * including nothing expanded.
     */
    private int getCurrentSelectGroupType() {
       return mListView.isGroupExpanded(SELECT_GROUP_TYPE_DOWNLOADING) ?
              SELECT_GROUP_TYPE_DOWNLOADING : SELECT_GROUP_TYPE_DOWNLOADED;
    }

    /**
     * Checks or unchecks the whole expanded group based on mIsGroupCheckedAll, which the adapter's
     * state observer keeps current. It then redraws and refreshes the delete and re-download
     * buttons.
     */
    private void clickSelectAllBtn() {
        if (mIsGroupCheckedAll) {
            mAdapter.setGroupChecked(mCurExpandedGroupPosition, false);
        } else {
            mAdapter.setGroupChecked(mCurExpandedGroupPosition, true);
        }
        mAdapter.notifyDataSetChanged();
        initBottomBarEditMenuState();
    }

    /**
     * Delete and re-download are disabled while nothing is checked.
     */
    private void initBottomBarEditMenuState() {
        List<DownloadInfo> selectInfos = mAdapter.getCheckedItems();
        mMenuMode.initBottomBarEditMenuState(selectInfos.size() == 0);
    }

    /**
     * Enters edit mode with a count of 0. A long press passes its view so that item is checked at
     * once, while the batch button passes null.
     */
    private void intoEdit(View view) {
        mMenuMode.setSelectedNumText(getString(R.string.multiple_select_text, "0"));
        mMenuMode.switchMenu(false);
        mAdapter.setCheckeding(true);
        if (view != null) {
            mAdapter.changeItemChecked(view);
        }
        initBottomBarEditMenuState();
    }

    /**
     * The dialog is told whether group 0 has tasks. On confirm, its checkbox value decides whether
     * local files are deleted together with the tasks, and a cancel event is logged only if group
     * 0 had tasks.
     */
    private void showEmptyDialog() {
        DialogUtil.showEmptyDownloadDialog(this,
                new CmDialogListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                emptyAllItems(isChecked);
                initBottomBarNomalMenuState();
                if (DownloadActivity.this.hasTaskDownloading()) {
                    CmStatistics.onEvent("download_cancel");
                }
            }
        }, hasTaskDownloading());
    }

    private boolean hasTaskDownloading() {
        int count = mAdapter.getChildrenCount(SELECT_GROUP_TYPE_DOWNLOADING);
        // True when group 0 has at least one child.
        return count > 0? true : false;
    }

    /**
     * Deletes every task on a background thread so the DownloadMgr calls and gallery scans run off
     * the main thread. The reload is then posted through mHandler so the adapter is updated on the
     * main thread.
     */
    private void emptyAllItems(final boolean needDeleteFile) {
        new Thread(){
            public void run() {
                List<DownloadInfo> list = mAdapter.getAllItems();
                for(int i = 0; i < list.size(); i++) {
                    String path = list.get(i).getLocalPath();
                    int downId = list.get(i).getDownId();
                    deleteTask(path, downId, needDeleteFile);
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }.start();
    }

    /**
     * Does nothing when no item is checked; otherwise it asks for confirmation before deleting.
     */
    private void deleteSelects() {
        List<DownloadInfo> selectInfos = mAdapter.getCheckedItems();
        if (selectInfos.size() == 0) {
            return;
        }
        showBatchDeleteDialog(selectInfos);
    }

    /**
     * For the finished group, the dialog's checkbox decides whether files are removed too. For
     * in-progress tasks, the files are always removed and a cancel event is logged.
     */
    private void showBatchDeleteDialog(final List<DownloadInfo> infoList) {
        boolean isDownloadSuccessfulGroup = getCurrentSelectGroupType() == SELECT_GROUP_TYPE_DOWNLOADED;
        if (isDownloadSuccessfulGroup) {
            DialogUtil.showDeleteDownloadTaskNotFileDialog(DownloadActivity.this, new CmDialogListener() {
                @Override
                public void onClick(View view, boolean isChecked) {
                    for(int i = 0; i < infoList.size(); i++) {
                        deleteTask(infoList.get(i).getLocalPath(), infoList.get(i).getDownId(), isChecked);
                        change2Normal();
                        mAdapter.refreshData();
                    }
                    initBottomBarNomalMenuState();
                }
            });
        } else {
            DialogUtil.showDeleteDownloadTaskAndFileDialog(DownloadActivity.this, new CmDialogListener() {
                @Override
                public void onClick(View view) {
                    for(int i = 0; i < infoList.size(); i++) {
                        deleteTask(infoList.get(i).getLocalPath(), infoList.get(i).getDownId(), true);
                        change2Normal();
                        mAdapter.refreshData();
                    }
                    initBottomBarNomalMenuState();
                    CmStatistics.onEvent("download_cancel");
                }
            });
        }

    }

    /**
     * Edit mode is left first (the checked tasks are read before); then each checked task is
     * restarted, or deferred to the network tips dialog.
     */
    private void reDownload() {
        List<DownloadInfo> selectInfos = mAdapter.getCheckedItems();
        change2Normal();
        for (DownloadInfo info : selectInfos) {
            judgmentShowStartDownloadFlowTipsDialog(info);
        }
    }

    /**
     * A network state of 2 from NetWorkUtils shows a tips dialog whose confirm restarts the task;
     * any other state restarts it at once.
     */
    private void judgmentShowStartDownloadFlowTipsDialog(DownloadInfo info) {
        int mNetWorkState = NetWorkUtils.getInstance().getNetWorkState(this);
        if (mNetWorkState == 2) {
            DialogUtil.showStartDownloadFlowTipsDialog(this, lyRestartDownloadFlowTipsListener(info));
        } else {
            DownloadMgr.getInstance().reDownload(info.getDownId());
        }
    }

    /**
     * Captures the task so that each dialog's confirm restarts exactly its own download.
     */
    private CmDialogListener lyRestartDownloadFlowTipsListener(final DownloadInfo info) {
        return new CmDialogListener() {
            @Override
            public void onClick(View view) {
                DownloadMgr.getInstance().reDownload(info.getDownId());
            }
        };
    }

    /**
     * Keeps one group open. The new position is recorded before the old group collapses, so
     * mCollapseListener sees a different position and does not reset it. The old group's checks
     * are cleared. The expandGroup call at the end re-enters through mExpandListener with the same
     * position and stops at the early return.
     */
    private void onlyExpandThisGroup(int groupPosition) {
        int oldExpandPosition = mCurExpandedGroupPosition;
        if (oldExpandPosition == groupPosition) {
            return;
        }
        mCurExpandedGroupPosition = groupPosition;
        mListView.collapseGroup(oldExpandPosition);
        mAdapter.setGroupChecked(oldExpandPosition, false);
        mListView.expandGroup(mCurExpandedGroupPosition);
    }

    /**
     * Opens a finished download's file; a missing or empty path ends with a toast. The "isImage"
     * extra goes through Boolean.valueOf, so only "true" (any case) selects the image intent, and
     * a missing extra means false.
     */
    private void OpenFile(int groupPosition, int childPosition) {
        DownloadInfo info = mAdapter.getChildData(groupPosition, childPosition);
        String filePath = info.getLocalPath();
        if (notExist(filePath)) {
            return;
        }
        String isImageStr = info.getStringExtra("isImage");
        boolean isImage = Boolean.valueOf(isImageStr);
        Intent in;
        if (isImage) {
            in = FileOpenUtils.getImageFileIntent(filePath);
        } else {
            in = FileOpenUtils.openFile(filePath);
        }
        if (in == null) {
            Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
        } else {
            // startActivity throws when no app handles the file type. The system chooser is then
            // shown so the user sees that no app can open it. Other failures are only logged.
            try {
                startActivity(in);
            } catch (ActivityNotFoundException e) {
                startActivity(Intent.createChooser(in, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a toast and returns true when the path is empty or no file exists there. Returns false
     * only when the file exists.
     */
    private boolean notExist(String path) {
        boolean isNotExist = true;
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
            return isNotExist;
        }
        File file = new File(path);
        if (file.exists()) {
            isNotExist = false;
        } else {
            Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
        }
        return isNotExist;
    }

    /**
     * Acts only in edit mode. It shows the checked count (3 checked items fill the string with
     * "3") and labels the button unselect-all when everything is checked.
     */
    private void updateTitleView(boolean isCheckAll) {
        if (mAdapter.isCheckeding()) {
            List<DownloadInfo> selectInfos = mAdapter.getCheckedItems();
            int selCnt = selectInfos.size();
            mMenuMode.setSelectedNumText(getString(R.string.multiple_select_text, "" + selCnt));
            if (isCheckAll) {
                mMenuMode.setSelectAllBtnText(R.string.unselectAll);
            } else {
                mMenuMode.setSelectAllBtnText(R.string.selectAll);
            }
        }
    }

    /**
     * The adapter reports check-state changes here. CHECKED_ALL sets mIsGroupCheckedAll, any other
     * state clears it, and the title is refreshed either way.
     */
    private MultiCheckedRecord.MultiCheckedStateObserver multiCheckedStateObserver = new MultiCheckedRecord.MultiCheckedStateObserver() {

        @Override
        public void onStateChange(MultiCheckedRecord.MultiCheckedState state) {
            boolean isCheckedAll = false;
            if (MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == state) {
                isCheckedAll = true;
            }
            mIsGroupCheckedAll = isCheckedAll;
            updateTitleView(isCheckedAll);
        }
    };

    /**
     * Files kept on disk are not scanned. Only when the file is deleted as well is its path passed
     * to PlatformUtils.fileToGalleryScan.
     */
    private void deleteTask(String path, int downId, boolean needDeleteFile) {
        DownloadMgr.getInstance().deleteTask(downId, needDeleteFile);
        if (needDeleteFile) {
            PlatformUtils.fileToGalleryScan(path);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadMgr.getInstance().unregisterObserver(mDownloadObserver);
    }

    /**
     * Progress changes only redraw rows. Status changes reload data and clear the select-all flag,
     * since the group contents may change. Deletes reload data.
     */
    private IDownloadObserver mDownloadObserver = new IDownloadObserver() {
        @Override
        public void onProgressChange(List<DownloadInfo> changedInfos) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusChange(List<DownloadInfo> changedInfos) {
            mIsGroupCheckedAll = false;
            refreshData();
            updateTitleView(mIsGroupCheckedAll);
        }

        @Override
        public void onDelete(List<DownloadInfo> deletedInfos) {
            refreshData();
        }
    };

    /**
     * Clears the record only when the tracked group collapses, so collapsing the old group inside
     * onlyExpandThisGroup keeps the new position. Any collapse disables batch until the next
     * initBottomBarNomalMenuState.
     */
    private ExpandableListView.OnGroupCollapseListener mCollapseListener= new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            if (groupPosition == mCurExpandedGroupPosition) {
                mCurExpandedGroupPosition = INVALID_POSITION;
            }
            mMenuMode.setBatchEnable();
        }
    };

    private ExpandableListView.OnGroupExpandListener mExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            onlyExpandThisGroup(groupPosition);
            initBottomBarNomalMenuState();
        }
    };

    /**
     * In edit mode a tap toggles the item's check. Otherwise, taps on in-progress tasks return
     * false and are not consumed, and finished tasks are opened.
     */
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                long id) {
            if (mAdapter.isCheckeding()) {
                mAdapter.changeItemChecked(v);
                initBottomBarEditMenuState();
            } else {
                if (groupPosition == SELECT_GROUP_TYPE_DOWNLOADING) {
                    return false;
                }
                OpenFile(groupPosition, childPosition);
            }
            return true;
        }

    };

    /**
     * A long press enters edit mode with the pressed item checked. In edit mode, a long press is
     * consumed with no effect.
     */
    private CmExpandableListView.OnChildLongClickListener mChildLongClickListener = new CmExpandableListView.OnChildLongClickListener() {
        @Override
        public boolean onChildLongClick(AdapterView<?> parent, View view,
                int groupPosition, int childPosition, long id) {
            if (!mAdapter.isCheckeding()) {
                intoEdit(view);
            }
            return true;
        }
    };

    /**
     * Reloads adapter data, rebuilds the options menu and recomputes the batch and empty buttons
     * for the new contents.
     */
    private void refreshData() {
        mAdapter.refreshData();
        invalidateOptionsMenu();
        initBottomBarNomalMenuState();
    }

    /**
     * Back leaves edit mode first; the screen closes only when not in edit mode.
     */
    private void goback() {
        if(mAdapter.isCheckeding()){
            change2Normal();
        }else{
            finish();
        }
    }

    /**
     * Receives clicks for the bar buttons that DownloadMenuMode wires up, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.app_bar_title_parent:
                finish();
                break;

            case R.id.app_bar_setting:
                goDownloadSetting();
                break;

            case R.id.appbar_edit_back_layout:
                change2Normal();
                break;
            case R.id.select_all:
                clickSelectAllBtn();
                break;

            case R.id.download_batch:
                intoEdit(null);
                break;
            case R.id.download_empty:
                showEmptyDialog();
                break;

            case R.id.download_delete:
                deleteSelects();
                break;
            case R.id.download_redownload:
                reDownload();
                break;
            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is always consumed here so that goback decides; other keys get the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goback();
        }else{
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshContent(newConfig);
    }

    /**
     * Acts only when ConfigController reports a language change. It closes open dialogs and
     * reloads adapter and title texts so they show in the new language.
     */
    private void refreshContent(Configuration newConfig) {
        Resources res = getResources();
        if(ConfigController.getInstance().isChangedLanguage(res.getConfiguration(), newConfig) ) {
            dismissDialog();
            if (mAdapter != null) {
                mAdapter.refreshText();
                mAdapter.notifyDataSetChanged();
            }
            updateTitleView(mIsGroupCheckedAll);
            invalidateOptionsMenu();
        }
    }

    /**
     * Uses the first checked task; if its file is missing, a toast is shown and nothing more
     * happens.
     */
    private void goToSharePage() {
       List<DownloadInfo> checkList = mAdapter.getCheckedItems();
       DownloadInfo shareDownloadInfo = null;
       if (null != checkList && checkList.size() > 0) {
           shareDownloadInfo = mAdapter.getCheckedItems().get(0);
       }

        if (shareDownloadInfo != null) {
            final File shareFile = new File(shareDownloadInfo.getLocalPath());

            if (!shareFile.exists()) {
                Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                return;
            }

           String title = getString(R.string.dialog_menu_share);

            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setmFile(shareFile);

        }
    }

    /**
     * Closes each kind of dialog this screen opens, whether or not it is showing.
     */
    private void dismissDialog() {
        DialogUtil.dismissEmptyDownloadDialog();
        DialogUtil.dismissDeleteDownloadTaskAndFileDialog();
        DialogUtil.dismissDeleteDownloadTaskNotFileDialog();
        DialogUtil.dismissStartDownloadFlowTipsDialog();
    }

    /**
     * Checks resolveActivity before starting, so a toast is shown instead of starting an activity
     * when no file manager handles the intent.
     */
    private void openPathFromFileManager() {
        String selectItemPath = getSelectItemFilePath();
        Intent intent = FileOpenUtils.getGoToFileManagerIntent(selectItemPath);
        boolean isAllowed = (intent.resolveActivity(getPackageManager()) != null);
        if (!isAllowed) {
            Toast.makeText(this, R.string.cannot_find_fileexplorer, Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }

    }

    /**
     * Returns the directory of the first checked item with its trailing slash, e.g.
     * /sdcard/Download/a.apk gives /sdcard/Download/. At least one item must be checked.
     */
    private String getSelectItemFilePath() {
        List<DownloadInfo> seletItems = mAdapter.getCheckedItems();
        String filePath = seletItems.get(0).getLocalPath();
        String directory = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        return directory;
    }

    /**
     * Created on the main thread along with the activity, so MSG_UPDATE_UI sent from the worker
     * thread is handled there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case MSG_UPDATE_UI:
                mAdapter.refreshData();
                break;
            }
        }
    };

}

/*
 * Saves the current tab's page as an .mht archive in the configured offline folder, records it in
 * the offline database and in the adapter's list, and runs the list's open, edit and
 * folder-picking flows. The helper holds the hosting OfflineWebActivity and the shared Controller,
 * and the adapter must be set through setmOfflineWebAdapter before any method that reads the
 * selection or mData. addOfflineWeb checks the folder and starts an asynchronous saveWebArchive;
 * only a non-null result reaches addOfflineData, which inserts the row, adds and sorts the item
 * and signals the activity. startOffLineWebActivity sends the selected item to the edit screen
 * with request code 1024, and saveEdit later reads the returned title and POSTION extras to update
 * that item; toSetting opens the folder picker with request code 1.
 */
package com.elvevan.browser.controller;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.OffLineEditActivity;
import com.elvevan.browser.activity.OfflineWebActivity;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.SortComparator;
import com.elvevan.browser.view.adapter.OfflineWebAdapter;
import com.core.db.DBFacade;
import com.core.db.OfflineDBProxy;
import com.core.model.OfflineItem;
import com.core.model.data.OffLineBean;
import com.core.support.PlatformUtils;
import com.core.utils.FileSizeUtil;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class OffLineHelper {

    /**
     * Its mData list is changed in place by addOfflineData and saveEdit, and its single selection
     * drives the open and edit actions; it is null until the setter is called.
     */
    private OfflineWebAdapter mOfflineWebAdapter;

    /**
     * 当前对象传过来的对象
     */
    private OfflineWebActivity mOfflineWebActivity;
    public Controller mController;
    private String TAG = "OffLineHelper";
    /**
     * Extension appended to every archive file name built in addOfflineWeb.
     */
    public static final String MHT = ".mht";

    public OfflineWebAdapter getmOfflineWebAdapter() {
        return mOfflineWebAdapter;
    }

    public void setmOfflineWebAdapter(OfflineWebAdapter mOfflineWebAdapter) {
        this.mOfflineWebAdapter = mOfflineWebAdapter;
    }

    public OffLineHelper(OfflineWebActivity offlineWebActivity) {
        mOfflineWebActivity = offlineWebActivity;
        mController = Controller.getInstance();
    }

    /**
     * 添加离线网页
     */
    public void addOfflineWeb() {
        // The name is the current time in milliseconds, so a clock value of 12345 with folder F
        // gives the path F/12345.mht.
        String fileName = "" + System.currentTimeMillis();
        String mFolder = PreferanceUtil.getSettingOfflinePath();
        // The folder must exist and be writable; otherwise nothing is saved, but the add tag is
        // still set to true, as on success.
        if (!checkCurrentDirCanUse(mFolder)) {
            mOfflineWebActivity.setAddTag(true);
            Toast.makeText(BrowserApplication.getInstance(), R.string.current_dir_no_use, Toast.LENGTH_SHORT).show();
            return;
        }
        final String basePath = mFolder + File.separator + fileName + MHT;
        com.core.utils.Log.v(TAG, "addOfflineWeb---------------------------------" + basePath);
        // 保存网页归档
        mController.getCurrentTab().getWebView().saveWebArchive(basePath, false, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value != null) {
                    addOfflineData(basePath);
                }
            }
        });
    }


    /**
     * 新打开一个离线web本地网页进行编辑
     */
    public void startOffLineWebActivity() {
        // The keys SaveTime, mTitle, mUrl and POSTION carry the selected item to the edit screen;
        // saveEdit reads mTitle and POSTION back from the result intent.
        OfflineItem mOfflineItem = mOfflineWebAdapter.getSingleSelectItem();
        OffLineBean mOffLineBean = mOfflineItem.mOffLineBean;
        Intent i = new Intent(mOfflineWebActivity, OffLineEditActivity.class);
        i.putExtra("SaveTime", mOffLineBean.getmSaveTime());
        i.putExtra("mTitle", mOffLineBean.getmTitle());
        i.putExtra("mUrl", mOffLineBean.getmUrl());
        i.putExtra("POSTION", mOfflineItem.postion);
        mController.getContext();
        // Request code 1024 separates this result from the folder picker's request code 1 in
        // toSetting.
        mOfflineWebActivity.startActivityForResult(i, 1024);
    }

    /**
     * 后台打离线编辑web页面
     */
    public void OpenBackground() {
        OfflineItem mOfflineItem = mOfflineWebAdapter.getSingleSelectItem();
        String localpath = mOfflineItem.mOffLineBean.getmLocalPath();
        String url = "file://" + localpath;
        // 如果不存在打开原始Url
        if (!mOfflineWebActivity.fileIsExists(localpath)) {
            url = mOfflineItem.mOffLineBean.getmUrl();
            openUrlInBackGround(localpath, url);
        } else {
            com.core.utils.Log.v(TAG, "open back offline web=" + url);
            Controller.getInstance().openTabInBackground(url, true);
        }
    }

    private void openUrlInBackGround(String localpath, final String url) {
        // A background tab opens only when the dialog's button is clicked; dismissing the dialog
        // opens nothing.
        DialogUtil.showOfflineOpenNewUrlDialog(mOfflineWebActivity, new CmDialogListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().openTabInBackground(url, true);
            }
        });
    }


    /**
     * 保存修改离线网页修改的内容
     */
    public void saveEdit(Intent data) {
        String title = data.getStringExtra("mTitle");

        // POSTION must be a valid index into mData; when the extra is absent, the default is -1.
        int postion = data.getIntExtra("POSTION", -1);
        OfflineItem mOfflineItem = mOfflineWebAdapter.mData.get(postion);
        OffLineBean mOffLineBean = mOfflineItem.mOffLineBean;
        // The save time from before the edit is kept so that updateByOffline receives both this
        // old value and the bean carrying the new time.
        long mSaveTime = mOffLineBean.getmSaveTime();
        mOffLineBean.setmSaveTime(System.currentTimeMillis());
        mOffLineBean.setmTitle(title);
        // The list is re-sorted because the save time just changed, and the new order is shown by
        // notifyDataSetChanged.
        Collections.sort(mOfflineWebAdapter.mData, new SortComparator());
        OfflineDBProxy.getInstance(mOfflineWebActivity).updateByOffline(mOfflineItem.mOffLineBean, mSaveTime);
        mOfflineWebAdapter.notifyDataSetChanged();
    }

    /**
     * 打开设置 选择文件夹
     */
    public void toSetting() {
        // Without storage, only a toast is shown and the picker is not opened.
        if (!PlatformUtils.isStorageAvaliable()) {
            Toast.makeText(BrowserApplication.getInstance(), BrowserApplication.getInstance().getString(R.string.no_sdcard_exit), Toast.LENGTH_SHORT).show();

        } else {
            Intent intent = new Intent();
            intent.setClass(mOfflineWebActivity, DownloadPathSelectActivity.class);
            String settingDefaultPath = PreferanceUtil.getSettingOfflinePath();
            com.core.utils.Log.v(TAG, "settingDefaultPath" + settingDefaultPath);
            // A stored path that is missing or unwritable is dropped, so the picker gets no data
            // URI rather than an unusable folder.
            if (!checkCurrentDirCanUse(settingDefaultPath)) {
                settingDefaultPath = null;
            }
            if (TextUtils.isEmpty(settingDefaultPath)) {
                intent.setData(null);
            } else {
                Uri dataUri = Uri.parse(settingDefaultPath);
                intent.setData(dataUri);
            }
            mOfflineWebActivity.startActivityForResult(intent, 1);
        }
    }


    /**
     * 检查下载文件夹是否可用
     */
    private boolean checkCurrentDirCanUse(String downloadPath) {
        boolean canUse = true;
        File downloadFile = null;
        if (!TextUtils.isEmpty(downloadPath)) {
            downloadFile = new File(downloadPath);
        }
        if (null == downloadFile) { // 下载路径为空
            canUse = false;
        } else if (!downloadFile.exists() || !downloadFile.canWrite()) {
            canUse = false;
        }
        return canUse;
    }


    /**
     * Returns true when the path already exists or mkdirs creates it, and false only when creation
     * fails.
     */
    public boolean createFolder(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs from the saveWebArchive callback, so the icon, title and URL come from whichever tab is
     * current when the callback runs.
     */
    private void addOfflineData(String basePath) {
        OffLineBean mOffLineBean = new OffLineBean();
        mOffLineBean.setmLocalPath(basePath);
        mOffLineBean.setmIcon(mController.getCurrentTab().getWebView().getFavicon());
        mOffLineBean.setmTitle(mController.getCurrentTab().getWebView().getTitle());
        mOffLineBean.setmUrl(mController.getCurrentTab().getWebView().getUrl());
        final File offlineFile = new File(basePath);
        // The size stored is the archive's byte length converted by bytes2kb.
        mOffLineBean.setmFileSize(FileSizeUtil.bytes2kb(offlineFile.length()));
        mOffLineBean.setmLocalPath(basePath);
        mOffLineBean.setmSaveTime(System.currentTimeMillis());
        Uri row = DBFacade.getInstance(mOfflineWebActivity).getOfflineDBProxyHelper()
                .insert(mOffLineBean);
        // saveEdit updates only a bean with its row id.
        if (row != null) {
            // ContentUris.parseId takes the trailing numeric segment of the inserted row's Uri,
            // which is narrowed to int here.
            mOffLineBean.setmId((int) ContentUris.parseId(row));
        }
        OfflineItem mOfflineItem = new OfflineItem();
        mOfflineItem.mOffLineBean = mOffLineBean;
        mOfflineWebAdapter.mData.add(mOfflineItem);
        Comparator comp = new SortComparator();
        // The new item is appended and then the whole list is sorted, so its final position
        // depends on SortComparator.
        Collections.sort(mOfflineWebAdapter.mData, comp);
        mOfflineWebActivity.setAddTag(true);
        com.core.utils.Log.v(TAG,
                mOfflineWebAdapter.mData.hashCode() + "=addOfflineData=" + mOfflineWebAdapter.mData.size());
        Toast.makeText(mOfflineWebActivity,
                mOfflineWebActivity.getString(R.string.add_offline_web_success), Toast.LENGTH_SHORT).show();
        // Message REFESH_UI tells the activity's handler to refresh its UI.
        mOfflineWebActivity.mUpdateUIHandler.sendEmptyMessage(OfflineWebActivity.REFESH_UI);

    }
}

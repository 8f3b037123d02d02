/*
 * Checks whether a download can start and queues it with DownloadMgr. checkDownloadConditions
 * tests the network, storage presence, the target directory and free space, in that order. It
 * shows a Toast for the first failure and returns false, or returns true when all checks pass.
 * enqueueTask builds the target path from the saved download directory, sets the mobile-network
 * flag and the shared callback, and enqueues the request. The callback counts failed results and
 * shows a Toast telling whether the task was added or already existed.
 */
package com.elvevan.browser.extended.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.CmStatistics;
import com.core.support.PlatformUtils;
import com.core.utils.NetWorkUtils;
import com.core.utils.PreferanceUtil;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.DownloadRequest;

import java.io.File;

/**
 * 创建下载任务类,检查下载条件
 * 
 */
public class DownloadDialogHelper {
	
	private static DownloadDialogHelper mHelper = new DownloadDialogHelper();
	
	private DownloadDialogHelper(){
	}
	
	public static DownloadDialogHelper getInstance(){
		return mHelper;
	}
	
    /**检查下载条件
     * 
     * @param downloadPath：传入的下载地址
     */
    public boolean checkDownloadConditions(String downloadPath) {
        // Checks stop at the first failure, so only one Toast appears. For example, with no
        // network the storage and path are not examined.
        boolean isReady = false;
        if (!NetWorkUtils.getInstance().isAvailable(BrowserApplication.getInstance())) {
            Toast.makeText(BrowserApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (!PlatformUtils.isStorageAvaliable()) { // 判断是否存在sdcard
            Toast.makeText(BrowserApplication.getInstance(), R.string.no_sdcard_exit,
                    Toast.LENGTH_SHORT).show();
        } else if (!checkCurrentDirCanUse(downloadPath)) {// 当前路径不可用
            Toast.makeText(BrowserApplication.getInstance(), R.string.current_dir_no_use,
                    Toast.LENGTH_SHORT).show();
        } else if (!PlatformUtils.isEnoughFileMemory(downloadPath, 0L)) {// 存储空间不足
            int msg = getStorageNoEnoughMsg(downloadPath);
            Toast.makeText(BrowserApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            isReady = true;
        }
        return isReady;
    }

    /**
     * 判断当前下载地址是否可用
     * 
     * @param downloadPath
     * @return
     */
    private boolean checkCurrentDirCanUse(String downloadPath) {
        // Fails for a null or empty path, a path that does not exist, or one the app cannot write
        // to.
        boolean result = true;
        File downloadFile = null;
        String dirPath = downloadPath;
        if (!TextUtils.isEmpty(dirPath)) {
            downloadFile = new File(dirPath);
        }
        if (downloadFile == null) {
            result = false;
        } else if (!downloadFile.exists()) {
            result = false;
        } else if (!downloadFile.canWrite()) {
            result = false;
        }
        return result;
    }

    /**
     * 存储空间不足提示信息
     * 
     * @param downloadPath
     * @return
     */
    private int getStorageNoEnoughMsg(String downloadPath) {
        int ret = 0;
        // Picks the message by path prefix: "/storage/sdcard0/Download" gives the internal-storage
        // text, "/storage/sdcard1/x" the external one, anything else the generic text.
        // downloadPath is non-null here, because this runs only after checkCurrentDirCanUse
        // accepted it.
        if (downloadPath.startsWith(DownloadConstants.SDCARD0)) {
            ret = R.string.internal_storage_no_enough_memory_retry;
        } else if (downloadPath.startsWith(DownloadConstants.SDCARD1)) {
            ret = R.string.external_storage_no_enough_memory_retry;
        } else {
            ret = R.string.storage_no_enough_memory_retry;
        }
        return ret;
    }
    
    /**
     * 通用的下载方式
     * 
     * @param url
     *            下载地址
     * @param fileName
     *            重命名，完整的名字（“.”也包括在内）
     */
    public void enqueueTask(String url, String fileName, boolean isImage) {
        String downloadDir = getDownloadPath();

        // getDownloadPath already falls back to PreferanceUtil.getDownloadPath, so the first
        // branch applies only when that fallback is empty too. Example: directory
        // "/storage/sdcard0/Download" and name "a.apk" give "/storage/sdcard0/Download/a.apk".
        String filePath = TextUtils.isEmpty(downloadDir) ? (PreferanceUtil
                .getDownloadPath() + File.separator + fileName)
                : (downloadDir + File.separator + fileName);

        // DownloadMgr需要下载地址、文件名、保存的绝对地址
        DownloadRequest request = new DownloadRequest(url, fileName, filePath);
        request.setRequestCallback(resultCallback);
        // With "Download over WLAN only" on, the engine holds the task until WLAN comes.
        request.setAllowByMobileNet(getIsAllowByMobileNet()
                && !PreferanceUtil.getBoolean(PreferanceUtil.KEY_WLAN_AUTO_DOWNLOAD));
        // String concatenation turns the boolean into "true" or "false" for the IS_IMAGE extra.
        request.putExtra(DownloadConstants.IS_IMAGE, "" + isImage);
        DownloadMgr.getInstance().enqueue(request);
    }
    /**
     * Mobile-network use is allowed whenever the state is anything other than WLAN (1), including
     * MOBILE_NETWORK (2) and NO_NETWORK (0).
     */
    private boolean getIsAllowByMobileNet() {
        int mNetWorkState = NetWorkUtils.getInstance().getNetWorkState(
                Controller.getInstance().getContext());
        return (mNetWorkState != DownloadConstants.WLAN);
    }
    /**
     * 下载回调
     */
    private DownloadRequest.ResultCallback resultCallback = new DownloadRequest.ResultCallback() {

        // One callback instance serves every enqueued request. A status 16 result is counted as a
        // download_failed event before the Toast, and every result shows a Toast.
        @Override
        public void onResult(boolean isExists, DownloadInfo downloadInfo) {
            // 16: 下载失败
            if (downloadInfo.getStatus() == 16) {
                CmStatistics.onEvent(BrowserApplication.getInstance(), "download_failed");
            }

            showResultToast(isExists , downloadInfo);
        }
    };
    
    /**
     * 获取当前下载地址.
     *
     * @return 下载地址
     */
    public String getDownloadPath() {
        // 得到保存下载目录
        String saveDownloadPath = PreferanceUtil
                .getString("download_path");
        // A saved download_path preference wins; an empty or missing value falls back to
        // PreferanceUtil.getDownloadPath.
        String downloadDir = TextUtils.isEmpty(saveDownloadPath) ? PreferanceUtil
                .getDownloadPath() : saveDownloadPath;
        return downloadDir;
    }

    /**
     * 将相应结果以Toast形式呈现
     * 
     * @param isExists
     * @param downloadInfo
     */
    private void showResultToast(boolean isExists, DownloadInfo downloadInfo) {
        // isExists alone chooses between the task-exists text and the queued text.
        int msgid = R.string.dialog_download_toast;
        if (isExists) {
            msgid = R.string.toast_task_exists;
        }
        Toast.makeText(BrowserApplication.getInstance(), msgid, Toast.LENGTH_SHORT).show();
    }
}

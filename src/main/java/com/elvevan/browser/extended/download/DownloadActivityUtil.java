/*
 * Helps the download screens interpret and filter tasks from DownloadMgr. It turns a
 * DownloadInfo's numeric status and reason into a status label and a button image. It also filters
 * the manager's uncompleted list into three groups: tasks paused for the mobile network, tasks
 * waiting on a network, and tasks pending or running. Statuses are compared as raw numbers (1
 * waiting, 2 running, 4 paused, 8 succeeded, 16 failed), and reason 2 marks a task waiting for the
 * network. handlerDownloadListWhenQuit pauses pending or running tasks through
 * DownloadMgr.pauseTask and cancels the app's notifications. One eagerly created instance is
 * shared through getInstance.
 */
package com.elvevan.browser.extended.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.utils.DownloadUtils;
import com.core.utils.Log;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理工具类
 *
 */
public class DownloadActivityUtil {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static DownloadActivityUtil mHelper = new DownloadActivityUtil();

    private static final String TAG = "GNDOWNLOAD";

    /**
     * Prefixed to every getSpeedText result, even when the status text is empty.
     */
    public static final String SEPARATOR = " | ";

    private DownloadActivityUtil() {

    }

    public static DownloadActivityUtil getInstance() {
        return mHelper;
    }

    /**
     * 下载任务的总大小是否未知
     *
     * @param info
     * @return 未知返回true
     */
    public boolean isTotalInvalid(DownloadInfo info) {
        // A total of zero or less counts as unknown. For example, a total of 0 or -1 returns true
        // and a total of 1 returns false.
        return info.getTotal() <= DownloadConstants.ZERO_INT;
    }

    /**
     * 获取Resources
     *
     * @return
     */
    public Resources getResources() {
        // Taken from the application object, so callers need no Context of their own.
        Resources res = BrowserApplication.getInstance().getResources();
        return res;
    }

    /**
     * 根据不同的状态展示文字信息
     *
     * @param info
     */
    public String getSpeedText(DownloadInfo info) {

        Resources res = DownloadActivityUtil.getInstance().getResources();
        String testInfo = DownloadConstants.EMPTY_STRING;

        // 状态: 1等待, 2下载中, 4暂停, 8成功, 16失败
        switch (info.getStatus()) {
        case 4:
            testInfo = res.getString(R.string.download_status_pause);
            break;
        // A waiting task whose reason is 2 gets the same paused text as status 4. Other waiting
        // tasks show the wait text.
        case 1:
            if (reasonisPendingNetwork(info)) {
                testInfo = res.getString(R.string.download_status_pause);
            } else {
                testInfo = res.getString(R.string.download_status_wait);
            }

            break;
        case 2:
            // Speed is in bytes per second. It is formatted by DownloadUtils.formatSize and then
            // placed into the download_speed format string.
            String testSpeed = DownloadUtils.formatSize(info.getSpeedBPerS());
            testInfo = res.getString(R.string.download_speed, testSpeed);
            break;
        case 16:
            // 1005: 存储空间不足
            if (1005 == info.getReason()) {
                // Any failure reason other than 1005 falls through to the generic failure text.
                testInfo = res.getString(R.string.storage_no_enough_memory);
            } else {
                testInfo = res.getString(R.string.download_status_fail);
            }
            break;
        case 8:
            testInfo = res.getString(R.string.download_notifi_successful);
            break;
        // Unknown statuses leave the text empty, so the method returns just " | ".
        default:
            break;
        }

        return SEPARATOR + testInfo;
    }

    /**
     * 获取notification的显示图片的Map
     * 
     * @return
     */
    public Map<String, Integer> getNotifiImagesMap() {

        // A new map is built on every call. Both image maps use the same three keys, so getImage
        // can read either one.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(DownloadConstants.IMAGE_START, R.drawable.notifi_down_start);
        map.put(DownloadConstants.IMAGE_PAUSE, R.drawable.notifi_down_pause);
        map.put(DownloadConstants.IMAGE_RETRY, R.drawable.notifi_down_retry);

        return map;
    }

    /**
     * 获取下载管理列表显示图片的Map
     * 
     * @return
     */
    public Map<String, Integer> getViewHolderImagesMap() {

        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(DownloadConstants.IMAGE_START, R.drawable.down_start);
        map.put(DownloadConstants.IMAGE_PAUSE, R.drawable.down_pause);
        map.put(DownloadConstants.IMAGE_RETRY, R.drawable.down_retry);

        return map;
    }

    /**
     * 根据不同的状态展示按钮的图片
     * 
     * @see getNotifiImagesMap
     * @param info
     * @return
     */
    public int getImage(DownloadInfo info, Map<String, Integer> map) {
        // The supplied map decides the drawable for three cases: status 16 gives retry, status 2
        // gives pause and status 4 gives start.
        int image = DownloadConstants.ZERO_INT;
        switch (info.getStatus()) {
        case 16:
            image = map.get(DownloadConstants.IMAGE_RETRY);
            break;
        case 2:
            image = map.get(DownloadConstants.IMAGE_PAUSE);
            break;
        case 4:
            image = map.get(DownloadConstants.IMAGE_START);
            break;
        case 1:
            // 等待网络的下载显示开始图标
            if (reasonisPendingNetwork(info)) {
                image = map.get(DownloadConstants.IMAGE_START);
            } else {
                // 在剩下的状态为1（等待）的下载显示暂停图标
                image = map.get(DownloadConstants.IMAGE_PAUSE);
            }
            break;
        case 8:
            // Success does not come from the map; it returns STATUS_SUCCESSFUL_IMAGE (-2). Unknown
            // statuses keep 0, so the result is not always a drawable id.
            image = DownloadConstants.STATUS_SUCCESSFUL_IMAGE;
            break;
        default:
            break;
        }
        return image;
    }

    /**
     * 下载原因是否为等待网络
     * 
     * @param info
     * @return 等待网络返回true
     */
    public boolean reasonisPendingNetwork(DownloadInfo info) {
        // Only the reason is checked. getSpeedText, getImage and pendingNetwork pair it with a
        // status 1 check.
        return 2 == info.getReason();
    }

    /**
     * 获取因移动网络暂停的下载列表
     * 
     * @return 当前暂停的下载列表
     * @see com.lorlenix.download.core.DownloadInfo
     * @see com.lorlenix.download.manager.DownloadMgr
     */
    public List<DownloadInfo> pauseNetworkList() {
        List<DownloadInfo> downloadList = DownloadMgr.getInstance()
                .getUncompletedList();
        // The result is a new ArrayList, so changing it leaves the manager's list untouched.
        List<DownloadInfo> pauseNetworkList = new ArrayList<DownloadInfo>();
        for (DownloadInfo downloadInfo : downloadList) {
            if (pauseNetwork(downloadInfo)) {
                pauseNetworkList.add(downloadInfo);
            }
        }
        return pauseNetworkList;
    }

    /**
     * 获取所有等待网络的任务<br>
     * (等待网络的任务和未允许移动网络但正在下载的任务)
     * 
     * @return 等待网络的任务列表
     * @see com.lorlenix.download.core.DownloadInfo
     * @see com.lorlenix.download.manager.DownloadMgr
     */
    public List<DownloadInfo> pendingNetworkList() {
        List<DownloadInfo> downloadList = DownloadMgr.getInstance()
                .getUncompletedList();
        List<DownloadInfo> pendingNetworkList = new ArrayList<DownloadInfo>();
        for (DownloadInfo downloadInfo : downloadList) {
            if (pendingNetwork(downloadInfo)) {
                pendingNetworkList.add(downloadInfo);
            }
        }
        return pendingNetworkList;
    }

    /**
     * 获取所有pending和running的下载列表
     * 
     * @return 当前所有pending和running的下载列表
     * @see com.lorlenix.download.core.DownloadInfo
     * @see com.lorlenix.download.manager.DownloadMgr
     */
    public List<DownloadInfo> pendingOrRunningList() {
        List<DownloadInfo> downloadList = DownloadMgr.getInstance()
                .getUncompletedList();
        List<DownloadInfo> pendingOrRunningList = new ArrayList<DownloadInfo>();
        for (DownloadInfo downloadInfo : downloadList) {
            if (pendingOrRunning(downloadInfo)) {
                pendingOrRunningList.add(downloadInfo);
            }
        }
        return pendingOrRunningList;
    }

    /**
     * 判断是否为因移动网络暂停的任务
     * 
     * @param info
     * @return 当前为因移动网络暂停的下载任务，返回true； 否则返回false
     */
    private boolean pauseNetwork(DownloadInfo info) {
        // Both conditions must hold: status 4 and reason PAUSE_NETWORK (20002). A task paused with
        // PAUSE_USER (20001) is left out.
        boolean PauseK = (4 == info.getStatus());
        boolean PauseNK = (DownloadConstants.PAUSE_NETWORK == info
                .getReason());
        Log.d(TAG, "PauseNK:" + PauseK + "|" + PauseNK);
        return (PauseK && PauseNK);
    }

    /**
     * 判断是否为因移动网络暂停以及等待网络的任务
     * 
     * @param info
     * @return 当前因移动网络暂停或等待网络的下载任务，返回true； 否则返回false
     */
    private boolean pendingNetwork(DownloadInfo info) {

        // 判断1: 等待网络暂未开始的任务
        boolean PendingK = (1 == info.getStatus());
        boolean PendingNK = reasonisPendingNetwork(info);
        // 判断2: 正在下载但未允许移动网络的任务
        boolean RunningK = (2 == info.getStatus());
        boolean IsAllowMobileNet = info.isAllowMobileNet();
        Log.d(TAG, "PendingNK:(" + PendingK + "|" + PendingNK + ")|" + RunningK
                + "|isAllowByMobileNet:" + IsAllowMobileNet + "|status:"
                + info.getStatus() + "|reason:" + info.getReason());
        // Example: status 1 with reason 2 is included. Status 2 with mobile network not allowed is
        // included whatever its reason. Status 4 is never included.
        return ((PendingK && PendingNK) || (RunningK && (!IsAllowMobileNet)));
    }

    /**
     * 判断是否为等待和运行的任务
     * 
     * @param info
     * @return 当前下载任务中有处于等待或运行中的任务，返回true； 否则返回false
     */
    private boolean pendingOrRunning(DownloadInfo info) {
        // 判断1: 等待中的任务
        boolean PendingOK = (1 == info.getStatus());
        // 判断2: 正在下载的任务
        boolean RunningOR = (2 == info.getStatus());
        Log.d(TAG, "POR:" + PendingOK + "|" + RunningOR);
        // Only statuses 1 and 2 pass; statuses 4, 8 and 16 are excluded.
        return (PendingOK || RunningOR);
    }

    /**
     * Tasks are paused with PAUSE_USER, so pauseNetworkList, which matches only PAUSE_NETWORK,
     * will not list them afterwards. The app's notifications are then cleared.
     */
    public void handlerDownloadListWhenQuit() {
        // 中断所有正在运行或等待的任务
        toPause();
        // 取消所有通知栏通知
        cancelAllNotifi();
    }

    // 暂停所有正在运行或等待的列表
    private void toPause() {
        List<DownloadInfo> list = DownloadActivityUtil.getInstance()
                .pendingOrRunningList();
        // Each task is paused on its own, by its download id.
        for (DownloadInfo downloadInfo : list) {
            DownloadMgr.getInstance().pauseTask(downloadInfo.getDownId(),
                    DownloadConstants.PAUSE_USER);
        }
    }

    // 取消所有通知栏通知
    private void cancelAllNotifi() {
        NotificationManager nm = (NotificationManager) BrowserApplication
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only download
        // notifications.
        nm.cancelAll();
    }
}

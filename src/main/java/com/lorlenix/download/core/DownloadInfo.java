/*
 * Holds one download: a fixed identity (id, url, title, local path) plus the changing state that
 * DownloadMgr updates, saves and copies into observer events. The extras are a free-form string
 * map that callers fill through getExtras.
 */
package com.lorlenix.download.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One download task. Status: 1 pending, 2 running, 4 paused, 8 successful, 16 failed.
 */
public class DownloadInfo {
    private final int mDownId;
    private final String mUrl;
    private final String mTitle;
    private final String mLocalPath;
    private final Map<String, String> mExtras = new HashMap<String, String>();
    /**
     * New tasks start pending.
     */
    private int mStatus = 1;
    /**
     * Qualifies the status, for example 2 while a pending task waits for network, or the HTTP code
     * of a failure.
     */
    private int mReason;
    /**
     * -1 means the total size is not known.
     */
    private int mTotal = -1;
    /**
     * Bytes on disk so far, held as an int like mTotal.
     */
    private int mProgress;
    /**
     * Bytes per second over the last progress interval; 0 at the start and end of a download.
     */
    private long mSpeedBPerS;
    /**
     * Wall-clock milliseconds when the task succeeded, 0 before that.
     */
    private long mSucceedTime;
    private boolean mAllowMobileNet;

    public DownloadInfo(int downId, String url, String title, String localPath) {
        mDownId = downId;
        mUrl = url;
        mTitle = title;
        mLocalPath = localPath;
    }

    public int getDownId() {
        return mDownId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getReason() {
        return mReason;
    }

    public void setStatus(int status, int reason) {
        mStatus = status;
        mReason = reason;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public long getSpeedBPerS() {
        return mSpeedBPerS;
    }

    public void setSpeedBPerS(long speed) {
        mSpeedBPerS = speed;
    }

    public long getSucceedTime() {
        return mSucceedTime;
    }

    public void setSucceedTime(long time) {
        mSucceedTime = time;
    }

    public boolean isAllowMobileNet() {
        return mAllowMobileNet;
    }

    public void setAllowMobileNet(boolean allow) {
        mAllowMobileNet = allow;
    }

    public String getStringExtra(String key) {
        return mExtras.get(key);
    }

    /**
     * Returns the live map, not a copy, so writes through it change this task.
     */
    public Map<String, String> getExtras() {
        return mExtras;
    }
}

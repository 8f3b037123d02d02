/*
 * Process-wide singleton holding a Context, whose three storage-volume queries each return null;
 * callers get no volume list, no state and no paths, and must treat null as no data.
 */
package com.elvevan.browser.utils;

import android.content.Context;

public class StorageManager {
    private static StorageManager mStorageManager;

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static StorageManager getInstance(Context context) {
        if (mStorageManager == null) {
            mStorageManager = new StorageManager(context);
        }
        return mStorageManager;
    }

    private StorageManager(Context context) {
        mContext = context;
    }

    private Context mContext;

    /**
     * 获取磁盘存储列表
     */
    public String[] getVolumeList() {
        return null;
    }

    /**
     * 返回磁盘的状态
     * 
     * @param sVol
     *            磁盘的路径
     */
    public String getVolumeState(String sVol) {
        return null;
    }

    /**
     * 获取当前可用的存储器路径
     */
    public String[] getVolumePaths() {
        return null;
    }
}

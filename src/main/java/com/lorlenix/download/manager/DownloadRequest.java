/*
 * Describes one file to download: its URL, name and absolute target path, plus string extras,
 * whether a mobile network may be used, and a callback for the result of queuing. The setters only
 * store values in package-private fields for same-package code to read.
 */
package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

public class DownloadRequest {
    final String mUrl;
    final String mFileName;
    final String mAbsFilePath;
    final Map<String, String> mExtras = new HashMap<String, String>();
    ResultCallback mCallback;
    boolean mAllowMobileNet;

    public DownloadRequest(String url, String fileName, String absFilePath) {
        mUrl = url;
        mFileName = fileName;
        mAbsFilePath = absFilePath;
    }

    public void setRequestCallback(ResultCallback callback) {
        mCallback = callback;
    }

    public void setAllowByMobileNet(boolean allow) {
        mAllowMobileNet = allow;
    }

    public void putExtra(String key, String value) {
        mExtras.put(key, value);
    }

    /**
     * Called on the main thread once the request is queued, or found already known (isExists).
     */
    public interface ResultCallback {
        void onResult(boolean isExists, DownloadInfo info);
    }
}

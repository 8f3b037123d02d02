/*
 * Receives, in batches, the download records whose status or progress changed and those that were
 * deleted.
 */
package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadInfo;

import java.util.List;

/**
 * Called on the main thread.
 */
public interface IDownloadObserver {
    void onStatusChange(List<DownloadInfo> changedInfos);

    void onProgressChange(List<DownloadInfo> changedInfos);

    void onDelete(List<DownloadInfo> deleteInfos);
}

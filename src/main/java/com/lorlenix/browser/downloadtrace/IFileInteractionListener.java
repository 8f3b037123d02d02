/*
 * Callbacks a FileViewInteractionHub uses to reach its screen: lookups of the context, views and
 * items, plus notices to list, add or redraw files.
 */
package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.view.View;

/**
 * The screen that FileViewInteractionHub drives.
 */
public interface IFileInteractionListener {
    Context getContext();

    View getViewById(int id);

    FileInfo getItem(int pos);

    void addSingleFile(FileInfo file);

    void onRefreshFileList(String path, FileSortHelper sort);

    void onDataChanged();
}

/*
 * Lets the user choose a download folder by browsing folders only, and returns the chosen folder
 * to the caller. onCreate wires the list and the three buttons, then creates a
 * FileViewInteractionHub and points it at the start folder. The hub calls back through
 * IFileInteractionListener, and onRefreshFileList refills mFiles with the sorted subfolders of a
 * path. mFiles is the adapter's own backing list, so each change to it is followed by
 * notifyDataSetChanged. OK returns whatever folder the hub currently shows.
 */
package com.lorlenix.browser.downloadtrace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvevan.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder picker. Starts in the folder given as the intent data (else the storage root) and returns
 * RESULT_OK with the chosen folder path as the result data.
 */
public class DownloadPathSelectActivity extends Activity implements IFileInteractionListener {
    private FileViewInteractionHub mFileViewInteractionHub;
    /**
     * The adapter renders each entry with FileInfo.toString, which is its file name.
     */
    private final List<FileInfo> mFiles = new ArrayList<FileInfo>();
    private ArrayAdapter<FileInfo> mAdapter;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download_path_new_folder:
                    mFileViewInteractionHub.onCreateFolderResponse(DownloadPathSelectActivity.this);
                    break;
                case R.id.download_path_ok:
                    // Returns the folder the hub currently shows, not a list item, as the intent
                    // data.
                    setResult(RESULT_OK, new Intent().setData(Uri.parse(mFileViewInteractionHub.getCurrentPath())));
                    finish();
                    break;
                case R.id.download_path_cancel:
                    // Cancel leaves the result at the Activity default, RESULT_CANCELED.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_path_select);
        // The adapter wraps mFiles itself, so refreshes must change mFiles in place rather than
        // replace it.
        mAdapter = new ArrayAdapter<FileInfo>(this, android.R.layout.simple_list_item_1, mFiles);
        ((ListView) findViewById(R.id.file_path_list)).setAdapter(mAdapter);
        findViewById(R.id.download_path_new_folder).setOnClickListener(mOnClickListener);
        findViewById(R.id.download_path_ok).setOnClickListener(mOnClickListener);
        findViewById(R.id.download_path_cancel).setOnClickListener(mOnClickListener);

        // mFileViewInteractionHub is null until this line; onRefreshFileList checks for that
        // before using it.
        mFileViewInteractionHub = new FileViewInteractionHub(this, new StorageState());
        String path = getIntent().getDataString();
        // getDataString gives the raw string, so only a plain filesystem path to an existing
        // folder passes; anything else falls back to the storage root.
        if (path == null || !new File(path).isDirectory()) {
            path = mFileViewInteractionHub.getStorageState().getRootPath();
        }
        // The current path is set before the tab and the listing are drawn, since both work from
        // it.
        mFileViewInteractionHub.setCurrentPath(path);
        mFileViewInteractionHub.showNavigationPathTab(path);
        mFileViewInteractionHub.refreshFileList();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the hub first; the activity finishes only when the hub reports it did not
        // handle the key.
        if (!mFileViewInteractionHub.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public FileInfo getItem(int pos) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return pos >= 0 && pos < mFiles.size() ? mFiles.get(pos) : null;
    }

    @Override
    public void addSingleFile(FileInfo file) {
        mFiles.add(file);
        mAdapter.notifyDataSetChanged();
    }

    /** Lists the folders in path. */
    @Override
    public void onRefreshFileList(String path, FileSortHelper sort) {
        mFiles.clear();
        // listFiles gives null when path is not a readable folder; the list is then left empty but
        // still sorted and redrawn.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only folders are listed, and only those Util.shouldShowFile accepts.
                if (file.isDirectory() && Util.shouldShowFile(file)) {
                    FileInfo info = Util.GetFileInfo(file, null, false);
                    if (info != null) {
                        mFiles.add(info);
                    }
                }
            }
        }
        // Sorting happens once the list is complete, so the adapter is notified only once per
        // refresh.
        Collections.sort(mFiles, sort.getComparator());
        mAdapter.notifyDataSetChanged();
        if (mFileViewInteractionHub != null) {
            // Guards against a call made before mFileViewInteractionHub is assigned in onCreate.
            mFileViewInteractionHub.setDoingItemClick(false);
        }
    }

    @Override
    public void onDataChanged() {
        mAdapter.notifyDataSetChanged();
    }
}

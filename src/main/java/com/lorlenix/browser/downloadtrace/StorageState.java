package com.lorlenix.browser.downloadtrace;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storages the folder picker may show; the primary external storage is the root.
 */
public class StorageState {

    public File[] getSDCardMountPointPathList() {
        return new File[] { Environment.getExternalStorageDirectory() };
    }

    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isRootPath(String path) {
        return getRootPathList().contains(path);
    }

    /** Length of the storage root that path lies on, 0 if none. */
    public int getRootLength(String path) {
        for (String root : getRootPathList()) {
            if (path.startsWith(root)) {
                return root.length();
            }
        }
        return 0;
    }

    public List<String> getRootPathList() {
        List<String> list = new ArrayList<String>();
        for (File mountPoint : getSDCardMountPointPathList()) {
            list.add(mountPoint.getAbsolutePath());
        }
        return list;
    }
}

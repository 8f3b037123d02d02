package com.lorlenix.browser.downloadtrace;

import java.io.File;

public class FileOperationHelper {
    private static final String EXISTS = "exists";
    private String mFileExists;

    /**
     * Makes the folder dir/name; when it already exists, returns false and getFileExists() says "exists".
     */
    public boolean CreateFolder(String dir, String name) {
        File folder = new File(Util.makePath(dir, name));
        mFileExists = folder.exists() ? EXISTS : null;
        return mFileExists == null && folder.mkdir();
    }

    public String getFileExists() {
        return mFileExists;
    }
}

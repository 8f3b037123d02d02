package com.lorlenix.browser.downloadtrace;

/**
 * A file or folder as the folder picker lists it.
 */
public class FileInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean IsDir;
    public int Count;
    public long ModifiedDate;
    public boolean canRead;
    public boolean canWrite;

    @Override
    public String toString() {
        return fileName;
    }
}

/*
 * Small file helpers; write2SDFromInput copies a stream into a folder under external storage.
 */
package com.elvevan.browser.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The storage root with a trailing separator, so a dir such as "Download/x" is simply
     * appended.
     */
    private final String mSdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public void DeleteFile(File file) {
        file.delete();
    }

    /**
     * Writes the stream to dir/fileName under external storage; returns null when that fails.
     */
    public File write2SDFromInput(String dir, String fileName, InputStream input) {
        File folder = new File(mSdPath + dir);
        // Any missing parent folders are created; if that fails, the FileOutputStream open fails
        // and null is returned.
        folder.mkdirs();
        File file = new File(folder, fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            // Copies up to 4096 bytes at a time until the end of the stream; the input stream is
            // left open for the caller to close.
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (IOException e) {
            file = null;
        } finally {
            // The output is always closed, and an error while closing does not change the result.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
            }
        }
        return file;
    }
}

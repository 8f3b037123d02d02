/*
 * Builds ACTION_VIEW intents for local files. Each path is turned into a content Uri through the
 * FileProvider under AUTHORITY, with read permission granted to the receiving app. openFile checks
 * the file first; the other builders do not. getUriForFile throws IllegalArgumentException for a
 * file outside the paths the provider is configured with.
 */
package com.elvevan.browser.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.elvevan.browser.BrowserApplication;

import java.io.File;

/**
 * Intents that open a downloaded file in another app, through the app's FileProvider.
 */
public class FileOpenUtils {
    /**
     * Has to equal the authority of the FileProvider that the manifest declares.
     */
    public static final String AUTHORITY = "com.elvevan.browser.fileprovider";

    /**
     * Returns null when the file is missing or its type is unknown.
     */
    public static Intent openFile(String path) {
        File file = new File(path);
        int dot = path.lastIndexOf('.');
        // The type comes from the text after the last dot, lowercased, so "a.PDF" is looked up as
        // "pdf"; a path with no dot gets a null type.
        String mimeType = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        if (!file.exists() || mimeType == null) {
            return null;
        }
        return getViewIntent(file, mimeType);
    }

    public static Intent getImageFileIntent(String path) {
        return getViewIntent(new File(path), "image/*");
    }

    public static Intent getApkFileIntent(String path) {
        return getViewIntent(new File(path), "application/vnd.android.package-archive");
    }

    public static Intent getGoToFileManagerIntent(String dir) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Unlike getViewIntent, this intent does not add FLAG_ACTIVITY_NEW_TASK.
        intent.setDataAndType(FileProvider.getUriForFile(BrowserApplication.getInstance(), AUTHORITY, new File(dir)), "resource/folder");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static boolean isImageSuffix(String fileName) {
        return "img".equals(FileIconUtils.getType(fileName));
    }

    private static Intent getViewIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(BrowserApplication.getInstance(), AUTHORITY, file);
        intent.setDataAndType(uri, mimeType);
        // NEW_TASK allows the intent to be started from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

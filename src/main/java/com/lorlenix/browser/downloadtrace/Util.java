/*
 * Static helpers for showing downloaded files and where they are stored: they read file metadata
 * into FileInfo, split paths and file names, format sizes and dates, and pick out the internal,
 * external and USB OTG storage volumes. The volume helpers get the volume list and each volume's
 * state from the app's StorageManager singleton, and choose a list index from the system
 * properties read in getSDCardSupportType and isSDCardSwaped. No result is cached, so each call
 * reads the volume list and states again. translateDownloadPath sits at the end of that chain: it
 * resolves the internal and external mount points and swaps a matching path prefix for readable
 * storage names.
 */
package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.core.support.OSSuporter;
import com.core.utils.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Date;

public class Util {

    private static final boolean DEBUG = true;

    /**
     * Put in place of a lastModified of 0, which File returns when the time cannot be read. The
     * long literal makes the multiplication run in long arithmetic.
     */
    private static final long DEFAULT_MODIFIED_DATE = 1325347217 * 1000l;
    private static final String TAG = "FileManager_Util";
    private static final String OTG_STORAGE_MOUNT_POINT = "/storage/usbotg";
    private static final String INVALID = "invalid";
    /**
     * Full paths that isNormalFile leaves out when GetFileInfo counts the entries of a directory.
     */
    private static String ANDROID_SECURE = "/mnt/sdcard/.android_secure";
    private static String GN_ANDROID_SECURE = "/mnt/sdcard2/.android_secure";
    private static StorageManager mStorageManager = null;
    /**
     * Paths relative to the external storage directory; shouldShowFile hides every file whose path
     * starts with one of them.
     */
    private static String[] SysFileDirs = new String[] {
            "miren_browser/imagecaches"
    };

    // / Files Operations
    public static boolean isSDCardReady() {
        // Only the MEDIA_MOUNTED state counts, so storage that is mounted read-only gives false.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Adds a separator only when path1 lacks a trailing one: "/sdcard/" and "a" give "/sdcard/a",
     * and so do "/sdcard" and "a".
     */
    public static String makePath(String path1, String path2) {
        if (path1.endsWith(File.separator)) {
            return path1 + path2;
        } else {
            return path1 + File.separator + path2;
        }
    }

    public static String getSdDirectory() {
        return android.os.Environment.getExternalStorageDirectory().getPath();
    }

    public static String getRootDirectory() {
        String tempStr = android.os.Environment.getExternalStorageDirectory().getPath();
        // Keeps only the first path component: "/storage/emulated/0" splits into "", "storage", …
        // so the result is "/storage".
        String gainStr = tempStr.split("/")[1];
        return "/" + gainStr;
    }

    public static boolean isNormalFile(String fullName) {
        // An exact string match on the full path, so a relative or differently spelled path to the
        // same folder still counts as normal.
        return !fullName.equals(ANDROID_SECURE) && !fullName.equals(GN_ANDROID_SECURE);
    }

    /**
     * Returns null when nothing exists at filePath. fileName is the text after the last '/', so a
     * path with no slash gets an empty name.
     */
    public static FileInfo GetFileInfo(String filePath) {
        FileInfo lFileInfo = null;
        File lFile = new File(filePath);
        if (!lFile.exists()) {
            return null;
        }
        lFileInfo = new FileInfo();
        lFileInfo.canRead = lFile.canRead();
        lFileInfo.canWrite = lFile.canWrite();
        lFileInfo.fileName = getNameFromFilepath(filePath);
        lFileInfo.ModifiedDate = lFile.lastModified();
        lFileInfo.IsDir = lFile.isDirectory();
        lFileInfo.filePath = filePath;
        lFileInfo.fileSize = lFile.length();

        if (0 == lFileInfo.ModifiedDate) {
            lFileInfo.ModifiedDate = DEFAULT_MODIFIED_DATE;
        }
        return lFileInfo;
    }

    /**
     * Unlike the String overload, this one does not check that the file exists. For a directory it
     * fills Count instead of fileSize, and it returns null when the directory cannot be listed.
     */
    public static FileInfo GetFileInfo(File fFile, FilenameFilter aFilter, boolean showHidden) {
        FileInfo lFileInfo = new FileInfo();
        String filePath = fFile.getPath();
        File lFile = new File(filePath);
        lFileInfo.canRead = lFile.canRead();
        lFileInfo.canWrite = lFile.canWrite();
        lFileInfo.fileName = fFile.getName();
        lFileInfo.ModifiedDate = lFile.lastModified();
        lFileInfo.IsDir = lFile.isDirectory();
        lFileInfo.filePath = filePath;
        if (lFileInfo.IsDir) {
            int lCount = 0;
            File[] files = lFile.listFiles();
            // null means we cannot access this directory
            if (files == null) return null;
            for (File child : files) {
                // A child is counted when it is visible, or hidden while showHidden is set, and
                // its path is not one of the .android_secure folders.
                if ((true != child.isHidden() || showHidden)
                        && isNormalFile(child.getAbsolutePath())) {
                    lCount += 1;
                }
            }
            lFileInfo.Count = lCount;
        }
        else {
            lFileInfo.fileSize = lFile.length();
        }
        if (0 == lFileInfo.ModifiedDate) {
            lFileInfo.ModifiedDate = DEFAULT_MODIFIED_DATE;
        }
        return lFileInfo;
    }

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz". A name without a dot gives "", and
     * the result keeps its case.
     */
    public static String getExtFromFilename(String filename) {
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(dotPosition + 1, filename.length());
        }
        return "";
    }

    /**
     * Takes the text before the last dot. A name without a dot gives "", not the name itself,
     * unlike getFileName further down.
     */
    public static String getNameFromFilename(String filename) {
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(0, dotPosition);
        }
        return "";
    }

    /**
     * Splits on '/' only, so "/a/b.txt" gives "/a" and a bare "b.txt" gives "".
     */
    public static String getPathFromFilepath(String filepath) {
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(0, pos);
        }
        return "";
    }

    public static String getNameFromFilepath(String filepath) {
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(pos + 1);
        }
        return "";
    }

    public static boolean shouldShowFile(String path) {
        return shouldShowFile(new File(path));
    }

    // Return true if we should show this file; false otherwise
    public static boolean shouldShowFile(File file) {
        // Always hide file begins with "."
        if (file.getName().startsWith(".")) {
            return false;
        }
        String sdFolder = getSdDirectory();
        for (String dir : SysFileDirs) {
            if (file.getPath().startsWith(makePath(sdFolder, dir))) {
                return false;
            }
        }
        return true;
    }

    // / Views Helper Functions
    public static boolean setText(View view, int id, String text) {
        TextView tv = (TextView) view.findViewById(id);
        if (tv == null)
            return false;
        tv.setText(text);
        return true;
    }

    /**
     * The int is passed to TextView.setText(int), which treats it as a string resource id, not as
     * a number to show.
     */
    public static boolean setText(View view, int id, int text) {
        TextView tv = (TextView) view.findViewById(id);
        if (tv == null)
            return false;
        tv.setText(text);
        return true;
    }

    public static String convertNumber(long number) {
        // Groups digits with the default locale's separator; in an English locale 1234567 gives
        // "1,234,567".
        return String.format("%,d", number);
    }

    /**
     * Divides by the largest binary unit that fits. 1536 gives "1.5 KB", while 200 MiB gives f =
     * 200, and since that is over 100 the decimal is dropped: "200 MB". GB values always keep one
     * decimal.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format((f > 100) ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format((f > 100) ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }

    /**
     * The date and time formats come from the user's locale and 12/24-hour setting, joined with a
     * space.
     */
    public static String formatDateString(Context context, long time) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    /**
     * BOTH means the device has internal and external SD storage; the other two mean only one of
     * them.
     */
    public enum SDCardSupportType {
        BOTH, INTERNAL, EXTERNAL
    }

    /**
     * Only converts the string to File's absolute form, which does not resolve symlinks. Null
     * input is logged and returns null.
     */
    public static final String getAbsolutePath(String sVol) {
        String sRes = null;

        if (sVol == null) {
            Log.e(TAG, "getAbsolutePath: invalid param");
            return null;
        }

        File fFile = new File(sVol);
        sRes = fFile.getAbsolutePath();

        Log.d(TAG, "getAbsolutePath: path = " + sVol + ", sRes = " + sRes);

        return sRes;
    }

    /**
     * Counts the volumes whose state is exactly MEDIA_MOUNTED, and gives 0 when the list is null.
     * The internal and external lookups subtract the OTG volume from this count.
     */
    public static int getMountedStorgeCount() {
        int iRes = 0;

        String[] sVolumeList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
        if (sVolumeList == null) {
            Log.e(TAG, "getMountedStorgeCount: storage vol list is invalid null");
            iRes = 0;
        } else {
            for (int i = 0; i < sVolumeList.length; i++) {
                String sVol = sVolumeList[i];
                String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sVol);
                Log.d(TAG, "getMountedStorgeCount: sVol = " + sVol + ", state = " + sState);
                if(sState != null && Environment.MEDIA_MOUNTED.equals(sState)){
                    iRes++;
                }
            }
        }

        return iRes;
    }

    /**
     * Walks the volume list in order and returns the absolute path of the first mounted volume, or
     * null when the list is empty or nothing is mounted.
     */
    public static String getFirstMountedStoragePoint() {
        String sRes = null;

        String[] sVolumeList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();

        if (sVolumeList == null || sVolumeList.length < 1) {
            Log.e(TAG, "getFirstMountedStoragePoint: storage vol list is invalid");
            return null;
        }

        for (int i = 0; i < sVolumeList.length; i++) {
            String sVol = sVolumeList[i];
            String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sVol);
            Log.d(TAG, "getFirstMountedStoragePoint: sVol = " + sVol + ", state = " + sState);
            if(sState!=null && Environment.MEDIA_MOUNTED.equals(sState)){
                sRes = getAbsolutePath(sVol);
                break;
            }
        }

        return sRes;
    }

    public static SDCardSupportType getSDCardSupportType() {
        SDCardSupportType sdcardType = SDCardSupportType.BOTH;
        // Only the exact values "internal" and "external" pick a single type; any other value
        // gives BOTH. "internal" is the default passed with the lookup.
        String sType = OSSuporter.getProperties("ro.gn.sdcard.type", "internal");
        if (sType.equals("internal")) {
            sdcardType = SDCardSupportType.INTERNAL;
        } else if (sType.equals("external")) {
            sdcardType = SDCardSupportType.EXTERNAL;
        } else {
            sdcardType = SDCardSupportType.BOTH;
        }
        Log.d(TAG, "sd support type = " + sdcardType);
        return sdcardType;
    }

    /**
     * In INTERNAL mode, or in BOTH mode when not swapped, the first volume is the internal one. In
     * BOTH mode when swapped, index 1 is used only with at least two non-OTG mounts: 3 mounted
     * with OTG attached gives 3 - 1 = 2, so index 1. With 2 mounted and OTG attached, 1 is left,
     * so index 0.
     */
    public static String getInternalSDCardMountPoint() {
        String sRes = null;

        SDCardSupportType sdType = getSDCardSupportType();
        if (SDCardSupportType.EXTERNAL == sdType) {
            Log.d(TAG, "getInternalSDCardMountPoint: only external sd supported!");
            return null;
        }

        String[] sVolumeList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();

        if (sVolumeList == null || sVolumeList.length < 1) {
            Log.e(TAG, "getInternalSDCardMountPoint: storage vol list is invalid");
            return null;
        }

        if (SDCardSupportType.INTERNAL == sdType) {
            sRes = sVolumeList[0];
        } else if (SDCardSupportType.BOTH == sdType) {
            int iMountNum = getMountedStorgeCount();

            int iOTGMountedNum = isOTGStorageMounted() ? 1 : 0;

            if (isSDCardSwaped()) {
                // Index 1 is read only when at least two volumes are mounted besides OTG; the
                // mount count does not by itself prove that the list has a second entry.
                sRes = iMountNum - iOTGMountedNum >= 2 ? sVolumeList[1] : sVolumeList[0];
            } else {
                sRes = sVolumeList[0];
            }
        } else {
            sRes = sVolumeList[0];
        }

        sRes = getAbsolutePath(sRes);

        Log.d(TAG, "getInternalSDCardMountPoint: sRes = " + sRes);
        return sRes;
    }

    /**
     * Returns null in INTERNAL mode. In EXTERNAL mode the first volume is the external card, while
     * BOTH mode mirrors the index choice made by getInternalSDCardMountPoint.
     */
    public static String getExternalSDCardMountPoint() {
        String sRes = null;

        SDCardSupportType sdType = getSDCardSupportType();
        if (SDCardSupportType.INTERNAL == sdType) {
            Log.d(TAG, "getExternalSDCardMountPoint: only internal sd supported!");
            return null;
        }

        String[] sVolumeList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();

        if (sVolumeList == null || sVolumeList.length < 1
                || (SDCardSupportType.BOTH == sdType && sVolumeList.length < 2)) {
            Log.e(TAG, "getExternalSDCardMountPoint: storage vol list is invalid or not support external");
            return null;
        }

        // In BOTH mode every path except swapped with two non-OTG mounts reads index 1. A volume
        // list with fewer than two entries gives null in that mode.
        if (SDCardSupportType.EXTERNAL == sdType) {
            sRes = sVolumeList[0];
        } else if (SDCardSupportType.BOTH == sdType) {
            int iMountNum = getMountedStorgeCount();

            int iOTGMountedNum = isOTGStorageMounted() ? 1 : 0;

            if (isSDCardSwaped()) {
                sRes = iMountNum - iOTGMountedNum >= 2 ? sVolumeList[0] : sVolumeList[1];
            } else {
                sRes = sVolumeList[1];
            }
        } else {
            sRes = sVolumeList[0];
        }

        sRes = getAbsolutePath(sRes);

        Log.d(TAG, "getExternalSDCardMountPoint: sRes = " + sRes);
        return sRes;
    }

    /**
     * Matches the list entries against the fixed OTG path exactly, so a USB volume listed under
     * any other path is not found and null is returned.
     */
    public static String getOTGStorageMountPoint() {
        String sRes = null;
        String[] sVolumeList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();

        if (sVolumeList == null || sVolumeList.length < 1) {
            Log.e(TAG, "getOTGStorageMountPoint: storage vol list is invalid or not support OTG");
            return null;
        }

        for (int i = 0; i < sVolumeList.length; i++) {
            String sVol = sVolumeList[i];
            if(sVol != null && sVol.equals(OTG_STORAGE_MOUNT_POINT)) {
                sRes = sVol;
                break;
            }
        }

        if(sRes != null)
            sRes = getAbsolutePath(sRes);

        if (DEBUG) {
            Log.d("devlog", "getOTGStorageMountPoint: sRes = " + sRes);
        }

        return sRes;
    }

    /**
     * True only when the property reads "yes", which is also the default passed with the lookup.
     */
    public static boolean isSDCardSwaped() {
        String sSDSwapEnabled = OSSuporter.getProperties("ro.gn.gn2sdcardswap", "yes");
        Log.d(TAG, "sSDSwapEnabled = " + sSDSwapEnabled);
        return sSDSwapEnabled.equals("yes");
    }
    
    /**
     * False for a null mount point or an unknown state. Otherwise the state must be exactly
     * MEDIA_MOUNTED, so read-only or checking states give false.
     */
    public static boolean isStorageMounted(String mountPoint) {
        if (mountPoint == null) {
            if (DEBUG) {
                Log.e(TAG, "invalid mountPoint: null");
            }
            return false;
        }
        
        String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(mountPoint);
        if (sState == null) {
            if (DEBUG) {
                Log.e(TAG, "get volume state error, mountPoint = " + mountPoint);
            }
            return false;
        }
        
        if (DEBUG) {
            Log.d(TAG, "mountPoint = " + mountPoint + ", state = " + sState);
        }
        
        return Environment.MEDIA_MOUNTED.equals(sState);
    }

    /**
     * True only for a mounted volume that is not the internal, external or OTG mount point.
     * sMountPoint must not be null, since equals is called on it when any of the three points is
     * found.
     */
    public static boolean getAdditionalMountPoint(String sMountPoint) {
        boolean bRes = false;

        String InterMountPoint = getInternalSDCardMountPoint();
        String SdMountPoint = getExternalSDCardMountPoint();
        String OtgMountPoint = getOTGStorageMountPoint();

        // Each known mount point is checked for null first, since the lookups above return null
        // when a type is unsupported or the list is short.
        if (((InterMountPoint != null) && (sMountPoint.equals(InterMountPoint))) ||
                ((SdMountPoint != null) && (sMountPoint.equals(SdMountPoint))) ||
                ((OtgMountPoint != null) && (sMountPoint.equals(OtgMountPoint)))) {
            return bRes;
        }

        String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (sState == null) {
            Log.e(TAG, "isInternalSDCardMounted : get volume state error, sMountPoint = " + sMountPoint);
            return bRes;
        }

        Log.d(TAG, "isInternalSDCardMounted: sMountPoint = " + sMountPoint + ", state = " + sState);

        bRes = Environment.MEDIA_MOUNTED.equals(sState);

        return bRes;
    }

    /**
     * Needs at least two volumes before it looks for the fixed OTG path, so a list holding only
     * the OTG volume reports false.
     */
    public static boolean isOTGSupport() {
        boolean bRes = false;
        String[] sVolumeList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();

        if (sVolumeList == null || sVolumeList.length < 2) {
            Log.e(TAG, "storage vol list is invalid: ");
            return false;
        }

        for (int i = 0; i < sVolumeList.length; i++) {
            String sVol = sVolumeList[i];
            if(sVol != null && sVol.equals(OTG_STORAGE_MOUNT_POINT)) {
                bRes = true;
                break;
            }
        }

        Log.d(TAG, "isOTGSupport = " + bRes);
        return bRes;
    }
    
    /**
     * Skips the volume lookup entirely in EXTERNAL mode. After that it is isStorageMounted applied
     * to getInternalSDCardMountPoint, with this method's own log text.
     */
    public static boolean isInternalSDCardMounted() {
        boolean bRes = false;
        
        if (SDCardSupportType.EXTERNAL == getSDCardSupportType()) {
            Log.d(TAG, "isInternalSDCardMounted: only external sd supported!");
            return false;
        }
        
        String sMountPoint = null;
        sMountPoint = getInternalSDCardMountPoint();
        if (sMountPoint == null) {
            Log.e(TAG, "isInternalSDCardMounted: get mount point error!");
            return false;
        }
        
        String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (sState == null) {
            Log.e(TAG, "isInternalSDCardMounted : get volume state error, sMountPoint = " + sMountPoint);
            return bRes;
        }

        Log.d(TAG, "isInternalSDCardMounted: sMountPoint = " + sMountPoint + ", state = " + sState);

        bRes = Environment.MEDIA_MOUNTED.equals(sState);

        return bRes;
    }
    
    /**
     * Mirrors isInternalSDCardMounted: INTERNAL mode returns false at once, and otherwise the
     * external mount point's state must be MEDIA_MOUNTED.
     */
    public static boolean isExternalSDCardMounted() {
        boolean bRes = false;
        
        if (SDCardSupportType.INTERNAL == getSDCardSupportType()) {
            Log.d(TAG, "isExternalSDCardMounted: only internal sd supported!");
            return false;
        }
        
        String sMountPoint = null;
        sMountPoint = getExternalSDCardMountPoint();
        if (sMountPoint == null) {
            Log.e(TAG, "isExternalSDCardMounted: get mount point error!");
            return false;
        }
        
        String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (sState == null) {
            Log.e(TAG, "isExternalSDCardMounted : get volume state error, sMountPoint = " + sMountPoint);
            return bRes;
        }

        Log.d(TAG, "isExternalSDCardMounted: sMountPoint = " + sMountPoint + ", state = " + sState);

        bRes = Environment.MEDIA_MOUNTED.equals(sState);

        return bRes;
    }
    
    /**
     * Gives false both when no volume has the OTG path and when that volume exists but is not
     * mounted.
     */
    public static boolean isOTGStorageMounted() {
        boolean bRes = false;
        String sMountPoint = null;
        sMountPoint = getOTGStorageMountPoint();
        if (sMountPoint == null) {
            Log.e(TAG, "isOTGStorageMounted: get mount point error!");
            return false;
        }
        
        String sState = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (sState == null) {
            Log.e(TAG, "isOTGStorageMounted : get volume state error, sMountPoint = " + sMountPoint);
            return bRes;
        }

        Log.d(TAG, "isOTGStorageMounted: sMountPoint = " + sMountPoint + ", state = " + sState);

        bRes = Environment.MEDIA_MOUNTED.equals(sState);

        return bRes;
    }

    /**
     * Compares the path with each volume path in both its raw and absolute form, so either
     * spelling counts as a mount point. Null or empty input gives false.
     */
    public static boolean isMountPoint(String path) {
        boolean bRes = false;

        if ((path == null) || ("".equals(path))) {
            Log.e(TAG, "isMountPoint: invalid param!");
            return bRes;
        }

        String[] sStoragePathList = com.elvevan.browser.utils.StorageManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumePaths();
        if (sStoragePathList == null) {
            Log.e(TAG, "isMountPoint: get volume paths error!");
            return bRes;
        }

        for (int i = 0; i < sStoragePathList.length; i++) {

            String sAbs = getAbsolutePath(sStoragePathList[i]);

            if (path.equals(sStoragePathList[i]) || ( (sAbs != null) && (path.equals(sAbs)) ) ) {
                bRes = true;
                break;
            }
        }

        return bRes;
    }
    
    /**
     * Unlike getExtFromFilename, this returns null rather than "" when there is no dot or the dot
     * is the last character, and it lowercases: "a.TXT" gives "txt", "a." gives null.
     */
    public static String getFileExtension(String fileName) {
       int lastDot = fileName.lastIndexOf(".");
       String extension = null;
       if(lastDot >= 0 && lastDot < (fileName.length() - 1)) {
           extension = fileName.substring(lastDot+1).toLowerCase();
       }
       return extension;
    }
    /**
     * "a.b" gives "a" and "abc" is kept whole, but a name starting with a dot, such as ".cfg", has
     * lastDot 0 and gives null.
     */
    public static String getFileName(String fileFullName) {
        int lastDot = fileFullName.lastIndexOf(".");
        String fileName = null;
        if(lastDot > 0) {
            fileName = fileFullName.substring(0,lastDot);
        } else if (-1 == lastDot) {
            fileName = fileFullName;//有可能有的文件没有.
        }
        return fileName;
    }
    /**
     * A plain holder of two byte counts; nothing here fills it.
     */
    public static class StorageInfo {
        public long free;// 闲置的存储空间
        public long total;// 存储空间的总共大小

        @Override
        public String toString() {
            return "total size: " + total + "free size: " + free;
        }
    }

    // translate mount point path to common path
    public static String translateDownloadPath(Context context, String path) {
        // Empty or null input returns this empty string and skips the volume lookups.
        String result = "";

        if (TextUtils.isEmpty(path)) {
            return result;
        }

        String inSDMountPt = Util.getInternalSDCardMountPoint();
        if (inSDMountPt == null) {
            // A missing mount point is swapped for a placeholder word because startsWith throws on
            // null.
            inSDMountPt = INVALID;
        }

        String exSDMountPt = Util.getExternalSDCardMountPoint();
        if (exSDMountPt == null) {
            exSDMountPt = INVALID;
        }

        // common path with storage directory name
        if (path.startsWith(inSDMountPt)) {
            result = context.getString(R.string.storage_root) + "/"
                    + context.getString(R.string.storage_internall)
                    + path.substring(inSDMountPt.length());
        } else if (path.startsWith(exSDMountPt)) {
            result = context.getString(R.string.storage_root) + "/"
                    + context.getString(R.string.storage_external)
                    + path.substring(exSDMountPt.length());
        } else {
            // A path under neither mount point, for example on OTG storage, is returned unchanged.
            result = path;
        }

        return result;
    }
}

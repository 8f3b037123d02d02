/*
 * Static device and app helpers built on the CoreApplication context and OSSuporter. System
 * properties decide wallpaper support and the operator code. The package manager gives the version
 * name and code, TelephonyManager the device ID, and StatFs plus the external storage state tell
 * whether a write fits. Most lookups fall back to a default value instead of throwing.
 */
package com.core.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.core.CoreApplication;

import java.io.File;

public class PlatformUtils {
    /**
     * System property read by getOperators.
     */
    private static final String KEY_OPERATOR = "ro.operator.optr";

    public static final String VALUE_OPERATOR_MOBILE = "OP01";

    public static final String VALUE_OPERATOR_UNICOM = "OP02";

    /* 公共设备信息 */

    private static final String DEFAULT_BROWSER_VERSION = "1.0.0";

    private static final int DEFAULT_BROWSER_VERSIONCODE = 100;

    private static final String KEY_NOWALLPAPER = "ro.gn.nowallpaper";

    private static final String VALUE_YES = "yes";

    public static boolean canSetWallPaper() {
        // OSSuporter gives "" for an unset key, so only the exact value "yes" blocks wallpaper
        // setting; null and every other value allow it.
        String value = OSSuporter.getProperties(KEY_NOWALLPAPER);
        if (value == null) {
            return true;
        } else {
            if (VALUE_YES.equals(value)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 通知图库系统更新媒体文件
     *
     * @param file
     *            已存在的文件
     */
    public static void fileToGalleryScan(String file) {
        File fi = new File(file);
        if (fi != null && fi.exists()) {
            // Asks the media scanner to index the file so gallery apps pick it up; nothing is sent
            // for a path that does not exist.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(fi);
            intent.setData(uri);
            CoreApplication.getApplication().sendBroadcast(intent);
        }
    }

    /** 预留充足存储空间20M */
    private final static int STORAGE_RESERVE_SPACE_SIZE = 20 * 1024 * 1024;

    private static long getAvailableFileMemory(String path) {
        StatFs stat = new StatFs(path);
        // Both factors are widened to long before multiplying: 4096-byte blocks times 1,000,000
        // free blocks is about 4.1 GB, well past the int range.
        return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    /**
     * 获取浏览器版本名
     */
    public static String getBrowserVersion() {
        String versionName = DEFAULT_BROWSER_VERSION;
        try {
            // Any lookup failure leaves the "1.0.0" default.
            versionName = CoreApplication.getApplication().getPackageManager()
                    .getPackageInfo(CoreApplication.getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取浏览器版本号
     */
    public static int getBrowserVersionCode() {
        int versionCode = DEFAULT_BROWSER_VERSIONCODE;
        try {
            // Any lookup failure leaves the default of 100.
            versionCode = CoreApplication.getApplication().getPackageManager()
                    .getPackageInfo(CoreApplication.getApplication().getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return CoreApplication.getApplication().getResources().getDisplayMetrics();
    }

    public static String getIMEI() {
        String imei = "";
        try {
            // A throwing call, for example one made without phone-state permission, leaves "";
            // otherwise whatever getDeviceId returns, null included, is passed on.
            imei = ((TelephonyManager)CoreApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getImei(Context context) {
        if (context == null) {
            // Unlike getIMEI, this variant rejects a null context up front and returns null rather
            // than "" on failure.
            throw new NullPointerException("context must mot be null !");
        }
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 检查运营商类型
     */
    public static String getOperators() {
        String operator = "";
        try {
            // Empty when the property is unset or reading it fails.
            operator = OSSuporter.getProperties(KEY_OPERATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operator;
    }

    public static String getPackageName() {
        return CoreApplication.getApplication().getPackageName();
    }

    public static String getRELEASE() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getStorageRootPath() {
        String path = null;
        // Null unless external storage is mounted, so callers must check before building paths on
        // it.
        if (isStorageAvaliable()) {
            path = Environment.getExternalStorageDirectory().getPath();
        }

        return path;
    }

    /**
     * 判断filePath指定的目录所在的磁盘是否有充足存储空间存储writeSize大小的数据
     */
    public static boolean isEnoughFileMemory(String filePath, long writeSize) {
        // StatFs throws for a path it cannot stat, and nothing here catches that.
        long availableFileMemory = getAvailableFileMemory(filePath);
        // Keeps a 20 MB reserve: with 100 MB free, writes up to 80 MB pass. A free count of zero
        // always fails.
        if (availableFileMemory > 0
                && availableFileMemory - STORAGE_RESERVE_SPACE_SIZE >= writeSize) {
            return true;
        }

        return false;
    }

    public static boolean isStorageAvaliable() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}

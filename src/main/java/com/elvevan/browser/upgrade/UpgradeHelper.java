/*
 * Finds earlier downloaded APKs in the upgrade folder, picks the one whose package name matches
 * this app, checks it by package name and MD5, and launches the installer. searchUpgradeApk
 * records the matching file in sApkPath, and installLocalApk installs from that path, so
 * installLocalApk relies on an earlier search. The path constants come from string resources when
 * the class loads. caculatePersent formats download progress as a whole-number percentage.
 */
package com.elvevan.browser.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.FileOpenUtils;
import com.core.model.data.AppUpItem;
import com.core.utils.ImageCacheUtil;
import com.core.utils.Log;
import com.core.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpgradeHelper {

    private static final String TAG = "GN_UPGRADE";
    private static final int ONE_HUNDRED = 100;
    private static final String APK = ".apk";
    private static final String PERCENT = "%";

    // 更新文件路径
    public static final String UPGRADE_PATH_FLODER = Tools.getResourceString(R.string.upgrade_path_folder);
    public static final String LYBROWSER_FOLDER = Tools.getResourceString(R.string.root_path);
    /**
     * Path relative to external storage, which the downloader writes into. UPGRAD_EPATH is the
     * same folder as an absolute path, which the search reads.
     */
    public static final String LYBROWSER_PARENT_PATH = LYBROWSER_FOLDER + File.separator + UPGRADE_PATH_FLODER;
    public static final String UPGRAD_EPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + LYBROWSER_PARENT_PATH;
    public static final String LYBROWSER_APK_NAME = "lybrowser.apk";
    /**
     * Set only when a search finds a matching APK, so it keeps its previous value when a later
     * search finds none.
     */
    private static String sApkPath = "";

    /**
     * 搜索APK, 返回获取版本号
     * @return
     */
    public static int searchUpgradeApk() {
        List<File> apkList = addApk();
        return checkApk(apkList);
    }

    private static List<File> addApk() {
        List<File> fileList = new ArrayList<File>();
        File downloadFile = new File(UPGRAD_EPATH);
        File[] files = downloadFile.listFiles();
        // listFiles gives null when the folder is missing, which leaves the list empty.
        if (files != null && files.length > 0) {
            for (File file : files) {
                String fileName = file.getAbsolutePath();
                // Accepts only ".apk" or ".APK", so a mixed-case extension such as ".Apk" is
                // skipped.
                if (fileName.endsWith(APK) || fileName.endsWith(APK.toUpperCase())) {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

    private static int checkApk(List<File> apkList) {
        // Stays 0 when no APK matches, and callers read 0 as "no local APK".
        int versionCode = 0;
        for (File file : apkList) {
            String resDir = file.getAbsolutePath();
            PackageInfo packageInfo = getPackageInfo(resDir);
            // Archives the package manager cannot parse are skipped.
            if (packageInfo == null) {
                continue;
            }
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = resDir;
            appInfo.publicSourceDir = resDir;
            String pkgName = appInfo.packageName;
            Log.d(TAG, "<searchAPK: pkgName = " + pkgName + "; versionCode = " + versionCode);
            // The first APK with this app's package name wins, and both its version code and its
            // path are recorded.
            if (BrowserApplication.getInstance().getPackageName().equals(pkgName)) {
                versionCode = packageInfo.versionCode;
                sApkPath = resDir;
                break;
            }
        }
        return versionCode;
    }

    /**
     * Valid only when the file exists, parses as a package, and carries this app's package name.
     */
    private static boolean checkFileValid(String apkFilePath) {
        boolean result = false;
        File file = new File(apkFilePath);
        if(file.exists()) {
            PackageInfo packageInfo = getPackageInfo(apkFilePath);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                String packageName = appInfo.packageName;
                String apkPackageName = BrowserApplication.getInstance().getPackageName();
                if (packageName.equals(apkPackageName)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private static PackageInfo getPackageInfo(String apkFilePath) {
        PackageManager pm = BrowserApplication.getInstance().getPackageManager();
        PackageInfo pinfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        return pinfo;
    }

    public static void installLocalApk(AppUpItem item) {
        // 如果本地有apk，可以安装，则直接安装本地apk，否则删除本地apk
        if (checkFileValid(sApkPath) && checkFileMD5(sApkPath, item)) {
            installUpgradeApk(sApkPath,item);
        } else {
            Context context = BrowserApplication.getInstance();
            Tools.showShortToast(context,context.getResources().getString(R.string.upgrade_fail));
            deleteApk(sApkPath);
        }
    }

    private static void deleteApk(final String path) {
        // Runs on the downloader's single thread, so the deletion waits behind any download in
        // progress.
        UpgradeDownloader.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File apkFile = new File(path);
                    apkFile.delete();
                    Log.d(TAG, "delete apk Success " + path);
                } catch (Exception e) {
                    Log.d(TAG, "delete apk exception " + e.toString());
                }
            }
        });
    }

    private static boolean checkFileMD5(String path, AppUpItem item) {

        String md5Str = ImageCacheUtil.getFileMD5(path);

        // Only the server value is upper-cased, so the match assumes the local hash is also upper
        // case.
        return md5Str.equals(item.getMd5().toUpperCase());
    }

    public static void installUpgradeApk(final String path,AppUpItem item) {
        try {
            final File apkFile = new File(path);
            // A missing file or a hash mismatch returns silently, without any message.
            if (!apkFile.exists() || !checkFileMD5(path,item)) {
                return;
            }
            // The intent is started from the Controller's context. Any exception is only logged.
            Intent intent = FileOpenUtils.getApkFileIntent(path);
            Controller.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "installUpgradeApk Error = " + e);
        }
    }

    /**
     * Truncates toward zero. For example, 512 of 2048 gives 0.25, which becomes "25%", and 999 of
     * 1000 gives "99%". A total of 0 gives "0%".
     */
    public static String caculatePersent(int progress, int total) {
        String persentStr;
        if (total == 0) {
            persentStr = "0" + PERCENT;
        } else {
            double rate = (double) progress / (double) total;
            double percent = (rate * ONE_HUNDRED);
            int s = (int) percent;
            persentStr = s + PERCENT;
        }
        return persentStr;
    }
}

/*
 * Downloads the upgrade APK to external storage on a single background thread. Depending on the
 * mode, it then installs right away or posts a dialog that installs on confirm. The three public
 * entry points check connectivity and pass AUTO_WIFI, AUTO or MANUAL to startDownLoadApp. MANUAL
 * and AUTO hand the result straight to the installer, and AUTO_WIFI prompts first. The singleton
 * is created lazily without locking. Its Handler binds to the looper of the thread that first
 * calls getInstance, so that thread needs a Looper.
 */
package com.elvevan.browser.upgrade;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.FileUtils;
import com.core.model.data.AppUpItem;
import com.core.utils.Log;
import com.core.utils.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpgradeDownloader {

    private static final String TAG = "UpgradeDownloader";

    private static UpgradeDownloader sInstance;

    /**
     * Brings the post-download dialog from the worker thread back to the thread that created this
     * instance.
     */
    private Handler mHandler = new Handler();

    /**
     * One worker thread, so downloads run one at a time. UpgradeHelper's APK deletions queue on
     * the same thread.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public static UpgradeDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeDownloader();
        }
        return sInstance;
    }

    /**
     * WIFI自动更新
     * @param context
     * @param appUpItem
     */
    public void startUpgradeAppAutoWIFI(Context context, AppUpItem appUpItem) {
        // Only general connectivity is tested here. With no network this does nothing and gives no
        // message.
        if (NetWorkUtils.getInstance().isAvailable(context)) {
            startDownLoadApp(context, appUpItem, UpgradeManager.AUTO_WIFI);
        }
    }

    /**
     * 静默更新，自动升级
     * @param context
     * @param appUpItem
     */
    public void startUpgradeAppAuto(Context context, AppUpItem appUpItem) {
        if (NetWorkUtils.getInstance().isAvailable(context)) {
            startDownLoadApp(context, appUpItem, UpgradeManager.AUTO);
        }
    }

    /**
     * 手动更新
     * @param context
     * @param appUpItem
     */
    public void startUpgradeAppManual(Context context, AppUpItem appUpItem) {
        if (!NetWorkUtils.getInstance().isAvailable(context)) {
            // Unlike the automatic paths, the manual path tells the user when no network is
            // available.
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            startDownLoadApp(context, appUpItem, UpgradeManager.MANUAL);
        }
    }

    public ExecutorService getExecutorService() {

        // Re-creates the executor if it is ever null, so callers always receive one.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }

        return mExecutorService;
    }

    /**
     * 开启下载任务
     * @param context
     */
    private void startDownLoadApp(final Context context, final AppUpItem item,final int upgradeType) {
        final String apkUrl = item.getApkUrl();
        // A missing URL returns before the start event is logged or any work is queued.
        if (TextUtils.isEmpty(apkUrl)) {
            return ;
        }
        CmStatistics.onEvent("update_download_start");
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Returns null on any download failure.
                final String apkFilePath = downFile(apkUrl, UpgradeHelper.LYBROWSER_PARENT_PATH, UpgradeHelper.LYBROWSER_APK_NAME);
                // Immediate install for MANUAL and AUTO. A null path makes new File throw inside
                // installUpgradeApk, where the exception is caught and logged, so a failed
                // download installs nothing.
                if(upgradeType== UpgradeManager.MANUAL || upgradeType == UpgradeManager.AUTO){
                    UpgradeHelper.installUpgradeApk(apkFilePath,item);
                    return;
                }
                // Only AUTO_WIFI reaches here. A failed download shows no dialog.
                if (TextUtils.isEmpty(apkFilePath)) {
                    return;
                }
                // The dialog is shown 500 ms later on the handler's thread, and the install runs
                // only when the user confirms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showUpgradeDialog(context, new CmDialogListener() {
                            @Override
                            public void onClick(View view) {
                                UpgradeHelper.installUpgradeApk(apkFilePath,item);
                                CmStatistics.onEvent("update_install_show");
                            }
                        }, item.getUpdateInfo());
                    }
                }, 500);
            }
        });
    }

    /**
     * 该方法主要用于普通下载，文件下载功能
     * @param urlStr 下载地址
     * @param path 本地保存的文件夹
     * @param fileName 本地保存的文件名称
     */
    private String downFile(String urlStr, String path, String fileName) {
        Log.d(TAG, "downFile----path = " + path + "/n fileName = " + fileName);
        System.out.println("downFile");
        InputStream inputStream = null;
        String downFilePath = null;
        try {
            FileUtils fileUtils = new FileUtils();
            // Full target path: external storage root, then path, then fileName. An existing file
            // is deleted first, so the write starts with no file at that path.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path + File.separator + fileName;
            if (fileUtils.isFileExist(filePath)) {
                fileUtils.DeleteFile(new File(filePath));
                System.out.println("exits " + filePath);
            }
            // May be null when the connection failed. Any exception from the write is caught
            // below, and the method then returns null.
            inputStream = getInputStreamFromURL(urlStr);
            System.out.println("inpustStream:" + inputStream);
            File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
            // A failed write returns null, and the success event is logged only when a file was
            // produced.
            if (resultFile == null) {
                return downFilePath;
            }
            downFilePath = resultFile.getPath();
            CmStatistics.onEvent("update_download_succeed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including after an exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return downFilePath;
    }

    /**
     * 根据URL得到输入流
     *
     * @param urlStr
     * @return
     */
    public static InputStream getInputStreamFromURL(String urlStr) {
        // Returns null for a malformed URL or any I/O failure. An HTTP error status makes
        // getInputStream throw, which also leads to null.
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            inputStream = urlConn.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}

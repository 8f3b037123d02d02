/*
 * Shows the current screenshot bitmap in a dialog, with a toolbar offering share, save and cancel,
 * and writes that bitmap to external storage as a PNG on a background thread. Share, save and
 * AutoSave each start a SaveImageThread that compresses the bitmap under the instance lock. The
 * thread then posts a message whose what code picks the result handler, and the handler always
 * recycles the bitmap afterwards. Share and AutoSave write a fixed temp file at the storage root.
 * Save writes a timestamped file in a screenshot subfolder and scans it into the gallery.
 */
package com.elvevan.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.dialog.CmProgressDialog;
import com.elvevan.browser.extended.share.ShareInfo;
import com.elvevan.browser.utils.DialogUtil;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.core.support.PlatformUtils;
import com.core.utils.CoreBitmapHelper;
import com.core.utils.Log;
import com.core.utils.Tools;
import com.lorlenix.browser.downloadtrace.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ScreenShotView extends LinearLayout implements INightModeView {
    private static final String TAG = "ScreenShotView";

    /**
     * Bitmap.compress ignores the quality hint for the lossless PNG format, so in practice these
     * two values produce the same output.
     */
    private static final int SHARE_IMAGE_QUALITY = 50;
    private static final int SAVE_IMAGE_QUALITY = 100;
    /**
     * Share and AutoSave always write this single name at the storage root, so each write replaces
     * the previous one.
     */
    private static final String SCREEN_SHOT_SHARE_TEMP = "share.png";
    private static final String SUFFIX_PNG = ".png";
    private static final int MONTH_ADD_ONE = 1;

    /**
     * Bundle keys that carry a write's result from the worker thread to mHandler.
     */
    private static final String SAVE_IMAGE_PATH = "save_image_path";
    private static final String SAVE_SUCCESS = "save_success";

    /**
     * Message what codes. They select the result handler, and SHARESDK_SAVE_IMG also skips the
     * progress dialog in shareImage.
     */
    private static final int SHARE_IMG = 1;
    private static final int SAVE_IMG = 2;
    private static final int SHARESDK_SAVE_IMG = 3;

    private Context mContext;
    private Dialog mScreenShotDialog;

    private ImageView mScreenShotView;
    private LinearLayout mToolBar;
    private TextView mTextViewShare;
    private TextView mTextViewSave;
    private TextView mTextViewCancel;

    private CmProgressDialog mProgressDialog = null;
    private Bitmap mBitmap = null;
    private OnSaveImageCallBack mSaveImageCallBack;
    private String mScreenShotDir;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so results
     * posted from the worker run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            boolean bSuccess = data.getBoolean(SAVE_SUCCESS);
            String path = data.getString(SAVE_IMAGE_PATH);
            switch (msg.what) {
                case SHARE_IMG:
                    handleShareImage(path, bSuccess);
                    break;
                case SAVE_IMG:
                    handleSaveImage(path, bSuccess);
                    break;
                case SHARESDK_SAVE_IMG:
                    handleAutoSaveImage(path, bSuccess);
                    break;
                default:
                    break;
            }

            // This runs after every result, so a view serves one write. A later share or save
            // finds mBitmap null, and savemBitmapToFile returns false.
            recycleBitmap();
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.screen_shot_share:
                    share();
                    break;
                case R.id.screen_shot_save:
                    save();
                    break;
                case R.id.screen_shot_cancle:
                    recycleBitmap();
                    break;
                default:
                    recycleBitmap();
                    break;
            }

            // Every click closes the screenshot dialog. Share and save keep running on their
            // thread, and the bitmap stays held until the result arrives.
            dismissScreenShotDialog();
        }
    };

    public interface OnSaveImageCallBack {
        public void onResult(String path, boolean bSuccess);
    }

    /**
     * The order matters: views must be inflated before initScreenShotImage sets the image and
     * before changeTheme recolours the toolbar and labels.
     */
    public ScreenShotView(Context context, Dialog dialog) {
        super(context);
        mContext = context;
        mScreenShotDialog = dialog;
        initData();
        initViews();
        initScreenShotImage();
        initProgressDialog();
        changeTheme();
    }

    private void initData() {
        // The same string serves as the subfolder name in getScreenshotDir and as the file-name
        // prefix in getSaveFilePath.
        mScreenShotDir = Tools.getResourceString(R.string.screen_shot_path);
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.screen_shot, this);
        mScreenShotView = (ImageView) findViewById(R.id.screen_shot_image);
        mToolBar = (LinearLayout) findViewById(R.id.screen_shot_toolbar);
        mTextViewShare = (TextView) findViewById(R.id.screen_shot_share);
        mTextViewSave = (TextView) findViewById(R.id.screen_shot_save);
        mTextViewCancel = (TextView) findViewById(R.id.screen_shot_cancle);
        mTextViewShare.setOnClickListener(mClickListener);
        mTextViewSave.setOnClickListener(mClickListener);
        mTextViewCancel.setOnClickListener(mClickListener);
    }

    private void share() {
        if (!PlatformUtils.isStorageAvaliable()) {
            String text = mContext.getString(R.string.no_sdcard);
            Tools.showShortToast(mContext, text);
        } else {
            shareImage(PlatformUtils.getStorageRootPath(), SHARE_IMG);
        }
    }

    private void save() {
        if (!PlatformUtils.isStorageAvaliable()) {
            String text = mContext.getString(R.string.no_sdcard);
            Tools.showShortToast(mContext, text);
        } else {
            saveImage(PlatformUtils.getStorageRootPath());
        }
    }

    /**
     * Public entry that writes the share temp file without showing the progress dialog. The
     * outcome reaches only the callback from setSaveImageCallBack.
     */
    public void AutoSave() {
        if (!PlatformUtils.isStorageAvaliable()) {
            String text = mContext.getString(R.string.no_sdcard);
            Tools.showShortToast(mContext, text);
        } else {
            shareImage(PlatformUtils.getStorageRootPath(), SHARESDK_SAVE_IMG);
        }
    }
    
    private void initScreenShotImage() {
        // The bitmap from the controller is shown here and later recycled by this view in
        // recycleBitmap.
        mBitmap = Controller.getInstance().getScreenShotImage();
        mScreenShotView.setImageBitmap(mBitmap);
    }

    private void initProgressDialog() {
        String message = mContext.getString(R.string.screen_shot_operator);
        mProgressDialog = DialogUtil.createProgressDialog(mContext, message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bitmap is recycled here once a write in progress ends, so a write not yet started
        // finds it null and reports failure. The event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissScreenShotDialog();
            recycleBitmap();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shareImage(String inputPath, int type) {
        // Unlike getSaveFilePath, this creates no directory, since the temp file sits directly in
        // the storage root.
        String shareImagePath = getShareFilePath(inputPath);
        if (type != SHARESDK_SAVE_IMG) {
            showProgressDialog();
        }
        // The lock covers only the thread start. The actual write is serialized by
        // savemBitmapToFile and recycleBitmap, which both synchronize on this, so a recycle cannot
        // happen in the middle of a compress.
        synchronized (this) {
            new Thread(new SaveImageThread(shareImagePath, SHARE_IMAGE_QUALITY, type)).start();
        }
    }

    private class SaveImageThread implements Runnable {
        String imagePath;
        int quality;
        int type;

        public SaveImageThread(String path, int quality, int type) {
            imagePath = path;
            this.quality = quality;
            this.type = type;
        }

        @Override
        public void run() {
            // This runs on the worker thread. Only the message it posts touches the UI.
            boolean bSuccess = savemBitmapToFile(imagePath, quality);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(SAVE_IMAGE_PATH, imagePath);
            bundle.putBoolean(SAVE_SUCCESS, bSuccess);
            msg.setData(bundle);
            msg.what = type;
            // If the bitmap was already recycled and nulled, this still posts, with bSuccess
            // false.
            mHandler.sendMessage(msg);
        }
    }

    private void showProgressDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Nulling the field means the progress dialog is shown at most once per view. After
            // that, showProgressDialog finds null and does nothing.
            mProgressDialog = null;
        }
    }

    private void saveImage(String inputPath) {
        // Save shows no progress dialog, and handleSaveImage does not dismiss one.
        String saveImagePath = getSaveFilePath(inputPath);
        synchronized (this) {
            new Thread(new SaveImageThread(saveImagePath, SAVE_IMAGE_QUALITY, SAVE_IMG)).start();
        }
    }

    private String getShareFilePath(String rootPath) {
        StringBuilder sb = new StringBuilder();
        sb.append(rootPath).append(File.separator).append(SCREEN_SHOT_SHARE_TEMP);
        return sb.toString();
    }

    /**
     * Creates the directory first, then appends a file name of the directory string followed by
     * zero-padded time fields. Time.month runs from 0 to 11, hence the +1. For example, month index
     * 0, day 5 and hour 9 append "010509".
     */
    private String getSaveFilePath(String rootPath) {
        StringBuilder sb = getScreenshotDir(rootPath);
        mkdir(sb);

        Time t = new Time();
        t.setToNow();
        int month = t.month + MONTH_ADD_ONE;
        sb.append(File.separator).append(mScreenShotDir).append(String.format(Locale.US, "%04d%02d%02d%02d%02d%02d",
                t.year, month, t.monthDay, t.hour, t.minute, t.second)).append(SUFFIX_PNG);
        return sb.toString();
    }

    /**
     * For example, with root "/sdcard", a root_path string R and a screen_shot_path string D, this
     * builds "/sdcard/R/D" with no trailing separator.
     */
    private StringBuilder getScreenshotDir(String rootPath) {
        StringBuilder sb = new StringBuilder();
        sb.append(rootPath).append(File.separator).append(Tools.getResourceString(R.string.root_path))
                .append(File.separator).append(mScreenShotDir);
        return sb;
    }

    /**
     * A directory that cannot be created is only logged or ignored. It shows up later as an
     * exception inside savemBitmapToFile, which reports false.
     */
    private void mkdir(StringBuilder sb) {
        try {
            File screenShotDir = new File(sb.toString());
            if (!screenShotDir.exists()) {
                if (screenShotDir.mkdirs()) {
                    Log.d(TAG, "mkdir dir.mkdirs()");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when mBitmap is non-null and compress succeeds. Any exception, including
     * from the stream, yields false, and the stream is always closed in finally.
     */
    private synchronized boolean savemBitmapToFile(String path, int quality) {
        FileOutputStream fos = null;
        File file = null;
        boolean bSuccess = false;
        try {
            if (mBitmap != null) {
                file = new File(path);
                // The createNewFile result does not matter, because FileOutputStream creates the
                // file or truncates an existing one either way.
                if (file.createNewFile()) {

                }
                fos = new FileOutputStream(file);
                boolean compressed = mBitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                fos.flush();
                bSuccess = compressed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bSuccess;
    }

    private void handleSaveImage(String sPath, boolean bSuccess) {
        String text = null;
        if (bSuccess) {
            // A gallery scan runs only on success, so a partial or failed file is never offered to
            // the media store.
            PlatformUtils.fileToGalleryScan(sPath);
            // Converts the absolute path into the form shown in the success toast.
            String sShowPath = Util.translateDownloadPath(BrowserApplication.getInstance(), sPath);
            text = mContext.getString(R.string.screen_shot_save_success, sShowPath);
        } else {
            text = mContext.getString(R.string.screen_shot_save_error);
        }
        Tools.showShortToast(mContext, text);
    }
    private void handleAutoSaveImage(String sPath, boolean bSuccess) {
        // For AutoSave the dialog was never shown, so this normally does nothing. The callback
        // receives the temp-file path and result.
        dismissProgressDialog();
        if (mSaveImageCallBack != null) {
            mSaveImageCallBack.onResult(sPath, bSuccess);
        }
    }

    private void handleShareImage(String sPath, boolean bSuccess) {
        dismissProgressDialog();
        File sharePortfoliofile = new File(sPath);
        // Needs both a reported success and the file still existing on disk, otherwise the error
        // toast is shown.
        if (bSuccess && sharePortfoliofile.exists()) {
            goToSharePage(sharePortfoliofile);
        } else {
            String text = mContext.getString(R.string.screen_shot_save_error);
            Tools.showShortToast(mContext, text);
        }
    }

    private void goToSharePage(File sharePortfoliofile) {
        String sTitle = mContext.getString(R.string.share_shot_image_title);
        ShareInfo info = new ShareInfo();
    }

    /**
     * The ImageView is cleared before recycling so it never draws a recycled bitmap. Synchronizing
     * on this waits for any compress that is still running.
     */
    private synchronized void recycleBitmap() {
        mScreenShotView.setImageBitmap(null);
        CoreBitmapHelper.recycleBitmap(mBitmap);
        mBitmap = null;
    }

    private void dismissScreenShotDialog() {
        // The field is nulled after dismiss, so a second call, for example Back after a click,
        // does nothing.
        if (mScreenShotDialog != null && mScreenShotDialog.isShowing()) {
            mScreenShotDialog.dismiss();
            mScreenShotDialog = null;
        }
    }

    /**
     * Reloads the three toolbar labels from string resources. Each view is null-checked, so
     * calling before inflation does nothing.
     */
    public void refershText() {
        if (mTextViewShare != null) {
            mTextViewShare.setText(R.string.screen_shot_share);
        }
        if (mTextViewCancel != null) {
            mTextViewCancel.setText(R.string.screen_shot_cancel);
        }
        if (mTextViewSave != null) {
            mTextViewSave.setText(R.string.screen_shot_save);
        }
    }

    @Override
    public void changeTheme() {
        // Only dark resources are applied here. The light look comes from the inflated layout, and
        // nothing restores it once dark has been set.
        if (isNightModeOn()) {
            changeToolBarBgTheme();
            changeToolTextTheme();
        }
    }

    private void changeToolBarBgTheme() {
        int resID = R.drawable.screen_shot_toolbar_bg_dark;
        mToolBar.setBackgroundResource(resID);
    }

    private void changeToolTextTheme() {
        int color = mContext.getResources().getColor(R.color.primary_text_color_dark);
        mTextViewShare.setTextColor(color);
        mTextViewSave.setTextColor(color);
        mTextViewCancel.setTextColor(color);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * A null or unset callback silently drops the AutoSave result, though the bitmap is still
     * recycled.
     */
    public void setSaveImageCallBack(OnSaveImageCallBack callBack) {
        mSaveImageCallBack = callBack;
    }
}

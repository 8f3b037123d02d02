/*
 * Settings screen for downloads that lets the user pick a download folder through a separate
 * picker activity and switch a Wi-Fi auto-download flag on or off. onCreate applies the theme,
 * inflates the layout and calls initView, which binds the views and sends every click to one
 * shared listener. The picker is started for a result under a fixed request code, and the data
 * string it returns is stored as the download path. The auto-download flag lives in preferences
 * under a single key; that key sets the checkbox at start and is flipped on each click. When the
 * language changes, the visible labels are reloaded from resources.
 */
package com.elvevan.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;
import com.core.support.ConfigController;
import com.core.support.PlatformUtils;
import com.core.utils.PreferanceUtil;
import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;

import java.io.File;

/**
 * Manage download settings
 *
 */
public class DownloadSettingActivity extends CmActivity {
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to recognise
     * the picker's reply.
     */
    public static final int DOWNLOAD_TRACE_SELECT_ACTION = 1;
    private Context mContext;
    private View mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mDownloadPath;
    private View mWlanAutoDownload;
    private TextView mWlanAutoDownloadTitle;
    private CheckBox mWlanAutoDownloadCheckBox;

    /**
     * One listener serves all four clickable views and dispatches on view id; the row and its
     * checkbox share a case, so a click on either one flips the flag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent: {
                    finish();
                    break;
                }
                case R.id.download_path: {
                    selectDownloadPath();
                    break;
                }
                case R.id.wlan_auto_download:
                case R.id.wlan_auto_download_switch: {
                    hanlderWlanAutoDownload();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.download_setting);
        initView();
    }

    /**
     * Initialize the views and their click listeners.
     */
    public void initView() {
        mContext = this;

        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView) findViewById(R.id.app_bar_title);
        mAppBarTitle.setText(R.string.download_setting);

        mDownloadPath = (TextView) findViewById(R.id.download_path);
        mWlanAutoDownload = findViewById(R.id.wlan_auto_download);
        mWlanAutoDownloadTitle = (TextView) findViewById(R.id.wlan_auto_download_title);
        mWlanAutoDownloadCheckBox = (CheckBox) findViewById(R.id.wlan_auto_download_switch);
        // The checkbox starts from the stored preference rather than from the layout's default
        // state.
        boolean switchValue = getWlanAutoDownloadValue();
        mWlanAutoDownloadCheckBox.setChecked(switchValue);

        mAppBarBack.setOnClickListener(mOnClickListener);
        mDownloadPath.setOnClickListener(mOnClickListener);
        mWlanAutoDownload.setOnClickListener(mOnClickListener);
        mWlanAutoDownloadCheckBox.setOnClickListener(mOnClickListener);
    }

    private boolean getWlanAutoDownloadValue() {
        return PreferanceUtil.getBoolean("key_wlan_auto_download");
    }

    /**
     * If storage is unavailable, only a toast is shown. Otherwise the picker starts and receives
     * the current path as its data, but only when that path exists and is writable.
     */
    private void selectDownloadPath() {
        boolean isStorageAvaliable = PlatformUtils.isStorageAvaliable();
        if (!isStorageAvaliable) {
            Toast.makeText(mContext, R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DownloadPathSelectActivity.class);
            String downloadPathStr = PreferanceUtil.getDownloadPath();
            boolean isCanUse = checkCurrentDirCanUse(downloadPathStr);
            // For example, a stored path whose folder has been deleted fails the check, so the
            // picker is started with null data.
            String selectPath = isCanUse ? downloadPathStr : null;
            if (TextUtils.isEmpty(selectPath)) {
                intent.setData(null);
            } else {
                Uri setdata = Uri.parse(selectPath);
                intent.setData(setdata);
            }
            startActivityForResult(intent, DOWNLOAD_TRACE_SELECT_ACTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the stored path unchanged.
        if (requestCode == DOWNLOAD_TRACE_SELECT_ACTION && resultCode == RESULT_OK && data != null) {
            PreferanceUtil.setSettingDownloadPath(data.getDataString());
        }
    }

    /**
     * Returns false for a null or empty path and for a path that does not exist or cannot be
     * written. It returns true only when both exists() and canWrite() hold.
     */
    private boolean checkCurrentDirCanUse(final String checkPath) {
        boolean result = true;
        File selectFile = null;
        if (!TextUtils.isEmpty(checkPath)) {
            selectFile = new File(checkPath);
        }
        if (selectFile == null) {
            result = false;
        } else {
            if (selectFile.exists() && selectFile.canWrite()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The new value is derived from the stored preference, not from the checkbox. A click on the
     * checkbox has already toggled it, and setChecked below overwrites that toggle so the box and
     * storage stay in step.
     */
    private void hanlderWlanAutoDownload() {
        boolean currentValue = getWlanAutoDownloadValue();

        // toggle the stored value
        boolean newValue = !currentValue;
        mWlanAutoDownloadCheckBox.setChecked(newValue);
        saveWlanAutoDownload(newValue);
    }

    private void saveWlanAutoDownload(boolean newValue) {
        PreferanceUtil.saveBoolean("key_wlan_auto_download", newValue);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources res = getResources();
        // Labels are refreshed only when the language has changed; other configuration changes
        // leave the text as it is.
        if (ConfigController.getInstance().isChangedLanguage(res.getConfiguration(), newConfig)) {
            refreshContent();
        }
    }

    private void refreshContent() {
        mAppBarTitle.setText(R.string.download_setting);
        mDownloadPath.setText(R.string.default_download_path);
        mWlanAutoDownloadTitle.setText(R.string.wlan_auto_download);
    }
}

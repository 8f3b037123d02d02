/*
 * Starts an upgrade check, either silent or manual, and acts on the server's answer. Both entry
 * points store the context and the mode in static fields before requesting, and the shared
 * callbacks read these fields later. For a silent check, a local APK at least as new as the
 * server's is offered for install. Otherwise Wi-Fi downloads without asking, and other networks
 * ask first. A manual check shows a checking dialog and always asks before installing or
 * downloading. The context must be an Activity, because the dialog helpers cast it to one.
 */
package com.elvevan.browser.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.netinterface.NetInterfaceFacade;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.core.model.data.AppUpItem;
import com.core.utils.NetWorkUtils;
import com.core.utils.PreferanceUtil;

public class UpgradeManager {

    private static UpgradeManager sInstance;

    /**
     * Modes passed to the downloader. AUTO and MANUAL install as soon as the download finishes,
     * and AUTO_WIFI shows a dialog first.
     */
    public static final int AUTO = 0x00;
    public static final int AUTO_WIFI = 0x01;
    public static final int MANUAL = 0x02;

    /**
     * Static and overwritten on each start, so every callback uses the context from the latest
     * call.
     */
    private static Context mContext;

    private UpgradeDialog mUpgradeDialog;

    /**
     * Read only when the response arrives, so starting a second check before the first answer
     * changes how the first answer is handled.
     */
    private static boolean mAutoUpgrade = true;

    public static UpgradeManager getInstance() {

        if (sInstance == null) {
            sInstance = new UpgradeManager();
        }

        return sInstance;
    }

    /**
     * 静默，自动更新APK
     * @param context
     */
    public void startUpgradeAuto(Context context) {

        mContext = context;
        // The silent path creates no dialog, so the later dismiss and complete calls find none
        // unless one is left from an earlier manual check.
        mAutoUpgrade = true;
        NetInterfaceFacade.getInstance().requestAppUP(
                mUpgradeCallBack, mListener, mErrorListener);
        CmStatistics.onEvent(mContext,"update_check","0");
    }

    /**
     * 手动更新APK
     * @param context
     */
    public void startUpgradeManual(Context context) {

        mContext = context;
        mAutoUpgrade = false;
        NetInterfaceFacade.getInstance().requestAppUP(
                mUpgradeCallBack, mListener, mErrorListener);
        // The dialog is created after the request is queued, and it is only looked at when a
        // callback arrives.
        mUpgradeDialog = new UpgradeDialog(mContext);
        mUpgradeDialog.setTitle(R.string.upgrade_dialog_title);
        mUpgradeDialog.createDialog().show();
        CmStatistics.onEvent(mContext,"update_check","1");
    }

    /**
     * Passed with every request. Only stateChanged acts, and progress and error reports are
     * ignored.
     */
    private UpgradeCallBack mUpgradeCallBack = new UpgradeCallBack() {

        @Override
        public void stateChanged(UpgradeState state) {

            switch (state) {
                // No new version: the flag is cleared and the dialog switches to its completed
                // state, where the button only dismisses.
                case HAS_NOT_NEW_VERSION:
                    PreferanceUtil.setUpgradeFlag(false);
                    setDialogCompelete();
                    break;
                // New version: the flag is set and the checking dialog is closed, because
                // mListener shows the update prompt instead.
                case HAS_NEW_VERSION:
                    PreferanceUtil.setUpgradeFlag(true);
                    dissmisDialog();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void update(int percent, int totalSize) {

        }

        @Override
        public void error(int error) {

        }
    };

    /**
     * 版本更新联网获取数据回调
     *
     */
    private Response.Listener<AppUpItem> mListener = new Response.Listener<AppUpItem>() {
        @Override
        public void onResponse(final AppUpItem item) {
            // Closes the checking dialog for every response, including a null item, which then
            // does nothing else.
            dissmisDialog();
            if (item != null) {
                if (mAutoUpgrade) {//静默更新
                    // A local APK whose version code is at least the server's is offered for
                    // install instead of downloading again.
                    if (hasDownLastApp(item)) {//安装已经下载过的apk
                        DialogUtil.showUpgradeDialog(
                        		mContext,
                        		new CmDialogListener() {
									@Override
                                    public void onClick(View view) {
                                        UpgradeHelper.installLocalApk(item);
                                    }
                                },
                                item.getUpdateInfo());
                    } else if (NetWorkUtils.getInstance().isWifiAvailable(mContext)) {//更新
                        // On Wi-Fi the download starts without asking, and the downloader asks
                        // before installing.
                        UpgradeDownloader.getInstance().startUpgradeAppAutoWIFI(mContext, item);
                    } else {
                    	// On other networks the user is asked first. The download then installs as
                    	// soon as it finishes.
                    	DialogUtil.showUpgradeDialog(
                    			mContext,
                    			new CmDialogListener() {
									@Override
                                    public void onClick(View view) {
                                        UpgradeDownloader.getInstance().startUpgradeAppAuto(mContext, item);
                                    }
                                },
                    			item.getUpdateInfo());
                    }
                } else {//手动更新
                	DialogUtil.showUpgradeDialog(
                			mContext,
                			new CmDialogListener() {
								@Override
                                public void onClick(View view) {
                                    // The choice is made at click time, so an APK downloaded while
                                    // the dialog was open is reused.
                                    if (hasDownLastApp(item)) {
                                        UpgradeHelper.installLocalApk(item);
                                    } else {
                                        UpgradeDownloader.getInstance().startUpgradeAppManual(mContext, item);
                                    }
                                }
                            },
                			item.getUpdateInfo());
                }

            }
        }

    };

    private boolean hasDownLastApp(AppUpItem item) {
        boolean result = false;
        // 0 means no matching local APK. For example, server 12 with local 12 gives true, and
        // server 13 with local 12 gives false.
        int localVerCode = UpgradeHelper.searchUpgradeApk();
        if (localVerCode != 0) {
            int serverVersionCode = item.getVersionCode();
            if (serverVersionCode <= localVerCode) {
                result = true;
            }
        }
        return result;
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A ParseError is ignored entirely and leaves the checking dialog open. Server,
            // timeout and network errors show the network message, and any other error shows the
            // upgrade error.
            if (!(error instanceof ParseError)) {
                dissmisDialog();
                boolean isNetworkError = error instanceof ServerError
                        || error instanceof TimeoutError
                        || error instanceof NetworkError;
                if (isNetworkError) {
                    Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.upgrade_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Casts the stored context to Activity and runs on its UI thread, because the callbacks may
     * arrive on other threads.
     */
    private void dissmisDialog() {
        (
                (Activity) mContext
                ).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
                    mUpgradeDialog.dismiss();
                }
            }
        });

    }

    private void setDialogCompelete() {

        (
                (Activity) mContext
                ).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Null when only silent checks have run, so nothing changes then.
                if (mUpgradeDialog != null) {
                    mUpgradeDialog.setCompeleteState();
                }
            }
        });

    }

}

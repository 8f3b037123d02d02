package com.elvevan.browser;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elvevan.browser.extended.download.DownloadFacade;
import com.core.CoreApplication;
import com.core.utils.AndroidUtils;
import com.lorlenix.download.manager.DownloadMgr;
import com.news.BaseApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

/**
 * Sets up the app only in its main process. Push registration runs in every process.
 */
public class BrowserApplication extends Application {
    private static BrowserApplication sInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The main process is the one whose name equals the package name. If the lookup
            // throws, setup runs anyway.
            if (isBrowserProcess()) {
                initApplication();
            }
        } catch (Exception e) {
            initApplication();
            e.printStackTrace();
        }
        initUmeng();
    }

    private boolean isBrowserProcess() {
        String pkg = getPackageName();
        String current = AndroidUtils.getCurProcessName(this);
        return pkg.equals(current);
    }

    private void initApplication() {
        // Set only when setup runs, so getInstance() returns null in other processes.
        initInstance(this);
        CoreApplication.getsInstance().init(this);
        BaseApplication.init(this);
        DownloadMgr.Setting.setMaxDownloadTask(5);
        DownloadMgr.getInstance().init(this);

        DownloadFacade.getInstance();

        // The remaining setup is handed to InitializeService, which needs sInstance already set.
        InitializeService.start(this);
    }

    private void initUmeng() {
        UMConfigure.init(this, getResources().getString(R.string.umeng_appkey), null, UMConfigure.DEVICE_TYPE_PHONE, getResources().getString(R.string.umeng_message_secret));
        UMConfigure.setLogEnabled(false);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("LYUM","dt："+"-------->  "+deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("LYUM","-------->  "+"s:"+s+",s1:"+s1);
            }
        });
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                String url = msg.custom;
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Starting an activity from the application context requires NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setClass(context, com.elvevan.browser.BrowserActivity.class);
                    startActivity(intent);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void initInstance(BrowserApplication application) {
        this.sInstance = application;
    }

    /**
     * 查询app是否在前台运行
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked. An empty or null list counts as background.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        boolean isForeground;
        if (list != null && list.size() > 0) {
            ComponentName cn = list.get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            isForeground = !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName());
        } else {
            isForeground = false;
        }

        return isForeground;
    }

    /**
     * Null until initApplication has run in this process.
     */
    public static BrowserApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}

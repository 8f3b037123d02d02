package com.elvevan.browser;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.elvevan.browser.activity.UpdateService;
import com.elvevan.browser.controller.CmAdSplashUtil;
import com.elvevan.browser.controller.policy.Trriger;
import com.elvevan.browser.controller.policy.UpdatePolicy;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.widget.PopupMenuFactory;
import com.core.utils.NetWorkUtils;
import com.ly.adpoymer.manager.FalconAdEntrance;
import com.news.sdk.utils.PreferanceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.android.loadplugin.AdSdkMain;

/**
 * Runs app start-up work on the IntentService worker thread, off the main thread.
 */
public class InitializeService extends IntentService {
    public static final String ACTION_INIT_WHEN_APP_CREATE = "com.guesslive.caixiangji.service.action.app.create";

    public static final String EXTRA_PARAM = "com.guesslive.caixiangji.service.extra.PARAM";

    /**
     * Created on the main thread along with the service, so posted runnables run there.
     */
    Handler handler = new Handler();
    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Starts this service to run the app initialisation work.
     *
     * @see IntentService
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                final String param = EXTRA_PARAM;
                performInit(param);
            }
        }
    }

    /**
     * Runs the initialisation on the service's background thread.
     */
    private void performInit(String param) {
        BrowserCrashHandler.getInstance().init();
        // Starts the worker's thread, so this must run only once per process.
        DataInitialiseWorker.getInstance().init();
        CmStatistics.init();
        // BrowserApplication.getInstance() is already set here, since initInstance runs before
        // InitializeService.start.
        initImageLoader(BrowserApplication.getInstance());
        initDownload();

        String appId = PreferanceUtil.getAppId();
        AdSdkMain.getInstance().onCreate(BrowserApplication.getInstance(),"","");
        FalconAdEntrance.getInstance().init(BrowserApplication.getInstance(), appId);
    }

    public void startUpdateService(){
        // Nothing is started while the network is unavailable.
        if (NetWorkUtils.getInstance().isAvailable(this)) {
            Intent intent = new Intent();
            boolean showGuide = CmAdSplashUtil.getInstance().isFirstStartNotSaveVersion();
            // On first start, reset the update trigger time before starting the update check
            if (showGuide) {
                resetUpdatePolocy();
                // Without this action the intent names only the class, so UpdateService gets a
                // null action.
                intent.setAction("lybrowser.action.update_three_hours");
            }
            intent.setClass(getApplication(), UpdateService.class);
            startService(intent);
        }
    }

    private void resetUpdatePolocy() {
        UpdatePolicy policy = new UpdatePolicy(getApplicationContext());
        Trriger trriger = policy.getTrrigerPolicy();
        trriger.setTrrigerTime(0L);
        policy.resetTrrigerPolicy(trriger);
    }



    private void initDownload(){

        // Feedback and popup menu setup run on their own thread, not the service worker.
        new Thread(){
            @Override
            public void run() {
                //在线反馈
                FeedbackAPI.initAnnoy(getApplication(),getResources().getString(R.string.ali_baichuan_feedback_key));
                PopupMenuFactory.init(getApplication());
            }
        }.start();



        // The update check starts 3000 ms later on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startUpdateService();
            }
        }, 3000);
    }



    public void initImageLoader(Context context) {

        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "qidiannews/Cache");
        // Three loader threads run at priority NORM_PRIORITY - 2 = 5 - 2 = 3. LIFO loads the
        // newest request first, and the disk cache is unlimited with MD5 file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiskCache(cacheDir))
                        .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

}

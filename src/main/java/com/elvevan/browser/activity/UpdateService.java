/*
 * Background service that refreshes app data from the network on two intent actions, ignoring a
 * repeat of the same action within one minute. The three-hour action requests online apps, search
 * engines, recommended URLs, switches and the splash ad. It also requests hot sites, web sites and
 * news config once the stored timestamp is older than half an hour. The half-hour action refreshes
 * hot words and, when an activity is live, the weather location. Policy manager work starts in
 * onCreate and stops in onDestroy.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.Response;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.WeatherManager;
import com.elvevan.browser.controller.policy.PolicyConstants;
import com.elvevan.browser.controller.policy.PolicyMgr;
import com.elvevan.browser.netinterface.NetInterfaceFacade;
import com.elvevan.browser.utils.HotWordsManager;
import com.news.sdk.bean.NewsConfigBean;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.utils.PreferanceUtil;

import java.util.concurrent.atomic.AtomicLong;

public class UpdateService extends Service {
	private static UpdateService mUpdateService;
    private Context mContext;

	/**
	 * Start time of the last accepted request for each action; 0 means none yet, which always lets
	 * the first one through.
	 */
	private AtomicLong mThreeHoursRequestTime = new AtomicLong(0);
    private AtomicLong mHalfHourRequestTime = new AtomicLong(0);


    @Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        mContext = this;
		mUpdateService = this;
        PolicyMgr.getInstance(mContext).startWork(mContext);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no action, triggers no request.
        if(intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // 两次请求间隔至少一分钟
        if("lybrowser.action.update_three_hours".equals(action)) {
            // Example: a second three-hour action 40 s after the first is ignored, while one 61 s
            // after runs and resets the time. The two actions keep separate times.
            if (mThreeHoursRequestTime.get() == 0 || (System.currentTimeMillis() - mThreeHoursRequestTime.get() > PolicyConstants.ONE_MINUTE)) {
                mThreeHoursRequestTime.set(System.currentTimeMillis());
                updateDataThreeHours();
            }
        } else if("lybrowser.action.update_half_hour".equals(action)) {
            if (mHalfHourRequestTime.get() == 0 || (System.currentTimeMillis() - mHalfHourRequestTime.get() > PolicyConstants.ONE_MINUTE)) {
                mHalfHourRequestTime.set(System.currentTimeMillis());
                updateDataHalfHour();
            }
        }

		return super.onStartCommand(intent, flags, startId);
	}

    private void updateDataThreeHours() {
        NetInterfaceFacade.getInstance().requestOnlineApps();
        NetInterfaceFacade.getInstance().requestSearchEngine();
        NetInterfaceFacade.getInstance().requestRecommondUrlSet();
        NetInterfaceFacade.getInstance().requestSwitch();
        NetInterfaceFacade.getInstance().requestSplashAD();

        long bannerTimeStamp = com.core.utils.PreferanceUtil.getNoRecoveryLong("key_timestamp_hotsite_duplicate");
        // These three requests also need HALF_HOURS (30 min) since the stored timestamp, which
        // is not updated here.
        if (System.currentTimeMillis() - bannerTimeStamp > PolicyConstants.HALF_HOURS) {
            NetInterfaceFacade.getInstance().requestHotSite();
            NetInterfaceFacade.getInstance().requestWebSite();
            NetInterfaceManager.getInstance().requestNewsConfig(listener);
        }
    }

    private void updateDataHalfHour() {
        HotWordsManager.getInstance().requestHotWordsFromNetWork();
        // Weather location needs a live activity; without one, only hot words are refreshed.
        Activity activity = Controller.getInstance().getActivity();
        if (activity != null) {
            WeatherManager.getInstance(activity).startLocation();
        }
    }
    /**
     * Stores the splash, app and news ids from the news config response. The splash id is what
     * SplashADPage passes to its spread ad request. A null response leaves the stored ids
     * unchanged.
     */
    private Response.Listener<NewsConfigBean> listener = new Response.Listener<NewsConfigBean>() {
        @Override
        public void onResponse(NewsConfigBean response) {
            if (response != null) {
                PreferanceUtil.setSplashId(response.getSplashId());
                PreferanceUtil.setAppId(response.getAppId());
                PreferanceUtil.setNewsId(response.getNewsId());
            }
        }
    };
	@Override
	public void onDestroy() {
		super.onDestroy();
        PolicyMgr.getInstance(mContext).stopWork(mContext);
        // Also removes any notification left from running in the foreground.
        stopForeground(true);
	}
}

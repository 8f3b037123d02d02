/*
 * Builds request parameters for news lists, channels, search, related news, configuration, upgrade
 * checks and advertising, and sends every request through one shared Volley queue. Upgrade,
 * channel, search, related-news and config calls start from createRequestParams, which puts device
 * and app fields into a RequestParams for the endpoint. News-list and splash-ad calls instead
 * build a map of encoded "params", "sig" and "ad" values and copy it into post data with
 * createPostRequestParams. Results reach callers only through the listeners and callbacks they
 * pass in.
 */
package com.news.sdk.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.news.BaseApplication;
import com.core.model.data.AppUpItem;
import com.news.sdk.bean.NewsConfigBean;
import com.news.sdk.bean.NewsItem;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.news.sdk.fragment.ad.SplashUtil;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.net.request.AdNativeDownloadRequest;
import com.news.sdk.net.request.AdRequest;
import com.core.netinterface.request.AdTrackingRequest;
import com.news.sdk.net.request.AppUpRequest;
import com.news.sdk.net.request.ChannelListRequest;
import com.news.sdk.net.request.NewsListRequest;
import com.news.sdk.net.request.NewsSearchNewsRequest;
import com.news.sdk.net.request.RecommendChannelNewsListRequest;
import com.news.sdk.net.request.RecommendRequest;
import com.news.sdk.net.request.RequestNewsConfig;
import com.news.sdk.net.request.RequestParams;
import com.news.sdk.net.request.RequestUtil;
import com.news.sdk.net.request.SplashADDownloadImageRequest;
import com.elvevan.browser.upgrade.UpgradeCallBack;
import com.core.utils.AESEncryptUtil;
import com.news.sdk.utils.AdUtil;
import com.core.utils.NetWorkUtils;
import com.news.sdk.utils.PreferanceUtil;
import com.news.sdk.utils.ThreadPoolUtil;
import com.news.sdk.utils.support.PlatformUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 接口管理类 <br>
 */

public class NetInterfaceManager {

    private final String TAG = "NetInterfaceManager";
    /**
     * Created once in the constructor; every request method adds to this same queue.
     */
    private RequestQueue mQueue;
    private static NetInterfaceManager sManager;

    /**
     * Sent as "clienttype" in every JSON payload built here.
     */
    public static final int ANDROID_TYPE = 0;

    static {
        // Eager creation at class load, so BaseApplication.getInstance() must already return a
        // context the first time this class is touched.
        sManager = new NetInterfaceManager();
    }

    private NetInterfaceManager() {
        // Built from the application context rather than an Activity, so the queue is not tied to
        // one screen.
        mQueue = Volley.newRequestQueue(BaseApplication.getInstance());
    }

    public static NetInterfaceManager getInstance() {
        return sManager;
    }

    public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> listener, Response.ErrorListener errorListener) {
        RequestParams requestParams = createRequestParams(ServerApi.APPUP);
        AppUpRequest request = new AppUpRequest(requestParams, listener, errorListener);
        // The upgrade callback is attached before queuing; success goes to listener and failure to
        // errorListener.
        request.setUpgradeCallback(upgradeCallBack);
        mQueue.add(request);
    }

    public void requestChannelList(Response.Listener<List<ChannelItem>> listener, ChannelListRequest.UpdataCallback mUpdataCallback) {
        RequestParams requestParams = createRequestParams(ServerApi.CHANNELLIST);
        // Sends the stored "timestamp_channel_list" value as "ver"; no error listener is passed
        // for this request.
        requestParams.putValue("ver", String.valueOf(PreferanceUtil.getNoRecoveryLong("timestamp_channel_list")));
        ChannelListRequest request = new ChannelListRequest(requestParams, listener, mUpdataCallback);
        mQueue.add(request);
    }

    public void requestNewData(final long timestamp, final int cid, final Response.Listener<List<NewsItem>> listener, final Response.ErrorListener errorListener) {

        // Parameter building and encoding run inside a ThreadPoolUtil task rather than on the
        // caller's thread, and the request is queued from there.
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> mapParams = getNewsRequestParams(timestamp, cid);
                    RequestParams requestParams = createPostRequestParams(ServerApi.NEWDATA, mapParams);
                    NewsListRequest request;
                    // cid 1 selects RecommendChannelNewsListRequest; any other id, for example 5,
                    // uses a plain NewsListRequest; both POST the same parameters to NEWDATA.
                    if (cid == 1) {
                        request = new RecommendChannelNewsListRequest(Request.Method.POST, requestParams, listener, errorListener);
                    } else {
                        request = new NewsListRequest(Request.Method.POST, requestParams, listener, errorListener);
                    }
                    mQueue.add(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Same flow as requestNewData, including the cid 1 choice, but sent to PREVIOUSDATA.
     */
    public void requestPreviousdata(final long timestamp, final int cid, final Response.Listener<List<NewsItem>> listener, final Response.ErrorListener errorListener) {

        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> mapParams = getNewsRequestParams(timestamp, cid);
                    RequestParams requestParams = createPostRequestParams(ServerApi.PREVIOUSDATA, mapParams);
                    NewsListRequest request;
                    if (cid == 1) {
                        request = new RecommendChannelNewsListRequest(Request.Method.POST, requestParams, listener, errorListener);
                    } else {
                        request = new NewsListRequest(Request.Method.POST, requestParams, listener, errorListener);
                    }
                    mQueue.add(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @NonNull
    private Map<String, String> getNewsRequestParams(long timestamp, int cid) throws JSONException {
        Context context = BaseApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject newsParams = new JSONObject();
        newsParams.put("cid", cid);
        newsParams.put("ctime", timestamp);
        newsParams.put("clienttype", ANDROID_TYPE);
        newsParams.put("ch", PlatformUtils.getChannel());
        newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
        newsParams.put("imei", PlatformUtils.getImei(context));
        newsParams.put("pkname", context.getPackageName());
        // Put as a string, while cid, ctime and clienttype go in as numbers.
        newsParams.put("app_ver_code", Integer.toString(PlatformUtils.getBrowserVersionCode()));
        newsParams.put("model", PlatformUtils.getModel());
        JSONObject adParams = new JSONObject();
        RequestUtil requestUtil = new RequestUtil();
        adParams.put("version", requestUtil.getVersion());
        adParams.put("ts", requestUtil.getTS());
        adParams.put("impression", requestUtil.getImpression());
        adParams.put("device", requestUtil.getDevice());
        adParams.put("app",requestUtil.getApp());
        String newsParamsEncode = AESEncryptUtil.encoderByDES(newsParams.toString());
        params.put("params", newsParamsEncode);
        params.put("sig", AESEncryptUtil.encoderByDES("params=" + newsParamsEncode));
        // getBytes() uses the platform default charset, and Base64.DEFAULT wraps long output with
        // line breaks.
        params.put("ad", Base64.encodeToString(adParams.toString().getBytes(), Base64.DEFAULT));
        return params;
    }

    /**
     * 获取广告参数
     */
    @NonNull
    private Map<String, String> getAdParams(long timestamp,int adtype) throws JSONException {
        Map<String, String> params = new HashMap<String, String>();
        RequestUtil requestUtil = new RequestUtil();
        JSONObject newsParams = new JSONObject();
        newsParams.put("adtype", adtype);
        newsParams.put("ver", timestamp);
        newsParams.put("ch", requestUtil.getChannel());
        newsParams.put("clienttype", ANDROID_TYPE);
        newsParams.put("app_ver", requestUtil.getAppVersion());

        JSONObject adParams = new JSONObject();
        adParams.put("version", requestUtil.getVersion());
        adParams.put("ts", requestUtil.getTS());
        adParams.put("impression", requestUtil.getImpression());
        adParams.put("device", requestUtil.getDevice());
        String newsParamsEncode = AESEncryptUtil.encoderByDES(newsParams.toString());
        params.put("params", newsParamsEncode);
        params.put("sig", AESEncryptUtil.encoderByDES("params=" + newsParamsEncode));
        params.put("ad", Base64.encodeToString(adParams.toString().getBytes(), Base64.DEFAULT));
        return params;
    }

    public void requestSearch(long timestamp, Response.Listener<List<NewsItem>> listener, Response.ErrorListener errorListener, String searchTitle) {
        RequestParams requestParams = createRequestParams(ServerApi.SEARCH);
        // Adds the search title and "ctime" on top of the common device and app fields.
        requestParams.putSearchTitle(searchTitle);
        requestParams.putValue("ctime", String.valueOf(timestamp));
        NewsSearchNewsRequest request = new NewsSearchNewsRequest(requestParams, listener, errorListener);
        mQueue.add(request);
    }

    /**
     * Every GET-style endpoint here starts from these fields; addSpecialParams receives the
     * endpoint so it can add endpoint-specific values.
     */
    private RequestParams createRequestParams(ServerApi serverApi) {
        Context context = BaseApplication.getInstance();
        RequestParams requestParams = new RequestParams(serverApi);
        requestParams.addImei(context);
        requestParams.addModel();
        requestParams.addType();
        requestParams.addPkName(context);
        requestParams.addChannel(context);
        requestParams.addSpecialParams(serverApi);
        requestParams.addAppVersion();
        requestParams.addAppVersionCode();
        return requestParams;
    }

    public void requestSplashAd() {
        try {
            // Asks for adtype 0 with the current time in milliseconds as "ver".
            Map<String, String> map = getAdParams(System.currentTimeMillis(),0);
            RequestParams requestParams = createPostRequestParams(ServerApi.SPLASHAD, map);
            // Passes null as AdRequest's second argument, so this method hands nothing back to its
            // caller; a failure while building parameters is only printed.
            AdRequest request = new AdRequest(requestParams, null);
            mQueue.add(request);
        } catch (Exception e) {
                    e.printStackTrace();
        }
    }

    /**
     * Copies each map entry into post data unchanged; a null map gives a RequestParams with only
     * the endpoint, and no device fields are added here, so they must already be inside the map.
     */
    private RequestParams createPostRequestParams(ServerApi serverApi, Map<String, String> maps) {
        RequestParams requestParams = new RequestParams(serverApi);
        if (maps != null) {
            Set<Map.Entry<String, String>> set = maps.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                requestParams.addPostData(key, value);
            }
        }
        return requestParams;
    }

    /**
     * 启动页广告下载图片
     */
    public void requestSplashADDownloadImage(String url, String cacheFile, SplashADDownloadImageRequest.DownloadImageListener mIDownloadImageListener) {
        // The image at url is saved to cacheFile, and the result is reported through the given
        // listener.
        SplashADDownloadImageRequest request = new SplashADDownloadImageRequest(url,cacheFile,mIDownloadImageListener);
        mQueue.add(request);

    }

    /**
     * 下载广告
     */
    public void adNativeDownloadRequest(final Context context, final AdItem adItem, final int acttype) {
        // Reads the first creative only, so mAdspace.mCreative must hold at least one entry; a
        // source of 0 is downloaded locally through SplashUtil, and any other source goes through
        // AdNativeDownloadRequest.
        if(adItem.mAdspace.mCreative.get(0).source == 0){
            int type = NetWorkUtils.getInstance().getNetWorkState(context);
            // Network state 1 downloads at once with mode 2, state 2 downloads with mode 1 only
            // after the user confirms in a dialog, and any other state does nothing.
            switch (type){
                case 1:
                    new SplashUtil().dowloadApk(context, AdUtil.getInstance().replaceActtypeUrl(adItem), adItem, 2,acttype);
                    break;
                case 2:
                    // ask the user before downloading
                    DialogUtil.showDownloadAdNativeDialog(context, new CmDialogListener() {
                        @Override
                        public void onClick(View view) {
                            new SplashUtil().dowloadApk(context, AdUtil.getInstance().replaceActtypeUrl(adItem), adItem, 1,acttype);
                        }
                    });
                    break;
                default:break;
            }
        }else{
            AdNativeDownloadRequest request = new AdNativeDownloadRequest(context, adItem, acttype);
            mQueue.add(request);
        }




    }


    /**
     * 相应广告点击与展示的上报
     */
    public void adNativeTrackingRequest(String url) {
        // The given URL is requested as is, with no parameters added.
        AdTrackingRequest request = new AdTrackingRequest(url);
        mQueue.add(request);

    }

    /**
     * 相关推荐
     */
    public void requestRecommend(long nid, long timestamp, Response.Listener<List<NewsItem>> listener, Response.ErrorListener errorListener) {
        RequestParams requestParams = createRequestParams(ServerApi.RECOMMEND);
        // Adds the news id and "ctime" to the common fields.
        requestParams.addNid(nid);
        requestParams.putValue("ctime", String.valueOf(timestamp));
        RecommendRequest request = new RecommendRequest(requestParams, listener, errorListener);
        mQueue.add(request);
    }

    public void requestNewsConfig(Response.Listener<NewsConfigBean> listener) {
        RequestParams requestParams = createRequestParams(ServerApi.NEWSCONFIG);
        // Only a success listener is passed for the config request.
        RequestNewsConfig requestNewsConfig = new RequestNewsConfig(requestParams, listener);
        mQueue.add(requestNewsConfig);
    }

    @NonNull
    private Map<String, String> createTouristData() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("device_id", PlatformUtils.getUUID());
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("os_version", PlatformUtils.getSystemVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("clienttype", ANDROID_TYPE);
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
        } catch (Exception e) {
        }
        String newsParamsEncode = AESEncryptUtil.encoderByDES(newsParams.toString());
        params.put("params", newsParamsEncode);
        params.put("sig", AESEncryptUtil.encoderByDES("params=" + newsParamsEncode));
        return params;
    }

}

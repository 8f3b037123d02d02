/*
 * Builds and sends the browser's server requests through one Volley queue held by a single shared
 * instance. Each request method asks createRequestParams for a parameter set tagged with its
 * ServerApi, wraps it in the matching request type and adds it to the queue, where Volley runs it
 * off the calling thread. createRequestParams appends device and app fields in a fixed order, then
 * any API-specific and keyword fields, and last a "ver" value that putVersionValue reads from a
 * stored per-API timestamp. The image download and ad tracking requests skip the parameter builder
 * and go to the queue as given.
 */
package com.elvevan.browser.netinterface;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.netinterface.request.AppUpRequest;
import com.elvevan.browser.netinterface.request.HotsiteRequest;
import com.elvevan.browser.netinterface.request.SceneryRequest;
import com.elvevan.browser.netinterface.request.SplashADDownloadImageRequest;
import com.elvevan.browser.netinterface.request.SplashADRequest;
import com.elvevan.browser.netinterface.request.WeatherRequest;
import com.elvevan.browser.netinterface.request.WebsiteRequest;
import com.elvevan.browser.upgrade.UpgradeCallBack;
import com.core.model.AssociateWordsBean;
import com.core.model.data.AppUpItem;
import com.core.model.data.HotWordsBean;
import com.core.model.data.WeatherBean;
import com.core.model.data.adbbean.AdItem;
import com.core.netinterface.RequestParams;
import com.core.netinterface.ServerApi;
import com.core.netinterface.request.AdTrackingRequest;
import com.core.netinterface.request.AssociateWordsRequest;
import com.core.netinterface.request.HotWordsRequest;
import com.core.netinterface.request.OnlineAppRequest;
import com.core.netinterface.request.RecommondUrlSetRequest;
import com.core.netinterface.request.RequestUtil;
import com.core.netinterface.request.SearchEngineRequest;
import com.core.netinterface.request.SwitchRequest;
import com.core.utils.AESEncryptUtil;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetInterfaceManager {

    /**
     * Sent as clienttype in the ad parameter JSON to mark the client as Android.
     */
    public static final int ANDROID_TYPE = 0;
    private final String TAG = "NetInterfaceManager";
    /**
     * The one queue that every request in this class is added to; it is created in the constructor
     * and never replaced.
     */
    private RequestQueue mQueue;

    /**
     * Created eagerly when the class loads, so the private constructor, and with it the queue,
     * runs only once.
     */
    private static NetInterfaceManager sManager = new NetInterfaceManager();

    private NetInterfaceManager() {
        // Volley.newRequestQueue builds and starts the queue with the application object as its
        // context, so the queue is not tied to any single screen.
        mQueue = Volley.newRequestQueue(BrowserApplication.getInstance());
    }


    /**
     * Callers reach the queue only through this instance, which means every request shares the
     * same queue and its worker threads.
     */
    public static NetInterfaceManager getInstance() {
        return sManager;
    }

    /**
     * 启动页广告请求
     */
    public void requestSplashAD() {
        // The ServerApi value also picks the stored timestamp sent as "ver", here
        // timestamp_splash_ad, the same key SplashADJsonParserUtils.saveVersion writes; null means
        // no search keyword.
        RequestParams requestParams = createGetRequestParams(ServerApi.LYSPLASHAD, null);
        SplashADRequest splashADRequest = new SplashADRequest(requestParams);
        mQueue.add(splashADRequest);
    }

    /**
     * 启动页风景请求
     */
    public void requestScenery() {
        // "ver" comes from timestamp_scenery, the key SceneryJsonParserUtils.saveVersion writes
        // after a scenery reply.
        RequestParams requestParams = createGetRequestParams(ServerApi.SCENERY, null);
        SceneryRequest sceneryRequest = new SceneryRequest(requestParams);
        mQueue.add(sceneryRequest);
    }

    /**
     * 下载广告请求
     *
     * @param imageUrl
     * @param filePath
     * @param downloadImageListener
     */
    public void requestSplashADDownloadImage(boolean isLYAd, String imageUrl, String filePath, SplashADDownloadImageRequest.DownloadImageListener downloadImageListener) {
        // No parameter set is built here: the request receives the flag, image URL, file path and
        // listener exactly as passed, and the listener is how the caller learns the outcome.
        SplashADDownloadImageRequest splashADDownloadImageRequest = new SplashADDownloadImageRequest(isLYAd, imageUrl, filePath, downloadImageListener);
        mQueue.add(splashADDownloadImageRequest);
    }

    /**
     * 应用升级的请求
     */
    public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> responseListener, Response.ErrorListener errorListener) {
        // "ver" is read from timestamp_appup, the key AppUpJsonParserUtils.saveVersion writes.
        RequestParams requestParams = createGetRequestParams(ServerApi.APPUP, null);
        AppUpRequest appUpRequest = new AppUpRequest(requestParams, responseListener, errorListener);
        // The upgrade callback is attached before the request is queued, so it is in place however
        // quickly the request completes.
        appUpRequest.setUpgradeCallback(upgradeCallBack);
        mQueue.add(appUpRequest);
    }

    /**
     * 在线应用的请求
     */
    public void requestOnlineApps() {
        RequestParams requestParams = createGetRequestParams(ServerApi.ONLINEAPP, null);
        OnlineAppRequest onlineAppRequest = new OnlineAppRequest(requestParams);
        mQueue.add(onlineAppRequest);
    }

    /**
     * 推荐URL的请求
     */
    public void requestRecommondUrlSet() {
        RequestParams requestParams = createGetRequestParams(ServerApi.RECOMMONDURLSET, null);
        RecommondUrlSetRequest recommondUrlSetRequest = new RecommondUrlSetRequest(requestParams);
        mQueue.add(recommondUrlSetRequest);
    }

    /**
     * 搜索引擎的请求
     */
    public void requestSearchEngine() {
        RequestParams requestParams = createGetRequestParams(ServerApi.SEARCHENGINE, null);
        SearchEngineRequest searchEngineRequest = new SearchEngineRequest(requestParams);
        mQueue.add(searchEngineRequest);
    }

    /**
     * 搜索热词请求
     */
    public void requestSearchHotWords(Response.Listener<List<HotWordsBean>> responseListener, Response.ErrorListener errorListener) {
        RequestParams requestParams = createGetRequestParams(ServerApi.HOTWORDS, null);
        // Unlike most requests here, the result goes to the caller's listeners instead of being
        // handled only inside the request type.
        HotWordsRequest hotWordsRequest = new HotWordsRequest(requestParams, responseListener, errorListener);
        mQueue.add(hotWordsRequest);

    }

    /**
     * 搜索联想词请求
     *
     * @param responseListener
     * @param errorListener
     */
    public void requestAssociateWords(String keyWords, Response.Listener<List<AssociateWordsBean>> responseListener, Response.ErrorListener errorListener) {
        // The only request that passes keywords; every other method hands null to
        // createRequestParams, which forwards the value to addKeyword with the ServerApi.
        RequestParams requestParams = createGetRequestParams(ServerApi.ASSOCIATEWORD, keyWords);
        AssociateWordsRequest associateWordsRequest = new AssociateWordsRequest(requestParams, responseListener, errorListener);
        mQueue.add(associateWordsRequest);
    }

    /**
     * 热门网址请求
     */
    public void requestHotSite() {
        // "ver" comes from timestamp_hotSite, the key HotSiteJsonParserUtils.saveVersion stores.
        RequestParams requestParams = createGetRequestParams(ServerApi.HOTSITE, null);
        HotsiteRequest hotsiteRequest = new HotsiteRequest(requestParams);
        mQueue.add(hotsiteRequest);
    }

    /**
     * 网站请求
     */
    public void requestWebSite() {
        RequestParams requestParams = createGetRequestParams(ServerApi.WEBSITE, null);
        WebsiteRequest websiteRequest = new WebsiteRequest(requestParams);
        mQueue.add(websiteRequest);
    }


    /**
     * 天气请求
     */
    public void requestWeather(Response.Listener<WeatherBean> responseListener, Response.ErrorListener errorListener,
                               String province, String city, String street, String cityid) {

        // The four location fields are added after the common fields and "ver" are already in
        // place.
        RequestParams requestParams = createGetRequestParams(ServerApi.WEATHER, null);
        requestParams.putValue("province", province);
        requestParams.putValue("city", city);
        requestParams.putValue("street", street);
        requestParams.putValue("cityid", cityid);

        WeatherRequest weatherRequest = new WeatherRequest(requestParams, responseListener, errorListener);
        mQueue.add(weatherRequest);
    }


    /**
     * 开关的请求
     */
    public void requestSwitch() {
        // For this API "ver" comes from PreferanceUtil.getSwitchTimestamp rather than from a named
        // no-recovery key.
        RequestParams requestParams = createGetRequestParams(ServerApi.SWITCH, null);
        SwitchRequest switchRequest = new SwitchRequest(requestParams);
        mQueue.add(switchRequest);
    }

    /**
     * Entry point for query-style parameter sets; it adds nothing beyond createRequestParams.
     */
    private RequestParams createGetRequestParams(ServerApi serverApi, String keyWords) {
        return createRequestParams(serverApi, keyWords);
    }

    /**
     * 创建请求参数
     */
    private RequestParams createRequestParams(ServerApi serverApi, String keyWords) {
        // Every parameter set is built from the application object, not from a caller's context,
        // so the methods above need no context argument.
        Context context = BrowserApplication.getInstance();
        //获取请求参数
        RequestParams requestParams = new RequestParams(serverApi);
        //添加渠道
        requestParams.addChannel(context);
        //添加imei
        requestParams.addImei(context);
        //添加版本名字
        requestParams.addAppVersion();
        //添加包名
        requestParams.addPkName(context);
        //添加版本号
        requestParams.addAppVersionCode();
        //添加model
        requestParams.addModel();
        //添加type
        requestParams.addType();
        // API-specific fields go in after the common device and app fields and before the keyword
        // and "ver" values.
        requestParams.addSpecialParams(serverApi);
        //添加关键字
        requestParams.addKeyword(serverApi, keyWords);
        // Runs last, so "ver" is added after every other field of the set.
        putVersionValue(serverApi, requestParams);

        return requestParams;
    }

    /**
     * Looks up the stored timestamp for the given API and adds it as "ver"; APIs with a case but
     * no request method here, such as BANNER and CHANNELLIST, are still covered, and any ServerApi
     * without a case keeps the default of 1.
     */
    private void putVersionValue(ServerApi serverApi, RequestParams requestParams) {
        // Default sent when the API has no case below, giving ver=1.
        long version = 1;
        switch (serverApi) {
            case LYSPLASHAD:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_splash_ad");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SPLASHAD = " + version);
                break;
            case SWITCH:
                version = PreferanceUtil.getSwitchTimestamp();
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SWITCH = " + version);
                break;
            case APPUP:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_appup");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_APPUP = " + version);
                break;
            case ONLINEAPP:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_onlineapp");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_ONLINEAPP = " + version);
                break;
            case BANNER:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_banner");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_BANNER = " + version);
                break;
            case HOTSITE:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_hotSite");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_HOTSITE = " + version);
                break;
            case CHANNELLIST:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_channel_list");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_CHANNEL_LIST = " + version);
                break;
            case ASSOCIATEWORD:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_associate_word");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_ASSOCIATEWORD = " + version);
                break;
            case HOTWORDS:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_search_hot_words");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_HOTWORDS = " + version);
                break;
            case SEARCHENGINE:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_search_engine");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SEARCHENGINE = " + version);
                break;
            case RECOMMONDURLSET:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_recommond_url_set");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_RECOMMONDURLSET = " + version);
                break;
            case WEBSITE:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_website");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_WEBSITE = " + version);
                break;
            case SCENERY:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_scenery");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SCENERY = " + version);
                break;
            case WEATHER:
                version = PreferanceUtil.getNoRecoveryLong("timestamp_weather");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_WEATHER = " + version);
                break;

        }

        // Sent as a decimal string, e.g. a stored timestamp of 42 is sent as ver=42.
        requestParams.putValue("ver", String.valueOf(version));

    }

    public void adNativeDownloadRequest(Context context, AdItem adItem) {
    }

    public void adNativeTrackingRequest(String url) {
        // Sends the hit straight to the given URL; no common fields or "ver" are attached.
        AdTrackingRequest adTrackingRequest = new AdTrackingRequest(url);
        mQueue.add(adTrackingRequest);
    }

    /**
     * 创建POST请求参数
     */
    private RequestParams createPostRequestParams(ServerApi serverApi, Map<String, String> postData) {
        //获取请求参数
        RequestParams requestParams = new RequestParams(serverApi);

        // A null map yields a parameter set that holds only the ServerApi and no post fields.
        if (postData != null) {
            Iterator<Map.Entry<String, String>> entries = postData.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Each entry of the map is copied across as one post field under its own key.
                requestParams.addPostData(key, value);

            }
        }

        return requestParams;
    }


    /**
     * 获取广告的请求参数
     *
     * @param timestamp 版本号
     * @return 广告的请求参数
     */
    @NonNull
    private Map<String, String> getAdParams(long timestamp, int adtype) throws JSONException {
        // Returns three fields: params holds the encrypted client JSON, sig the encryption of
        // "params=" followed by that same encrypted text, and ad a Base64 copy of the device JSON.
        // JSONObject.put can throw JSONException, which is passed to the caller.
        Map<String, String> hashMap = new HashMap<>();
        RequestUtil requestUtil = new RequestUtil();

        //newsParam
        JSONObject newsParams = new JSONObject();

        // The client block carries the ad type, the caller's timestamp as ver, the channel, client
        // type 0 and the app version.
        newsParams.put("adtype", adtype);
        newsParams.put("ver", timestamp);
        newsParams.put("ch", requestUtil.getChannel());
        newsParams.put("clienttype", ANDROID_TYPE);
        newsParams.put("app_ver", requestUtil.getAppVersion());

        //adParam
        JSONObject adParams = new JSONObject();

        // This ver comes from RequestUtil, unlike the caller's timestamp that goes into the client
        // block.
        adParams.put("ver", requestUtil.getVersion());
        adParams.put("ts", requestUtil.getTS());
        adParams.put("impression", requestUtil.getImpression());
        adParams.put("device", requestUtil.getDevice());
        adParams.put("app", requestUtil.getAppVer());


        // Encoded once and reused, because sig must be computed over the exact text stored under
        // params.
        String newsParamsEncode = AESEncryptUtil.encoderByDES(newsParams.toString());


        //params
        hashMap.put("params", newsParamsEncode);
        //sig
        hashMap.put("sig", AESEncryptUtil.encoderByDES("params=" + newsParamsEncode));

        //ad
        hashMap.put("ad", Base64.encodeToString(adParams.toString().getBytes(), Base64.DEFAULT));

        // The ad value is only Base64-encoded, not encrypted; getBytes uses the platform default
        // charset, and Base64.DEFAULT breaks long output into lines.
        return hashMap;
    }

}

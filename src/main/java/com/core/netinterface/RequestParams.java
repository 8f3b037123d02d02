/*
 * Collects the query and post parameters for one call to a ServerApi endpoint and builds the
 * request URL from them. Callers create an instance for the endpoint, invoke the add methods they
 * need, then call getUrl, which joins the server address from HttpUtils, the endpoint path and a
 * query string. Every query value is passed through AESEncryptUtil.encoderByDES as it is added,
 * and a sig parameter computed over the finished query is appended last. Post parameters are kept
 * apart, unencoded, for the caller to fetch through getPostParams.
 */
package com.core.netinterface;

import android.content.Context;
import android.text.TextUtils;

import com.core.support.PlatformUtils;
import com.core.utils.AESEncryptUtil;
import com.core.utils.AndroidUtils;
import com.core.utils.ChannelUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 用于HTTP请求参数封装
 */
public class RequestParams {
    /**HTTP请求参数*/
    private HashMap mPostParams;
    /**
     * Query parameters by name; each value stored here has already been passed through
     * encoderByDES, and adding the same name again replaces the earlier value.
     */
    private HashMap mGetParams;
    
    private ServerApi mServerApi;
    
    /**
     * Fixed value sent, after encoding, under clienttype by addType.
     */
    private static final String TYPE_BROWSER = "0";
    private static final String LOGTAG = "RequestParams";
    
    public RequestParams(final ServerApi ServerApi) {
        mServerApi = ServerApi;
        mGetParams = new HashMap();
        mPostParams = new HashMap();
    }
    
    private String getApiUrl() {
        return mServerApi.getUrl();
    }
    
    /**
     * 添加签名sig
     */
    private void addSignature(final StringBuffer stringBuffer) {
        // An empty query gets no signature; otherwise sig is computed over the joined pairs before
        // &sig= is appended, so "a=X&b=Y" becomes "a=X&b=Y&sig=" plus the encoding of "a=X&b=Y".
        if (!TextUtils.isEmpty(stringBuffer)) {
            String sig = AESEncryptUtil.encoderByDES(stringBuffer.toString());
            stringBuffer.append(RequestConstants.CONNECTOR);
            stringBuffer.append(getGetParam(RequestConstants.SIGNATURE, sig));
        }
    }
    
    private String getGetParam(final String key, final String value) {
        StringBuffer stringBuffer = new StringBuffer();
        // Returning an empty string when either side is empty lets getHttpGetParams skip that pair
        // instead of emitting "key=".
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            stringBuffer.append(key);
            stringBuffer.append(RequestConstants.EQUALITY_SIGN);
            stringBuffer.append(value);
            return stringBuffer.toString();
        }
        return "";
    }
    
    private String getHttpGetParamUrl() {
        String params = getHttpGetParams();
        // getHttpGetParams returns null for an empty map, which isEmpty treats as empty, so a
        // request without query parameters gets no question mark.
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(RequestConstants.CONNECTOR_GET);
        stringBuffer.append(params);
        return stringBuffer.toString();
    }
    
    private String getHttpGetParams() {
        if (mGetParams.isEmpty()) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        String key = null;
        String value = null;
        // Pairs come out in HashMap iteration order, not the order they were added, and the
        // signature is computed over that same order.
        Iterator iterator = mGetParams.keySet().iterator();
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            value = getValue(key);
            String param = getGetParam(key, value);
            if (!TextUtils.isEmpty(param)) {
                stringBuffer.append(param);
                stringBuffer.append(RequestConstants.CONNECTOR);
            }
        }
        // Removes the CONNECTOR appended after the last pair.
        stringBuffer.deleteCharAt(stringBuffer.length()-1);
        addSignature(stringBuffer);
        return stringBuffer.toString();
    }
    
    private String getValue(String key) {
        return (String) mGetParams.get(key);
    }
    
    public void addAppVersion() {
        String version = PlatformUtils.getBrowserVersion();
        if (!TextUtils.isEmpty(version)) {
            String encoded = AESEncryptUtil.encoderByDES(version);
            mGetParams.put(RequestConstants.APP_VERSION, encoded);
        }
    }
    
    /**
     * 添加应用的版本号
     */
    public void addAppVersionCode() {
        // Concatenating with an empty string turns the int code into its decimal text, so this
        // string is never empty and the check below always passes.
        String version = "" + PlatformUtils.getBrowserVersionCode();
        if (!TextUtils.isEmpty(version)) {
            String encoded = AESEncryptUtil.encoderByDES(version);
            mGetParams.put(RequestConstants.APP_VERSION_CODE, encoded);
        }
    }
    
    /**
     * 添加渠道号
     * @param context
     */
    public void addChannel(final Context context) {
        String channel = ChannelUtil.getChannelCode(context);
        if (!TextUtils.isEmpty(channel)) {
            String encoded = AESEncryptUtil.encoderByDES(channel);
            mGetParams.put(RequestConstants.CHANNEL, encoded);
        }
    }
    
    public void addImei(final Context context) {
        String imei = PlatformUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            String imeiStr = AESEncryptUtil.encoderByDES(imei);
            mGetParams.put(RequestConstants.IMEI, imeiStr);
        }
    }
    
    /**
     * 添加关键词参数
     * @param api
     * @param keyword
     */
    public void addKeyword(final ServerApi api, final String keyword) {
        // The keyword is sent only for ASSOCIATEWORD; for any other endpoint the call does
        // nothing.
        if (api == ServerApi.ASSOCIATEWORD) {
            putValue(RequestConstants.KEYWORD, keyword);
        }
    }
    
    public void addModel() {
        String model = PlatformUtils.getModel();
        if (!TextUtils.isEmpty(model)) {
            String encodedModel = AESEncryptUtil.encoderByDES(model);
            mGetParams.put(RequestConstants.MODEL, encodedModel);
        }
    }
    
    /**
     * 添加包名
     * @param context
     */
    public void addPkName(final Context context) {
        String pkName = context.getPackageName();
        if (!TextUtils.isEmpty(pkName)) {
            String pname = AESEncryptUtil.encoderByDES(pkName);
            mGetParams.put(RequestConstants.PKNAME,pname);
        }
    }
    
    /**
     * 添加post 参数
     * @param key
     * @param value
     */
    public void addPostData(String key, final String value) {
        // Only an empty key is rejected; the value is stored as given, including null, and unlike
        // query values it is not encoded.
        if (!TextUtils.isEmpty(key)) {
            mPostParams.put(key, value);
        }
    }
    
    /**
     * 添加一些特殊的参数，在特殊的接口情况下
     */
    public void addSpecialParams(final ServerApi api) {
        // HOTWORDS gets num set to REQUEST_SEARCH_HOT_WORDS_NUM and LYSPLASHAD gets the screen
        // density, both encoded through putValue; other endpoints gain nothing.
        if (api == ServerApi.HOTWORDS) {
            putValue(RequestConstants.NUM, RequestConstants.REQUEST_SEARCH_HOT_WORDS_NUM);
        } else if (api == ServerApi.LYSPLASHAD) {
            String density = AndroidUtils.getDensity();
            putValue(RequestConstants.DENSITY, density);
        }
    }
    
    public void addType() {
        String type = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
        mGetParams.put(RequestConstants.CLIENTTYPE, type);
    }
    
    public HashMap getPostParams() {
        return mPostParams;
    }
    
    public String getUrl() {    	
    	StringBuffer stringBuffer = new StringBuffer();
    	// The server address is looked up at build time, so test mode is whatever isTest reports
    	// at this moment.
    	String serverUrl = HttpUtils.getInstance().getServerUrl();
    	String apiUrl = getApiUrl();
    	stringBuffer.append(serverUrl);
    	stringBuffer.append(apiUrl);
    	stringBuffer.append(getHttpGetParamUrl());
    	// Every space is stripped from the whole URL, including any inside encoded values, e.g.
    	// base, then /api/browser/hotword, then ?num=...&sig=... with all spaces removed.
    	String url = stringBuffer.toString().replace(" ", "");
    	return url;
    }
    
    public void putValue(final String key, final String value) {
        // An empty key or value is dropped silently, so no pair is sent and any earlier value
        // under that key stays in place.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        String encoded = AESEncryptUtil.encoderByDES(value);
        mGetParams.put(key, encoded);
    }
}

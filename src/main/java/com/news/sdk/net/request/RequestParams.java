/*
 * Collects query parameters for one ServerApi call and turns them into a signed GET URL, and keeps
 * a separate map of POST fields. Callers first add values through the put and add methods, each of
 * which passes the value through AESEncryptUtil.encoderByDES and stores it in mGetParams. getUrl
 * or getUrl2 then joins host, API path and parameters. The joined parameter string is itself
 * encoded and appended as the sig parameter, so every parameter must be added before the URL is
 * built. The host depends on test mode, the ServerApi and a system property.
 */
package com.news.sdk.net.request;

import static com.news.sdk.net.request.RequestConstants.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.news.BaseApplication;
import com.news.sdk.net.ServerApi;
import com.core.utils.AESEncryptUtil;
import com.core.utils.ChannelUtil;
import com.news.sdk.utils.support.PlatformUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class RequestParams {
    private static final String LOGTAG = "RequestParams";
    
    /**
     * Value sent as clienttype by addType.
     */
    private static final String TYPE_BROWSER = "0";
    
	/**
	 * Decides the API path and, in getServerUrl, the host.
	 */
	private ServerApi mServerApi;
	/**
	 * Holds query values that are already encoded. Because this is a HashMap, the order of pairs
	 * in the URL and in the signed string follows its iteration order, not insertion order.
	 */
	private HashMap<String, String> mGetParams;
	/**
	 * Holds form fields exactly as given, with no encoding; getPostParams returns this map.
	 */
	private HashMap<String, String> mPostParams;
	private String mKeyword = "";
	
	public RequestParams(ServerApi api) {
	    mServerApi = api;
	    mGetParams = new HashMap<String, String>();
	    mPostParams = new HashMap<String, String>();
	}
	
	public void putSearchTitle(String str) {
	    if (!TextUtils.isEmpty(str)) {
	        String value = AESEncryptUtil.encoderByDES(str);
	        mGetParams.put(TITLE, value);
	    }
	}
	/**
	 * Skips the pair when either the key or the value is empty, so an empty value never replaces
	 * an earlier one.
	 */
	public void putValue(String key, String value) {
	    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
	        String encValue = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(key, encValue);
	    }
	}
	
	private String getValue(String key) {
	    return mGetParams.get(key);
	}
	
	public void addChannel(Context c) {
	    String value = ChannelUtil.getChannelCode(c);
	    if (!TextUtils.isEmpty(value)) {
	        value = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(CHANNEL, value);
	    }
	}
	
	public void addImei(Context context) {
	    String value = PlatformUtils.getImei(context);
	    if (!TextUtils.isEmpty(value)) {
	        value = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(IMEI, value);
	    }
	}
	
	public void addAppVersion() {
	    String value = PlatformUtils.getBrowserVersion();
	    if (!TextUtils.isEmpty(value)) {
	        value = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(APP_VER, value);
	    }
	}
	
	public void addPkName(Context c) {
	    String value = c.getPackageName();
	    if (!TextUtils.isEmpty(value)) {
	        value = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(PKNAME, value);
	    }
	}
	
	public void addAppVersionCode() {
	    // Integer.toString always yields at least one digit, so the empty check always passes and
	    // the code is sent even when it is 0.
	    String value = Integer.toString(PlatformUtils.getBrowserVersionCode());
	    if (!TextUtils.isEmpty(value)) {
	        value = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(APP_VER_CODE, value);
	    }
	}
	
	public void addModel() {
	    String value = PlatformUtils.getModel();
	    if (!TextUtils.isEmpty(value)) {
	        value = AESEncryptUtil.encoderByDES(value);
	        mGetParams.put(MODEL, value);
	    }
	}
	
	/**
	 * Always stores clienttype, using the encoded form of the constant "0".
	 */
	public void addType() {
	    String value = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
	    mGetParams.put(CLIENTTYPE, value);
	}
	
	public void addNid(long nid) {
	    // A nid of zero is sent; negative ids are left out.
	    if (nid >= 0) {
	        String value = AESEncryptUtil.encoderByDES(String.valueOf(nid));
	        mGetParams.put(NID, value);
	    }
	}
	
	/**
	 * Adds per-API extras: CHANNELLIST gets num=10, APPUP gets the app version and version code,
	 * and any other api adds nothing. It reads the api argument, not mServerApi.
	 */
	public void addSpecialParams(ServerApi api) {
	    if (api == ServerApi.CHANNELLIST) {
	        putValue(NUM, REQUEST_NEWS_NUM);
	    } else if (api == ServerApi.APPUP) {
	        addAppVersion();
	        addAppVersionCode();
	    }
	}
	
	public String getUrl() {
	    StringBuffer sBuffer = new StringBuffer();
	    
	    String serverUrl = getServerUrl();
	    String apiUrl = getApiUrl();
	    sBuffer.append(serverUrl);
	    sBuffer.append(apiUrl);
	    sBuffer.append(getHttpGetParamUrl());
	    // Removes every space in the whole string, including any inside encoded values.
	    return sBuffer.toString().replace(" ", "");
	}
	/**
	 * Same as getUrl, but always uses SERVER_URL2 as the host, whatever the test mode or api.
	 */
	public String getUrl2() {
        StringBuffer sBuffer = new StringBuffer();
        
        String serverUrl = SERVER_URL2;
        String apiUrl = getApiUrl();
        sBuffer.append(serverUrl);
        sBuffer.append(apiUrl);
        sBuffer.append(getHttpGetParamUrl());
        return sBuffer.toString().replace(" ", "");
    }
	
    public String getServerUrl() {
	    // Test mode is checked again on each call, so creating or deleting the marker file takes
	    // effect on the next URL.
	    boolean isTest = isTest();
	    return getServerUrl(isTest);
	}
	    
	// Test mode is switched on by a marker file on external storage in debuggable builds
	public static boolean isTest() {
	    if (!isDebuggableBuild()) {
	        return false;
	    }
	    String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + TEST_FILE_PATH;
	    File file = new File(sdPath);
	    return file.exists();
	}

	private static boolean isDebuggableBuild() {
	    Context c = BaseApplication.getInstance();
	    // With no application instance yet, or no ApplicationInfo, the build counts as not
	    // debuggable and test mode stays off.
	    if (c == null || c.getApplicationInfo() == null) {
	        return false;
	    }
	    return (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	    
	private String getServerUrl(boolean isTest) {
	    String serverUrl;
        if (isTest) {
            serverUrl = SERVER_URL_TEST;
        } else {
            if (mServerApi == ServerApi.THIRDPARTYLOGIN 
                    || mServerApi == ServerApi.SYNAPPOTHERUSER 
                    || mServerApi == ServerApi.TOURIST
                    || mServerApi == ServerApi.REFRESHTOKEN) {
                serverUrl = SERVER_USER_URL;
            } else {
                // The JVM system property browser.server, if set, replaces SERVER_URL for the
                // non-auth APIs only.
                serverUrl = System.getProperty("browser.server", SERVER_URL);
            }
        }
        return serverUrl;
    }
	private String getApiUrl() {
		return mServerApi.getUrl();
	}
	private String getHttpGetParamUrl() {
		String httpUrl = getHttpGetParams();
		// When there are no usable pairs, the query part stays empty and no '?' is added.
		if (TextUtils.isEmpty(httpUrl)) {
			httpUrl = "";
		} else {
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(CONNECTOR_GET);
			urlBuffer.append(httpUrl);
			httpUrl = urlBuffer.toString();
		}
		return httpUrl;
	}
	private String getHttpGetParams() {
		String httpGetParams = null;
		if (mGetParams.isEmpty()) {
			httpGetParams = null;
		} else {
			StringBuffer httpGetBuffer = new StringBuffer();
			Iterator<String> iterator = mGetParams.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = getValue(key);
				String getParam = getGetParam(key, value);
				if (!TextUtils.isEmpty(getParam)) {
					httpGetBuffer.append(getParam);
					httpGetBuffer.append(CONNECTOR);
				}
			}
			
			// Drops the '&' left after the last pair, so the signature below is computed over the
			// pairs alone.
			httpGetParams = httpGetBuffer.deleteCharAt(httpGetBuffer.length()-1).toString();
			
			// Appends &sig=... to the same buffer, so the returned string is the pairs followed by
			// the signature.
			addSignature(httpGetBuffer);
			httpGetParams = httpGetBuffer.toString();
		}
		return httpGetParams;
	}
	
	private String getGetParam(String key, String value) {
		String getParam = "";
		StringBuffer getParamBuffer = new StringBuffer();
		// Returns an empty string for an empty key or value; getHttpGetParams skips such pairs, so
		// no bare "key=" appears.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			getParam = "";
		} else {
			getParamBuffer.append(key);
			getParamBuffer.append(EQUALITY_SIGN);
			getParamBuffer.append(value);
			getParam = getParamBuffer.toString();
		}
		return getParam;
	}
	
	/**
	 * Only the key is checked: a null or empty value is stored, and a repeated key replaces the
	 * earlier value.
	 */
	public void addPostData(String key, String value) {
	    if (!TextUtils.isEmpty(key)) {
	        mPostParams.put(key, value);
	    }
	}
	
	/**
	 * Returns the live map, so changes made by the caller affect this request.
	 */
	public HashMap<String, String> getPostParams() {
	    return mPostParams;
	}
	
	private void addSignature(StringBuffer requestParams) {
		// The whole pair string is passed through encoderByDES and added as sig. For example,
		// "a=x&b=y" becomes "a=x&b=y&sig=" followed by the encoded form of "a=x&b=y".
		if (!TextUtils.isEmpty(requestParams)) {
			String sha1Params = AESEncryptUtil.encoderByDES(requestParams.toString());
			requestParams.append(CONNECTOR);
			String signature = getGetParam(SIGNATURE, sha1Params);
			requestParams.append(signature);
		}
	}
}

/*
 * Builds the server base address and sends plain HTTP GET and POST calls through Apache
 * HttpClient, each carrying the browser user agent taken from BrowserSettings. Test mode is
 * decided on every call by isTest, which looks for a marker file on external storage; getServerUrl
 * and getOnlineAppUrl both switch to their test addresses when that file exists. RequestParams
 * reaches this class through the lazily created getInstance singleton, and callers can check
 * connectivity first with isNetworkAvailable.
 */
package com.core.netinterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.core.controller.web.BrowserSettings;
import com.core.support.PlatformUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络请求工具类
 */
public class HttpUtils {
    /**
     * Status code for success; the request methods here do not compare against it and hand the raw
     * response back for the caller to check.
     */
    public static final int HTTPCODE_OK = 200;

    private static HttpUtils sHttpUtils;
    
    private static final String TAG = "HttpUtils";
    
    private HttpUtils(){}
    
    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * class keeps no other state.
     */
    public static HttpUtils getInstance() {
    	if (sHttpUtils == null) {
    		sHttpUtils = new HttpUtils();
    	}
    	return sHttpUtils;
    }
    
    /*
     * 获取服务的地址
     */
    private String getServerUrl(final boolean flag) {
    	// In test mode the fixed test server wins; otherwise the JVM system property
    	// browser.server is used when set, and SERVER_URL only when it is absent.
    	return flag ? RequestConstants.SERVER_URL_TEST : System.getProperty("browser.server", RequestConstants.SERVER_URL);
    }
    
    public static boolean isTest() {
    	// The path is the external storage root with TEST_FILE_PATH appended; it is checked again
    	// on each call, so creating or deleting the file switches addresses without a restart.
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + RequestConstants.TEST_FILE_PATH;    	
    	Log.d(TAG, "isTest path = " + path);
    	return new File(path).exists();
    }
    
    /**
     * 调用默认的Http Get方式请求接口
     * @param context
     * @param url
     * @return
     */
    public HttpResponse getDefaultHttpGetResponse(final Context context, final String url) throws IOException {
    	
        // A null or empty url is rejected here with NullPointerException before any client is
        // built.
        if (TextUtils.isEmpty(url) ){
            throw new NullPointerException("url must not be null ! ");
        }
        final BasicHttpParams httpParameters = new BasicHttpParams();
        // 设置User_Agent
        String useragent = getDefaultUserAgent(context);
        Log.d(TAG, "getDefaultHttpGetResponse url = " + url + " , useragent = " + useragent);
        HttpProtocolParams.setUserAgent(httpParameters,useragent);
        // A new DefaultHttpClient is built for every request, carrying only the user agent
        // setting; reading and closing the response entity is left to the caller.
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = null;
        response = client.execute(httpGet);
        return response;
    }
    
    /**
     * 调用默认的Post方式请求接口
     * @param context
     * @param url
     * @param entity
     * @return
     */
    public HttpResponse getDefaultHttpPostResponse(final Context context, String url, HttpEntity entity) throws IOException {
        // The entity is attached as given, so its content type and encoding come from whoever
        // built it; the rest mirrors the GET path, including one new client per call.
        final HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        final BasicHttpParams httpParameters = new BasicHttpParams();
        // 设置User_Agent
        String useragent = getDefaultUserAgent(context);
        Log.d(TAG, "getDefaultHttpPostResponse url = " + url + " , useragent = " + useragent);
        HttpProtocolParams.setUserAgent(httpParameters,useragent);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpResponse response = client.execute(request);
        return response;

    }
    
    /**
     * 默认的useragent
     * @param context
     * @return
     */
    public String getDefaultUserAgent(final Context context) {
        // The context argument is not used; the value comes from the BrowserSettings singleton.
        return BrowserSettings.getInstance().getBrowserUA();
    }
    
    /**
     * 获取在线应用列表url
     * @return
     */
    public String getOnlineAppUrl() {
    	String version = PlatformUtils.getBrowserVersion();
    	StringBuffer sb = new StringBuffer();
    	String specilaUrl = isTest() ?
    			RequestConstants.ONLINEAPP_URL_TEST :
    				RequestConstants.ONLINEAPP_URL;
    	// The version goes straight after the trailing v= of the chosen base, so version 2.1
    	// yields ONLINEAPP_URL followed by 2.1.
    	sb.append(specilaUrl).append(version);
    	return sb.toString();
    }
    
    /**
     * 获取服务器的地址
     * @return
     */
    public String getServerUrl() {
    	// Because isTest is evaluated here each time, RequestParams.getUrl follows a change of
    	// test mode on its next build.
    	return getServerUrl(isTest());
    }
    
    /**
     * 获取网络是否可用的情况
     * @return
     */
    public boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null and therefore false; otherwise the active network's own
        // availability flag decides.
        return info != null && info.isAvailable();
    }
}

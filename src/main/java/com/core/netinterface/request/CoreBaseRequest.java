/*
 * Base for Volley GET requests whose JSON reply must carry a true "success" flag. On Volley's
 * network thread parseNetworkResponse decodes the body and doParse checks it before handing it to
 * the subclass parse. A non-null result goes through updateDB, updateCache and saveTimeStamp in
 * that order and is returned as a success with cache headers, while null becomes a ParseError.
 * deliverResponse then hands the result to whatever listener the subclass returns.
 */
package com.core.netinterface.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CoreBaseRequest<T> extends Request {
	
	private static final String TAG = "LYBaseRequest";

	private static final int RETRY_RETRIES = 1;
	/**
	 * Static and written by every constructor, so it holds the URL of whichever request was
	 * constructed last; the default error listener logs this value.
	 */
	static String mUrl;

	protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener(){

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
		}
		
	};
	
	public CoreBaseRequest(int method, String url,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mUrl = url;
		
		// With Volley's DefaultRetryPolicy a 1f multiplier doubles the timeout on retry: the first
		// try waits 25000 ms, the single retry 50000 ms.
		setRetryPolicy(
				new DefaultRetryPolicy(
						25000,
						RETRY_RETRIES,
						1f
						)
				);//设置超时时间
	}

	protected abstract Response.Listener getListener();
	
	@Override
	protected void deliverResponse(Object response) {
		Response.Listener listener = getListener();
		// Subclasses that return null get no callback; their work is done in the update steps.
		if(listener != null)
			listener.onResponse(response);
	}
	
	private String getJsonFromResponse(NetworkResponse response) {
		String json = "";
		if (response != null && response.data != null) {
			try {
				// Decodes with the charset named in the response headers; an unsupported charset
				// name falls back to the platform default.
				json = new String(
						response.data,
						HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				json = new String(response.data);
			}
		}
		return json;
	}
	
	private boolean validateResponseSuccess(String responseJson) {
		boolean success = false;
		
		try {
			JSONObject response = new JSONObject(responseJson);
			// A missing "success" key or a value that is not a boolean throws JSONException, which
			// is caught and counts as failure, as does a body that is not a JSON object.
			if (response.getBoolean("success")) {
				success = true;
			}
	    } catch (ParseException e) {
    		e.printStackTrace();
	    } catch (JSONException e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	private Object doParse(String jsonString) {
		Log.d(TAG, "Request url: " + getUrl() + " Do parse json: " + jsonString);
		Object obj = null;
		
		if (TextUtils.isEmpty(jsonString)) {
			Log.i(TAG, "not receive the response data");
		} else if (!validateResponseSuccess(jsonString)) {
			Log.i(TAG, "receive the response not success");
		} else {
			obj = parse(jsonString);
		}
		return obj;
	}
	
	//解析回来的数据为各自对象
	protected abstract Object parse(String jsonString);
	
	protected abstract void saveTimeStamp();

	protected void updateDB(T obj){
	}
	
	protected void updateCache(T obj){
		
	}
	
	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		String json = getJsonFromResponse(response);
		Response reponseForDispatch = null;
		Object obj = doParse(json);
		if (obj == null) {
			reponseForDispatch = Response.error(new ParseError(response));
		} else {
			// The casts are unchecked; the subclasses extend the raw type, so T is Object for
			// them.
			updateDB((T) obj);  // 更新数据库
			updateCache((T) obj);  //更新缓存
			saveTimeStamp();
			
			reponseForDispatch = Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
		}
		return reponseForDispatch;
	}

}

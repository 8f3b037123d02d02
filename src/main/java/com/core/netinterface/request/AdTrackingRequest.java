/*
 * Sends a GET to a tracking URL through Volley, logging the URL, with high priority, a 25-second
 * timeout and one retry; no response or error listener is passed, so only the request itself
 * matters.
 */
package com.core.netinterface.request;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.core.controller.web.BrowserSettings;

import java.util.HashMap;
import java.util.Map;

public class AdTrackingRequest extends StringRequest{
	
	public static final String TAG = "AdTrackingRequest";

	public AdTrackingRequest(String url) {
		super(Request.Method.GET, url, null, null);
		Log.d(TAG, "tracking:" + url);
		setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1f));//设置超时时间为25s
	}
	
	@Override
    public Map getHeaders(){
		// The map holds only the user-agent, read from the browser settings each time Volley asks
		// for headers.
		HashMap<String,String> head = new HashMap<String,String>();
		String UA = BrowserSettings.getInstance().getUAAndroid();
		head.put("user-agent", UA);
		return head;
	}
	
	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

}

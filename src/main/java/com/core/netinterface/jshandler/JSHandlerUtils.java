/*
 * Builds the JSON text returned to pages. For example, resultOperation(0, "") gives
 * {"result":0,"data":""}.
 */
package com.core.netinterface.jshandler;

import static com.core.netinterface.jshandler.JSHandlerConstants.DATA;
import static com.core.netinterface.jshandler.JSHandlerConstants.RESULT;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSHandlerUtils {

	private final static String TAG = "JSHandlerUtils";

	public static String resultOperation(int result, String dataObj) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put(RESULT, result);
			// String.valueOf stores a null dataObj as the text "null", and data is always a
			// string.
			jsObj.put(DATA, String.valueOf(dataObj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "jsObj = " + jsObj.toString());
		return jsObj.toString();
	}
}

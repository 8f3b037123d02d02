package com.core.netinterface.jshandler;

import static com.core.netinterface.jshandler.JSHandlerConstants.*;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.controller.ActivityController;

public class JSHandlerManager {

	private final static String LOGTAG = "JSHandlerManager";

	private static JSHandlerManager sInstance = null;

	private Context mContext;

	private JSHandlerManager(Context context) {
		mContext = context;
	}

	/**
	 * Lazy singleton: only the context from the first call is kept, and later contexts are
	 * ignored.
	 */
	public static JSHandlerManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new JSHandlerManager(context);
		}
		return sInstance;
	}

	// 根据模块名返回对应的jshandler
	private JSHandler getJSHandler(String moduleName, ActivityController c) {
		// Only JSHANDLE_ONLINEAPP maps to a handler, and a new one is built for each call; any
		// other module gives null.
		JSHandler jsHandler = null;
		if (moduleName.equals(JSHANDLE_ONLINEAPP)) {
			jsHandler = new OnlineappJSHandler(c);
		}
		return jsHandler;
	}

	private String[] getJSMapArray(String functionName) {
		String functionString = functionName.substring(JSHEARDER.length());
		return functionString.split(DELIMITER);
	}

	/**
	 * 本类的主入口，执行网页发送过来的javascript动作。
	 */
	public String execute(String securityUrl, String functionName,
			String values, ActivityController c) {
		Log.d(LOGTAG, "securityUrl = " + securityUrl + " , functionName = "
				+ functionName + " , values = " + values);

		String result = null;
		String[] nameParts = getJSMapArray(functionName);
		if (nameParts.length < LENGTH_HANDLERMESSAGE) {
			result = JSHandlerUtils.resultOperation(OPERATION_FAILURE,
					JSERR_MSG_INVALID_PARAMETERS);
		} else {
			String moduleName = nameParts[0];
			String handlerFunction = nameParts[1];
			JSHandler jh = getJSHandler(moduleName, c);
			if (jh == null) {
				result = JSHandlerUtils.resultOperation(OPERATION_FAILURE,
						JSERR_MSG_GET_DATA_EXCEPTION);
			} else {
				try {
					result = jh.execute(handlerFunction, values);
					Log.d(LOGTAG, "execute result = " + result);
				} catch (Exception e) {
					e.printStackTrace();
					result = JSHandlerUtils.resultOperation(OPERATION_FAILURE,
							JSERR_MSG_GET_DATA_EXCEPTION);
				}
			}
		}
		return result;
	}

	/**
	 * true means the name is not a bridge call: it is empty or does not start with JSHEARDER.
	 */
	public boolean filterJSFunction(String functionName) {
		if (TextUtils.isEmpty(functionName)) {
			return true;
		}

		if (!functionName.startsWith(JSHEARDER)) {
			return true;
		}
		return false;
	}
}

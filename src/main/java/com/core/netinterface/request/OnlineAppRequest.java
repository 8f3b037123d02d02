/*
 * Fetches the online-app list with a GET. On a successful parse the base class refreshes the
 * online-app table with the list and saves the parser's version. There is no response listener,
 * and failures go to the shared default error listener, which only logs.
 */
package com.core.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.netinterface.RequestParams;
import com.core.netinterface.parser.OnlineAppJsonParserUtils;

import java.util.List;

import org.json.JSONException;

public class OnlineAppRequest extends CoreBaseRequest {

	public OnlineAppRequest(RequestParams params) {
		// mDefaultErrorListener is static in the base, so it can be passed to super before this
		// object exists.
		super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
	}

	@Override
	protected void updateDB(Object onlineApps) {
		updateDB((List) onlineApps);
	}

	protected void updateDB(List onlineApps) {
		DBFacade.getInstance(CoreApplication.getApplication())
				.getOnlineAppDBHelper().refreshList(onlineApps);
	}

	@Override
	protected void updateCache(Object onlineApps) {
		updateCache((List) onlineApps);
	}

	protected void updateCache(List onlineApps) {
		// Runs the base's empty method, so no cache is kept for online apps.
		super.updateCache(onlineApps);
	}

	@Override
	protected void saveTimeStamp() {
		OnlineAppJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected List parse(String jsonString) {
		List onlineApps = null;
		// Any exception is caught here. A null result makes the base report a ParseError and
		// leaves the database untouched.
		try {
			onlineApps = OnlineAppJsonParserUtils.getInstance().parseJson(
					jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onlineApps;
	}

	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	protected Response.Listener getListener() {
		return null;
	}

}

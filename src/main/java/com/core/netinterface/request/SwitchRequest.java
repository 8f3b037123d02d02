/*
 * Fetches switch settings with a GET at high priority. Its database and cache steps run the base's
 * empty methods, so the only lasting effect of an accepted reply is the version saved by
 * saveTimeStamp. No listener receives the parsed list, and errors are only logged.
 */
package com.core.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.netinterface.RequestParams;
import com.core.netinterface.parser.SwitchJsonParserUtils;

import java.util.List;

import org.json.JSONException;

public class SwitchRequest extends CoreBaseRequest {

	public SwitchRequest(RequestParams params) {
		super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
	}

	@Override
	protected void updateDB(Object switchs) {
		updateDB((List) switchs);
	}

	protected void updateDB(List switchs) {
		super.updateDB(switchs);
	}

	@Override
	protected void updateCache(Object switchs) {
		updateCache((List) switchs);
	}

	protected void updateCache(List switchs) {
		super.updateCache(switchs);
	}

	@Override
	protected void saveTimeStamp() {
		SwitchJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected List parse(String jsonString) {
		List switchs = null;
		// Any exception is caught. A null result means a ParseError, and the version is not
		// saved.
		try {
			switchs = SwitchJsonParserUtils.getInstance().parseJson(
					jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return switchs;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected Response.Listener getListener() {
		return null;
	}

}

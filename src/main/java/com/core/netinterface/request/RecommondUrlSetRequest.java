/*
 * Fetches the recommended URL set with a GET. Once the base accepts the reply, the stored set is
 * replaced in the database and in LYCache and the parser's version is saved. No listener receives
 * the list, and failures are only logged by the default error listener.
 */
package com.core.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.netinterface.RequestParams;
import com.core.netinterface.parser.RecommendUrlSetJsonParserUtils;
import com.core.utils.LYCache;

import java.util.List;

import org.json.JSONException;

public class RecommondUrlSetRequest extends CoreBaseRequest {

	public RecommondUrlSetRequest(RequestParams params) {
		super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
	}


	@Override
	protected void updateDB(Object recommondUrlSet) {
		updateDB((List) recommondUrlSet);
	}

	protected void updateDB(List recommondUrlSet) {
		// A null or empty list keeps the stored set: clean runs only when there is something to
		// write after it.
		if(recommondUrlSet != null && recommondUrlSet.size() > 0){
			DBFacade.getInstance(CoreApplication.getApplication())
					.getRecommendUrlSetDBHelper().clean();
			DBFacade.getInstance(CoreApplication.getApplication())
					.getRecommendUrlSetDBHelper().refreshList(recommondUrlSet);
		}
	}

	@Override
	protected void updateCache(Object recommondUrlSet) {
		updateCache((List) recommondUrlSet);
	}

	protected void updateCache(List recommondUrlSet) {
		// Same guard as updateDB. An empty list still passes the base's null check, so the request
		// succeeds and the version is saved even though nothing is stored.
		if(recommondUrlSet != null && recommondUrlSet.size() > 0){
			LYCache.getInstance().updateRecommendUrlSetCache(recommondUrlSet);
			super.updateCache(recommondUrlSet);
		}
	}

	@Override
	protected void saveTimeStamp() {
		RecommendUrlSetJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected List parse(String jsonString) {
		List recommondUrlSet = null;
		try {
			// Any exception is caught. A null result makes the base report a ParseError.
			recommondUrlSet = RecommendUrlSetJsonParserUtils.getInstance().parseJson(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recommondUrlSet;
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

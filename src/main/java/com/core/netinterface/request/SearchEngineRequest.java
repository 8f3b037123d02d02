/*
 * Fetches the search-engine list with a GET at high priority and, after the base accepts the
 * reply, replaces the stored engines and saves the parser's version. Nothing is cached and no
 * listener is called; errors are only logged.
 */
package com.core.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.netinterface.RequestParams;
import com.core.netinterface.parser.SearchEngineJsonParserUtils;

import java.util.List;

import org.json.JSONException;

public class SearchEngineRequest extends CoreBaseRequest {

	public SearchEngineRequest(RequestParams params) {
		super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
	}

	@Override
	protected void updateDB(Object searchEngines) {
		updateDB((List) searchEngines);
	}

	protected void updateDB(List searchEngines) {
		//当列表为null或者没有数据的时候不清空
		if(searchEngines != null && searchEngines.size() != 0){
			DBFacade.getInstance(CoreApplication.getApplication())
					.getSearchEngineDBHelper().clean();
			DBFacade.getInstance(CoreApplication.getApplication())
					.getSearchEngineDBHelper().insertList(searchEngines);
		}
	}

	@Override
	protected void updateCache(Object searchEngines) {
		updateCache((List) searchEngines);
	}

	protected void updateCache(List searchEngines) {
		// Runs the base's empty method; search engines are kept only in the database.
		super.updateCache(searchEngines);
	}

	@Override
	protected void saveTimeStamp() {
		// Runs only after updateDB, so the version is recorded only for an accepted reply, though
		// an empty list still records it while the table is left unchanged.
		SearchEngineJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected List parse(String jsonString) {
		List searchEngines = null;
		try {
			// Any exception is caught. A null result becomes a ParseError and leaves the
			// stored engines untouched.
			searchEngines = SearchEngineJsonParserUtils.getInstance()
					.parseJson(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchEngines;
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

/*
 * Fetches hot search words with a GET at normal priority. After the base class accepts the reply,
 * the parsed list replaces the stored hot-word rows, is pushed into LYCache, and the parser's
 * version is saved before the caller's listener receives it.
 */
package com.core.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.netinterface.RequestParams;
import com.core.netinterface.parser.HotWordsJsonParseUtils;
import com.core.utils.LYCache;

import java.util.List;

public class HotWordsRequest extends CoreBaseRequest {

	private Response.Listener mListener;
	
	public HotWordsRequest(RequestParams param, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, param.getUrl(), errorListener);
		mListener = listener;
	}

	@Override
	protected void updateDB(Object hotWords) {
		updateDB((List) hotWords);
	}

	protected void updateDB(List hotWords) {
		// There is no null or empty check here, unlike the recommended-URL and search-engine
		// requests, so an empty parsed list goes straight to refreshList.
		DBFacade.getInstance(CoreApplication.getApplication()).getSearchHotWordDBHelper().refreshList(hotWords);
	}

	@Override
	protected void updateCache(Object hotWords) {
		updateCache((List) hotWords);
	}

	protected void updateCache(List hotWords) {
		LYCache.getInstance().updateHotSearchWords(hotWords);
	}
	
	@Override
	protected void saveTimeStamp() {
		HotWordsJsonParseUtils.getInstance().saveVersion();
	}

	@Override
	protected List parse(String jsonString){
		List hotWords = null;
		try {
			// Any exception leaves the result null, which the base turns into a ParseError with no
			// database, cache or version update.
			hotWords = HotWordsJsonParseUtils.getInstance().parseJson(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotWords;
	}

	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	protected Response.Listener getListener() {
		return mListener;
	}
}

/*
 * Fetches associate keywords with a GET and plugs into the parse-then-store flow of
 * CoreBaseRequest. parse turns the JSON into a list, updateCache pushes it into LYCache,
 * saveTimeStamp records the parser's version, and the caller's listener then receives the list;
 * the database step writes nothing.
 */
package com.core.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.netinterface.RequestParams;
import com.core.netinterface.parser.AssociateWordsJsonParseUtils;
import com.core.utils.LYCache;

import java.util.List;

public class AssociateWordsRequest extends CoreBaseRequest {
	private Response.Listener mListener;
	
	public AssociateWordsRequest(RequestParams param, Response.Listener listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, param.getUrl(), errorListener);
		mListener = listener;
	}

	@Override
	protected void updateDB(Object keywords) {
		// The base passes the parsed result as Object; this casts it to List and routes it to the
		// List overload.
		updateDB((List) keywords);
	}

	protected void updateDB(List keywords) {
		// A super call runs the base's empty method directly, so nothing is written and the call
		// does not loop back into this class.
		super.updateDB(keywords);
	}
	
	@Override
	protected void updateCache(Object keywords) {
		updateCache((List) keywords);
	}

	protected void updateCache(List keywords) {
		LYCache.getInstance().updateKeyWords(keywords);
	}
		
	@Override
	protected void saveTimeStamp() {
		AssociateWordsJsonParseUtils.getInstance().saveVersion();
	}

	@Override
	protected List parse(String jsonString){
		List keywords = null;
		try {
			keywords = AssociateWordsJsonParseUtils.getInstance().parseJson(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keywords;
	}

	@Override
	public Request.Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected Response.Listener getListener() {
		return mListener;
	}
}

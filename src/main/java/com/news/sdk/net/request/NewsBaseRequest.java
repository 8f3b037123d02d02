/*
 * Base for news API requests. It keeps the request parameters and the typed listener for the core
 * request class, and offers helpers that unwrap the reply's data field and turn a news list into
 * items. Subclasses supply parse, and saveTimeStamp does nothing here unless overridden.
 */
package com.news.sdk.net.request;

import com.android.volley.Response;
import com.core.netinterface.parser.JsonConstants;
import com.core.netinterface.request.CoreBaseRequest;
import com.core.utils.AESEncryptUtil;
import com.news.sdk.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news API request: GET parameters in the URL, POST parameters in the body, the answer in
 * {"success":true,"encrypt":0,"data":{...}}.
 */
public abstract class NewsBaseRequest<T> extends CoreBaseRequest {

    private RequestParams mParams;
    private Response.Listener<T> mListener;

    public NewsBaseRequest(int method, RequestParams params, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(method, params.getUrl(), errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // The body parameters come from the same RequestParams that gave the URL.
        return mParams.getPostParams();
    }

    @Override
    protected Response.Listener<T> getListener() {
        return mListener;
    }

    @Override
    protected void saveTimeStamp() {
    }

    protected static JSONObject getData(String json) throws JSONException {
        JSONObject response = new JSONObject(json);
        // optString returns a nested data object as its JSON text and an encrypted reply as cipher
        // text, which is decrypted before parsing. A missing data field gives an empty string, and
        // parsing that throws.
        String data = response.optString(JsonConstants.DATA);
        if (response.optInt(JsonConstants.ENCRYPT) == JsonConstants.ENCRYPT_TRUE) {
            data = AESEncryptUtil.decoderByDES(data);
        }
        return new JSONObject(data);
    }

    protected static List<NewsItem> parseNewsList(String json) {
        List<NewsItem> items = new ArrayList<NewsItem>();
        try {
            JSONArray list = getData(json).optJSONArray(JsonConstants.LIST);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                NewsItem item = new NewsItem();
                // Missing fields fall back to 0 or the empty string rather than failing.
                item.setNid(obj.optLong("nid"));
                item.setChannel(obj.optInt("cid"));
                item.setTitle(obj.optString("title"));
                item.setUrl(obj.optString("url"));
                item.setSource(obj.optString("source"));
                item.setProvider(obj.optString("provider"));
                item.setCtime(obj.optLong("ctime"));
                item.setNtype(obj.optInt("ntype"));
                item.setComment(obj.optInt("comment"));
                JSONArray imgs = obj.optJSONArray("imgs");
                for (int j = 0; imgs != null && j < imgs.length(); j++) {
                    item.getImgs().add(imgs.getString(j));
                }
                // imgcount defaults to the number of images read: an entry with three imgs and no
                // imgcount gets 3.
                item.setImgcount(obj.optInt("imgcount", item.getImgs().size()));
                items.add(item);
            }
        } catch (JSONException e) {
            // Malformed JSON gives null, not an empty list, so callers must tell the two apart.
            return null;
        }
        return items;
    }
}

/*
 * Requests the channel list and keeps its raw JSON and timestamp in preferences. parse stores the
 * list array and the timestamp in fields that updateCache and saveTimeStamp write out later, so
 * those two rely on parse having run for the same reply. An empty list, like a failed request,
 * goes to onNoUpdata instead of the listener, and getCachedChannelList rebuilds channels from the
 * kept JSON.
 */
package com.news.sdk.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.core.netinterface.parser.JsonConstants;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel list. A new list is kept with its version; when the server has none newer or
 * cannot be reached, the callback is told so that the kept list is used.
 */
public class ChannelListRequest extends NewsBaseRequest<List<ChannelItem>> {

    private static final String KEY_CHANNEL_LIST = "channel_list";

    public interface UpdataCallback {
        void onNoUpdata();
    }

    private UpdataCallback mUpdataCallback;
    private JSONArray mChannels;
    private long mTimestamp;

    public ChannelListRequest(RequestParams params, Response.Listener<List<ChannelItem>> listener,
                              final UpdataCallback updataCallback) {
        // Any request error is reported as no update, so the caller falls back to the kept list.
        super(Request.Method.GET, params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updataCallback.onNoUpdata();
            }
        });
        mUpdataCallback = updataCallback;
    }

    @Override
    protected List<ChannelItem> parse(String jsonString) {
        try {
            JSONObject data = getData(jsonString);
            // A missing timestamp reads as 0 and a missing list as null, which parseChannels turns
            // into an empty list.
            mTimestamp = data.optLong(JsonConstants.TIMESTAMP);
            mChannels = data.optJSONArray(JsonConstants.LIST);
            return parseChannels(mChannels);
        } catch (JSONException e) {
            return null;
        }
    }

    private static ArrayList<ChannelItem> parseChannels(JSONArray channels) throws JSONException {
        ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject obj = channels.getJSONObject(i);
            // id and name are required; an entry without either throws, and parse then returns
            // null.
            items.add(new ChannelItem(obj.getInt("id"), obj.getString("name")));
        }
        return items;
    }

    @Override
    protected void updateCache(Object channels) {
        // An empty list is not saved, so an answer without channels leaves the kept list in place.
        if (!((List) channels).isEmpty()) {
            PreferanceUtil.saveNoRecoveryString(KEY_CHANNEL_LIST, mChannels.toString());
        }
    }

    @Override
    protected void saveTimeStamp() {
        PreferanceUtil.saveNoRecoveryLong(PreferanceUtil.KEY_TIMESTAMP_CHANNEL_LIST, mTimestamp);
    }

    @Override
    protected void deliverResponse(Object response) {
        if (((List) response).isEmpty()) {
            mUpdataCallback.onNoUpdata();
        } else {
            super.deliverResponse(response);
        }
    }

    public static ArrayList<ChannelItem> getCachedChannelList() {
        try {
            // With nothing kept yet, the default "[]" yields an empty list, as does kept text that
            // fails to parse.
            return parseChannels(new JSONArray(PreferanceUtil.getNoRecoveryString(KEY_CHANNEL_LIST, "[]")));
        } catch (JSONException e) {
            return new ArrayList<ChannelItem>();
        }
    }
}

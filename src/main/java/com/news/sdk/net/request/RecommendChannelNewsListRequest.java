/*
 * Parses the answer with NewsListRequest's own parsing and then sets every resulting item's
 * channel to NewsItem.RECOMMEND_CHANNEL, replacing whatever channel the parse gave it.
 */
package com.news.sdk.net.request;

import com.android.volley.Response;
import com.news.sdk.bean.NewsItem;

import java.util.List;

/**
 * The recommend channel gathers news of all channels; its items are kept under that channel.
 */
public class RecommendChannelNewsListRequest extends NewsListRequest {

    public RecommendChannelNewsListRequest(int method, RequestParams params,
                                           Response.Listener<List<NewsItem>> listener,
                                           Response.ErrorListener errorListener) {
        super(method, params, listener, errorListener);
    }

    @Override
    protected List<NewsItem> parse(String jsonString) {
        List<NewsItem> items = super.parse(jsonString);
        // A null result from the parent parse is returned as is, and an empty list leaves nothing
        // to stamp.
        if (items != null) {
            for (NewsItem item : items) {
                item.setChannel(NewsItem.RECOMMEND_CHANNEL);
            }
        }
        return items;
    }
}

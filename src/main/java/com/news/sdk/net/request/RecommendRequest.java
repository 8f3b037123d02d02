/*
 * A GET request whose answer is turned into a list of news items by the base class's parseNewsList
 * and handed to the listener.
 */
package com.news.sdk.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.news.sdk.bean.NewsItem;

import java.util.List;

public class RecommendRequest extends NewsBaseRequest<List<NewsItem>> {

    public RecommendRequest(RequestParams params, Response.Listener<List<NewsItem>> listener,
                                 Response.ErrorListener errorListener) {
        super(Request.Method.GET, params, listener, errorListener);
    }

    @Override
    protected List<NewsItem> parse(String jsonString) {
        return parseNewsList(jsonString);
    }
}

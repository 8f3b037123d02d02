package com.news.sdk.net.request;

import com.android.volley.Response;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.utils.ThreadPoolUtil;

import java.util.List;

/**
 * A page of a channel's news. Delivered items are cached after the listener ran, on the same
 * worker that runs the list's other cache work.
 */
public class NewsListRequest extends NewsBaseRequest<List<NewsItem>> {

    public NewsListRequest(int method, RequestParams params, Response.Listener<List<NewsItem>> listener,
                           Response.ErrorListener errorListener) {
        super(method, params, listener, errorListener);
    }

    @Override
    protected List<NewsItem> parse(String jsonString) {
        return parseNewsList(jsonString);
    }

    @Override
    protected void deliverResponse(Object response) {
        super.deliverResponse(response);
        final List<NewsItem> items = (List<NewsItem>) response;
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                NewsCacheManager.getInstance().insert(items);
            }
        });
    }
}

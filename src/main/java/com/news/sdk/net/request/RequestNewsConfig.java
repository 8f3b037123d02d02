/*
 * A GET request for the news configuration whose failures go to the base class's default error
 * listener; the answer's data object becomes a NewsConfigBean holding its splash, app and news
 * ids.
 */
package com.news.sdk.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.news.sdk.bean.NewsConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNewsConfig extends NewsBaseRequest<NewsConfigBean> {

    public RequestNewsConfig(RequestParams params, Response.Listener<NewsConfigBean> listener) {
        super(Request.Method.GET, params, listener, mDefaultErrorListener);
    }

    @Override
    protected NewsConfigBean parse(String jsonString) {
        try {
            JSONObject data = getData(jsonString);
            NewsConfigBean bean = new NewsConfigBean();
            bean.setSplashId(data.optString("splash_id"));
            bean.setAppId(data.optString("app_id"));
            bean.setNewsId(data.optString("news_id"));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}

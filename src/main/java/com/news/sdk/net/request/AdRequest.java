/*
 * POST request for splash ads that uses the base's default error listener and passes the reply
 * text to the shared splash ad parser, whose list goes to the listener.
 */
package com.news.sdk.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.model.data.ADBean;
import com.elvevan.browser.netinterface.parser.SplashADJsonParserUtils;

import java.util.List;

/**
 * The splash ads of the news server.
 */
public class AdRequest extends NewsBaseRequest<List<ADBean>> {

    public AdRequest(RequestParams params, Response.Listener<List<ADBean>> listener) {
        super(Request.Method.POST, params, listener, mDefaultErrorListener);
    }

    @Override
    protected List<ADBean> parse(String jsonString) {
        return SplashADJsonParserUtils.getInstance().parseJson(jsonString);
    }
}

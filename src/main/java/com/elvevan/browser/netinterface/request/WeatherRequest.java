/*
 * Fetches the weather for the given URL, parses it with WeatherJsonParserUtils and caches the
 * resulting bean with PreferenceBeanUtil. The caller supplies both the success and error
 * listeners.
 */
package com.elvevan.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvevan.browser.netinterface.parser.WeatherJsonParserUtils;
import com.core.model.data.WeatherBean;
import com.core.netinterface.RequestParams;
import com.core.netinterface.request.CoreBaseRequest;
import com.core.utils.PreferenceBeanUtil;

import org.json.JSONException;

public class WeatherRequest extends CoreBaseRequest<WeatherBean> {
    private Response.Listener<WeatherBean> mListener;

    public WeatherRequest(RequestParams params, Response.Listener<WeatherBean> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.GET, params.getUrl(), errorListener);
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected WeatherBean parse(String jsonString) {
        // Stays null only when the parser throws JSONException for a malformed envelope. An empty
        // reply, or one with success false, still yields an empty WeatherBean, because creatBean
        // catches its own errors.
        WeatherBean bean = null;
        try {
            bean = WeatherJsonParserUtils.getInstance().parseJson(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    protected void updateDB(WeatherBean response) {
    }

    protected void updateCache(WeatherBean response) {
        PreferenceBeanUtil.saveWeatherBean(response);
    }

    @Override
    protected void saveTimeStamp() {}

    @Override
    protected Response.Listener<WeatherBean> getListener() {
        return mListener;
    }
}

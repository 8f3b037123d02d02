/*
 * Downloads scenery entries, refreshes the scenery table with the whole list and passes only the
 * first entry to SceneryObserver's observers. Parsing and the timestamp both go through the shared
 * SceneryJsonParserUtils.
 */
package com.elvevan.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.netinterface.parser.SceneryJsonParserUtils;
import com.elvevan.browser.utils.SceneryObserver;
import com.core.db.DBFacade;
import com.core.model.data.SceneryBean;
import com.core.netinterface.RequestParams;
import com.core.netinterface.request.CoreBaseRequest;

import java.util.List;

public class SceneryRequest extends CoreBaseRequest<List<SceneryBean>> {
    private Response.Listener<List<SceneryBean>> mListener = new Response.Listener<List<SceneryBean>>() {
        @Override
        public void onResponse(List<SceneryBean> list) {
            // A null or empty list notifies no one, so observers keep their current scenery.
            if (list != null && list.size() > 0) {
                SceneryObserver.getInstance().notifyObserver(list.get(0));
            }
        }
    };

    public SceneryRequest(RequestParams params) {
        super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
    protected List<SceneryBean> parse(String jsonString) {
        // Any parser exception is printed and turned into null, which both the listener and
        // updateDB treat as nothing to do.
        List<SceneryBean> list = null;
        try {
            list = SceneryJsonParserUtils.getInstance().parseJson(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    protected void updateDB(List<SceneryBean> response) {
        if (response != null && response.size() > 0) {
            DBFacade.getInstance(BrowserApplication.getInstance()).getSceneryDBHelper().refreshList(response);
        }
    }

    @Override
    protected void saveTimeStamp() {
        SceneryJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    public Response.Listener<List<SceneryBean>> getListener() {
        return mListener;
    }
}

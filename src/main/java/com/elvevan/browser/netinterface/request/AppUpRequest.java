/*
 * Fetches upgrade information and returns the first AppUpItem parsed by the shared
 * AppUpJsonParserUtils, caching it with PreferenceBeanUtil. The optional UpgradeCallBack from
 * setUpgradeCallback is handed to that parser at parse time, so it must be set before the request
 * runs.
 */
package com.elvevan.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvevan.browser.netinterface.parser.AppUpJsonParserUtils;
import com.elvevan.browser.upgrade.UpgradeCallBack;
import com.core.model.data.AppUpItem;
import com.core.netinterface.RequestParams;
import com.core.netinterface.request.CoreBaseRequest;
import com.core.utils.PreferenceBeanUtil;

import java.util.List;

public class AppUpRequest extends CoreBaseRequest<AppUpItem> {

    private Response.Listener<AppUpItem> mListener;
    private UpgradeCallBack mUpgradeCallBack;
    public AppUpRequest(RequestParams params, Response.Listener<AppUpItem> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.GET, params.getUrl(), errorListener);
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected AppUpItem parse(String jsonString) {
        // Returns null when parsing fails or yields no items. Any items after the first are
        // dropped.
        AppUpItem item = null;
        try {
            // The parser is a shared singleton, so this replaces any callback a previous request
            // set, and it passes null if none was set here.
            AppUpJsonParserUtils.getInstance().setUpgradeCallback(mUpgradeCallBack);
            List<AppUpItem> response = AppUpJsonParserUtils.getInstance().parseJson(jsonString);
            if(response != null && !response.isEmpty()) {
                item = response.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    protected void updateDB(AppUpItem response) {
    }

    protected void updateCache(AppUpItem response) {
        PreferenceBeanUtil.saveAppupBean(response);
    }

    @Override
    protected void saveTimeStamp() {
        // Delegates to the parser's saveVersion, so the key and value stored are the parser's.
        AppUpJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<AppUpItem> getListener() {
        return mListener;
    }

    public void setUpgradeCallback(UpgradeCallBack upgradeCallback) {
        mUpgradeCallBack = upgradeCallback;
    }
}

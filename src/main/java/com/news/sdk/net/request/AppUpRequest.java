/*
 * GET request for the app upgrade check that parses the reply with the shared upgrade parser and
 * delivers its first item, or null when there is none.
 */
package com.news.sdk.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.core.model.data.AppUpItem;
import com.elvevan.browser.netinterface.parser.AppUpJsonParserUtils;
import com.elvevan.browser.upgrade.UpgradeCallBack;

import java.util.List;

public class AppUpRequest extends NewsBaseRequest<AppUpItem> {

    private UpgradeCallBack mUpgradeCallBack;

    public AppUpRequest(RequestParams params, Response.Listener<AppUpItem> listener,
                        Response.ErrorListener errorListener) {
        super(Request.Method.GET, params, listener, errorListener);
    }

    public void setUpgradeCallback(UpgradeCallBack upgradeCallBack) {
        mUpgradeCallBack = upgradeCallBack;
    }

    @Override
    protected AppUpItem parse(String jsonString) {
        // The callback is put on the shared parser just before parsing, so setUpgradeCallback must
        // be called before the request runs; without that call the parser gets null.
        AppUpJsonParserUtils.getInstance().setUpgradeCallback(mUpgradeCallBack);
        List<AppUpItem> items = AppUpJsonParserUtils.getInstance().parseJson(jsonString);
        return items == null || items.isEmpty() ? null : items.get(0);
    }
}

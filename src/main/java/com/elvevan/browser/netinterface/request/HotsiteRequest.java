/*
 * Downloads the hot-site list and stores it in the hot-site table. When enough entries arrive, it
 * also updates the navigation page with the leading ones. Parsing goes through the shared
 * HotSiteJsonParserUtils, the timestamp is saved through that parser, and errors go to the base
 * class's default error listener.
 */
package com.elvevan.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.netinterface.parser.HotSiteJsonParserUtils;
import com.elvevan.browser.view.NavigationPageManager;
import com.core.db.DBFacade;
import com.core.db.HotSiteDBProxy;
import com.core.model.data.HotSiteBean;
import com.core.netinterface.RequestParams;
import com.core.netinterface.request.CoreBaseRequest;
import com.core.utils.PreferanceUtil;

import java.util.Collections;
import java.util.List;

public class HotsiteRequest extends CoreBaseRequest<List<HotSiteBean>> {
    private Response.Listener<List<HotSiteBean>> mListener = new Response.Listener<List<HotSiteBean>>() {
        @Override
        public void onResponse(List<HotSiteBean> list) {
            // The list is sorted in place by HotSiteBean's natural order. The page is updated only
            // when there are at least HOT_SITE_MAX_NUM entries, and it then gets exactly the first
            // HOT_SITE_MAX_NUM. A shorter list leaves the page unchanged.
            if (list != null && list.size() > 0) {
                Collections.sort(list);
                if (Controller.getInstance().getActivity() != null) {
                    //当前Activity不能为NULL.避免被杀死进程还是会接收Volley回调的数据。
                    if(list.size() >= HotSiteDBProxy.HOT_SITE_MAX_NUM) {
                        NavigationPageManager.getInstance(BrowserApplication.getInstance()).updateHotSite(list.subList(0, HotSiteDBProxy.HOT_SITE_MAX_NUM));
                    }
                }
            }
        }
    };

    public HotsiteRequest(RequestParams params) {
        super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
        // Recorded when the request is constructed, whether or not it later succeeds.
        PreferanceUtil.saveNoRecoveryLong("key_timestamp_hotsite_duplicate", System.currentTimeMillis());
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
    protected List<HotSiteBean> parse(String jsonString) {
        List<HotSiteBean> list = null;
        try {
            list = HotSiteJsonParserUtils.getInstance().parseJson(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    protected void updateDB(List<HotSiteBean> response) {
        // The full list is written, not only the first HOT_SITE_MAX_NUM entries. A null or empty
        // reply leaves the table untouched.
        if (response != null && response.size() > 0) {
            DBFacade.getInstance(BrowserApplication.getInstance()).getHotSiteDBHelper().refreshList(response);
        }
    }

    @Override
    protected void saveTimeStamp() {
        HotSiteJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    public Response.Listener<List<HotSiteBean>> getListener() {
        return mListener;
    }
}

/*
 * Fetches the navigation page's recommended sites with a GET request, parses the response text
 * into site beans, and, once they are sorted, passes the first six to the navigation page.
 * Building the request object records the current time under a preference key before any response
 * arrives. parse feeds the listener: a parse failure yields null, which the listener ignores.
 * updateDB stores a non-empty list through the site database helper, and saveTimeStamp stores the
 * parser's version.
 */
package com.elvevan.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.netinterface.parser.WebSiteJsonParserUtils;
import com.elvevan.browser.view.NavigationPageManager;
import com.core.db.DBFacade;
import com.core.model.data.WebSiteBean;
import com.core.netinterface.RequestParams;
import com.core.netinterface.request.CoreBaseRequest;
import com.core.utils.PreferanceUtil;

import java.util.Collections;
import java.util.List;

/**
 *@Description 导航页推荐网址请求
 */
public class WebsiteRequest extends CoreBaseRequest<List<WebSiteBean>> {
    /**
     * Ignores null or empty lists and sorts by the beans' own ordering. It updates the home sites
     * only when an activity exists and at least six sites arrived, so a list of five changes
     * nothing on the page.
     */
    private Response.Listener<List<WebSiteBean>> mListener = new Response.Listener<List<WebSiteBean>>() {
        @Override
        public void onResponse(List<WebSiteBean> response) {
            if (response != null && response.size() > 0) {
                Collections.sort(response);
                Collections.sort(response);
                Controller controller=Controller.getInstance();
                if(controller.getActivity()!=null && response.size()>=6)
                    NavigationPageManager
                            .getInstance(BrowserApplication.getInstance())
                            .updateHomeSite(response.subList(0,6));
            }
        }
    };

    public WebsiteRequest(RequestParams requestParams) {
        // Failures go to the base class's default error listener, and the URL comes straight from
        // the request params.
        super(Method.GET, requestParams.getUrl(), mDefaultErrorListener);
        // Written when the object is constructed, not when the request succeeds, so a failed
        // request still updates this time.
        PreferanceUtil.saveNoRecoveryLong("key_timestamp_website_duplicate",
                                System.currentTimeMillis());
    }

    @Override
    public Response.Listener<List<WebSiteBean>> getListener() {
        return mListener;
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
    protected List<WebSiteBean> parse(String response) {
        // Stays null when the parser throws, and the listener treats null as nothing to show.
        List<WebSiteBean> webSiteBeans = null;
        try {
            webSiteBeans = WebSiteJsonParserUtils.getInstance().parseJson(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webSiteBeans;
    }

    protected void updateDB(List<WebSiteBean> list) {
        // Skips null or empty lists, so a failed parse never touches the stored sites.
        if (list != null && list.size() > 0) {
            DBFacade.getInstance(BrowserApplication.getInstance())
                    .getWebSiteDBHelper().refreshList(list);
        }
    }

    @Override
    protected void saveTimeStamp() {
        // Stores the parser's version instead of a clock time.
        WebSiteJsonParserUtils.getInstance().saveVersion();
    }

}

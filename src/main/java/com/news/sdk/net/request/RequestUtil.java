package com.news.sdk.net.request;

import org.json.JSONObject;

public class RequestUtil extends com.core.netinterface.request.RequestUtil {

    /**
     * The app part of the ad parameters.
     */
    public JSONObject getApp() {
        return getAppVer();
    }
}

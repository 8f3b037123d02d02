/*
 * Enumerates the server endpoints, each bound to the path that RequestParams.getUrl appends to the
 * server base address. RequestParams also compares the constant to choose extra parameters, such
 * as the hot-word count for HOTWORDS or screen density for LYSPLASHAD. ONLINEAPP spells its path
 * as a literal equal to INTERFACE_ONLINEAPP.
 */
package com.core.netinterface;

/**
 * 服务器API分类
 */
public enum ServerApi {
    /**在线应用*/
    ONLINEAPP("/api/browser/onlineapp"),
    /**应用升级*/
    APPUP(RequestConstants.INTERFACE_APPUP),
    /**推荐网址*/
    RECOMMONDURLSET(RequestConstants.INTERFACE_RECOMMONDURLSET),
    /**通用搜索引擎*/
    SEARCHENGINE(RequestConstants.INTERFACE_SEARCHENGINE),
    /**搜索引擎热词*/
    HOTWORDS(RequestConstants.INTERFACE_HOT_WORD),
    /***联想词*/
    ASSOCIATEWORD(RequestConstants.INTERFACE_ASSOCIATE_WORD),
    /**banner图api*/
    BANNER(RequestConstants.INTERFACE_BANNER),
    /**热门网址*/
    HOTSITE(RequestConstants.INTERFACE_HOT_SITE),
    /**风景资源*/
    SCENERY(RequestConstants.INTERFACE_SCENERY),
    /**开机广告*/
    LYSPLASHAD(RequestConstants.INTERFACE_SPLASH_AD),
    /**天气数据*/
    WEATHER(RequestConstants.INTERFACE_WEATHER),
    /**switcher获取开关*/
    SWITCH(RequestConstants.INTERFACE_SWITCH),
    /**软件切换列表*/
    CHANNELLIST(RequestConstants.INTERFACE_CHANNELLIST),
    /**首页网址导航列表*/
    WEBSITE(RequestConstants.INTERFACE_WEB_SITE),
    /**广点通开机广告*/
    GDTSPLASHAD(RequestConstants.INTERFACE_SPLASHAD);

    private String mUrl;

    /**
     * The path is fixed per constant and returned unchanged by getUrl.
     */
    private ServerApi(final String url) {
        this.mUrl = url;
    }

    public String getUrl(){
        return mUrl;
    }
}

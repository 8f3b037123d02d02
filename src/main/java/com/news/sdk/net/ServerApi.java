/*
 * Each constant names one backend operation and holds its request path, which request builders
 * read through getUrl after receiving a constant.
 */
package com.news.sdk.net;

public enum ServerApi {
    /**
     * app升级
     */
    APPUP("/newsapi/infoflow/appup"),
    /**
     * 启动页广告
     */
    SPLASHAD("/newsapi/infoflow/fmobiad"),
    /**
     * 获取频道
     */
    CHANNELLIST("/newsapi/infoflow/chlist"),
    /**
     * 以最新时间戳获取频道咨询列表
     */
    NEWDATA("/newsapi/infoflow/newinfo"),
    /**
     * 向前检索新闻列表
     */
    PREVIOUSDATA("/newsapi/infoflow/previousinfo"),
    /**
     * 搜索
     */
    SEARCH("/newsapi/infoflow/getdatabytitle"),

    NEWDATANOAD("/newsapi/infoflow/newdata"),
    /**
     * 相关推荐
     */
    RECOMMEND("/newsapi/infoflow/recommendnews"),

    /**
     * These four paths sit under /user/auth rather than /newsapi/infoflow.
     */
    THIRDPARTYLOGIN("/user/auth/thirdpartylogin"),
    SYNAPPOTHERUSER("/user/auth/synappotheruser"),
    TOURIST("/user/auth/tourist_login"),
    REFRESHTOKEN("/user/auth/refreshtoken"),
    NEWSCONFIG("/newsapi/infoflow/getconfig");



    /**
     * Set once by the constructor and exposed read-only through getUrl.
     */
    private String mUrl;
    ServerApi(String url) {
        this.mUrl = url;
    }
    public String getUrl() {
        return mUrl;
    }
}

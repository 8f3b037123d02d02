/*
 * Holds the string constants shared by the request code: server base addresses, API paths, query
 * parameter names, URL separators and a few fixed values. HttpUtils picks between SERVER_URL and
 * SERVER_URL_TEST, and between ONLINEAPP_URL and ONLINEAPP_URL_TEST, depending on whether the file
 * at TEST_FILE_PATH under external storage exists. ServerApi wraps the INTERFACE_ paths, which
 * RequestParams appends to the chosen server address. RequestParams joins names and values with
 * EQUALITY_SIGN, CONNECTOR and CONNECTOR_GET into a query shaped like ?ch=X&imei=Y&sig=Z.
 */
package com.core.netinterface;

/**
 * 常量列表
 */
public class RequestConstants {
    /**
     * Production base, used when test mode is off and the browser.server system property is unset;
     * API paths are appended with no separator, which is why each path starts with a slash.
     */
    public static final String SERVER_URL = "http://api.browser-service.example";
    /**测试服URL*/
    public static final String SERVER_URL_TEST = "http://192.168.0.100";

    /**在线应用*/
    public static final String INTERFACE_ONLINEAPP = "/api/browser/onlineapp";
    /**应用升级api*/
    public static final String INTERFACE_APPUP = "/api/browser/appup";
    /**推荐网址*/
    public static final String INTERFACE_RECOMMONDURLSET = "/api/browser/recurl";
    /**搜索引擎*/
    public static final String INTERFACE_SEARCHENGINE = "/api/browser/searchengine";
    /**热门搜索热键词*/
    public static final String INTERFACE_HOT_WORD = "/api/browser/hotword";
    /**切换接口*/
    public static final String INTERFACE_SWITCH = "/api/browser/switch";
    /**轮播banner图api*/
    public static final String INTERFACE_BANNER = "/api/browser/banner";
    /**热门网址*/
    public static final String INTERFACE_HOT_SITE = "/api/browser/hotsite";
    /**风景资源*/
    public static final String INTERFACE_SCENERY = "/api/browser/scenery";
    /**开机广告*/
    public static final String INTERFACE_SPLASH_AD = "/api/browser/startpagead";
    /**软件切换列表*/
    public static final String INTERFACE_CHANNELLIST = "/api/browser/chlist";
    /**广点通开机广告*/
    public static final String INTERFACE_SPLASHAD = "/api/browser/fmobiad";
    /**联想词*/
    public static final String INTERFACE_ASSOCIATE_WORD = "/api/browser/associateword";
    /**天气*/
    public static final String INTERFACE_WEATHER = "/api/browser/weather";
    /**网址列表*/
    public static final String INTERFACE_WEB_SITE = "/api/browser/homesite";
    /**client_type*/
    public static final String CLIENTTYPE = "clienttype";
    /**device*/
    public static final String DEVICE = "device";
    /**SIGNATURE*/
    public static final String SIGNATURE = "sig";
    /**TIMESTAMP*/
    public static final String TS = "ts";
    /**KEYWORD*/
    public static final String KEYWORD = "keyword";
    /**广告位*/
    public static final String AD = "ad";
    /**计数*/
    public static final String NUM = "num";
    
    /**链接符*/
    public static final String CONNECTOR = "&";
    /**
     * APP应用版本号
     */
    public static final String APP_VERSION = "app_ver";
    /**
     * 长的应用版本号
     */
    public static final String APP_VERSION_CODE = "app_ver_code";
    
    /**
     * Distinct from APP_VERSION: addAppVersion in RequestParams sends the version under
     * APP_VERSION, not under this name.
     */
    public static final String APPVERSION = "appver";
    /**
     * Name under which RequestParams.addChannel sends the encoded channel code.
     */
    public static final String CHANNEL = "ch";
    /**
     * Name under which RequestParams.addImei sends the encoded device identifier.
     */
    public static final String IMEI = "imei";
    /**机型型号*/
    public static final String MODEL = "model";
    /**包名*/
    public static final String PKNAME = "pkname";
    /**
     * 等号
     */
    public static final String EQUALITY_SIGN = "=";
    /**
     * 请求携带参数链接符
     */
    public static final String CONNECTOR_GET = "?";
    /**
     * Within RequestParams no dedicated adder uses this name; it can be sent only through
     * putValue, which encodes the value, or through addPostData, which does not.
     */
    public static final String CTIME = "ctime";
    /**
     * 省
     */
    public static final String PROVINCE = "province";
    /**
     * 市
     */
    public static final String CITY = "city";
    /**
     * 运营商
     */
    public static final String OPERATORS = "operators";
    /**
     * 街道
     */
    public static final String STREET = "street";
    /** 
     * user-agent前面的参数名
     */
    public static final String UA = "user-agent";
    /** 
     * 版本号
     */
    public static final String VERSION= "ver";
    /**
     * 屏幕密度
     */
    public static final String DENSITY = "density";
    /**
     * 城市ID
     */
    public static final String CITYID = "cityid";
    /**
     * Advertising parameter names; like CTIME, RequestParams sends them only through putValue or
     * addPostData.
     */
    public static final String ADTYPE = "adtype";
    public static final String CID = "cid";
    public static final String IMPRESSION = "impression";
    /**
     * 相关的参数
     */
    public static final String PARAMS = "params";
    
    /**
     * Plain key with no dedicated adder in RequestParams.
     */
    public static final String APP = "app";
    
    /**
     * 在线下载应用列表的http url
     */
    public static final String ONLINEAPP_URL = "http://m.portal.example/bookmark?ch=plus&v=";

    
    /**
     * 在线下载应用列表的测试http url
     */
    public static final String ONLINEAPP_URL_TEST = "http://m.test-portal.example/bookmark?ch=plus&v=";
    
    /**外部存储中存在此文件时使用测试地址*/
    public static final String TEST_FILE_PATH = "/lybrowser1234567890";
    
    
    /**
     * 热搜词个数
     */
    public static final String REQUEST_SEARCH_HOT_WORDS_NUM = "50";
}

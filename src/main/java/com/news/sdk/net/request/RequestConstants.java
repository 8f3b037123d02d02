/*
 * Holds the string constants that RequestParams uses to build request URLs: base hosts, query
 * keys, separators and API paths. A URL is formed as a host, then an API path, then '?' and
 * key=value pairs joined by '&'. Several keys share one literal: CH and CHANNEL are both "ch", SIG
 * and SIGNATURE are both "sig", and OSVERSION and OS_VERSION are both "os_version". Values stored
 * under either name of a pair in one map therefore overwrite each other.
 */
package com.news.sdk.net.request;

public class RequestConstants {

    /**
     * Default host for news APIs, used by RequestParams unless test mode is on, the API is a
     * user-auth one, or the system property browser.server overrides it.
     */
    public static final String SERVER_URL = "http://api.newsfeed.example";
    /**
     * Host for the tourist login, third-party login, user sync and token refresh calls, chosen in
     * RequestParams.getServerUrl by the ServerApi value.
     */
    public static final String SERVER_USER_URL = "http://user.newsfeed.example";
    /**
     * Host used only by RequestParams.getUrl2, which ignores test mode.
     */
    public static final String SERVER_URL2 = "http://infoflow.newsfeed.example";
    /**
     * Replaces the host in getUrl for every API while RequestParams.isTest returns true.
     */
    public static final String SERVER_URL_TEST = "http://192.168.0.100";
    /**
     * Appended to the external storage root to form the marker file whose presence turns test mode
     * on in debuggable builds.
     */
    public static final String TEST_FILE_PATH = "/news1234567890";

    public static final String TITLE = "title";
    public static final String NUM = "num";
    public static final String TS = "ts";
    public static final String VER = "ver";
    /**
     * Same literal as SIGNATURE below, which is the key RequestParams appends last.
     */
    public static final String SIG = "sig";
    public static final String LIST = "list";

    public static final String VERSION = "version";
    public static final String DENSITY = "density";
    public static final String DEVICE = "device";
    /**
     * Same literal as CH, so both refer to one query key.
     */
    public static final String CHANNEL = "ch";

    public static final String NID = "nid";
    public static final String CID = "cid";
    public static final String PARAMS = "params";

    public static final String CTIME = "ctime";
    public static final String ENCRYPT = "encrypt";
    public static final String ADTYPE = "adtype";

    public static final String KEYNAME = "keyname";
    public static final String KEYVALUE = "keyvalue";

    /**
     * Placed between the path and the first parameter, and only when at least one parameter is
     * non-empty.
     */
    public static final String CONNECTOR_GET = "?";
    public static final String CONNECTOR = "&";
    public static final String EQUALITY_SIGN = "=";

    public static final String SIGNATURE = "sig";
    public static final String IMEI = "imei";
    public static final String DEVICEID = "device_id";
    public static final String DEVICECODE = "deviceCode";
    public static final String IP_ADDRESS = "ip_address";
    public static final String OSVERSION = "os_version";
    public static final String OPERATORS = "operators";
    public static final String IMPRESSION = "impression";
    public static final String AD = "ad";

    public static final String THIRD_PLATFORM = "third_platform";
    public static final String OPEN_ID = "open_id";
    public static final String GRANT_TYPE = "grant_type";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String USER_ID = "user_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String NICK_NAME = "nick_name";
    public static final String CH = "ch";
    public static final String SEX = "sex";
    public static final String HEAD_IMAGE = "head_image";
    public static final String APP = "app";
    public static final String MODEL = "model";
    public static final String PKNAME = "pkname";

    public static final String APP_VER = "app_ver";
    public static final String APP_VER_CODE = "app_ver_code";
    public static final String OS_VERSION = "os_version";
    public static final String DEVICE_NAME = "device_name";
    /**
     * Sent as the num value for CHANNELLIST requests; it is a string because every query value
     * goes through the same string encoder.
     */
    public static final String REQUEST_NEWS_NUM = "10";
    public static final String CLIENTTYPE = "clienttype";
    public static final String BAIDU_SECRETKEY = "baidu_secretkey";
    public static final String UA = "user-agent";

    /**
     * Paths of the auth endpoints; getServerUrl picks the user host from the ServerApi value, not
     * from these strings.
     */
    public static final String INTERFACE_TOURIST = "/user/auth/tourist_login";
    public static final String INTERFACE_THIRDPARTYLOGIN = "/user/auth/thirdpartylogin";
    public static final String INTERFACE_SYNAPPOTHERUSER = "/user/auth/synappotheruser";
    public static final String INTERFACE_REFRESHTOKEN = "/user/auth/refreshtoken";
    public static final String INTERFACE_NEWDATA_NOAD = "/newsapi/infoflow/newdata";

    public static final String INTERFACE_CHANNELLIST = "/newsapi/infoflow/chlist";
    public static final String INTERFACE_APPUP = "/newsapi/infoflow/appup";
    public static final String INTERFACE_RECOMMEND = "/newsapi/infoflow/recommendnews";
    public static final String INTERFACE_NEWDATA = "/newsapi/infoflow/newinfo";
    public static final String INTERFACE_PREVIOUSDATA = "/newsapi/infoflow/previousinfo";
    public static final String INTERFACE_SEARCH = "/newsapi/infoflow/getdatabytitle";
    public static final String INTERFACE_SPLASHAD = "/newsapi/infoflow/fmobiad";
    public static final String INTERFACE_GET_NEWS_CONFIG = "/newsapi/infoflow/getconfig";
    
}

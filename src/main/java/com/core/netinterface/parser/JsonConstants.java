/*
 * Key names and flag values for the JSON exchanged with the server. The parsers use them to read
 * the common envelope (success, encrypt, data, timestamp, list) and the fields of each item type.
 * Holding the strings in one place keeps the parsers and the server format in step.
 */
package com.core.netinterface.parser;

/**
 * 内网json的key值
 * 
 */
public class JsonConstants {
    // update--
    public static final String UPDATE_LOG = "update_log";
    
	public static final String APK_SIZE = "apk_size";
	public static final String APK_URL = "apk_url";
	public static final String MD5 = "md5";
	public static final String VERSION = "version";
	
    // search hot words--
	public static final String KEY_WORD = "keyword";
	/**
	 * Read by the suggestion, hot-word, banner, online-app and search-engine parsers as the target
	 * link.
	 */
	public static final String URL = "url";
	
	// search engine--
    public static final String NAME = "name";
    public static final String ICON_URL = "iconUrl";
    public static final String TYPE = "type";
    public static final String SORT = "sort";
    
    // global homepage banner--
    public static final String IMAGE = "image";
    
    // online app--
	public static final String ITEMID = "id";
    
    // global homepage recommdUrlSet--
    public static final String DELETABLE = "deleteable";
    /**
     * The recommended-set parser stores realUrl as the bean's url. showUrl is kept as a separate
     * field.
     */
    public static final String REAL_URL = "realUrl";
    public static final String SHOW_URL = "showUrl";
    
    // common--
	public static final String CODE = "code";
	/**
	 * In the envelope, "data" holds the payload as text, which may need decoding, and it contains
	 * the timestamp, list and state.
	 */
	public static final String DATA = "data";
	public static final String INFO = "info";
	public static final String TITLE = "title";
	
	public static final String SOURCE = "source";
    public static final String AID = "aid";
    public static final String CID = "cid";
    public static final String AD_NATIVE = "ad_native";
    public static final String AD_FMOBI = "ad_fmobi";
    
    /**
     * getData reads these four keys from the decoded data object and reads "encrypt" and "success"
     * from the outer envelope.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String INDEX = "index";
    public static final String INDEX_VALUE = "index_value";
    public static final String ENCRYPT = "encrypt";
    public static final String SUCCESS = "success";
    public static final String LIST = "list";

    public static final String TRACKING = "tracking";
    public static final String TRACKING_KEY = "tracking_key";
    public static final String TRACKING_VALUE = "tracking_value";
    
	/**
	 * 根域名切换开关
	 */
	public static final String ROOT_SWITCH ="root_switch";
	/**
	 * 总开关
	 */
	public static final String MAIN_SWITCH ="main_switch";
    public static final String SWITCH = "switch";
	/**
	 * 根域名切换延时时间
	 */
	public static final String DELAY_TIME ="delay_time";
    /**
     * Read as a top-level int from each switch entry.
     */
    public static final String GDT_SWITCH = "gdt_switch";
    public static final String WEBEYE_SWITCH = "webeye_switch";
    
	// online app
	public static final String STATISTICSURL = "statisticsUrl";

	public static final String FINAL_URL = "finalUrl";
	public static final String ICON = "icon";
	public static final String OPERATION = "operation";
	public static final String EVENT = "event";
	public static final String EVENT_KEY = "event_key";
	public static final String EVENT_VALUE = "event_value";
	public static final String ACTION_TYPE = "action_type";
	public static final String TEMPLATE_ID = "template_id";
	public static final String IS_DEFAULT = "is_default";
	
	//localnotify weather
	public static final String STATE = "state";
	public static final String CITYID = "cityid";
	public static final String CITY = "city";
	public static final String OTHERNAME = "otherName";
	public static final String FORECAST = "forecast";
	public static final String DATE = "date";
	public static final String WEEK = "week";
	public static final String TODAY = "today";
	public static final String HIGHTEMP = "hightemp";
	public static final String LOWTEMP = "lowtemp";
	public static final String FENGXIANG = "fengxiang";
	public static final String FENGLI = "fengli";
	public static final String AQI = "aqi";

	public static final String DAY_ICONURL = "day_iconurl";
	public static final String NIGHT_ICONURL = "night_iconurl";
	public static final String TEXT_COLOR = "textcolor";
	public static final String IMPRESSION = "impression";
	public static final String CURTEMP = "curTemp";
	public static final String THEME = "theme";
	public static final String DETAILS = "details";
	public static final String SUGGESTION = "suggestion";
	public static final String REQUIRED_FIELD = "required_field";
	public static final String REQUIRED_VALUE = "required_value";
	public static final String ENABLED = "enabled";
	
	
	//Push Notify
	public static final String ADFORMAT = "adformat";
	public static final String ADSPACE = "adspace";
	public static final String ADMARK = "admark";
	public static final String DSTLINK = "dstlink";
	public static final String CREATIVE = "creative";
	public static final String CREATIVE_URL = "creative_url";
	public static final String CLICK = "click";
	public static final String CLICKID = "clickid";
	
	/**
	 * A literal token with percent signs around it, kept separate from the plain CLICKID key.
	 */
	public static final String REPLACE_CLICKID = "%%CLICKID%%";

    /**
     * Compared against the optInt value of "encrypt". A missing key reads as 0, which matches
     * ENCRYPT_FALSE.
     */
    public static final int ENCRYPT_FALSE = 0;
    public static final int ENCRYPT_TRUE = 1;

	public static final String VERSION_NAME = "versionname";
	public static final String VERSION_CODE = "versioncode";

    
    public static final String BANNER = "banner";
    
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
}

/*
 * Parses the recommended-site list into RecommendUrlSetBean objects and saves that response's
 * timestamp. It relies on the base pipeline for unwrapping and per-element mapping. This class
 * only logs the raw text and maps the fields of each entry.
 */
package com.core.netinterface.parser;

import android.util.Log;

import com.core.model.data.RecommendUrlSetBean;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选列表的解析类
 * 
 */
public class RecommendUrlSetJsonParserUtils extends CoreBaseJsonParserUtils {

    private static final String TAG = "RecommendUrlSetParser";
    
    private static RecommendUrlSetJsonParserUtils sInstance = new RecommendUrlSetJsonParserUtils();

    public static RecommendUrlSetJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public RecommendUrlSetBean creatBean(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        RecommendUrlSetBean beans = new RecommendUrlSetBean();
        beans.setTitle(jsonObject.optString(JsonConstants.NAME));
        // The bean's url comes from "realUrl", not from "url". "showUrl" is stored on its own just
        // below.
        beans.setUrl(jsonObject.optString(JsonConstants.REAL_URL));
        beans.setIconUrl(jsonObject.optString(JsonConstants.ICON_URL));
        beans.setShowUrl(jsonObject.optString(JsonConstants.SHOW_URL));
        beans.setFinalUrl(jsonObject.optString(JsonConstants.FINAL_URL));
        return beans;
    }

    @Override
    public List parseJson(String content) {
        Log.d(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    public void saveVersion(long timestamp) {
        // Keeps the timestamp for this list under its own preference key, apart from the
        // timestamps of the other response types.
        PreferanceUtil.saveNoRecoveryLong("timestamp_recommond_url_set", timestamp);
    }
}

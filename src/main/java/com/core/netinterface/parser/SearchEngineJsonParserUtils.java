/*
 * Parses the search-engine list into SearchEngineBean objects and saves the response timestamp
 * under its own key. The base class unwraps the envelope and iterates the list. Here each entry is
 * mapped to a bean with title, link, icon, type and sort order.
 */
package com.core.netinterface.parser;

import android.util.Log;

import com.core.model.data.SearchEngineBean;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索引擎列表的解析类
 * 
 */
public class SearchEngineJsonParserUtils extends CoreBaseJsonParserUtils {

    private static final String TAG = "SearchEngineParse";
    
    private static SearchEngineJsonParserUtils sInstance = new SearchEngineJsonParserUtils();

    public static SearchEngineJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public SearchEngineBean creatBean(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        SearchEngineBean searchEnginBean = new SearchEngineBean();
        searchEnginBean.setTitle(jsonObject.optString(JsonConstants.NAME));
        searchEnginBean.setUrl(jsonObject.optString(JsonConstants.URL));
        searchEnginBean.setIconUrl(jsonObject.optString(JsonConstants.ICON_URL));
        // optInt turns a missing or non-numeric "type" or "sort" into 0. Entries without a sort
        // value therefore all share sort order 0.
        searchEnginBean.setType(jsonObject.optInt(JsonConstants.TYPE));
        searchEnginBean.setSort(jsonObject.optInt(JsonConstants.SORT));
        return searchEnginBean;
    }

    @Override
    public List parseJson(String content) {
        Log.d(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    public void saveVersion(long timestamp) {
        // Saves the timestamp from the most recent getData call under a key used only for the
        // search-engine list.
        PreferanceUtil.saveNoRecoveryLong("timestamp_search_engine", timestamp);
    }
}

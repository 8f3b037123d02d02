/*
 * Parses the search hot-word response into HotWordsBean objects and persists its timestamp under a
 * dedicated preference key. The work is done by the base pipeline. This class logs the input and
 * maps each list element.
 */
package com.core.netinterface.parser;

import android.util.Log;

import com.core.model.data.HotWordsBean;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索热词的解析类
 * 
 */
public class HotWordsJsonParseUtils extends CoreBaseJsonParserUtils {

	private static final String TAG = "HotWordsParser";

	private static HotWordsJsonParseUtils sSearchHotWordsUtils;

	private HotWordsJsonParseUtils() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HotWordsJsonParseUtils getInstance() {
		if (sSearchHotWordsUtils == null) {
			sSearchHotWordsUtils = new HotWordsJsonParseUtils();
		}
		return sSearchHotWordsUtils;
	}

	@Override
	public HotWordsBean creatBean(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		HotWordsBean beans = new HotWordsBean();
		// Reads the "keyword" key. The suggestion parser reads "name" instead.
		beans.setKeyWors(jsonObject.optString(JsonConstants.KEY_WORD));
		beans.setUrl(jsonObject.optString(JsonConstants.URL));
		return beans;
	}

    @Override
    public List parseJson(String content) {
        Log.i(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    public void saveVersion(long timestamp) {
        // The key name keeps this timestamp apart from the timestamps of the other response types.
        PreferanceUtil.saveNoRecoveryLong("timestamp_search_hot_words", timestamp);
    }
}

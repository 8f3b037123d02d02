/*
 * Turns a keyword-suggestion response into a list of AssociateWordsBean objects and stores that
 * response's timestamp under its own preference key. parseJson logs the raw text and hands it to
 * the base class. The base getData unwraps the response envelope, and parse then calls creatBean
 * once for each list element.
 */
package com.core.netinterface.parser;

import android.util.Log;

import com.core.model.AssociateWordsBean;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键词联想词解析类
 * 
 */
public class AssociateWordsJsonParseUtils extends CoreBaseJsonParserUtils {

    private static final String TAG = "AssociateWordsParser";
    
    private static AssociateWordsJsonParseUtils sSearchKeyWordsJsonParseUtils;

    private AssociateWordsJsonParseUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AssociateWordsJsonParseUtils getInstance() {
        if (sSearchKeyWordsJsonParseUtils == null) {
            sSearchKeyWordsJsonParseUtils = new AssociateWordsJsonParseUtils();
        }
        return sSearchKeyWordsJsonParseUtils;
    }

    @Override
    public AssociateWordsBean creatBean(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        AssociateWordsBean keyWordsBean = new AssociateWordsBean();
        // The suggestion text is read from the "name" key, not from "keyword". optString turns a
        // missing key into an empty string instead of throwing.
        keyWordsBean.setKeyword(jsonObject.optString(JsonConstants.NAME));
        keyWordsBean.setUrl(jsonObject.optString(JsonConstants.URL));
        return keyWordsBean;
    }

    @Override
    public List parseJson(String content) {
        Log.i(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    public void saveVersion(long timestamp) {
        // Reached through the base saveVersion(), which passes in the timestamp taken from the
        // most recent getData call on this instance.
        PreferanceUtil.saveNoRecoveryLong("timestamp_associate_word", timestamp);
    }
}

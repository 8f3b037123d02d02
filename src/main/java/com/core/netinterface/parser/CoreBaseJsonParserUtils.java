/*
 * Shared parsing pipeline for every response parser in this package. parseJson calls getData,
 * which checks the "success" flag and decodes "data" when it is flagged as encrypted. getData then
 * records "timestamp" in mTimestamp and returns the non-empty "list" array. parse next turns each
 * array element into an object through the subclass's creatBean. saveVersion() afterwards persists
 * mTimestamp, so it should run after parseJson on the same instance.
 */
package com.core.netinterface.parser;

import android.text.TextUtils;
import android.util.Log;

import com.core.utils.AESEncryptUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 解析的基类
 * 
 */
public abstract class CoreBaseJsonParserUtils<T> {

    private static final String TAG = "LYBaseParser";

    public static final int COUNT_EMPTY = 0;

    /**
     * Set by each getData call that gets past the success check. It is read later by
     * saveVersion(), so it belongs to the response parsed most recently.
     */
    protected long mTimestamp;

    /**
     * Receives one list element as JSON text. Element objects come from getString, which gives
     * their JSON text, so each subclass parses the text again.
     */
    public abstract Object creatBean(String json) throws JSONException;

    /**
     * Returns null in each of these cases: the text is null or empty, "success" is missing or
     * false, or "list" is missing or empty. Example:
     * {"success":true,"encrypt":0,"data":"{\"timestamp\":5,\"list\":[{}]}"} sets mTimestamp to 5
     * and returns a one-element array.
     */
    protected JSONArray getData(String jsonSting) {
        JSONArray dataArray = null;
        try {
            if (!TextUtils.isEmpty(jsonSting)) {
                JSONObject jsonObject = new JSONObject(jsonSting);
                boolean isSuccess = jsonObject.optBoolean(JsonConstants.SUCCESS);
                if (isSuccess) {
                    String dataJsonString = jsonObject.optString(JsonConstants.DATA);
                    int encryptState = jsonObject.optInt(JsonConstants.ENCRYPT);
					if (JsonConstants.ENCRYPT_TRUE == encryptState) {
						dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
					}
					Log.d(TAG, "base dataJsonString" + ":" + dataJsonString);
                    JSONObject joData = new JSONObject(dataJsonString);
                    // optLong gives 0 when "timestamp" is missing, so the timestamp saved in that
                    // case is 0.
                    mTimestamp = joData.optLong(JsonConstants.TIMESTAMP);
                    dataArray = joData.optJSONArray(JsonConstants.LIST);
                    if (dataArray != null && dataArray.length() > 0) {

                    } else {
                        dataArray = null;
                    }
                }
            }
        } catch (Throwable e) {
            // Rethrows the exception unchanged, for example JSONException from malformed text.
            // parseJson can therefore fail with a checked exception without declaring it.
            throw sneakyThrow(e);
        }
        return dataArray;
    }

    /**
     * A null array yields an empty list, not null. Elements keep their array order.
     */
    protected List parse(JSONArray dataArray) {
        try {
            List dataList = new ArrayList();
            if (dataArray != null) {
                int len = dataArray.length();
                for (int i = 0; i < len; i++) {
                    dataList.add(creatBean(dataArray.getString(i)));
                }
            }
            return dataList;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public List parseJson(String content) {
        return parse(getData(content));
    }

    /**
     * Saves the timestamp recorded by the last getData call through the subclass's
     * saveVersion(long).
     */
    public void saveVersion() {
    	saveVersion(mTimestamp);
    }
    
    public abstract void saveVersion(long timestamp);

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}

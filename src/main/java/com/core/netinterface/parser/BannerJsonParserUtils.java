/*
 * Parses the banner response into BannerBean objects, with one extra rule: a "state" field in the
 * data object decides what happens. With state 1 the list is parsed as usual. With state 0 the
 * stored banner table is cleared and null is returned. getData fills the mState and mTimestamp
 * fields, and parse reads mState right after, so the two calls must run in that order on the same
 * instance, as parseJson does.
 */
package com.core.netinterface.parser;

import android.text.TextUtils;
import android.util.Log;

import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.model.data.BannerBean;
import com.core.utils.AESEncryptUtil;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner的解析类
 * 
 * 
 */
public class BannerJsonParserUtils extends CoreBaseJsonParserUtils{

	private static final String TAG = "bannerparser";
	
	private static BannerJsonParserUtils sInstance = new BannerJsonParserUtils();
	/**
	 * Holds the "state" value from the last data object that was parsed. If getData returns early
	 * because the text is empty or success is false, this keeps the value from the previous
	 * response.
	 */
	private int mState;
	
	public static BannerJsonParserUtils getInstance(){
		return sInstance;
	}
	
	@Override
	public BannerBean creatBean(String json) throws JSONException {
		BannerBean bean = new BannerBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The id arrives as a string and is parsed to an int. A missing id gives "", and "abc"
            // also fails. Either way a NumberFormatException skips every setter below, so the bean
            // comes back with only its default values.
            bean.setId(Integer.parseInt(jsonObject.optString(JsonConstants.ITEMID)));
            bean.setUrl(jsonObject.optString(JsonConstants.URL));
            bean.setStatisticsUrl(jsonObject.optString(JsonConstants.STATISTICSURL));
            bean.setImageUrl(jsonObject.optString(JsonConstants.IMAGE));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return bean;
	}

	@Override
	protected JSONArray getData(String jsonSting) {
		JSONArray dataArray = null;
		try {
			if (!TextUtils.isEmpty(jsonSting)) {
				JSONObject jsonObject = new JSONObject(jsonSting);
				boolean isSuccess = jsonObject.optBoolean(JsonConstants.SUCCESS);
				if (isSuccess) {
					String dataJsonString = jsonObject.optString(JsonConstants.DATA);
					int encryptState = jsonObject.optInt(JsonConstants.ENCRYPT);
					// Only an encrypt value equal to ENCRYPT_TRUE (1) triggers decoding. A missing
					// "encrypt" key reads as 0, so the data is then parsed as plain JSON.
					if (JsonConstants.ENCRYPT_TRUE == encryptState) {
						dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
					}
					Log.d(TAG, "banner dataJsonString" + ":" + dataJsonString);
					JSONObject dataJsonObjects = new JSONObject(dataJsonString);
					// Unlike the base class, these three fields use the get* methods, so a missing
					// timestamp, state or list throws JSONException. sneakyThrow passes that
					// exception to the caller.
					mTimestamp = dataJsonObjects.getLong(JsonConstants.TIMESTAMP);
					mState = dataJsonObjects.getInt(JsonConstants.STATE);
					dataArray = dataJsonObjects.getJSONArray(JsonConstants.LIST);
					// An empty list becomes null, just as a missing one does, so callers see a
					// single "nothing to parse" value.
					if (dataArray != null && dataArray.length() > 0) {
					} else {
						dataArray = null;
					}
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		return dataArray;
	}
	
	
	@Override
	protected List parse(JSONArray dataArray) {
		List dataList = null;
		// Any state other than 1 or 0 leaves dataList null. A state of 0 also returns null, after
		// the database is cleared.
		if(mState==1){
			dataList = super.parse(dataArray);
		}else if(mState==0){
			// Empties the banner table through the shared DBFacade. This is how the server removes
			// every banner without sending a list.
			DBFacade.getInstance(CoreApplication.getApplication()).getBannerDBHelper().clean();
		}
		return dataList;
	}

	@Override
	public List parseJson(String content) {
	    return super.parseJson(content);
	}

	@Override
	public void saveVersion(long timestamp) {
	    PreferanceUtil.saveNoRecoveryLong("timestamp_banner", timestamp);
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		throw (T) e;
	}
}

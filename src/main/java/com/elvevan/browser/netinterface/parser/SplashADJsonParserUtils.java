/*
 * Parses the splash-ad reply into ADBean objects and clears the stored splash ads when the reply's
 * state is 0. getData checks the success flag, decrypts the data block when flagged and records
 * its timestamp and state; parse then uses that state to decide whether to clear the local ad
 * table and image folder before building beans. saveVersion keeps the timestamp under
 * timestamp_splash_ad, which NetInterfaceManager sends as "ver".
 */
package com.elvevan.browser.netinterface.parser;

import android.text.TextUtils;
import android.util.Log;

import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.model.data.ADBean;
import com.core.netinterface.parser.CoreBaseJsonParserUtils;
import com.core.utils.AESEncryptUtil;
import com.core.utils.ImageCacheUtil;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页广告的json解析
 */

public class SplashADJsonParserUtils extends CoreBaseJsonParserUtils<ADBean> {


    private static final String TAG = "SplashADParser";
    private static SplashADJsonParserUtils sInstance = new SplashADJsonParserUtils();
    /**
     * Written by getData and read by parse on the shared singleton: 1 only builds items, 0 clears
     * stored ads and then builds items, and any other value just builds items.
     */
    private int mState;


    public static SplashADJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<ADBean> parseJson(String content) {
        Log.d(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    protected JSONArray getData(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON returns here at once instead of carrying on with a
            // null object.
            return null;
        }


        if (!jsonObject.optBoolean("success")) {
            return null;
        }

        String data = jsonObject.optString("data");
        int encrypt = jsonObject.optInt("encrypt");

        //将jsonData的数据进行解密

        if (1 == encrypt) {
            //解密
            data = AESEncryptUtil.decoderByDES(data);
        }

        Log.d(TAG, "splashad dataJsonString = " + data);

        JSONObject dataJSONObject = null;
        JSONArray jsonArray = null;
        // Checked after decoding, so an empty decoded result returns null before any JSON parsing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            dataJSONObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        mTimestamp = dataJSONObject.optLong("timestamp");
        mState = dataJSONObject.optInt("state");

        // optJSONArray gives null rather than throwing when list is absent or is not an array.
        jsonArray = dataJSONObject.optJSONArray("list");

        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }


        return jsonArray;
    }

    @Override
    protected List<ADBean> parse(JSONArray jsonArray) {
        List<ADBean> items = null;
        if (mState == 1) {
            //需要更新没有本地数据库，则需要更新数据库
            items = super.parse(jsonArray);
        } else {
            if (mState == 0) {
                //清除本地数据库和广告图片
                DBFacade.getInstance(CoreApplication.getApplication()).getSplashADDBproxyHelper().clean();
                ImageCacheUtil.deleteSplashADImageFolder();
            }
            items = super.parse(jsonArray);

        }


        return items;
    }

    @Override
    public ADBean creatBean(String jsonObject) {
        JSONObject adObject = null;
        try {
            adObject = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ADBean adBean = new ADBean();
        adBean.setName(adObject.optString("name"));
        adBean.setImageUrl(adObject.optString("image"));
        adBean.setUrl(adObject.optString("url"));
        adBean.setStatisticsUrl(adObject.optString("statisticsUrl"));
        adBean.setImageMd5(adObject.optString("md5"));

        return adBean;
    }

    @Override
    public void saveVersion(long timestamp) {
        // The key must match the one NetInterfaceManager reads for LYSPLASHAD.
        PreferanceUtil.saveNoRecoveryLong("timestamp_splash_ad", timestamp);
    }

}

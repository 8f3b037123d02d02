/*
 * Parses the server's app-upgrade reply into AppUpItem objects and reports through an optional
 * UpgradeCallBack whether a newer version exists. parseJson runs getData, which checks the success
 * flag, decrypts the data block when flagged and records its timestamp and state, and then parse,
 * which reads that state to choose a callback and decide whether to build items. mState is written
 * in getData and read in parse on a shared singleton, so the two must run in that order, one reply
 * at a time.
 */
package com.elvevan.browser.netinterface.parser;

import android.text.TextUtils;
import android.util.Log;

import com.elvevan.browser.upgrade.UpgradeCallBack;
import com.core.model.data.AppUpItem;
import com.core.netinterface.parser.CoreBaseJsonParserUtils;
import com.core.utils.AESEncryptUtil;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用升级的json解析
 *
 */
public class AppUpJsonParserUtils extends CoreBaseJsonParserUtils {

    private static final String TAG = "AppUpJsonParser";
    private static AppUpJsonParserUtils sInstance = new AppUpJsonParserUtils();
    /**
     * Set through setUpgradeCallback and kept on the singleton, so it is notified for every later
     * parse until it is replaced.
     */
    private UpgradeCallBack mUpgradeCallBack;
    /**
     * 1 means a newer version exists and 0 means none; any other value makes parse return null
     * with no callback.
     */
    private int mState;

    public static AppUpJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<AppUpItem> parseJson(String content) {
        Log.i(TAG, "content:" + content);
        JSONArray jsonArray = getData(content);
        return parse(jsonArray);
    }

    @Override
    protected JSONArray getData(String content) {
        // Reset first so that any early return below leaves state 0; e.g. empty content gives a
        // null array, and parse then reports no new version.
        mState = 0;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null || !jsonObject.optBoolean("success")) {
            return null;
        }

        String data = jsonObject.optString("data");
        int encrypt = jsonObject.optInt("encrypt");

        // An encrypt flag of 1 means data is a DES-encoded string that has to be decoded before it
        // can be read as JSON.
        if (1 == encrypt) {
            //解密
            data = AESEncryptUtil.decoderByDES(data);
        }

        Log.d(TAG, "appupgrade dataJsonString = " + data);

        //新增处理版本号和状态
        JSONObject dataJSONObject = null;
        JSONArray jsonArray = null;
        try {
            dataJSONObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (dataJSONObject == null) {
            return null;
        }
        mTimestamp = dataJSONObject.optLong("timestamp");
        mState = dataJSONObject.optInt("state");

        try {
            // getJSONArray throws when list is missing or is not an array; the catch leaves
            // jsonArray null, and the method returns null.
            jsonArray = dataJSONObject.getJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list also returns null, but the timestamp and state read above are kept.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        return jsonArray;
    }

    @Override
    protected List<AppUpItem> parse(JSONArray jsonArray) {
        List<AppUpItem> items = null;
        if (mState == 1) {
            //需要升级
            if (mUpgradeCallBack != null) {
                // The callback fires before the items are built, so a state of 1 reports a new
                // version even when getData returned null for an empty list.
                mUpgradeCallBack.stateChanged(UpgradeCallBack.UpgradeState.HAS_NEW_VERSION);
            }
            items = super.parse(jsonArray);

        } else if (mState == 0) {
            //不需要升级

            if (mUpgradeCallBack != null) {
                mUpgradeCallBack.stateChanged(UpgradeCallBack.UpgradeState.HAS_NOT_NEW_VERSION);
            }
            Log.d(TAG, "Request the AppUpdate has no new version");
        }
        return items;
    }

    @Override
    public AppUpItem creatBean(String jsonObject) {
        AppUpItem appUpItem = new AppUpItem();
        try {
            JSONObject appup = new JSONObject(jsonObject);
            appUpItem.setAPkSize(appup.optString("apk_size"));
            appUpItem.setVersionName(appup.optString("versionname"));
            // parseInt throws on a missing or non-numeric versioncode; the catch then leaves
            // update_log, apk_url and md5 unset, while size and name are already filled in.
            appUpItem.setVersionCode(Integer.parseInt(appup.optString("versioncode")));
            appUpItem.setUpdateInfo(appup.optString("update_log"));
            appUpItem.setApkUrl(appup.optString("apk_url"));
            appUpItem.setMd5(appup.optString("md5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appUpItem;
    }

    @Override
    public void saveVersion(long timestamp) {
        // Writes the key that NetInterfaceManager reads to send "ver" with the upgrade request.
        PreferanceUtil.saveNoRecoveryLong("timestamp_appup", timestamp);
    }

    public void setUpgradeCallback(UpgradeCallBack upgradeCallBack) {
        mUpgradeCallBack = upgradeCallBack;
    }
}

/*
 * Parses the online app list into OnlineAppItem objects. For newly added apps it also hands out
 * display priorities from a counter kept in preferences. parse walks the array from its last
 * element to its first. creatBean checks the app database and bumps the counter for each new item,
 * so items later in the server list get their priority first.
 */
package com.core.netinterface.parser;

import android.util.Log;

import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.core.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的应用的解析类
 * 
 * 
 */
public class OnlineAppJsonParserUtils extends CoreBaseJsonParserUtils {

    private static final String TAG = "OnlineAppParse";

    private static OnlineAppJsonParserUtils sInstance = new OnlineAppJsonParserUtils();

    public static OnlineAppJsonParserUtils getInstance() {
        return sInstance;
    }

    /**
     * Looks up the app by id in the online-app table of the shared DBFacade.
     */
    private boolean inDB(OnlineAppItem online) {
        return DBFacade.getInstance(CoreApplication.getApplication()).getOnlineAppDBHelper()
                .isExitById(online.getId());
    }

    @Override
    public OnlineAppItem creatBean(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        OnlineAppItem beans = new OnlineAppItem();
        // optInt gives 0 for a missing id. A non-numeric string also gives 0.
        beans.setItemId(jsonObject.optInt(JsonConstants.ITEMID));
        beans.setTitle(jsonObject.optString(JsonConstants.NAME));
        beans.setUrl(jsonObject.optString(JsonConstants.URL));
        beans.setFinalUrl(jsonObject.optString(JsonConstants.FINAL_URL));
        beans.setIconUrl(jsonObject.optString(JsonConstants.ICON_URL));
        beans.setDeleteble(jsonObject.optInt(JsonConstants.DELETABLE));
        beans.setOperation(jsonObject.optInt(JsonConstants.OPERATION));
        // The same "operation" value read again so it can be tested. It matches what setOperation
        // received.
        int operation = jsonObject.optInt(JsonConstants.OPERATION);
        // operations 0 and 2 give items not yet stored a fresh display priority
        if (operation == 0
                || operation == 2) {
            // Only items not already in the database take a priority. Existing items keep the one
            // they were given before, because this bean's priority stays unset.
            if (!inDB(beans)) {
                // Reads the current counter value and stores it back through
                // saveAutoDisplayPriority. How the value changes is decided inside PreferanceUtil.
                int displayPriority = PreferanceUtil.getAutoDisplayPriority();
                beans.setDisplayPriority(displayPriority);
                PreferanceUtil.saveAutoDisplayPriority(displayPriority);
            }
        }
        return beans;
    }
    
    @Override
    protected List parse(JSONArray dataArray) {
        try {
            List dataList = new ArrayList();
            if (dataArray != null && dataArray.length() > 0) {
                // Reverse order. For a list [A, B, C] the result is [C, B, A], and creatBean
                // assigns priorities in that order too.
                for (int i = dataArray.length() - 1; i >= 0; i--) {
                    dataList.add(creatBean(dataArray.getString(i)));
                }
            }
            return dataList;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public List parseJson(String content) {
        Log.d(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    public void saveVersion(long timestamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_onlineapp", timestamp);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}

/*
 * Handles the GNNavSiteData module of the JS bridge. execute chooses by function name: select
 * lists stored sites with their appid values, frombookmark opens the favorites page, insert stores
 * a new site and tips shows a toast. Each branch returns a JSON string from resultOperation.
 * insert returns success at once and then, on a background thread, fetches JSON over HTTP, parses
 * it into an OnlineAppItem and inserts it through DBFacade.
 */
package com.core.netinterface.jshandler;

import static com.core.netinterface.jshandler.JSHandlerConstants.*;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.core.controller.ActivityController;
import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.core.netinterface.HttpUtils;
import com.core.support.PlatformUtils;
import com.core.utils.CoreBitmapHelper;
import com.core.utils.PreferanceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineappJSHandler extends BaseJSHandler {

    public static final String ENTER_TYPE = "enter_favorites_type";

    private static final String LOGTAG = "OnlineappJSHandler";

    /**
     * Supplies the activity used as mContext and opens the favorites page.
     */
    public ActivityController mActivityController;

    public OnlineappJSHandler(ActivityController controller) {
        super(controller.getActivity());
        mActivityController = controller;
    }

    @Override
    public String execute(String functionName, String values) {
        String result = null;

        if (KEY_SELECT.equals(functionName)) {
            result = handleSelect();
        } else if (KEY_GOTO_BOOKMARK.equals(functionName)) {
            result = handleFromBookmark();
        } else if (KEY_INSERT.equals(functionName)) {
            result = handleInsert(values);
        } else if (KEY_TIPS.equals(functionName)) {
            result = handleTip(values);
        } else {
            // An unknown function name fails with empty data.
            result = resultEmptyOperation(OPERATION_FAILURE);
        }
        return result;
    }

    private boolean canAdd() {
        return true;
    }

    private String getInsertRequestUrl(String url) {
        return url + (url.contains(QUESTION_MARK) ? CONNECTOR : QUESTION_MARK)
                + "app_ver" + EQUAL_SIGN
                + PlatformUtils.getBrowserVersion();
    }

    /**
     * 获取插入URL，基于输入网址 + 增加以"<code><font color="red">?</font></code>"或
     * "<code><font color="red">&amp;</font></code>"APPID参数名称,然后跟"
     * <code><font color="red">=</font></code>"等于号,然后APPID参数值", 如:<br>
     * // http://site.example/ ———> http://site.example/?appid=20<br>
     * // http://site.example/p.htm?a=1 ———> http://site.example/p.htm?a=1&amp;appid=20
     *
     * @param url
     * @param appId
     * @return
     */
    private String getInsertUrl(String url, String appId) {
        StringBuilder sUrl = new StringBuilder();
        // The trimmed URL is appended, but the "?" check below looks at the untrimmed one.
        sUrl.append(url.trim());

        String suffix = "";
        if (url.contains(QUESTION_MARK)) {
            suffix = CONNECTOR;
        } else {
            suffix = QUESTION_MARK;
        }
        sUrl.append(suffix);
        sUrl.append(APPID);
        sUrl.append(EQUAL_SIGN);
        sUrl.append(appId);

        return sUrl.toString();
    }

    private String getSelectJson(List<OnlineAppItem> list) {

        JSONArray array = new JSONArray();
        for (OnlineAppItem item : list) {
            String url = item.getUrl();
            String appId = getValue(url, APPID);
            if (appId != null) {
                array.put(url);
                array.put(appId);
            }
        }

        return array.toString();
    }

    public String getValue(String val, String key) {
        String appId = null;

        String token = key + EQUAL_SIGN;
        if (val != null && val.length() >= key.length() && val.contains(token)) {
            appId = val.substring(val.lastIndexOf(token) + token.length());
            if (appId.contains(CONNECTOR)) {
                appId = appId.substring(0, appId.indexOf(CONNECTOR));
            }
        }

        return appId;
    }

    /**
     * 进入收藏页面面板
     */
    private String handleFromBookmark() {
        Bundle bundle = new Bundle();
        // The favorites page reads this key to tell that it was opened from page script.
        bundle.putSerializable(ENTER_TYPE, EnterType.FROM_WEBJS);
        mActivityController.goFavoritesPage(bundle);
        return resultOperation(OPERATION_SUCCESS, RESULT_BOOKMARK);
    }

    /**
     * 用于插入网址
     *
     * @param url 网页地址
     */
    private String handleInsert(String url) {
        String result = null;
        // Checks run in order: empty URL, then network, then capacity; the first that fails sets
        // the message.
        if (TextUtils.isEmpty(url)) {
            result = resultOperation(OPERATION_FAILURE, JSERR_MSG_URL_EMPTY);
        } else if (!HttpUtils.getInstance().isNetworkAvailable(mContext)) {
            result = resultOperation(OPERATION_FAILURE, JSERR_MSG_OFF_NET);
        } else if (!canAdd()) {
            result = resultOperation(OPERATION_FAILURE,
                    JSERR_MSG_ONLINEAPP_IS_FULL);
        } else {
            // 异步去请求数据
            new Thread() {

                @Override
                public void run() {
                    // Gives "" on a non-200 response, which parserOnlineAppItem turns into null.
                    String json = getInsertJson(url);
                    try {
                        OnlineAppItem item = parserOnlineAppItem(json);
                        DBFacade.getInstance(mContext).getOnlineAppDBHelper()
                                .insert(item);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            result = resultEmptyOperation(OPERATION_SUCCESS);

        }
        return result;
    }

    private String handleSelect() {
        List<OnlineAppItem> list = DBFacade.getInstance(mContext)
                .getOnlineAppDBHelper().selectAll();
        String result = null;
        // With stored items, data holds the JSON array as a string, so the page must parse it a
        // second time.
        if (list.size() <= 0) {
            result = resultEmptyOperation(OPERATION_SUCCESS);
        } else {
            result = resultOperation(OPERATION_SUCCESS, getSelectJson(list));
        }
        return result;
    }

    private String handleTip(String tip) {
        String result = null;
        // Empty text fails without a toast.
        if (TextUtils.isEmpty(tip)) {
            result = resultEmptyOperation(OPERATION_FAILURE);
        } else {
            Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
            result = resultEmptyOperation(OPERATION_SUCCESS);
        }
        return result;
    }

    public String getInsertJson(String url) {
        String json = "";

        if (TextUtils.isEmpty(url)) {
            return json;
        }
        String requestUrl = getInsertRequestUrl(url);
        Log.d(LOGTAG, "requestUrl = " + requestUrl);

        InputStream inputStream = null;
        BufferedReader bufReader = null;
        // Lines are joined without newlines. If an exception occurs, whatever was read so far is
        // returned.
        StringBuilder strBuilder = new StringBuilder();
        try {
            HttpResponse httpResponse = HttpUtils.getInstance()
                    .getDefaultHttpGetResponse(mContext, requestUrl);
            // Only a 200 response is read; any other status returns "".
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                inputStream = httpResponse.getEntity().getContent();
                bufReader = new BufferedReader(new InputStreamReader(
                        inputStream, CHARSET));
                String line = bufReader.readLine();
                while (line != null) {
                    strBuilder.append(line);
                    line = bufReader.readLine();
                }
                json = strBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时返回已读取的内容
            json = strBuilder.toString();
        } finally {
            // The reader is closed before the stream, and each close has its own catch so one
            // failure does not skip the other.
            if (null != bufReader) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return json;
    }

    final OnlineAppItem parserOnlineAppItem(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        OnlineAppItem appItem = null;
        // Expects {"data":{"url":...,"appid":...,"title":...,"icon":...}}. A missing key throws
        // JSONException, and an empty url gives null.
        JSONObject jsonObj = new JSONObject(json);
        jsonObj = jsonObj.getJSONObject(DATA);
        String url = jsonObj.getString(URL);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        appItem = createOnlineAppByJson(jsonObj, url);

        return appItem;
    }

    private OnlineAppItem createOnlineAppByJson(JSONObject jsonObj, String url)
            throws JSONException {
        String AppId = jsonObj.getString(APPID);
        String title = jsonObj.getString(TITLE);
        String iconStr = jsonObj.getString(ICON);
        String insertUrl = getInsertUrl(url, AppId);

        OnlineAppItem appItem = new OnlineAppItem();
        appItem.setUrl(insertUrl);
        appItem.setTitle(title);

        // Each new item takes the current manual display priority, and the same value is written
        // back.
        int manualDisplayOrder = PreferanceUtil.getManualDisplayPriority();
        appItem.setDisplayPriority(manualDisplayOrder);
        PreferanceUtil.saveManualDisplayPriority(manualDisplayOrder);

        byte[] iconBytes;
        try {
            // A bad Base64 string or an image that cannot be decoded leaves the item without an
            // icon, but the item is still returned.
            iconBytes = Base64.decode(iconStr, Base64.DEFAULT);
            Bitmap bitmap = CoreBitmapHelper.getInstance()
                    .decodeOnlineAppBitmap(iconBytes);
            if (bitmap != null) {
                appItem.setIcon(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appItem;
    }
}

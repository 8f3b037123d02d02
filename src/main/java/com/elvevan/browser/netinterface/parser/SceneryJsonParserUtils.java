/*
 * Turns scenery JSON entries into SceneryBean objects and stores the reply's timestamp under
 * timestamp_scenery, which NetInterfaceManager sends as "ver" with the scenery request. Unwrapping
 * the reply and walking the list are left to CoreBaseJsonParserUtils.
 */
package com.elvevan.browser.netinterface.parser;

import com.core.model.data.SceneryBean;
import com.core.netinterface.parser.CoreBaseJsonParserUtils;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 风景的解析
 *
 */
public class SceneryJsonParserUtils extends CoreBaseJsonParserUtils<SceneryBean> {

    private static SceneryJsonParserUtils sInstance = new SceneryJsonParserUtils();

    public static SceneryJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<SceneryBean> parseJson(String content) {
        return super.parseJson(content);
    }

    @Override
    public SceneryBean creatBean(String jsonObject) {
        SceneryBean sceneryBean = new SceneryBean();
        try {
            // optInt and optString fall back to 0 and an empty string for absent fields, so only
            // text that is not a JSON object reaches the catch, which leaves the bean with no
            // fields set.
            JSONObject banner = new JSONObject(jsonObject);
            sceneryBean.setId(banner.optInt("id"));
            sceneryBean.setSort(banner.optInt("sort"));
            sceneryBean.setTitle(banner.optString("title"));
            sceneryBean.setUrl(banner.optString("url"));
            sceneryBean.setIconUrl(banner.optString("iconUrl"));
            sceneryBean.setTextColor(banner.optString("textcolor"));
            sceneryBean.setTheme(banner.optInt("theme"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sceneryBean;
    }

    @Override
    public void saveVersion(long timestamp) {
        // The key must match the one NetInterfaceManager reads for SCENERY.
        PreferanceUtil.saveNoRecoveryLong("timestamp_scenery", timestamp);
    }
}

/*
 * Parses website entries into WebSiteBean items, reusing the list parsing of
 * CoreBaseJsonParserUtils and keeping the version tag in preferences under "timestamp_website".
 */
package com.elvevan.browser.netinterface.parser;

import com.core.model.data.WebSiteBean;
import com.core.netinterface.parser.CoreBaseJsonParserUtils;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONObject;

public class WebSiteJsonParserUtils extends CoreBaseJsonParserUtils {
    private static WebSiteJsonParserUtils sInstance = new WebSiteJsonParserUtils();

    public static WebSiteJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<WebSiteBean> parseJson(String json) {
        return super.parseJson(json);
    }

    /**
     * Both id and sort are read from the "sort" field. If that field is missing or non-numeric,
     * parseInt throws before name, url, icon and text colour are read, and a bean holding only
     * defaults is returned.
     */
    @Override
    public WebSiteBean creatBean(String jsonString) {
        WebSiteBean item = new WebSiteBean();
        try {
            JSONObject root = new JSONObject(jsonString);
            item.setId(Integer.parseInt(root.optString("sort")));
            item.setSort(Integer.parseInt(root.optString("sort")));
            item.setName(root.optString("name"));
            item.setUrl(root.optString("url"));
            item.setIconUrl(root.optString("icon"));
            item.setNameColor(root.optString("textcolor"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void saveVersion(long versionTag) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_website", versionTag);
    }
}

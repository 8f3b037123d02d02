/*
 * Turns hot-site JSON entries into HotSiteBean objects and stores the reply's timestamp under
 * timestamp_hotSite, the key NetInterfaceManager sends back as "ver" with the next hot-site
 * request. Unwrapping the reply and walking the list are left to CoreBaseJsonParserUtils.
 */
package com.elvevan.browser.netinterface.parser;

import com.core.model.data.HotSiteBean;
import com.core.netinterface.parser.CoreBaseJsonParserUtils;
import com.core.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 热门网址的解析
 *
 */
public class HotSiteJsonParserUtils extends CoreBaseJsonParserUtils<HotSiteBean> {

    private static HotSiteJsonParserUtils sInstance = new HotSiteJsonParserUtils();

    public static HotSiteJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<HotSiteBean> parseJson(String content) {
        return super.parseJson(content);
    }

    @Override
    public HotSiteBean creatBean(String jsonObject) {
        HotSiteBean  hotSiteBean = new HotSiteBean();
        try {
            JSONObject hotsite = new JSONObject(jsonObject);
            // parseInt throws when sort is missing or is not a number; the catch then returns a
            // bean with none of this entry's fields set.
            hotSiteBean.setId(Integer.parseInt(hotsite.optString("sort")));
            hotSiteBean.setSort(Integer.parseInt(hotsite.optString("sort")));
            hotSiteBean.setName(hotsite.optString("name"));
            hotSiteBean.setUrl(hotsite.optString("url"));
            hotSiteBean.setIconUrl(hotsite.optString("icon"));
            hotSiteBean.setNameColor(hotsite.optString("textcolor"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotSiteBean;
    }

    @Override
    public void saveVersion(long timestamp) {
        // The key must match the one NetInterfaceManager reads for HOTSITE.
        PreferanceUtil.saveNoRecoveryLong("timestamp_hotSite", timestamp);
    }
}

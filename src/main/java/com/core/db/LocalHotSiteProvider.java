/*
 * Builds the list of hot-site beans from the asset file hotsite.properties, which holds a count
 * key plus indexed id, url, name and icon keys. getLocalHotSite reads the file through the base
 * class, then makes one bean for each index from 0 to count minus one, loading each icon from the
 * hotsiteIcon folder.
 */
package com.core.db;

import com.core.model.data.HotSiteBean;
import com.core.utils.ImageCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocalHotSiteProvider extends LocalBaseProvider {
	private static final String PATH_HOTSITE_PROPERTIES = "hotsite.properties";
	private static final String PATH_HOTSITE_ICON = "hotsiteIcon/";
	private static final String KEY_ID = "id";
	private static final String KEY_COUNT = "count";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_ICON = "icon";
	/**
	 * Replaced by a new list on every getLocalHotSite call, so a list returned earlier is not
	 * changed by a later call.
	 */
	private List mHotSiteList;
	private static LocalHotSiteProvider sInstance;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static LocalHotSiteProvider getInstance() {
		if(sInstance == null) {
			sInstance = new LocalHotSiteProvider();
		}
		return sInstance;
	}
	
	private String getLocalHotsiteIconProperties() {
		return PATH_HOTSITE_ICON;
	}
	
	private Properties getLocalProperties() {
		return getProperties(PATH_HOTSITE_PROPERTIES);
	}
	
	public List getLocalHotSite() {
		mHotSiteList = new ArrayList();
		Properties properties = getLocalProperties();
		// A missing or non-numeric count makes parseInt throw out of the whole call, unlike the
		// per-item fields below; count=2 reads id0 through icon0 and then id1 through icon1.
		int count = Integer.parseInt(properties.getProperty(KEY_COUNT));
		for (int i = 0; i < count; i++) {
			HotSiteBean hotSiteBean = new HotSiteBean();
			String id = properties.getProperty(KEY_ID + i);
			String url = properties.getProperty(KEY_URL + i);
			String name = properties.getProperty(KEY_NAME + i);
			String icon = properties.getProperty(KEY_ICON + i);
			try {
				// A missing or bad id is only printed, and the bean keeps its default id.
				hotSiteBean.setId(Integer.parseInt(id));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				// The icon path joins the folder and the indexed file name, so icon0=a.png gives
				// hotsiteIcon/a.png; a failure here leaves the icon unset.
				hotSiteBean.setIcon(ImageCacheUtil.getPropertiesIcon(getLocalHotsiteIconProperties() + icon));
			} catch (Exception e) {
				e.printStackTrace();
			}
			hotSiteBean.setName(name);
			hotSiteBean.setUrl(url);
			mHotSiteList.add(hotSiteBean);
		}
		return mHotSiteList;
	}
}

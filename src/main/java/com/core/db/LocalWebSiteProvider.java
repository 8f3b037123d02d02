/*
 * Builds the list of web-site beans from the asset named website, which holds a count key plus
 * indexed id, url, name and icon keys. getLocalWebSite loads the file through the base class and
 * makes one WebSiteBean for each index from 0 to count minus one, taking icons from websiteIcon/.
 */
package com.core.db;

import com.core.model.data.WebSiteBean;
import com.core.utils.ImageCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocalWebSiteProvider extends LocalBaseProvider {
	/**
	 * This asset name carries no .properties extension, so the file in assets must be named
	 * exactly website.
	 */
	private static final String PATH_WEBSITE_PROPERTIES = "website";
	private static final String PATH_WEBSITE_ICON = "websiteIcon/";
	private static final String KEY_ID = "id";
	private static final String KEY_COUNT = "count";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_ICON = "icon";
	/**
	 * Replaced by a new list on every getLocalWebSite call, so a list returned earlier is not
	 * changed by a later call.
	 */
	private List mHotSiteList;
	private static LocalWebSiteProvider sInstance;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static LocalWebSiteProvider getInstance() {
		if(sInstance == null) {
			sInstance = new LocalWebSiteProvider();
		}
		return sInstance;
	}
	
	private String getLocalHotsiteIconProperties() {
		return PATH_WEBSITE_ICON;
	}
	
	private Properties getLocalProperties() {
		return getProperties(PATH_WEBSITE_PROPERTIES);
	}
	
	public List getLocalWebSite() {
		mHotSiteList = new ArrayList();
		Properties properties = getLocalProperties();
		// A missing or non-numeric count makes parseInt throw out of the whole call; count=2 reads
		// the keys id0 to icon1.
		int count = Integer.parseInt(properties.getProperty(KEY_COUNT));
		for (int i = 0; i < count; i++) {
			WebSiteBean hotSiteBean = new WebSiteBean();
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
				// For example, icon1=b.png loads websiteIcon/b.png; a failure leaves the icon
				// unset.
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

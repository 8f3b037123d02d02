/*
 * Builds lists of online app items from one of three asset property files, a normal set, a mobile
 * set and a unicom set, each paired with its own icon folder. Each public getter picks a file and
 * a folder and hands them to createItems, which reads a count and indexed id, url, title, icon and
 * deleteable keys to fill a fresh list. Every item also takes a display priority from
 * PreferanceUtil, which is written back, so the preference store is touched once per item.
 */
package com.core.db;

import android.util.Log;

import com.core.model.data.OnlineAppItem;
import com.core.utils.ImageCacheUtil;
import com.core.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocalOnlineAppProvider extends LocalBaseProvider {
	private static final String PATH_ONLINEAPP_PROPERTIES = "onlineapp.properties";
	private static final String PATH_ONLINEAPP_IMAGES = "onlineappIcon/";
	private static final String PATH_MOBILE_ONLINEAPP_PROPERTIES = "mobile.properties";
	private static final String PATH_MOBILE_ONLINEAPP_IMAGES = "mobileIcon/";
	private static final String PATH_UNICOM_ONLINEAPP_PROPERTIES = "unicom.properties";
	private static final String PATH_UNICOM_ONLINEAPP_IMAGES = "unicomIcon/";
	private static final String KEY_ID = "id";
	private static final String KEY_COUNT = "count";
	private static final String KEY_URL = "url";
	private static final String KEY_TITLE = "title";
	private static final String KEY_ICON = "icon";
	private static final String KEY_DELETEABLE = "deleteable";
	private static final String TAG = "LocalOnlineAppProvider";
	
	private static LocalOnlineAppProvider sInstance;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static LocalOnlineAppProvider getInstance() {
		if(sInstance == null) {
			sInstance = new LocalOnlineAppProvider();
		}
		return sInstance;
	}

	private String getPropertiesIconPath() {
		return PATH_ONLINEAPP_IMAGES;
	}
	
	private String getMobilePropertiesIconPath() {
		return PATH_MOBILE_ONLINEAPP_IMAGES;
	}
	
	private String getUnicomPropertiesIconPath() {
		return PATH_UNICOM_ONLINEAPP_IMAGES;
	}
	
	private Properties getLocalNormalProperties() {
		return getProperties(PATH_ONLINEAPP_PROPERTIES);
	}
	
	private Properties getLocalMobileProperties() {
		return getProperties(PATH_MOBILE_ONLINEAPP_PROPERTIES);
	}
	
	private Properties getLocalUnicomProperties() {
		return getProperties(PATH_UNICOM_ONLINEAPP_PROPERTIES);
	}
	
	// create the online app items
	private void createItems(Properties properties, String iconPath, List list) {
		// count must be present and numeric, or parseInt throws out of the whole call; i runs from
		// 0 to count-1, so count=3 reads the keys id0 to id2.
		int count = Integer.parseInt(properties.getProperty(KEY_COUNT));
		for (int i = 0; i < count; i++) {
			OnlineAppItem onlineAppItem = new OnlineAppItem();
			String id = properties.getProperty(KEY_ID + i);
			String url = properties.getProperty(KEY_URL + i);
			String title = properties.getProperty(KEY_TITLE + i);
			String icon = properties.getProperty(KEY_ICON + i);
			String deleteable = properties.getProperty(KEY_DELETEABLE + i);
			
			try {
				// A missing or bad id is printed, and the item keeps its default id.
				onlineAppItem.setItemId(Integer.parseInt(id));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				// The icon path joins the folder and the indexed file name, for example
				// onlineappIcon/ followed by the value of icon0; a failure leaves the icon unset.
				onlineAppItem.setIcon(ImageCacheUtil.getPropertiesIcon(iconPath + icon));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The priority is read from PreferanceUtil and saved straight back before the item is
			// added, so every item in the loop goes through this read and save.
			int priority = PreferanceUtil.getAutoDisplayPriority();
			onlineAppItem.setDisplayPriority(priority);
			PreferanceUtil.saveAutoDisplayPriority(priority);
			onlineAppItem.setTitle(title);
			onlineAppItem.setUrl(url);
			// The final url starts out equal to the configured url.
			onlineAppItem.setFinalUrl(url);
			try {
				// deleteable is parsed as an int flag; a missing or non-numeric value is printed
				// and leaves the item's default.
				onlineAppItem.setDeleteble(Integer.parseInt(deleteable));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			list.add(onlineAppItem);
			Log.d(TAG, "getLocalOnlineapps url = " + url + ", title = " + title + ", displayPriority = " + priority + ", itemId = " + id);
		}
	}
	
	/**
	 * Each call builds a fresh list from onlineapp.properties with icons from onlineappIcon/.
	 */
	public List getLocalNormalItems() {
		List list = new ArrayList();
		Properties properties = getLocalNormalProperties();
		String icon = getPropertiesIconPath();
		createItems(properties, icon, list);
		return list;
	}
	
	/**
	 * Each call builds a fresh list from mobile.properties with icons from mobileIcon/.
	 */
	public List getLocalMobileItem() {
		List list = new ArrayList();
		Properties properties = getLocalMobileProperties();
		String icon = getMobilePropertiesIconPath();
		createItems(properties, icon, list);
		return list;
	}
	
	/**
	 * Each call builds a fresh list from unicom.properties with icons from unicomIcon/.
	 */
	public List getLocalUnicomItem() {
		List list = new ArrayList();
		Properties properties = getLocalUnicomProperties();
		String icon = getUnicomPropertiesIconPath();
		createItems(properties, icon, list);
		return list;
	}
}

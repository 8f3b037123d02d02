/*
 * Eagerly created singleton that inspects Configuration locales: one method tests two
 * configurations for an equal locale, the other tests for Chinese.
 */
package com.core.support;

import android.content.res.Configuration;

public class ConfigController {
	
	private static final boolean DEFAULTCHINESE = true;
	private static final String CHINESELANGUAGECODE = "zh";
	
	private static ConfigController sInstance = new ConfigController();
	
	public static ConfigController getInstance() {
		return sInstance;
	}
	
	private ConfigController() {}
	
	/**
	 * 比较内存中的语言与切换后的语言
	 * @param previous 配置老语言
	 * @param current 配置新语言
	 * @return 两者语言是否相同，任一为空时返回false
	 */
	public boolean isChangedLanguage(Configuration previous, Configuration current) {
		// Any missing configuration or locale gives false, so true means both locales are present
		// and equal.
		if(previous == null || current == null || previous.locale == null || current.locale == null) {
			return false;
		}
		return previous.locale.equals(current.locale);
	}
	
	/**
	 * 判断当前系统语言是否是中文
	 * @param current 配置语言
	 * @return 是中文
	 */
	public boolean isChineseLanguage(Configuration current) {
		if(current == null || current.locale == null) {
			return DEFAULTCHINESE;
		} else if(CHINESELANGUAGECODE.equals(current.locale.getLanguage())) {
			return true;
		} else {
			return false;
		}
	}

}

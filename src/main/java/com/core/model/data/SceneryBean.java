/*
 * Plain data holder for one scenery entry: two integer keys, a title, a locally stored URL, an
 * icon URL, a sort value, a text colour string and an in-memory icon bitmap, with one getter and
 * one setter per field and no checks.
 */
package com.core.model.data;

import android.graphics.Bitmap;

/**
 * 
 * 类描述： 封装风景属性信息类
 * 
 */
public class SceneryBean {
	/**
	 * id，数据库主键
	 */
	private int mId;
	/**
	 * id，风景，后端数据库主键
	 */
	private int mTheme;
	/**
	 * 风景标题
	 */
	private String mTitle;
	/**
	 * 远程请求后存到本地文件的风景的url
	 */
	private String mUrl;
	/**
	 * 底部按钮图片url
	 */
	private String mIconUrl;
	/**
	 * 排序用的字段
	 */
	private int mSort;

	/**
	 * Kept as the raw string; unlike the website bean, no parsed colour value is stored next to
	 * it.
	 */
	private String mTextColor;

	/**
	 * Holds the image itself and stays null until setIcon is called.
	 */
	private Bitmap mIcon;

	public Bitmap getIcon() {
		return mIcon;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public int getId() {
		return mId;
	}

	public int getSort() {
		return mSort;
	}

	public String getTextColor() {
		return mTextColor;
	}

	public int getTheme() {
		return mTheme;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setIcon(Bitmap Icon) {
		this.mIcon = Icon;
	}

	public void setIconUrl(String IconUrl) {
		this.mIconUrl = IconUrl;
	}

	public void setId(int Id) {
		this.mId = Id;
	}

	public void setSort(int Sort) {
		this.mSort = Sort;
	}

	public void setTextColor(String TextColor) {
		this.mTextColor = TextColor;
	}

	public void setTheme(int Theme) {
		this.mTheme = Theme;
	}

	public void setTitle(String Title) {
		this.mTitle = Title;
	}

	public void setUrl(String Url) {
		this.mUrl = Url;
	}

}

/*
 * Website shortcut record with an id, a name, a name colour in two forms, an icon, an icon URL, a
 * sort value and a URL. compareTo orders instances by sort value, so lists of them can be sorted
 * directly.
 */
package com.core.model.data;

import android.graphics.Bitmap;

import com.core.utils.Tools;

/**
 * 网站Bean类
 */
public class WebSiteBean implements Comparable<WebSiteBean> {
	/**
	 * id，数据库主键
	 */
	private int mId;
	/**
	 * 文字颜色
	 */
	private String mNameColor;
	/**
	 * 文字颜色
	 */
	private int mNameColorValue = -1;

	/**
	 * 网站的名字
	 */
	private String mName;
	/**
	 * 网站图标
	 */
	private Bitmap mIcon;
	/**
	 * 网站图标的地址
	 */
	private String mIconUrl;
	/**
	 * 网站排序用的字段
	 */
	private int mSort;
	/**
	 * 单个网站的真实URL
	 */
	private String mUrl;

	@Override
	public int compareTo(WebSiteBean another) {
		// Uses relational tests rather than subtraction, so extreme sort values cannot overflow;
		// for example, this 3 against another 5 returns -1 and sorts first. A null argument throws
		// NullPointerException here.
		int anotherSort = another.getSort();
		// 升序排列
		if (this.mSort > anotherSort) {
			return 1;
		} else if (this.mSort < anotherSort) {
			return -1;
		}
		// Equal sort values return 0, so a stable sort keeps such entries in their existing order.
		return 0;
	}

	public Bitmap getIcon() {
		return mIcon;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	/**
	 * 文字颜色
	 * 
	 * @return
	 */
	public String getNameColor() {
		return mNameColor;
	}

	/**
	 * 文字颜色
	 * 
	 * @return
	 */
	public int getNameColorValue() {
		return mNameColorValue;
	}

	public int getSort() {
		return mSort;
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

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * 文字颜色
	 * 
	 * @param nameColor
	 */
	public void setNameColor(String nameColor) {
		mNameColor = nameColor;
	}

	/**
	 * 文字颜色
	 * 
	 * @param nameColor
	 */
	public void setNameColorValue(String nameColor) {
		this.mNameColorValue = Tools.parseColor(nameColor);
	}

	public void setSort(int Sort) {
		this.mSort = Sort;
	}

	public void setUrl(String Url) {
		this.mUrl = Url;
	}

}

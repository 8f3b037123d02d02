/*
 * Mutable record for one search engine entry, holding an id, an operation code, a sort value, a
 * title, a URL, a type code and an icon URL; each setter only stores its argument, so the ranges
 * of the integer codes are not checked here.
 */
package com.core.model.data;

/**
 * 
 * 类描述：搜索引擎bean
 * 
 */
public class SearchEngineBean {

	private int mId;
	private int mOperation;
	private int mSort;
	private String mTitle;
	private String mUrl;
	private int mType;
	private String mIconUrl;

	public String getIconUrl() {
		return mIconUrl;
	}

	public int getId() {
		return mId;
	}

	public int getOperation() {
		return mOperation;
	}

	public int getSort() {
		return mSort;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getType() {
		return mType;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public void setOperation(int Operation) {
		this.mOperation = Operation;
	}

	public void setSort(int sort) {
		this.mSort = sort;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

}

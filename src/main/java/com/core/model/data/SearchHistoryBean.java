/*
 * Mutable record for one search-history entry, holding an id, an insert time, an operation code
 * and a title, stored as the setters receive them with no validation.
 */
package com.core.model.data;

/**
 * 
 * 类描述：bean，封装 搜索历史
 * 
 */
public class SearchHistoryBean {
	/**
	 * 自动递增+系统唯一
	 */
	private int mId;
	/**
	 * 插入时间
	 */
	private long mInsertTime;
	/**
	 * 添加方式
	 */
	private int mOperation;
	/**
	 * 标题
	 */
	private String mTitle;

	public int getId() {
		return mId;
	}

	public long getInsertTime() {
		return mInsertTime;
	}

	public int getOperation() {
		return mOperation;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setId(final int id) {
		this.mId = id;
	}

	/**
	 * Held as a long; the class gives it no unit or range, so callers must agree on one.
	 */
	public void setInsertTime(final long insertTime) {
		this.mInsertTime = insertTime;
	}

	public void setOperation(final int operation) {
		this.mOperation = operation;
	}

	public void setTitle(final String title) {
		this.mTitle = title;
	}
}

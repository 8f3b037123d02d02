/*
 * Serializable record of five string fields (index, name, other name, code and details) with plain
 * accessors, where no field is converted or checked. No explicit serialVersionUID is declared, so
 * the runtime derives one from the class shape, and adding or renaming fields changes it.
 */
package com.core.model.data;

import java.io.Serializable;

/**
 * 建议内容
 * 
 * 
 */
public class Suggestion implements Serializable {
	
	/**
	 * 编号
     */
	private String mIndex;

	/**
	 * 名字
     */
	private String mName;
	
	/***其它名字**/
	private String mOtherName;
	
	/**
	 * 编码
	 */
	private String mCode;
	
	/**
	 * 详细
	 */
	private String mDetails;

	public String getCode() {
		return mCode;
	}

	public String getDetails() {
		return mDetails;
	}

	public String getIndex() {
		return mIndex;
	}

	public String getName() {
		return mName;
	}

	public String getOtherName() {
		return mOtherName;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public void setDetails(String details) {
		this.mDetails = details;
	}

	public void setIndex(String index) {
		this.mIndex = index;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setOtherName(String otherName) {
		this.mOtherName = otherName;
	}	
}

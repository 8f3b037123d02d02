/*
 * Mutable holder pairing a keyword string with a URL string. Both fields start null and are stored
 * exactly as given.
 */
package com.core.model;

public class AssociateWordsBean {
	private String mKeyword;
	private String mUrl;

	public String getKeyword() {
		return mKeyword;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}

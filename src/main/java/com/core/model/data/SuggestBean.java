package com.core.model.data;

/**
 * 
 * 类描述：SuggestBean
 * 
 * 
 */
public class SuggestBean {
	private int mId;
	private String mKeyWord;
	private String mTitle;
	private String mShowUrl;
	private String mRealUrl;
	/**
	 * A bean never given a type is treated as TYPE_URL_SET.
	 */
	private SuggestType mType = SuggestType.TYPE_URL_SET;

	/**
	 * 获取id
	 * 
	 * @return mId
	 */
	public int getId() {
		return mId;
	}

	/**
	 * 获取关键字.
	 * 
	 * @return mKeyWord
	 */
	public String getKeyWord() {
		return mKeyWord;
	}

	/**
	 * 获取RealUrl.
	 * 
	 * @return mRealUrl
	 */
	public String getRealUrl() {
		return mRealUrl;
	}

	/**
	 * 获取网址（URL）地址。
	 * 
	 * @return mShowUrl
	 */
	public String getShowUrl() {
		return mShowUrl;
	}

	/**
	 * 获取成员变量 title 的值。
	 * 
	 * @return title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * 获取类型 type 的值。
	 * 
	 * @return type
	 */
	public SuggestType getType() {
		return mType;
	}

	public void setId(int pId) {
		this.mId = pId;
	}

	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
	}

	/**
	 * The real URL and the show URL are set independently. Neither is derived from the other.
	 */
	public void setRealUrl(String realUrl) {
		this.mRealUrl = realUrl;
	}

	public void setShowUrl(String showUrl) {
		this.mShowUrl = showUrl;
	}

	/**
	 * 设置title
	 * 
	 * @param pTitle
	 */
	public void setTitle(String pTitle) {
		this.mTitle = pTitle;
	}

	/**
	 * 设置列表项目的类型，详见
	 * {@link SuggestType}.
	 * 
	 * @param pType
	 */
	public void setType(SuggestType pType) {
		// Passing null replaces the TYPE_URL_SET default, so getType can then return null.
		this.mType = pType;
	}
}

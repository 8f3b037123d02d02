/*
 * Serializable record for one day's weather that keeps every text field as a string (date, week,
 * type, current, low and high temperature, mFengXiang, mFengLi, day and night icon URLs, aqi and
 * its text) plus a nested Suggestion. Suggestion is itself Serializable, so the item serializes as
 * a whole.
 */
package com.core.model.data;

import java.io.Serializable;

/**
 * 
 * 类描述：天气基本信息
 * 
 */
public class WeatherItem implements Serializable {

	private String mDate;

	/**
	 * Backs getWeek and setWeek despite its spelling; rename all three together.
	 */
	private String mwWek;

	private String mType;

	/**
	 * Temperatures are strings, so no numeric parsing or range check happens in this class.
	 */
	private String mCurTemp;

	private String mLowTemp;

	private String mHighTemp;

	private String mFengXiang;

	private String mFengLi;

	private String mDayIconUrl;

	private String mNightIconUrl;

	/**
	 * May stay null, since nothing here creates a default Suggestion.
	 */
	private Suggestion mSuggestion;

	private String mAqi;

	private String mAqiText;

	public String getAqi() {
		return mAqi;
	}

	public String getAqiText() {
		return mAqiText;
	}

	public String getCurTemp() {
		return mCurTemp;
	}

	public String getDate() {
		return mDate;
	}

	public String getDayIconUrl() {
		return mDayIconUrl;
	}

	public String getFengLi() {
		return mFengLi;
	}

	public String getFengXiang() {
		return mFengXiang;
	}

	public String getHighTemp() {
		return mHighTemp;
	}

	/**
	 * Spelled getLowtemp; setLowtemp uses the same spelling, and both read and write mLowTemp.
	 */
	public String getLowtemp() {
		return mLowTemp;
	}

	public String getNightIconUrl() {
		return mNightIconUrl;
	}

	public Suggestion getSuggestion() {
		return mSuggestion;
	}

	public String getType() {
		return mType;
	}

	public String getWeek() {
		return mwWek;
	}

	public void setAqi(String mAqi) {
		this.mAqi = mAqi;
	}

	public void setAqiText(String mAqiText) {
		this.mAqiText = mAqiText;
	}

	public void setCurTemp(String mCurTemp) {
		this.mCurTemp = mCurTemp;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public void setDayIconUrl(String mDayIconUrl) {
		this.mDayIconUrl = mDayIconUrl;
	}

	public void setFengLi(String mFengLi) {
		this.mFengLi = mFengLi;
	}

	public void setFengXiang(String mFengXiang) {
		this.mFengXiang = mFengXiang;
	}

	public void setHighTemp(String mHighTemp) {
		this.mHighTemp = mHighTemp;
	}

	public void setLowtemp(String mLowtemp) {
		this.mLowTemp = mLowtemp;
	}

	public void setNightIconUrl(String mNightIconUrl) {
		this.mNightIconUrl = mNightIconUrl;
	}

	public void setSuggestion(Suggestion mSuggestion) {
		this.mSuggestion = mSuggestion;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public void setWeek(String mWeek) {
		this.mwWek = mWeek;
	}

}

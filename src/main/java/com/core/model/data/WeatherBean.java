/*
 * Serializable weather snapshot for one city: city name and id, today's WeatherItem and a list of
 * forecast items.
 */
package com.core.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：天气
 * 
 */
public class WeatherBean implements Serializable {

	/**
	 * 城市名字
	 */
	private String mCity;
	/**
	 * 当前天气情况
	 */
	private WeatherItem mTodayItem;
	/**
	 * 预报天气情况
	 */
	private List mForecastWeathers = new ArrayList();
	/**
	 * 城市Id
	 */
	private String mCityId;

	public String getCity() {
		return mCity;
	}

	public WeatherItem getTodayWeatherItem() {
		return mTodayItem;
	}

	public String getmCityId() {
		return mCityId;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this bean; the raw
	 * List type means element types are not checked.
	 */
	public List getmForecastWeathers() {
		return mForecastWeathers;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public void setTodayWeatherItem(WeatherItem todayItem) {
		this.mTodayItem = todayItem;
	}

	public void setmCityId(String mCityId) {
		this.mCityId = mCityId;
	}

	public void setmForecastWeathers(List mForecastWeathers) {
		this.mForecastWeathers = mForecastWeathers;
	}

}

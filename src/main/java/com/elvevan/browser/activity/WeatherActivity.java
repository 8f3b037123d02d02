/*
 * Shows weather for a city: today's conditions, plus a temperature chart, icons and weekday names
 * for the following days. From this screen the user can refresh, pick another city or close.
 * initData renders a bean cached in preferences through fillData, and network responses arrive in
 * mWeatherListener, which renders them, hands the bean to Controller and resets the refresh icon.
 * A manual refresh sets mInReresh, shows an animated icon and, after one second, either reuses the
 * last data (if the previous request was under five minutes ago) or sends a new request. The city
 * picker returns through onActivityResult, which requests weather by city id or by located
 * province, city and street.
 */
package com.elvevan.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.WeatherManager;
import com.elvevan.browser.netinterface.NetInterfaceFacade;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.CmWeatherChartView;
import com.core.controller.NightModeHolder;
import com.core.model.data.WeatherBean;
import com.core.model.data.WeatherItem;
import com.core.utils.CoreImageLoader;
import com.core.utils.PreferanceUtil;
import com.core.utils.PreferenceBeanUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 天气
 *
 */
public class WeatherActivity extends CmActivity {
	/**
	 * Passed to startActivityForResult in chooseCity and matched in onActivityResult.
	 */
	public static final int REQUESTCODE_CHOOSECITY = 2016;  //跳转到选择城市的requestCode
	/**
	 * Compared with resultCode, not requestCode, so it triggers a location-based request whichever
	 * activity returned it.
	 */
	public static final int ACTIVITY_CHANGE_CITY = 232;//重新定位返回的值
	/**
	 * Delay in milliseconds before the refresh runnable runs, so the animated icon shows for at
	 * least that long.
	 */
	public static final int PROGRESS_LOADING_TIME = 1000;

	private TextView mCity;// 城市名称
	private View mCityIcon; //切换城市
	private TextView mType;// 天气类型
	private TextView mTemperature;// 温度
	private TextView mTemperatureTopAndLow;// 最高温和最低温
	private TextView mAqi;// 空气质量类型
	private TextView mRefreshTime;
	private View mWeatherLayout;
	private ProgressBar mWeatherIcon;
	/**
	 * Set only just before a manual network request; fillData shows a "new data" toast while it is
	 * true, and recoveryIconState clears it.
	 */
	private boolean manualRefresh;//判断是否为手动刷新

	private CmWeatherChartView mWeatherChartView;

	private ImageView mTodayImageView;// 今天的天气图标
	private ImageView mNextDayImageView;// 明天的天气图标
	private ImageView mNextTwoDayImageView;// 后天的天气图标
	private ImageView mNextThreeDayImageView;// 大后天的天气图标
	private ImageView mNextFourDayImageView;// 过三天的天气图标
	private TextView mNextDayTextView;// 明天的星期
	private TextView mNextTwoDayTextView;// 后天的星期
	private TextView mNextThreeDayTextView;// 大后天的星期
	private TextView mNextFourDayTextView;// 过三天的星期
	private View mForecastImageLayout;
	private View mForecastTextLayout;

	private ImageView mClose;//关闭按钮

	private WeatherBean mWeatherBean;

	/**
	 * Blocks overlapping manual refreshes: it is set when a refresh is scheduled and cleared in
	 * recoveryIconState.
	 */
	private boolean mInReresh;
	public static final int IS_LAST_DATA = 222;//请求间隔内直接使用上一次数据
	/**
	 * Equals 300000 ms.
	 */
	public static final int REQUEST_BETTWEN_TIME =  5 * 60 * 1000;// 两次请求的时间间隔为5分钟

	/**
	 * Created during construction on the main thread, so the delayed refresh runnable and
	 * IS_LAST_DATA messages run on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case IS_LAST_DATA:
					// Reusing the last data still resets the spinner and the flags, so the user
					// can tap refresh again.
					recoveryIconState();
					Toast.makeText(WeatherActivity.this, getResources().getString(R.string.weather_last_data), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.weather);
		initView();
		initData();
	}

	private void initView() {
		mCity = (TextView) findViewById(R.id.city);
		mCityIcon = findViewById(R.id.city_icon);
		mType = (TextView) findViewById(R.id.type);
		mTemperature = (TextView) findViewById(R.id.temperature);
		mTemperatureTopAndLow = (TextView) findViewById(R.id.temperature_top_and_low);
		mAqi = (TextView) findViewById(R.id.aqi);
		mWeatherChartView = (CmWeatherChartView) findViewById(R.id.weather_chart);
		mForecastImageLayout = findViewById(R.id.forecast_image);
		mForecastTextLayout = findViewById(R.id.forecast_text);
		//明天的星期
		mNextDayTextView = (TextView) findViewById(R.id.forecast_text_next_day);
		//后天的星期
		mNextTwoDayTextView = (TextView) findViewById(R.id.forecast_text_next_two_day);
		//大后天的星期
		mNextThreeDayTextView = (TextView) findViewById(R.id.forecast_text_next_three_day);
		//大后天的星期的下一天
		mNextFourDayTextView = (TextView) findViewById(R.id.forecast_text_next_four_day);
		//今天
		mTodayImageView = (ImageView) findViewById(R.id.forecast_image_today);
		//明天
		mNextDayImageView = (ImageView) findViewById(R.id.forecast_image_next_day);
		//后天
		mNextTwoDayImageView = (ImageView) findViewById(R.id.forecast_image_next_two_day);
		//大后天
		mNextThreeDayImageView = (ImageView) findViewById(R.id.forecast_image_next_three_day);
		//刷新
		mWeatherLayout = findViewById(R.id.weather_refresh_layout);
		mWeatherIcon = (ProgressBar) findViewById(R.id.weather_refresh_icon);
		mWeatherIcon.setIndeterminateDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
		mWeatherIcon.setProgressDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
		mRefreshTime = (TextView) findViewById(R.id.refresh_time);
		//大后天以后的天数
		mNextFourDayImageView = (ImageView) findViewById(R.id.forecast_image_next_four_day);
		//关闭
		mClose = (ImageView) findViewById(R.id.close);
		//设置监听事件
		mClose.setOnClickListener(mClickListener);
		mCity.setOnClickListener(mClickListener);
		mCityIcon.setOnClickListener(mClickListener);
		mWeatherLayout.setOnClickListener(mClickListener);
	}

	private void initData() {
		// The cached object is used only if it is a WeatherBean; otherwise mWeatherBean stays null
		// and fillData renders nothing.
		Object obj = PreferenceBeanUtil.readWeatherBean();
		if (obj instanceof  WeatherBean){
			mWeatherBean = (WeatherBean) obj;
		}
		fillData();
	}

	/**
	 * A null response keeps the previous bean on screen and shows an error toast.
	 */
	public void refreshData(WeatherBean weatherBean) {
		if(weatherBean != null){
			mWeatherBean = weatherBean;
			fillData();
		}else{
			Toast.makeText(this, R.string.weather_no_data_prompt_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void fillData() {
		// Without today's item nothing is rendered, so the views keep their current contents.
		if (mWeatherBean != null && mWeatherBean.getTodayWeatherItem() != null) {
			initTodayWeather();
			initRefreshTime();
			// 获取数据成功，刷新数据
			List<WeatherItem> forecastWeatherItemList = mWeatherBean.getmForecastWeathers();
			// At least four forecast items are required because initForecastTextView reads indices
			// 0 to 3 unconditionally; with fewer, the chart, icon row and weekday row are hidden.
			if (forecastWeatherItemList != null && forecastWeatherItemList.size() >= 4) {
				initWeatherChartView(forecastWeatherItemList);
				initForecastImageView(forecastWeatherItemList);
				initForecastTextView(forecastWeatherItemList);
			} else {
				mWeatherChartView.setVisibility(View.GONE);
				mForecastImageLayout.setVisibility(View.GONE);
				mForecastTextLayout.setVisibility(View.GONE);
			}
			// True only for the response to a manual refresh, so the cached load in initData shows
			// no toast.
			if(manualRefresh){
				Toast.makeText(this, R.string.weather_new_data,Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initTodayWeather() {
		WeatherItem todayWeatherItem = mWeatherBean.getTodayWeatherItem();
		// 获取城市名称
		String city = mWeatherBean.getCity();
		// 获取天气类型名称，直接获取WeatherItem的对象即可
		String type = mWeatherBean.getTodayWeatherItem().getType();
		// 获取城市当前温度，直接获取当前温度字段即可
		String temperature = todayWeatherItem.getCurTemp();
		// 获取城市最高温度
		String hightTemerature = todayWeatherItem.getHighTemp();
		// 获取城市最低温度
		String lowTemerature = todayWeatherItem.getLowtemp();
		// 获取城市空气质量指数
		String aqiNum = todayWeatherItem.getAqi();
		// 获取城市空气质量指数的对应的文字描述
		String aqiText = todayWeatherItem.getAqiText();
		// 设置城市信息
		setText(mCity, city);
		// 设置天气类型
		setText(mType, type);
		// 设置当前温度
		setText(mTemperature, temperature);
		// 设置最低温度和最高温度
		setText(mTemperatureTopAndLow, lowTemerature + "\u00b0" + "-" + hightTemerature + "\u00b0");
		// 设置空气质量
		if (aqiText == null) {
			mAqi.setVisibility(View.INVISIBLE);
		} else {
			mAqi.setVisibility(View.VISIBLE);
			setText(mAqi, aqiText + aqiNum);
		}
	}

	private void initRefreshTime(){
		String sDateTime = "";
		try{
			// The stored timestamp is formatted as hours and minutes in the default time zone,
			// e.g. "14:05"; on any exception the trace is printed and the label ends with an empty
			// time.
			long time = PreferanceUtil.getWeatherTimestamp();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date dt = new Date(time);
			sDateTime = sdf.format(dt);

		}catch (Exception e){
			e.printStackTrace();
		}

		mRefreshTime.setText(getString(R.string.weather_refresh_time) + " " + sDateTime);
	}

	private void setText(TextView textView, String value) {
		// A null or empty value leaves the view's previous text in place.
		if (!TextUtils.isEmpty(value)) {
			textView.setText(value);
		}
	}

	/**
	 * 初始化WeatherChartView数据
	 */
	private void initWeatherChartView(List<WeatherItem> forecastWeatherItemList) {
		// Index 0 holds today and indices 1 to 4 hold the first four forecast days; the bound i +
		// 1 < 5 ignores any extra items in the list.
		int[] hightTemp = new int[5];
		int[] lowTemp = new int[5];
		try {
			for (int i = 0; i < forecastWeatherItemList.size() && i + 1 < hightTemp.length; i++) {
				// 获取预测城市的天气最高温度
				String hightTempString = forecastWeatherItemList.get(i).getHighTemp();
				// 获取预测城市的天气最低温度
				String lowTempString = forecastWeatherItemList.get(i).getLowtemp();
				// Integer.valueOf throws NumberFormatException if a temperature string is not a plain
				// integer; the chart is then hidden.
				hightTemp[i + 1] = Integer.valueOf(hightTempString);
				lowTemp[i + 1] = Integer.valueOf(lowTempString);
			}
			// Today's values are parsed inside the same try, so a non-numeric today temperature
			// also hides the chart; the return skips the setters, so partly filled arrays are
			// never drawn.
			String todayHightTempString = mWeatherBean.getTodayWeatherItem().getHighTemp();
			String todayLowTempString = mWeatherBean.getTodayWeatherItem().getLowtemp();
			hightTemp[0] = Integer.valueOf(todayHightTempString);
			lowTemp[0] = Integer.valueOf(todayLowTempString);
		} catch (NumberFormatException e) {
			mWeatherChartView.setVisibility(View.GONE);
			return;
		}
		// The chart is made visible again here, since an earlier failed parse may have hidden it.
		mWeatherChartView.setVisibility(View.VISIBLE);
		mWeatherChartView.setTempDay(hightTemp);
		mWeatherChartView.setLowTempDay(lowTemp);
		mWeatherChartView.invalidate();
	}

	/**
	 * 初始化天气ImageView数据
	 */
	private void initForecastImageView(List<WeatherItem> forecastWeatherItemList) {
		String[] forecastUrls = new String[5];
		// isDay is checked for today and again for each forecast item, so all five icons use day
		// URLs or all use night URLs.
		if (PreferenceBeanUtil.isDay()) {
			// 如果是在白天
			forecastUrls[0] = mWeatherBean.getTodayWeatherItem().getDayIconUrl();
		} else {
			forecastUrls[0] = mWeatherBean.getTodayWeatherItem().getNightIconUrl();
		}
		for (int i = 0; i < forecastWeatherItemList.size() && i + 1 < forecastUrls.length; i++) {
			if (PreferenceBeanUtil.isDay()) {
				// 如果是在白天
				forecastUrls[i + 1] = forecastWeatherItemList.get(i).getDayIconUrl();
			} else {
				forecastUrls[i + 1] = forecastWeatherItemList.get(i).getNightIconUrl();
			}
		}
		// The view order matches the URL slots: slot 0 is today and slots 1 to 4 are the forecast
		// days.
		ImageView[] forecastImages = { mTodayImageView, mNextDayImageView, mNextTwoDayImageView,
				mNextThreeDayImageView, mNextFourDayImageView };
		for (int i = 0; i < forecastImages.length; i++) {
			CoreImageLoader.getInstance(this).loadBitmap(forecastUrls[i], forecastImages[i]);
		}
	}

	/**
	 * 初始化天气TextView数据
	 */
	private void initForecastTextView(List<WeatherItem> forecastWeatherItemList) {
		// Forecast item i labels the column for day i + 1; today's column gets no weekday text.
		TextView[] forecastTexts = { mNextDayTextView, mNextTwoDayTextView,
				mNextThreeDayTextView, mNextFourDayTextView };
		for (int i = 0; i < forecastTexts.length; i++) {
			// 获取日期所对应的星期
			setText(forecastTexts[i], forecastWeatherItemList.get(i).getWeek());
		}

	}

	Response.Listener mWeatherListener = new Response.Listener<WeatherBean>() {

		// Controller.updateWeather receives the response even when it is null, which refreshData
		// reports only with a toast.
		@Override
		public void onResponse(WeatherBean response) {
			refreshData(response);
			Controller.getInstance().updateWeather(response);
			recoveryIconState();
		}
	};

	Response.ErrorListener mWeatherErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A network error resets the spinner and flags so that a later refresh is possible.
			recoveryIconState();
			Toast.makeText(WeatherActivity.this, R.string.network_error,Toast.LENGTH_SHORT).show();
		}
	};

	//手动刷新操作
	private void refreshWeather(){
		// A second tap during a pending refresh only shows a toast.
		if(mInReresh){
			Toast.makeText(this, this.getResources().getString(R.string.weather_refreshing),Toast.LENGTH_SHORT).show();
		}else {
			// Without a cached bean there is no city id, so a tap does nothing and the icon stays
			// static.
			if(mWeatherBean != null){
				mWeatherIcon.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_weather_icon_animator));
				mWeatherIcon.setProgressDrawable(getResources().getDrawable(R.drawable.progress_weather_icon_animator));
				final String cityId = mWeatherBean.getmCityId();
				mInReresh = true;
				//更新菊花旋转状态
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						long lastTime = PreferanceUtil.getLong("last_weather_request_time");
						// Example: a request three minutes ago gives 180000 < 300000, so the last
						// data is reused and no request is sent.
						if((System.currentTimeMillis() - lastTime) < REQUEST_BETTWEN_TIME){
							mHandler.sendEmptyMessage(IS_LAST_DATA);
						}else {
							//网络请求
							manualRefresh = true;
							NetInterfaceFacade.getInstance().requestWeather(mWeatherListener, mWeatherErrorListener,
									null, null, null, cityId);
							//记录当前时间，做为下次请求的参数之一
							PreferanceUtil.saveLong("last_weather_request_time", System.currentTimeMillis());
						}
					}
				}, PROGRESS_LOADING_TIME);

			}

		}
	}

    View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.city_icon:
				// Both the city name and its icon open the city picker and log the same statistics
				// event.
				case R.id.city:{
					chooseCity();
					CmStatistics.onEvent(WeatherActivity.this, "weather_choose_city_page_enter");
				}
				break;
				case R.id.weather_refresh_layout:{
					refreshWeather();
				}

				break;
				case R.id.close:{
					finish();
				}
				break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUESTCODE_CHOOSECITY && resultCode == RESULT_OK){
			String cityId = data.getStringExtra("cityid");
			// An empty city id from the picker sends no request, and the current data stays.
			if(!TextUtils.isEmpty(cityId)){
				NetInterfaceFacade.getInstance().requestWeather(mWeatherListener, mWeatherErrorListener, null, null, null, cityId);
			}
		}else if(resultCode == ACTIVITY_CHANGE_CITY){
			int failure = 0;
			if(WeatherManager.getInstance(this).mLocationProvince == null||WeatherManager.getInstance(this).mLocationCity == null|| WeatherManager.getInstance(this).mLocationStreet == null) {
				failure = 1;
			}
			if(failure ==0){
				NetInterfaceFacade.getInstance().requestWeather(mWeatherListener,
						mWeatherErrorListener, WeatherManager.getInstance(this).mLocationProvince, WeatherManager.getInstance(this).mLocationCity, WeatherManager.getInstance(this).mLocationStreet,
						null);
			}
		}
	}

	private void chooseCity() {
		Intent intent = new Intent();
		intent.setClass(this, WeatherChooseActivity.class);
		startActivityForResult(intent, REQUESTCODE_CHOOSECITY);
	}

	/**
	 * Called from the IS_LAST_DATA handler, the success listener and the error listener; clearing
	 * mInReresh re-enables manual refresh.
	 */
	private void recoveryIconState() {
		manualRefresh = false;
		mInReresh = false;
		mWeatherIcon.setIndeterminateDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
		mWeatherIcon.setProgressDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
	}
}

/*
 * Turns the weather service's JSON reply into a WeatherBean. parseJson first unwraps the envelope
 * in getData, which checks the success flag, takes the data string and decrypts it when the
 * encrypt flag is 1. creatBean then reads the city, today's conditions and the forecast array from
 * that inner JSON. Temperatures are cut at the degree sign, and the AQI number is mapped to a
 * localized label through the Controller's context. A full parse records the current time as the
 * weather timestamp in preferences, while a partial one returns whatever fields were set before
 * the failure.
 */
package com.elvevan.browser.netinterface.parser;

import android.content.Context;
import android.text.TextUtils;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.core.model.data.Suggestion;
import com.core.model.data.WeatherBean;
import com.core.model.data.WeatherItem;
import com.core.utils.AESEncryptUtil;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherJsonParserUtils {
    private static final String TAG = "WeatherParse";
    public static final String SPLIT_DU = "℃";
    /**
     * Created eagerly at class load. The class keeps no per-call fields, so this one shared
     * instance serves every parse.
     */
    private static WeatherJsonParserUtils sInstance = new WeatherJsonParserUtils();

    public static WeatherJsonParserUtils getInstance() {
        return sInstance;
    }

    /**
     * Throws JSONException only from getData, when the outer reply is not valid JSON or has
     * success true without a data field. Every later error is swallowed inside creatBean.
     */
    public WeatherBean parseJson(String json) throws JSONException {
        Log.i(TAG, "Weather content:" + json);
        String dataJsonString = getData(json);
        return parse(dataJsonString);
    }

    /**
     * Returns null for an empty reply or when success is false or missing, since optBoolean
     * defaults to false. When encrypt is absent, optInt gives 0 and the data string is used as is.
     */
    protected String getData(String json) throws JSONException {
        String dataJsonString = null;
        if(!TextUtils.isEmpty(json)) {
            JSONObject root = new JSONObject(json);
            if(root.optBoolean("success")) {
                dataJsonString = root.getString("data");
                int encrypt = root.optInt("encrypt");
                if(1 == encrypt) {
                    dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
                }
                Log.d(TAG, "dataJsonString = " + dataJsonString);
            }
        }
        return dataJsonString;
    }

    protected WeatherBean parse(String jsonString) throws JSONException {
        WeatherBean item = creatBean(jsonString);
        return item;
    }

    /**
     * Missing keys read with optString become empty strings, but getJSONObject and getJSONArray
     * throw for a missing today, suggestion or forecast. That exception is caught below, so the
     * bean keeps the fields set so far and no timestamp is saved. A null jsonString, as getData
     * gives for a failed reply, throws at once and yields an empty bean.
     */
    public WeatherBean creatBean(String jsonString) throws JSONException{
        WeatherBean bean = new WeatherBean();
        Suggestion suggestion = new Suggestion();
        try{
            JSONObject root = new JSONObject(jsonString);
            bean.setCity(root.optString("city"));
            bean.setmCityId(root.optString("cityid"));
            //当天天气情况
            WeatherItem todayWeather = new WeatherItem();
            JSONObject today = root.getJSONObject("today");
            todayWeather.setDate(today.optString("date"));
            todayWeather.setWeek(today.optString("week"));
            todayWeather.setCurTemp(splitString(today.optString("curTemp")));
            String aqiNum = today.optString("aqi");
            todayWeather.setAqi(aqiNum);
            todayWeather.setAqiText(getAqiText(aqiNum));
            todayWeather.setFengXiang(today.optString("fengxiang"));
            todayWeather.setFengLi(today.optString("fengli"));
            todayWeather.setHighTemp(splitString(today.optString("hightemp")));
            todayWeather.setLowtemp(splitString(today.optString("lowtemp")));
            todayWeather.setType(today.optString("type"));
            todayWeather.setDayIconUrl(today.optString("day_iconurl"));
            todayWeather.setNightIconUrl(today.optString("night_iconurl"));
            bean.setTodayWeatherItem(todayWeather);
            //穿衣建议
            JSONObject suggestiontemp = today.getJSONObject("suggestion");
            suggestion.setCode(suggestiontemp.optString("code"));
            suggestion.setDetails(suggestiontemp.optString("details"));
            suggestion.setIndex(suggestiontemp.optString("index"));
            suggestion.setName(suggestiontemp.optString("name"));
            suggestion.setOtherName(suggestiontemp.optString("otherName"));
            //天气预报
            JSONArray forecast = root.getJSONArray("forecast");
            // Reached only if today and its suggestion parsed. An empty forecast array leaves the
            // bean's forecast list unset.
            addForecastWeather(bean, forecast);
            // Saved only after the whole structure was read, so the timestamp marks a complete
            // parse.
            saveVersion();
        }catch(Exception e){
            e.printStackTrace();
        }

        return bean;

    }

    private void saveVersion() {
        PreferanceUtil.saveWeatherTimestamp(System.currentTimeMillis());
    }

    /**
     * Maps an AQI string to a label by upper bound. For "120", the value is above 100 but at most
     * 150, so weather_aqi_3 is used, and anything over 300 gets weather_aqi_6. The int is reused
     * to hold the resource id. A non-numeric or empty value (optString gives "" for a missing key)
     * throws in Integer.valueOf and returns null.
     */
    private String getAqiText(String aqiNum) {
        String aqiText = null;
        int num;
        try {
            num = Integer.valueOf(aqiNum);
            if(num <= 50) {
                num = R.string.weather_aqi_1;
            } else if(num <= 100) {
                num = R.string.weather_aqi_2;
            } else if(num <= 150) {
                num = R.string.weather_aqi_3;
            } else if(num <= 200) {
                num = R.string.weather_aqi_4;
            } else if(num <= 300) {
                num = R.string.weather_aqi_5;
            } else {
                num = R.string.weather_aqi_6;
            }
        } catch (Exception e) {
            return aqiText;
        }
        // Reached only with a valid number, so the context lookup is skipped on bad input.
        Context context = Controller.getInstance().getContext();
        aqiText = context.getResources().getString(num);
        return aqiText;
    }

    /**
     * Keeps the text before the first degree sign, so "22℃" gives "22". A value without the sign,
     * such as "22", is returned whole.
     */
    private String splitString(String value) {
        return value == null ? null : value.split(SPLIT_DU)[0];
    }

    /**
     * Each array element becomes one WeatherItem, in array order. A non-object element makes
     * getJSONObject throw, which drops the whole forecast and is caught in creatBean.
     */
    private void addForecastWeather(WeatherBean bean, JSONArray forecast) throws JSONException {
        if(forecast != null && forecast.length() > 0) {
            List<WeatherItem> forecastWeathers = new ArrayList<>();
            int length = forecast.length();
            for(int i = 0; i < length; i++) {
                WeatherItem forceWeather = new WeatherItem();
                JSONObject temp = forecast.getJSONObject(i);
                forceWeather.setDate(temp.optString("date"));
                forceWeather.setWeek(temp.optString("week"));
                forceWeather.setFengXiang(temp.optString("fengxiang"));
                forceWeather.setFengLi(temp.optString("fengli"));
                forceWeather.setHighTemp(splitString(temp.optString("hightemp")));
                forceWeather.setLowtemp(splitString(temp.optString("lowtemp")));
                forceWeather.setType(temp.optString("type"));
                forceWeather.setDayIconUrl(temp.optString("day_iconurl"));
                forceWeather.setNightIconUrl(temp.optString("night_iconurl"));
                forecastWeathers.add(forceWeather);
            }
            bean.setmForecastWeathers(forecastWeathers);
        }

    }

}

/*
 * Gets the device location through the Baidu location client and uses the province, city and
 * district to request weather, passing the result or an error to the Controller. The constructor
 * sets the client to battery-saving mode, gcj02 coordinates and address lookup, then registers the
 * listener. startLocation starts the client, and each location received stops it again after the
 * weather request is handled. The activity, client and instance are static, so they are shared by
 * all callers; onDestory stops the client and clears all three, after which getInstance builds a
 * new manager.
 */
package com.elvevan.browser.controller;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.netinterface.NetInterfaceFacade;
import com.elvevan.browser.utils.CmStatistics;
import com.core.model.data.WeatherBean;
import com.core.utils.Log;
import com.core.utils.PreferenceBeanUtil;

public class WeatherManager {

    /**
     * Used for runOnUiThread and statistics; it is cleared by onDestory, and the listener checks
     * it for null before posting.
     */
    private static Activity mActivity;
    private static LocationClient mLocationClient;

    /**
     * These are overwritten on every location; the street field is given the district, not the
     * street.
     */
    public static String mLocationProvince;
    public static String mLocationCity;
    public static String mLocationStreet;

    private static WeatherManager sInstance;
    public static final String TAG = "weathermanager";
    private static final String GCJ02 = "gcj02"; // 国测局加密经纬度坐标

    /**
     * The first activity passed is kept, and later arguments are ignored until onDestory resets
     * the instance.
     */
    public static WeatherManager getInstance(Activity activity) {
        if (null == sInstance) {
            sInstance = new WeatherManager(activity);
        }
        return sInstance;
    }

    /**
     * The constructor is public and overwrites the static activity and client, so direct
     * construction replaces the shared client.
     */
    public WeatherManager(Activity activity) {
        mActivity = activity;
        LocationClientOption locOption = new LocationClientOption();
        locOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        locOption.setCoorType(GCJ02);         //设置返回结果经纬度坐标类型
        locOption.setIsNeedAddress(true);
        mLocationClient = new LocationClient(BrowserApplication.getInstance()); // 实例化LocationClient
        mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
        mLocationClient.setLocOption(locOption); // 设置定位参数
    }

    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.d(TAG, "省：" + bdLocation.getProvince() + "城市："
                    + bdLocation.getCity() + "街道：" + bdLocation.getStreet()
                    + "纬度：" + bdLocation.getLatitude() + "经度："
                    + bdLocation.getLongitude());

            mLocationProvince = bdLocation.getProvince();
            mLocationCity = bdLocation.getCity();
            mLocationStreet = bdLocation.getDistrict();
            boolean locateErr = false;
            // If any one of the three names is missing, the fix counts as a location error.
            if (mLocationProvince == null || mLocationCity == null || mLocationStreet == null) {
                locateErr = true;
            }

            WeatherBean weatherBean = PreferenceBeanUtil.readWeatherBean();
            // Weather is requested unless there is a location error and no cached bean; for
            // example, a null city with a cached bean still sends the request with that null city.
            if (!(locateErr && (weatherBean == null))) {
                NetInterfaceFacade.getInstance().requestWeather(
                        mWeatherSuccessListener, mWeatherErrorListener,
                        mLocationProvince, mLocationCity, mLocationStreet, null);
            } else {
                if (mActivity == null) {
                    return;
                }
                // The error update is posted to the held activity's UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Controller.getInstance().updateWeatherError();
                    }
                });
            }

            // The location is passed on in both branches, and the client is then stopped, so each
            // startLocation yields one handled fix.
            setLocation(bdLocation, mLocationProvince, mLocationCity, mLocationStreet);
            stopLocation();
        }
    };

    public void startLocation() {
        if (mLocationClient != null) {
            Log.d(TAG, "startLocation----------------");
            mLocationClient.start();
        }
    }

    public void stopLocation() {
        // Stop is called only on a client that is running.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            Log.d(TAG, "stop ===========");
            mLocationClient.stop();
        }
    }

    private Response.Listener<WeatherBean> mWeatherSuccessListener = new Response.Listener<WeatherBean>() {
        @Override
        public void onResponse(WeatherBean weatherBean) {
            Log.d(TAG, "mWeatherSuccessListener---------onResponse-------");
            Controller.getInstance().updateWeather(weatherBean);
            CmStatistics.onEvent(mActivity, "weather_positioning_succeed");
        }
    };

    private Response.ErrorListener mWeatherErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.d(TAG, "mWeatherErrorListener----------------");
            CmStatistics.onEvent(mActivity, "weather_positioning_failed");
            WeatherBean weatherBean = PreferenceBeanUtil.readWeatherBean();
            // A cached bean means the earlier weather stays shown, and the error is reported only
            // when no cache exists.
            if (weatherBean != null) {
                Log.d(TAG, "has data ===========");
                return;
            } else {
                Controller.getInstance().updateWeatherError();
            }
        }
    };

    public void onDestory() {
        stopLocation();
        mActivity = null;
        mLocationClient = null;
        // Clearing the instance makes the next getInstance create a fresh client and register the
        // listener again.
        sInstance = null;
    }

    private void setLocation(BDLocation location, String province, String city, String address) {
        Controller.getInstance().setLocation(location, province, city, address);
    }

}

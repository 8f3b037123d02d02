/*
 * Persists whole objects in SharedPreferences. Each object is Java-serialised, Base64-encoded with
 * commons-codec, and stored as a string under a key inside a named preferences file; readBean
 * reverses those steps. The AppUpItem and WeatherBean wrappers each pair a fixed file name with a
 * fixed key and cast the result back. isDay classifies the current local hour against HOUR_SPLIT.
 */
package com.core.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.core.CoreApplication;
import com.core.model.data.AppUpItem;
import com.core.model.data.WeatherBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

import org.apache.commons.codec.binary.Base64;

public class PreferenceBeanUtil {

    private static final String TAG = "UpgradePreferenceUtil";

    public static final String CRASH_RECOVERY_TAB_XML_NAME = "crash_recovery_tab_xml";  //崩溃恢复 url SharedPreferences
    public static final String CRASH_TAB = "crash_tab";
    public static final String DU = "°";

    /**
     * Hours 0 through 17 return true and 18 through 23 return false; for example, 17:59 gives true
     * and 18:00 gives false.
     */
    public  static boolean isDay(){
        Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        return currentHour < HOUR_SPLIT;
    }

    private static final int HOUR_SPLIT = 18;
    //版本更新实体记录
    private static final String UPGRADE_XML_NAME = "upgrade_xml";
    private static final String APPUP_ITEM = "appup_item";

    //save upgrade bean
    public static void saveAppupBean(AppUpItem appUpItem) {
        saveBean(appUpItem, UPGRADE_XML_NAME, APPUP_ITEM);
    }
    //read upgrade bean
    public static AppUpItem readAppupItem() {
        return (AppUpItem) readBean(UPGRADE_XML_NAME, APPUP_ITEM);
    }

    //常用的一些bean
    private static final String WEATHER_XML_NAME = "weather_xml";
    private static final String WEATHER = "weather";

    //常用方法  保存  bean
    public static void saveBean(Object bean, String xmlName, String name) {
        SharedPreferences sharedPreferences = CoreApplication.getApplication().getSharedPreferences(xmlName, 0);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(bean);
            String base64 = new String(Base64.encodeBase64(byteArrayOutputStream.toByteArray()));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(name, base64);
            editor.commit();
        } catch (IOException e) {
            Log.i(TAG, "save " + xmlName + " error = " + e);
        }
        Log.i(TAG, "save " + xmlName + " success!");
    }


    //读取 bean
    public static Object readBean(String xmlName, String name) {
        SharedPreferences sharedPreferences = CoreApplication.getApplication().getSharedPreferences(xmlName, 0);
        byte[] base64 = Base64.decodeBase64(sharedPreferences.getString(name, "").getBytes());
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64);
        Object bean = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            bean = objectInputStream.readObject();
        } catch (Exception e) {
            Log.d(TAG, "read " + xmlName + " error = " + e);
        }
        Log.d(TAG, "read " + xmlName + " success!");
        return bean;
    }

    //保存  weatherBean
    public static void saveWeatherBean(WeatherBean weatherBean) {
        saveBean(weatherBean, WEATHER_XML_NAME, WEATHER);
    }

    //读取 weatherBean
    public static WeatherBean readWeatherBean() {
        // A null result casts fine, but an object of another type stored under this key would
        // throw ClassCastException.
        return (WeatherBean) PreferenceBeanUtil.readBean(WEATHER_XML_NAME, WEATHER);
    }

}

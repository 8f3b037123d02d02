/*
 * Reads Android system properties by reflecting on the hidden SystemProperties.get(String, String)
 * method. The Method is looked up on first use and kept in a static field. Both getProperties
 * overloads delegate to getString, which returns the caller's default when anything fails.
 */
package com.core.support;

import android.util.Log;

import java.lang.reflect.Method;

public class OSSuporter {


    /**
     * 系统属性类
     */
    private static final String CLASSNAME_PROPERTIES = "android.os.SystemProperties";

    /**
     * 系统属性类中的get接口方法
     */
    private static final String METHODNAME_GET = "get";

    /**
     * Tag
     */
    private static final String TAG = "SystemPropertiesInvoke";
    /**
     * 取系统的接口对象
     */
    private static Method getStringMethod = null;

    public static String getProperties(String key) {
        // With an empty default, unset keys come back as "".
        return getString(key, "");
    }

    public static String getProperties(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        String value = defValue;
        try {
            if (null == getStringMethod) {
                // Looked up only while the cached field is null and reused afterwards; the method
                // is static, so invoke gets null as its receiver.
                getStringMethod = Class.forName(CLASSNAME_PROPERTIES).getMethod(METHODNAME_GET, String.class, String.class);
            }

            value = (String) (getStringMethod.invoke(null, key, defValue));
            Log.d(TAG, "getString key = " + key + " , value = " + value);
        } catch (Exception e) {
            // Any failure in lookup or invocation is logged and leaves value at the caller's
            // default.
            Log.e(TAG, "Platform error: " + e.toString());
        }
        return value;
    }
}

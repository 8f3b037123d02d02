/*
 * Reads the application's display metrics, through a lazily created singleton, to convert between
 * dp and pixels and to report density and screen size. Each call fetches resources from the
 * application object, so the application must already exist.
 */
package com.core.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.core.CoreApplication;

public class DeviceUtil {
    public static final String TAG = "DeviceUtil";

    public static DeviceUtil mDeviceUtil;

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        if (null == mDeviceUtil) {
            mDeviceUtil = new DeviceUtil();
        }
        return mDeviceUtil;
    }

    public int convertDpToPixel(int dp) {
        Resources r = CoreApplication.getApplication().getResources();
        // The cast truncates: at density 2.75, 10 dp gives 27.5 and returns 27.
        int px = (int) (dp * r.getDisplayMetrics().density);
        return px;
    }

    public int convertPixelToDp(int px) {
        Resources r = CoreApplication.getApplication().getResources();
        // This also truncates, so a round trip can lose a unit: 27 px at density 2.75 gives 9.8
        // and returns 9, not 10.
        int dp = (int) (px / r.getDisplayMetrics().density);
        return dp;
    }

    public float getDensity() {
        Resources resources = CoreApplication.getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Logs the full metrics on each call before returning the density.
        Log.d(TAG, "Density is " + dm.density
                + " densityDpi is " + dm.densityDpi
                + " height: " + dm.heightPixels
                + " width: " + dm.widthPixels);
        return dm.density;
    }

    public int getScreenHeight() {
        Resources resources = CoreApplication.getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        Resources resources = CoreApplication.getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

}

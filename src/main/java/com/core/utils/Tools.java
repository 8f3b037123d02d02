package com.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.core.CoreApplication;
import com.core.support.PlatformUtils;

public class Tools {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static String getResourceString(int resId) {
        return CoreApplication.getApplication().getResources().getString(resId);
    }

    public static boolean isExistSDCard() {
        return PlatformUtils.isStorageAvaliable();
    }

    /**
     * -1 for an empty or unreadable colour such as "#zz".
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return -1;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static Drawable getDefaultDrawable(Context context) {
        return context.getPackageManager().getDefaultActivityIcon();
    }
}

/*
 * Reads the build channel from the manifest meta-data entry CHANNEL. It falls back to "normal"
 * when the entry is missing or the package lookup throws.
 */
package com.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    private static final String CHANNEL = "CHANNEL";

    private static final String CHANNEL_DEFAULT = "normal";

    public static String getChannelCode(Context context) {
        String channel = getMetaData(context, CHANNEL);
        return channel == null ? CHANNEL_DEFAULT : channel;
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai && null != ai.metaData) {
                Object obj = ai.metaData.get(name);
                // toString lets non-string meta-data values, such as an integer 5, come back as
                // text ("5").
                if (null != obj)
                    return obj.toString();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

}

/*
 * Static getters for platform values, each taking a single call or a stored value: the running
 * application's channel code, the host IP, the system release, and a random id kept in the
 * preferences.
 */
package com.news.sdk.utils.support;

import android.text.TextUtils;

import com.core.netinterface.request.RequestUtil;
import com.core.utils.ChannelUtil;
import com.news.BaseApplication;
import com.news.sdk.utils.PreferanceUtil;

import java.util.UUID;

public class PlatformUtils extends com.core.support.PlatformUtils {

    public static String getChannel() {
        return ChannelUtil.getChannelCode(BaseApplication.getInstance());
    }

    public static String getHostIP() {
        return RequestUtil.getHostIP();
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getUUID() {
        String uuid = PreferanceUtil.getNoRecoveryString(PreferanceUtil.KEY_UUID);
        // An empty stored value counts as missing, so a new UUID is made and saved, and later
        // calls return the saved value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferanceUtil.saveNoRecoveryString(PreferanceUtil.KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getSystemVersion() {
        return getRELEASE();
    }
}

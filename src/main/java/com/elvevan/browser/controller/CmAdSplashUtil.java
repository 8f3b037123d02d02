package com.elvevan.browser.controller;

import com.elvevan.browser.BuildConfig;
import com.core.utils.PreferanceUtil;

/**
 * First-start checks: a start is a first start while the saved version code differs from this
 * build's.
 */
public class CmAdSplashUtil {
    private static CmAdSplashUtil sInstance;

    public static synchronized CmAdSplashUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CmAdSplashUtil();
        }
        return sInstance;
    }

    public boolean isFirstStartNotSaveVersion() {
        return PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_VERSIONCODE) != BuildConfig.VERSION_CODE;
    }

    public boolean isFirstStartAndSaveVersion() {
        boolean first = isFirstStartNotSaveVersion();
        if (first) {
            PreferanceUtil.saveNoRecoveryInt(PreferanceUtil.KEY_VERSIONCODE, BuildConfig.VERSION_CODE);
        }
        return first;
    }
}

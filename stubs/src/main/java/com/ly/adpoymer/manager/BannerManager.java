// Stand-in for the ly adpoymer banner ad manager: initialises and shows no ad.
package com.ly.adpoymer.manager;

import android.content.Context;

import com.ly.adpoymer.config.AdConfig;

public class BannerManager {
    private static BannerManager sInstance;

    public static synchronized BannerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BannerManager();
        }
        return sInstance;
    }

    public void init(AdConfig adConfig) {
    }
}

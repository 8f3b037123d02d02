// Stand-in for the ly adpoymer interstitial ad manager: initialises and shows no ad.
package com.ly.adpoymer.manager;

import android.content.Context;

import com.ly.adpoymer.config.AdConfig;

public class InsertManager {
    private static InsertManager sInstance;

    public static synchronized InsertManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InsertManager();
        }
        return sInstance;
    }

    public void init(AdConfig adConfig) {
    }
}

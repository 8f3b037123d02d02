// Stand-in for the ly adpoymer native ad manager: initialises and shows no ad.
package com.ly.adpoymer.manager;

import android.content.Context;

import com.ly.adpoymer.config.AdConfig;

public class NativeManager {
    private static NativeManager sInstance;

    public static synchronized NativeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NativeManager();
        }
        return sInstance;
    }

    public void init(AdConfig adConfig) {
    }
}

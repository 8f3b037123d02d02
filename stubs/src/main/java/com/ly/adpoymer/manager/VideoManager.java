// Stand-in for the ly adpoymer video ad manager: initialises and shows no ad.
package com.ly.adpoymer.manager;

import android.content.Context;

import com.ly.adpoymer.config.AdConfig;

public class VideoManager {
    private static VideoManager sInstance;

    public static synchronized VideoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoManager();
        }
        return sInstance;
    }

    public void init(AdConfig adConfig) {
    }
}

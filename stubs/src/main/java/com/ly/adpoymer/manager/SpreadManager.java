// Stand-in for the ly adpoymer splash ad manager: shows no ad; a request reports "no ad" to its
// listener on the main thread, so the splash moves on.
package com.ly.adpoymer.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ly.adpoymer.config.AdConfig;
import com.ly.adpoymer.interfaces.SpreadListener;

public class SpreadManager {
    public static final String NO_AD = "no ad";
    private static SpreadManager sInstance;

    public static synchronized SpreadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpreadManager();
        }
        return sInstance;
    }

    public void init(AdConfig adConfig) {
    }

    public void request(Context context, String spreadId, ViewGroup container, final SpreadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NO_AD);
            }
        });
    }
}

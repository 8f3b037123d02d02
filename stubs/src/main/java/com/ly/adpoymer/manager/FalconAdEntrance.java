// Stand-in for the ly adpoymer SDK entry point: initialises nothing and shows no ad.
package com.ly.adpoymer.manager;

import android.content.Context;

public class FalconAdEntrance {
    private static FalconAdEntrance sInstance;

    public static synchronized FalconAdEntrance getInstance() {
        if (sInstance == null) {
            sInstance = new FalconAdEntrance();
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
    }
}

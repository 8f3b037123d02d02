// Stand-in for MobSDK, the ShareSDK base: initialises nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}

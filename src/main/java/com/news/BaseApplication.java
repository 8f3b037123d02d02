package com.news;

import android.app.Application;

/**
 * Holds the application the news SDK works in. The app calls init from its onCreate.
 */
public class BaseApplication {

    private static Application sInstance;

    public static void init(Application application) {
        sInstance = application;
    }

    public static Application getInstance() {
        return sInstance;
    }
}

package com.core;

import android.app.Application;

/**
 * Holds the application the core library works in. The app calls init from its onCreate.
 */
public class CoreApplication {

    private static CoreApplication sInstance = new CoreApplication();
    private static Application sApplication;

    public static CoreApplication getsInstance() {
        return sInstance;
    }

    public void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}

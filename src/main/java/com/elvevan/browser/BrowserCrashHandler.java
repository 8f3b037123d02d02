package com.elvevan.browser;

import com.core.utils.Log;

public class BrowserCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BrowserCrashHandler";

    private static BrowserCrashHandler sInstance;

    /**
     * Created lazily. Synchronized so concurrent first calls share one instance.
     */
    public static synchronized BrowserCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserCrashHandler();
        }

        return sInstance;
    }

    public void init() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d(TAG, "uncaughtException--thread = " + thread + "; ex = " + ex);
        killProcess(); //杀死进程
    }

    /**
     * Ends this process right after logging, so no other handler runs.
     */
    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

package com.news.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread one after another, so a cache write posted after a delete runs
 * after it.
 */
public class ThreadPoolUtil {

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void post(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}

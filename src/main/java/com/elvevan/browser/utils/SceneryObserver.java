/*
 * A single shared list of callbacks that each receive every newly fetched SceneryBean.
 */
package com.elvevan.browser.utils;

import com.core.model.data.SceneryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a newly fetched scenery to the views that show it.
 */
public class SceneryObserver {
    private static SceneryObserver sInstance;
    private final List<CallBack> mCallBacks = new ArrayList<CallBack>();

    public interface CallBack {
        void notifyObserver(SceneryBean bean);
    }

    public static synchronized SceneryObserver getInstance() {
        if (sInstance == null) {
            sInstance = new SceneryObserver();
        }
        return sInstance;
    }

    public void registerObserver(CallBack callBack) {
        // A callback is stored only once, so it is called once per notify.
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public void unregisterObserver(CallBack callBack) {
        mCallBacks.remove(callBack);
    }

    public void notifyObserver(SceneryBean bean) {
        // Callbacks are called in the order they registered, on the calling thread.
        for (CallBack callBack : mCallBacks) {
            callBack.notifyObserver(bean);
        }
    }
}

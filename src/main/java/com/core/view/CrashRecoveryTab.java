package com.core.view;

import java.io.Serializable;

/**
 * A tab open when the browser stopped: its url and whether it was the active one.
 */
public class CrashRecoveryTab implements Serializable {
    private String mUrl;
    private boolean mActive;

    public CrashRecoveryTab(String url, boolean active) {
        mUrl = url;
        mActive = active;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean getActive() {
        return mActive;
    }
}

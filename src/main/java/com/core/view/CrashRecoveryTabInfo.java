package com.core.view;

import java.io.Serializable;
import java.util.List;

/**
 * The tabs that can be reopened after the browser stopped.
 */
public class CrashRecoveryTabInfo implements Serializable {
    private List<CrashRecoveryTab> mCrashRecoveryTabs;

    public CrashRecoveryTabInfo(List<CrashRecoveryTab> tabs) {
        mCrashRecoveryTabs = tabs;
    }

    public List<CrashRecoveryTab> getCrashRecoveryTabs() {
        return mCrashRecoveryTabs;
    }
}

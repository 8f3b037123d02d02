/*
 * Callback through which upgrade checks and downloads report progress, state changes and numeric
 * error codes.
 */
package com.elvevan.browser.upgrade;

public interface UpgradeCallBack {

    enum UpgradeState {
        HAS_NEW_VERSION, HAS_NOT_NEW_VERSION, DOWNLOADING, DOWNLOAD_COMPLETED, ERROR;
    }

    void update(int percent, int totalSize);

    void stateChanged(UpgradeState state);

    void error(int error);

}

/*
 * Callback that NetworkAvailableObserverManager runs each time the network comes back.
 */
package com.elvevan.browser.controller;

public interface NetworkAvailableObserver {
    void onAvailable();
}

/*
 * Holds one process-wide list of network observers, filled and emptied by the screens that care;
 * NetWorkChangeManager calls notifyNetworkAvailable on each broadcast that finds the network up.
 */
package com.elvevan.browser.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers when the network comes back.
 */
public class NetworkAvailableObserverManager {
    private static NetworkAvailableObserverManager sInstance;
    private final List<NetworkAvailableObserver> mObservers = new ArrayList<NetworkAvailableObserver>();

    public static synchronized NetworkAvailableObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkAvailableObserverManager();
        }
        return sInstance;
    }

    public void addNetworkAvailableObserver(NetworkAvailableObserver observer) {
        // Null and duplicates are ignored, so each observer runs once per notice.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeNetworkAvailableObserver(NetworkAvailableObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyNetworkAvailable() {
        // Iterates over a copy, so an observer may remove itself inside onAvailable without
        // breaking the loop.
        for (NetworkAvailableObserver observer : new ArrayList<NetworkAvailableObserver>(mObservers)) {
            observer.onAvailable();
        }
    }
}

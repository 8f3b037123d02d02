/*
 * Keeps one application-wide receiver for connectivity broadcasts; the mRegistered flag makes
 * repeated register or unregister calls do nothing. Each change seen after registration that finds
 * the network available is handed to NetworkAvailableObserverManager, which passes it on to its
 * observers.
 */
package com.elvevan.browser.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.core.utils.NetWorkUtils;

/**
 * Listens for connectivity changes while the browser is in front and tells the
 * NetworkAvailableObserverManager when the network is available again.
 */
public class NetWorkChangeManager {
    private static NetWorkChangeManager sInstance;
    private Context mContext;
    private boolean mRegistered;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering delivers the last sticky broadcast at once; skipping it means only later
            // changes count, and a change to no network notifies no one.
            if (!isInitialStickyBroadcast() && NetWorkUtils.getInstance().isAvailable(context)) {
                NetworkAvailableObserverManager.getInstance().notifyNetworkAvailable();
            }
        }
    };

    private NetWorkChangeManager(Context context) {
        // The application context keeps this singleton from holding an activity, and registration
        // outlives any one screen.
        mContext = context.getApplicationContext();
    }

    public static synchronized NetWorkChangeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetWorkChangeManager(context);
        }
        return sInstance;
    }

    public void registerNetReceiver() {
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}

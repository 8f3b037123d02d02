/*
 * Process-wide notifier with two listener slots, one for the favorites screen and one for the
 * bookmark child screen. Registering replaces whatever listener the slot held, and unregistering
 * clears the slot. notifyFavoritesDBChange calls the favorites listener first and then the child
 * listener, skipping any empty slot.
 */
package com.core.activity;

/**
 * Tells the favorites screen and the bookmark folder screen that bookmarks or history changed.
 */
public class FavoritesDBObServer {

    private static FavoritesDBObServer sInstance = new FavoritesDBObServer();

    private IFavoritesDBCallBack mFavoritesCallBack;
    private IFavoritesDBCallBack mBookMarkChildCallBack;

    public static FavoritesDBObServer getInstance() {
        return sInstance;
    }

    public void registerFavoritesDBObServer(IFavoritesDBCallBack callBack) {
        mFavoritesCallBack = callBack;
    }

    /**
     * Clears the slot whichever listener was registered in it.
     */
    public void unregisterFavoritesDBObServer() {
        mFavoritesCallBack = null;
    }

    public void registerBookMarkChildDBobServer(IFavoritesDBCallBack callBack) {
        mBookMarkChildCallBack = callBack;
    }

    public void unregisterChildDBObServer() {
        mBookMarkChildCallBack = null;
    }

    public void notifyFavoritesDBChange() {
        // Each field is copied into a local before the null check, so the call uses the same
        // reference the check saw.
        IFavoritesDBCallBack favorites = mFavoritesCallBack;
        if (favorites != null) {
            favorites.notifyFavoritesDBChange();
        }
        IFavoritesDBCallBack child = mBookMarkChildCallBack;
        if (child != null) {
            child.notifyFavoritesDBChange();
        }
    }
}

package com.core.activity;

/**
 * Receives FavoritesDBObServer's notice that stored favorites data changed.
 */
public interface IFavoritesDBCallBack {
    void notifyFavoritesDBChange();
}

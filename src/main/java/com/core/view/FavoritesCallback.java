package com.core.view;

public interface FavoritesCallback {
    void notifyOnlineAppChange();
}

package com.core.view;

import com.core.CoreApplication;
import com.core.model.data.OnlineAppItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each change of the online app table on to the open grids and the favorites screen.
 */
public class OnlineAppTabCellObserver {

    private static OnlineAppTabCellObserver sInstance = new OnlineAppTabCellObserver();

    private List<OnlineTabCellCallback> mTabCells = new CopyOnWriteArrayList<OnlineTabCellCallback>();
    private FavoritesCallback mFavoritesCallback;

    public static OnlineAppTabCellObserver getInstance() {
        return sInstance;
    }

    public void addOnlineAppTabCell(OnlineTabCellCallback tabCell) {
        if (!mTabCells.contains(tabCell)) {
            mTabCells.add(tabCell);
        }
    }

    public void removeOnlineAppTabCell(OnlineTabCellCallback tabCell) {
        mTabCells.remove(tabCell);
    }

    public void registerOnlineAppDBObServer(FavoritesCallback callback) {
        mFavoritesCallback = callback;
    }

    public void unregisterOnlineAppDBObserver() {
        mFavoritesCallback = null;
    }

    public void notifyInsert(OnlineAppItem item) {
        for (OnlineTabCellCallback tabCell : mTabCells) {
            tabCell.notifyInsert(item);
        }
        notifyFavorites();
    }

    public void notifyDelete(OnlineAppItem item, int type) {
        for (OnlineTabCellCallback tabCell : mTabCells) {
            tabCell.notifyDelete(item, type);
        }
        notifyFavorites();
    }

    /**
     * Reloads the stored list once for all grids.
     */
    public void notifyUpdate() {
        if (!mTabCells.isEmpty()) {
            List<OnlineAppItem> list = OnlineAppFactory.getInstance()
                    .initOnlineApp(CoreApplication.getApplication());
            for (OnlineTabCellCallback tabCell : mTabCells) {
                tabCell.notifyUpdate(list);
            }
        }
        notifyFavorites();
    }

    private void notifyFavorites() {
        FavoritesCallback callback = mFavoritesCallback;
        if (callback != null) {
            callback.notifyOnlineAppChange();
        }
    }
}

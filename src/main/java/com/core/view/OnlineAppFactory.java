package com.core.view;

import android.content.Context;

import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The online apps the grid shows, loaded from the table and kept in step with the grid.
 */
public class OnlineAppFactory {

    private static OnlineAppFactory sInstance = new OnlineAppFactory();

    private List<OnlineAppItem> mOnlineApps = new CopyOnWriteArrayList<OnlineAppItem>();

    public static OnlineAppFactory getInstance() {
        return sInstance;
    }

    public List<OnlineAppItem> initOnlineApp(Context context) {
        List<OnlineAppItem> items = DBFacade.getInstance(context).getOnlineAppDBHelper().selectAll();
        mOnlineApps.clear();
        mOnlineApps.addAll(items);
        return new ArrayList<OnlineAppItem>(items);
    }

    public void add(OnlineAppItem item) {
        mOnlineApps.add(item);
    }

    public void remove(OnlineAppItem item) {
        mOnlineApps.remove(item);
    }
}

package com.elvevan.browser.utils;

import android.content.Context;
import android.net.Uri;

import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.core.utils.PreferanceUtil;

/**
 * Builds online app (navigation) entries added by the user and stores them.
 */
public class OnlineAppItemManager {

    private static OnlineAppItemManager sInstance;

    private Context mContext;

    private OnlineAppItemManager(Context context) {
        mContext = context;
    }

    public static synchronized OnlineAppItemManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnlineAppItemManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The final URL is the URL itself, which is what the online app table is looked up by.
     */
    public OnlineAppItem createOnlineAppItem(String title, String url) {
        OnlineAppItem item = createOnlineAppItem(title, url, null);
        item.setFinalUrl(url);
        return item;
    }

    /**
     * Manually added entries take the next manual display priority.
     */
    public OnlineAppItem createOnlineAppItem(String title, String url, String iconUrl) {
        OnlineAppItem item = new OnlineAppItem();
        item.setTitle(title);
        item.setUrl(url);
        item.setIconUrl(iconUrl);
        int priority = PreferanceUtil.getManualDisplayPriority();
        item.setDisplayPriority(priority);
        PreferanceUtil.saveManualDisplayPriority(priority);
        return item;
    }

    /**
     * Returns the new row's Uri, or null when nothing was inserted.
     */
    public Uri sendToOnlineApp(OnlineAppItem item) {
        return DBFacade.getInstance(mContext).getOnlineAppDBHelper().insert(item);
    }
}

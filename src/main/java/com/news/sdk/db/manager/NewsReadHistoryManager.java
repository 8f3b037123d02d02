/*
 * Records a news item each time it is opened, with the current time and the item's serialized
 * form.
 */
package com.news.sdk.db.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.news.sdk.bean.NewsItem;

/**
 * The news the user has opened, one row per news id.
 */
public class NewsReadHistoryManager {

    private static NewsReadHistoryManager sInstance;

    public static synchronized NewsReadHistoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new NewsReadHistoryManager();
        }
        return sInstance;
    }

    public void insert(NewsItem item) {
        ContentValues values = new ContentValues();
        values.put("nid", item.getNid());
        values.put("read_time", System.currentTimeMillis());
        values.put("item", NewsDBHelper.toBytes(item));
        // nid is UNIQUE, so reopening a news item replaces its row, giving it a new read_time and
        // the latest item blob.
        NewsDBHelper.getDatabase().insertWithOnConflict(NewsDBHelper.TABLE_READ_HISTORY, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}

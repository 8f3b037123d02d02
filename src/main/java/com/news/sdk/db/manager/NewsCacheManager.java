/*
 * Stores each channel's news items as serialized rows in the news database and reads them back
 * newest first. One shared instance is reached through getInstance, and all work goes through the
 * helper's writable database.
 */
package com.news.sdk.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.news.sdk.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Each channel's last news list, newest first, shown before the server answers.
 */
public class NewsCacheManager {

    private static NewsCacheManager sInstance;

    public static synchronized NewsCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new NewsCacheManager();
        }
        return sInstance;
    }

    public List<NewsItem> selectByFilter(int cid) {
        List<NewsItem> items = new ArrayList<NewsItem>();
        Cursor cursor = NewsDBHelper.getDatabase().query(NewsDBHelper.TABLE_NEWS_CACHE, new String[]{"item"},
                "cid = ?", new String[]{String.valueOf(cid)}, null, null, "ctime DESC");
        // Rows whose blob no longer deserializes come back as null and are skipped, so the list
        // can be shorter than the row count.
        while (cursor.moveToNext()) {
            NewsItem item = NewsDBHelper.toNewsItem(cursor.getBlob(0));
            if (item != null) {
                items.add(item);
            }
        }
        cursor.close();
        return items;
    }

    public void insert(List<NewsItem> items) {
        SQLiteDatabase db = NewsDBHelper.getDatabase();
        // All items are written in one transaction; if serializing any item throws, the
        // transaction ends without success and none of them are kept.
        db.beginTransaction();
        try {
            for (NewsItem item : items) {
                ContentValues values = new ContentValues();
                values.put("nid", item.getNid());
                values.put("cid", item.getChannel());
                values.put("ctime", item.getCtime());
                values.put("item", NewsDBHelper.toBytes(item));
                // The table has no unique key but _id, so an item already cached gets another row
                // here.
                db.insert(NewsDBHelper.TABLE_NEWS_CACHE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(NewsItem item) {
        ContentValues values = new ContentValues();
        values.put("item", NewsDBHelper.toBytes(item));
        // Rewrites only the blob of rows matching both news id and channel; if none match, nothing
        // changes.
        NewsDBHelper.getDatabase().update(NewsDBHelper.TABLE_NEWS_CACHE, values, "nid = ? AND cid = ?",
                new String[]{String.valueOf(item.getNid()), String.valueOf(item.getChannel())});
    }

    public void deleteByChannelId(int cid) {
        NewsDBHelper.getDatabase().delete(NewsDBHelper.TABLE_NEWS_CACHE, "cid = ?", new String[]{String.valueOf(cid)});
    }
}

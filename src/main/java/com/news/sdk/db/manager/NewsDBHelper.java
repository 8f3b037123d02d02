/*
 * Opens the news database at version 1 with three tables, and turns news items into bytes and back
 * with Java serialization. The helper is created once, lazily, from the application held by
 * BaseApplication, so BaseApplication.init must run before the first database call.
 */
package com.news.sdk.db.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.news.BaseApplication;
import com.news.sdk.bean.NewsItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The news database: cached lists per channel, read news and search words. Items are kept whole
 * as serialized blobs.
 */
class NewsDBHelper extends SQLiteOpenHelper {

    static final String TABLE_NEWS_CACHE = "news_cache";
    static final String TABLE_READ_HISTORY = "read_history";
    static final String TABLE_SEARCH_HISTORY = "search_history";

    private static NewsDBHelper sInstance;

    private NewsDBHelper() {
        super(BaseApplication.getInstance(), "news.db", null, 1);
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sInstance == null) {
            sInstance = new NewsDBHelper();
        }
        // Each call asks the helper for the writable database rather than keeping one in a field.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NEWS_CACHE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER, cid INTEGER, ctime INTEGER, item BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_READ_HISTORY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER UNIQUE, read_time INTEGER, item BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE, insert_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static byte[] toBytes(NewsItem item) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(item);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            // The failure is rethrown unchecked, so callers need no checked handling; inside
            // NewsCacheManager.insert it ends the transaction without success.
            throw new IllegalStateException(e);
        }
    }

    static NewsItem toNewsItem(byte[] data) {
        try {
            return (NewsItem) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            // Any read or cast failure yields null, which the cache reader skips.
            return null;
        }
    }
}

/*
 * Keeps search words in their own table, one row per title, and lists them by insert time, newest
 * first, optionally filtered by a substring. Access goes through one shared instance.
 */
package com.news.sdk.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.core.model.data.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Words searched in the news, newest first; a word searched again moves to the top.
 */
public class NewsSearchHistoryManager {

    private static NewsSearchHistoryManager sInstance;

    public static synchronized NewsSearchHistoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new NewsSearchHistoryManager();
        }
        return sInstance;
    }

    /**
     * All words, or those containing title when it is not null.
     */
    public List<SearchHistoryBean> selectByFilter(String title) {
        List<SearchHistoryBean> beans = new ArrayList<SearchHistoryBean>();
        String selection = title == null ? null : "title LIKE ?";
        // The word is wrapped in % for a contains-match; a % or _ inside it also acts as a
        // wildcard, and SQLite's LIKE ignores ASCII case.
        String[] args = title == null ? null : new String[]{"%" + title + "%"};
        Cursor cursor = NewsDBHelper.getDatabase().query(NewsDBHelper.TABLE_SEARCH_HISTORY,
                new String[]{"_id", "title", "insert_time"}, selection, args, null, null, "insert_time DESC");
        while (cursor.moveToNext()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setId(cursor.getInt(0));
            bean.setTitle(cursor.getString(1));
            bean.setInsertTime(cursor.getLong(2));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    public void insert(SearchHistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("insert_time", bean.getInsertTime());
        // Because title is UNIQUE, replace deletes any existing row for the same word and inserts
        // a new one with a new _id and the bean's insert time, which moves the word to the top.
        NewsDBHelper.getDatabase().insertWithOnConflict(NewsDBHelper.TABLE_SEARCH_HISTORY, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clean() {
        // A null where clause deletes every row.
        NewsDBHelper.getDatabase().delete(NewsDBHelper.TABLE_SEARCH_HISTORY, null, null);
    }
}

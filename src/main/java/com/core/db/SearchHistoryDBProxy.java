/*
 * Maps SearchHistoryBean objects to rows of the search history table, each holding a searched text
 * and its insert time. insert updates the time of a text already stored and adds a row only when
 * none matched. Inserts, deletes and clearing also update LYCache, so the cached history changes
 * with the table. selectAll returns the newest searches first.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.core.model.data.SearchHistoryBean;
import com.core.utils.LYCache;

import java.util.List;

/**
 * Proxy for tb_search_history: one row a searched text, newest first.
 */
public class SearchHistoryDBProxy extends DBBaseProxy {
    /**
     * Matches rows by exact title; the text is passed as a bound argument, not pasted into the
     * SQL.
     */
    private static final String TITLE_SELECTION = DBConstants.COLUMN_TITLE + "=?";
    private static SearchHistoryDBProxy sInstance = null;

    public SearchHistoryDBProxy(Context context) {
        super(context);
    }

    /**
     * Lazily created without locking; the first context passed is kept.
     */
    public static SearchHistoryDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchHistoryDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_SEARCHHISTORY);
    }

    @Override
    public SearchHistoryBean createBean(Cursor cursor) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ID)));
        bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TITLE)));
        bean.setInsertTime(cursor.getLong(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_INSERT_TIME)));
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        SearchHistoryBean bean = (SearchHistoryBean) data;
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_TITLE, bean.getTitle());
        values.put(DBConstants.COLUMN_INSERT_TIME, bean.getInsertTime());
        return values;
    }

    /**
     * A text searched before only gets its new time, so each text is listed once.
     */
    @Override
    public Uri insert(Object data) {
        SearchHistoryBean bean = (SearchHistoryBean) data;
        ContentValues values = getValues(bean);
        // Every row whose title equals the text gets the new insert time, and the count of changed
        // rows decides the path below.
        int count = mContentResolver.update(DBConstants.URI_SEARCHHISTORY, values, TITLE_SELECTION,
                new String[]{bean.getTitle()});
        // The suggestion cache (recent searches in the drop-down) follows the table.
        LYCache.getInstance().updateSearchHistoryCache(bean);
        // A search for a text already stored gives count 1, so only its time changes and null is
        // returned. A new text gives count 0 and falls through to the insert.
        if (count > 0) {
            return null;
        }
        return mContentResolver.insert(DBConstants.URI_SEARCHHISTORY, values);
    }

    @Override
    public int delete(Object data) {
        // The cache entry is removed before the table rows, whatever the delete returns.
        LYCache.getInstance().deleteSearchHistoryCache((SearchHistoryBean) data);
        // Deletes by title, not id, so every row with that text goes.
        return mContentResolver.delete(DBConstants.URI_SEARCHHISTORY, TITLE_SELECTION,
                new String[]{((SearchHistoryBean) data).getTitle()});
    }

    /**
     * A null list clears the whole history.
     */
    @Override
    public void deleteList(List list) {
        // Clearing the cache and the table together keeps the two from disagreeing after a full
        // clear.
        if (list == null) {
            LYCache.getInstance().clearSearchHistory();
            clean();
        } else {
            // A non-null list, even an empty one, takes the base class's per-item path.
            super.deleteList(list);
        }
    }

    @Override
    public List<SearchHistoryBean> selectAll() {
        return selectAll(DBConstants.URI_SEARCHHISTORY, DBConstants.COLUMN_INSERT_TIME + DBConstants.DESC);
    }

    @Override
    public int getOperation(Object data) {
        // The bean carries its own operation type.
        return ((SearchHistoryBean) data).getOperation();
    }
}

/*
 * Maps SearchEngineBean objects to and from rows of the search engine table. createBean reads id,
 * title, URL, icon URL, type and sort. getValues writes every field except the id. selectAll
 * returns rows by ascending sort value. Unlike the server-list proxies, the operation for each
 * item comes from the bean itself.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.core.model.data.SearchEngineBean;

import java.util.List;

/**
 * Proxy for tb_search_engine, the engines the user can choose from, in sort order.
 */
public class SearchEngineDBProxy extends DBBaseProxy {
    private static SearchEngineDBProxy sInstance = null;

    public SearchEngineDBProxy(Context context) {
        super(context);
    }

    /**
     * Lazily created without locking; the first context passed is kept.
     */
    public static SearchEngineDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchEngineDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_SEARCHENGINE);
    }

    @Override
    public SearchEngineBean createBean(Cursor cursor) {
        SearchEngineBean bean = new SearchEngineBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ID)));
        bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TITLE)));
        bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_URL)));
        bean.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ICON_URL)));
        bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TYPE)));
        bean.setSort(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_SORT)));
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        // Throws ClassCastException if anything but a SearchEngineBean is passed.
        SearchEngineBean bean = (SearchEngineBean) data;
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_TITLE, bean.getTitle());
        values.put(DBConstants.COLUMN_URL, bean.getUrl());
        values.put(DBConstants.COLUMN_ICON_URL, bean.getIconUrl());
        values.put(DBConstants.COLUMN_TYPE, bean.getType());
        values.put(DBConstants.COLUMN_SORT, bean.getSort());
        return values;
    }

    /**
     * Inserts a new row every time; it does not look up an existing engine.
     */
    @Override
    public Uri insert(Object data) {
        return mContentResolver.insert(DBConstants.URI_SEARCHENGINE, getValues(data));
    }

    @Override
    public List<SearchEngineBean> selectAll() {
        // Engines with equal sort values come back in the order SQLite happens to return them.
        return selectAll(DBConstants.URI_SEARCHENGINE, DBConstants.COLUMN_SORT + DBConstants.ASC);
    }

    @Override
    public int getOperation(Object data) {
        // Each bean carries its own operation type, so one list can mix operations.
        return ((SearchEngineBean) data).getOperation();
    }
}

/*
 * Maps HotWordsBean objects to rows of the search hot word table: the keyword is stored in the
 * title column, next to a URL. refreshList replaces the whole table with a new list by clearing
 * before inserting. selectAll returns rows by ascending id.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.core.model.data.HotWordsBean;

import java.util.List;

/**
 * Proxy for tb_search_hotword, the hot search words last sent by the server.
 */
public class SearchHotWordDBProxy extends DBBaseProxy {
    private static SearchHotWordDBProxy sInstance = null;

    public SearchHotWordDBProxy(Context context) {
        super(context);
    }

    /**
     * Lazily created without locking; the first context passed is kept.
     */
    public static SearchHotWordDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchHotWordDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_SEARCHHOTWORDS);
    }

    @Override
    public HotWordsBean createBean(Cursor cursor) {
        HotWordsBean bean = new HotWordsBean();
        // The id is read as a string, because the bean keeps it as one.
        bean.setId(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ID)));
        bean.setKeyWors(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TITLE)));
        bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_URL)));
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        HotWordsBean bean = (HotWordsBean) data;
        ContentValues values = new ContentValues();
        // The keyword goes into COLUMN_TITLE, which createBean reads back as the keyword.
        values.put(DBConstants.COLUMN_TITLE, bean.getKeyWords());
        values.put(DBConstants.COLUMN_URL, bean.getUrl());
        return values;
    }

    @Override
    public Uri insert(Object data) {
        return mContentResolver.insert(DBConstants.URI_SEARCHHOTWORDS, getValues(data));
    }

    /**
     * The server sends the whole list, so it replaces the stored one.
     */
    @Override
    public void refreshList(List list) {
        // If insertList fails part way, the earlier words are already deleted.
        clean();
        insertList(list);
    }

    @Override
    public List<HotWordsBean> selectAll() {
        // Ascending id gives the rows in the order the table assigned their ids.
        return selectAll(DBConstants.URI_SEARCHHOTWORDS, DBConstants.COLUMN_ID + DBConstants.ASC);
    }

    @Override
    public int getOperation(Object data) {
        // Always insert, as the list is only ever replaced.
        return OPERATION_TYPE_INSERT;
    }
}

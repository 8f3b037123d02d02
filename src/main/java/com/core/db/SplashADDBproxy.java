/*
 * Maps ADBean objects to rows of the splash ad table: name, image URL, target URL, image MD5 and
 * statistics URL. Beans are built from rows by createBean and turned into rows by getValues. Each
 * insert adds a row through the content resolver. selectAll returns rows by ascending id. clean
 * empties the table.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.core.model.data.ADBean;

import java.util.List;

/**
 * Proxy for tb_splash_ad, the splash ads last sent by the server.
 */
public class SplashADDBproxy extends DBBaseProxy {
    private static SplashADDBproxy sInstance = null;

    public SplashADDBproxy(Context context) {
        super(context);
    }

    /**
     * Lazily created without locking; the first context passed is kept.
     */
    public static SplashADDBproxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SplashADDBproxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_SPLASH_AD);
    }

    @Override
    public ADBean createBean(Cursor cursor) {
        // No id is read, so beans from the table carry none.
        ADBean bean = new ADBean();
        bean.setName(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_NAME)));
        bean.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_IMAGE_URL)));
        bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_URL)));
        // The stored MD5 is copied into the bean as text, unchanged.
        bean.setImageMd5(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_IMAGE_MD5)));
        bean.setStatisticsUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_STATISTICS_URL)));
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        ADBean bean = (ADBean) data;
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_NAME, bean.getName());
        values.put(DBConstants.COLUMN_IMAGE_URL, bean.getImageUrl());
        values.put(DBConstants.COLUMN_URL, bean.getUrl());
        values.put(DBConstants.COLUMN_IMAGE_MD5, bean.getImageMd5());
        values.put(DBConstants.COLUMN_STATISTICS_URL, bean.getStatisticsUrl());
        return values;
    }

    @Override
    public Uri insert(Object data) {
        // Adds a row each call and does not check for an ad already stored.
        return mContentResolver.insert(DBConstants.URI_SPLASH_AD, getValues(data));
    }

    @Override
    public List<ADBean> selectAll() {
        // Ascending id returns the ads in the order their rows were given ids.
        return selectAll(DBConstants.URI_SPLASH_AD, DBConstants.COLUMN_ID + DBConstants.ASC);
    }

    @Override
    public int getOperation(Object data) {
        // Reports insert for any data.
        return OPERATION_TYPE_INSERT;
    }
}

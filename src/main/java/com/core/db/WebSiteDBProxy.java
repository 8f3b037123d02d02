package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.core.model.data.WebSiteBean;
import com.core.utils.CoreBitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Proxy for tb_website, the home page sites, in sort order. Rows are matched by data_id.
 */
public class WebSiteDBProxy extends DBBaseProxy {
    private static WebSiteDBProxy sInstance = null;

    public WebSiteDBProxy(Context context) {
        super(context);
    }

    public static WebSiteDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebSiteDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_WEBSITE);
    }

    @Override
    public WebSiteBean createBean(Cursor cursor) {
        WebSiteBean bean = new WebSiteBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_DATA_ID)));
        bean.setSort(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_SORT)));
        bean.setName(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_NAME)));
        bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_URL)));
        bean.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ICON_URL)));
        String color = cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TEXT_COLOR));
        bean.setNameColor(color);
        bean.setNameColorValue(color);
        byte[] icon = cursor.getBlob(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ICON));
        if (icon != null && icon.length > 0) {
            bean.setIcon(CoreBitmapHelper.getInstance().decodeOnlineAppBitmap(icon));
        }
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        WebSiteBean bean = (WebSiteBean) data;
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_DATA_ID, bean.getId());
        values.put(DBConstants.COLUMN_SORT, bean.getSort());
        values.put(DBConstants.COLUMN_NAME, bean.getName());
        values.put(DBConstants.COLUMN_URL, bean.getUrl());
        values.put(DBConstants.COLUMN_ICON_URL, bean.getIconUrl());
        values.put(DBConstants.COLUMN_TEXT_COLOR, bean.getNameColor());
        Bitmap bmp = bean.getIcon();
        if (bmp != null) {
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, ops);
            values.put(DBConstants.COLUMN_ICON, ops.toByteArray());
        }
        return values;
    }

    @Override
    public Uri insert(Object data) {
        return mContentResolver.insert(DBConstants.URI_WEBSITE, getValues(data));
    }

    /**
     * The server sends the whole list, so it replaces the stored one.
     */
    @Override
    public void refreshList(List list) {
        clean();
        insertList(list);
    }

    @Override
    public int update(Object data) {
        WebSiteBean bean = (WebSiteBean) data;
        return mContentResolver.update(DBConstants.URI_WEBSITE, getValues(bean),
                DBConstants.COLUMN_DATA_ID + "=?", new String[]{String.valueOf(bean.getId())});
    }

    @Override
    public List<WebSiteBean> selectAll() {
        return selectAll(DBConstants.URI_WEBSITE, DBConstants.COLUMN_SORT + DBConstants.ASC);
    }

    @Override
    public int getOperation(Object data) {
        return OPERATION_TYPE_INSERT;
    }
}

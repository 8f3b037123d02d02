/*
 * Maps SceneryBean objects to and from rows of the scenery table through the content resolver that
 * DBBaseProxy holds. createBean reads each column and decodes a stored icon blob. getValues writes
 * the fields and, when a bitmap is present, a PNG of the icon. refreshList clears the table and
 * then inserts the new list, and selectAll returns rows by ascending sort value.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.core.model.data.SceneryBean;
import com.core.utils.CoreBitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Proxy for tb_scenery, the search page backgrounds last sent by the server, in sort order.
 */
public class SceneryDBProxy extends DBBaseProxy {
    private static SceneryDBProxy sInstance = null;

    public SceneryDBProxy(Context context) {
        super(context);
    }

    /**
     * Lazily created without locking; later calls ignore their context.
     */
    public static SceneryDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SceneryDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_SCENERY);
    }

    @Override
    public SceneryBean createBean(Cursor cursor) {
        SceneryBean bean = new SceneryBean();
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, so
        // the query must include every column read here.
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ID)));
        bean.setSort(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_SORT)));
        bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TITLE)));
        bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_URL)));
        bean.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ICON_URL)));
        bean.setTheme(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_THEME)));
        bean.setTextColor(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_TEXT_COLOR)));
        // A NULL or empty blob leaves the bean's icon unset rather than decoding nothing.
        byte[] icon = cursor.getBlob(cursor.getColumnIndexOrThrow(DBConstants.COLUMN_ICON));
        if (icon != null && icon.length > 0) {
            bean.setIcon(CoreBitmapHelper.getInstance().decodeOnlineAppBitmap(icon));
        }
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        SceneryBean bean = (SceneryBean) data;
        // The id is not put, so inserting a bean never writes COLUMN_ID.
        ContentValues values = new ContentValues();
        values.put(DBConstants.COLUMN_SORT, bean.getSort());
        values.put(DBConstants.COLUMN_TITLE, bean.getTitle());
        values.put(DBConstants.COLUMN_URL, bean.getUrl());
        values.put(DBConstants.COLUMN_ICON_URL, bean.getIconUrl());
        values.put(DBConstants.COLUMN_THEME, bean.getTheme());
        values.put(DBConstants.COLUMN_TEXT_COLOR, bean.getTextColor());
        Bitmap bmp = bean.getIcon();
        // Without a bitmap the icon column is left out of the values, so inserted rows then hold
        // the column's default.
        if (bmp != null) {
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, ops);
            values.put(DBConstants.COLUMN_ICON, ops.toByteArray());
        }
        return values;
    }

    @Override
    public Uri insert(Object data) {
        // Returns the new row's URI, or null when the provider could not insert it.
        return mContentResolver.insert(DBConstants.URI_SCENERY, getValues(data));
    }

    /**
     * The server sends the whole list, so it replaces the stored one.
     */
    @Override
    public void refreshList(List list) {
        // Clearing comes first, so the table holds exactly the new list; if the insert fails part
        // way, the old rows are already gone.
        clean();
        insertList(list);
    }

    @Override
    public List<SceneryBean> selectAll() {
        return selectAll(DBConstants.URI_SCENERY, DBConstants.COLUMN_SORT + DBConstants.ASC);
    }

    @Override
    public int getOperation(Object data) {
        // Always insert, since updates here happen only through clearing and re-inserting.
        return OPERATION_TYPE_INSERT;
    }
}

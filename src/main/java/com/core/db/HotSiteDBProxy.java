/*
 * Stores hot site entries at DBConstants.URI_HOTSITE, mapping rows to HotSiteBean and back.
 * Entries are keyed by data_id, which createBean reads into the bean's id and update matches
 * through getItemIdSelection; _id is not read into the bean. Reads sort by the sort column and
 * stop after HOT_SITE_MAX_NUM rows. refreshList replaces the whole set by cleaning the table and
 * inserting each bean in list order.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.core.model.data.HotSiteBean;
import com.core.utils.CoreBitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotSiteDBProxy extends DBBaseProxy {
    /**
     * Upper bound on the beans selectByFilter returns. Extra rows stay in the table but are never
     * read back.
     */
    public static final int HOT_SITE_MAX_NUM = 12;
    private static HotSiteDBProxy sInstance = null;

    public HotSiteDBProxy(Context context) {
        super(context);
    }
    
    /**
     * Encodes the bean's bitmap as PNG bytes, or returns null when it has none. The quality
     * argument has no effect for PNG.
     */
    private byte[] getIcon(HotSiteBean bean) {
        byte[] icon = null;
        Bitmap bmp = bean.getIcon();
        if (bmp != null) {
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, ops);
            icon = ops.toByteArray();
        }
        return icon;
    }
    
    public static HotSiteDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HotSiteDBProxy(context);
        }

        return sInstance;
    }
    
    public boolean clean() {
        return clean(DBConstants.URI_HOTSITE);
    }

    @Override
    public HotSiteBean createBean(Cursor cursor) {
        HotSiteBean bean = new HotSiteBean();
        // The bean's id comes from data_id, not _id, so it matches what getValues writes and what
        // update selects on.
        int id = cursor.getColumnIndex("data_id");
        if (hasColumn(id)) {
            bean.setId(cursor.getInt(id));
        }
        
        int sort = cursor.getColumnIndex("sort");
        if (hasColumn(sort)) {
            bean.setSort(cursor.getInt(sort));
        }
        
        int title = cursor.getColumnIndex("name");
        if (hasColumn(title)) {
            bean.setName(cursor.getString(title));
        }
        
        int url = cursor.getColumnIndex("url");
        if (hasColumn(url)) {
            bean.setUrl(cursor.getString(url));
        }

        int textColor = cursor.getColumnIndex("text_color");
        if (hasColumn(textColor)) {
            bean.setNameColorValue(cursor.getString(textColor));
        }

        int iconUrl = cursor.getColumnIndex("icon_url");
        if (hasColumn(iconUrl)) {
            bean.setIconUrl(cursor.getString(iconUrl));
        }

        // Only a non-null blob is decoded, through CoreBitmapHelper's decodeOnlineAppBitmap.
        int index = cursor.getColumnIndex("icon");
        if (index != -1) {
            byte[] b = cursor.getBlob(index);
            if (b != null) {
                Bitmap bmp = CoreBitmapHelper.getInstance().decodeOnlineAppBitmap(b);
                bean.setIcon(bmp);
            } 
        }

        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        return getValues((HotSiteBean) data);
    }

    public ContentValues getValues(HotSiteBean bean) {
        ContentValues values = null;
        if (bean == null) {
            return values;
        }
        
        int id = bean.getId();
        int sort = bean.getSort();
        String name = bean.getName();
        String url = bean.getUrl();
        String iconUrl = bean.getIconUrl();
        String color = bean.getNameColor();
        
        byte[] blob = getIcon(bean);
        
        values = new ContentValues();
        // Unlike the history mapping, 0 counts as a valid id and sort, so only negative values are
        // left out. Example: id 0 and sort 3 write data_id 0 and sort 3.
        if (id >= 0) {
            values.put("data_id", id);
        }
        if (sort >= 0) {
            values.put("sort", sort);
        }
        if (!TextUtils.isEmpty(name)) {
            values.put("name", name);
        }
        if (!TextUtils.isEmpty(url)) {
            values.put("url", url);
        }

        if(!TextUtils.isEmpty(iconUrl)) {
            values.put("icon_url", iconUrl);
        }

        if (!TextUtils.isEmpty(color)) {
            values.put("text_color", color);
        }

        // icon is always put: PNG bytes when present, otherwise an empty string. An update without
        // a bitmap therefore replaces any stored icon instead of keeping it.
        if (blob != null && blob.length > 0) {
            values.put("icon", blob);
        } else {
            values.put("icon", "");
        }
        return values;
    }

    @Override
    public List selectAll() {
        // Passing null lets getFilter decide the selection for a full read.
        return selectByFilter(null);
    }
    
    @Override
    public List selectByFilter(String filter) {
        filter = getFilter(filter);
        Cursor cursor = mContentResolver.query(DBConstants.URI_HOTSITE, null, filter, 
                null, "sort" + " ASC");
        HotSiteBean bean = null;
        List list = new ArrayList<HotSiteBean> ();
        if (cursor != null) {
            int i = 0;
            // i counts the beans added. With 20 rows the loop stops after 12, which hold the
            // lowest sort values.
            while (cursor.moveToNext() && i < HOT_SITE_MAX_NUM) {
                bean = createBean(cursor);
                list.add(bean);
                i++;
            }
            closeCursor(cursor);
        }

        return  list;
    }

    @Override
    public Uri insert(Object data) {
        return insert((HotSiteBean) data);
    }
    
    public Uri insert(HotSiteBean bean) {
        Uri uri = null;
        ContentValues values = getValues(bean);
        if (values == null) {
            return uri;
        }else {
            // There is no update-first step here, unlike history, so each call issues its own
            // insert.
            uri = mContentResolver.insert(DBConstants.URI_HOTSITE, values);
        }
        return uri;
    }
    
    @Override
    public void refreshList(List list) {
        // Clearing first makes the table mirror the given list. The list order becomes insertion
        // order, while reads still order by the sort field.
        clean();
        Iterator iterator = list.iterator();
        HotSiteBean item = null;
        while(iterator.hasNext()) {
            item = (HotSiteBean) iterator.next();
            insert(item);
        }
    }

    @Override
    public int getOperation(Object data) {
        return getOperation((HotSiteBean) data);
    }
    
    public int getOperation(HotSiteBean bean) {
        // Always 0 for hot sites, whatever the bean holds.
        int operation = 0;
        return operation;
    }
    
    @Override
    public int update(Object data) {
        return update((HotSiteBean) data);
    }
    
    public int update(HotSiteBean bean) {
        ContentValues values = getValues(bean);
        if (values == null) {
            return -1;
        }
        
        // Matches the row by the bean's id through getItemIdSelection. Returns the affected row
        // count, or -1 for a null bean.
        String selection = getItemIdSelection(bean.getId());
        return mContentResolver.update(DBConstants.URI_HOTSITE, values, selection, null);
    }

}

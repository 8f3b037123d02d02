/*
 * Reads and writes browsing history rows through the ContentResolver at DBConstants.URI_HISTORY,
 * converting between cursor rows and HistoryBean objects. getValues turns a bean into
 * ContentValues, and createBean turns a row back into a bean, decoding the stored PNG icon. insert
 * first tries update on a row with the same url stamped today and only inserts when nothing
 * matched, so repeat visits on one day refresh a row rather than add one. getHistoryList splits
 * rows into today, yesterday and the week before using TimeHelper boundaries. insert, update and
 * delete by url notify FavoritesDBObServer.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.core.activity.FavoritesDBObServer;
import com.core.model.data.HistoryBean;
import com.core.utils.CoreBitmapHelper;
import com.core.utils.PreferanceUtil;
import com.core.utils.TimeHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HistoryDBProxy extends DBBaseProxy {
    private static HistoryDBProxy sInstance = null;

    public HistoryDBProxy(Context context) {
        super(context);
    }
    
    /**
     * The first Context passed is kept, and later calls return that instance whatever their
     * argument.
     */
    public static HistoryDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HistoryDBProxy(context);
        }

        return sInstance;
    }

    /**
     * Window from yesterday's start to today's start, the middle bucket of getHistoryList. The
     * boundary times are quoted directly into the SQL text.
     */
    private String getSelectionYesterdayString() {
        String selection = "last_modify_time" + " BETWEEN " + "'" + TimeHelper.getYesterdayStartTime() + "'"
                + " AND " + "'" + TimeHelper.getTodayStartTime() + "'";

        return selection;
    }

    /**
     * Window from today's start up to now. update also ANDs this in, so only today's row for a url
     * is refreshed.
     */
    private String getSelectionTodayString() {
        String selection = "last_modify_time" + " BETWEEN " + "'" + TimeHelper.getTodayStartTime() + "'"
                + " AND " + "'" + TimeHelper.getCurrentTime() + "'";
        return selection;
    }
    
    /**
     * Runs from TimeHelper.getWeekBefore up to yesterday's start, leaving yesterday and today to
     * the other two windows.
     */
    private String getSelectionWeekBeforeString() {
        String selection = "last_modify_time" + " BETWEEN " + "'" + TimeHelper.getWeekBefore() + "'"
                + " AND " + "'" + TimeHelper.getYesterdayStartTime() + "'";
        return selection;
    }
    
    public boolean clean() {
        return clean(DBConstants.URI_HISTORY);
    }

    public void clearCurrentTimeHistory() {
        // Deletes rows stamped between the time PreferanceUtil.getLastQuiteTime returns and now.
        // Unlike delete by url, it sends no observer notification.
        String selection = "last_modify_time" + " BETWEEN " + "'" + PreferanceUtil.getLastQuiteTime() + "'"
                + " AND " + "'" + TimeHelper.getCurrentTime() + "'";
        mContentResolver.delete(DBConstants.URI_HISTORY , selection , null);
    }

    @Override
    public HistoryBean createBean(Cursor cursor) {
        HistoryBean bean = new HistoryBean();
        // Each column is read only if the cursor has it. A projection without some columns leaves
        // those setters uncalled.
        int index = cursor.getColumnIndex("_id");
        if (index != -1) {
            bean.setId(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("title");
        if (index != -1) {
            bean.setTitle(cursor.getString(index));
        }
        
        index = cursor.getColumnIndex("url");
        if (index != -1) {
            bean.setUrl(cursor.getString(index));
        }
        
        index = cursor.getColumnIndex("last_modify_time");
        if (index != -1) {
            bean.setLastModityTime(cursor.getLong(index));
        }
        
        index = cursor.getColumnIndex("icon");
        if (index != -1) {
            // A NULL icon column means setIcon is never called. Stored bytes are the PNG data
            // written by getValues.
            byte[] b = cursor.getBlob(index);
            if (b != null) {
                Bitmap bmp = CoreBitmapHelper.getInstance().decodeHistoryBitmap(b);
                bean.setIcon(bmp);
            }
        }
        
        return bean;
    }

    @Override
    public ContentValues getValues(Object data) {
        return getValues((HistoryBean) data);
    }

    public ContentValues getValues(HistoryBean bean) {
        // Returns null for a null bean, which insert and update treat as nothing to write.
        ContentValues values = null;
        if (bean == null) {
            return values;
        }
        int id = bean.getId();
        String title = bean.getTitle();
        String url = bean.getUrl();
        long time = bean.getLastModityTime();
        byte[] blob = null;

        Bitmap bmp = bean.getIcon();
        if(bmp != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the bytes.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            blob = out.toByteArray();
        }
        
        values = new ContentValues();
        // Fields are put only when set: an id above 0, non-empty title and url, a time above 0, an
        // icon. Example: a bean with id 0, a url and a time yields just url and last_modify_time,
        // so an update leaves the stored title and icon alone.
        if (id > 0) {
            values.put("_id", id);
        }
        if (!TextUtils.isEmpty(title)) {
            values.put("title", title);
        }
        if (!TextUtils.isEmpty(url)) {
            values.put("url", url);
        }
        if (time > 0) {
            values.put("last_modify_time", time);
        }
        if (blob != null) {
            values.put("icon", blob);
        }
        return values;
    }

    /**
     * Returns three lists in fixed order: index 0 is today, 1 is yesterday and 2 is the week
     * before, each newest first. Rows older than the week-before bound are not returned.
     */
    public List getHistoryList() {
        String today = getSelectionTodayString();
        String yesterday = getSelectionYesterdayString();
        String weekBefore = getSelectionWeekBeforeString();
        
        List list0 = selectByFilter(today);
        List list1 = selectByFilter(yesterday);
        List list2 = selectByFilter(weekBefore);

        List retList = new ArrayList();
        retList.add(list0);
        retList.add(list1);
        retList.add(list2);

        return retList;
    }
    
    @Override
    public List selectByFilter(String filter) {

        // A null filter would match every row. Rows come back newest first by last_modify_time.
        Cursor cursor = mContentResolver.query(DBConstants.URI_HISTORY, null, filter , null, "last_modify_time" + " DESC");
        HistoryBean bean = null;
        List list = new ArrayList<HistoryBean> ();
        
        if (cursor != null){
            try {
                while (cursor.moveToNext()) {
                    bean = createBean(cursor);
                    list.add(bean);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
            closeCursor(cursor);
        }

        return  list;
    }

    @Override
    public Uri insert(Object data) {
        return insert((HistoryBean) data);
    }
    
    public Uri insert(HistoryBean bean) {
        Uri uri = null;
        ContentValues values = getValues(bean);
        if (values == null) {
            return uri;
        }
        
        // Refresh-or-insert, because update's selection matches this url only within today's
        // window. Example: a url visited at 10:00 and again at 15:00 has its 10:00 row moved to
        // 15:00; the first visit after midnight finds no row for today and inserts.
        if (update(bean) <= 0) {
            uri = mContentResolver.insert(DBConstants.URI_HISTORY , values);
        }
        // This notifies on both paths, so an insert reaches observers twice: once from update and
        // once here.
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        return uri;
    }

    @Override
    public int getOperation(Object data) {
        return getOperation((HistoryBean) data);
    }
    
    public int getOperation(HistoryBean bean) {
        int operation = bean.getOperation();
        return operation;
    }

    @Override
    public int delete(Object data) {
        return delete((HistoryBean) data);
    }
    
    /**
     * Deletes by the bean's id through getIdSelection. A null bean deletes nothing, and this path
     * sends no observer notification.
     */
    public int delete(HistoryBean bean) {
        if (bean == null) {
            return 0;
        }
        String selection = getIdSelection(bean.getId());
        return mContentResolver.delete(DBConstants.URI_HISTORY , selection , null);
    }

    @Override
    public int delete(String url) {
        String selection = getUrlSelection(url);
        int ret = mContentResolver.delete(DBConstants.URI_HISTORY , selection , null);
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        return ret;
    }

    @Override
    public void deleteList(List list) {
        super.deleteList(list);
    }

    @Override
    public int update(Object data) {
        return update((HistoryBean) data);
    }
    public int update(HistoryBean bean) {
        ContentValues values = getValues(bean);
        if (values == null) {
            // -1 signals a null bean; insert's <= 0 check would also treat that as no match.
            return -1;
        }
        // The url match is combined with today's window, so rows from earlier days are never
        // changed here and keep their own timestamps.
        String selection = getUrlSelection(bean.getUrl()) + " AND " + getSelectionTodayString();
        int ret = mContentResolver.update(DBConstants.URI_HISTORY , values , selection , null);
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        return ret;
    }
}

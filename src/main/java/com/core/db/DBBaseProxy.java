/*
 * Base for content-provider proxies: holds a ContentResolver and gives default CRUD methods that
 * return null, -1 or false until a subclass overrides them. refreshList and refresh route each
 * object by the code from the abstract getOperation, calling delete or insert, while deleteList,
 * insertList and updateList loop over the single-item calls. The selection helpers wrap values in
 * single quotes and double the quotes inside them through regularUrl. The LIKE filters quote their
 * input with DatabaseUtils.sqlEscapeString.
 */
package com.core.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.core.CoreApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DBBaseProxy implements DBOperation {

    /**
     * Codes returned by getOperation and read in refresh.
     */
    public static final int OPERATION_TYPE_INSERT = 0;
    public static final int OPERATION_TYPE_DELETE = 1;
    public static final int OPERATION_TYPE_MODIFY = 2;

    protected ContentResolver mContentResolver = null;

    public DBBaseProxy(Context context) {
        // A null context falls back to the application, so callers may pass null.
        if (context == null) context = CoreApplication.getApplication();
        mContentResolver = context.getContentResolver();
    }

    @Override
    public boolean clean(Uri contentUri) {
        try {
            // True only when at least one row was deleted; any exception is swallowed and gives
            // false.
            return !(mContentResolver.delete(contentUri, null, null) <= 0);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns null here; subclasses build beans so selectAll(Uri, String) can fill typed lists.
     */
    public Object createBean(Cursor cursor) {
        return null;
    }

    @Override
    public int delete(Object t) {
        return -1;
    }

    @Override
    public int delete(String url) {
        return -1;
    }

    /**
     * Calls delete(Object) once per element; a null list throws NullPointerException.
     */
    public void deleteList(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object t = it.next();
            delete(t);
        }
    }

    public String getFilter(String input) {
        // Empty input returns null. Input ab yields (title LIKE '%ab%') OR (url LIKE '%ab%').
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String title = DBBaseProxy.this.getTitleFilter(input);
        String url = DBBaseProxy.this.getUrlFilter(input);
        String filter = "(" + title + ")" + " OR " + "(" + url + ")";
        return filter;
    }

    public String getFinalUrlSelection(String url) {
        return DBConstants.COLUMN_FINAL_URL + "=" + "'" + regularUrl(url) + "'";
    }

    /**
     * get info id
     */
    protected int getId(Cursor cursor) {
        // Walks every row and keeps the last _id seen, so with several rows the last one wins; -1
        // when there are no rows or no _id column. The cursor ends past its last row and is not
        // closed here.
        int id = -1;
        while (cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex(DBConstants.COLUMN_ID);
            if (hasColumn(idIndex)) {
                id = cursor.getInt(idIndex);
            }
        }
        return id;
    }

    public String getIdSelection(int id) {
        return DBConstants.COLUMN_ID + "=" + "'" + id + "'";
    }

    public String getItemIdSelection(int id) {
        return DBConstants.COLUMN_DATA_ID + "=" + "'" + id + "'";
    }

    public String getKeywordSelection(String keyword) {
        return DBConstants.COLUMN_TITLE + "=" + "'" + regularUrl(keyword) + "'";
    }

    public abstract int getOperation(Object t);

    public String getTimeSelection(long time) {
        return DBConstants.COLUMN_LAST_MODIFY_TIME + "=" + "'" + time + "'";
    }

    public String getTitleFilter(String input) {
        if (!TextUtils.isEmpty(input)) {
            String column = DBConstants.COLUMN_TITLE;
            return column + " " + "LIKE" + " " + DatabaseUtils.sqlEscapeString("%" + input + "%");
        }
        return null;
    }

    public String getTitleSelection(String title) {
        return DBConstants.COLUMN_TITLE + "=" + "'" + regularUrl(title) + "'";
    }

    public String getUrlFilter(String input) {
        if (!TextUtils.isEmpty(input)) {
            String column = DBConstants.COLUMN_URL;
            return column + " " + "LIKE" + " " + DatabaseUtils.sqlEscapeString("%" + input + "%");
        }
        return null;
    }

    public String getUrlSelection(String url) {
        return DBConstants.COLUMN_URL + "=" + "'" + regularUrl(url) + "'";
    }

    public ContentValues getValues(Object t) {
        return null;
    }

    public boolean hasColumn(int index) {
        return index != -1;
    }

    @Override
    public Uri insert(Object t) {
        return null;
    }

    public void insertList(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object t = it.next();
            insert(t);
        }
    }

    public boolean isExit(String url) {
        return false;
    }

    protected void refresh(Object t) {
        // Codes outside 0 to 2 do nothing; modify shares the insert path, which in BookmarkDBProxy
        // updates by URL first.
        int operType = getOperation(t);
        switch (operType) {
            case OPERATION_TYPE_DELETE:
                delete(t);
                break;
            case OPERATION_TYPE_INSERT:
            case OPERATION_TYPE_MODIFY:
                insert(t);
                break;
        }
    }

    public void refreshList(List list) {
        // Null or empty lists return at once.
        if (list == null || list.size() == 0) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object t = it.next();
            refresh(t);
        }
    }

    protected String regularUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Each run of one or more single quotes becomes exactly two: it's becomes it''s, and
            // a''b stays a''b. Null or empty input comes back unchanged.
            String regEx = "'+";
            String targetUrl = null;

            Pattern patternUrl = Pattern.compile(regEx);
            Matcher matcherUrl = patternUrl.matcher(url);
            targetUrl = matcherUrl.replaceAll("''");
            return targetUrl;
        }
        return url;
    }

    @Override
    public List selectAll() {
        return null;
    }

    /**
     * Every row of the table at contentUri in the given order, each made by createBean.
     */
    protected <T> List<T> selectAll(Uri contentUri, String sortOrder) {
        List<T> list = new ArrayList<T>();
        // A null projection selects all columns; a null cursor yields an empty list.
        Cursor cursor = mContentResolver.query(contentUri, null, null, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Unchecked cast: T must match the type this subclass's createBean returns.
                list.add((T) createBean(cursor));
            }
            closeCursor(cursor);
        }
        return list;
    }

    public List selectByFilter(String filter) {
        return null;
    }

    public List transferToSuggestion(List list) {
        return null;
    }

    @Override
    public int update(Object t) {
        return -1;
    }

    public void updateList(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object t = it.next();
            update(t);
        }
    }

}

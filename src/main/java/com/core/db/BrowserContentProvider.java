package com.core.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

/**
 * The provider of DBConstants.AUTHORITY that every table proxy goes through: content://authority/
 * table runs plain table operations on the DBHelper database.
 */
public class BrowserContentProvider extends ContentProvider {

    /**
     * NO_MATCH makes match() return -1 for an unregistered URI.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keyed by the same codes as sUriMatcher, so the two must be filled together through addTable.
     */
    private static final SparseArray<String> sTables = new SparseArray<String>();

    static {
        // Each table is registered once when the class loads, before any call can resolve a URI.
        addTable(DBConstants.CODE_BOOKMARK, DBConstants.TABLENAME_BOOKMARK);
        addTable(DBConstants.CODE_HISTORY, DBConstants.TABLENAME_HISTORY);
        addTable(DBConstants.CODE_ONLINEAPPS, DBConstants.TABLENAME_ONLINEAPP);
        addTable(DBConstants.CODE_RECOMMENDURLSET, DBConstants.TABLENAME_RECOMMENDURLSET);
        addTable(DBConstants.CODE_SEARCHHISTORY, DBConstants.TABLENAME_SEARCHHISTORY);
        addTable(DBConstants.CODE_SEARCHENGINE, DBConstants.TABLENAME_SEARCHENGINE);
        addTable(DBConstants.CODE_BANNERE, DBConstants.TABLENAME_BANNER);
        addTable(DBConstants.CODE_HOTSITE, DBConstants.TABLENAME_HOTSITE);
        addTable(DBConstants.CODE_SEARCHHOTWORDS, DBConstants.TABLENAME_SEARCHHOTWORD);
        addTable(DBConstants.CODE_OFFLINEWEB, DBConstants.TABLENAME_OFFLINELIST);
        addTable(DBConstants.CODE_WELCOME, DBConstants.TABLENAME_SPLASHAD);
        addTable(DBConstants.CODE_WEBSITE, DBConstants.TABLENAME_WEBSITE);
        addTable(DBConstants.CODE_SCENERY, DBConstants.TABLENAME_SCENERY);
    }

    private DBHelper mDBHelper;

    private static void addTable(int code, String table) {
        // The path is the table name itself, so a URI ending in a row id does not match.
        sUriMatcher.addURI(DBConstants.AUTHORITY, table, code);
        sTables.put(code, table);
    }

    private String getTable(Uri uri) {
        // An unmatched URI gives -1, and sTables.get(-1) returns null, which is turned into the
        // exception below.
        String table = sTables.get(sUriMatcher.match(uri));
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the database on first use, so that cost falls on
        // the first operation, not on onCreate.
        return mDBHelper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; returning true tells the system the provider loaded.
        mDBHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // groupBy and having are always null, so results are plain rows filtered and ordered by
        // the caller.
        return getDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared for these URIs.
        return null;
    }

    /**
     * Returns content://authority/table/rowId, or null when the row was not inserted.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = getDatabase().insert(getTable(uri), null, values);
        return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of deleted rows; a null selection deletes every row of the table.
        return getDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed, which SearchHistoryDBProxy uses to choose between
        // updating and inserting.
        return getDatabase().update(getTable(uri), values, selection, selectionArgs);
    }
}

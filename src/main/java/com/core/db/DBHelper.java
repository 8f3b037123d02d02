/*
 * Defines the SQLite schema for the browser's thirteen tables in one database file, and migrates
 * it between versions. The framework calls onCreate on a fresh install and onUpgrade when the
 * stored version is below 3. Both record the database they receive so that getWritableDatabase can
 * hand it back instead of opening again. Every table is created with IF NOT EXISTS and an
 * autoincrement _id, which lets onUpgrade rerun onCreate to add tables missing from an older file
 * without touching existing ones. Columns that CREATE TABLE cannot add to an existing table are
 * added by separate ALTER statements.
 */
package com.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    
    /**
     * Holds the database passed into onCreate or onUpgrade. It stays null until one of them runs,
     * and once set it is kept for the helper's lifetime.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public DBHelper(Context context) {
        // Version 3 is compared with the version stored in the file. A lower stored version leads
        // to onUpgrade, and no file at all leads to onCreate.
        super(context, "kuaibrowser.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stored before any table is created, so any getWritableDatabase call made while the
        // helper is still opening gets this same handle.
        mDefaultWritableDatabase = db;
        // No table references another, so these calls carry no ordering dependency. Any new table
        // must also use IF NOT EXISTS, because onUpgrade reruns this method on files that already
        // hold tables.
        createTableSplashAD(db);
        createTableBookmark(db);
        createTableHistory(db);
        createTableOnlineapp(db);
        createTableRecommendUrlSet(db);
        createTableSearchHistory(db);
        createTableSearchEngine(db);
        createTableBanner(db);
        createTableHotSite(db);
        createTableSearchHotWords(db);
        createTableOfflineWebList(db);
        createTableWebSite(db);
        createTableScenery(db);
    }

    private void createTableSplashAD(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_splash_ad " +
                     "(" +
                     "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "name TEXT," +
                     "image_url TEXT," +
                     "url TEXT," +
                     "image_md5 TEXT," +
                     "statistics_url TEXT" +
                     ")" +
                     ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable splashad succeed");
    }

    private void createTableBookmark(SQLiteDatabase db) {
        // Folders and bookmarks share one table and are told apart by is_folder. The sync columns
        // are spelled snyc_server and snyc_state, and queries must use those exact names.
        String sql = "CREATE TABLE IF NOT EXISTS tb_bookmark " +
                     "(" +
                     "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "title TEXT," +
                     "url TEXT," +
                     "is_folder INTEGER," +
                     "parent INTEGER," +
                     "last_modify_time INTEGER," +
                     "display_priority INTEGER," +
                     "deleted INTEGER," +
                     "version TEXT," +
                     "snapshot_id INTEGER," +
                     "account_name TEXT," +
                     "snyc_server TEXT," +
                     "snyc_state TEXT," +
                     "icon BLOB" +
                     ")" +
                     ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable bookmark succeed");
    }

    private void createTableHistory(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_history " +
                     "(" +
                     "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "title TEXT," +
                     "url TEXT," +
                     "last_modify_time INTEGER," +
                     "icon BLOB" +
                     ")" +
                     ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable history succeed");
    }

    private void createTableOnlineapp(SQLiteDatabase db) {
        // final_url is part of the fresh schema here. Files created at version 1 receive it
        // through addFinalUrlColumn instead, because CREATE TABLE IF NOT EXISTS skips a table that
        // already exists.
        String sql = "CREATE TABLE IF NOT EXISTS tb_online_app " +
                     "(" +
                     "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "data_id INTEGER," +
                     "title TEXT," +
                     "url TEXT," +
                     "final_url TEXT," +
                     "icon_url TEXT," +
                     "icon BLOB," +
                     "display_priority INTEGER," +
                     "deleteable INTEGER" +
                     ")" +
                     ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable onlineApps succeed");
    }

    private void createTableRecommendUrlSet(SQLiteDatabase db) {
        // Like tb_online_app, this table gets final_url at creation on new installs and by ALTER
        // on version 1 files.
        String sql = "CREATE TABLE IF NOT EXISTS tb_recommend_urlset " +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "url TEXT," +
                "show_url TEXT," +
                "final_url TEXT," +
                "icon_url TEXT" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable recommendUrlSet succeed");
    }

    private void createTableSearchHistory(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_search_history " +
                     "(" +
                     "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "title TEXT," +
                     "insert_time INTEGER" +
                     ")" +
                     ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable searchHistory succeed");
    }

    private void createTableSearchEngine(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_search_engine " +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "url TEXT," +
                "icon_url TEXT," +
                "type INTEGER," +
                "sort INTEGER" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable searchEngine succeed");
    }

    private void createTableBanner(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_banner " +
                     "(" +
                     "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                     "data_id INTEGER," +
                     "statistics_url TEXT," +
                     "url TEXT," +
                     "image_url TEXT," +
                     "icon BLOB" +
                     ")" +
                     ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable advBanne succeed");
    }

    private void createTableHotSite(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_hotsite " +
                " (" +
                 "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "data_id INTEGER," +
                "sort INTEGER," +
                "name TEXT," +
                "url TEXT," +
                "icon_url TEXT," +
                "text_color TEXT," +
                "icon BLOB" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable HotSiteBean succeed");
    }

    private void createTableWebSite(SQLiteDatabase db) {
        // Same column layout as tb_hotsite, so one row-to-bean mapping fits both tables.
        String sql = "CREATE TABLE IF NOT EXISTS tb_website " +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "data_id INTEGER," +
                "sort INTEGER," +
                "name TEXT," +
                "url TEXT," +
                "icon_url TEXT," +
                "text_color TEXT," +
                "icon BLOB" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable HotSiteBean succeed");
    }

    private void createTableSearchHotWords(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_search_hotword " +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "url TEXT" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable searchHotWords succeed");
    }

    private void createTableOfflineWebList(SQLiteDatabase db) {
        // The column is spelled extraInfo in mixed case, and SQLite matches column names
        // case-insensitively. local_file_size is declared TEXT, unlike the INTEGER time column.
        String sql = "CREATE TABLE IF NOT EXISTS tb_offline " +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "url TEXT," +
                "local_path TEXT," +
                "last_modify_time INTEGER," +
                "icon BLOB," +
                "operation INTEGER," +
                "extraInfo TEXT," +
                "local_file_size TEXT," +
                "info TEXT" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable createTableOfflineWebList succeed");
    }
    private void createTableScenery(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS tb_scenery " +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sort INTEGER," +
                "title TEXT," +
                "url TEXT," +
                "icon_url TEXT," +
                "theme INTEGER," +
                "text_color TEXT," +
                "icon BLOB" +
                ")" +
                ";";
        db.execSQL(sql);

        Log.d(TAG, "createTable tb_scenery succeed");
    }

    // Reuses the database handed to onCreate/onUpgrade, if any
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Returning the saved handle matters while onCreate or onUpgrade is running. Calling
        // super.getWritableDatabase there would re-enter the helper's own open, which
        // SQLiteOpenHelper rejects as a recursive call.
        if (mDefaultWritableDatabase != null) {
            return mDefaultWritableDatabase;
        }
        // Until a create or upgrade has run in this process, the framework opens or reuses the
        // file itself and runs onCreate or onUpgrade as needed.
        return super.getWritableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        // Rerunning onCreate adds only the tables absent from the old file, because every
        // statement uses IF NOT EXISTS. Example: 1 to 3 runs onCreate and then the ALTERs below; 2
        // to 3 runs onCreate only.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
        // Only files older than version 2 get final_url added. This relies on tb_online_app and
        // tb_recommend_urlset already existing in those files without that column.
        if (oldVersion < 2) {
            addFinalUrlColumn(db);
        }
    }

    private void addFinalUrlColumn(SQLiteDatabase db) {
        // ADD COLUMN leaves final_url NULL in every existing row until a later write fills it.
        db.execSQL("ALTER TABLE tb_online_app ADD COLUMN final_url TEXT;");
        db.execSQL("ALTER TABLE tb_recommend_urlset ADD COLUMN final_url TEXT;");
        Log.d(TAG, "addFinalUrlColumn succeed");

    }
}

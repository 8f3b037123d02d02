/*
 * Each construction starts a background thread that copies every row of the old snapshots table
 * into the offline page store, then deletes the database. Once the file is gone, a later run fails
 * to open it, logs that, and imports nothing.
 */
package com.elvevan.browser.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.core.db.DBFacade;
import com.core.model.data.OffLineBean;
import com.core.utils.Log;

import java.io.File;

/**
 * Moves the saved pages of the old snapshots.db into the offline pages, then deletes that
 * database so the import runs once.
 */
public class SnapDataLoader {
    private static final String TAG = "SnapDataLoader";
    private static final String DATABASE = "snapshots.db";

    public SnapDataLoader(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the thread from holding an activity.
                load(context.getApplicationContext());
            }
        }).start();
    }

    private void load(Context context) {
        File file = context.getDatabasePath(DATABASE);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // Column order matches the indexes read below: 0 title, 1 url, 2 viewstate_path, 3
            // date_created.
            cursor = db.query("snapshots", new String[]{"title", "url", "viewstate_path", "date_created"},
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                OffLineBean bean = new OffLineBean();
                bean.setmTitle(cursor.getString(0));
                bean.setmUrl(cursor.getString(1));
                bean.setmLocalPath(cursor.getString(2));
                bean.setmSaveTime(cursor.getLong(3));
                DBFacade.getInstance(context).getOfflineDBProxyHelper().insert(bean);
            }
        } catch (Exception e) {
            // A failure ends the copy; rows inserted before it stay in the offline store.
            Log.e(TAG, "snapshots not loaded: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Runs after the finally block, so the database is deleted whether or not the copy
        // finished.
        context.deleteDatabase(DATABASE);
    }
}

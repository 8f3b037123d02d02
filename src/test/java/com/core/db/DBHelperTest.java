package com.core.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void createsEveryTableTheProxiesUse() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String[] tables = {DBConstants.TABLENAME_BOOKMARK, "tb_history", "tb_online_app",
                "tb_hotsite", "tb_offline", "tb_search_history"};
        for (String table : tables) {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
            assertTrue(table, c.moveToFirst());
            c.close();
        }
    }
}

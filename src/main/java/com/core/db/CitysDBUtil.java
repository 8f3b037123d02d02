/*
 * Reads city lists for a picker from a SQLite file kept in a directory taken from preferences,
 * copying that file from the bundled asset of the same name on first use. initCityDB creates the
 * file; getCitySet and getSubCitySet open it with openOrCreateDatabase, so without the copy they
 * find no table, catch the exception and return an empty list. Each row becomes a CitySortModel
 * with its name, city number and, when it is a letter A to Z, an uppercase first letter for
 * alphabetical grouping.
 */
package com.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.core.R;
import com.core.model.CitySortModel;
import com.core.utils.PinyinUtils;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CitysDBUtil {
    /**
     * Directory of the city database; every method joins it with DB_NAME to get the file path.
     */
    public static final String DB_PATH = PreferanceUtil
            .getWeatherDbPath();// 在手机里存放数据库的位置
    public static final String DB_NAME = Tools.getResourceString(R.string.weather_db_name);
    private static final String TABLE_CITY = "citys";
    private static final String TABLE_SUB_CITY = "sub_citys";
    private static final String PINYING = "pinyin";

    /**
     * All rows of the main city table, ordered by pinyin ascending.
     */
    public static List getCitySet() {
        return getCitySet(TABLE_CITY, null, PINYING + " ASC");
    }

    /**
     * Opens, reads and closes the database on each call. On any exception the rows read so far are
     * returned after the cursor and database are closed.
     */
    public static List getCitySet(String table, String condition, String orderBy) {
        List<CitySortModel> citylist = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            File file = new File(DB_PATH + File.separator + DB_NAME);
            db = SQLiteDatabase.openOrCreateDatabase(file,
                    null);
            cursor = db.query(table, null, condition, null, null, null, orderBy);
            while (cursor.moveToNext()) {
                CitySortModel citySortModel = new CitySortModel();
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String cityId = cursor.getString(cursor.getColumnIndexOrThrow("city_num"));
                citySortModel.setName(name);
                citySortModel.setCityId(cityId);
                // For a dotted name only the text after the last dot feeds the sort letter, e.g.
                // "A.B" uses "B"; the model keeps the full name.
                if (name.contains(".")) {
                    name = name.substring(name.lastIndexOf(".") + 1, name.length());
                }
                String firstPinyin;
                // The main table has a pinyin column; other tables derive pinyin from the name
                // through PinyinUtils.
                if (TABLE_CITY.equals(table)) {
                    firstPinyin = cursor.getString(cursor.getColumnIndexOrThrow(PINYING)).substring(0, 1).toUpperCase();
                } else {
                    firstPinyin = PinyinUtils.getPingYin(name).substring(0, 1).toUpperCase();
                }
                // A first letter outside A to Z leaves the sort letter unset.
                if (firstPinyin.matches("[A-Z]")) {
                    citySortModel.setSortLetters(firstPinyin.toUpperCase());
                }
                citylist.add(citySortModel);
            }
            cursor.close();
            db.close();
            return citylist;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return citylist;
    }

    /**
     * Sub-cities whose name contains subCityTitle anywhere, in table order; a null title becomes
     * the text "null".
     */
    public static List getSubCitySet(String subCityTitle) {
        // escape single quotes for the SQL literal
        String condition = "name like '%" + String.valueOf(subCityTitle).replace("'", "''") + "%'";
        return getCitySet(TABLE_SUB_CITY, condition, null);
    }

    /**
     * Opens the file when it exists. Otherwise copies the asset to it in 1024-byte chunks and
     * calls itself once more to open the copy; on IOException the partial file is deleted and null
     * is returned.
     */
    public static SQLiteDatabase initCityDB(Context context) {
        String filePath = DB_PATH;
        SQLiteDatabase db = null;
        System.out.println("filePath:" + filePath);
        File file = new File(filePath + File.separator + DB_NAME);
        if (file.exists()) {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            File dbDirectory = new File(DB_PATH);
            // mkdirs also returns false when the directory already exists; either result is only
            // printed.
            if (dbDirectory.mkdirs()) {
                System.out.println("创建成功");
            } else {
                System.out.println("创建失败");
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(DB_NAME);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
                db = initCityDB(context);
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(fos);
                closeQuietly(is);
                file.delete();
            }
        }
        return db;
    }

    /**
     * Closes c and logs any IOException instead of throwing; null is ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

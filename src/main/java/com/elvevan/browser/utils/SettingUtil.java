/*
 * Static helpers behind the setting screens, backed by PreferanceUtil, the database and the
 * WebView storage classes. The search engine and the font size are stored as a list position and
 * as a zoom value, and both are read back into positions of the lists built here. The clear-data
 * choices are booleans kept in the order of CLEAR_DATA_KEYS. Each clear method removes one kind of
 * data on its own; none of them checks those booleans.
 */
package com.elvevan.browser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.webkit.WebStorage;
import android.widget.ImageView;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.core.db.DBFacade;
import com.core.model.data.FontSizeBean;
import com.core.model.data.SearchEngineBean;
import com.core.search.DefaultSearchEngine;
import com.core.utils.CoreImageLoader;
import com.core.utils.PreferanceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings the setting screens change: search engine, font size and the clear-data choices.
 */
public class SettingUtil {
    /** Text zoom of each font size choice; the preference holds the zoom. */
    private static final int[] FONT_SIZE_VALUES = {85, PreferanceUtil.DEFAULT_TEXT_SIZE, 115, 130};
    /**
     * Index-aligned with FONT_SIZE_VALUES: the title at i names the zoom at i.
     */
    private static final int[] FONT_SIZE_TITLES = {R.string.font_size_small, R.string.font_size_middle,
            R.string.font_size_large, R.string.font_size_xlarge};
    /** In the order of the clear-data list: input, history, cache, cookies, form data. */
    private static final String[] CLEAR_DATA_KEYS = {PreferanceUtil.KEY_CLEAR_DATA_INPUT,
            PreferanceUtil.KEY_CLEAR_DATA_HISTORY, PreferanceUtil.KEY_CLEAR_DATA_CACHE,
            PreferanceUtil.KEY_CLEAR_DATA_COOKIES, PreferanceUtil.KEY_CLEAR_DATA_FORM};

    /**
     * The application context, so the helpers work without an Activity.
     */
    private static Context getContext() {
        return BrowserApplication.getInstance();
    }

    /**
     * The engines from the database, in their stored order; the default engine when there are none.
     */
    public static List<SearchEngineBean> getSearchEngineList() {
        List<SearchEngineBean> list = new ArrayList<SearchEngineBean>();
        List stored = DBFacade.getInstance(getContext()).getSearchEngineDBHelper().selectAll();
        // A null result from the database is treated as an empty list.
        if (stored != null) {
            list.addAll(stored);
        }
        // The fallback entry makes sure the list is never empty, so getSearchEngine can always use
        // index 0.
        if (list.isEmpty()) {
            SearchEngineBean bean = new SearchEngineBean();
            bean.setTitle(DefaultSearchEngine.DEFAULT_SEARCHNAME);
            bean.setUrl(DefaultSearchEngine.DEFAULT_SEARCHURL);
            list.add(bean);
        }
        return list;
    }

    /**
     * Without a saved choice this is 0, the first engine in the list.
     */
    public static int getSearchEnginePosition() {
        return PreferanceUtil.getInt(PreferanceUtil.KEY_SETTING_SEARCH_ENGINE, 0);
    }

    public static void saveSearchEnginePosition(int position) {
        PreferanceUtil.saveInt(PreferanceUtil.KEY_SETTING_SEARCH_ENGINE, position);
    }

    private static SearchEngineBean getSearchEngine() {
        List<SearchEngineBean> list = getSearchEngineList();
        int position = getSearchEnginePosition();
        // A stale position falls back to the first engine; for example, a saved 3 with only 2
        // engines listed returns the first.
        return position >= 0 && position < list.size() ? list.get(position) : list.get(0);
    }

    public static String getSearchEngineTitle() {
        return getSearchEngine().getTitle();
    }

    /**
     * With no icon URL the default engine icon is set directly; otherwise the image loader shows
     * the default until the icon has loaded.
     */
    public static void updateSearchEngineIcon(Context context, ImageView imageView) {
        String iconUrl = getSearchEngine().getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setImageResource(R.drawable.search_engine_default);
        } else {
            CoreImageLoader.getInstance(context).loadBitmap(iconUrl, imageView, R.drawable.search_engine_default);
        }
    }

    public static List<FontSizeBean> getFontSizeList(Context context) {
        List<FontSizeBean> list = new ArrayList<FontSizeBean>();
        // One bean per size, in the order of the arrays, so a list position can be passed straight
        // to saveFontSize.
        for (int i = 0; i < FONT_SIZE_VALUES.length; i++) {
            FontSizeBean bean = new FontSizeBean();
            bean.setTitle(context.getString(FONT_SIZE_TITLES[i]));
            bean.setValue(FONT_SIZE_VALUES[i]);
            list.add(bean);
        }
        return list;
    }

    public static void saveFontSize(int position) {
        // Stores the zoom, not the position; a position outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        PreferanceUtil.saveInt(PreferanceUtil.KEY_SETTING_FONT_SIZE, FONT_SIZE_VALUES[position]);
    }

    public static int getFontSizePosition() {
        // An unset preference reads as DEFAULT_TEXT_SIZE, which is the middle entry's value.
        int value = PreferanceUtil.getInt(PreferanceUtil.KEY_SETTING_FONT_SIZE, PreferanceUtil.DEFAULT_TEXT_SIZE);
        // Example: a stored 115 gives position 2; a value that is not in the array falls back to
        // 1, the middle size.
        for (int i = 0; i < FONT_SIZE_VALUES.length; i++) {
            if (FONT_SIZE_VALUES[i] == value) {
                return i;
            }
        }
        return 1;
    }

    /**
     * The string id of the current font size's title.
     */
    public static int getFontSizeId() {
        return FONT_SIZE_TITLES[getFontSizePosition()];
    }

    public static boolean[] getClearDataCheckBoxValues() {
        // One flag per key, so values[i] belongs to CLEAR_DATA_KEYS[i].
        boolean[] values = new boolean[CLEAR_DATA_KEYS.length];
        for (int i = 0; i < values.length; i++) {
            // Every choice that was never saved starts out checked.
            values[i] = PreferanceUtil.getBoolean(CLEAR_DATA_KEYS[i], true);
        }
        return values;
    }

    public static void saveClearDataOperation(int position, boolean checked) {
        // position must be an index of CLEAR_DATA_KEYS, in the same order as the list shown on
        // screen.
        PreferanceUtil.saveBoolean(CLEAR_DATA_KEYS[position], checked);
    }

    public static void clearSearchHistory() {
        // A null argument is passed to deleteList to clear the whole search history.
        DBFacade.getInstance(getContext()).getSearchHistoryDBHelper().deleteList(null);
    }

    public static void clearHistory() {
        DBFacade.getInstance(getContext()).getHistoryDBHelper().clean();
    }

    public static void clearCache() {
        // clearCache(true) also removes the WebView's disk cache; constructing a WebView requires
        // the main thread.
        new WebView(getContext()).clearCache(true);
        // The app's cache folder is emptied but kept itself.
        deleteFiles(getContext().getCacheDir());
    }

    /**
     * Deletes the pages' web storage databases.
     */
    public static void clearDatabases() {
        WebStorage.getInstance().deleteAllData();
    }

    public static void clearCookies() {
        // Removal runs asynchronously, and passing null means no completion callback.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static void clearFormData() {
        WebViewDatabase.getInstance(getContext()).clearFormData();
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or one that is not a folder; that case
        // deletes nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first, because a folder can only be deleted once it is
                // empty.
                deleteFiles(file);
            }
            file.delete();
        }
    }
}

package com.core.utils;

import android.text.TextUtils;

import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.model.data.SearchEngineBean;
import com.core.search.BaseSearchEngine;
import com.core.search.DefaultSearchEngine;
import com.core.search.SearchEngine;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Tells an address from search words and builds the search url of the chosen search engine.
 */
public class UrlUtils {

    private static final String SCHEME = "(?i)([a-z][a-z0-9+.-]*://|(about|javascript|data):)";
    private static final Pattern SCHEME_PATTERN = Pattern.compile(SCHEME + "\\S+");
    private static final Pattern URL_PATTERN = Pattern.compile(
            "(?i)(([^\\s./:?#]+\\.)+[a-z]{2,}|\\d{1,3}(\\.\\d{1,3}){3}|localhost)(:\\d+)?([/?#]\\S*)?");

    /**
     * True for words to search, false for an address such as "example.com" or "http://a.b/c".
     */
    public static boolean isSearch(String input) {
        input = input.trim();
        return !SCHEME_PATTERN.matcher(input).matches() && !URL_PATTERN.matcher(input).matches();
    }

    /**
     * The address itself (with http:// added when it has no scheme) or the search url of the
     * engine chosen in the settings (the first stored one when the choice is out of range, the
     * default engine when none is stored).
     */
    public static String getBrowserSearchUrl(String input) {
        input = input.trim();
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        if (!isSearch(input)) {
            return SCHEME_PATTERN.matcher(input).matches() ? input : "http://" + input;
        }
        return getSearchEngine().getSearchUri(input);
    }

    private static BaseSearchEngine getSearchEngine() {
        List<SearchEngineBean> engines = DBFacade.getInstance(CoreApplication.getApplication())
                .getSearchEngineDBHelper().selectAll();
        if (engines.isEmpty()) {
            return new DefaultSearchEngine();
        }
        int position = PreferanceUtil.getInt(PreferanceUtil.KEY_SETTING_SEARCH_ENGINE, 0);
        return new SearchEngine(engines.get(position >= 0 && position < engines.size() ? position : 0));
    }
}

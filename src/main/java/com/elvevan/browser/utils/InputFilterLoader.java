/*
 * Base for building input suggestions: handleInputFilter stores the typed text and the two
 * listeners for subclasses, and getAllResult merges the suggestion sources for that text.
 * getMatchingResult is the hook that subclasses replace to supply keyword matches.
 */
package com.elvevan.browser.utils;

import android.text.TextUtils;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;
import com.core.utils.LYCache;

import java.util.ArrayList;
import java.util.List;

public class InputFilterLoader {
    protected MatchWordsListener mMatchWordsListener;
    protected SugListener mSugListener;
    protected String mFilter;

    void handleInputFilter(String filter, MatchWordsListener matchWordsListener, SugListener sugListener){
        mFilter = filter;
        mMatchWordsListener = matchWordsListener;
        mSugListener = sugListener;
    }

    protected List<SuggestBean> getAllResult(){
        List<SuggestBean> resultList = new ArrayList<SuggestBean>();
        // Results are ordered as the search entry, then recommended URLs, search history and
        // keyword matches. getMatchingResult must return a list, because addAll is applied to its
        // result.
        List<SuggestBean> searchItem = createSearchItem(mFilter);
        List<SuggestBean> searchHistoryCache = LYCache.getInstance().getSearchHistoryResults(mFilter);
        List<SuggestBean> keyWordsList = getMatchingResult();
        List<SuggestBean> recommendUrlResult = LYCache.getInstance().getRecommendUrlResults(mFilter);
        resultList.addAll(searchItem);
        resultList.addAll(recommendUrlResult);
        resultList.addAll(searchHistoryCache);
        resultList.addAll(keyWordsList);
        return resultList;
    };


    protected List<SuggestBean> getMatchingResult(){
        return null;
    };

    /**
     * Builds at most one TYPE_SEARCH entry from the trimmed text; for "  cats " the keyword is
     * formatted from "cats", while blank input gives an empty list. The filter must not be null.
     */
    public static List<SuggestBean> createSearchItem(String filter) {
        String s = filter.trim();
        List<SuggestBean> search = new ArrayList<SuggestBean>();
        if (!TextUtils.isEmpty(s)) {
            SuggestBean searchItem = new SuggestBean();
            String keyword = bindSearchKeyword(s);
            searchItem.setType(SuggestType.TYPE_SEARCH);
            searchItem.setKeyWord(keyword);
            search.add(searchItem);
        }
        return search;
    }


    private static String bindSearchKeyword(String constraint) {
        // Inserts the text into the search_keyword string resource as its format argument.
        String keyword = BrowserApplication.getInstance().getResources()
                .getString(R.string.search_keyword, constraint);
        return keyword;
    }

    public interface MatchWordsListener{
        void onCompelete(List<SuggestBean> matchingList);

        void onEmpty();
    }

    public interface SugListener{
        void onCompelete(SuggestBean bean);

        void onEmpty();
    }

}

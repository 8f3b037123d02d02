/*
 * Produces the suggestions for the address bar input. A single shared instance handles each change
 * to the filter. Keyword matches come from LYCache, and the result goes to the match-words
 * listener. Separately, the browsing history is turned into site suggestions, and the first one
 * that matches goes to the suggestion listener. Both listeners are called once per input:
 * onCompelete when there is a result, onEmpty when there is none.
 */
package com.elvevan.browser.utils;

import android.text.TextUtils;

import com.elvevan.browser.BrowserApplication;
import com.core.db.DBFacade;
import com.core.model.data.HistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;
import com.core.utils.LYCache;
import com.core.utils.LYRecommendUrlSetCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the typed text against search history, recommended URLs and associate words, and the
 * browsing history for one site suggestion shown on top.
 */
public class BrowserInputFilterLoader extends InputFilterLoader {

    private static BrowserInputFilterLoader sInstance;

    public static BrowserInputFilterLoader getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserInputFilterLoader();
        }
        return sInstance;
    }

    @Override
    void handleInputFilter(String filter, MatchWordsListener matchWordsListener, SugListener sugListener) {
        super.handleInputFilter(filter, matchWordsListener, sugListener);
        // Blank input matches nothing: the adapter then lists the recent searches itself.
        List<SuggestBean> result = TextUtils.isEmpty(filter.trim()) ? new ArrayList<SuggestBean>() : getAllResult();
        if (result.isEmpty()) {
            mMatchWordsListener.onEmpty();
        } else {
            mMatchWordsListener.onCompelete(result);
        }
        // The history suggestion is looked up and reported whatever the keyword result was.
        SuggestBean historyBean = getHistoryMatch();
        if (historyBean == null) {
            mSugListener.onEmpty();
        } else {
            mSugListener.onCompelete(historyBean);
        }
    }

    @Override
    protected List<SuggestBean> getMatchingResult() {
        return LYCache.getInstance().getFilterKeyWordsResults(mFilter);
    }

    private SuggestBean getHistoryMatch() {
        String filter = mFilter.trim();
        // A filter that LYCache marks as unusable gets no history suggestion.
        if (LYCache.getInstance().unableFilter(filter)) {
            return null;
        }
        // The history is read with no filter; matching against the typed text happens in
        // filterCache below.
        List histories = DBFacade.getInstance(BrowserApplication.getInstance()).getHistoryDBHelper()
                .selectByFilter(null);
        List<SuggestBean> beans = new ArrayList<SuggestBean>();
        for (Object history : histories) {
            // Each history entry becomes a URL-set suggestion whose shown and real URL are both
            // the page URL.
            SuggestBean bean = new SuggestBean();
            bean.setTitle(((HistoryBean) history).getTitle());
            bean.setShowUrl(((HistoryBean) history).getUrl());
            bean.setRealUrl(((HistoryBean) history).getUrl());
            bean.setType(SuggestType.TYPE_URL_SET);
            beans.add(bean);
        }
        List matches = LYRecommendUrlSetCacheUtils.getInstance().filterCache(beans, filter);
        // Only the first match is offered, so the order of the filtered list decides which page is
        // shown on top.
        return matches.isEmpty() ? null : (SuggestBean) matches.get(0);
    }
}

/*
 * Checks how the input matcher answers typed text through its two listeners, one for the
 * suggestion list and one for a single site. Blank text gets both empty callbacks, unvisited words
 * still lead with a search row, and text with regex-like characters finds a stored search-history
 * title. Every callback appends to one list in call order, so index 0 holds the list listener's
 * answer and index 1 the site listener's.
 */
package com.elvevan.browser.utils;

import static org.junit.Assert.assertEquals;

import com.core.db.DBFacade;
import com.core.model.data.SearchHistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserInputFilterLoaderTest {
    /**
     * Cleared on each filter call, so it holds only the answers to the latest text.
     */
    private final List<Object> heard = new ArrayList<Object>();

    private void filter(String text) {
        heard.clear();
        // The answers are read right after this call returns, so the test relies on the callbacks
        // arriving synchronously.
        InputMatchingManager.getInstance().handleInputFilter(text, new InputFilterLoader.MatchWordsListener() {
            public void onCompelete(List<SuggestBean> matchingList) { heard.add(matchingList); }
            public void onEmpty() { heard.add("no matches"); }
        }, new InputFilterLoader.SugListener() {
            public void onCompelete(SuggestBean bean) { heard.add(bean); }
            public void onEmpty() { heard.add("no site"); }
        });
    }

    @Test
    public void blankTextMatchesNothingAndWordsLeadWithTheirSearchRow() {
        filter("  ");
        // Whitespace-only text counts as blank, so both listeners report empty, list first.
        assertEquals("[no matches, no site]", heard.toString());

        filter("unvisited words");
        SuggestBean first = ((List<SuggestBean>) heard.get(0)).get(0);
        assertEquals(SuggestType.TYPE_SEARCH, first.getType());
        assertEquals("no site", heard.get(1));

        SearchHistoryBean searched = new SearchHistoryBean();
        searched.setTitle("c++ (tutorial)");
        DBFacade.getInstance(RuntimeEnvironment.getApplication()).getSearchHistoryDBHelper().insert(searched);
        // The text contains + and (, which are special in regular expressions. The stored title
        // must still match, and it comes as the last row.
        filter("c++ (");
        List<SuggestBean> rows = (List<SuggestBean>) heard.get(0);
        assertEquals("c++ (tutorial)", rows.get(rows.size() - 1).getTitle());
    }
}

package com.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.db.SearchEngineDBProxy;
import com.core.model.data.SearchEngineBean;
import com.core.search.DefaultSearchEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {

    @Before
    public void setUp() {
        CoreApplication.getsInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tellsAddressesFromSearchWords() {
        for (String url : new String[]{"example.com", "http://a.b/c?d=1", "m.baidu.com/s?wd=x",
                "10.0.2.2:8080", "localhost:8000/api", "about:blank"}) {
            assertFalse(url, UrlUtils.isSearch(url));
        }
        for (String words : new String[]{"weather today", "c++", "3.14", "hello"}) {
            assertTrue(words, UrlUtils.isSearch(words));
        }
        assertEquals("http://example.com", UrlUtils.getBrowserSearchUrl(" example.com "));
        assertEquals("https://a.b/c", UrlUtils.getBrowserSearchUrl("https://a.b/c"));
    }

    @Test
    public void searchesWithTheChosenEngine() {
        assertEquals(new DefaultSearchEngine().getSearchUri("a b"), UrlUtils.getBrowserSearchUrl("a b"));

        SearchEngineDBProxy engines = DBFacade.getInstance(RuntimeEnvironment.getApplication())
                .getSearchEngineDBHelper();
        engines.insert(engine("First", "http://first/?q={searchTerms}", 1));
        engines.insert(engine("Second", "http://second/s?w={searchTerms}", 2));
        PreferanceUtil.saveInt(PreferanceUtil.KEY_SETTING_SEARCH_ENGINE, 1);
        assertEquals("http://second/s?w=%E5%A4%A9%E6%B0%94+x", UrlUtils.getBrowserSearchUrl("天气 x"));
    }

    private SearchEngineBean engine(String title, String url, int sort) {
        SearchEngineBean bean = new SearchEngineBean();
        bean.setTitle(title);
        bean.setUrl(url);
        bean.setSort(sort);
        return bean;
    }
}

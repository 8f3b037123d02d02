/*
 * Robolectric tests of the database facade: setUp initialises the core application with the test
 * application and fetches DBFacade, and each test works through one of its proxies. The first test
 * counts online-app change notifications through a registered observer and checks the row URI that
 * a first insert returns. The second checks that search history keeps one row per text and that
 * deleting a null list empties it.
 */
package com.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.core.CoreApplication;
import com.core.model.data.OnlineAppItem;
import com.core.model.data.SearchHistoryBean;
import com.core.view.FavoritesCallback;
import com.core.view.OnlineAppTabCellObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserContentProviderTest {
    private DBFacade mFacade;

    @Before
    public void setUp() {
        CoreApplication.getsInstance().init(RuntimeEnvironment.getApplication());
        mFacade = DBFacade.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlineAppInsertGivesRowUriAndTellsObservers() {
        // A one-element array lets the anonymous callback bump a counter that the test reads
        // afterwards.
        final int[] changes = {0};
        OnlineAppTabCellObserver.getInstance().registerOnlineAppDBObServer(new FavoritesCallback() {
            @Override
            public void notifyOnlineAppChange() {
                changes[0]++;
            }
        });
        OnlineAppItem item = new OnlineAppItem();
        item.setItemId(7);
        item.setTitle("News");
        item.setUrl("http://news.example/");
        Uri uri = mFacade.getOnlineAppDBHelper().insertByItemId(item);
        assertNotNull(uri);
        // The expected URI is built from item.getId(), read after the insert.
        assertEquals("content://com.kuai.browser.provider/tb_online_app/" + item.getId(), uri.toString());

        item.setTitle("Renamed");
        // A second insert with the same item id returns null and updates the existing row's title
        // instead of adding a row.
        assertEquals(null, mFacade.getOnlineAppDBHelper().insertByItemId(item));
        List<OnlineAppItem> apps = mFacade.getOnlineAppDBHelper().selectAll();
        assertEquals(1, apps.size());
        assertEquals("Renamed", apps.get(0).getTitle());
        // Two notifications: one for the insert and one for the update.
        assertEquals(2, changes[0]);
        // Unregistered so that the counter sees no changes from later tests.
        OnlineAppTabCellObserver.getInstance().unregisterOnlineAppDBObserver();
    }

    @Test
    public void searchHistoryKeepsEachTextOnceAndClearsOnNullList() {
        SearchHistoryDBProxy proxy = mFacade.getSearchHistoryDBHelper();
        // The apostrophe checks that the text is quoted correctly, and its repeat checks that a
        // duplicate adds no row.
        for (String text : new String[]{"it's", "weather", "it's"}) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setTitle(text);
            bean.setInsertTime(System.nanoTime());
            proxy.insert(bean);
        }
        List<SearchHistoryBean> all = proxy.selectAll();
        assertEquals(2, all.size());
        // The repeated text, inserted last, is expected first.
        assertEquals("it's", all.get(0).getTitle());

        proxy.delete(all.get(0));
        assertEquals("weather", proxy.selectAll().get(0).getTitle());
        // deleteList(null) is expected to empty the table.
        proxy.deleteList(null);
        assertTrue(proxy.selectAll().isEmpty());
    }
}

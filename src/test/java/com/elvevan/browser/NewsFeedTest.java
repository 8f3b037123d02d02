/*
 * Robolectric tests of the news stream against a StubServer started once for the class, whose
 * address is kept in a system property. Each test sets news to a window's decor view and polls
 * with waitFor, which idles the main looper, until its condition holds. The first test launches
 * the app and walks the tabs, refresh, loading more, a detail page and another channel. The second
 * builds BrowserNewsMainView in a bare activity, first with the server and then with an
 * unreachable address, and the third searches news and checks the saved history.
 */
package com.elvevan.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.news.sdk.activity.DetailsActivity;
import com.news.sdk.activity.NewsSearchNewsActivity;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.db.manager.NewsSearchHistoryManager;
import com.news.sdk.utils.PreferanceUtil;
import com.news.sdk.utils.ThreadPoolUtil;
import com.news.sdk.view.BrowserNewsMainView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The home page's news stream (com.news.sdk) from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsFeedTest {

    /**
     * The decor view the helpers search; each test assigns it before using them.
     */
    private View news;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** What the app's start-up service does for the screens built here without a launch. */
    @Before
    public void initImageLoader() {
        // ImageLoader is a single process-wide instance, so it is initialised only once across
        // tests.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    private ListView list() {
        // Returns the first news list found in the decor view, whichever pager page holds it.
        return (ListView) news.findViewById(R.id.news_listView);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of a 20 ms sleep plus 100 ms of idled main-looper time let background
        // work finish and its posted results run; the final assert fails the test if the condition
        // still does not hold.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** The list of the channel's news among the pager's pages. */
    private ListView list(int channel) {
        ViewGroup pager = (ViewGroup) news.findViewById(R.id.main_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.news_listView);
            // Pages are matched by the channel of their first item, so a page with no items is
            // never returned; getCount() > 0 guards the cast of that item.
            if (list.getCount() > 0 && ((NewsItem) list.getItemAtPosition(0)).getChannel() == channel) {
                return list;
            }
        }
        return null;
    }

    /** One launch covers the jobs: a second launch in one process fails in TabController. */
    @Test
    public void homePageShowsEachChannelsNewsPagesOlderNewsAndOpensADetail() throws Exception {
        Activity activity = StartBrowser.launch(4);
        news = activity.getWindow().getDecorView();
        // Waits for the first channel's three items and for the notify bar to be hidden.
        waitFor(() -> list().getCount() == 3 && news.findViewById(R.id.notify_view).getVisibility() == View.GONE);
        ViewGroup tabs = (ViewGroup) news.findViewById(R.id.ll_tap);
        // Four tabs, one per channel in the server's list and in its order.
        assertEquals(4, tabs.getChildCount());
        assertEquals("Recommended", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Sports", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("City opens a new riverside park", text(list().getChildAt(0), R.id.title));
        assertEquals("City Daily", text(list().getChildAt(0), R.id.source));
        // The start also fetched the news config and saved its splash id.
        assertEquals("stub-splash", PreferanceUtil.getSplashId());

        // nothing is newer than the newest item; the next page holds the older ones
        BGARefreshLayout refresh = (BGARefreshLayout) news.findViewById(R.id.refreshLayout);
        refresh.beginRefreshing();
        // A pull refresh with nothing newer shows the no-update text in the notify bar.
        waitFor(() -> text(news, R.id.notify_view_text).equals(activity.getString(R.string.no_update_news)));
        refresh.beginLoadingMore();
        // Loading more appends two older items after the first three.
        waitFor(() -> list().getCount() == 5);
        assertEquals("Rain expected over the weekend", ((NewsItem) list().getItemAtPosition(4)).getTitle());

        NewsItem item = (NewsItem) list().getItemAtPosition(1);
        // Clicking the second row starts DetailsActivity, and the started intent is then used to
        // build that activity.
        list().performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(DetailsActivity.class, started).setup().get();
        View detail = details.getWindow().getDecorView();
        WebView webView = (WebView) detail.findViewById(R.id.webview_detail);
        // The detail web view loaded the clicked item's URL.
        assertEquals(item.getUrl(), shadowOf(webView).getLastLoadedUrl());
        // The next-news text is filled at once, while the related text arrives later and is polled
        // for.
        assertEquals("Next: Three tips for a faster phone", text(detail, R.id.next_news));
        waitFor(() -> text(detail, R.id.news_recomment).equals("Related: Five parks to visit this summer"));

        // Tapping the third tab selects its page; list(3) then finds that page by channel id 3
        // rather than by child position.
        tabs.getChildAt(2).performClick();
        waitFor(() -> list(3) != null);
        assertEquals(2, list(3).getCount());
        assertEquals("Marathon draws a record field", ((NewsItem) list(3).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void withoutTheServerAStreamShowsTheKeptChannelsAndNews() throws Exception {
        // A bare FragmentActivity hosts the stream without launching the app.
        FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        first.setContentView(new BrowserNewsMainView(first));
        news = first.getWindow().getDecorView();
        // This time the notify bar must be visible once the three items are in.
        waitFor(() -> list() != null && list().getCount() == 3 && news.findViewById(R.id.notify_view).isShown());
        CountDownLatch cacheWritten = new CountDownLatch(1);
        // ThreadPoolUtil runs its tasks one at a time in order, so when this task counts down,
        // every task posted before it has finished.
        ThreadPoolUtil.post(cacheWritten::countDown);
        assertTrue(cacheWritten.await(10, TimeUnit.SECONDS));
        // The cache query with filter 1 must return three rows.
        assertEquals(3, NewsCacheManager.getInstance().selectByFilter(1).size());
        String server = System.getProperty(StubServer.PROPERTY);
        // Points the next stream at another local address so that its requests fail; the finally
        // block restores the server address for the other tests.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:9");
        try {
            FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            other.setContentView(new BrowserNewsMainView(other));
            news = other.getWindow().getDecorView();
            // With its requests failing, the second stream must still show four channel tabs and
            // three news items.
            waitFor(() -> ((ViewGroup) news.findViewById(R.id.ll_tap)).getChildCount() == 4
                    && list() != null && list().getCount() == 3);
        } finally {
            System.setProperty(StubServer.PROPERTY, server);
        }
    }

    private void search(String words, int found) throws Exception {
        ((TextView) news.findViewById(R.id.search_inputview)).setText(words);
        // Types the words, starts a search and waits until the result list is shown and holds the
        // expected count.
        news.findViewById(R.id.start_search).performClick();
        ListView results = (ListView) news.findViewById(R.id.search_result_listview);
        waitFor(() -> results.getCount() == found && news.findViewById(R.id.search_result_listview).isShown());
    }

    @Test
    public void newsSearchShowsTheNewsWithTheWordsAndKeepsThem() throws Exception {
        Activity search = Robolectric.buildActivity(NewsSearchNewsActivity.class).setup().get();
        news = search.getWindow().getDecorView();
        ListView results = (ListView) news.findViewById(R.id.search_result_listview);
        // park matches three news items and record matches two.
        search("park", 3);
        assertEquals("City opens a new riverside park", ((NewsItem) results.getItemAtPosition(0)).getTitle());
        search("record", 2);
        assertEquals("Swimmer sets a national record", ((NewsItem) results.getItemAtPosition(1)).getTitle());
        search("zebra", 0);
        // No match shows the empty-result text in the notify bar, yet the words are still saved
        // first in the search history read with a null filter.
        assertEquals(search.getString(R.string.search_news_null), text(news, R.id.notify_view_text));
        assertEquals("zebra", NewsSearchHistoryManager.getInstance().selectByFilter(null).get(0).getTitle());
    }
}

package com.news.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.core.CoreApplication;
import com.news.BaseApplication;
import com.news.sdk.R;
import com.news.sdk.activity.DetailsActivity;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.utils.ThreadPoolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserNewsMainViewTest {

    private FragmentActivity activity;
    private BrowserNewsMainView view;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.init(app);
        CoreApplication.getsInstance().init(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        showNewsView();
    }

    private void showNewsView() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new BrowserNewsMainView(activity);
        activity.setContentView(view);
    }

    private ViewGroup tabs() {
        return (ViewGroup) view.findViewById(R.id.ll_tap);
    }

    private ListView list() {
        return (ListView) view.findViewById(R.id.news_listView);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** The first channel's list once the server's first page has replaced any cached one. */
    private void waitForFirstPage() throws Exception {
        waitFor(() -> list() != null && list().getCount() == 3
                && view.findViewById(R.id.notify_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsChannelsAndFirstChannelNews() throws Exception {
        waitForFirstPage();
        assertEquals(4, tabs().getChildCount());
        assertEquals("Recommended", ((TextView) tabs().getChildAt(0)).getText().toString());
        assertEquals("Sports", ((TextView) tabs().getChildAt(2)).getText().toString());
        waitFor(() -> list().getChildCount() > 0 && !text(list().getChildAt(0), R.id.title).isEmpty());
        assertEquals("City opens a new riverside park", text(list().getChildAt(0), R.id.title));
        assertEquals("City Daily", text(list().getChildAt(0), R.id.source));
    }

    @Test
    public void pullToRefreshAddsTheServersNewItemsOnTop() throws Exception {
        waitForFirstPage();
        waitFor(() -> view.findViewById(R.id.notify_view).getVisibility() == View.GONE);
        ((BGARefreshLayout) view.findViewById(R.id.refreshLayout)).beginRefreshing();
        waitFor(() -> list().getCount() >= 6);
        assertEquals("3 new news", text(view, R.id.notify_view_text));
        assertEquals("City opens a new riverside park", ((NewsItem) list().getItemAtPosition(0)).getTitle());
    }

    @Test
    public void tappingAnItemOpensItsDetail() throws Exception {
        waitForFirstPage();
        NewsItem item = (NewsItem) list().getItemAtPosition(1);
        list().performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, started).setup().get();
        WebView webView = (WebView) details.findViewById(R.id.webview_detail);
        assertEquals(item.getUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals("Next: Three tips for a faster phone", text(details.getWindow().getDecorView(), R.id.next_news));
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.news_recomment).startsWith("Related: Five parks"));
    }

    @Test
    public void withoutTheServerShowsTheKeptChannelsAndNews() throws Exception {
        waitForFirstPage();
        CountDownLatch cacheWritten = new CountDownLatch(1);
        ThreadPoolUtil.post(cacheWritten::countDown);
        assertTrue(cacheWritten.await(10, TimeUnit.SECONDS));
        assertEquals(3, NewsCacheManager.getInstance().selectByFilter(1).size());
        String server = System.getProperty(StubServer.PROPERTY);
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:9");
        try {
            showNewsView();
            waitFor(() -> tabs().getChildCount() == 4 && list() != null && list().getCount() == 3);
        } finally {
            System.setProperty(StubServer.PROPERTY, server);
        }
    }
}

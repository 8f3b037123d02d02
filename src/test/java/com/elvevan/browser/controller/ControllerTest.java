/*
 * Exercises navigation on a real BrowserActivity. Address-bar text is loaded either as an address
 * or as a search, back and forward move between the home page and a web tab, back on the home page
 * finishes the activity, and back from a tab opened in a new window closes that tab and returns to
 * its opener. Each test builds a fresh activity, waits for the splash to give way to the browser,
 * and tears the activity down afterwards. Loaded URLs are read from the web view's shadow, since
 * no page is really fetched.
 */
package com.elvevan.browser.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.core.model.ETabType;
import com.core.view.Tab;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.widget.BrowserUrlInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    /**
     * Kept so that the activity can be driven through pause, stop and destroy after each test.
     */
    private ActivityController<BrowserActivity> screen;
    private BrowserActivity activity;
    private TabController tabs;

    @Before
    public void startBrowser() throws InterruptedException {
        screen = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = screen.get();
        // The splash's timer is a real thread: let real time pass until the browser shows.
        for (int i = 0; i < 200 && activity.findViewById(R.id.top_view_inputview) == null; i++) {
            // The sleep lets the real timer thread run, and the idle then runs what it posted to
            // the main looper. Both steps are needed.
            Thread.sleep(50);
            idle(50);
        }
        // Read only once the browser shows, so the tab controller belongs to the live controller.
        tabs = TabController.getInstance(Controller.getInstance());
    }

    @After
    public void closeBrowser() {
        screen.pause().stop().destroy();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given milliseconds and runs every task that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types into the address bar and presses its button; returns the URL the page loads. */
    private String go(String text) {
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.setText(text);
        input.finishInputBySearchBtn(true);
        idle(100);
        // Checks that a web tab is current before its web view is read.
        assertEquals(ETabType.TYPE_WEBVIEW, tabs.getCurrentTabType());
        return shadowOf(tabs.getCurrentTab().getWebView()).getLastLoadedUrl();
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    @Test
    public void addressOpensItselfAndWordsOpenTheSearchEngine() {
        assertEquals(ETabType.TYPE_NAVIGATION, tabs.getCurrentTabType());
        assertEquals("http://example.com", go("example.com"));
        String search = go("hello world");
        // The URL is passed as the message so that a failure shows it.
        assertTrue(search, search.startsWith("https://m.baidu.com/s?") && search.contains("hello"));
        // Both loads reuse the single tab instead of opening new ones.
        assertEquals(1, tabs.getTabs().size());
    }

    @Test
    public void backGoesHomeForwardReturnsAndBackOnHomeQuits() {
        go("example.com");
        Tab web = tabs.getCurrentTab();
        pressBack();
        assertEquals(ETabType.TYPE_NAVIGATION, tabs.getCurrentTabType());
        // Going back to the home page keeps the web tab as the forward step, so goForward returns
        // the very same Tab object.
        assertTrue(tabs.canGoForward());
        tabs.goForward();
        assertSame(web, tabs.getCurrentTab());
        assertEquals(1, tabs.getTabs().size());
        // The first back press leaves the web tab for the home page, and the second press, on the
        // home page, finishes the activity.
        pressBack();
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromANewWindowReturnsToItsOpener() {
        go("example.com");
        Tab opener = tabs.getCurrentTab();
        Controller.getInstance().openTabInNewWindow("http://example.org/");
        assertEquals(2, tabs.getTabs().size());
        assertEquals("http://example.org/", shadowOf(tabs.getCurrentTab().getWebView()).getLastLoadedUrl());
        // Going back on the new-window tab closes it, which leaves only the opener.
        tabs.goBack();
        assertSame(opener, tabs.getCurrentTab());
        assertEquals(1, tabs.getTabs().size());
    }
}

/*
 * Runs browsing scenarios on the launched browser against the stub server. They cover history
 * suggestions in the address bar, the bookmark button after a load, the long-press menu,
 * JavaScript confirm dialogs, the tab panel, toolbar back and forward, night mode colours, the
 * no-image menu cell and the progress bar. The web views do no real loading, so each test plays
 * the engine's part by calling the clients and listeners that the browser registered, read from
 * the view's shadow. Each test launches a fresh browser and quits it afterwards, and go types into
 * the address bar and returns the current tab's web view.
 */
package com.elvevan.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.HistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;
import com.core.utils.PreferanceUtil;
import com.elvevan.browser.StartBrowser;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.widget.BrowserUrlInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    /**
     * Set anew before each test by the launch.
     */
    private Activity activity;
    private TabController tabs;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void startBrowser() throws Exception {
        activity = StartBrowser.launch(3);
        // Read after launch so it belongs to the controller of this launch.
        tabs = TabController.getInstance(Controller.getInstance());
    }

    @After
    public void closeBrowser() {
        // Quitting here keeps one test's browser from carrying over into the next.
        StartBrowser.quit();
    }

    /**
     * Lets the given number of seconds pass so that posted and timed work runs.
     */
    private static void run(int seconds) throws Exception {
        StartBrowser.run(seconds);
    }

    /**
     * Sets the text, submits it as if the search button were pressed, runs one second so the load
     * starts, and returns the web view of the tab that is then current.
     */
    private WebView go(String text) throws Exception {
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.setText(text);
        input.finishInputBySearchBtn(true);
        run(1);
        return tabs.getCurrentTab().getWebView();
    }

    @Test
    public void typedTextOffersAVisitedSiteAndItsRowOpensIt() throws Exception {
        go("example.com");
        HistoryBean visited = new HistoryBean();
        visited.setTitle("Wikipedia");
        visited.setUrl("http://en.wikipedia.org/");
        // The entry is inserted after the first load, so it is in the table when the typed text
        // triggers the suggestion query.
        DBFacade.getInstance(activity).getHistoryDBHelper().insert(visited);
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.requestFocus();
        input.setText("en.wiki");
        run(2);
        ListView rows = activity.findViewById(R.id.suggestion_listview);
        // The first row must be the URL-set suggestion built from the history entry.
        SuggestBean first = (SuggestBean) rows.getAdapter().getItem(0);
        assertEquals(SuggestType.TYPE_URL_SET, first.getType());
        // The view is null because the item listener is expected to need only the position, 0
        // here.
        rows.performItemClick(null, 0, 0);
        run(1);
        String loaded = shadowOf(tabs.getCurrentTab().getWebView()).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a failure shows what was opened.
        assertTrue(loaded, loaded.contains("en.wikipedia.org"));
    }

    @Test
    public void aTypedAddressShowsTheBookmarkButtonOnItsPage() throws Exception {
        WebView page = go("http://example.com/");
        // the engine's part: the page starts and finishes loading
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://example.com/", null);
        // Start and then finish, in that order, is how an engine reports one complete load.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://example.com/");
        run(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_view_bookmark).getVisibility());
    }

    @Test
    public void longPressOpenInBackgroundAddsATab() throws Exception {
        WebView page = go("example.com");
        // The hit test tells the long-press handler that the press was on a link to example.org.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.org/"));
        // the engine's part: its long press reaches the view's long-click listener
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        // The long-press menu is a popup window. Item 1 is expected to be the choice that opens
        // the link in the background.
        ListView items = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.items);
        items.performItemClick(null, 1, 1);
        run(1);
        assertEquals(2, tabs.getTabs().size());
        // The current tab still shows the same page, so the new tab was opened behind it.
        assertSame(page, tabs.getCurrentTab().getWebView());
    }

    @Test
    public void jsConfirmAnswersThePage() throws Exception {
        WebView page = go("example.com");
        boolean[] answer = new boolean[2];
        // The receiver records that the page got an answer, in answer[0], and whether it was a
        // confirm, in answer[1].
        JsResult result = new JsResult(r -> {
            answer[0] = true;
            answer[1] = r.getResult();
        });
        shadowOf(page).getWebChromeClient().onJsConfirm(page, "http://example.com", "Leave?", result);
        run(1);
        // The positive button confirms, so both flags must be true.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(answer[0] && answer[1]);
    }

    @Test
    public void twoTabsOpenAndOneClosesFromThePanel() throws Exception {
        go("example.com");
        activity.findViewById(R.id.toolbar_tabs).performClick();
        run(1);
        // The create button in the tab panel adds a second tab.
        activity.findViewById(R.id.multi_window_create).performClick();
        run(1);
        assertEquals(2, tabs.getTabs().size());
        activity.findViewById(R.id.toolbar_tabs).performClick();
        run(1);
        ListView list = activity.findViewById(R.id.multi_window_listview);
        // Deleting the first row of the panel's list closes that tab.
        list.getChildAt(0).findViewById(R.id.multi_window_listview_item_delete).performClick();
        run(1);
        assertEquals(1, tabs.getTabs().size());
    }

    @Test
    public void toolbarBackStepsThroughThePagesOfTheTabAndForwardAgain() throws Exception {
        WebView page = null;
        for (String url : new String[] {"http://example.com/", "http://example.org/", "http://example.net/"}) {
            page = go(url);
            // After the loop, the view holds a back-forward history of three entries.
            shadowOf(page).pushEntryToHistory(url); // the engine keeps each loaded page
        }
        activity.findViewById(R.id.toolbar_back).performClick();
        run(1);
        assertSame(page, tabs.getCurrentTab().getWebView());
        // A single goBack call on the same view shows that back stepped within the tab's own
        // history, without leaving it.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        activity.findViewById(R.id.toolbar_forward).performClick();
        run(1);
        assertEquals(1, shadowOf(page).getGoForwardInvocations());
    }

    @Test
    public void nightModeSwitchesTheFlagAndTheColours() throws Exception {
        WebView page = go("example.com");
        PreferanceUtil.setNightModeOn(true);
        // The preference is stored first, and handleNightMode then applies it to the controller's
        // views.
        NightModeHolder.getInstance().handleNightMode(Controller.getInstance());
        assertTrue(NightModeHolder.getInstance().isNightModeOn());
        int dark = activity.getResources().getColor(R.color.edit_field_bg_dark);
        // In night mode, the page's background takes the dark field colour.
        assertEquals(dark, shadowOf(page).getBackgroundColor());
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.requestFocus();
        // Focusing the address bar opens the drop-down, whose list colour is checked below.
        run(1);
        ViewGroup dropDown = activity.findViewById(R.id.drop_down_view);
        ColorDrawable list = (ColorDrawable) dropDown.getChildAt(0).findViewById(R.id.drop_down_view).getBackground();
        assertEquals(activity.getResources().getColor(R.color.nomal_page_btn_nomal_dark), list.getColor());
    }

    @Test
    public void noImageCellLabelFollowsItsState() throws Exception {
        activity.findViewById(R.id.toolbar_menu).performClick();
        run(1);
        ((GridView) activity.findViewById(R.id.main_menu_gridview)).performItemClick(null, 4, 4);
        run(1);
        activity.findViewById(R.id.toolbar_menu).performClick();
        run(1);
        GridView cells = activity.findViewById(R.id.main_menu_gridview);
        // getView with a null convertView builds a fresh cell from the adapter's current state.
        TextView label = cells.getAdapter().getView(4, null, cells).findViewById(R.id.menu_item_text);
        assertTrue(label.isEnabled());
    }

    @Test
    public void aSecondPageRestartsTheProgressBar() throws Exception {
        for (String url : new String[] {"http://example.com/", "http://example.org/"}) {
            WebView page = go(url);
            shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
            // The first page gets 4 seconds for its progress to advance. The second page gets
            // none, so its bar should just have restarted.
            run(url.contains("com") ? 4 : 0);
        }
        // The sleep lets background work post its updates, and the idle runs them before the bar
        // is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = tabs.getCurrentTab().getBrowserTopView().getProgressBar();
        // Progress below 100 shows that the second load reset the bar. The actual value is the
        // failure message.
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() < 100);
    }
}

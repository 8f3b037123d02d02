package com.elvevan.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.HistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;
import com.core.utils.PreferanceUtil;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.SettingActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.widget.BrowserUrlInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private ActivityController<BrowserActivity> screen;
    private BrowserActivity activity;
    private TabController tabs;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void startBrowser() throws Exception {
        screen = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = screen.get();
        run(60);
        tabs = TabController.getInstance(Controller.getInstance());
    }

    @After
    public void closeBrowser() {
        screen.pause().stop().destroy();
    }

    /** Lets the app run for steps of 50 ms, starting the services it asks for, as the device would. */
    @SuppressWarnings("unchecked")
    private void run(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            Intent intent;
            while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private WebView go(String text) throws Exception {
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.setText(text);
        input.finishInputBySearchBtn(true);
        run(4);
        return tabs.getCurrentTab().getWebView();
    }

    @Test
    public void typedTextOffersAVisitedSiteAndItsRowOpensIt() throws Exception {
        go("example.com");
        HistoryBean visited = new HistoryBean();
        visited.setTitle("Wikipedia");
        visited.setUrl("http://en.wikipedia.org/");
        DBFacade.getInstance(activity).getHistoryDBHelper().insert(visited);
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.requestFocus();
        input.setText("en.wiki");
        run(30);
        ListView rows = activity.findViewById(R.id.suggestion_listview);
        SuggestBean first = (SuggestBean) rows.getAdapter().getItem(0);
        assertEquals(SuggestType.TYPE_URL_SET, first.getType());
        rows.performItemClick(null, 0, 0);
        run(4);
        String loaded = shadowOf(tabs.getCurrentTab().getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("en.wikipedia.org"));
    }

    @Test
    public void longPressOpenInBackgroundAddsATab() throws Exception {
        WebView page = go("example.com");
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.org/"));
        page.performLongClick();
        ListView items = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.items);
        items.performItemClick(null, 1, 1);
        run(4);
        assertEquals(2, tabs.getTabs().size());
        assertSame(page, tabs.getCurrentTab().getWebView());
    }

    @Test
    public void jsConfirmAnswersThePage() throws Exception {
        WebView page = go("example.com");
        boolean[] answer = new boolean[2];
        JsResult result = new JsResult(r -> {
            answer[0] = true;
            answer[1] = r.getResult();
        });
        shadowOf(page).getWebChromeClient().onJsConfirm(page, "http://example.com", "Leave?", result);
        run(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(answer[0] && answer[1]);
    }

    @Test
    public void twoTabsOpenAndOneClosesFromThePanel() throws Exception {
        go("example.com");
        activity.findViewById(R.id.toolbar_tabs).performClick();
        run(4);
        activity.findViewById(R.id.multi_window_create).performClick();
        run(10);
        assertEquals(2, tabs.getTabs().size());
        activity.findViewById(R.id.toolbar_tabs).performClick();
        run(4);
        ListView list = activity.findViewById(R.id.multi_window_listview);
        list.getChildAt(0).findViewById(R.id.multi_window_listview_item_delete).performClick();
        run(4);
        assertEquals(1, tabs.getTabs().size());
    }

    @Test
    public void settingsCellOpensSettings() throws Exception {
        activity.findViewById(R.id.toolbar_menu).performClick();
        run(4);
        GridView cells = activity.findViewById(R.id.main_menu_gridview);
        cells.performItemClick(null, 5, 5);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightModeSwitchesTheFlagAndTheColours() throws Exception {
        WebView page = go("example.com");
        PreferanceUtil.setNightModeOn(true);
        NightModeHolder.getInstance().handleNightMode(Controller.getInstance());
        assertTrue(NightModeHolder.getInstance().isNightModeOn());
        int dark = activity.getResources().getColor(R.color.edit_field_bg_dark);
        assertEquals(dark, shadowOf(page).getBackgroundColor());
        BrowserUrlInputView input = activity.findViewById(R.id.top_view_inputview);
        input.requestFocus();
        run(2);
        ViewGroup dropDown = activity.findViewById(R.id.drop_down_view);
        ColorDrawable list = (ColorDrawable) dropDown.getChildAt(0).findViewById(R.id.drop_down_view).getBackground();
        assertEquals(activity.getResources().getColor(R.color.nomal_page_btn_nomal_dark), list.getColor());
    }
}

/*
 * Checks the browser's first data refresh from end to end against the stub server. After launch,
 * it reads the hot-site and search-engine tables, the stored app id and the home grid. It then
 * sends the fixed-time alarm broadcast and checks that this starts the three-hour update service.
 * The server is started once for the class, before any test, so that it is up when the launch's
 * refresh runs.
 */
package com.elvevan.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.core.db.DBFacade;
import com.core.model.data.HotSiteBean;
import com.core.model.data.SearchEngineBean;
import com.elvevan.browser.R;
import com.elvevan.browser.StartBrowser;
import com.elvevan.browser.controller.policy.PolicyConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RefreshTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theFirstRefreshFillsTheTablesAndHomeAndTheFixedTimeAlarmStartsTheNext() throws Exception {
        // the refresh starts 3 s after the app
        Activity activity = StartBrowser.launch(6);

        DBFacade db = DBFacade.getInstance(activity);
        List<HotSiteBean> sites = db.getHotSiteDBHelper().selectAll();
        // The expected counts and the second engine's title come from the data the stub server
        // serves. engines.get(1) is the second row in select order.
        assertEquals(12, sites.size());
        List<SearchEngineBean> engines = db.getSearchEngineDBHelper().selectAll();
        assertEquals(3, engines.size());
        assertEquals("Bing", engines.get(1).getTitle());
        assertEquals("stub-app", com.news.sdk.utils.PreferanceUtil.getAppId());
        GridView hotSites = (GridView) activity.findViewById(R.id.hotsite);
        // The home grid must hold the same 12 sites as the table, which shows that the refresh
        // both stored and displayed them.
        assertEquals(12, hotSites.getCount());
        assertEquals("Search", ((TextView) hotSites.getChildAt(0).findViewById(R.id.hotsite_name)).getText().toString());

        // the app's start-up work runs once a process, so the next refresh is checked here: the
        // fixed-time alarm's broadcast starts it
        activity.sendBroadcast(new Intent(PolicyConstants.ACTION_GET_DATA_ON_FIXED_TIME));
        // Running the main looper's queued work delivers the broadcast to its receiver. Without
        // this step, no service would have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes the first service intent recorded by the application's
        // shadow.
        Intent refresh = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PolicyConstants.ACTION_UPDATE_THREE_HOURS, refresh.getAction());
    }
}

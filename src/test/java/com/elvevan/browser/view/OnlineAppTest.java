package com.elvevan.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.elvevan.browser.R;
import com.elvevan.browser.StartBrowser;
import com.elvevan.browser.activity.AddOnlineAppActivity;
import com.elvevan.browser.controller.Controller;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OnlineAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the loopback stub server once for the class and points the browser.server
        // property at it; the later start() call in the test only returns the same base URL.
        StubServer.start();
    }

    /**
     * Titles of all online-app rows, read fresh from the database on each call; the test only
     * checks membership, so row order does not matter.
     */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<String>();
        for (Object item : DBFacade.getInstance(activity).getOnlineAppDBHelper().selectAll()) {
            titles.add(((OnlineAppItem) item).getTitle());
        }
        return titles;
    }

    /**
     * Title text of the grid's index-th attached child view, counted from the header at 0.
     */
    private static String tile(RecyclerView grid, int index) {
        return ((TextView) grid.getChildAt(index).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void addACustomAppThenDeleteOneInEditModeThenInsertOneFromAPage() throws Exception {
        Activity activity = StartBrowser.launch(6);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        StartBrowser.run(1);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.dynamic_grid);
        // row 0 is the edit-mode header; the last tile adds an app
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // Robolectric only records the started intent, so the add screen is built and set up by
        // hand from it.
        Activity add = Robolectric.buildActivity(AddOnlineAppActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tab_title_custom).performClick();
        ((TextView) add.findViewById(R.id.bookmark_title)).setText("Example");
        ((TextView) add.findViewById(R.id.bookmark_address)).setText("not a url at all");
        add.findViewById(R.id.add_to_online_app).performClick();
        // An address that is not a web URL is refused and the add screen stays open.
        assertTrue(!add.isFinishing());
        ((TextView) add.findViewById(R.id.bookmark_address)).setText("http://example.com/");
        add.findViewById(R.id.add_to_online_app).performClick();
        assertTrue(add.isFinishing());
        StartBrowser.run(1);
        // The new app sits just before the add tile, which is the last child.
        assertEquals("Example", tile(grid, grid.getChildCount() - 2));

        grid.getChildAt(1).performLongClick();
        StartBrowser.run(1);
        assertEquals("Video", tile(grid, 2));
        grid.getChildAt(2).findViewById(R.id.online_app_gridview_item_delete).performClick();
        activity.findViewById(R.id.complete_text).performClick();
        StartBrowser.run(1);
        // After the delete, the tile that followed Video moves up into slot 2.
        assertEquals("Novels", tile(grid, 2));
        assertTrue(titles(activity).contains("Example"));
        assertTrue(!titles(activity).contains("Video"));

        // a page's gn:// bridge call inserts the app the server describes
        StartBrowser.type(activity, "https://page.example.com/");
        WebView web = Controller.getInstance().getCurrentTab().getWebView();
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), "gn://GNNavSiteData/insert",
                StubServer.start() + "/api/browser/navsite?id=20", new JsPromptResult(result -> { }));
        StartBrowser.run(1);
        assertTrue(titles(activity).contains("Nav site"));
    }
}

/*
 * Drives the settings screen, opened from the browser's menu, and checks that each choice reaches
 * the rest of the app. The choices are the search engine used for a typed query, the text zoom of
 * a page that is already open, the history table emptied by clear-data, and the update check that
 * downloads an APK and asks the system to install it. Each tapDialog follows the click that opened
 * the dialog it answers, so the order of steps matters.
 */
package com.elvevan.browser.activity;

import static com.elvevan.browser.Screens.menu;
import static com.elvevan.browser.Screens.next;
import static com.elvevan.browser.Screens.open;
import static com.elvevan.browser.Screens.start;
import static com.elvevan.browser.Screens.tapDialog;
import static com.elvevan.browser.Screens.tapRow;
import static com.elvevan.browser.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebSettings;
import android.widget.ListView;

import com.core.db.DBFacade;
import com.core.db.HistoryDBProxy;
import com.core.model.data.SearchEngineBean;
import com.core.utils.ImageCacheUtil;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsTest {
    /**
     * The Robolectric application of the running test, used to reach the database and the shadow
     * that records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenSearchEngineIsUsedByTheNextSearch() throws Exception {
        Activity browser = start();
        SettingActivity settings = menu(browser, 5, SettingActivity.class);
        settings.findViewById(R.id.setting_search_engine).performClick();
        // Row 1 is the second entry in the engine list. The assertion below reads the second
        // database row, so it relies on the dialog listing engines in table order.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_listview), 1);
        tapDialog(R.id.positive);
        // Finishing the settings screen returns to the browser before the query is typed.
        settings.finish();
        open(browser, "cats");
        SearchEngineBean second = DBFacade.getInstance(app).getSearchEngineDBHelper().selectAll().get(1);
        // The expected URL is the engine's template with {searchTerms} replaced by the query. For
        // example, a template ending in q={searchTerms} gives q=cats.
        assertEquals(second.getUrl().replace("{searchTerms}", "cats"), Controller.getInstance().getCurrentTab().getUrl());
    }

    @Test
    public void fontSizeReachesTheOpenPageAndResetPutsItBack() throws Exception {
        Activity browser = start();
        open(browser, "/files/sample.txt");
        // The settings object is captured before the change, so the assertions show that the new
        // zoom is applied to this open page and not only stored.
        WebSettings page = Controller.getInstance().getCurrentTab().getWebView().getSettings();
        SettingActivity settings = menu(browser, 5, SettingActivity.class);
        settings.findViewById(R.id.setting_font_size).performClick();
        // Row 3 of the font size list is expected to map to a text zoom of 130.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_listview), 3);
        tapDialog(R.id.positive);
        assertEquals(130, page.getTextZoom());
        // After confirmation, the title button brings the zoom back to 100, the default text zoom
        // of a web view.
        settings.findViewById(R.id.setting_button_title).performClick();
        tapDialog(R.id.positive);
        assertEquals(100, page.getTextZoom());
    }

    @Test
    public void clearDataEmptiesTheHistory() throws Exception {
        Activity browser = start();
        open(browser, "/files/sample.txt");
        HistoryDBProxy history = DBFacade.getInstance(app).getHistoryDBHelper();
        // selectByFilter(null) is used here to read every row. Exactly one row shows that the page
        // opened above was recorded, which makes the later empty check meaningful.
        assertEquals(1, history.selectByFilter(null).size());
        menu(browser, 5, SettingActivity.class).findViewById(R.id.setting_clear_data).performClick();
        ClearDataActivity clear = next(ClearDataActivity.class);
        clear.findViewById(R.id.clear_data_button).performClick();
        tapDialog(R.id.positive);
        assertTrue(history.selectByFilter(null).isEmpty());
    }

    @Test
    public void updateCheckDownloadsAndVerifiesTheApk() throws Exception {
        SettingActivity settings = menu(start(), 5, SettingActivity.class);
        settings.findViewById(R.id.setting_update).performClick();
        // The update check replies asynchronously, so the test polls until the confirm dialog
        // shows before it answers it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message_confirm) != null);
        tapDialog(R.id.positive);
        // The download runs in the background, so the test polls until an activity start is
        // recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // This is the standard MIME type of an Android package, which the system installer
        // handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "Browser/upgrade/lybrowser.apk");
        // Equal MD5 digests of the served file and the saved file show that the download wrote the
        // file completely.
        assertEquals(ImageCacheUtil.getFileMD5("stubs/server/data/files/update.apk"), ImageCacheUtil.getFileMD5(apk.getPath()));
    }
}

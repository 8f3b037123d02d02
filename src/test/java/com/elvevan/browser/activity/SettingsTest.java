package com.elvevan.browser.activity;

import static com.elvevan.browser.activity.Screens.tapDialog;
import static com.elvevan.browser.activity.Screens.tapRow;
import static com.elvevan.browser.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.core.db.DBFacade;
import com.core.db.HistoryDBProxy;
import com.core.model.data.HistoryBean;
import com.core.model.data.SearchEngineBean;
import com.core.utils.ImageCacheUtil;
import com.core.utils.UrlUtils;
import com.elvevan.browser.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void chosenSearchEngineIsUsedByTheNextSearch() throws Exception {
        String[] names = {"One", "Two"};
        for (int i = 0; i < names.length; i++) {
            SearchEngineBean engine = new SearchEngineBean();
            engine.setTitle(names[i]);
            engine.setUrl("http://" + names[i].toLowerCase() + ".example/?q={searchTerms}");
            engine.setSort(i);
            DBFacade.getInstance(app).getSearchEngineDBHelper().insert(engine);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_search_engine).performClick();
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_listview), 1);
        tapDialog(R.id.positive);
        TextView content = settings.findViewById(R.id.setting_search_engine).findViewById(R.id.setting_item_content);
        assertEquals("Two", content.getText().toString());
        assertEquals("http://two.example/?q=cats", UrlUtils.getBrowserSearchUrl("cats"));
    }

    @Test
    public void clearDataEmptiesTheHistory() throws Exception {
        HistoryDBProxy history = DBFacade.getInstance(app).getHistoryDBHelper();
        HistoryBean bean = new HistoryBean();
        bean.setUrl("http://a.example/");
        bean.setLastModityTime(System.currentTimeMillis());
        history.insert(bean);
        ClearDataActivity clear = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
        clear.findViewById(R.id.clear_data_button).performClick();
        tapDialog(R.id.positive);
        assertTrue(history.selectByFilter(null).isEmpty());
        assertTrue(clear.isFinishing());
    }

    @Test
    public void updateCheckDownloadsAndVerifiesTheApk() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message_confirm) != null);
        tapDialog(R.id.positive);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "Browser/upgrade/lybrowser.apk");
        assertEquals(ImageCacheUtil.getFileMD5("stubs/server/data/files/update.apk"), ImageCacheUtil.getFileMD5(apk.getPath()));
    }
}

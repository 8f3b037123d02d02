package com.elvevan.browser.extended.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.core.utils.PreferanceUtil;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.DownloadActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.extended.dialog.DownloadDialog;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private String mUrl;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens a page and lets its web view report a download of the stand-in server's file. */
    @Before
    public void startDownloadFromAPage() throws Exception {
        mUrl = StubServer.start() + "/files/sample.txt";
        Robolectric.buildActivity(BrowserActivity.class).setup();
        idle(3000);
        ShadowStatFs.registerStats(PreferanceUtil.getDownloadPath(), 100000, 100000, 100000);
        Controller.getInstance().openTabInNewWindow(StubServer.start() + "/");
        View web = TabController.getInstance(Controller.getInstance()).getCurrentTab().getWebView();
        shadowOf((android.webkit.WebView) web).getDownloadListener().onDownloadStart(mUrl, "", null, "text/plain", 64);
    }

    @Test
    public void fileDownloadsAndShowsFinishedWithItsSize() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        for (int i = 0; i < 250 && DownloadMgr.getInstance().getCompleteList().isEmpty(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        DownloadInfo info = DownloadMgr.getInstance().getCompleteList().get(0);
        assertEquals(64, new File(PreferanceUtil.getDownloadPath(), "sample.txt").length());
        Thread.sleep(200);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(info.getDownId() + 100));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ExpandableListView list = downloads.findViewById(R.id.download_list);
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("sample.txt", ((TextView) row.findViewById(R.id.ids_group_title_text)).getText().toString());
        assertEquals("64B", ((TextView) row.findViewById(R.id.total_size_text)).getText().toString());
    }

    @Test
    public void badNameIsRefusedAndTheDialogStays() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        ((EditText) dialog.findViewById(R.id.download_file_edit)).setText(".txt");
        dialog.findViewById(R.id.positive).performClick();
        idle(100);
        assertTrue(dialog.isShowing());
        assertTrue(DownloadMgr.getInstance().getUncompletedList().isEmpty());
        assertFalse(new File(PreferanceUtil.getDownloadPath(), ".txt").exists());
    }
}

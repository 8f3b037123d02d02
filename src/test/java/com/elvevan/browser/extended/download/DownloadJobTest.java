/*
 * Checks the whole download path. A page's download listener opens the download dialog with the
 * file name filled in. Confirming starts a download that ends in the complete list, with a
 * notification and the file on disk. The open-file dialog hands the file to a viewer, and the
 * download screen lists it with its size. A second start whose name is only an extension is
 * refused and leaves the dialog open. The download runs on a real thread, so the test alternates
 * sleeping and idling the main looper until it completes.
 */
package com.elvevan.browser.extended.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.core.utils.PreferanceUtil;
import com.elvevan.browser.StartBrowser;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.DownloadActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.extended.dialog.DownloadDialog;
import com.elvevan.browser.utils.DialogUtil;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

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

    /**
     * Advances the main looper by the given milliseconds and runs the tasks that fall due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A page's web view reports the stand-in server's file: it downloads, with a notification, the
     * browser offers to open it and hands it to the viewer, and the download screen shows it
     * finished with its size. A bad name is refused, the dialog stays.
     */
    @Test
    public void fileFromAPageDownloadsAndShowsFinishedWithItsSize() throws Exception {
        // start returns the server's base URL, which the page and the file URL are built from.
        String base = StubServer.start();
        StartBrowser.launch(6);
        File dir = new File(PreferanceUtil.getDownloadPath());
        // Gives the download folder 100000 total, free and available blocks in Robolectric's
        // StatFs, so that a space check made by the app sees room.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        Controller.getInstance().openTabInNewWindow(base + "/");
        WebView web = TabController.getInstance(Controller.getInstance()).getCurrentTab().getWebView();
        // Calls the listener the browser set on the web view, as an engine would. The arguments
        // are the URL, an empty user agent, no content disposition, the MIME type and a length of
        // 64 bytes.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/files/sample.txt", "", null, "text/plain", 64);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        EditText name = dialog.findViewById(R.id.download_file_edit);
        // The name field starts with the last segment of the download URL.
        assertEquals("sample.txt", name.getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop runs at most 250 rounds of 20 ms, about 5 seconds. Each round lets the download
        // thread work and then runs what it posted to the main thread.
        for (int i = 0; i < 250 && DownloadMgr.getInstance().getCompleteList().isEmpty(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // The extra idle and sleep let the completion's follow-up work, such as the notification
        // and the open-file dialog, happen before the checks.
        idle(100);
        Thread.sleep(300);
        DownloadInfo info = DownloadMgr.getInstance().getCompleteList().get(0);
        // The notification id is the download's id plus 100. For example, download id 3 is posted
        // as notification 103.
        assertNotNull(shadowOf(nm).getNotification(info.getDownId() + 100));
        // The saved file's length equals the 64 bytes given to the listener.
        assertEquals(64, new File(dir, "sample.txt").length());
        assertTrue(DialogUtil.getOpenFileDialog().isShowing());
        // At this point the latest dialog is the open-file one, so its positive button starts the
        // viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("sample.txt"));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ExpandableListView list = downloads.findViewById(R.id.download_list);
        // The finished download is expected at group 1, child 0. getChildView builds the row
        // directly, without the list laying it out.
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("sample.txt", ((TextView) row.findViewById(R.id.ids_group_title_text)).getText().toString());
        // A size of 64 bytes is shown as 64B.
        assertEquals("64B", ((TextView) row.findViewById(R.id.total_size_text)).getText().toString());

        shadowOf(web).getDownloadListener().onDownloadStart(base + "/files/sample.txt", "", null, "text/plain", 64);
        dialog = ShadowDialog.getLatestDialog();
        name = dialog.findViewById(R.id.download_file_edit);
        // A name that is only an extension, with nothing before the dot, must be refused.
        name.setText(".txt");
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(dialog.isShowing());
        // Complete plus unfinished downloads still add up to one, so the refused name started
        // nothing.
        assertEquals(1, DownloadMgr.getInstance().getCompleteList().size() + DownloadMgr.getInstance().getUncompletedList().size());
    }
}

/*
 * Exercises the download settings and the download list against real DownloadMgr tasks. One test
 * walks the folder picker round trip by hand: the settings screen's start-for-result intent is
 * replayed into DownloadPathSelectActivity, and that activity's result is fed back with
 * receiveResult. The other two start the whole app with Screens.start, set the active network
 * through ConnectivityManager's shadow plus a CONNECTIVITY_ACTION broadcast, and check how tasks
 * behave on mobile data versus WLAN. Both of those end with StartBrowser.quit, so the launched
 * browser activity is torn down.
 */
package com.elvevan.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.core.utils.PreferanceUtil;
import com.elvevan.browser.R;
import com.elvevan.browser.Screens;
import com.elvevan.browser.StartBrowser;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.download.DownloadDialogHelper;
import com.elvevan.browser.view.adapter.MultiCheckedEListAdapter;
import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.DownloadRequest;
import com.lorlenix.download.manager.IDownloadObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingTest {

    @Test
    public void folderChosenInThePickerBecomesTheDownloadFolder() {
        // Storage is marked mounted before the settings screen is built, as StartBrowser.launch
        // does for the full app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadSettingActivity settings = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        File start = new File(PreferanceUtil.getDownloadPath());
        File music = new File(start, "music");
        // The music folder is created under the current download path, and the picker opens at
        // that path. Row 0, tapped below, must be this folder, since the result is checked against
        // its path.
        music.mkdirs();
        settings.findViewById(R.id.download_path).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(start.getPath(), pick.getDataString());

        DownloadPathSelectActivity picker = Robolectric.buildActivity(DownloadPathSelectActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.file_path_list)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.download_path_ok).performClick();
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // The picker's result is delivered back by hand, because two activities built separately
        // exchange no results on their own.
        shadowOf(settings).receiveResult(pick, result.getResultCode(), result.getResultIntent());
        assertEquals(music.getPath(), DownloadDialogHelper.getInstance().getDownloadPath());
    }

    /** On mobile data the redownload waits for the tips dialog, and confirming it restarts its own task. */
    @Test
    public void confirmedRedownloadOnMobileDataRestartsItsOwnTask() throws Exception {
        String base = StubServer.start();
        Screens.start();
        String dir = PreferanceUtil.getDownloadPath();
        new File(dir).mkdirs();
        // There are two tasks for the same served file, differing only in name and local path, so
        // the observer can tell by file name which task was restarted.
        DownloadMgr.getInstance().enqueue(new DownloadRequest(base + "/files/sample.txt", "a.txt", dir + "/a.txt"));
        DownloadMgr.getInstance().enqueue(new DownloadRequest(base + "/files/sample.txt", "b.txt", dir + "/b.txt"));
        // Switching to mobile data before DownloadActivity is built makes the redownload wait for
        // the tips dialog instead of starting at once.
        network(ConnectivityManager.TYPE_MOBILE);
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        downloads.findViewById(R.id.download_batch).performClick();
        ExpandableListView list = downloads.findViewById(R.id.download_list);
        MultiCheckedEListAdapter<?> adapter = (MultiCheckedEListAdapter<?>) list.getExpandableListAdapter();
        // Both groups are checked. The assertion then expects the first status change to come from
        // a.txt, the task enqueued first.
        adapter.setGroupChecked(0, true);
        adapter.setGroupChecked(1, true);
        List<String> restarted = new ArrayList<String>();
        // The observer records the file name of the first task in each status change, so restarted
        // lists tasks in the order they changed.
        DownloadMgr.getInstance().registerObserver(new IDownloadObserver() {
            public void onStatusChange(List<DownloadInfo> infos) {
                restarted.add(new File(infos.get(0).getLocalPath()).getName());
            }
            public void onProgressChange(List<DownloadInfo> infos) {
            }
            public void onDelete(List<DownloadInfo> infos) {
            }
        });
        downloads.findViewById(R.id.download_redownload).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.positive).performClick();
        // Idling the main looper runs the restart work posted after the confirmation, before
        // restarted is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.txt", restarted.get(0));
        StartBrowser.quit();
    }

    /**
     * Sets a connected active network of the given ConnectivityManager type, then broadcasts
     * CONNECTIVITY_ACTION so the app's receivers react. Changing the shadow alone notifies no
     * receiver.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** With "Download over WLAN only" on, a page's download on mobile data waits until WLAN comes. */
    @Test
    public void wlanOnlyHoldsAMobileDataDownloadUntilWlan() throws Exception {
        String base = StubServer.start();
        Screens.start();
        // Registers 100000 blocks of size, free space and available space for the download folder
        // with StatFs's shadow, so a free-space check on that folder sees room for the file.
        ShadowStatFs.registerStats(new File(PreferanceUtil.getDownloadPath()), 100000, 100000, 100000);
        network(ConnectivityManager.TYPE_MOBILE);
        // Clicking the wlan_auto_download row turns on Download over WLAN only; the settings
        // activity is built just for this click.
        Robolectric.buildActivity(DownloadSettingActivity.class).setup().get().findViewById(R.id.wlan_auto_download).performClick();
        Controller.getInstance().openTabInNewWindow(base + "/");
        WebView web = Controller.getInstance().getCurrentTab().getWebView();
        // This plays the web engine: the page's download listener receives the file's URL, the
        // text/plain type and a length of 64. The dialog it opens is confirmed on the next line.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/files/sample.txt", "", null, "text/plain", 64);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The task is taken right after confirming, as the first uncompleted entry. Its reason is
        // read only after Screens.idle has run the queued work.
        DownloadInfo task = DownloadMgr.getInstance().getUncompletedList().get(0);
        Screens.idle();
        assertEquals(DownloadMgr.REASON_WAITING_FOR_NETWORK, task.getReason());
        network(ConnectivityManager.TYPE_WIFI);
        // After WLAN is reported, waitFor polls the task up to 400 times, 25 ms apart (about 10
        // s), until the download from StubServer succeeds.
        Screens.waitFor(() -> task.getStatus() == DownloadMgr.STATUS_SUCCESSFUL);
        StartBrowser.quit();
    }
}

/*
 * Checks that sharing the current page passes its title and URL to the chosen platform. After a
 * typed address loads, the test builds a share info for the page, opens the share dialog with it
 * and taps the second platform cell. It then searches the log line that the share listener writes
 * on completion for both values.
 */
package com.elvevan.browser.extended.share;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;

import com.elvevan.browser.R;
import com.elvevan.browser.StartBrowser;
import com.elvevan.browser.controller.Controller;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void sharingTheCurrentPageSendsItsTitleAndUrl() throws Exception {
        // the screenshot goes to the device's storage card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = StartBrowser.launch(3);
        StartBrowser.type(activity, "https://page.example.com/a.html");

        ShareManager share = ShareManager.getInstance(activity);
        share.showShareDialog(share.createShareInfo());
        StartBrowser.run(1);
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_gridview);
        // performItemClick takes the cell view, its position and its id. Position 1 is the second
        // platform.
        platforms.performItemClick(platforms.getChildAt(1), 1, 1);

        // what the app's share listener reports of the finished share
        String reported = ShadowLog.getLogsForTag("ShareBaseItem").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("onComplete=")).findFirst().get();
        // If no onComplete= line was logged, findFirst().get() throws before this assert runs. The
        // logged line is the assertion message, so a failure shows what was sent.
        assertTrue(reported, reported.contains("title=" + Controller.getInstance().getCurrentTab().getTitle())
                && reported.contains("url=https://page.example.com/a.html"));
    }
}

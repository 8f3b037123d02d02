/*
 * Tests DownloadMgr against an in-process HTTP server on a free loopback port that streams a fixed
 * 64 KB pattern in slow 1 KB chunks, starting at the Range offset when one is sent. Tests enqueue
 * through enqueue, then poll with waitFor, which also runs the main looper's pending work. The
 * handler records the Range headers it gets and the peak number of requests in progress, and waits
 * on a latch that a test can close to hold every response.
 */
package com.lorlenix.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvevan.browser.extended.download.DownloadConstants;
import com.elvevan.browser.extended.download.DownloadNotifiClickReveiver;
import com.lorlenix.download.core.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadMgrTest {
    /**
     * Filled with i % 251 in setUp; because 251 does not divide 1024, a chunk written at the wrong
     * 1 KB offset differs, e.g. byte 1024 holds 20, not 0.
     */
    private static final byte[] DATA = new byte[64 * 1024];
    private HttpServer mServer;
    private String mUrl;
    private File mDir;
    /**
     * Starts open (count 0), so await returns at once; volatile so pool threads see a latch a test
     * swaps in.
     */
    private volatile CountDownLatch mGate = new CountDownLatch(0);
    private final AtomicInteger mRunning = new AtomicInteger();
    /**
     * Peak of mRunning, raised before the gate wait, so held requests count as running.
     */
    private final AtomicInteger mMaxRunning = new AtomicInteger();
    private final List<String> mRanges = new ArrayList<String>();
    private DownloadMgr mMgr = DownloadMgr.getInstance();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i % 251);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Without an executor the server runs handlers one at a time, so the peak could never pass
        // 1.
        mServer.setExecutor(Executors.newCachedThreadPool());
        // Sends DATA slowly (1 KB every 5 ms), from the Range start when one is asked for.
        mServer.createContext("/", exchange -> {
            mMaxRunning.accumulateAndGet(mRunning.incrementAndGet(), Math::max);
            try (OutputStream out = exchange.getResponseBody()) {
                mGate.await();
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Drops every non-digit, so "bytes=4096-" gives 4096 and the answer is 206 with
                // 61440 bytes.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                synchronized (mRanges) {
                    mRanges.add(range);
                }
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, DATA.length - from);
                // 64 chunks at 5 ms each make a full send take at least about 320 ms, leaving time
                // to pause midway.
                for (int i = from; i < DATA.length; i += 1024) {
                    out.write(DATA, i, Math.min(1024, DATA.length - i));
                    out.flush();
                    Thread.sleep(5);
                }
            } catch (Exception e) {
            } finally {
                mRunning.decrementAndGet();
            }
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/file";
        mDir = RuntimeEnvironment.getApplication().getFilesDir();
        // Reset before each test, since queueRunsAtMostTheSetNumber lowers the limit to 2.
        DownloadMgr.Setting.setMaxDownloadTask(5);
        mMgr.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * exists[0] receives the callback's isExists flag. Returns the newest uncompleted task, or,
     * when none is uncompleted, as after re-enqueueing a finished file, the first completed one.
     */
    private DownloadInfo enqueue(String name, final boolean[] exists) {
        DownloadRequest request = new DownloadRequest(mUrl, name, new File(mDir, name).getPath());
        request.setAllowByMobileNet(true);
        request.putExtra("isImage", "true");
        request.setRequestCallback(new DownloadRequest.ResultCallback() {
            @Override
            public void onResult(boolean isExists, DownloadInfo info) {
                exists[0] = isExists;
            }
        });
        mMgr.enqueue(request);
        List<DownloadInfo> list = mMgr.getUncompletedList();
        return list.isEmpty() ? mMgr.getCompleteList().get(0) : list.get(list.size() - 1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s; each round idles the main looper so callbacks
        // posted there run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A final idle and check, so a timeout fails here rather than hanging or failing later.
        assertTrue(condition.getAsBoolean());
    }

    /** Paused and resumed with the notification's button, it finishes from where it stopped. */
    @Test
    public void pauseThenResumeCompletesFromWhereItStopped() throws Exception {
        final DownloadInfo info = enqueue("a.bin", new boolean[1]);
        final File file = new File(info.getLocalPath());
        Context app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(app, DownloadNotifiClickReveiver.class)
                .setAction(DownloadConstants.DOWNLOAD_NOTIFICATION_ACTION).putExtra("download_id", info.getDownId());
        // Waits for more than 4 KB on disk so the pause lands mid-file.
        waitFor(() -> file.length() > 4096);
        app.sendBroadcast(new Intent(tap).putExtra("download_status", 2));
        waitFor(() -> info.getStatus() == 4);
        assertEquals(20001, info.getReason());

        app.sendBroadcast(new Intent(tap).putExtra("download_status", 4));
        waitFor(() -> info.getStatus() == 8);
        // A byte-for-byte match shows the resumed part was appended at the right offset.
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        assertEquals(DATA.length, info.getTotal());
        // The second request, the resume, must ask for a byte range.
        assertTrue(mRanges.get(1).startsWith("bytes="));
    }

    @Test
    public void queueRunsAtMostTheSetNumber() throws Exception {
        DownloadMgr.Setting.setMaxDownloadTask(2);
        // Holds every response so no task can finish while the statuses are counted.
        mGate = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            enqueue(i + ".bin", new boolean[1]);
        }
        int[] counts = new int[17];
        for (DownloadInfo info : mMgr.getUncompletedList()) {
            counts[info.getStatus()]++;
        }
        // With a limit of 2, two of the four tasks have status 2 and the other two status 1.
        assertEquals(2, counts[2]);
        assertEquals(2, counts[1]);
        mGate.countDown();
        waitFor(() -> mMgr.getCompleteList().size() == 4);
        // The server never saw more than two requests at once, even after the gate opened.
        assertEquals(2, mMaxRunning.get());
    }

    @Test
    public void deleteWithOrWithoutFile() throws Exception {
        DownloadInfo kept = enqueue("kept.bin", new boolean[1]);
        DownloadInfo gone = enqueue("gone.bin", new boolean[1]);
        waitFor(() -> mMgr.getCompleteList().size() == 2);
        // false keeps the file on disk, true removes it; both take the task off the list.
        mMgr.deleteTask(kept.getDownId(), false);
        mMgr.deleteTask(gone.getDownId(), true);
        assertTrue(mMgr.getCompleteList().isEmpty());
        assertTrue(new File(kept.getLocalPath()).exists());
        assertFalse(new File(gone.getLocalPath()).exists());
    }

    @Test
    public void knownTaskIsNotQueuedTwiceAndTasksOutliveARestart() throws Exception {
        boolean[] exists = new boolean[1];
        enqueue("b.bin", exists);
        waitFor(() -> mMgr.getCompleteList().size() == 1);
        // The first enqueue of b.bin reports it as new; the same name and path again makes the
        // callback report it as known.
        assertFalse(exists[0]);
        enqueue("b.bin", exists);
        waitFor(() -> exists[0]);

        // Calling init again stands for a restart: exactly one task must remain, with its extra
        // and total intact.
        mMgr.init(RuntimeEnvironment.getApplication());
        DownloadInfo info = mMgr.getCompleteList().get(0);
        assertEquals(1, mMgr.getCompleteList().size() + mMgr.getUncompletedList().size());
        assertEquals("true", info.getStringExtra("isImage"));
        assertEquals(DATA.length, info.getTotal());
    }
}

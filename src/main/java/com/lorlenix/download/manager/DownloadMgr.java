/*
 * Runs HTTP downloads as a singleton queue backed by a SQLite table. Public calls, scheduling and
 * worker callbacks share the instance lock. Each status change goes through setStatus, which saves
 * the row and posts a snapshot to observers on the main thread. schedule walks tasks in id order
 * and hands pending ones to Worker runnables on a thread pool; workers report back through
 * onProgress and onFinished, which ignore a worker once stopWorker has cancelled it. init must run
 * before any other call and rebuilds all state from the table.
 */
package com.lorlenix.download.manager;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorlenix.download.core.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download engine: a queue of HTTP downloads kept in its own table, at most
 * Setting.setMaxDownloadTask of them running at once. Observers are called on the main thread.
 */
public class DownloadMgr {
    /**
     * Powers of two, but a task holds only one of them at a time.
     */
    public static final int STATUS_PENDING = 1, STATUS_RUNNING = 2, STATUS_PAUSED = 4,
            STATUS_SUCCESSFUL = 8, STATUS_FAILED = 16;
    /**
     * 2 marks a pending task held back for network and 1005 a failure for lack of space; other
     * failures carry the HTTP code or 0.
     */
    public static final int REASON_WAITING_FOR_NETWORK = 2, REASON_INSUFFICIENT_SPACE = 1005;
    private static final String TABLE = "download_task";
    /**
     * Milliseconds between progress events from a worker.
     */
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * Event kinds for notifyObservers, not task statuses.
     */
    private static final int STATUS = 0, PROGRESS = 1, DELETE = 2;

    private static DownloadMgr sInstance = new DownloadMgr();

    /** All tasks by id, so lists come out in the order they were queued. */
    private final Map<Integer, DownloadInfo> mInfos = new TreeMap<Integer, DownloadInfo>();
    /**
     * Running workers by task id; its size is what schedule compares with the limit, so an entry
     * must leave whenever a worker is stopped or finishes.
     */
    private final Map<Integer, Worker> mWorkers = new HashMap<Integer, Worker>();
    /**
     * Copy-on-write, so the main-thread loop in notifyObservers can iterate while observers
     * register or unregister.
     */
    private final List<IDownloadObserver> mObservers = new CopyOnWriteArrayList<IDownloadObserver>();
    /**
     * The pool is unbounded; schedule, not the pool, limits how many run.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private Context mContext;
    private SQLiteDatabase mDb;
    private Handler mHandler;
    private BroadcastReceiver mReceiver;

    public static class Setting {
        /**
         * Read only when schedule runs, so lowering it does not stop workers already running.
         */
        private static int sMaxDownloadTask = 3;

        public static void setMaxDownloadTask(int max) {
            sMaxDownloadTask = max;
        }
    }

    public static DownloadMgr getInstance() {
        return sInstance;
    }

    private DownloadMgr() {
    }

    /**
     * Loads the kept tasks; a task that was running when the app stopped is queued again.
     */
    public synchronized void init(Context context) {
        // Old workers are cancelled so their callbacks are dropped rather than touching the
        // reloaded tasks.
        for (Worker worker : mWorkers.values()) {
            worker.mCancelled = true;
        }
        mWorkers.clear();
        mInfos.clear();
        // A repeated init drops the old receiver and database before opening new ones.
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // already gone with the context it was registered on
            }
        }
        if (mDb != null) {
            mDb.close();
        }
        // The application context lets the receiver and database outlive any activity passed in.
        mContext = context.getApplicationContext();
        // Observer events and request callbacks are posted to this main-thread handler.
        mHandler = new Handler(Looper.getMainLooper());
        mDb = new SQLiteOpenHelper(mContext, "lorlenix_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                        + " title TEXT, path TEXT, status INTEGER, reason INTEGER, total INTEGER,"
                        + " progress INTEGER, succeed_time INTEGER, allow_mobile INTEGER, extras TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Rows come in _id order; the indexes below follow the CREATE TABLE column order, 0 for
        // _id through 10 for extras.
        Cursor c = mDb.query(TABLE, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            DownloadInfo info = new DownloadInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
            int status = c.getInt(4);
            // Nothing is running after a restart, so a saved running task becomes pending and the
            // schedule at the end of init picks it up.
            info.setStatus(status == STATUS_RUNNING ? STATUS_PENDING : status, c.getInt(5));
            info.setTotal(c.getInt(6));
            info.setProgress(c.getInt(7));
            info.setSucceedTime(c.getLong(8));
            info.setAllowMobileNet(c.getInt(9) == 1);
            try {
                // Malformed extras text throws JSONException and leaves the task without extras.
                JSONObject extras = new JSONObject(c.getString(10));
                for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
                    String key = keys.next();
                    info.getExtras().put(key, extras.getString(key));
                }
            } catch (JSONException e) {
            }
            mInfos.put(info.getDownId(), info);
        }
        c.close();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                schedule();
            }
        };
        // Every connectivity change reschedules, so tasks waiting for network, or allowed only off
        // mobile data, start once a suitable network appears.
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        schedule();
    }

    public void registerObserver(IDownloadObserver observer) {
        // Registering an observer that equals one already present does nothing.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(IDownloadObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * A request for a url already queued to the same file is not queued again: isExists is true.
     */
    public synchronized void enqueue(final DownloadRequest request) {
        // Finished tasks are scanned too, so a completed download of the same url and path counts
        // as existing and is not fetched again.
        DownloadInfo known = null;
        for (DownloadInfo info : mInfos.values()) {
            if (info.getUrl().equals(request.mUrl) && info.getLocalPath().equals(request.mAbsFilePath)) {
                known = info;
            }
        }
        final boolean isExists = known != null;
        if (!isExists) {
            ContentValues values = new ContentValues();
            values.put("url", request.mUrl);
            // Only url is inserted; setStatus below saves the other columns. The row id becomes
            // the task id, so ids grow in queue order.
            int id = (int) mDb.insert(TABLE, null, values);
            known = new DownloadInfo(id, request.mUrl, request.mFileName, request.mAbsFilePath);
            known.setAllowMobileNet(request.mAllowMobileNet);
            known.getExtras().putAll(request.mExtras);
            mInfos.put(id, known);
        }
        final DownloadInfo info = known;
        if (request.mCallback != null) {
            // Posted, so the callback runs on the main thread after enqueue returns, for a new
            // task and an existing one alike.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.mCallback.onResult(isExists, info);
                }
            });
        }
        if (!isExists) {
            // An existing task keeps its status; only a new one is saved, announced and scheduled.
            setStatus(info, STATUS_PENDING, 0);
            schedule();
        }
    }

    public synchronized void pauseTask(int downId, int reason) {
        DownloadInfo info = mInfos.get(downId);
        // Only pending or running tasks can be paused; any other status makes this a no-op.
        if (info == null || (info.getStatus() != STATUS_PENDING && info.getStatus() != STATUS_RUNNING)) {
            return;
        }
        // The file is kept, so a later start resumes from its current length.
        stopWorker(downId, false);
        setStatus(info, STATUS_PAUSED, reason);
        // The freed slot lets the next pending task start.
        schedule();
    }

    public synchronized void startTask(int downId) {
        DownloadInfo info = mInfos.get(downId);
        // Paused, failed and waiting tasks restart; running or finished ones are left alone.
        if (info == null || info.getStatus() == STATUS_RUNNING || info.getStatus() == STATUS_SUCCESSFUL) {
            return;
        }
        setStatus(info, STATUS_PENDING, 0);
        schedule();
    }

    /** Starts the task again from the first byte. */
    public synchronized void reDownload(int downId) {
        DownloadInfo info = mInfos.get(downId);
        if (info == null) {
            return;
        }
        // A running worker deletes the file itself after it stops; without a worker the file is
        // deleted here. The new worker that schedule may start locks the same DownloadInfo, so it
        // begins only after the old one has deleted the file and left.
        if (!stopWorker(downId, true)) {
            new File(info.getLocalPath()).delete();
        }
        // Progress and total are reset before setStatus, so the saved row and the event show 0 of
        // an unknown size.
        info.setProgress(0);
        info.setTotal(-1);
        setStatus(info, STATUS_PENDING, 0);
        schedule();
    }

    public synchronized void deleteTask(int downId, boolean deleteFile) {
        // Removed from mInfos first, so the schedule call below cannot pick it up again.
        DownloadInfo info = mInfos.remove(downId);
        if (info == null) {
            return;
        }
        // Same split as reDownload: a running worker deletes the file as it stops; otherwise the
        // file is deleted here when asked.
        if (!stopWorker(downId, deleteFile) && deleteFile) {
            new File(info.getLocalPath()).delete();
        }
        mDb.delete(TABLE, "_id=?", new String[] { String.valueOf(downId) });
        // Observers get a delete event for the removed task, with no status change.
        notifyObservers(DELETE, info);
        schedule();
    }

    /**
     * Pending, running, paused and failed tasks, in id order; the list holds the live task
     * objects.
     */
    public synchronized List<DownloadInfo> getUncompletedList() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : mInfos.values()) {
            if (info.getStatus() != STATUS_SUCCESSFUL) {
                list.add(info);
            }
        }
        return list;
    }

    public synchronized List<DownloadInfo> getCompleteList() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : mInfos.values()) {
            if (info.getStatus() == STATUS_SUCCESSFUL) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * info may be a copy from an observer event, so the flag is also set on the held task, which
     * is the one schedule and save read.
     */
    public synchronized void setAllowByMobileNet(DownloadInfo info, boolean allow) {
        info.setAllowMobileNet(allow);
        DownloadInfo task = mInfos.get(info.getDownId());
        if (task != null) {
            task.setAllowMobileNet(allow);
            save(task);
            // Rescheduling lets a task waiting for network start at once if mobile data is now
            // allowed.
            schedule();
        }
    }

    /** Starts pending tasks while fewer than the maximum run; those the network forbids wait with reason 2. */
    private synchronized void schedule() {
        for (DownloadInfo info : mInfos.values()) {
            // Checked before each task: with a limit of 3 and three workers running, nothing more
            // starts.
            if (mWorkers.size() >= Setting.sMaxDownloadTask) {
                return;
            }
            if (info.getStatus() != STATUS_PENDING) {
                continue;
            }
            if (!isNetworkAllowed(info)) {
                // The reason is written only once, so repeated schedules don't save and announce a
                // task that is already waiting.
                if (info.getReason() != REASON_WAITING_FOR_NETWORK) {
                    setStatus(info, STATUS_PENDING, REASON_WAITING_FOR_NETWORK);
                }
                continue;
            }
            Worker worker = new Worker(info);
            mWorkers.put(info.getDownId(), worker);
            // The worker is counted and marked running before the pool runs it, so the next loop
            // pass sees the slot taken.
            setStatus(info, STATUS_RUNNING, 0);
            mExecutor.execute(worker);
        }
    }

    private boolean isNetworkAllowed(DownloadInfo info) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Needs a connected network, and a mobile one only when the task allows it; with no active
        // network every task waits.
        return net != null && net.isConnected()
                && (info.isAllowMobileNet() || net.getType() != ConnectivityManager.TYPE_MOBILE);
    }

    /** Returns false when the task had no worker. */
    private boolean stopWorker(int downId, boolean deleteFile) {
        // Removing the worker frees its slot at once, though its thread may read on until it sees
        // mCancelled.
        Worker worker = mWorkers.remove(downId);
        if (worker == null) {
            return false;
        }
        worker.mDeleteFile = deleteFile;
        worker.mCancelled = true;
        return true;
    }

    /**
     * Status changes made after init go through here, so each one is saved and announced.
     */
    private void setStatus(DownloadInfo info, int status, int reason) {
        info.setStatus(status, reason);
        save(info);
        notifyObservers(STATUS, info);
    }

    /**
     * Writes every column except url, which enqueue inserted; speed is not kept.
     */
    private void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("path", info.getLocalPath());
        values.put("status", info.getStatus());
        values.put("reason", info.getReason());
        values.put("total", info.getTotal());
        values.put("progress", info.getProgress());
        values.put("succeed_time", info.getSucceedTime());
        values.put("allow_mobile", info.isAllowMobileNet() ? 1 : 0);
        // Extras are stored as a JSON object of strings, which init reads back.
        values.put("extras", new JSONObject(info.getExtras()).toString());
        mDb.update(TABLE, values, "_id=?", new String[] { String.valueOf(info.getDownId()) });
    }

    /** Observers get a copy taken now, so a later change does not show in an earlier event. */
    private void notifyObservers(final int what, DownloadInfo info) {
        // Copied field by field, with extras in a new map, so main-thread observers never see a
        // worker's later writes.
        DownloadInfo copy = new DownloadInfo(info.getDownId(), info.getUrl(), info.getTitle(), info.getLocalPath());
        copy.setStatus(info.getStatus(), info.getReason());
        copy.setTotal(info.getTotal());
        copy.setProgress(info.getProgress());
        copy.setSpeedBPerS(info.getSpeedBPerS());
        copy.setSucceedTime(info.getSucceedTime());
        copy.setAllowMobileNet(info.isAllowMobileNet());
        copy.getExtras().putAll(info.getExtras());
        final List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        list.add(copy);
        // Each event carries a one-element list and is delivered on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDownloadObserver observer : mObservers) {
                    if (what == STATUS) {
                        observer.onStatusChange(list);
                    } else if (what == PROGRESS) {
                        observer.onProgressChange(list);
                    } else {
                        observer.onDelete(list);
                    }
                }
            }
        });
    }

    private synchronized void onProgress(Worker worker, int total, long done, long speed) {
        // Late progress from a stopped worker is dropped, so it cannot overwrite a restarted
        // task's numbers.
        if (worker.mCancelled) {
            return;
        }
        worker.mInfo.setTotal(total);
        // Progress is not saved; the row keeps the value from the last status change.
        worker.mInfo.setProgress((int) done);
        worker.mInfo.setSpeedBPerS(speed);
        notifyObservers(PROGRESS, worker.mInfo);
    }

    private synchronized void onFinished(Worker worker, int status, int reason) {
        // A cancelled worker neither frees a slot, since stopWorker already did, nor changes the
        // status.
        if (worker.mCancelled) {
            return;
        }
        DownloadInfo info = worker.mInfo;
        mWorkers.remove(info.getDownId());
        if (status == STATUS_SUCCESSFUL) {
            // On success total becomes the bytes actually written, which replaces -1 when the size
            // was unknown.
            info.setTotal(info.getProgress());
            info.setSucceedTime(System.currentTimeMillis());
        }
        setStatus(info, status, reason);
        // Frees a slot, so the next pending task may start.
        schedule();
    }

    /**
     * Downloads one task, going on from the bytes already in the file. A stopped worker leaves
     * the task alone; a newer worker of the same task waits until it has let go of the file.
     */
    private class Worker implements Runnable {
        final DownloadInfo mInfo;
        /**
         * Written under the manager lock by stopWorker and read on the worker thread, hence
         * volatile.
         */
        volatile boolean mCancelled;
        /**
         * Written before mCancelled, so a worker that sees the cancel also sees whether to delete.
         */
        volatile boolean mDeleteFile;

        Worker(DownloadInfo info) {
            mInfo = info;
        }

        @Override
        public void run() {
            // Locking the task makes a newer worker for the same task wait until this one has
            // closed, and maybe deleted, the file.
            synchronized (mInfo) {
                // A worker cancelled before it runs makes no request.
                int[] result = mCancelled ? null : download();
                if (mDeleteFile) {
                    new File(mInfo.getLocalPath()).delete();
                }
                // A null result means cancelled, and a cancelled worker reports nothing.
                if (result != null) {
                    onFinished(this, result[0], result[1]);
                }
            }
        }

        private int[] download() {
            File file = new File(mInfo.getLocalPath());
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                // The resume point is the file's current length, 0 for a missing file.
                long done = file.length();
                conn = (HttpURLConnection) new URL(mInfo.getUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (done > 0) {
                    // Asks only for the rest; a 4000-byte file sends bytes=4000-.
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                // 206 means the server resumed. 200 means it sent the whole body, so done restarts
                // at 0 and the file is overwritten. Any other code fails with that code as the
                // reason.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    if (code != HttpURLConnection.HTTP_OK) {
                        return new int[] { STATUS_FAILED, code };
                    }
                    done = 0;
                }
                long length = conn.getContentLengthLong();
                // With a 206 the content length is the remainder: 4000 bytes on disk plus 6000
                // sent gives a total of 10000. An unknown length gives -1.
                int total = length < 0 ? -1 : (int) (done + length);
                File dir = file.getParentFile();
                // Missing parent folders are created before the space check.
                dir.mkdirs();
                // Compares only the bytes still to come with the free space; an unknown length of
                // -1 always passes.
                if (length > dir.getUsableSpace()) {
                    return new int[] { STATUS_FAILED, REASON_INSUFFICIENT_SPACE };
                }
                in = conn.getInputStream();
                // Appends when resuming, otherwise truncates the file.
                out = new FileOutputStream(file, done > 0);
                // The first event shows the starting point with a speed of 0.
                onProgress(this, total, done, 0);
                byte[] buffer = new byte[8192];
                long lastTime = SystemClock.uptimeMillis();
                long lastDone = done;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read; once cancelled, the buffer just read is not
                    // written.
                    if (mCancelled) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL) {
                        // Bytes per second since the last event: 65536 bytes over 512 ms gives
                        // 128000.
                        onProgress(this, total, done, (done - lastDone) * 1000 / (now - lastTime));
                        lastTime = now;
                        lastDone = done;
                    }
                }
                // Closed before success is reported, so all data is flushed; closing again in
                // finally does no harm.
                out.close();
                // The last event carries the full count and a speed of 0.
                onProgress(this, total, done, 0);
                return new int[] { STATUS_SUCCESSFUL, 0 };
            } catch (IOException e) {
                // A read broken by cancellation is not treated as an error.
                if (mCancelled) {
                    return null;
                }
                // A full disk is recognised from the exception text; String.valueOf turns a null
                // message into "null".
                if (String.valueOf(e.getMessage()).contains("ENOSPC")) {
                    return new int[] { STATUS_FAILED, REASON_INSUFFICIENT_SPACE };
                }
                // Other I/O errors fail the task if the network still looks usable; otherwise the
                // task goes back to pending to wait for the connectivity receiver.
                return isNetworkAllowed(mInfo) ? new int[] { STATUS_FAILED, 0 }
                        : new int[] { STATUS_PENDING, REASON_WAITING_FOR_NETWORK };
            } finally {
                // Errors while closing are ignored, since the result is already decided.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}

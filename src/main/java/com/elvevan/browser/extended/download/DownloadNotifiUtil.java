/*
 * Keeps one custom-layout notification per download in step with DownloadMgr events. The async
 * methods queue work on a single-thread executor, so create, update and delete run one at a time
 * in submission order, and the synchronized worker methods also guard the lazily created caches.
 * RemoteViews and Notification objects are cached in maps keyed by the download id as a string and
 * reused. An update therefore rewrites only progress, size and speed on views that
 * createNotification filled in earlier. Notifications are posted under id downloadId + 100, and
 * deletion cancels that id and removes both cache entries.
 */
package com.elvevan.browser.extended.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.DownloadActivity;
import com.elvevan.browser.utils.DownloadUtils;
import com.elvevan.browser.utils.FileIconUtils;
import com.elvevan.browser.utils.FileOpenUtils;
import com.lorlenix.download.core.DownloadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * mainly for notification.
 */
public class DownloadNotifiUtil {
	private static DownloadNotifiUtil mHelper = new DownloadNotifiUtil();

	/**
	 * A single worker thread, so queued notification tasks never overlap and run in the order they
	 * were submitted.
	 */
	private static ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
	private static final String TAG = "GNDOWNLOAD";

	private DownloadNotifiUtil() {
	}

	/** 每个通知都有一个RemoteView，特定确定通知的特定View */
	private HashMap<String, RemoteViews> mRemoteViewsMap;

	/** 通知 */
	private HashMap<String, Notification> mNotifiMap;

	/** 通知管理类 */
	private NotificationManager mNotificationMgr;

	public static DownloadNotifiUtil getInstance() {
		return mHelper;
	}

	public void asyncCreateDownloadNotifications(final List<DownloadInfo> changedInfos) {

		Runnable create = new Runnable() {
			public void run() {
				createDownloadNotifications(changedInfos);
			}
		};
		mThreadPool.execute(create);
	}

	public void asyncUpdateDownloadNotifications(final List<DownloadInfo> changedInfos) {
		Runnable update = new Runnable() {
			public void run() {
				updateDownloadNotifications(changedInfos);
			}
		};
		mThreadPool.execute(update);
	}

	public void asyncDeleteDownloadNotifications(final List<DownloadInfo> deleteInfos) {
		Runnable delete = new Runnable() {
			public void run() {
				deleteDownloadNotifications(deleteInfos);
			}
		};
		mThreadPool.execute(delete);
	}

	private synchronized void createDownloadNotifications(List<DownloadInfo> changedInfos) {
		// init runs on every call but creates the maps and the manager only when they are still
		// null.
		init();
		for (DownloadInfo info : changedInfos) {
			createNotification(info);
		}

	}

	private synchronized void updateDownloadNotifications(List<DownloadInfo> changedInfos) {
		init();
		for (DownloadInfo info : changedInfos) {
			updateNotification(info);
		}
	}

	public synchronized void deleteDownloadNotifications(List<DownloadInfo> deleteInfos) {
		init();
		for (DownloadInfo info : deleteInfos) {
			deleteDownloadNotification(info);
		}
	}

	private void init() {
		// remoteView Map
		initRemoteViewsMap();
		// notification map
		initNotifiMap();
		// notification mgr
		initNotifiMgr();
	}

	/**
	 * init remoteView map
	 */
	private void initRemoteViewsMap() {
		if (mRemoteViewsMap == null) {
			mRemoteViewsMap = new HashMap<String, RemoteViews>();
		}

	}

	/**
	 * init notification map
	 */
	private void initNotifiMap() {
		if (mNotifiMap == null) {
			mNotifiMap = new HashMap<String, Notification>();
		}
	}

	/**
	 * init notification mgr
	 */
	private void initNotifiMgr() {
		if (mNotificationMgr == null) {
			// 得到系统的通知管理对象
			mNotificationMgr = (NotificationManager) BrowserApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * 创建一个通知
	 * 
	 * @param info
	 */
	private void createNotification(DownloadInfo info) {
		// RemoteView
		RemoteViews remoteViews = getRemoteViews(info);
		// Notification
		Notification notifi = getNotifi(info);
		// left icon
		setIcon(info, remoteViews);
		// file name
		setTitle(info, remoteViews);
		// 进度
		setProgress(info, remoteViews);
		// 大小
		setFileSizeAndCacheSize(info, remoteViews);
		// 速度
		setSpeed(info, remoteViews);
		// right icon
		setStatus(info, remoteViews);
		// Notification
		// tickview
		setTickerIcon(notifi);
		// flags
		setFlags(info, notifi);
		// set onClick
		setOnClick(info, remoteViews);
		// set content intent
		setContentInent(info, notifi);
		// set remoteViews
		setRemoteViews(notifi, remoteViews);
		// 发送通知
		notifyNotification(info, notifi);
	}

	/**
	 * get remoteView
	 * 
	 * @return
	 */
	private RemoteViews getRemoteViews(DownloadInfo info) {
		// The first request for a download id inflates download_notification_main and caches it.
		// Later calls return the same RemoteViews, so earlier settings persist.
		RemoteViews remoteViews = mRemoteViewsMap.get(String.valueOf(info.getDownId()));
		if (remoteViews != null)
			return remoteViews;
		remoteViews = new RemoteViews(BrowserApplication.getInstance().getPackageName(), R.layout.download_notification_main);
		mRemoteViewsMap.put(String.valueOf(info.getDownId()), remoteViews);
		return remoteViews;
	}

	/**
	 * get notification
	 * 
	 * @return
	 */
	private Notification getNotifi(DownloadInfo info) {
		Notification notifi = mNotifiMap.get(String.valueOf(info.getDownId()));
		if (notifi != null)
			return notifi;
		// A bare Notification whose fields are set directly by the setters below.
		notifi = new Notification();
		mNotifiMap.put(String.valueOf(info.getDownId()), notifi);
		return notifi;
	}

	/**
	 * 更新一个通知
	 * 
	 * @param info
	 */
	private void updateNotification(DownloadInfo info) {
		// RemoteView
		RemoteViews remoteViews = getRemoteViews(info);
		// Notification
		Notification notifi = getNotifi(info);
		// 进度
		setProgress(info, remoteViews);
		// 大小
		setFileSizeAndCacheSize(info, remoteViews);
		// 速度
		setSpeed(info, remoteViews);
		// set remoteViews
		setRemoteViews(notifi, remoteViews);
		// 发送通知
		notifyNotification(info, notifi);
	}

	/**
	 * set icon
	 * 
	 * @param info
	 *            info
	 * @param view
	 *            remoteView
	 */
	private void setIcon(DownloadInfo info, RemoteViews view) {
		int iconId = FileIconUtils.getFileIcon(info.getLocalPath());
		view.setImageViewResource(R.id.icon_left, iconId);
	}

	/**
	 * set title
	 * 
	 * @param info
	 *            info
	 * @param view
	 *            remoteView
	 */
	private void setTitle(DownloadInfo info, RemoteViews view) {
		view.setTextViewText(R.id.file_name, info.getTitle());
	}

	/**
	 * set progress
	 * 
	 * @param info
	 *            info
	 * @param view
	 *            remoteView
	 */
	private void setProgress(DownloadInfo info, RemoteViews view) {
		// set progress
		if (!DownloadActivityUtil.getInstance().isTotalInvalid(info)) {
			// The bar is left unchanged when DownloadActivityUtil reports the total as invalid.
			view.setProgressBar(R.id.file_progress, info.getTotal(), info.getProgress(), false);
		}

	}

	/**
	 * set filesize
	 * 
	 * @param info
	 * @param view
	 */
	private void setFileSizeAndCacheSize(DownloadInfo info, RemoteViews view) {
		// if completed , set completed
		if (info.getStatus() == 8) {
			String successfulText = DownloadActivityUtil.getInstance().getResources().getString(R.string.download_notifi_successful);
			view.setTextViewText(R.id.file_size, successfulText);
			return;
		}
		// The text is download_progress filled with the formatted progress and total. When the
		// total is invalid, the total is replaced by the download_unknown_total_size text.
		Resources res = DownloadActivityUtil.getInstance().getResources();
		String total = DownloadUtils.formatSize(info.getTotal());
		if (DownloadActivityUtil.getInstance().isTotalInvalid(info)) {
			total = res.getString(R.string.download_unknown_total_size);
		}
		String progress = DownloadUtils.formatSize(info.getProgress());
		String fileSizeAndCacheSize = res.getString(R.string.download_progress, progress, total);
		view.setTextViewText(R.id.file_size, fileSizeAndCacheSize);
	}

	/**
	 * set spped
	 * 
	 * @param info
	 *            info
	 * @param view
	 *            view
	 */
	private void setSpeed(DownloadInfo info, RemoteViews view) {
		// Finished downloads have their speed text cleared.
		if (info.getStatus() == 8) {
			view.setTextViewText(R.id.file_speed, null);
			return;
		}
		view.setTextViewText(R.id.file_speed, DownloadActivityUtil.getInstance().getSpeedText(info));
	}

	/**
	 * set right status
	 * 
	 * @param info
	 *            info
	 * @param view
	 *            view
	 */
	private void setStatus(DownloadInfo info, RemoteViews view) {
		int image = DownloadActivityUtil.getInstance().getImage(info, DownloadActivityUtil.getInstance().getNotifiImagesMap());
		// A result of -2 means no status image, so the right icon is set to a transparent color.
		if (image == -2) {
			view.setImageViewResource(R.id.icon_right, android.R.color.transparent);
		} else {
			view.setImageViewResource(R.id.icon_right, image);
		}

	}

	/**
	 * set ticker icon
	 * 
	 * @param notifi
	 *            notifiction
	 */
	private void setTickerIcon(Notification notifi) {
		notifi.icon = R.mipmap.ic_launcher_browser;
	}

	/**
	 * define notification falgs
	 * 
	 * @param info
	 * @param notifi
	 */
	private void setFlags(DownloadInfo info, Notification notifi) {
		int flags = getDownloadNotificationFlags(info);
		notifi.flags = flags;
	}

	/**
	 * on click
	 * 
	 * @param info
	 * @param view
	 */
	private void setOnClick(DownloadInfo info, RemoteViews view) {
		Intent intent = new Intent(BrowserApplication.getInstance(), DownloadNotifiClickReveiver.class);

		// This action string must match the one DownloadNotifiClickReveiver.onReceive checks, or
		// the tap is ignored.
		intent.setAction("com.lorlenix.browser.download.DownloadNotifiClickReveiver");
		intent.putExtra("download_id", info.getDownId());
		// The status is recorded now. updateNotification never calls setOnClick, so the receiver
		// sees this value until createNotification runs again for the download.
		intent.putExtra("download_status", info.getStatus());
		intent.putExtra("download_reason", info.getReason());
		// A distinct request code per download keeps PendingIntents from matching one another, so
		// FLAG_UPDATE_CURRENT does not overwrite another download's extras.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(BrowserApplication.getInstance(), info.getDownId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.icon_right, mPendingIntent);

	}

	/**
	 * set content intent
	 * 
	 * @param info
	 * @param notifi
	 */
	private void setContentInent(DownloadInfo info, Notification notifi) {

		Intent intent = null;
		// A finished download opens its file. Otherwise, or when no opening intent can be built,
		// the tap opens the download list.
		if (info.getStatus() == 8) {
			intent = FileOpenUtils.openFile(info.getLocalPath());
		}
		// fall back to the download list when the file cannot be opened
		if (intent == null) {
			intent = new Intent(BrowserApplication.getInstance(), DownloadActivity.class);
		}
		// The activity is started from the application context through the notification, so it
		// needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(BrowserApplication.getInstance(), (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notifi.contentIntent = contentIntent;

	}

	/**
	 * set remoteView
	 * 
	 * @param notifi
	 * @param remoteViews
	 */
	private void setRemoteViews(Notification notifi, RemoteViews remoteViews) {
		notifi.contentView = remoteViews;
	}

	/**
	 * 发送通知
	 * 
	 * @param info
	 * @param notifi
	 */
	private void notifyNotification(DownloadInfo info, Notification notifi) {
		int notifiId = downloadId2NotificationId(info.getDownId());
		try {
			// Any exception from notify is caught and dropped, so the remaining downloads in the
			// batch are still posted.
			mNotificationMgr.notify(notifiId, notifi);
		} catch (Exception e) {
		}

	}

	/**
	 * as notification 's id,rather then downloadId
	 * 
	 * @param downloadId
	 * @return notificationId
	 */
	private int downloadId2NotificationId(int downloadId) {
		// For example, download 5 is posted as notification 105, and notification2DownloadId maps
		// 105 back to 5.
		return downloadId + 100;
	}

	private int notification2DownloadId(int notificationId) {
		return notificationId - 100;
	}

	/**
	 * get download notification flags
	 * 
	 * @param info
	 *            info
	 * @return flags
	 */
	private int getDownloadNotificationFlags(DownloadInfo info) {
		// FLAG_AUTO_CANCEL applies to statuses 1, 4, 8 and 16 and to any status not listed. Only
		// status 2 gets FLAG_NO_CLEAR, which keeps it from being removed by clearing all
		// notifications.
		int flags = Notification.FLAG_AUTO_CANCEL;
		switch (info.getStatus()) {
		case 1:
		case 4:
		case 8:
		case 16:
			flags = Notification.FLAG_AUTO_CANCEL;
			break;
		case 2:
			flags = Notification.FLAG_NO_CLEAR;
			break;
		}
		return flags;
	}

	/**
	 * delete download notification
	 * 
	 * @param info
	 *            info
	 */
	private void deleteDownloadNotification(DownloadInfo info) {
		int notifiId = downloadId2NotificationId(info.getDownId());
		// The cancel uses the same +100 mapping as notifyNotification, so it removes exactly that
		// notification.
		mNotificationMgr.cancel(notifiId);
		int downloadIdInt = info.getDownId();
		String downloadIdStr = String.valueOf(downloadIdInt);
		mRemoteViewsMap.remove(downloadIdStr);
		mNotifiMap.remove(downloadIdStr);

	}

	/**
	 * Runs on the caller's thread rather than the worker, and checks for null because the maps
	 * exist only after a worker task has run init.
	 */
	public synchronized void removeRemoteViewsAndNotifi(List<DownloadInfo> succListsInfos) {
		for (DownloadInfo info : succListsInfos) {
			int downloadIdInt = info.getDownId();
			String downloadIdStr = String.valueOf(downloadIdInt);
			if (mRemoteViewsMap != null && mRemoteViewsMap.containsKey(downloadIdStr))
				mRemoteViewsMap.remove(downloadIdStr);
			if (mNotifiMap != null && mNotifiMap.containsKey(downloadIdStr))
				mNotifiMap.remove(downloadIdStr);
		}
	}

}

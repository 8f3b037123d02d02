/*
 * Runs APK downloads for ad beans that arrive through ACTION_START intents, showing a per-ad
 * progress notification and handing start, progress, completion and failure intents to the
 * LocalBroadcastManager. onStartCommand skips an ad whose file URL is already in downloadingAds.
 * Otherwise startDownload passes the URL and save path to ApkDownloader with a callback that
 * drives every later step. When a download completes, the archive's package name is mapped to its
 * ad and installation is launched. PackageAddedReceiver then reports the install when that package
 * appears. Subscriptions collected in disposables are passed to c() in onDestroy.
 */
package com.melnovio.app.jlvideo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.kuai.browser.R;
import com.melnovio.app.jlvideo.bean.JlVideoBean;
import com.melnovio.app.jlvideo.g.AdReporter;
import com.melnovio.app.jlvideo.g.ApkFileUtils;
import com.melnovio.app.jlvideo.g.ToastUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import e.a.u0.b_2;
import e.a.u0.c_2;

/**
 * 主要用途:下载apk service
 */
public class DownloadApkService extends Service {

	public static final String ACTION_START = "ACTION_START_DOWNLOAD";
	public static final String ACTION_STOP = "ACTION_STOP_DOWNLOAD";
	public static final String ACTION_PROGRESS = "ACTION_PROGRESS_UPDATE";
	public static final String ACTION_DOWNLOAD_START = "ACTION_DOWNLOAD_START";
	public static final String ACTION_DOWNLOAD_COMPLETE = "ACTION_DOWNLOAD_COMPLETED";
	public static final String ACTION_DOWNLOAD_FAIL = "ACTION_DOWNLOAD_FAIL";
	public static final String EXTRA_DOWNLOAD_INFO = "DOWNLOAD_INFO";
	public static final String EXTRA_DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

	/**
	 * Collects each subscription object handed to onSubscribe; onDestroy calls c() on it when the
	 * service goes away.
	 */
	private b_2 disposables = new b_2();

	/**
	 * Ads with a download in flight; findDownloading and removeDownloading match entries by file
	 * URL, not by equals.
	 */
	private Set<JlVideoBean.AdsBean> downloadingAds = new HashSet<>();
	private LocalBroadcastManager localBroadcastManager;
	private NotificationManager notificationManager;
	private PackageAddedReceiver packageReceiver;
	/**
	 * Package name to the ad whose APK declared it, filled in onDownloadComplete and drained by
	 * PackageAddedReceiver; the synchronized wrapper serializes each put, get and remove on the
	 * ArrayMap.
	 */
	private Map<String, JlVideoBean.AdsBean> adsByPackage;

	public DownloadApkService() {
		adsByPackage = Collections.synchronizedMap(new ArrayMap<>());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		registerPackageReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.disposables != null) {
			this.disposables.c();
		}
		unregisterPackageReceiver();
		stopForeground(true);
	}

	private void registerPackageReceiver() {
		if (this.packageReceiver == null) {
			this.packageReceiver = new PackageAddedReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// Package-added broadcasts carry a package: data URI, so the filter must declare that
			// scheme to match them.
			filter.addDataScheme("package");
			// Any exception here is ignored; unregisterPackageReceiver catches its own exceptions,
			// so it tolerates a receiver that never got registered.
			try {
				registerReceiver(this.packageReceiver, filter);
			} catch (Exception e) {
				// do noting
			}
		}
	}

	private void unregisterPackageReceiver() {
		if (this.packageReceiver != null) {
			try {
				unregisterReceiver(this.packageReceiver);
			} catch (Exception e) {
				// do noting
			}
		}
		this.packageReceiver = null;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createNotificationChannel(JlVideoBean.AdsBean ads) {
		// The channel id is the same number used as the notification id, giving each ad title its
		// own low-importance channel with no lights, vibration or sound.
		NotificationChannel channel = new NotificationChannel(
				String.valueOf(notificationIdOf(ads)),
				ads.getTitle(),
				NotificationManager.IMPORTANCE_LOW);
		channel.enableLights(false);
		channel.enableVibration(false);
		channel.setSound(null, null);
		notificationManager.createNotificationChannel(channel);
	}

	private void broadcastProgress(JlVideoBean.AdsBean ads, int progress) {
		Intent intent = new Intent(ACTION_PROGRESS);
		intent.putExtra(EXTRA_DOWNLOAD_INFO, ads);
		intent.putExtra(EXTRA_DOWNLOAD_PROGRESS, progress);
		localBroadcastManager.a(intent);
	}

	/**
	 * Starts installation of the APK at the ad's save path, then reports that installation began.
	 */
	private static void deleteDownloadedFile(Context context, JlVideoBean.AdsBean ads) {
		ApkFileUtils.installApk(context.getApplicationContext(), ads.genSaveFilePath());
		AdReporter.reportInstallStart(ads);
	}

	private void startDownload(final JlVideoBean.AdsBean ads) {
		// A null ad or an empty save path returns before the ad is tracked, so no callbacks or
		// broadcasts follow.
		if (ads == null) return;
		final String saveFilePath = ads.genSaveFilePath();
		if (TextUtils.isEmpty(saveFilePath)) return;
		// Tracked before the request starts, so a second ACTION_START for the same URL is ignored
		// while this one runs.
		downloadingAds.add(ads);
		// Notification channels exist only from API 26; older versions post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel(ads);
		}
		ApkDownloader.getInstance().download(ads.getFileurl(), new DownloadCallback(saveFilePath) {

			@Override
			public void onComplete() {
				super.onComplete();
			}

			@Override
			public void onProgress(int progress) {
				updateNotification(ads, progress);
			}

			@Override
			public void onStart(long total) {
				broadcastStarted(ads);
				AdReporter.reportDownloadStart(ads);
				ToastUtil.show(R.string.download_start);
			}

			@Override
			public void onSubscribe(c_2 disposable) {
				disposables.c(disposable);
			}

			@Override
			public void onError(Throwable e) {
				// Dropping the entry lets a later ACTION_START retry the same URL.
				removeDownloading(ads);
				broadcastFailed(ads);
				ToastUtil.showText(getString(R.string.download_fail) + e.getMessage());
			}

			@Override
			public void onDownloadComplete() {
				removeDownloading(ads);
				// Reads the package name from the downloaded archive; if it cannot be parsed, no
				// mapping is stored and the later install is never reported.
				PackageInfo info = getPackageManager().getPackageArchiveInfo(saveFilePath, PackageManager.GET_META_DATA);
				if (info != null) {
					adsByPackage.put(info.packageName, ads);
				}
				AdReporter.reportDownloadComplete(ads);
				broadcastCompleted(ads);
				// Installation is launched last, after the completion report and broadcast.
				deleteDownloadedFile(DownloadApkService.this, ads);
			}

		});
	}

	private void updateNotification(JlVideoBean.AdsBean ads, int progress) {
		// This id doubles as the channel id created in createNotificationChannel.
		int notificationId = notificationIdOf(ads);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(notificationId))
				.g(R.drawable.ic_download)
				.e(false)
				.a(true)
				.c(ads.getTitle())
				.b(String.format(getString(R.string.download_progress), progress, 100));
		builder.setProgress(100, progress, false);
		builder.h(1);
		Notification notification = builder.a();
		// At 100 the notification is cancelled instead of reposted; the progress broadcast below
		// is sent in both cases.
		if (progress == 100) {
			notificationManager.cancel(notificationId);
		} else {
			notificationManager.notify(notificationId, notification);
		}
		broadcastProgress(ads, progress);
	}

	private int notificationIdOf(JlVideoBean.AdsBean ads) {
		// Ads with the same non-empty title share one id and channel, e.g. title "abc" gives 96354
		// and channel id "96354"; an empty title falls back to the bean's own hashCode.
		return !TextUtils.isEmpty(ads.getTitle()) ? ads.getTitle().hashCode() : ads.hashCode();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents lacking an action or the serialized ad extra are ignored.
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				final JlVideoBean.AdsBean downloadInfo = (JlVideoBean.AdsBean) intent.getSerializableExtra(EXTRA_DOWNLOAD_INFO);
				if (downloadInfo != null) {
					switch (action) {
						case ACTION_START:
							// Starts only when no tracked ad has the same file URL.
							if (findDownloading(downloadInfo) == null) {
								startDownload(downloadInfo);
							}
							break;
						case ACTION_STOP:
							findDownloading(downloadInfo);
							break;
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns the argument itself, not the stored entry, when any tracked ad shares its file URL;
	 * onStartCommand only tests the result against null.
	 */
	private JlVideoBean.AdsBean findDownloading(JlVideoBean.AdsBean ads) {
		for (JlVideoBean.AdsBean info : downloadingAds) {
			if (TextUtils.equals(ads.getFileurl(), info.getFileurl())) {
				return ads;
			}
		}
		return null;
	}

	private void removeDownloading(JlVideoBean.AdsBean ads) {
		Iterator<JlVideoBean.AdsBean> iterator = downloadingAds.iterator();
		JlVideoBean.AdsBean info;
		while (iterator.hasNext()) {
			info = iterator.next();
			// Removes only the first entry with a matching file URL.
			if (TextUtils.equals(ads.getFileurl(), info.getFileurl())) {
				iterator.remove();
				break;
			}
		}
	}

	private void broadcastCompleted(JlVideoBean.AdsBean ads) {
		Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
		intent.putExtra(EXTRA_DOWNLOAD_INFO, ads);
		localBroadcastManager.a(intent);
	}

	private void broadcastFailed(JlVideoBean.AdsBean ads) {
		Intent intent = new Intent(ACTION_DOWNLOAD_FAIL);
		intent.putExtra(EXTRA_DOWNLOAD_INFO, ads);
		localBroadcastManager.a(intent);
	}

	private void broadcastStarted(JlVideoBean.AdsBean ads) {
		Intent intent = new Intent(ACTION_DOWNLOAD_START);
		intent.putExtra(EXTRA_DOWNLOAD_INFO, ads);
		localBroadcastManager.a(intent);
	}

	private final class PackageAddedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
				// For a package: URI the scheme-specific part is the package name.
				String packageName = intent.getData().getSchemeSpecificPart();
				JlVideoBean.AdsBean downloadInfo = adsByPackage.get(packageName);
				// Only packages mapped by onDownloadComplete are reported, and each mapping is
				// removed after one report.
				if (downloadInfo != null) {
					AdReporter.reportInstalled(downloadInfo);
					adsByPackage.remove(packageName);
				}
			}
		}
	}
}

/*
 * A singleton that connects the download manager to the browser UI. At construction it registers
 * an observer with DownloadMgr, and the observer passes status, progress and delete events to
 * DownloadNotifiUtil for notifications. On a status change it also picks the entries with status
 * 8. It offers an open-file dialog for the first of them, drops their cached notification views,
 * asks for a gallery scan and shows a success toast while the app is in the foreground. It also
 * shows the confirmation dialog for a web download and queues image downloads through
 * DownloadDialogHelper, naming the file from its URL.
 */
package com.elvevan.browser.extended.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.extended.dialog.DownloadDialog;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.FileOpenUtils;
import com.core.support.PlatformUtils;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.lorlenix.browser.downloadtrace.Util;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * help to download
 */
public class DownloadFacade {

	private static final String TAG = "LYDOWNLOAD";

	/**
	 * Created when the class loads, so the observer is registered with DownloadMgr as soon as
	 * getInstance is first used.
	 */
	private static DownloadFacade sInstance = new DownloadFacade();
	/**
	 * The last confirmation dialog shown, kept so a new request is ignored while it is still on
	 * screen.
	 */
	private DownloadDialog mDialog;
	/**
	 * The download whose file the open-file dialog offers. showOPenFile overwrites it each time,
	 * and the dialog's click listener reads it.
	 */
	private DownloadInfo mInfo;

	public static DownloadFacade getInstance() {
		return sInstance;
	}

	private DownloadFacade() {
		// Instance field initializers run before this body, so mObserver is already assigned when
		// it is registered here.
		DownloadMgr.getInstance().registerObserver(mObserver);
	}

	/**
	 * 监听下载任务
	 */
	private IDownloadObserver mObserver = new IDownloadObserver() {

		@Override
		public void onStatusChange(List<DownloadInfo> changedInfos) {
			// After the user has exited the browser, status changes produce no notifications,
			// dialogs, scans or toasts.
			if (isExitBrowser()) {
				return;
			}

			// Notification work is queued onto DownloadNotifiUtil's single worker thread, while
			// the rest of this method runs on the calling thread.
			DownloadNotifiUtil.getInstance().asyncCreateDownloadNotifications(changedInfos);

			// While an open-file dialog is showing, the method stops here. No second dialog, cache
			// removal, gallery scan or toast happens for this batch, though notifications were
			// already queued above.
			if (isShowOpenFileDialog())
				return;

			List<DownloadInfo> completeDownloadList = completeDownloadNow(changedInfos);
			// Only the first finished entry is offered in the dialog. If two finish in one batch,
			// the second is still scanned and toasted but not offered.
			if (completeDownloadList.size() > 0) {
				DownloadInfo info = completeDownloadList.get(0);
				showOPenFile(info);
			}
			// This only drops the cached RemoteViews and Notification objects for finished
			// downloads; the posted notifications are not cancelled here.
			DownloadNotifiUtil.getInstance().removeRemoteViewsAndNotifi(completeDownloadList);
			for (DownloadInfo info : completeDownloadList) {
				PlatformUtils.fileToGalleryScan(info.getLocalPath());
				Log.d(TAG, "Media.scanFile:" + info.getLocalPath());
			}

			// 下载成功提示
			showSucceedToast(changedInfos);
		}

		private boolean isExitBrowser() {
			return PreferanceUtil.isExited();
		}

		private boolean isShowOpenFileDialog() {
			// A null result means no open-file dialog has been created yet.
			return DialogUtil.getOpenFileDialog() != null && DialogUtil.getOpenFileDialog().isShowing();
		}

		/**
		 * 获取刚完成的下载
		 * 
		 * @param changedInfos
		 * @return
		 */
		private List<DownloadInfo> completeDownloadNow(List<DownloadInfo> changedInfos) {
			List<DownloadInfo> completeDownloadList = new ArrayList<DownloadInfo>();
			for (DownloadInfo info : changedInfos) {
				// Status 8 is the value this code treats as finished, the same value for which
				// DownloadNotifiUtil shows the successful text.
				if (info.getStatus() == 8)
					completeDownloadList.add(info);
			}
			return completeDownloadList;
		}

		private void showOPenFile(DownloadInfo info) {
			// The user's preference can turn the open-file dialog off entirely, and then mInfo is
			// left unchanged.
			boolean isShow = PreferanceUtil.getShowOpenFileDialog();
			if (!isShow) {
				return;
			}

			// Stored before the dialog is shown so that a click opens this download's file.
			mInfo = info;

			DialogUtil.showOpenFileDialog(Controller.getInstance().getContext(), lyOPenFIleFListener);
		}

		private CmDialogListener lyOPenFIleFListener = new CmDialogListener() {

			@Override
			public void onClick(View v) {
				// openFile returns null when no intent can be built, and the user then gets a
				// file-not-exists toast instead.
				Intent intent = FileOpenUtils.openFile(mInfo.getLocalPath());
				if (intent != null) {
					Controller.getInstance().getContext().startActivity(intent);
				} else {
					Context context = Controller.getInstance().getContext();
					Tools.showShortToast(context, context.getResources().getString(R.string.toast_file_not_exists));
				}

			}
		};

		@Override
		public void onProgressChange(List<DownloadInfo> changedInfos) {
			// Progress events only refresh progress, size and speed on existing notifications.
			if (isExitBrowser()) {
				return;
			}
			DownloadNotifiUtil.getInstance().asyncUpdateDownloadNotifications(changedInfos);
		}

		@Override
		public void onDelete(List<DownloadInfo> deleteInfos) {
			// Deletions are passed on even after the browser has exited, unlike the other two
			// events.
			DownloadNotifiUtil.getInstance().asyncDeleteDownloadNotifications(deleteInfos);
		}

	};

	private void showSucceedToast(List<DownloadInfo> result) {
		// Toasts are shown only while the application is running in the foreground.
		if (BrowserApplication.getInstance().isRunningForeground()) {
			showDownloadToast(result);
		}
	}

	private void showDownloadToast(List<DownloadInfo> result) {

		// This walks the whole changed list and selects status 8 itself. Each finished download
		// gets its own toast, a gallery scan and a download_succeed statistics event.
		for (int i = 0; i < result.size(); i++) {
			DownloadInfo info = result.get(i);
			if (8 == info.getStatus()) {
				String filePath = info.getLocalPath();
				String msg;
				// For images the message carries only the translated path. For other files it
				// carries the title and the translated path.
				if (FileOpenUtils.isImageSuffix(filePath)) {
					msg = getImageMsg(filePath);
				} else {
					msg = getMsg(info);
				}

				PlatformUtils.fileToGalleryScan(filePath);

				Toast.makeText(BrowserApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
				CmStatistics.onEvent("download_succeed");

			}
		}
	}

	private String getImageMsg(String filePath) {
		Resources res = BrowserApplication.getInstance().getResources();
		return res.getString(R.string.toast_download_image_succeed,
				Util.translateDownloadPath(BrowserApplication.getInstance(), filePath));

	}

	private String getMsg(DownloadInfo info) {
		Resources res = BrowserApplication.getInstance().getResources();
		String path = info.getLocalPath();
		path = Util.translateDownloadPath(BrowserApplication.getInstance(), path);
		return res.getString(R.string.toast_download_succeed, info.getTitle(), path);
	}

	/**
	 * 显示下载对话确认框
	 * 
	 * @param url
	 * @param contentDisposition
	 * @param mimetype
	 */
	public void showDownloadHintDialog(String url, String contentDisposition, String mimetype) {

		// Ignored unless the browser activity is currently active.
		if (!Controller.getInstance().isBrowserActiviting()) {
			return;
		}
		// An existing dialog that is still showing blocks a new one; a dismissed dialog is simply
		// replaced.
		if (null != mDialog) {
			if (mDialog.isShowing()) {
				return;
			}
		}

		// The name is guessed from the URL, the Content-Disposition header and the MIME type.
		String mFileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

		mDialog = new DownloadDialog(Controller.getInstance().getActivity(), url, mFileName);
		mDialog.setTitle(R.string.dialog_download_title);
		mDialog.createDialog().show();
	}

	/**
	 * 添加一个新的下载任务,来自图片预览
	 * 
	 * @param url
	 */
	public void enqueueImageDownloadTask(final String url) {

		// Nothing is queued when the download-condition check on the translated download directory
		// fails.
		boolean hasSpace = DownloadDialogHelper.getInstance().checkDownloadConditions(getImageDownloadPath());
		if (!hasSpace)
			return;

		String fileName = getImageFileNameFormUrl(url);
		if (!TextUtils.isEmpty(fileName)) {
			Log.i(TAG, "enqueueTask() fileName = " + fileName);
			DownloadDialogHelper.getInstance().enqueueTask(url, fileName, true);
		}
	}

	private String getImageDownloadPath() {
		String path = PreferanceUtil.getDownloadPath();
		return Util.translateDownloadPath(BrowserApplication.getInstance(), path);
	}

	/**
	 * 根据url获取文件名字
	 * 
	 * @param url
	 * @return
	 */
	public String getImageFileNameFormUrl(String url) {

		final String jpgSuffix = ".jpg";
		String filename = System.currentTimeMillis() + jpgSuffix;
		int index1 = url.lastIndexOf("/");
		int index2 = url.indexOf("?");
		if (index1 > 0) {
			// The query is cut off only when "?" comes at least two characters after the last
			// slash. Otherwise everything after the slash is kept, including "?" if it follows the
			// slash.
			if (index2 > (index1 + 1)) {
				filename = url.substring(index1 + 1, index2);

			} else {
				filename = url.substring(index1 + 1);
			}
		}
		// The ".jpg" suffix is appended whenever FileOpenUtils.isImageSuffix rejects the name, so
		// a name like "photo.gif" is kept only if that check accepts it.
		if (!FileOpenUtils.isImageSuffix(filename)) {
			filename = filename + jpgSuffix;
		}
		return filename;
	}

	/**
	 * 根据图片名字获取图片在本地已经下载的名字。
	 * 
	 * @param imageName
	 * @return
	 */
	public String findDownloadedImageName(String imageName) {
		String name = null;
		// The push directory is searched only when external storage is mounted; otherwise the
		// method returns null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 遍历文件夹
			String pushDir = PreferanceUtil.getPushPath();
			File push = new File(pushDir);
			if (push.isDirectory()) {
				// 匹配到了图片名字就返回。
				File temp_file;
				File[] all_file = push.listFiles();
				if (all_file != null) {
					for (int i = 0; i < all_file.length; i++) {
						temp_file = all_file[i];
						// lastIndexOf > -1 is a substring test. The first listed file whose name
						// contains imageName is returned, and listFiles guarantees no order.
						if (temp_file.getName().lastIndexOf(imageName) > -1) {
							return temp_file.getName();
						}
					}
				}
			}
		}

		// Null when storage is unmounted, the path is not a directory, or no file name matches.
		return name;
	}
}

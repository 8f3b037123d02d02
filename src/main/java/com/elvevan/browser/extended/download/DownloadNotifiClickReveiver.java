/*
 * Receives taps on the right-hand icon of a download notification, whose intent
 * DownloadNotifiUtil.setOnClick fills with the download id and status. onReceive checks the action
 * and copies the extras into fields through init. onClick then acts on the status recorded when
 * that notification was last fully built. Status 2 pauses the task as a user pause. Statuses 1, 4
 * and 16 restart it if a network is available, or show an error toast otherwise.
 */
package com.elvevan.browser.extended.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.core.utils.NetWorkUtils;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.util.List;

public class DownloadNotifiClickReveiver extends BroadcastReceiver {

	/**
	 * These fields hold values for a single onReceive call; init sets them before onClick reads
	 * them.
	 */
	private Context mContext;
	/** downloadId */
	private int mDownloadId;
	/** 状态 */
	private int mDownloadStatus;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.lorlenix.browser.download.DownloadNotifiClickReveiver".equals(action)) {
			init(intent, context);
			// -1 is the default for a missing extra, so an intent without an id or status is
			// ignored.
			if ((-1 == mDownloadId) || (-1 == mDownloadStatus))
				return;
			onClick();
		}
	}

	/**
	 * init member
	 * 
	 * @param intent
	 * @param context
	 */
	private void init(Intent intent, Context context) {
		mContext = context;
		mDownloadId = intent.getIntExtra("download_id", -1);
		mDownloadStatus = intent.getIntExtra("download_status", -1);
	}

	/**
	 * on click
	 */
	private void onClick() {
		// Any other status value matches no case and does nothing.
		switch (mDownloadStatus) {
		case 2:
			pausedDownload();
			break;
		case 1:
		case 4:
		case 16:
			int result = NetWorkUtils.getInstance().getNetWorkState(mContext);
			// 0: no network available
			if (result == 0) {
				showErrorMsg();
			} else {
				startDownload();
			}
			break;
		}
	}

	private void pausedDownload() {
		DownloadMgr.getInstance().pauseTask(mDownloadId, DownloadConstants.PAUSE_USER);
	}

	private void showErrorMsg() {
		Toast.makeText(mContext, R.string.download_notifi_network_error, Toast.LENGTH_LONG).show();

	}

	private void startDownload() {

		// Only tasks in the uncompleted list can be restarted. The matching task is marked as
		// allowed over mobile network before it is started by id. If the id is not found, nothing
		// happens.
		List<DownloadInfo> list = DownloadMgr.getInstance().getUncompletedList();
		for (DownloadInfo info : list) {
			if (info.getDownId() == mDownloadId) {
				DownloadMgr.getInstance().setAllowByMobileNet(info, true);
				DownloadMgr.getInstance().startTask(mDownloadId);
				break;
			}
		}
	}
}

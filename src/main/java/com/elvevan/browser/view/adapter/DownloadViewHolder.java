/*
 * Holds the views of one download row and fills them from a DownloadInfo. Completed rows (status
 * 8) show size and completion date; others show a progress bar, progress text, speed text and a
 * start/pause button whose click listener drives DownloadMgr. setDownloadInfo sets visibility then
 * data, and the adapter's later notifyCheckBoxIsShow call adjusts the button and date for
 * selection mode. The holder is reused across rows, so mInfo refers to the row last bound.
 */
package com.elvevan.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.extended.download.DownloadActivityUtil;
import com.elvevan.browser.extended.download.DownloadConstants;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.DownloadUtils;
import com.core.utils.NetWorkUtils;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.text.SimpleDateFormat;
import java.util.Map;

public class DownloadViewHolder {
	
    private Context mContext;
    
    /**
     * Download bound most recently; the click listener reads it at click time, so a recycled row
     * acts on its current download.
     */
    private DownloadInfo mInfo;
    
    private ImageView mIconImg;
    private TextView mTitleText;
    private TextView mProgressText;
    
    private ProgressBar mProgressBar;
    private TextView mSpeedStateText;
    private ImageView mOptBtn;
    
    private TextView mTotalSizeText;
    private TextView mCompleteTime;
	private int mFileIconId;

	public DownloadViewHolder(View convertView) {
	    mContext = convertView.getContext();
	    findViews(convertView);
    }
    
    private void findViews(View convertView) {
    	mIconImg = (ImageView) convertView.findViewById(R.id.icon_img);
    	mTitleText = (TextView) convertView.findViewById(R.id.ids_group_title_text);
        mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);
        mProgressText = (TextView) convertView.findViewById(R.id.progress_text);
        mSpeedStateText = (TextView) convertView.findViewById(R.id.speed_state_text);
        mOptBtn = (ImageView) convertView.findViewById(R.id.opt_btn);
        mCompleteTime = (TextView) convertView.findViewById(R.id.complete_time);
        mTotalSizeText = (TextView)convertView.findViewById(R.id.total_size_text);
    }
    
	public void setDownloadInfo(DownloadInfo itemInfo, int fileIconId) {
		this.mInfo = itemInfo;
		this.mFileIconId = fileIconId;
		// Every view's visibility is reset here because the holder may come from a row in the
		// other state.
		initViwesVisibility();
		initViewsData();
	}
	
	private void initViwesVisibility() {
		if (isCompleted()) {
			mProgressBar.setVisibility(View.GONE);
			mProgressText.setVisibility(View.GONE);
			mSpeedStateText.setVisibility(View.GONE);
			mCompleteTime.setVisibility(View.VISIBLE);
			mTotalSizeText.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
			mSpeedStateText.setVisibility(View.VISIBLE);
			mCompleteTime.setVisibility(View.GONE);
			mTotalSizeText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In selection mode the button and date are hidden; otherwise completed rows hide the button
	 * and keep the date, and others show the button. Must follow setDownloadInfo, which it partly
	 * overrides.
	 */
	public void notifyCheckBoxIsShow(boolean isCheckBoxShow) {
		if(isCheckBoxShow) {
			mOptBtn.setVisibility(View.GONE);
			mCompleteTime.setVisibility(View.GONE);
		}else{
			if(isCompleted()) {
				mOptBtn.setVisibility(View.GONE);
			}else{
				mOptBtn.setVisibility(View.VISIBLE);
				mCompleteTime.setVisibility(View.GONE);
			}
		}
	}
	
	private void initViewsData() {
		initTitleIcon();
		if (isCompleted()) {
			initFileSizeTextData();
			initCompleteTimeTextData();
		}else {
			initProgressParData();
			initProgressTextData();
			initOptBtnClick();
			initSpeedStateTextData();
		}
	}

	private void initTitleIcon() {
		mTitleText.setText(mInfo.getTitle());
		mIconImg.setImageResource(mFileIconId);
	}

	private void initFileSizeTextData() {
		int size = mInfo.getTotal();
		String fileSize = null;
		// A negative total means the size is unknown, so a fixed string is shown instead of a
		// formatted size.
		if (size < 0) {
			fileSize = DownloadActivityUtil.getInstance().getResources().getString(R.string.download_unknown_file_size);
		} else {
			fileSize = DownloadUtils.formatSize(size);
		}
		mTotalSizeText.setText(fileSize);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initCompleteTimeTextData() {
		long time = mInfo.getSucceedTime();
		String formatStr = getFormatString(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
		String dateFormatStr = dateFormat.format(time);
		mCompleteTime.setText(dateFormatStr);
	}

	private String getFormatString(long time) {
		// Completion times within the current year drop the year, giving MM.dd instead of
		// yyyy.MM.dd.
		String formatStr = "yyyy.MM.dd";
		if (DownloadUtils.isThisYear(time)) {
			formatStr = "MM.dd";
		}
		return formatStr;
	}
	
	private void initOptBtnClick() {
		Map<String, Integer> map = DownloadActivityUtil.getInstance().getViewHolderImagesMap();
		mOptBtn.setOnClickListener(mClickListener);
		final int image = DownloadActivityUtil.getInstance().getImage(mInfo, map);
		// A result of -2 from getImage leaves the current icon unchanged.
		if(-2 != image){
			mOptBtn.setImageResource(image);
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		// Dialog callback that performs the start once the dialog's button is clicked.
		private CmDialogListener lyStartDownloadListener = new CmDialogListener() {

			@Override
			public void onClick(View view) {
				startDownload();
			}
		};
		
		@Override
		public void onClick(View v) {
			int status = mInfo.getStatus();
			// Statuses 1, 4 and 16 lead to a start attempt and 2 to a pause; any other status
			// ignores the click.
			switch (status) {
			case 1:
			case 4:
			case 16:
				prepareStartDownload();
				break;
			case 2:
				pausedDownload();
				break;
			default:
				break;
			}
		}

		private void pausedDownload() {
			// The icon switches to the start image at once, before the manager pauses the task.
			mOptBtn.setImageResource(R.drawable.down_start);
			DownloadMgr.getInstance().pauseTask(mInfo.getDownId(), DownloadConstants.PAUSE_USER);
			CmStatistics.onEvent(mContext, "download_pause");
		}

		private void prepareStartDownload() {
			int mNetWorkState = NetWorkUtils.getInstance().getNetWorkState(mContext);
			// State 2 asks for confirmation through a dialog first, state 0 only shows a network
			// error toast, and any other state starts at once.
			if (mNetWorkState == 2) {
				DialogUtil.showStartDownloadFlowTipsDialog(mContext, lyStartDownloadListener);
			} else if (mNetWorkState == 0){
				Toast.makeText(mContext, R.string.download_notifi_network_error, Toast.LENGTH_SHORT).show();
			} else {
				startDownload();
			}
		}

		private void startDownload() {
			mOptBtn.setImageResource(R.drawable.down_pause);
			// The network state is read again because startDownload can run later from the dialog;
			// in state 2 the task is allowed on the mobile network before it starts.
			if (NetWorkUtils.getInstance().getNetWorkState(mContext) == 2) {
				DownloadMgr.getInstance().setAllowByMobileNet(mInfo, true);
			}
			DownloadMgr.getInstance().startTask(mInfo.getDownId());
			showPreDownloadMsg();
			CmStatistics.onEvent(mContext, "downlaod_start");
		}
		
		private void showPreDownloadMsg() {
			// An empty message means no toast; the network check runs after the storage check, so
			// when both fail the wait-for-network message wins.
			String msg = "";
			Resources res = DownloadActivityUtil.getInstance().getResources();
			if(storagetUnable()){
				msg = res.getString(R.string.download_status_pending_device_no_found);
			} 
			
			boolean netError = !NetWorkUtils.getInstance().isAvailable(BrowserApplication.getInstance());
			if(netError){
				msg = res.getString(R.string.download_status_pending_wait_net);
			}
			showToastMsg(msg);	
		}
		
		private void showToastMsg(String msg) {
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(BrowserApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private boolean storagetUnable(){
		// Any external storage state other than mounted counts as unavailable, read-only included.
		String state = Environment.getExternalStorageState();
		return !state.equals(Environment.MEDIA_MOUNTED);
	}

	private void initProgressParData() {
		// When the total is invalid the bar keeps whatever max and progress it already had.
		if(!DownloadActivityUtil.getInstance().isTotalInvalid(mInfo)){
			mProgressBar.setMax(mInfo.getTotal());
			mProgressBar.setProgress(mInfo.getProgress());
		}
	}
	
	private void initProgressTextData() {
		Resources res = DownloadActivityUtil.getInstance().getResources();
		String total;
		if (DownloadActivityUtil.getInstance().isTotalInvalid(mInfo)) {
			total = res.getString(R.string.download_unknown_total_size);
		} else {
			total = DownloadUtils.formatSize(mInfo.getTotal());
		}
		
		String progress = DownloadUtils.formatSize(mInfo.getProgress());
		// The progress string resource receives the formatted downloaded size and the total, or
		// the unknown-total text.
		mProgressText.setText(res.getString(R.string.download_progress, progress, total));
	}

	private void initSpeedStateTextData() {
		String result = DownloadActivityUtil.getInstance().getSpeedText(mInfo);
		mSpeedStateText.setText(result);
	}
	
	private boolean isCompleted(){
		return mInfo.getStatus() == 8;
	}
}

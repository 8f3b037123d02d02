/*
 * Feeds the download screen an expandable list with uncompleted downloads in group 0 and completed
 * ones in group 1, newest completion first. Child rows are bound through DownloadViewHolder with a
 * cached file icon. The last group drawn expanded decides where child checkboxes show and what
 * isCheckedAll inspects.
 */
package com.elvevan.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.FileIconUtils;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadMgrAdapter extends MultiCheckedEListAdapter<DownloadInfo> {

	/**
	 * Position of the last group drawn expanded, -1 until then; it is not reset on collapse, so
	 * shouldShowChildCheckBox and isCheckedAll keep using it.
	 */
	private int mCurExpandGroupPos = -1;
	
	/**
	 * Icon resource per download id, filled lazily by getFileIconId so FileIconUtils runs once per
	 * download.
	 */
	private SparseIntArray fileIconIds;
	
	public DownloadMgrAdapter(Context context) {
		super(context);
		getInstanceIds();
	}
	
	private SparseIntArray getInstanceIds() {
		if(fileIconIds == null){
			fileIconIds = new SparseIntArray();
		}
		return fileIconIds;
	}
	
	@Override
	protected void initChildData() {
		List<DownloadInfo> unCompleteList = DownloadMgr.getInstance().getUncompletedList();
		List<DownloadInfo> completeList = DownloadMgr.getInstance().getCompleteList();
		// Group positions follow insertion order: uncompleted at 0, completed at 1.
		mChildData = new ArrayList<List<DownloadInfo>>(2);
		sortByDownloadedTime(completeList);
		mChildData.add(unCompleteList);
		mChildData.add(completeList);
	}

	/***
	 * 排序
	 * 
	 * @param completeList
	 */
	public void sortByDownloadedTime(List<DownloadInfo> completeList) {
		// Sorts ascending by succeed time, then reverses for newest first, e.g. times 10, 30, 20
		// become 30, 20, 10; an exception is swallowed and the reverse is skipped.
		try {
			Collections.sort(completeList, new InfoComparator());
			Collections.reverse(completeList);
		} catch (Exception e) {
		}
	}
	
	public static class InfoComparator implements Comparator<DownloadInfo>, Serializable {
		@Override
		public int compare(DownloadInfo lhs, DownloadInfo rhs) {
			if(lhs == null || rhs == null) {
				return -1;
			}
			return Long.compare(lhs.getSucceedTime(), rhs.getSucceedTime());
		}
	}

	@Override
	protected void initGroupTitleData() {
		mGroupTitles = mContext.getResources().getStringArray(R.array.download_gruop_titles);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Recorded before building the view so child rows drawn afterwards see this group as
		// expanded.
		initCurExpandGroupPos(groupPosition, isExpanded);
		View itemView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		initCountTextView(groupPosition, itemView, isExpanded);
		return itemView;
	}

	@Override
	protected int getGroupLayoutId() {
		return R.layout.download_group_listview_item;
	}
	
	private void initCurExpandGroupPos(int groupPosition, boolean isExpanded) {
		if(isExpanded) {
			mCurExpandGroupPos = groupPosition;
		}
	}
	
	private void initCountTextView(int groupPosition, View itemView, boolean isExpanded) {
		TextView childCountText = (TextView) itemView.findViewById(R.id.child_count);
		// The count is hidden while the group checkbox shows (checking mode on an expanded
		// non-empty group); otherwise three children show "3".
		final boolean isCheckedItem = shouldShowGroupCheckBox(groupPosition, isExpanded);
		
		if(isCheckedItem) {
			childCountText.setVisibility(View.GONE);
		}else {
			childCountText.setVisibility(View.VISIBLE);
			childCountText.setText("" + getChildrenCount(groupPosition));
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		if(convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.download_child_listview_item, null);
			holder = new DownloadViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (DownloadViewHolder)convertView.getTag();
		}
		
		DownloadInfo itemInfo = getChildData(groupPosition, childPosition);
		if(itemInfo != null) {
			int fileIconId = getFileIconId(itemInfo);
			holder.setDownloadInfo(itemInfo, fileIconId);
			// Must follow setDownloadInfo, since it overrides visibilities that call set, such as
			// the completion time.
			holder.notifyCheckBoxIsShow(shouldShowChildCheckBox(groupPosition, childPosition));
			initChildCheckBox(convertView, groupPosition, childPosition);
		}
		return convertView;
	}

	private int getFileIconId(DownloadInfo itemInfo) {
		getInstanceIds();
		// -1 marks a missed lookup, so a cached icon id equal to -1 would be recomputed on every
		// call.
		int fileIconId = fileIconIds.get(itemInfo.getDownId(), -1);
		if(-1 == fileIconId){
			fileIconId = FileIconUtils.getFileIcon(itemInfo.getLocalPath());
			fileIconIds.put(itemInfo.getDownId(), fileIconId);
		}
		return fileIconId;
	}

	@Override
	protected boolean shouldShowChildCheckBox(int groupPosition, int childPosition) {
		// Child checkboxes appear only in checking mode and only in the group last drawn expanded.
		return isCheckeding() && isExpended(groupPosition);
	}
	
	@Override
	protected boolean shouldShowGroupCheckBox(int groupPosition, boolean isExpanded) {
		return isCheckeding() && isExpanded && getChildrenCount(groupPosition) > 0;
	}
	
	private boolean isExpended(int groupPosition) {
		return groupPosition == mCurExpandGroupPos;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		List<DownloadInfo> list = mChildData.get(groupPosition);
		DownloadInfo download = null;
		if(list != null){
			download = mChildData.get(groupPosition).get(childPosition);
		}
		return download!=null?download.getDownId():-1;
	}

	public void refreshText() {
		this.initGroupTitleData();
	}

	@Override
	protected boolean isCheckedAll() {
		// Checks only the group last drawn expanded; an empty group counts as all checked.
		for(int i = 0; i < getChildrenCount(mCurExpandGroupPos); i++) {
			if(!isChildChecked(mCurExpandGroupPos, i)) {
				return false;
			}
		}
		return true;
	}
	
	public List<DownloadInfo> getAllItems() {
		// Flattens both groups in group order, adding whatever getChildData returns, null
		// included.
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for(int i = 0; i < getGroupCount(); i++) {
			for(int j = 0; j < getChildrenCount(i); j++) {
				DownloadInfo info = getChildData(i, j);
				list.add(info);
			}
		}
		return list;
	}
}

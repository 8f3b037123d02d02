/*
 * Expandable list adapter for choosing bookmarks to add to the online app list. The constructor
 * starts an AsyncTask that reads every bookmark plus each folder's children. Until that task posts
 * its result, the group count is 0. Each bookmark row shows either an add control or an
 * already-added state, based on a database lookup for its URL. Tapping add creates an online app
 * item and switches the row to added in place. After loading, the adapter notifies the list and
 * sends message 301 to an optional handler.
 */
package com.elvevan.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.AddOnlineAppUtil;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.OnlineAppItemManager;
import com.core.controller.NightModeHolder;
import com.core.db.BookmarkDBProxy;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;
import com.core.model.data.OnlineAppItem;

import java.util.ArrayList;
import java.util.List;

public class AddOnlineAppBookmarkAdapter extends BaseExpandableListAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private Handler mUpdateUIHandler;
	private List<BookMarkBean> mGroupData;
    /**
     * Index-aligned with mGroupData, with one child list per group. It is replaced together with
     * mGroupData in onPostExecute.
     */
    private List<List<BookMarkBean>> mChildData = new ArrayList<List<BookMarkBean>>();
	
	/**
	 * Caches a row's subviews. The bound bean is replaced on every bind, so the shared click
	 * listener always acts on the bookmark the row currently shows.
	 */
	protected static class ViewHolder {
		private ImageView mIndicator;
		private ImageView mImage;
		private TextView mTitle;
		private TextView mUrl;
		private TextView mAddOnlineApp;
		private BookMarkBean mBookmarkBean;
		private Context mContext;

		public void setBookmarkBean(BookMarkBean bookmarkBean,Context context) {
			mBookmarkBean = bookmarkBean;
			mContext = context;
			// The listener is re-set on every bind, which attaches it once the subviews have been
			// assigned by the adapter.
			mAddOnlineApp.setOnClickListener(mClickListener);
		}

		private View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A URL already in the online app database only produces a toast, so no duplicate
				// entry is sent.
				boolean isExit = DBFacade.getInstance(mContext).getOnlineAppDBHelper().isExit(mBookmarkBean.getUrl());
				if (isExit) {
					Toast.makeText(mContext,R.string.already_add_to_onlineapp,Toast.LENGTH_SHORT).show();
				} else {
					OnlineAppItemManager manager = OnlineAppItemManager.getInstance(mContext);
					OnlineAppItem onlineAppItem = manager.createOnlineAppItem(mBookmarkBean.getTitle(), mBookmarkBean.getUrl());					
					// When the manager leaves the final URL empty, the bookmark URL is used
					// instead.
					if (TextUtils.isEmpty(onlineAppItem.getFinalUrl())){
						onlineAppItem.setFinalUrl(mBookmarkBean.getUrl());
					}
					manager.sendToOnlineApp(onlineAppItem);
					// Puts the row into the same added look that getGroupView and getChildView
					// give a URL already stored, without waiting for a rebind.
					AddOnlineAppUtil.setNomalTextColor(mContext,mAddOnlineApp);
					mAddOnlineApp.setBackgroundResource(R.color.transparent);
					mAddOnlineApp.setText(R.string.already_added);
					Toast.makeText(mContext, R.string.add_to_onlineapp_success, Toast.LENGTH_SHORT).show();
					CmStatistics.onEvent(mContext, "onlineapp_bookmark");
				}
			}
		};
	}

	public AddOnlineAppBookmarkAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The load starts as soon as the adapter exists. onPostExecute runs on the main thread,
		// where the adapter fields are replaced.
		new LoadBookmarkDataTask().execute();
	}

	/**
	 * The handler is optional. If it is set after loading finishes, it never receives the 301
	 * message.
	 */
	public void setHandler(Handler handler) {
		mUpdateUIHandler = handler;
	}
	
	@Override
	public int getGroupCount()
	{
		return mGroupData == null ? 0 : mGroupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// mChildData begins as an empty list. This lookup relies on groups and children being
		// published together, so no group position exists before loading ends.
		return (mChildData == null || mChildData.get(groupPosition) == null) ? 0 : mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_online_app_bookmark_listview_item, null);
			// The background theme is applied only when a row is inflated. A recycled row keeps
			// the background chosen when it was created.
			changeBgTheme(convertView);
			viewHolder = new ViewHolder();
			viewHolder.mIndicator = (ImageView) convertView.findViewById(R.id.indicator);
			viewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.mUrl = (TextView) convertView.findViewById(R.id.url);
			viewHolder.mAddOnlineApp = (TextView) convertView.findViewById(R.id.add_online_app);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BookMarkBean bookMarkBean = mGroupData.get(groupPosition);
		viewHolder.setBookmarkBean(bookMarkBean,mContext);
		viewHolder.mTitle.setText(bookMarkBean.getTitle());
		viewHolder.mUrl.setText(bookMarkBean.getUrl());

		// A value of 1 marks a folder. Folders show only the expand indicator and title, and the
		// indicator image tracks the expanded state.
		if (bookMarkBean.isFolder() == 1) {
			if (isExpanded) {
				viewHolder.mIndicator.setBackgroundResource(R.drawable.expander_open_light);
			} else {
				viewHolder.mIndicator.setBackgroundResource(R.drawable.expander_close_light);
			}
			viewHolder.mIndicator.setVisibility(View.VISIBLE);
			viewHolder.mImage.setVisibility(View.GONE);
			viewHolder.mUrl.setVisibility(View.GONE);
			viewHolder.mAddOnlineApp.setVisibility(View.GONE);
		} else {
			// Bookmarks without an icon get the default favorite icon.
			if (bookMarkBean.getIcon() != null) {
				viewHolder.mImage.setImageBitmap(bookMarkBean.getIcon());
			} else {
				viewHolder.mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorite_icon_default));
			}
			viewHolder.mIndicator.setVisibility(View.GONE);
			viewHolder.mImage.setVisibility(View.VISIBLE);
			viewHolder.mUrl.setVisibility(View.VISIBLE);
			viewHolder.mAddOnlineApp.setVisibility(View.VISIBLE);
			// This database lookup runs on every bind, so the add state reflects changes made
			// elsewhere.
			boolean isExit = DBFacade.getInstance(mContext).getOnlineAppDBHelper().isExit(
					bookMarkBean.getUrl());
			if (isExit) {
				AddOnlineAppUtil.setNomalTextColor(mContext,viewHolder.mAddOnlineApp);
				viewHolder.mAddOnlineApp.setBackgroundResource(R.color.transparent);
				viewHolder.mAddOnlineApp.setText(R.string.already_added);
			} else {
				AddOnlineAppUtil.setPressTextColor(mContext,viewHolder.mAddOnlineApp);
				int drawableId = R.drawable.add_onlineapp_btn_bg;
				// Night mode selects the dark variant of the add button background.
				if (isNightModeOn()) {
					drawableId = R.drawable.add_onlineapp_btn_bg_dark;
				}
				viewHolder.mAddOnlineApp.setBackgroundResource(drawableId);
				viewHolder.mAddOnlineApp.setText(R.string.add);
			}
		}
		return convertView;
	}

	private void changeBgTheme(View convertView) {
		int drawblId = R.color.white;
		if (isNightModeOn()) {
			drawblId = R.color.nomal_page_btn_nomal_dark;
		}
		convertView.setBackgroundResource(drawblId);
	}
	
	private boolean isNightModeOn(){
		return NightModeHolder.getInstance().isNightModeOn();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Children use the same row layout as groups but never show the expand indicator. Their
		// icon is dimmed in night mode.
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_online_app_bookmark_listview_item, null);
			changeBgTheme(convertView);
			viewHolder = new ViewHolder();
			viewHolder.mIndicator = (ImageView) convertView.findViewById(R.id.indicator);	
			viewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.mUrl = (TextView) convertView.findViewById(R.id.url);
			viewHolder.mAddOnlineApp = (TextView) convertView.findViewById(R.id.add_online_app);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BookMarkBean bookmarkBean = mChildData.get(groupPosition).get(childPosition);
		viewHolder.setBookmarkBean(bookmarkBean,mContext);
		viewHolder.mTitle.setText(bookmarkBean.getTitle());
		viewHolder.mUrl.setText(bookmarkBean.getUrl());
		viewHolder.mIndicator.setVisibility(View.GONE);
		if (bookmarkBean.getIcon() != null) {
			viewHolder.mImage.setImageBitmap(bookmarkBean.getIcon());
		} else {
			viewHolder.mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorite_icon_default));
		}
		setImageTheme(viewHolder);
		boolean isExit = DBFacade.getInstance(mContext).getOnlineAppDBHelper().isExit(bookmarkBean.getUrl());
		if (isExit) {
			AddOnlineAppUtil.setNomalTextColor(mContext,viewHolder.mAddOnlineApp);
			viewHolder.mAddOnlineApp.setBackgroundResource(R.color.transparent);
			viewHolder.mAddOnlineApp.setText(R.string.already_added);
		} else {
			AddOnlineAppUtil.setPressTextColor(mContext,viewHolder.mAddOnlineApp);
			int drawableId = R.drawable.add_onlineapp_btn_bg;
			if (isNightModeOn()) {
				drawableId = R.drawable.add_onlineapp_btn_bg_dark;
			}
			viewHolder.mAddOnlineApp.setBackgroundResource(drawableId);
			viewHolder.mAddOnlineApp.setText(R.string.add);
		}
	    return convertView;
	}

	private void setImageTheme(ViewHolder viewHolder) {
		// Icons are drawn at half opacity in night mode and fully opaque otherwise.
		float alpha = 1.0f;
		if (isNightModeOn()) {
			alpha = 0.5f;
		}
		viewHolder.mImage.setAlpha(alpha);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * With no handler set, the message is dropped.
	 */
	private void sendMessageUpdateUI(int msg) {
		if (mUpdateUIHandler != null) {
			mUpdateUIHandler.sendEmptyMessage(msg);
		}
	}

	/**
	 * Builds the group and child data off the main thread. The child lists are returned, and the
	 * group list is parked in a field, so both are published together.
	 */
	class LoadBookmarkDataTask extends AsyncTask<Void,Void,List<List<BookMarkBean>>>{
		private List<BookMarkBean> mLoadedGroupData;

		@Override
		protected List<List<BookMarkBean>> doInBackground(Void... params) {
			BookmarkDBProxy bookmarkDBProxy = DBFacade.getInstance(mContext).getBookmarkDBHelper();
            List<BookMarkBean> groupData = bookmarkDBProxy.selectAll();
            List<List<BookMarkBean>> childData = new ArrayList<List<BookMarkBean>>();
            for(BookMarkBean bookMarkBean : groupData) {
                if (bookMarkBean.isFolder() == 1)  {
                	// A folder's children come from its id. Non-folders get an empty list, which
                	// keeps childData aligned one-to-one with groupData.
                	List<BookMarkBean> childList = bookmarkDBProxy.selectBookMarkByFolderId(bookMarkBean.getId());
                    childData.add(childList);
                } else {
                	List<BookMarkBean> childList = new ArrayList<BookMarkBean>();
                    childData.add(childList);
                }
            }
            mLoadedGroupData = groupData;
            return childData;
		}

		@Override
		protected void onPostExecute(List<List<BookMarkBean>> result) {
			super.onPostExecute(result);
			// Both lists are swapped on the main thread before notifying, so the list never sees
			// one list updated without the other.
			mGroupData = mLoadedGroupData;
			mChildData = result;
			AddOnlineAppBookmarkAdapter.this.notifyDataSetChanged();
			sendMessageUpdateUI(301);
		}
	}
}

/*
 * Backs a news list view with a caller-owned list of NewsItem and renders rows through views and
 * holders built by NewsViewManager. Rows are recycled by a view type derived from each item's
 * ntype. Data is bound only when the parent is not measuring and the attached refresh layout is
 * idle. Ad rows also send a show-tracking request each time they are bound, and theme changes
 * repaint the list by re-notifying it.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.utils.AdUtil;
import com.news.sdk.view.NewNewsListView;

import java.util.List;

public class NewsListAdapter extends BaseAdapter implements INightModeView {

    private List<NewsItem> mNewsList;
    private Context mContext;
    private List<String> mTtrackings;
    private BGARefreshLayout mRefreshLayout;

    public NewsListAdapter(Context context, List<NewsItem> dataList, List<String> trackings) {
        mContext = context;
        // The list is kept by reference, so callers such as the search screen change it and then
        // call notifyDataSetChanged.
        mNewsList = dataList;
        mTtrackings = trackings;
    }

    @Override
    public int getCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public NewsItem getItem(int position) {
        // Returns null for a null or empty list.
        return mNewsList == null ? null : mNewsList.size() == 0 ? null : mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if(position >= mNewsList.size()){
            return super.getItemViewType(position);
        }
        // Maps ntype to view type: 0 and 4 give 0, 5 gives 1, 7 gives 2, 6 and 30 give 3, and 31
        // gives 6. Any other ntype falls back to BaseAdapter's default of 0.
        int newsType = mNewsList.get(position).getNtype();
        switch (newsType) {
            case 0:
            case 4:
                return 0;
            case 5:
                return 1;
            case 7:
                return 2;
            case 6:
            case 30:
                return 3;
            case 31:
                return 6;

        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest type returned, which is 6.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsItem bean = mNewsList.get(position);
        int newsType = bean.getNtype();
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = NewsViewManager.getInstance(mContext).createView(bean);
            holder = NewsViewManager.getInstance(mContext).createHolder(bean, convertView);
            convertView.setTag(holder);
            holder.changeTheme();
        } else {
            // A recycled view has the same view type as this row, so the holder read from its tag
            // matches this row's layout.
            holder = NewsViewManager.getInstance(mContext).getHolderTag(bean, convertView);
            holder.changeTheme();
        }

        // 夜间模式需要动态设置背景色
        if (isNightModOn()) {
            convertView.setBackgroundResource(R.drawable.press_selector_night);
        } else {
            convertView.setBackgroundResource(R.drawable.press_selector);
        }

        // The cast requires the parent to be a NewNewsListView. Binding is skipped during its
        // measure pass and while the layout is refreshing or loading, and always when no refresh
        // layout is set.
        if (!((NewNewsListView) parent).isOnMeasure) {
            if (mRefreshLayout != null && mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
                holder.bindHolder(bean, newsType);
                holder.changeTheme();
                if ((newsType == 30 || newsType == 31) && bean instanceof AdItem) {
                    // Tracking fires on every bind of an ad row, including rebinds after
                    // scrolling.
                    AdUtil.getInstance().adShowTrackingRequest((AdItem) bean, mTtrackings, 1);
                }
            }
        }
        return convertView;
    }

    public void setRefreshLayout(BGARefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void addNewsItem(NewsItem item) {
        mNewsList.add(item);
    }

    public void addNewsItem(List<NewsItem> items) {
        // Prepends the items, unlike the single-item overload, which appends.
        mNewsList.addAll(0, items);
    }

    @Override
    public void changeTheme() {
        // Rebinding the visible rows makes getView reapply the background and the holder theme.
        notifyDataSetChanged();
    }

    private boolean isNightModOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

}

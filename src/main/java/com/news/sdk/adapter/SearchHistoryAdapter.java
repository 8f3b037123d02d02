/*
 * Adapter that shows each saved search word as one list row. It uses the caller's list itself, so
 * changes to that list appear once the adapter is notified.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.model.data.SearchHistoryBean;
import com.news.sdk.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchHistoryBean> mBeans;

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> beans) {
        mContext = context;
        mBeans = beans;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public SearchHistoryBean getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it does not stay with a word when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated layout; only the title is set again for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_listview_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.history_listview_item_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}

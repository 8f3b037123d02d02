/*
 * Builds one row per entry of the clear_data_items string array, each with a title and a checkbox
 * whose state comes from a boolean array the caller supplies. Rows are recycled, and each row
 * keeps its two child views in a ViewHolder stored in the view tag.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvevan.browser.R;

/**
 * Rows of the clear-data screen: one checkbox per kind of data, in the order of clear_data_items.
 */
public class ClearDataAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] mTitles;
    /**
     * Indexed in step with mTitles, so it needs at least as many entries as clear_data_items. The
     * array is shared with the caller and this class only reads it, so a changed value shows once
     * the list redraws.
     */
    private boolean[] mCheckBoxValues;

    public ClearDataAdapter(Context context, boolean[] checkBoxValues) {
        mInflater = LayoutInflater.from(context);
        mTitles = context.getResources().getStringArray(R.array.clear_data_items);
        mCheckBoxValues = checkBoxValues;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and cache their title and checkbox in the tag. Recycled rows read
        // them back from the tag, which avoids calling findViewById again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.clear_data_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.clear_data_item_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.clear_data_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mTitles[position]);
        holder.checkBox.setChecked(mCheckBoxValues[position]);
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public CheckBox checkBox;
    }
}

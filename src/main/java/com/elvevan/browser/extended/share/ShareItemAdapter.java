/*
 * Adapter shared by the share grid and the system-app list dialogs. It inflates one of two layouts
 * depending on isListView, caches the child views in a ViewHolder stored as the row's tag, and
 * binds each item's icon and name. On every getView it reapplies night-mode styling to the icon,
 * text, divider and background. The caller's list is held by reference, not copied.
 */
package com.elvevan.browser.extended.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.BaseDialogAdapter;
import com.core.controller.NightModeHolder;

import java.util.List;

public class ShareItemAdapter extends BaseDialogAdapter {
    private Context mContext;
    private List<ShareItem> mShareItems;
    /**
     * False inflates the grid cell layout; true inflates the list row layout, which has a divider.
     */
    private boolean isListView = false;

    public ShareItemAdapter(Context context, List<ShareItem> shareItems){
        mContext = context;
        mShareItems = shareItems;
    }
    @Override
    public int getCount() {
        return mShareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The flag is read only when inflating a new row, so it must be set before the first
            // getView; recycled rows keep the layout they were built with.
            if (isListView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.share_listview_item, null);
                // Only the list layout supplies a divider; in grid mode mDivider stays null, and
                // changeDividerTheme skips it.
                viewHolder.mDivider = convertView.findViewById(R.id.setting_item_divide);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item, null);
            }
            viewHolder.mIcon = (ImageView) convertView
                    .findViewById(R.id.share_item_icon);

            viewHolder.mName = (TextView) convertView
                    .findViewById(R.id.share_item_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShareItem item = mShareItems.get(position);
        viewHolder.mIcon.setImageDrawable(item.getAppIcon());
        viewHolder.mName.setText(item.getAppName());
        // The icon view's tag holds the bound item, so it follows the current position when a row
        // is recycled.
        viewHolder.mIcon.setTag(item);

        // Applied on every bind, not just at inflation, so recycled rows pick up the current
        // night-mode state.
        changeTheme(viewHolder, convertView);

        return convertView;
    }

    private void changeTheme(ViewHolder viewHolder, View convertView) {
        changeIconAlphaTheme(viewHolder.mIcon);
        changeTextTheme(viewHolder.mName);
        changeDividerTheme(viewHolder.mDivider);
        setConvertViewBgTheme(convertView);

    }

    private void changeIconAlphaTheme(ImageView mIcon) {
        float alpha = 1.0f;
        if(isNightModeOn()){
            // Icons are drawn at half opacity in night mode and fully opaque otherwise.
            alpha = 0.5f;
        }
        mIcon.setAlpha(alpha);
    }

    private void changeTextTheme(TextView mName) {
        int resTextColor = getResColorById(R.color.content_textcolor);
        if(isNightModeOn()){
            resTextColor = getResColorById(R.color.app_bar_text_color_dark);
        }
        mName.setTextColor(resTextColor);
    }

    private void changeDividerTheme(View mDivider) {
        // Null in the grid layout, so grid cells get no divider color.
        if (mDivider != null) {
            int customersBgDrawable = R.color.setting_item_divider;
            if (isNightModeOn()) {
                customersBgDrawable = R.color.listview_divider_dark;
            }
            mDivider.setBackgroundResource(customersBgDrawable);
        }
    }

    private void setConvertViewBgTheme(View convertView) {
        int bgDrawable = R.drawable.dialog_btn_bg_selector;
        if(isNightModeOn()){
            bgDrawable = R.drawable.dialog_btn_bg_selector_dark;
        }
        convertView.setBackgroundResource(bgDrawable);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int resId) {
        return mContext.getResources().getColor(resId);
    }

    /**
     * ShareDialog sets this to true for the list dialog before attaching the adapter; the grid
     * dialog keeps the default false.
     */
    public void setIsListViewTag(boolean tag){
        isListView = tag;
    }
    /**
     * Cached child views of one row; mDivider is filled only for list rows.
     */
    public static final class ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public View mDivider;
    }
}

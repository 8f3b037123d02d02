/*
 * Renders bookmark rows on top of the base bookmark list adapter, with a per-row button that
 * pushes the bookmark to an online app. getView reuses or inflates the row and fills the title,
 * URL and icon from the base adapter's data list. It then hands the button to the callback twice:
 * once to set its starting state for the URL, and once as the click target that sends the URL,
 * title and icon. The button is disabled when the callback returns a URI.
 */
package com.elvevan.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.ICombinedCallBacks;
import com.core.model.data.BookMarkBean;

public class OverSeaBookmarkListAdapter extends BookmarkListAdapter {
    /**
     * Set by the constructor and used for every row's button setup and click, so it must be
     * non-null before any row is bound.
     */
    private ICombinedCallBacks mFavoritesCallBack;

    public OverSeaBookmarkListAdapter(Context context, ICombinedCallBacks callBack) {
        super(context);
        this.mFavoritesCallBack = callBack;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OverSeaViewsHolder holder = null;
        // The holder is cached in the view tag so recycled rows skip findViewById; only this
        // method sets the tag, which is why the cast below holds.
        if (convertView == null) {
            holder = new OverSeaViewsHolder();
            convertView = mLayoutInflater.inflate(R.layout.oversea_bookmark_list_item, null);
            holder.mBookmarkIcon = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.mAddOlineAppBtn = (ImageButton) convertView.findViewById(R.id.add_navi_btn);
            holder.mTitleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.mUrlText = (TextView) convertView.findViewById(R.id.url_text);
            convertView.setTag(holder);
        } else {
            holder = (OverSeaViewsHolder) convertView.getTag();
        }
        
        BookMarkBean itemData = mData.get(position);
        setTitleText(holder, itemData);
        holder.mUrlText.setText(itemData.getUrl());
        // Both branches set the image, so a recycled row never keeps the previous item's icon;
        // rows without a stored icon get the default drawable.
        if (itemData.getIcon() != null) {
            holder.mBookmarkIcon.setImageBitmap(itemData.getIcon());
        } else {
            holder.mBookmarkIcon.setImageResource(R.drawable.favorite_icon_default);
        }
        // Init runs before the listener is attached, and both run on every bind, because a
        // recycled button still carries the state and listener of the item it last showed.
        initAddOnlineBtn(itemData, holder.mAddOlineAppBtn);
        setAddOnlineBtnListener(itemData, holder.mAddOlineAppBtn);
        return convertView;
    }

    private void initAddOnlineBtn(BookMarkBean itemData, ImageButton mAddOlineAppBtn) {
        String url = itemData.getUrl();
        mFavoritesCallBack.initAddOnlineAppBtn(url, mAddOlineAppBtn);
    }

    private void setAddOnlineBtnListener(final BookMarkBean itemData,
            final ImageButton mAddOlineAppBtn) {
        mAddOlineAppBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = itemData.getUrl();
                String title = itemData.getTitle();
                Bitmap icon = itemData.getIcon();
                // Only a non-null URI counts as success, so a failed send leaves the button
                // clickable for another try.
                Uri uri = mFavoritesCallBack.sendToOnlineApp(url, title, icon);
                if (uri != null) {
                    mAddOlineAppBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Only triggers a redraw; the data list itself is not reloaded here.
        notifyDataSetChanged();
    }

    /**
     * Adds the online-app button slot to the base row holder.
     */
    private static class  OverSeaViewsHolder extends ViewsHolder {
        private ImageButton mAddOlineAppBtn;
    }

}

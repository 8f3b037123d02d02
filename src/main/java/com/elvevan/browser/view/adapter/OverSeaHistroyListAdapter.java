/*
 * Renders the child rows of the expandable history list, adding a button that pushes a history
 * entry to an online app. getChildView finds the entry by group and then child index in the base
 * adapter's nested data, and fills the title, URL and icon. It then passes the button to the
 * callback, first to set its starting state for the URL and then as a click target. On click it
 * sends the URL, title and icon, and disables the button once a URI comes back.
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
import com.core.model.data.HistoryBean;

public class OverSeaHistroyListAdapter extends HistoryListAdapter {
    /**
     * Must be non-null before any child row is bound, since every bind and click goes through it.
     */
    private ICombinedCallBacks mFavoritesCallBack;

    public OverSeaHistroyListAdapter(Context context, ICombinedCallBacks callBack) {
        super(context);
        this.mFavoritesCallBack = callBack;
    }

    @SuppressLint("InflateParams") 
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
    	OverSeaViewHolder holder = null;
        // A new row is inflated without a parent and its views are cached in a holder on the tag;
        // a reused row reads that holder back.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.oversea_history_list_child_item,null);
            holder  = new OverSeaViewHolder();
            holder.mIconImageView = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.mAddOlineAppBtn = (ImageButton) convertView.findViewById(R.id.add_navi_btn);
            holder.mTitleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.mUrlText = (TextView) convertView.findViewById(R.id.url_text);
            convertView.setTag(holder);  
        }else{
        	holder = (OverSeaViewHolder) convertView.getTag(); 
        }
        //赋值
        final HistoryBean itemData = mChildData.get(groupPosition).get(childPosition);
        setTitleText(holder, itemData);
        holder.mUrlText.setText(itemData.getUrl());
        // Setting the image in both branches clears any icon left from the recycled row's earlier
        // entry.
        if (itemData.getIcon() != null) {
        	holder.mIconImageView.setImageBitmap(itemData.getIcon());
        } else {
        	holder.mIconImageView.setImageResource(R.drawable.favorite_icon_default);
        }
        
        // Both calls repeat on every bind so a recycled button drops the state and listener of the
        // entry it showed before.
        initAddOnlineBtn(itemData, holder.mAddOlineAppBtn);
        setAddOnlineBtnListener(itemData, holder.mAddOlineAppBtn);
        
        return convertView;
    }

    private void initAddOnlineBtn(HistoryBean itemData, ImageButton mAddOlineAppBtn) {
        String url = itemData.getUrl();
        mFavoritesCallBack.initAddOnlineAppBtn(url, mAddOlineAppBtn);
    }

    private void setAddOnlineBtnListener(final HistoryBean itemData, final ImageButton addOnlinePageBtn) {
        addOnlinePageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = itemData.getUrl();
                String title = itemData.getTitle();
                Bitmap icon = itemData.getIcon();
                // The button stays enabled when the callback returns null, allowing a retry.
                Uri uri = mFavoritesCallBack.sendToOnlineApp(url, title, icon);
                if (uri != null) {
                    addOnlinePageBtn.setEnabled(false);
                }
            }
        });
    }
    private static class OverSeaViewHolder extends ChildViewsHolder {
        /**
         * Extra slot for the online-app button beside the base child row views.
         */
        private ImageButton mAddOlineAppBtn;
    }

    @Override
    public void refreshData() {
        // Redraws the list without reloading the history data.
        notifyDataSetChanged();
    }

}

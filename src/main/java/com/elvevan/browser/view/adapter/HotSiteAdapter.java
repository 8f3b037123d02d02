/*
 * Binds hot-site entries to grid cells. Each cell gets an icon, a name and night-mode colours,
 * loads its URL on tap and opens a popup menu on long press. An icon that has a URL loads through
 * CoreImageLoader; on completion the bitmap is written into the matching entry and saved through
 * the hot-site DB helper. updataData replaces the list and sets a LYCache flag when the home tab
 * is not showing, and needRefreshHotSite later redraws the grid and clears that flag.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.widget.PopupMenu;
import com.elvevan.browser.widget.PopupMenuHepler;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.MenuItem;
import com.core.model.data.HotSiteBean;
import com.core.utils.CoreImageLoader;
import com.core.utils.LYCache;
import com.core.utils.Tools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the hot sites on the navigation page. A tap loads the site; a long press offers a new or
 * background tab.
 */
public class HotSiteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the entries. updataData copies into it, so later edits to the
     * caller's list do not reach the grid.
     */
    private List<HotSiteBean> mHotSiteData = new ArrayList<HotSiteBean>();
    private PopupMenuHepler mMenuHepler;
    // Icon URLs whose loaded bitmap has already been stored
    private Set<String> mStoredIcons = new HashSet<String>();

    public HotSiteAdapter(Context context, PopupMenuHepler menuHepler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMenuHepler = menuHepler;
    }

    @Override
    public int getCount() {
        return mHotSiteData.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotSiteData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.website_grid_item, null);
        }
        // No holder is cached, so both views are looked up on every call. A recycled cell's old
        // listeners are replaced further down.
        ImageView icon = (ImageView) view.findViewById(R.id.hotsite_img);
        TextView name = (TextView) view.findViewById(R.id.hotsite_name);
        final HotSiteBean item = mHotSiteData.get(position);

        // The icon source is chosen in order: a non-empty icon URL is loaded asynchronously,
        // otherwise a stored bitmap is used, otherwise the default drawable.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            CoreImageLoader.getInstance(mContext).loadBitmap(item.getIconUrl(), icon, mLoadSiteImgListener);
        } else if (item.getIcon() != null) {
            icon.setImageBitmap(item.getIcon());
        } else {
            icon.setImageDrawable(Tools.getDefaultDrawable(mContext));
        }
        icon.setAlpha(isNightModeOn() ? 0.5f : 1.0f);
        name.setText(TextUtils.isEmpty(item.getName())
                ? mContext.getString(R.string.bookmark_title_empty) : item.getName());
        // A value of -1 falls back to a theme colour, and so does night mode. An entry's own
        // colour therefore shows only in day mode and only when it is not -1.
        int color = item.getNameColorValue();
        if (color == -1 || isNightModeOn()) {
            color = mContext.getResources().getColor(isNightModeOn()
                    ? R.color.secondry_text_color_dark : R.color.content_textcolor);
        }
        name.setTextColor(color);

        // The listener captures this row's item and position, and the position is sent as the
        // value of the click statistics event. Taps on an entry with an empty URL do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Controller.getInstance().loadUrl(item.getUrl());
                    CmStatistics.onEvent("hotsite_click", String.valueOf(position));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The URL is passed as the menu argument and comes back as args[0] in
                // mOnItemSelectedListener. Returning true consumes the long press, so no click
                // fires after it.
                mMenuHepler.showPopupMenu(13, mOnItemSelectedListener, null, item.getUrl());
                return true;
            }
        });
        return view;
    }

    private ImageLoadingListener mLoadSiteImgListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            storeIcon(imageUri, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Saves a loaded icon with its site once per URL.
     */
    private void storeIcon(String url, Bitmap bitmap) {
        // Example: two completed loads of one URL write to the DB only once. Only the first entry
        // with that URL is updated. A URL that matches no entry is not recorded, so a later load
        // tries again.
        if (mStoredIcons.contains(url)) {
            return;
        }
        for (HotSiteBean item : mHotSiteData) {
            if (url.equals(item.getIconUrl())) {
                item.setIcon(bitmap);
                DBFacade.getInstance(mContext).getHotSiteDBHelper().update(item);
                mStoredIcons.add(url);
                break;
            }
        }
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * A null list keeps the current data.
     */
    public void updataData(List<HotSiteBean> data) {
        if (null != data) {
            mHotSiteData.clear();
            mHotSiteData.addAll(data);
            notifyDataSetChanged();
            // Off the home tab the grid is redrawn once the user comes back to it.
            LYCache.getInstance().setHotsiteDataNeedRefresh(!Controller.getInstance().isNavigationTab());
        }
    }

    public void needRefreshHotSite() {
        // Redraws only if updataData ran while another tab was showing. Clearing the flag makes
        // later calls do nothing until the data changes again.
        if (LYCache.getInstance().needRefreshHotsiteData()) {
            notifyDataSetChanged();
            LYCache.getInstance().setHotsiteDataNeedRefresh(false);
        }
    }

    private PopupMenu.OnItemSelectedListener mOnItemSelectedListener = new PopupMenu.OnItemSelectedListener() {
        @Override
        public void onItemSelected(MenuItem item, int position, Object[] args) {
            // Item id 1 opens the URL in a new window and 2 opens it in a background tab; any
            // other id is ignored.
            String url = (String) args[0];
            switch (item.getItemId()) {
                case 1:
                    Controller.getInstance().openTabInNewWindow(url);
                    break;
                case 2:
                    Controller.getInstance().openTabInBackground(url);
                    break;
                default:
                    break;
            }
        }
    };
}

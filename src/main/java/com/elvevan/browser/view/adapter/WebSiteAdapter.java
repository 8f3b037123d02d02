/*
 * Shows hot-site entries as a grid of cells, each with an icon and a name. A click loads the
 * entry's URL through Controller and logs a statistics event, and a long click opens a popup menu
 * whose choices open the URL in a new or background tab. Icons that have a URL are fetched by
 * CoreImageLoader. On completion the bitmap is written into the matching bean, persisted through
 * the website database helper, and the URL is recorded in mMap. updataData replaces the list and
 * sets the shared LYCache refresh flag that needRefreshHotSite later consumes.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.core.model.data.WebSiteBean;
import com.core.utils.CoreImageLoader;
import com.core.utils.LYCache;
import com.core.utils.Tools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebSiteAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The adapter owns this list: updataData copies entries into it, so the caller's list is not
     * kept.
     */
    private List<WebSiteBean> mHotSiteData = new ArrayList<>();

    private PopupMenuHepler mMenuHepler;

    // Icon URLs whose loaded bitmap has already been stored
    private HashMap<String, WebSiteBean> mMap = new HashMap<>();

    public WebSiteAdapter(Context context, PopupMenuHepler menuHepler) {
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.website_grid_item, null);
            initViewHolder(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        WebSiteBean item = (WebSiteBean) getItem(position);
        setViewHoler(holder, item);
        setConverViewTheme(view,holder);
        // Listeners are replaced on every bind with the current position, so a recycled cell acts
        // on the entry it now shows.
        setOnClickListener(view, position);
        setOnLongClickListener(view, position);

        return view;
    }

    private void initViewHolder(View view, ViewHolder holder) {
        holder.mWebsiteImg = (ImageView) view.findViewById(R.id.hotsite_img);
        holder.mWebsiteName = (TextView) view.findViewById(R.id.hotsite_name);
        view.setTag(holder);
    }
    private void setViewHoler(ViewHolder holder, WebSiteBean item) {
        setSiteIcon(holder, item);
        String name = getSiteName(item);
        holder.mWebsiteName.setText(name);
        int textColor = getSiteNameColor(item);
        holder.mWebsiteName.setTextColor(textColor);
    }
    private void setSiteIcon(ViewHolder holder, WebSiteBean item) {
        String iconUrl = item.getIconUrl();

        // With a non-empty icon URL the image loads asynchronously, and the bean's stored bitmap
        // is not used here. Only when there is no URL does the cell fall back to the stored
        // bitmap, and then to the default drawable.
        if (!TextUtils.isEmpty(iconUrl)) {
            CoreImageLoader.getInstance(mContext).loadBitmap(iconUrl,
                    holder.mWebsiteImg,mLoadSiteImgListener);
        } else {
            setIconByBitmap(holder, item);
        }
    }
    private void setIconByBitmap(ViewHolder holder, WebSiteBean item) {
        Bitmap bitmap = item.getIcon();

        if (bitmap != null) {
            holder.mWebsiteImg.setImageBitmap(bitmap);
        } else {
            setDefaultIcon(holder);
        }
    }

    /**
     * Only completion is handled; failed or cancelled loads change nothing in this adapter.
     */
    private ImageLoadingListener mLoadSiteImgListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            setSiteIconByUrl(imageUri,loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Stores a freshly loaded bitmap into the first entry whose icon URL equals url, persists that
     * entry and rebinds the grid. mMap is what stops a loop: the rebind calls loadBitmap again,
     * its completion reaches here, and finding the URL already in mMap makes the loop break on its
     * first pass. For example, if entries 0 and 3 share URL u, only entry 0 gets the bitmap, and
     * the second completion for u returns at once.
     */
    private void setSiteIconByUrl(String url, Bitmap bitmap) {
        int count = getCount();

        for (int i = 0; i < count; i++) {
            WebSiteBean item = (WebSiteBean) getItem(i);

            if (mMap.containsKey(url)) {
                break;
            } else {
                String iconUrl = item.getIconUrl();

                if (url.equals(iconUrl)) {
                    item.setIcon(bitmap);
                    // Writes the updated bean, now carrying its bitmap, through the website
                    // database helper.
                    DBFacade.getInstance(mContext).getWebSiteDBHelper().update(item);
                    mMap.put(item.getIconUrl(), item);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void setDefaultIcon(ViewHolder holder) {
        Drawable drawable = Tools.getDefaultDrawable(mContext);
        holder.mWebsiteImg.setImageDrawable(drawable);
    }

    private String getSiteName(WebSiteBean item) {
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            name = mContext.getResources().getString(R.string.bookmark_title_empty);
        }
        return name;
    }

    private int getSiteNameColor(WebSiteBean item) {
        int color = item.getNameColorValue();
        // A stored colour of -1 is replaced by the local white resource colour; any other value is
        // used as is.
        if (color  == -1) {
            color = getSiteNameLocalColor();
        }
        return color;
    }
    private int getSiteNameLocalColor() {
        int color = getResColorById(R.color.white);
        if (isNightModeOn()) {
        }
        return color;
    }
    private void setConverViewTheme(View view, ViewHolder holder) {
        setConvertViewBgTheme(view);
        setImageTheme(holder);
    }
    private void setConvertViewBgTheme(View view) {
        int bgDr = R.drawable.app_website_selector;
        if (isNightModeOn()) {
        }
        view.setBackgroundResource(bgDr);
    }
    private void setImageTheme(ViewHolder holder) {
        // Icons are drawn at full opacity by day and at half opacity, 0.5, in night mode.
        float alpha = 1.0f;
        if (isNightModeOn()) {
            alpha = 0.5f;
        }
        holder.mWebsiteImg.setAlpha(alpha);
    }
    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }
    private int getResColorById(int id) {
        return mContext.getResources().getColor(id);
    }

    public void updataData(List<WebSiteBean> data) {
        // A null list is ignored and leaves the current entries and the refresh flag untouched.
        if (null != data) {
            mHotSiteData.clear();
            mHotSiteData.addAll(data);
            notifyDataSetChanged();

            boolean isRefresh = true;
            // The refresh flag ends up false when Controller reports the navigation tab as
            // current, and true otherwise. So only data that arrives away from that tab leaves a
            // pending refresh for needRefreshHotSite.
            if (Controller.getInstance().isNavigationTab()) {
                isRefresh = false;
            }
            LYCache.getInstance().setHotsiteDataNeedRefresh(isRefresh);
        }
    }

    public void needRefreshHotSite() {
        // Consumes the shared flag: there is at most one notifyDataSetChanged per set flag, and
        // then the flag is cleared.
        if (LYCache.getInstance().needRefreshHotsiteData()) {
            notifyDataSetChanged();
            LYCache.getInstance().setHotsiteDataNeedRefresh(false);
        }
    }

    private void setOnClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipTo(position);
            }
        });
    }

    private void skipTo(int position) {
        WebSiteBean item = (WebSiteBean) getItem(position);

        // Nothing happens for a null entry or an empty URL. Otherwise the URL loads and the click
        // is logged under hotsite_click, with the position as a string.
        if (item != null) {
            String url = item.getUrl();

            if (!TextUtils.isEmpty(url)) {
                Controller.getInstance().loadUrl(url);
                CmStatistics.onEvent("hotsite_click", String.valueOf(position));
            }
        }
    }

    private void setOnLongClickListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebSiteBean item = (WebSiteBean) getItem(position);
                String url = item.getUrl();

                handlePopupMenuItemClick(url);
                return true;
            }
        });
    }

    private void handlePopupMenuItemClick(String url) {
        mMenuHepler.showPopupMenu(13, mOnItemSelectedListener, null, url);
    }

    private PopupMenu.OnItemSelectedListener mOnItemSelectedListener = new PopupMenu.OnItemSelectedListener() {

        @Override
        public void onItemSelected(MenuItem item, int position, Object[] args) {
            // The first argument is cast to String and used as the URL. Item id 1 opens it in a
            // new window, id 2 opens it in a background tab, and any other id is ignored.
            String data = (String) args[0];
            int itemId = item.getItemId();

            switch (itemId) {
                case 1:
                    Controller.getInstance().openTabInNewWindow(data);
                    break;

                case 2:
                    Controller.getInstance().openTabInBackground(data);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Holds a cell's cached child views and is kept as the cell's tag.
     */
    private static class ViewHolder {
        private ImageView mWebsiteImg;
        private TextView mWebsiteName;
    }
}

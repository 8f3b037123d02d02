/*
 * Shows recommended websites from the recommend-URL table as a list whose rows each carry a button
 * that turns the site into an online app. The constructor starts LoadRecWebsiteDataTask, which
 * reads every row off the main thread, then in onPostExecute replaces mData, refreshes the list
 * and sends message 301 to the handler given through setHandler, if one is set. getView binds each
 * row, picks day or night colors, and shows either an add button or an "already added" label from
 * the online-app helper's isExit on the bean's final URL. ViewsHolder keeps the bound bean so its
 * click listener can add that site and switch the button to the added state at once.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.AddOnlineAppUtil;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.OnlineAppItemManager;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.core.model.data.RecommendUrlSetBean;
import com.core.utils.CoreImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AddOnlineAppRecWebsiteAdapter
 * @Description 添加在线应用 热门网址适配器
 */
public class AddOnlineAppRecWebsiteAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources, reach the database and the image loader, and handed to
     * each ViewsHolder for its click handling.
     */
    private Context mContext;

    protected LayoutInflater mLayoutInflater;

    protected List<RecommendUrlSetBean> mData = new ArrayList<RecommendUrlSetBean>();
    
    /**
     * Optional; sendMessageUpdateUI skips the message while this is null. onPostExecute runs on
     * the main thread, so a handler set in the same main-thread call as the constructor is in
     * place before the load result arrives.
     */
    private Handler mUpdateUIHandler;
    
    public AddOnlineAppRecWebsiteAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Loading starts at construction, so getCount returns 0 until the query result replaces
        // mData.
        new LoadRecWebsiteDataTask().execute();
    }
    
    public void setHandler(Handler handler) {
        mUpdateUIHandler = handler;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than database rows.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewsHolder holder;
        // Rows are inflated once and their child views cached in the tag; recycled rows reuse the
        // holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewsHolder();
            convertView = mLayoutInflater.inflate(R.layout.add_online_app_bookmark_listview_item,
                    null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.title);
            holder.mUrl = (TextView) convertView.findViewById(R.id.url);
            holder.mAddOnlineApp = (TextView) convertView.findViewById(R.id.add_online_app);
            convertView.setTag(holder);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }
        
        // The background is set on every bind because a recycled row may still carry the color
        // from the other mode.
        int bgColor = R.color.white;
        if(isNightModeOn()){
            bgColor = R.color.navigation_page_bg_dark;
        }
        convertView.setBackgroundResource(bgColor);

        RecommendUrlSetBean bean = mData.get(position);
        // Rebinding the bean here also reattaches the click listener, so a recycled row's button
        // acts on the bean now shown, not the one it showed before.
        holder.setRecUrlSetBean(bean, mContext);
        
        setTitleText(holder, bean);
        
        holder.mUrl.setText(bean.getShowUrl());
        
        // A null or empty icon URL falls back to the default icon; any other value is handed to
        // the image loader for this row's ImageView.
        String url = bean.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            CoreImageLoader.getInstance(mContext).loadBitmap(url, holder.mImage);
        } else {
            holder.mImage.setImageResource(R.drawable.onlineapp_default_icon);
        }
        
        setImageTheme(holder);
        
        // Checked on each bind, so a site added elsewhere shows as already added when its row is
        // redrawn.
        boolean isExit = DBFacade.getInstance(mContext).getOnlineAppDBHelper().isExit(bean.getFinalUrl());
        if (isExit) {
            AddOnlineAppUtil.setNomalTextColor(mContext, holder.mAddOnlineApp);
            holder.mAddOnlineApp.setBackgroundResource(R.color.transparent);
            holder.mAddOnlineApp.setText(R.string.already_added);
        } else {
            AddOnlineAppUtil.setPressTextColor(mContext , holder.mAddOnlineApp);
            int drawable = R.drawable.add_onlineapp_btn_bg;
            if(isNightModeOn()){
                drawable = R.drawable.add_onlineapp_btn_bg_dark;
            }
            holder.mAddOnlineApp.setBackgroundResource(drawable);
            holder.mAddOnlineApp.setText(R.string.add);
        }
        return convertView;
    }

    /**
     * Icons are drawn at half opacity in night mode and fully opaque otherwise; it is set on every
     * bind because recycled views keep their alpha.
     */
    private void setImageTheme(ViewsHolder holder) {
        float alpha = 1f;
        if (isNightModeOn()){
            alpha = 0.5f;
        }
        holder.mImage.setAlpha(alpha);
    }

    private boolean isNightModeOn(){
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * Caches a row's views plus the bean and context its button's click handler needs.
     */
    protected static class ViewsHolder {
        private ImageView mImage;
        private TextView mTitle;
        private TextView mUrl;
        private TextView mAddOnlineApp;
        private Context mContext;
        
        private RecommendUrlSetBean mRecUrlSetBean;

        /**
         * Must run before the button can be clicked: the listener reads mRecUrlSetBean and
         * mContext at click time.
         */
        public void setRecUrlSetBean(RecommendUrlSetBean mRecUrlSetBean, Context context) {
            this.mRecUrlSetBean = mRecUrlSetBean;
            this.mContext = context;
            mAddOnlineApp.setOnClickListener(mClickListener);
        }
        
        
        /**
         * The click re-checks isExit, because the row may have been added since it was bound. A
         * site already present gets only a toast; otherwise the site is added, the button switches
         * to the added state in place, a success toast shows, and a statistics event is logged.
         */
        private View.OnClickListener mClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                boolean isExit = DBFacade.getInstance(mContext).getOnlineAppDBHelper().isExit(mRecUrlSetBean.getFinalUrl());
                if (isExit) {
                    Toast.makeText(mContext, R.string.already_add_to_onlineapp, Toast.LENGTH_SHORT).show();
                } else {
                    OnlineAppItemManager manager = OnlineAppItemManager.getInstance(mContext);
                    OnlineAppItem onlineAppItem = manager.createOnlineAppItem(mRecUrlSetBean.getTitle(),
                            mRecUrlSetBean.getUrl(), mRecUrlSetBean.getIconUrl());
                    // When the created item has no final URL, the bean's own final URL is copied
                    // in, so the item carries the same final URL this adapter passes to isExit.
                    if (TextUtils.isEmpty(onlineAppItem.getFinalUrl())) {
                        onlineAppItem.setFinalUrl(mRecUrlSetBean.getFinalUrl());
                    }
                    manager.sendToOnlineApp(onlineAppItem);
                    AddOnlineAppUtil.setNomalTextColor(mContext, mAddOnlineApp);
                    mAddOnlineApp.setBackgroundResource(R.color.transparent);
                    mAddOnlineApp.setText(R.string.already_added);
                    Toast.makeText(mContext, R.string.add_to_onlineapp_success, Toast.LENGTH_SHORT).show();
                    CmStatistics.onEvent(mContext, "onlineapp_add_recurl");
                }
                
            }
        };

    }
    
    // 如果title为空，则填充空白书签
    protected void setTitleText(ViewsHolder holder, RecommendUrlSetBean bean) {
        // A null or empty title shows the placeholder from getEmptyTitle, which subclasses can
        // override.
        String title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            String text = getEmptyTitle();
            holder.mTitle.setText(text);
        } else {
            holder.mTitle.setText(title);
        }
    }
    
    protected String getEmptyTitle() {
        return mContext.getResources().getString(R.string.bookmark_title_empty);
    }

    /**
     * Does nothing when no handler has been set.
     */
    private void sendMessageUpdateUI(int msg) {
        if (mUpdateUIHandler != null) {
            mUpdateUIHandler.sendEmptyMessage(msg);
        }
    }

    // 加载热门网址表中数据
    class LoadRecWebsiteDataTask extends AsyncTask<Void, Void, List<RecommendUrlSetBean>> {

        @Override
        protected List<RecommendUrlSetBean> doInBackground(Void... params) {
            // Runs on the AsyncTask background thread; its result is delivered to onPostExecute on
            // the main thread.
            return DBFacade.getInstance(mContext).getRecommendUrlSetDBHelper().selectAll();
        }

        @Override
        protected void onPostExecute(List<RecommendUrlSetBean> result) {
            super.onPostExecute(result);
            // Clearing before addAll replaces the list instead of appending to it, so a repeated
            // load does not duplicate rows.
            mData.clear();
            mData.addAll(result);
            notifyDataSetChanged();
            sendMessageUpdateUI(301);
        }
    }

}

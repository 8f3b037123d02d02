/*
 * Inflates the row layout for a news item's ntype and creates a NewsViewHolder for it, stored on
 * the view as its tag. One shared instance holds the Context and LayoutInflater used for both
 * steps. createView comes before createHolder, and getHolderTag fetches the stored holder back
 * when a view is reused.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.core.controller.NightModeHolder;
import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;

/**
 * 创建ViewHolder
 */
public class NewsViewManager {
    /**
     * The Context from the latest getInstance call replaces the one held before, so views are
     * inflated with the calling screen's Context.
     */
    private static NewsViewManager sInstance;
    /**
     * Replaced together with mContext in getInstance, so the inflater always matches the held
     * Context.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    private NewsViewManager(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Contexts are compared by reference; a different one replaces both fields on the shared
     * instance, which also changes the Context that createHolder later gives to holders.
     */
    public static NewsViewManager getInstance(Context context){
        if(sInstance == null){
            sInstance = new NewsViewManager(context);
        } else if(sInstance.mContext != context){
            sInstance.mContext = context;
            sInstance.mInflater = LayoutInflater.from(context);
        }
        return sInstance;
    }

    /** 根据ntype创建view */
    public View createView(NewsItem bean){
        // Ad type 30 shares the big single-picture layout with 4, and 31 shares the small one with
        // 5; any unlisted type, such as 12, also gets the small layout. No parent root is passed
        // to inflate.
        View view;
        int type = bean.getNtype();
        switch(type){
            case 0:
                view = mInflater.inflate(R.layout.news_item_no_picture, null);
                break;
            case 30:
            case 4:
                view = mInflater.inflate(R.layout.news_item_picture_one_big, null);
                break;
            case 31:
            case 5:
                view = mInflater.inflate(R.layout.news_item_picture_one_small, null);
                break;
            case 6:
                view = mInflater.inflate(R.layout.news_item_picture_two, null);
                break;
            case 7:
                view = mInflater.inflate(R.layout.news_item_picture_three, null);
                break;
            default:
                view = mInflater.inflate(R.layout.news_item_picture_one_small, null);
                break;
        }
        return view;
    }

    /**
     * 根据view创建holder
     * @param bean
     * @param view
     * @return
     */
    public BaseViewHolder createHolder(NewsItem bean, View view){
        // The holder finds its views using the same ntype that chose the layout in createView;
        // storing it as the view's tag lets getHolderTag return it later.
        BaseViewHolder holder = new NewsViewHolder();
        holder.initHolder(mContext, view, bean.getNtype());
        view.setTag(holder);
        return holder;
    }

    /**
     * 取到缓存holder
     * @param bean
     * @param view
     * @return
     */
    public BaseViewHolder getHolderTag(NewsItem bean, View view){
        // Returns the tag stored by createHolder; a view that never passed through createHolder
        // and has no tag yields null.
        BaseViewHolder holder = (NewsViewHolder) view.getTag();
        return holder;
    }

    private boolean isNightModOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }
}

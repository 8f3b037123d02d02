/*
 * Hosts a grid of hot sites inflated from a layout resource. The list is loaded from the database
 * on a background thread. The adapter gets it on the handler's thread 100 ms later. updataData
 * replaces the list contents and posts the same delayed update. changeTheme swaps the grid
 * background between light and dark drawables and keeps the grid's padding.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.HotSiteAdapter;
import com.elvevan.browser.widget.HotSiteGridView;
import com.elvevan.browser.widget.PopupMenuHepler;
import com.core.db.DBFacade;
import com.core.model.data.HotSiteBean;

import java.util.ArrayList;
import java.util.List;

public class HotSiteLayout extends CmFrameLayout {
    private HotSiteGridView mHotSiteGridView;
    private List<HotSiteBean> mHotSiteList = new ArrayList<HotSiteBean>();
    /**
     * A Handler made with no arguments is bound to the looper of the thread that builds this
     * layout, so every adapter update runs on that thread.
     */
    private Handler mHandler = new Handler();
    private HotSiteAdapter mAdapter;
    private Context mContext;

    public HotSiteLayout(Context context) {
        super(context);
        init(context);
    }

    public HotSiteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        initView();
        initData();
        if(isNightModeOn()){
            changeTheme();
        }
    }

    private void initView() {
        // Only the grid view is added to this layout; the rest of the inflated tree is not kept.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.hotsite,null);
        mHotSiteGridView = (HotSiteGridView) convertView.findViewById(R.id.hotsite);
        PopupMenuHepler popupMenuHepler = mHotSiteGridView.getPopupMenuHepler();
        mAdapter = new HotSiteAdapter(mContext,popupMenuHepler);
        mHotSiteGridView.setAdapter(mAdapter);
        addView(mHotSiteGridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initData(){
        Runnable runnable = new Runnable() {
            public void run() {
                // The field is reassigned on the worker thread; the posted update reads it when it
                // runs.
                mHotSiteList = getHotSiteFromDB();
                updateDataRunnable();
            }
        };

        new Thread(runnable).start();
    }

    private void updateDataRunnable(){
        Runnable run = new Runnable() {
            public void run() {
                mAdapter.updataData(mHotSiteList);
            }
        };
        // The adapter update runs 100 ms later on the handler's thread, not on the caller's
        // thread.
        mHandler.postDelayed(run,100);

    }

    private List<HotSiteBean> getHotSiteFromDB(){
        return DBFacade.getInstance(mContext).getHotSiteDBHelper().selectAll();
    }

    public void updataData(List<HotSiteBean> hotSiteList){
        // Fills the existing list object in place, so a pending posted update also sees the new
        // contents.
        mHotSiteList.clear();
        mHotSiteList.addAll(hotSiteList);
        updateDataRunnable();
    }

    public void needRefreshHotSite(){
        mAdapter.needRefreshHotSite();
    }


    public void changeTheme() {
        // Padding is saved before and restored after setBackgroundResource, because a background
        // drawable with its own padding can replace the view's padding.
        int leftValue = mHotSiteGridView.getPaddingLeft();
        int topValue = mHotSiteGridView.getPaddingTop();
        int rightValue = mHotSiteGridView.getPaddingRight();
        int bottomValue = mHotSiteGridView.getPaddingBottom();
        int drawable = R.drawable.hotsite_bg;
        if (isNightModeOn()) {
            drawable = R.drawable.hotsite_bg_dark;
        }
        mHotSiteGridView.setBackgroundResource(drawable);
        mHotSiteGridView.setPadding(leftValue, topValue, rightValue, bottomValue);
        mAdapter.notifyDataSetChanged();
    }
}

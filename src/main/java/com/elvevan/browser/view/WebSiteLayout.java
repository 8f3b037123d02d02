/*
 * Shows a grid of web site entries inflated from a layout, with an adapter that shares the grid's
 * popup menu helper. Construction builds and attaches the grid, then reads every site record from
 * the database on a new thread. The result is posted through a Handler to the thread that built
 * the layout, where the adapter receives it. updataData later copies a caller's list into the held
 * list and posts the same adapter update.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.WebSiteAdapter;
import com.elvevan.browser.widget.PopupMenuHepler;
import com.elvevan.browser.widget.WebSiteGridView;
import com.core.db.DBFacade;
import com.core.model.data.WebSiteBean;

import java.util.ArrayList;
import java.util.List;

public class WebSiteLayout extends CmFrameLayout {

    private Context mContext;
    private WebSiteGridView mWebSiteGridView;
    private WebSiteAdapter mAdapter;
    private List<WebSiteBean> mWebSiteList = new ArrayList<WebSiteBean>();

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs
     * this layout, and posted updates run on that thread.
     */
    private Handler mHandler = new Handler();

    public WebSiteLayout(Context context) {
        super(context);
        init(context);
    }
    
    public WebSiteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The grid and adapter must exist before initData, because the posted update calls
        // mAdapter.
        initView();
        initData();
        if (isNightModeOn()) {
            changeTheme();
        }
    }

    private void initView() {
        mWebSiteGridView = (WebSiteGridView) LayoutInflater.from(mContext)
                .inflate(R.layout.website,null);
        PopupMenuHepler helper = mWebSiteGridView.getPopupMenuHepler();
        mAdapter = new WebSiteAdapter(mContext, helper);
        mWebSiteGridView.setAdapter(mAdapter);
        // The grid fills the width but wraps its content vertically.
        addView(mWebSiteGridView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initData() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the loader thread and replaces the initial empty list with the list
                // returned by selectAll, so the adapter later gets that new list object.
                mWebSiteList = getWebSiteFromDB();
                updateDataRunnable();
            }
        };

        new Thread(runnable).start();
    }

    private void updateDataRunnable() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mAdapter.updataData(mWebSiteList);
            };
        };
        // The adapter is only touched inside this posted runnable, which moves the update from the
        // loader thread onto the Handler's thread.
        mHandler.post(run);
    }

    private List<WebSiteBean> getWebSiteFromDB() {
        return DBFacade.getInstance(mContext).getWebSiteDBHelper().selectAll();
    }

    public void updataData(List<WebSiteBean> list) {
        // The entries are copied into the held list, so later changes to the caller's list are not
        // seen here until the next call.
        mWebSiteList.clear();
        mWebSiteList.addAll(list);
        updateDataRunnable();
    }

    public void needRefreshHotSite() {
    	mAdapter.needRefreshHotSite();
    }

	@Override
	public void changeTheme() {
	}

	private void changeCardBgThemeAndDimens() {
		int leftValue = mWebSiteGridView.getPaddingLeft();
		int topValue = mWebSiteGridView.getPaddingTop();
		int rightValue = mWebSiteGridView.getPaddingRight();
		int bottomValue = mWebSiteGridView.getPaddingBottom();
        mWebSiteGridView.setPadding(leftValue, topValue, rightValue,
        		bottomValue);
	}

	private void changeNameColorTheme() {
		mAdapter.notifyDataSetChanged();
	}
}

/*
 * The constructor builds the layout and asks NetInterfaceManager for the channel list; an answer,
 * or a no-update callback with the cached list, goes to setChannels, which builds one text tab per
 * channel and hands the channels to the pager adapter. The constructor also passes the adapter
 * mSaveNewsData, a map from channel id to news list that this view only ever adds to. changeTheme
 * colours the title bar for night mode and highlights the tab of the current page; it runs after
 * construction, after each new channel list and on each page change.
 */
package com.news.sdk.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.news.sdk.R;
import com.news.sdk.adapter.NewsFragmentPagerAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.net.request.ChannelListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The news stream of the home page: a row of channel titles and a pager with one news list per
 * channel. The channels come from the news server, or the list kept from its last answer.
 */
public class BrowserNewsMainView extends FrameLayout implements INightModeView {

    private FragmentActivity mActivity;
    private View mChannelTitle;
    private LinearLayout mChannelTabs;
    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter mAdapter;
    /**
     * Replaced by each non-empty list in setChannels; the adapter got the first, empty instance at
     * construction and gets later lists through setData.
     */
    private ArrayList<ChannelItem> mChannels = new ArrayList<ChannelItem>();
    /**
     * Keyed by channel id; setChannels adds an empty list only for ids not seen yet and never
     * removes one, so a channel's list stays after it leaves the channel list.
     */
    private HashMap<Integer, ArrayList<NewsItem>> mSaveNewsData = new HashMap<Integer, ArrayList<NewsItem>>();
    /**
     * False until setAllowScorll(true), so a new view passes no touches to its children.
     */
    private boolean mAllowScroll;

    public BrowserNewsMainView(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater.from(activity).inflate(R.layout.browser_toutiao_fragment_layout, this);
        mChannelTitle = findViewById(R.id.channel_layout);
        mChannelTabs = (LinearLayout) findViewById(R.id.ll_tap);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mAdapter = new NewsFragmentPagerAdapter(activity.getSupportFragmentManager(), mSaveNewsData, mChannels);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTheme();
            }
        });
        // Either callback may run after the constructor returns, and both end in setChannels.
        NetInterfaceManager.getInstance().requestChannelList(new Response.Listener<List<ChannelItem>>() {
            @Override
            public void onResponse(List<ChannelItem> channels) {
                // The answer is copied into an ArrayList because setChannels keeps it as
                // mChannels.
                setChannels(new ArrayList<ChannelItem>(channels));
            }
        }, new ChannelListRequest.UpdataCallback() {
            @Override
            public void onNoUpdata() {
                // An empty cached list leaves the view as it was, since setChannels ignores it.
                setChannels(ChannelListRequest.getCachedChannelList());
            }
        });
        // No tab exists yet, so this call only colours the title bar.
        changeTheme();
    }

    private void setChannels(ArrayList<ChannelItem> channels) {
        // An empty list keeps the current tabs and pages instead of clearing them.
        if (channels.isEmpty()) {
            return;
        }
        mChannels = channels;
        // All tabs are dropped and rebuilt, so tab i always selects pager page i.
        mChannelTabs.removeAllViews();
        // 12dp of horizontal padding in pixels; on a screen of density 3 it is 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < channels.size(); i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            if (!mSaveNewsData.containsKey(channels.get(i).getId())) {
                mSaveNewsData.put(channels.get(i).getId(), new ArrayList<NewsItem>());
            }
            TextView tab = new TextView(mActivity);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(16);
            tab.setText(channels.get(i).getName());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Each tab is as wide as its text and as tall as the tab row.
            mChannelTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mAdapter.setData(channels);
        // The adapter is attached on the first non-empty list; later lists only notify the
        // attached adapter of the change.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Colours the new tabs, highlighting the one at the pager's current index.
        changeTheme();
    }

    public View getChannelTitle() {
        return mChannelTitle;
    }

    public View getChannelViewPager() {
        return mViewPager;
    }

    /**
     * While the stream is closed its touches go to the page under it.
     */
    public void setAllowScorll(boolean allowScroll) {
        mAllowScroll = allowScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With scrolling off this returns false without dispatching, so neither this view nor its
        // children see the gesture; with it on, the normal dispatch result is returned.
        return mAllowScroll && super.dispatchTouchEvent(ev);
    }

    /**
     * Scrolls the lists back to their first news.
     */
    public void resetNewsListview() {
        // Only pages the pager currently holds as children are reset, and a page without a
        // news_listView is skipped.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            ListView listView = (ListView) mViewPager.getChildAt(i).findViewById(R.id.news_listView);
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void changeTheme() {
        boolean night = NightModeHolder.getInstance().isNightModeOn();
        mChannelTitle.setBackgroundResource(night ? R.color.news_top_view_bg_night : R.color.white);
        for (int i = 0; i < mChannelTabs.getChildCount(); i++) {
            // Only the tab whose index equals the pager's current item gets the selected colour.
            boolean selected = i == mViewPager.getCurrentItem();
            ((TextView) mChannelTabs.getChildAt(i)).setTextColor(getResources().getColor(selected
                    ? R.color.news_top_view_channel_select_textcolor : R.color.news_top_view_channel_unselect_textcolor));
        }
    }
}

/*
 * Shows one channel's news in a pull-to-refresh list. The list is filled first from a local cache
 * read on a worker thread, then from the network. loadData reads the cache and posts INITDATA to
 * mHandler. The handler shows the cached items and refreshes through the header animation, or
 * calls refresh directly when the cache is empty. refresh prepends newer items, keyed on the first
 * item's ctime, and loadMore appends older ones, keyed on the last item's ctime. Both share
 * mErrorListener, the loadMore flag and mNewsListData, the list instance the adapter holds. The
 * fragment registers with the night-mode observer in onCreate and unregisters in onDestroy.
 */
package com.news.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvevan.browser.utils.NewsListNightModeViewObserver;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.news.BaseApplication;
import com.news.sdk.R;
import com.news.sdk.activity.DetailsActivity;
import com.news.sdk.adapter.NewsListAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.db.manager.NewsReadHistoryManager;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.utils.AdUtil;
import com.core.utils.NetWorkUtils;
import com.news.sdk.utils.Statistics;
import com.news.sdk.utils.ThreadPoolUtil;
import com.news.sdk.utils.support.PlatformUtils;
import com.news.sdk.view.LoadingView;
import com.news.sdk.view.NewNewsListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, INightModeView {
    private static final String TAG = "NewsFragment";
    /**
     * Values returned by AdUtil.getEventKey for an ad: 1 opens the ad's URL in the detail screen,
     * 2 starts a native download request.
     */
    public static final int AD_NATIVE_SHOW = 1, AD_NATIVE_DOWNLOAD = 2;
    /**
     * Bundle key for the channel id; DEVICEID and PTYPE are query parameter names appended to some
     * item URLs on click.
     */
    public static String CHANNEL_ID = "channel_id";
    public static String DEVICEID = "deviceid";
    public static String PTYPE = "ptype";
    /**
     * Message code posted once the worker thread has finished reading the cache.
     */
    public static final int INITDATA = 10000;
    /**
     * DELAY_MILLIS is how long the notify bar stays visible after a refresh or a no-news message.
     */
    public static final int DELAY_MILLIS = 2 * 1000, DELAY_MILLIS1 = 1000;

    private BGARefreshLayout mRefreshLayout;
    private NewNewsListView mListView;
    private NewsListAdapter mAdapter;
    private Activity activity;
    /**
     * True while a request for older items is in flight; set in loadMore and cleared by its
     * response or by mErrorListener, so scroll and footer triggers cannot stack requests.
     */
    private boolean loadMore = false;
    /**
     * True until the first non-empty network response. While true, refresh keeps the timestamp
     * field as is, and that response replaces the list and clears the channel's cache table.
     */
    private boolean isFirstStart = true;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    private int channel_id;
    private BGANormalRefreshViewHolder mBGANormalRefreshViewHolder;
    /**
     * The adapter is built around this instance in onCreate, so items are added and removed in
     * place; assigning a new list after onCreate would leave the adapter showing the old one.
     */
    private ArrayList<NewsItem> mNewsListData = new ArrayList<NewsItem>();
    /**
     * Written on the pool thread and read on the main thread only after INITDATA arrives.
     */
    private ArrayList<NewsItem> newsItemsFromDB;
    /**
     * Blocks a second cache read when both setUserVisibleHint and onCreate call loadData before
     * the first read completes.
     */
    private boolean isLoadingCache = false;
    private List<String> mTrackings = new ArrayList<String>();
    private RelativeLayout mRootView;
    /**
     * Sent with refresh requests; stays 0 until the first response arrives, then takes the ctime
     * of the top item.
     */
    private long timestamp;
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment; INITDATA handling and the delayed refresh runnables run there and touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INITDATA:
                    isLoadingCache = false;
                    // With cached items, the cache is shown at once and a refresh is animated in.
                    // Without them, refresh runs anyway, so that offline its failure reaches
                    // mErrorListener and ends the spinners.
                    if (newsItemsFromDB.size() > 0) {
                        dismissNoNetView();
                        mNewsListData.addAll(newsItemsFromDB);
                        mAdapter.notifyDataSetChanged();
                        dismissLoadingView();
                        // Runs only after the adapter has been notified, so the header animation
                        // plays over a visible list.
                        refreshByAnimation();
                    } else {
                        if (!isNetAvailable()) {
                            showNoNetView();
                            dismissLoadingView();
                        }
                        refresh();

                    }
                    break;

                default:
                    break;
            }
        }

    };


    public static NewsFragment newInstance(int channelId) {
        NewsFragment newsFeedFgt = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CHANNEL_ID, channelId);
        newsFeedFgt.setArguments(bundle);
        // The pager can make the fragment visible before onCreate runs; the cache then loads from onCreate.
        newsFeedFgt.channel_id = channelId;
        return newsFeedFgt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Channel 0 is used when no arguments were set.
        channel_id = args != null ? args.getInt(CHANNEL_ID, 0) : 0;
        // Uses the activity saved in onAttach, which the fragment lifecycle calls before onCreate.
        // loadData's mAdapter check keeps it from acting before this line.
        mAdapter = new NewsListAdapter(activity, mNewsListData, mTrackings);
        NewsListNightModeViewObserver.getInstance().addNightModeView(this);
        // Covers the case where the fragment became visible before onCreate, when loadData
        // returned early.
        loadData();

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadData only acts while the fragment is created, visible and its list empty. Later visibility
        // changes do not reload.
        loadData();
    }

    /**
     * Starts the asynchronous cache read only when the fragment is visible, the adapter exists,
     * the list is empty and no read is already pending.
     */
    private void loadData() {
        if (getUserVisibleHint() && mAdapter != null && mNewsListData != null
                && mNewsListData.size() == 0 && !isLoadingCache) {
            isLoadingCache = true;
            ThreadPoolUtil.post(new Runnable() {

                @Override
                public void run() {
                    // Reads this channel's cached rows off the main thread; the handler then
                    // merges them into mNewsListData.
                    newsItemsFromDB = (ArrayList<NewsItem>) NewsCacheManager.getInstance().selectByFilter(channel_id);
                    mHandler.sendEmptyMessage(INITDATA);
                }
            });
        }

    }

    public boolean isNetAvailable() {
        return NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance());
    }

    /**
     * Waits 500 ms so the cached list renders first. Online, beginRefreshing plays the header and
     * the layout calls back into onBGARefreshLayoutBeginRefreshing, which runs refresh; offline,
     * refresh is called directly.
     */
    private void refreshByAnimation() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isNetAvailable()) {
                    mRefreshLayout.beginRefreshing();
                } else {
                    refresh();
                }
            }
        }, 500);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view gets no layout params from the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mRootView = (RelativeLayout) view.findViewById(R.id.root_newslistview);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mBGANormalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        // Sets the header and footer colours for the current mode; changeTheme later reapplies
        // them when the mode changes.
        if (isNightModOn()) {
            mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.navigation_page_bg_dark);
        } else {
            mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
            mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        }
        mRefreshLayout.setRefreshViewHolder(mBGANormalRefreshViewHolder);

        mListView = (NewNewsListView) view.findViewById(R.id.news_listView);
        mListView.setFastScrollAlwaysVisible(false);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));

        mLoadingView = (LoadingView) view.findViewById(R.id.detail_loading);
        mNoNetView = (LinearLayout) view.findViewById(R.id.detail_no_net);
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        // The adapter receives the refresh layout in addition to the list.
        mAdapter.setRefreshLayout(mRefreshLayout);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);
        // handlerLoadingView reads mNewsListData, which may already hold items if the cache loaded
        // before the view was created.
        handlerLoadingView();
        // changeTheme dereferences the views assigned above, so it must come after them.
        changeTheme();
        return view;
    }

    /**
     * With an empty list, shows the spinner when online or the no-network view when offline.
     * Otherwise hides the spinner.
     */
    private void handlerLoadingView() {
        if (mNewsListData != null && mNewsListData.size() == 0) {
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
            } else {
                showNoNetView();
                dismissLoadingView();
            }
        } else {
            dismissLoadingView();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ads and news share the adapter, so the clicked item is checked for the AdItem
            // subtype first.
            final NewsItem newsItem = mAdapter.getItem(position);
            if (newsItem instanceof AdItem) {
                // A network state of 0 is treated as offline, and ad clicks are then refused with
                // a toast.
                if (NetWorkUtils.getInstance().getNetWorkState(activity) == 0) {
                    Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    AdItem item = (AdItem) newsItem;
                    // The click is tracked before the event key is checked, so it is reported even
                    // for unknown keys.
                    AdUtil.getInstance().adClickTrackingRequest(item, 1);
                    switch (AdUtil.getInstance().getEventKey(item)) {
                        case AD_NATIVE_SHOW:
                            // The ad item is given the ad's URL and title so DetailsActivity can
                            // open it like a news item; it opens only when the URL is non-null.
                            String url = AdUtil.getInstance().getEventValue(item);
                            if (url != null) {
                                newsItem.setUrl(url);
                                newsItem.setTitle(AdUtil.getInstance().getTitle(item));
                                startDetailsActivity(newsItem, position);
                            }
                            break;
                        case AD_NATIVE_DOWNLOAD:
                            handlerAdNativeDownload(item);
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // This provider's pages expect the device id and platform type as query parameters
                if (!TextUtils.isEmpty(newsItem.getProvider()) && newsItem.getProvider().equals("qidian")) {
                    // For example, a URL ending in ?id=5 gains &deviceid= followed by the IMEI and
                    // &ptype=2. The leading & assumes the URL already has a query string.
                    StringBuilder url = new StringBuilder(newsItem.getUrl());
                    url.append("&").append(DEVICEID).append("=").append(PlatformUtils.getIMEI()).append("&").append(PTYPE).append("=").append(2);
                    newsItem.setUrl(url.toString());

                }
                startDetailsActivity(newsItem, position);
                Statistics.onEvent("readnews_tab", "" + newsItem.getChannel());
                // The read flag is taken after the detail screen starts; handlerReadNews acts only
                // if the item was not already marked.
                final long readValue = newsItem.isRead();
                handlerReadNews(newsItem, readValue);
            }
        }


    };


    /**
     * Marks the item read in memory at once so the row repaints, then updates the cache row and
     * inserts a read-history entry on the pool thread.
     */
    private void handlerReadNews(final NewsItem newsItem, final long readValue) {
        if (readValue != 1) {
            newsItem.setRead(1);
            mAdapter.notifyDataSetChanged();
            ThreadPoolUtil.post(new Runnable() {

                @Override
                public void run() {
                    NewsCacheManager.getInstance().update(newsItem);
                    NewsReadHistoryManager.getInstance().insert(newsItem);
                }
            });
        }

    }

    private void startDetailsActivity(NewsItem newsItem, int position) {
        // Passes the whole list and the clicked position so the detail screen can page between
        // items.
        Intent it = new Intent(activity, DetailsActivity.class);
        it.putExtra("news_list", mNewsListData);
        it.putExtra("news_position", position);
        startActivity(it);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    public void startDetailsFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_list", mNewsListData);
        bundle.putInt("news_position", position);
    }

    /**
     * Delegates the ad download request, with the same extra argument 1 used for click tracking.
     */
    private void handlerAdNativeDownload(AdItem item) {
        NetInterfaceManager.getInstance().adNativeDownloadRequest(getActivity(), item, 1);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Start loading the next page shortly before the end of the list is reached
            if (firstVisibleItem + visibleItemCount == totalItemCount - 2 && totalItemCount > 0) {
                loadMore();
            }
        }
    };

    /**
     * Replaces the reference itself; the adapter picks it up only if this runs before onCreate.
     */
    public void bindData(ArrayList<NewsItem> newsItems) {
        mNewsListData = newsItems;
    }

    public void setNewsItem(ArrayList<NewsItem> newsItems) {
        // Before onCreate, the list is just stored and the adapter is later built around it.
        if (mAdapter != null) {
            // The adapter holds this list instance, so the items are copied into it.
            ArrayList<NewsItem> items = new ArrayList<NewsItem>(newsItems);
            mNewsListData.clear();
            mNewsListData.addAll(items);
            mAdapter.notifyDataSetChanged();
            dismissLoadingView();
        } else {
            mNewsListData = newsItems;
        }

    }

    /**
     * Called by the layout both for a user's pull and for beginRefreshing in refreshByAnimation.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
        Statistics.onEvent("news_dropdown_refresh", "" + channel_id);

    }

    private void refresh() {
        // The one-second delay keeps the header visible before the request goes out.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // During the first start the timestamp stays at 0; afterwards the newest item's
                // ctime asks only for items newer than it.
                if (!isFirstStart && mNewsListData.size() != 0) {
                    timestamp = mNewsListData.get(0).getCtime();
                }
                NetInterfaceManager.getInstance().requestNewData(timestamp, channel_id,
                        new Response.Listener<List<NewsItem>>() {
                            @Override
                            public void onResponse(List<NewsItem> response) {
                                // The header is closed before branching, so the empty and
                                // non-empty outcomes both stop the spinner.
                                mRefreshLayout.endRefreshing();
                                if (response == null || response.size() == 0) {
                                    noNewsToast(BaseApplication.getInstance().getString(R.string.no_update_news));
                                } else {
                                    // Must run before addAll: on the first start it clears the
                                    // list, which would otherwise wipe the items just fetched.
                                    updateDbAndNewsList();
                                    // Inserted at index 0 so the newest items lead, and the next
                                    // refresh reads its timestamp from there.
                                    mNewsListData.addAll(0, response);
                                    mAdapter.notifyDataSetChanged();
                                    updateNewsToast(response.size());
                                }

                                dismissLoadingView();
                                dismissNoNetView();

                            }
                        }, mErrorListener);
            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        // Returning true tells the layout the load-more footer should stay shown until
        // endLoadingMore.
        return true;
    }

    private void loadMore() {
        Log.v("newslist", "loadMore = " + loadMore);
        if (loadMore)
            return;
        Statistics.onEvent("news_upwardpull_refresh");
        // This local shadows the field; 0 is sent when the list is empty.
        long timestamp = 0;
        loadMore = true;
        if (mNewsListData.size() != 0) {
            // The last item is the oldest, so its ctime requests the page before it.
            timestamp = mNewsListData.get(mNewsListData.size() - 1).getCtime();
        }
        NetInterfaceManager.getInstance().requestPreviousdata(timestamp, channel_id,
                new Response.Listener<List<NewsItem>>() {
                    @Override
                    public void onResponse(List<NewsItem> response) {
                        mRefreshLayout.endLoadingMore();
                        // Cleared first, so the next scroll past the threshold can issue the
                        // following page.
                        loadMore = false;

                        dismissLoadingView();
                        dismissNoNetView();

                        if (response == null || response.size() == 0) {
                            // getString needs an attached fragment, hence the isAdded check before
                            // showing the message.
                            if (isAdded())
                                noNewsToast(getString(R.string.no_more_news));
                        } else {
                            // On the first start this drops the cached items before the fetched
                            // page is appended.
                            updateDbAndNewsList();
                            mNewsListData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                }, mErrorListener);

    }

    /**
     * Shared by refresh and loadMore, so it stops both the header and the footer and clears the
     * loadMore flag whichever request failed.
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.v(TAG, "onErrorResponse ");
            dismissLoadingView();
            loadMore = false;
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
            // Offline, a toast appears and the no-network view shows only over an empty list.
            // Online, a server-error banner appears only when the list is empty.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                if (isAdded())
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
                if (mNewsListData != null && mNewsListData.size() == 0) {
                    showNoNetView();
                }
            } else {
                if (mNewsListData != null && mNewsListData.size() == 0)
                    if (isAdded())
                        noNewsToast(getString(R.string.server_error));

            }

        }
    };

    /**
     * On the first successful response, empties the in-memory list and deletes this channel's
     * cache rows on the pool thread, then clears isFirstStart so later responses merge instead.
     */
    private void updateDbAndNewsList() {
        if (isFirstStart) {
            mNewsListData.clear();
            ThreadPoolUtil.post(new Runnable() {

                @Override
                public void run() {
                    NewsCacheManager.getInstance().deleteByChannelId(channel_id);

                }
            });
            isFirstStart = false;
        }
    }

    /**
     * The count is formatted into the update pattern; for a response of 8 items it shows that
     * number and hides the bar after 2000 ms.
     */
    private void updateNewsToast(int totalPage) {
        notify_view_text.setText(String.format(BaseApplication.getInstance().getString(R.string.ss_pattern_update), totalPage));
        notify_view.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notify_view.setVisibility(View.GONE);
            }
        }, DELAY_MILLIS);
    }

    /**
     * Uses the same bar and timing as updateNewsToast, but with a plain message.
     */
    private void noNewsToast(String string) {
        notify_view_text.setText(string);
        notify_view.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notify_view.setVisibility(View.GONE);
            }
        }, DELAY_MILLIS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate so the observer stops calling changeTheme.
        NewsListNightModeViewObserver.getInstance().removeNightModeVIew(this);

    }

    /**
     * Collapses the row's view, and only when the animation ends removes the item at that position
     * and refreshes the adapter.
     */
    private void deleteNewsListItem(final View view, final int position) {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mNewsListData.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        };
        collapse(view, animationListener);
    }

    /**
     * Shrinks the view's layout height over 300 ms. With an origin height of 120 and an
     * interpolated time of 0.25, the height becomes 120 - 30 = 90; at 1 the view is hidden.
     * willChangeBounds is true because layout height changes.
     */
    private void collapse(final View view, Animation.AnimationListener animationListener) {
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    @Override
    public void changeTheme() {
        Log.v("newslist", "changeTheme 519 @@@@@@@@@@@@@@");
        if (isNightModOn()) {
            mListView.setDivider(getResources().getDrawable(R.drawable.divider_night));
            mListView.setDividerHeight(1);
            mListView.setBackgroundColor(getResources().getColor(R.color.navigation_page_bg_dark));
            notify_view.setBackgroundResource(R.drawable.bg_notify_night);
            mRootView.setBackgroundResource(R.color.navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.getRefreshHeaderView().setBackgroundResource(R.color.navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.getLoadMoreFooterView().setBackgroundResource(R.color.navigation_page_bg_dark);
        } else {
            mListView.setBackgroundColor(getResources().getColor(R.color.white));
            notify_view.setBackgroundResource(R.drawable.bg_notify);
            mRootView.setBackgroundResource(R.color.white);
            mBGANormalRefreshViewHolder.getRefreshHeaderView().setBackgroundResource(R.color.white);
            mBGANormalRefreshViewHolder.getLoadMoreFooterView().setBackgroundResource(R.color.white);
            mListView.setDivider(getResources().getDrawable(R.drawable.divider));
            mListView.setDividerHeight(1);

        }
        // The adapter recolours its own rows for the same mode.
        mAdapter.changeTheme();

    }

    private boolean isNightModOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }


}

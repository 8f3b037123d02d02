/*
 * Runs a news keyword search screen. Typing non-blank text filters the stored search history on a
 * worker thread, and the result is applied on the main thread only if no newer query has started.
 * Submitting a keyword or tapping a history entry saves non-blank keywords, hides the history and
 * fetches the first result page with cursor 0. Pulling up for more resends the last keyword, uses
 * the last item's ctime as the cursor and appends the results. A shared error listener and a timed
 * banner report empty or failed fetches, and tapping a result opens the details screen with the
 * whole list.
 */
package com.news.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.news.sdk.R;
import com.news.sdk.adapter.NewsListAdapter;
import com.news.sdk.adapter.SearchHistoryAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsSearchHistoryManager;
import com.news.sdk.net.NetInterfaceManager;
import com.core.model.data.SearchHistoryBean;
import com.news.sdk.utils.Statistics;
import com.news.sdk.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchNewsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context mContext;
    private EditText mSearchNewsEditText;
    private ImageView mCleanSearchNewsKeyword;
    private TextView mSearchNewsBtn;
    private ListView mSearchHistoryListview;
    private TextView mDeleteSearchHistoryBtn;
    private View mSearchHistoryView;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private List<SearchHistoryBean> mSearchHistoryBeans;
    private Handler mSearchHistoryHandler = new Handler();
    /**
     * Incremented on each history query. A finished query applies its results only if its number
     * is still the latest, so a slow lookup for "a" cannot overwrite the one for "ab".
     */
    private int mHistoryQuerySeq;
    /**
     * Keyword of the last started search. Load-more reuses it so that later pages come from the
     * same query.
     */
    private String mSearchKeyword;
    private RelativeLayout mToastview;
    private TextView mToastText;
    private ListView mSearchNewsListview;
    private BGARefreshLayout mSearchNewsRefreshLayout;
    private NewsListAdapter mSearchNewsAdapter;
    /**
     * This list is shared with mSearchNewsAdapter and passed whole to the details screen. It is
     * cleared and refilled in place and never replaced.
     */
    private ArrayList<NewsItem> mSearchNewsBeans = new ArrayList<>();
    private LoadingView mLoadingView;
    private static final int DELAY_TWO_SECOND = 2 * 1000;
    private static final int DELAY_ONE_SECOND = 1 * 1000;
    public static final String NULL_SPACE = " ";
    public static final String NULL_STRING = "";
    public static final int ZERO = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news);
        canSlipFinish = true;
        mContext = this;
        initView();
        // A null filter shows the whole history when the screen first opens.
        initHistoryBean(null);
    }

    private void initView() {
        mSearchNewsEditText = (EditText) findViewById(R.id.search_inputview);
        mCleanSearchNewsKeyword = (ImageView) findViewById(R.id.clean_search_inputview);
        mSearchNewsBtn = (TextView) findViewById(R.id.start_search);
        mSearchHistoryView = findViewById(R.id.search_history_layout);
        mSearchHistoryListview = (ListView) findViewById(R.id.search_history_listview);
        mDeleteSearchHistoryBtn = (TextView) findViewById(R.id.search_history_delete);
        mSearchNewsRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mSearchNewsListview = (ListView) findViewById(R.id.search_result_listview);
        mLoadingView = (LoadingView) findViewById(R.id.detail_loading);
        mToastview = (RelativeLayout) findViewById(R.id.notify_view);
        mToastText = (TextView) findViewById(R.id.notify_view_text);
        // Registering this activity as the delegate routes pull-up load-more to
        // onBGARefreshLayoutBeginLoadingMore.
        mSearchNewsRefreshLayout.setDelegate(this);
        mSearchNewsRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mSearchNewsAdapter = new NewsListAdapter(this, mSearchNewsBeans, new ArrayList<String>());
        // The adapter checks this layout's status and binds rows only while it is idle.
        mSearchNewsAdapter.setRefreshLayout(mSearchNewsRefreshLayout);
        mSearchNewsListview.setAdapter(mSearchNewsAdapter);
        mSearchNewsListview.setOnItemClickListener(mItemClickListener);
        mSearchNewsBtn.setOnClickListener(mClickListener);
        mDeleteSearchHistoryBtn.setOnClickListener(mClickListener);
        mCleanSearchNewsKeyword.setOnClickListener(mClickListener);
        mSearchNewsEditText.addTextChangedListener(mWatcher);
    }

    /**
     * Returns true for null, for empty text, or for text made only of ' ' characters. For example,
     * "  " becomes "" and gives true, while " a " becomes "a" and gives false. Tabs and newlines
     * are not stripped.
     */
    public boolean isBlankSpace(String inputCh) {
        return TextUtils.isEmpty(inputCh) || TextUtils.isEmpty(inputCh.replace(NULL_SPACE, NULL_STRING));
    }

    /**
     * Shows the history panel over the results and reloads the history rows matching title, or all
     * rows when title is null, off the main thread.
     */
    private void initHistoryBean(final String title) {
        mSearchHistoryView.setVisibility(View.VISIBLE);
        mSearchNewsRefreshLayout.setVisibility(View.GONE);
        final int seq = ++mHistoryQuerySeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query and the adapter construction run on the worker thread. Views
                // are touched only in the posted runnable.
                final List<SearchHistoryBean> beans = NewsSearchHistoryManager.getInstance().selectByFilter(title);
                final SearchHistoryAdapter adapter = new SearchHistoryAdapter(mContext, beans);
                // Posting through mSearchHistoryHandler, which is created with the activity, moves
                // the result back to the main thread, where the views and mHistoryQuerySeq are
                // handled.
                mSearchHistoryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A newer call has started since this query, so these stale results are
                        // dropped.
                        if (seq != mHistoryQuerySeq) {
                            return;
                        }
                        // These fields are set only here, on the main thread, so the delete button
                        // and the row click handler see the latest list.
                        mSearchHistoryBeans = beans;
                        mSearchHistoryAdapter = adapter;
                        mSearchHistoryListview.setAdapter(mSearchHistoryAdapter);
                        mSearchHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // mSearchHistoryBeans is the list of the adapter shown.
                                String title = mSearchHistoryBeans.get(position).getTitle();
                                // Setting the text fires mWatcher, which makes the history panel
                                // visible again. startSearch must run after this so that it can
                                // hide the panel.
                                mSearchNewsEditText.setText(title);
                                mSearchNewsEditText.setSelection(title.length());
                                startSearch(title);
                            }
                        });
                    }
                }, 0);
            }
        }).start();
    }

    private void startSearch(String keyword) {
        mSearchKeyword = keyword;
        insertDb(keyword);
        closeKeyboard();
        mSearchHistoryView.setVisibility(View.GONE);
        mSearchNewsRefreshLayout.setVisibility(View.GONE);
        showLoadingView();
        // 0L requests the first page. Load-more passes the last item's ctime instead.
        NetInterfaceManager.getInstance().requestSearch(0L, new Response.Listener<List<NewsItem>>() {
            @Override
            public void onResponse(List<NewsItem> response) {
                // A null or empty response still falls through, so the old results are cleared and
                // an empty list shows under the banner.
                if (response == null || response.size() == 0) {
                    noNewsToast(getString(R.string.search_news_null));
                }
                mSearchNewsRefreshLayout.setVisibility(View.VISIBLE);
                mSearchNewsBeans.clear();
                if (response != null) {
                    mSearchNewsBeans.addAll(response);
                }
                mSearchNewsAdapter.notifyDataSetChanged();
                dismissLoadingView();
            }
        }, mErrorListener, keyword);
    }

    /**
     * Skips null, empty and whitespace-only titles (via trim), so a search for "   " runs but is
     * not saved.
     */
    private void insertDb(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(title.trim())) {
            return;
        }
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setTitle(title);
        bean.setInsertTime(System.currentTimeMillis());
        NewsSearchHistoryManager.getInstance().insert(bean);
    }

    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor yet. In that case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Only empty text is rejected here, so a blank keyword such as "  " is still searched.
            if (i == R.id.start_search) {
                String keyword = mSearchNewsEditText.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    startSearch(keyword);
                    Statistics.onEvent("search_click");
                }
            } else if (i == R.id.search_history_delete) {
                // This list is null until the first history query has posted its results.
                if (mSearchHistoryBeans != null) {
                    mSearchHistoryBeans.clear();
                    mSearchHistoryAdapter.notifyDataSetChanged();
                }
                // The stored history is cleared as well as the shown list, so the next reload is
                // also empty.
                NewsSearchHistoryManager.getInstance().clean();
                Toast.makeText(mContext, R.string.delete_history, Toast.LENGTH_SHORT).show();
            } else if (i == R.id.clean_search_inputview) {
                dismissLoadingView();
                // Clearing the text fires mWatcher with blank input, which only hides the clear
                // button. initHistoryBean then reloads the full history.
                mSearchNewsEditText.setText("");
                mCleanSearchNewsKeyword.setVisibility(View.GONE);
                initHistoryBean(null);

            }
        }
    };

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank input does not requery, so the history shown stays as it was for the last
            // non-blank filter.
            if (isBlankSpace(s.toString())) {
                mCleanSearchNewsKeyword.setVisibility(View.GONE);
            } else {
                // Every non-blank edit starts a filtered history query and shows the history
                // panel. This includes setText calls made by this class.
                initHistoryBean(s.toString());
                mCleanSearchNewsKeyword.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(NewsSearchNewsActivity.this, DetailsActivity.class);
            // Sends the whole ArrayList and the tapped index rather than a single item.
            intent.putExtra("news_list", mSearchNewsBeans);
            intent.putExtra("news_position", position);
            startActivity(intent);
            //切换动画
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    };

    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by the first search and load-more. It calls endLoadingMore in both cases.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            noNewsToast(getString(R.string.server_error));
            mSearchNewsRefreshLayout.endLoadingMore();
            dismissLoadingView();
        }
    };

    public void doBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the slide played when opening details.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Pull-down refresh does nothing; only load-more is handled.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    /**
     * 开始加载更多
     *
     * @param refreshLayout BGARefreshLayout
     * @return true：支持加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The request starts one second later. endLoadingMore, called in the response or error
        // listener, closes the load-more state that returning true opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor is the ctime of the last result. For example, a last item with ctime
                // 1500 sends 1500, and an empty list sends 0, the same as a fresh search.
                long timestamp = 0;
                if (mSearchNewsBeans.size() != 0) {
                    timestamp = mSearchNewsBeans.get(mSearchNewsBeans.size() - 1).getCtime();
                }
                NetInterfaceManager.getInstance().requestSearch(timestamp, new Response.Listener<List<NewsItem>>() {
                    @Override
                    public void onResponse(List<NewsItem> response) {
                        mSearchNewsRefreshLayout.endLoadingMore();
                        dismissLoadingView();
                        if (response == null || response.size() == 0) {
                            noNewsToast(getString(R.string.no_update_news));
                        } else {
                            // Appends to the end, so rows already shown keep their positions.
                            mSearchNewsBeans.addAll(response);
                            mSearchNewsAdapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, mSearchKeyword);
            }
        }, DELAY_ONE_SECOND);
        return true;
    }

    /**
     * Shows the text in the in-layout banner and hides the banner two seconds later.
     */
    private void noNewsToast(String toast) {
        mToastText.setText(toast);
        mToastview.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastview.setVisibility(View.GONE);
            }
        }, DELAY_TWO_SECOND);
    }

}

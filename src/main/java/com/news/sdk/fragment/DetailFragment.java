/*
 * Shows one news article in a WebView and lets the reader move to a server-recommended article or
 * to the next item of the list the fragment was opened from. Arguments built by newInstance are
 * turned back into an Intent in onCreate. onActivityCreated reads that Intent to pick the page
 * URL, binds the views, starts loading, fetches a recommendation and then applies the day or night
 * theme. The list position is shared state: the next-news title and the next-news click both read
 * and advance it. Back presses walk the WebView history first and, when the fragment was opened
 * from a widget or notification, relaunch the app's launcher activity; page downloads go to the
 * system DownloadManager, and the file is opened when its completion broadcast arrives.
 */
package com.news.sdk.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.news.BaseApplication;
import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.net.NetInterfaceManager;
import com.core.controller.web.BrowserSettings;
import com.elvevan.browser.utils.FileOpenUtils;
import com.core.utils.NetWorkUtils;
import com.news.sdk.utils.Statistics;
import com.core.utils.Tools;
import com.news.sdk.view.FreeMoveView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements INightModeView so that changeTheme can be called to re-apply colors and icons when
 * night mode changes.
 */
public class DetailFragment extends BaseFragment implements INightModeView {
    /**
     * Completion receiver and id of the most recent download. Each new download replaces both,
     * while earlier receivers stay registered until their own download completes.
     */
    private BroadcastReceiver receiver;
    private long downloadId;
    private ImageView         mAppBarImage;
    private TextView          mTitleBarBackTitle;
    private ProgressBar       progressBar;
    private WebView           mWebView;
    private ImageView         mRecommendClose;
    private TextView          mRecommend;
    private TextView          mNextNews;
    private RelativeLayout    mRootView;
    private boolean           mClickLoad;
    private String            news_url;
    private String            news_title;
    /**
     * Article list the fragment was opened from. initData replaces it with the list from the
     * intent, which may be null.
     */
    private List<NewsItem>    mNewsList  = new ArrayList<NewsItem>();
    private ImageView         mLoading;
    private NewsItem          mNews;
    /**
     * Index into mNewsList. It starts at the opened article; once initNextNewsTitle has run, it
     * holds the index of the item the next-news button will load.
     */
    private int            mPosition;

    /**
     * First item of the latest recommendation response; null until a response with items arrives.
     */
    private NewsItem mRecommendNewsItem;
    private View     mRecommendRootView;
    private Intent   mIntent;
    public  FreeMoveView mFreeMoveView;

    /**
     * True when the fragment was opened with the widget or notification marker. Back handling then
     * relaunches the app instead of just leaving, and clears the flag so this happens only once.
     */
    private boolean isFromOutSide;
    private LinearLayout mGoBack;
    private Activity     mActivity;
    private View         mView;

    public static DetailFragment newInstance(Intent intent) {

        DetailFragment detailFragment = getDetailFragment(intent);
        return detailFragment;
    }

    @NonNull
    private static DetailFragment getDetailFragment(Intent intent) {
        DetailFragment newFragment = new DetailFragment();
        Bundle args = new Bundle();
        String from_widget = (String) intent.getSerializableExtra("extra_value_url");
        Uri adUrl = intent.getData();

        args.putString("extra_value_url", from_widget);
        if (adUrl != null) {
            args.putString("adUrl", adUrl.toString());
        }
        args.putSerializable("news_list", intent.getSerializableExtra("news_list"));
        args.putInt("news_position", intent.getIntExtra("news_position", -1));
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            bindIntentData();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds an Intent with the same keys as the launch intent, so initOutSidemsg and initData
     * can read it the same way onNewIntent reads a real intent. The adUrl string is parsed back
     * into the data Uri only when it is present.
     */
    public void bindIntentData() {
        Bundle args = getArguments();
        mIntent = new Intent();

        String from_widget = args.getString("extra_value_url");
        String adUrl = args.getString("adUrl");
        Serializable newsList = args.getSerializable("news_list");
        int news_position = args.getInt("news_position");

        mIntent.putExtra( "extra_value_url", from_widget);
        if (adUrl != null) {
            Uri uri = Uri.parse(adUrl);
            mIntent.setData(uri);
        }
        mIntent.putExtra( "news_list", newsList);
        mIntent.putExtra( "news_position", news_position);
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the host activity with no parent, so the layout is not attached to the
        // container here; the fragment framework adds the returned view.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.details, null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume so that the key listener below receives the back key.
        getFocus();
    }

    /**
     * Makes the root view focusable and installs a back-key handler matching onKeyDown. It goes
     * back in the WebView history when possible, otherwise relaunches the app if opened from
     * outside, and otherwise returns false so default back handling runs.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isFromOutSide) {
                        isFromOutSide = false;
                        // The launcher intent is started in a new task and the host activity is
                        // finished, so this back press lands on the app's main screen rather than
                        // on whatever was behind the widget or notification.
                        Intent intent = mActivity.getPackageManager()
                                                 .getLaunchIntentForPackage(BaseApplication.getInstance().getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        mActivity.finish();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initData sets news_url, mNews and mPosition. initView binds the
        // views that initWebView, initRecommendLayoutData and changeTheme use.
        // initRecommendLayoutData needs mNews for the recommendation request and advances
        // mPosition for the next-news button.
        initOutSidemsg(mIntent);

        initData(mIntent);
        initView();
        initWebView();
        initRecommendLayoutData();
        changeTheme();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Re-reads the new intent. A data Uri with a non-empty URL is loaded directly; otherwise
        // the item at mPosition from the new list is loaded and the next-news title is advanced.
        // In both cases a fresh recommendation is requested.
        super.onNewIntent(intent);
        initData(intent);
        if (intent.getData() != null && !TextUtils.isEmpty(news_url)) {
            mWebView.loadUrl(news_url);
        } else {
            loadUrlInThisView();
        }
        initRecommendTitle();
    }

    /**
     * Sets isFromOutSide when the extra_value_url extra is from_widget or from_notification; any
     * other value leaves the flag unchanged.
     */
    private void initOutSidemsg(Intent intent) {
        String from_widget = (String) intent.getSerializableExtra("extra_value_url");
        if ("from_widget".equals(from_widget)
            || "from_notification".equals(from_widget)) {
            isFromOutSide = true;
        }
    }

    /**
     * A data Uri takes priority: its string becomes news_url with an empty title, and the list
     * fields keep their old values. Otherwise the list and position come from the extras, and the
     * item at that position supplies the URL, the title and mNews. If the list is null or too
     * short, news_url stays as it was.
     */
    private void initData(Intent intent) {
        mActivity = getActivity();
        Uri adUrl = intent.getData();
        if (adUrl != null) {
            news_url = adUrl.toString();
            news_title = "";
        } else {
            mNewsList = (ArrayList<NewsItem>) intent.getSerializableExtra("news_list");
            // The int extra is boxed to Integer when read as Serializable, which is why this cast
            // works.
            mPosition = (Integer) intent.getSerializableExtra("news_position");
            if (mNewsList != null && mNewsList.size() > mPosition) {
                mNews = mNewsList.get(mPosition);
                news_url = mNews.getUrl();
                news_title = mNews.getTitle();
            }
        }
    }

    private void initView() {
        mRootView = (RelativeLayout) mView.findViewById(R.id.root_view_detil);
        mAppBarImage = (ImageView) mView.findViewById(R.id.app_bar_image);
        mTitleBarBackTitle = (TextView) mView.findViewById(R.id.title_bar_back_text);
        progressBar = (ProgressBar) mView.findViewById(R.id.webview_progressbar);
        mLoading = (ImageView) mView.findViewById(R.id.webview_loading);
        // The progress bar is shown up front; MyWebViewClient hides it when the page finishes.
        progressBar.setVisibility(View.VISIBLE);
        mRecommendRootView = mView.findViewById(R.id.news_recommend_layout);
        mRecommend = (TextView) mView.findViewById(R.id.news_recomment);
        mNextNews = (TextView) mView.findViewById(R.id.next_news);
        mRecommendClose = (ImageView) mView.findViewById(R.id.news_detail_recommend_close);
        mFreeMoveView = (FreeMoveView) mView.findViewById(R.id.free_move_layout);
        mFreeMoveView.setOnClickLisenter( mFreeViewLisenter);
        mRecommendRootView.setOnClickListener( mClickListener);
        mNextNews.setOnClickListener( mClickListener);
        mRecommendClose.setOnClickListener( mClickListener);
        mGoBack = (LinearLayout) mView.findViewById(R.id.back);
        mGoBack.setOnClickListener( mClickListener);
    }

    /**
     * Dispatches the four clickable views by id: load the recommended article, load the next list
     * item, hide the recommendation bar, or go back.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.news_recommend_layout) {
                // The recommended URL is loaded before mNews is replaced. A new recommendation is
                // then requested using the new article's id, so the bar keeps offering a fresh
                // suggestion.
                loadRecommendUrl();
                if (mRecommendNewsItem != null) {
                    mNews = mRecommendNewsItem;
                }
                initRecommendTitle();
                initRecommendRootView();

                if (mNews != null) {
                    Statistics.onEvent("readnews_tab", "" + mNews.getChannel());
                    Statistics.onEvent("news_recommend_click", "" + mNews.getChannel());
                }
            } else if (i == R.id.next_news) {
                // mPosition already points at the next item, because initNextNewsTitle advanced
                // it. loadUrlInThisView loads that item and advances mPosition again.
                if (mNewsList != null && mPosition < mNewsList.size()) {
                    mNews = mNewsList.get(mPosition);
                }
                loadUrlInThisView();
                initRecommendRootView();
                if (mNews != null) {
                    Statistics.onEvent("readnews_tab", "" + mNews.getChannel());
                    Statistics.onEvent("news_next_click", "" + mNews.getChannel());
                }
            } else if (i == R.id.news_detail_recommend_close) {
                mRecommendRootView.setVisibility(View.GONE);
            } else if (i == R.id.back) {
                onBackPressed();
            }
        }
    };

    private void initRecommendLayoutData(){
        initRecommendTitle();
        initNextNewsTitle();
        initRecommendRootView();
    }

    /**
     * Asks the server for recommendations for the current article, using id 0 when mNews is null,
     * and keeps only the first result. The callback runs later, so isAdded guards the getResources
     * call; an empty list or an error hides the recommendation text.
     */
    private void initRecommendTitle() {
        long nid = 0;
        if (mNews != null) {
            nid = mNews.getNid();
        }
        NetInterfaceManager.getInstance().requestRecommend(nid, 0, new Response.Listener<List<NewsItem>>() {
            @Override
            public void onResponse(List<NewsItem> newsItems) {
                if (newsItems != null && newsItems.size() > 0) {
                    mRecommendNewsItem = newsItems.get(0);

                    if (isAdded()) {
                        mRecommend.setText(getResources().getString(R.string.news_detail_recommend) + mRecommendNewsItem.getTitle());
                    }
                } else {
                    mRecommend.setVisibility(View.GONE);
                    initRecommendRootView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRecommend.setVisibility(View.GONE);
                initRecommendRootView();
            }
        });
    }

    /**
     * Advances mPosition to the next item and shows its title, hiding the button when the list is
     * null or the current item is the last one. Example with five items at position 1: the
     * position becomes 2; if item 2 is an ad it becomes 3, and item 3's title is shown. Later
     * clicks load items 3 and then 4, and at 4 the button is hidden. Only one ad in a row is
     * skipped.
     */
    private void initNextNewsTitle() {
        boolean nextBar = mNewsList == null || mPosition >= mNewsList.size() - 1;
        if (nextBar) {
            mNextNews.setVisibility(View.GONE);
            initRecommendRootView();
        } else {
            mPosition++;
            int ntype = mNewsList.get(mPosition).getNtype();
            // ntype 30 and 31 mark ad items, which are skipped
            boolean isAd = ntype == 30 || ntype == 31;
            if(isAd)
                mPosition++;
            // If the skipped ad was the last item, mPosition now equals the list size and the
            // title is not set. A later next-news click then finds no item to load.
            if (mPosition<mNewsList.size() && isAdded()) {
                mNextNews.setText(getResources().getString(R.string.news_detail_next)
                    + mNewsList.get(mPosition).getTitle());
            }
        }
    }

    private void initRecommendRootView() {
    }

    /**
     * Handles taps on the floating view. Its icon loads a fixed page in the article WebView and
     * logs an event; its delete button hides the floating view.
     */
    FreeMoveView.OnClickLisenter mFreeViewLisenter = new FreeMoveView.OnClickLisenter() {
        @Override
        public void onClick(int id) {
            if (id == R.id.free_move_icon) {
                mWebView.loadUrl("https://engine.tuia.cn/index/activity?appKey=YOUR_APP_KEY&adslotId=2305");
                Statistics.onEvent("newspage_redpacket_click");
            } else if (id == R.id.free_move_delete) {
                mFreeMoveView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reports whether the floating view is currently being dragged.
     */
    public boolean isIntercept() {
        return mFreeMoveView.isDrag;
    }

    /**
     * Loads the latest recommended article when one exists and its URL is non-empty; otherwise
     * nothing is loaded.
     */
    private void loadRecommendUrl() {
        mClickLoad = true;
        String url = null;
        if (mRecommendNewsItem != null) {
            url = mRecommendNewsItem.getUrl();
            if (!TextUtils.isEmpty(url))
                mWebView.loadUrl(url);
        }
    }

    /**
     * Loads the list item at mPosition. Only when a URL is found does it advance the next-news
     * title; a missing or empty URL leaves both the page and the position unchanged.
     */
    private void loadUrlInThisView() {
        mClickLoad = true;
        String url = null;
        if (mNewsList != null && mPosition < mNewsList.size()) {
            url = mNewsList.get(mPosition).getUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
            initNextNewsTitle();
        }
    }

    /**
     * The WebView is configured only when news_url is non-empty. Without a URL the view gets no
     * clients and no download listener, so the progress bar and the loading image are never
     * updated.
     */
    private void initWebView() {
        mWebView = (WebView) mView.findViewById(R.id.webview_detail);
        if (!TextUtils.isEmpty(news_url)) {
            setWebViewSetting(mWebView);

            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.setDownloadListener(mDownloadListener);
            mWebView.loadUrl(news_url);
        }
    }

    protected void setWebViewSetting(WebView webView) {
        BrowserSettings.getInstance().initNavigationWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back-key logic as the listener in getFocus, applied when onKeyDown is called. Keys
        // it does not handle fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFromOutSide) {
                isFromOutSide = false;
                Intent intent = mActivity.getPackageManager()
                                         .getLaunchIntentForPackage(BaseApplication.getInstance().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mActivity.finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back action for the title bar. When the fragment was opened from outside, it relaunches the
     * app once; otherwise it delegates to the activity's back press and plays the slide-out
     * animation.
     */
    public void onBackPressed() {
        if (isFromOutSide) {
            isFromOutSide = false;
            Intent intent = mActivity.getPackageManager()
                                     .getLaunchIntentForPackage(BaseApplication.getInstance().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            mActivity.finish();
        } else {
            mActivity.onBackPressed();
            mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void changeTheme() {
        changeBgTheme();
        changeBackImageTheme();
        changeTitleTheme();
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private void changeBgTheme() {
        // Chooses day or night resources for the root background and for the back button selector.
        int bgColorId = R.color.setting_bgcolor;
        int titleId = com.news.sdk.R.drawable.app_bar_selector;
        if (isNightModeOn()) {
            bgColorId = com.elvevan.browser.R.color.nomal_page_btn_nomal_dark;
            titleId = R.drawable.app_bar_selector_dark;
        }
        mRootView.setBackgroundResource(bgColorId);
        mGoBack.setBackgroundResource(titleId);
    }

    private void changeBackImageTheme() {
        int backImageId = com.elvevan.browser.R.drawable.app_bar_back;
        // The close icon is set to the day image first and replaced only when night mode is on.
        mRecommendClose.setImageResource(com.news.sdk.R.drawable.news_detail_recommend_close);
        if (isNightModeOn()) {
            backImageId = com.elvevan.browser.R.drawable.app_bar_back_dark;
            mRecommendClose.setImageResource(com.news.sdk.R.drawable.news_detail_recommend_close_night);
        }
        mAppBarImage.setImageResource(backImageId);
    }

    private void changeTitleTheme() {
        // Night mode uses the same night color for the recommendation text, the next-news text and
        // the back title. isAdded guards getResources, which needs an attached fragment.
        int titleId = com.news.sdk.R.color.title_bar_back_text_h5_selector;
        int textId = R.color.news_detail_recommend_color;
        if (isNightModeOn()) {
            titleId = com.news.sdk.R.color.title_bar_back_text_h5_selector_night;
            textId = com.news.sdk.R.color.title_bar_back_text_h5_selector_night;
        }
        if (isAdded()) {
            mRecommend.setTextColor(getResources().getColor(textId));
            mNextNews.setTextColor(getResources().getColor(textId));
            mTitleBarBackTitle.setTextColor(getResources().getColor(titleId));
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The value 100 is never written to the bar; onPageFinished hides the bar instead.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // When the page finishes, the progress bar is hidden and the loading image is swapped
            // for the WebView.
            super.onPageFinished(view, url);
            setTitle(view);
            progressBar.setVisibility(View.GONE);
            showWebView();
            // 页面加载完成
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is shown again for each new navigation, including link clicks
            // inside the page.
            setTitle(view);
            progressBar.setVisibility(View.VISIBLE);
            // 页面开始加载
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 加载错误
        }
    }

    private void setTitle(WebView webView) {
    }

    private String getTitle(WebView webView) {
        // Falls back to the page URL when the page has no title.
        return TextUtils.isEmpty(webView.getTitle()) ? webView.getUrl() : webView.getTitle();
    }

    private void showWebView() {
        mLoading.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives download requests from pages loaded in the WebView.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(
            String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
            // inline video content is handed to an external player when one exists;
            // everything else goes to the DownloadManager
            if (!matchContentDisposition(contentDisposition) || !mimetype.contains("video") || !matchOpenChooser(url, contentDisposition, mimetype)) {
                // Because of short-circuit evaluation, matchOpenChooser runs only for
                // non-attachment video content; if any of the three tests fails, the URL is
                // downloaded. Example: "attachment; filename=a.mp4" fails the first test and is
                // downloaded directly, while inline video/mp4 goes through matchOpenChooser.
                download(url, contentDisposition, mimetype);
            }
        }

        // Resolves an ACTION_VIEW intent for the URL and MIME type, and returns false when nothing
        // resolves or the match is this same activity. Otherwise an HLS playlist type is opened in
        // the resolved app, any other type is downloaded, and true is returned so the caller does
        // not download a second time.
        private boolean matchOpenChooser(
            String url, String contentDisposition, String mimetype) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo ri = mActivity.getPackageManager().resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
            boolean result = false;
            if (isDifferenceActivityInfo(ri)) {
                if (matchMimeType(mimetype)) {
                    result = true;
                    mActivity.startActivity(intent);
                    resetWebViewState();
                } else {
                    selectOpenOrDownload(url, contentDisposition, mimetype, intent);
                    result = true;
                }
            }

            return result;
        }

        private boolean matchContentDisposition(String contentDisposition) {
            // True when there is no Content-Disposition or when it does not begin with
            // "attachment", compared without regard to case over the first ten characters.
            return contentDisposition == null
                || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10);
        }

        private boolean matchMimeType(String mimetype) {
            return mimetype.equalsIgnoreCase("application/x-mpegurl")
                || mimetype.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }

        private void resetWebViewState() {
        }

        private boolean isDifferenceActivityInfo(ResolveInfo ri) {
            // Compares the package and class name of the resolved activity with those of the host
            // activity. A null resolution counts as no different activity.
            if (ri == null) {
                return false;
            }
            ComponentName cn = mActivity.getComponentName();
            String aimName = ri.activityInfo.packageName;
            String aimClassName = ri.activityInfo.name;
            return !(cn.getPackageName().equals(aimName) && cn.getClassName().equals(aimClassName));
        }

        private void selectOpenOrDownload(
            String url, String contentDisposition, String mimetype, Intent intent) {
            // Download the file.
            download(url, contentDisposition, mimetype);
        }

        private void download(String url, String contentDisposition, String mimetype) {
            // Downloads only when checkHasException reports no problem.
            if (!checkHasException(mActivity)) {
                try {
                    downloadApk(url, contentDisposition, mimetype);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Queues the URL in the system DownloadManager under a file name guessed from the URL, the
     * Content-Disposition and the MIME type. The file goes to the public newsdownload folder, over
     * Wi-Fi only, with a visible notification. A completion receiver is registered on the
     * application context, so it can still fire after the fragment is gone.
     */
    private void downloadApk(String url, String contentDisposition, String mimetype) {
        if (!TextUtils.isEmpty(url)) {
            final DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request;
            request = new DownloadManager.Request(Uri.parse(url));
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            try {
                // setDestinationInExternalPublicDir throws IllegalStateException when the external
                // directory cannot be used; the request then keeps the DownloadManager's default
                // destination.
                request.setDestinationInExternalPublicDir("newsdownload", fileName);
            } catch (IllegalStateException e) {
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            if (!TextUtils.isEmpty(mimetype)) {
                request.setMimeType(mimetype);
            }
            final long id = downloadManager.enqueue(request);
            downloadId = id;
            IntentFilter filter= new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // Completion broadcasts arrive for every download, and only the one
                        // matching this request's id is handled. The receiver unregisters itself,
                        // so it runs once.
                        if (id == myDwonloadID) {
                            BaseApplication.getInstance().unregisterReceiver(this);
                            DownloadManager.Query query = new DownloadManager.Query().setFilterById(myDwonloadID);
                            Cursor cursor = downloadManager.query(query);
                            try {
                                if (cursor!= null && cursor.moveToFirst()) {
                                    // The local file path is read from the download record and
                                    // handed to FileOpenUtils to build an open intent, which is
                                    // started from the application context.
                                    int fileUriIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
                                    String fileUri = cursor.getString(fileUriIdx);
                                    Intent openIntent = FileOpenUtils.openFile(fileUri);
                                    BaseApplication.getInstance().startActivity(openIntent);
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }catch (Exception e) {

                    }
                }
            };
            BaseApplication.getInstance().registerReceiver(receiver,filter);

            Toast.makeText(mActivity, R.string.downloading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the network is unavailable or no SD card exists. Each failing check shows
     * its own toast, so both can appear.
     */
    private boolean checkHasException(Context context) {
        boolean flag = false;
        if (!NetWorkUtils.getInstance().isAvailable(context)) {
            flag = true;
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
        }

        if (!Tools.isExistSDCard()) {
            Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_LONG).show();
            flag = true;
        }
        return flag;
    }
}

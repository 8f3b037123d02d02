/*
 * A WebView bound to one browser tab. It installs its own page client, chrome client and progress
 * helper around a single PageState, so the URL, favicon and security state are read from that
 * state and not from the base WebView. Downloads of inline video may be handed to another app,
 * either launched straight away for HLS playlist types or after an open-or-download dialog; other
 * responses go to a download hint dialog once the network and SD card checks pass. Long presses
 * turn the hit-test type into a popup menu id, and the menu listener acts on the chosen link or
 * image URL. The view registers a network observer in init and removes it only in destroy.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.ViewLookActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.NetworkAvailableObserver;
import com.elvevan.browser.controller.NetworkAvailableObserverManager;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.extended.download.DownloadFacade;
import com.elvevan.browser.extended.share.ShareManager;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.SlideGuideUtil;
import com.elvevan.browser.widget.CmcWebViewClient;
import com.elvevan.browser.widget.PopupMenu;
import com.elvevan.browser.widget.PopupMenuHepler;
import com.core.controller.INightModeView;
import com.core.controller.IWebView;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.ETabType;
import com.core.model.MenuItem;
import com.core.model.data.HistoryBean;
import com.core.netinterface.jshandler.HtmlStatisticJSInterface;
import com.core.support.ConfigController;
import com.core.utils.CoreProgressBarHelper;
import com.core.utils.Log;
import com.core.utils.NetWorkUtils;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.core.view.OperationFacade;
import com.core.view.PageState;
import com.core.view.SecurityState;
import com.core.view.Tab;
import com.core.widget.CoreWebChromeClient;
import com.core.widget.CoreWebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 封装每个WebView的所有动作，实现手势监听接口，并监听网络变更事件
 */
public class CmWebView extends CoreWebView implements
        android.view.GestureDetector.OnGestureListener, INightModeView,IWebView {
    private static final String LOGTAG = "LYWebView";

    /***************** 手势监听动作处理 ***************************************************/
    private GestureDetector mDetector;
    /**
     * Substring looked for in a download's MIME type to send video responses down the external-app
     * path, for example "video/mp4".
     */
    private static final String VIDEO = "video";
    public static final int ADD_SCROLL_SPACE = 10;//默认增加高度
    public static final int DEFAULTTSPCAE = 0;//默认偏移数
    private CoreProgressBarHelper mLYProgressBarHelper;
    /**
     * Set by the first call to showSlideGuideView or removeSlideGuideView, so the guide is offered
     * at most once per view.
     */
    private boolean mDuplicateFlag;
    private PopupMenuHepler mMenuHepler;
    private BrowserTopBarShowManager mTopBarShowManager;
    private HistoryBean mHistory;
    private Context mContext;
    private boolean mShowSlideGuide;
    private View mGuideView;
    private CoreWebChromeClient mLYWebChromeClient;
    private CmcWebViewClient mWebViewClient;
    /**
     * showLoadErrorView sets this and reload clears it, both through compareAndSet; getLoadFailed
     * exposes the same object to callers.
     */
    private AtomicBoolean mLoadFailed = new AtomicBoolean();
    /**
     * Built in init and passed to both clients; getUrl, getFavicon and the security getters all
     * read whatever instance this field holds.
     */
    private PageState mCurrentState;
    private LoadErrorView.OnLoadErrorListener mOnLoadErrorListener;
    private String mLastLoadUrl;
    private boolean mTouchMove;//手指是否move过
    private boolean mCanScrollTag = false;//是否可以产生滚动事件,canvas是否应该滚动
    public boolean mshowMockTitleBarTag = false;
    private View mTitleBar;
    private int mTitleBarHeight = 0;
    /**
     * Offset that setTtileBarOffs subtracts from a touch Y while mCanvasMoveTag is set; it is
     * loaded from the same dimension as mTitleBarHeight.
     */
    private int mMockHeight = 0;
    private ETabType mType;
    private Activity mActivity;
    private SlideGuideUtil mSlideGuideUtil;
    private Tab mHostTab;
    private TabController mTabController;

    /**
     * Created as a field initializer, so it already exists when the constructor calls init and
     * passes it to setDownloadListener.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The && order matters: matchOpenChooser has side effects (it may start an activity or
            // show a dialog), so it runs only for non-attachment video responses. For "video/mp4"
            // with no disposition and another app able to open it, the method returns here; for
            // "attachment; filename=a.mp4" it falls through to download.
            if (matchContentDisposition(contentDisposition) && mimetype.contains(VIDEO) && matchOpenChooser(url, contentDisposition, mimetype)) {
                return;
            }
            download(url, contentDisposition, mimetype);
        }

        // Builds an ACTION_VIEW intent for the URL and MIME type and resolves the default handler.
        // It returns false when nothing resolves or when the handler is this same activity, and
        // the caller then downloads instead.
        private boolean matchOpenChooser(String url, String contentDisposition, String mimetype) {
            boolean hasOpenChooser = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo info = CmWebView.this.mActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (isDifferenceActivityInfo(info)) {
                hasOpenChooser = true;
                // HLS playlists are launched directly with no prompt; other video types get a
                // dialog letting the user choose between opening and downloading.
                if (matchMimeType(mimetype)) {
                    CmWebView.this.mActivity.startActivity(intent);
                    resetWebViewState();
                } else {
                    selectOpenOrDownload(url, contentDisposition, mimetype, intent);
                }
            }
            return hasOpenChooser;
        }

        private boolean matchContentDisposition(String contentDisposition) {
            // Case-insensitive test of the first 10 characters, the length of "attachment": null
            // or "inline" gives true, while "Attachment; filename=x" gives false and is
            // downloaded.
            return null == contentDisposition || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10);
        }

        private boolean matchMimeType(String mimetype) {
            return mimetype.equalsIgnoreCase("application/x-mpegurl") || mimetype.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }

        // Runs only for the tab now on screen. Since the page navigation was handed off to another
        // app, the state URL is reset to the original URL, the tab controller goes back when the
        // history is empty, and load completion is reported to OperationFacade.
        private void resetWebViewState() {
            if (mHostTab == mTabController.getCurrentTab()) {
                mCurrentState.setUrl(CmWebView.this.getOriginalUrl());
                if (CmWebView.this.copyBackForwardList().getSize() == 0) {
                    mTabController.goBack();
                }
                OperationFacade.getInstance().onLoadComplete();
            }
        }

        // Null info counts as not different. A handler in the same package but a different class
        // still counts as different.
        private boolean isDifferenceActivityInfo(ResolveInfo info) {
            boolean isDifferent = false;
            if (info != null) {
                ComponentName myName = mActivity.getComponentName();
                String packageName = info.activityInfo.packageName;
                String name = info.activityInfo.name;
                if (!myName.getPackageName().equals(packageName) || !myName.getClassName().equals(name)) {
                    isDifferent = true;
                }
            }
            return isDifferent;
        }
        // The hint dialog is shown only when checkHasException reports no missing network and no
        // missing SD card.
        private void download(String url, String contentDisposition, String mimetype) {
            if (!checkHasException(mContext)) {
                DownloadFacade.getInstance().showDownloadHintDialog(url, contentDisposition, mimetype);
            }
        }

        private void selectOpenOrDownload(final String url, final String contentDisposition, final String mimetype, final Intent intent) {
            // The first listener opens the external app and the second one downloads; both act on
            // the arguments captured here.
            DialogUtil.showOpenOrDownloadDiaglog(mActivity, new CmDialogListener() {
                private void open(String url, Intent intent) {
                    if (url != null) {
                        // The page's cookie for this URL, if any, is passed to the receiving app
                        // as the "url-cookie" extra.
                        String urlCookie = CookieManager.getInstance().getCookie(url);
                        if (urlCookie != null) {
                            intent.putExtra("url-cookie", urlCookie);
                        }
                    }
                    CmWebView.this.mActivity.startActivity(intent);
                }

                @Override
                public void onClick(View view) {
                    open(url, intent);
                }
            }, new CmDialogListener() {
                @Override
                public void onClick(View view) {
                    download(url, contentDisposition, mimetype);
                }
            });
        }
    };

    private boolean mScrollStopTag = true;//判断webview滚动是否停止了
    private boolean mCanvasMoveTag = true;//界面是否应该移动，如果是，则第一次手指滑动，canvas即移动,如果不是，则手指滑动到mocktitle处开始移
    private float mDownY = 0;//down的地方
    private float mMoveY = 0;//move的地方

    private boolean mTouchInTitleBar;//user touch in  titlebar
    private int mScrollTimesTag = 0;//滚动次数
    private int MSCROLLTIMES = 3;//mock title bar 显示阈值
    private int mTitleBarOffs;
    private int mScrollSpaceDown = DEFAULTTSPCAE;

    /**
     * The context, activity, title bar sizes, tab controller and type are assigned before init
     * because init passes mTabController and mType to the two clients; mHostTab is only set after
     * init returns.
     */
    public CmWebView(Tab tab,TabController tabController, ETabType type) {
        super(tabController.getContext());
        mContext = tabController.getContext();
        mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.webview_titlebar, null);
        mActivity = tabController.getActivity();
        mTitleBarHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        mMockHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        mTabController = tabController;
        mType = type;
        init();
        mHostTab = tab;
    }

    /**
     * Layout-inflation path: only the context is set, so mActivity, mTabController, mHostTab and
     * mType stay null, the clients receive null for them, and isActive returns false.
     */
    public CmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Java runs field initializers before the constructor body, so the listener and observer
     * fields used here are already built. PageState must exist before the clients that receive it,
     * and the clients must exist before setGNProgressBarHelper.
     */
    private void init() {
        mDetector = new GestureDetector(mContext, this);
        addIconSupport();
        mCurrentState = new PageState(mContext,null,null,null);
        mWebViewClient = new CmcWebViewClient(mContext,this,mTabController,mCurrentState,mType);
        mLYWebChromeClient = new CoreWebChromeClient(mContext,this,mTabController,mCurrentState);
        mLYProgressBarHelper = new CoreProgressBarHelper(Controller.getInstance());
        setGNProgressBarHelper();
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mLYWebChromeClient);
        setDownloadListener(mDownloadListener);
        setOnLongClickListener(mOnLongClickListener);
        mMenuHepler = new PopupMenuHepler(this);
        mTopBarShowManager = new BrowserTopBarShowManager(mContext);
        mTopBarShowManager.setTarget(this);
        // Registered on every construction; destroy is the only place it is removed.
        NetworkAvailableObserverManager.getInstance().addNetworkAvailableObserver(
                mNetworkAvailableObserver);
        // Night mode is applied at creation; outside night mode no background colour is set here.
        if (isNightModeOn()) {
            changeTheme();
        }
    }
    /**
     * 设置进度条helper
     */
    private void setGNProgressBarHelper() {
        // One helper instance is shared by the page client, the chrome client and this view.
        mWebViewClient.setGNProgressBarHelper(mLYProgressBarHelper);
        mLYWebChromeClient.setGNProgressBarHelper(mLYProgressBarHelper);
        mLYProgressBarHelper.setWebView(this);
    }
    @Override
    public void forceonPageFinished() {
        if( mLYWebChromeClient != null){
            Log.v("LYProgressBarHelper", "1111111111###### PROGRESS_END");
            mLYWebChromeClient.onProgressChanged(this, 100);
        }
    }

    protected boolean isShowTitileBar() {
        return PreferanceUtil.isTitleBarShow();
    }

    /**
     * 返回当前显示的titlebar的高度
     */
    public int getVisibleTitleHeight() {
        // Title bar height minus the vertical scroll, floored at 0: with height 120 and scrollY 50
        // it gives 70, and with scrollY 150 it gives 0.
        return mTitleBarHeight - getScrollY() > 0 ? mTitleBarHeight - getScrollY() : 0;
    }
    public void setWebChromeClient(CoreWebChromeClient client) {
        super.setWebChromeClient(client);
    }
    public void setWebViewClient(CmcWebViewClient client) {
        // The client is stored as well, so getWebViewClient returns the same instance that the
        // base WebView uses.
        mWebViewClient = client;
        super.setWebViewClient(client);
    }
    public void changeTheme() {
        // White by default, replaced by the dark edit-field colour when night mode is on.
        int color = getResColorById(R.color.white);
        if (isNightModeOn()) {
            color = getResColorById(R.color.edit_field_bg_dark);
        }
        setBackgroundColor(color);
    }
    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    private int getResColorById(int id) {
        return mContext.getResources().getColor(id);
    }
    /**
     * 使当前WebView支持查找网页图标
     */
    private void addIconSupport() {
        // Opens the icon database in the app-private "icons" directory (mode 0 is private) so that
        // the WebView can record page icons.
        WebIconDatabase.getInstance().open(mContext.getDir("icons", 0).getPath());
    }

    /**
     * 网络连接发生变化的回调函数
     */
    private NetworkAvailableObserver mNetworkAvailableObserver = new NetworkAvailableObserver() {
        @Override
        public void onAvailable() {
            netChange();
        }
    };

    /**
     * Called from the observer's onAvailable; the page script callback runs only for the given
     * network state and a tab that is active.
     */
    private void netChange() {
        int network = NetWorkUtils.getInstance().getNetWorkState(Controller.getInstance().getContext());
        //网络状态为2且当前标签页处于激活状态时，通知页面网络已变更
        if(network == 2 && isActive()){
            HtmlStatisticJSInterface.netchangecallback(this);
        }
    }

    @Override
    public void onLoad(){
        // Only the active tab forwards load events, so tabs in the background do not drive the
        // shared OperationFacade.
        if(mHostTab.isActive())
            OperationFacade.getInstance().onLoad();
    }
    @Override
    public void onLoadComplete(){
        if(mHostTab.isActive())
            OperationFacade.getInstance().onLoadComplete();
    }

        /**
         * 显示滑动引导视图，只显示一次
         */
        private void showSlideGuideView() {
            if (mDuplicateFlag) {
                return;
            }
            mDuplicateFlag = true;
            mSlideGuideUtil = SlideGuideUtil.getInstance();
            // The guide view is added only when showSlideGuide allows it, and saveSlideGuide is
            // called before the view is added.
            mShowSlideGuide = mSlideGuideUtil.showSlideGuide(mContext);
            if (mShowSlideGuide) {
                mSlideGuideUtil.saveSlideGuide(mContext);
                mGuideView = mSlideGuideUtil.createSlideGuideView(mContext, R.layout.slide_guide);
                mSlideGuideUtil.addView(mActivity, mGuideView);
                // Tapping the guide removes it; the mShowSlideGuide check stops a second removal
                // after removeSlideGuideView has already taken it away.
                mGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowSlideGuide) {
                            mSlideGuideUtil.removeView(mActivity, mGuideView);
                            mShowSlideGuide = false;
                        }
                    }
                });
            }
        }

        /**
         * Sets mDuplicateFlag first, so a later showSlideGuideView call does nothing even if the
         * guide never appeared. Returns true only when a visible guide was removed.
         */
        public boolean removeSlideGuideView() {
            boolean result = false;
            mDuplicateFlag = true;
            if (mShowSlideGuide) {
                mSlideGuideUtil.removeView(mActivity, mGuideView);
                mShowSlideGuide = false;
                result = true;
            }
            return result;
        }

    /**
     * An exception from the base load is printed and swallowed; the URL is logged only when
     * loading started without throwing.
     */
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
            Log.d(LOGTAG, "loadurl = " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected int getVisibleTitleHeightCompat() {
        // Uses the laid-out title bar view height and clamps negative scroll: with height 120 and
        // scrollY -30 it gives 120, and with scrollY 200 it gives 0.
        int visible_tile_height = Math.max(getTitleHeight() - Math.max(0, getScrollY()), 0);//防止滚动，然后变成负数
        return visible_tile_height;
    }
    public int getTitleHeight() {
        return null != mTitleBar ? mTitleBar.getHeight() : 0;
    }
    /**
     * Each event goes to the menu helper and the gesture detector before normal dispatch; only the
     * base result decides whether the event is consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mMenuHepler.onTouchEvent(this,ev);
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    /**
     * @param locatY 幻觉坐标的Y,即既可能是titlebar上，也可能是webview上
     */
    private void setYLocation(MotionEvent event,int scrohy,float locatx,float locatY){
        mMenuHepler.onTouchEvent(this,event);
        if(mTouchInTitleBar){//手指在titlebar上
            // Over the title bar the Y value is shifted down by the scroll amount passed in, and
            // the gesture detector is skipped.
            event.setLocation(locatx,locatY+scrohy);
        }else{
            event.setLocation(locatx,setTtileBarOffs(locatY));
            mDetector.onTouchEvent(event);
        }
    }

    /**
     * 需要考虑titlebar上有个偏移量的情况,当界面不动时，偏移，界面动时，不偏移
     */
    private float setTtileBarOffs(float offs){
        // With mCanvasMoveTag set and a mock height of 120, a Y of 80 becomes -40 and is clamped
        // to 0, while 300 becomes 180; with the tag cleared the Y is returned unchanged.
        if(mCanvasMoveTag){
            mTitleBarOffs = mMockHeight;
        }else{
            mTitleBarOffs = 0;
        }
        offs = offs - mTitleBarOffs;
        return offs <0?0:offs;
    }
    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Every gesture callback returns false and does nothing, so the detector never consumes a
     * touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public PopupMenuHepler getPopupMenuHepler() {
        return mMenuHepler;
    }

    /**
     * Like the download listener, this is a field initializer that exists before init installs it.
     */
    private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // A null hit-test result or an exception while reading it ends handling with no menu.
            HitTestResult mResult = null;
            try {
                if (v instanceof WebView) {
                    mResult = ((WebView) v).getHitTestResult();
                }
                if (null == mResult) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            handleLongClickMenu(mResult);
            // Returns false even after the menu is shown, so the long click is reported as not
            // consumed.
            return false;
        }

        private void handleLongClickMenu(HitTestResult mResult) {
            int menu;
            // Each hit-test type maps to a fixed menu id for showPopupMenu; UNKNOWN_TYPE and any
            // type not listed share the same id.
            switch (mResult.getType()) {
                case HitTestResult.UNKNOWN_TYPE:
                    menu = 3;
                    break;
                case HitTestResult.ANCHOR_TYPE:
                    menu = 11;
                    break;
                case HitTestResult.PHONE_TYPE:
                    menu = 4;
                    break;
                case HitTestResult.EMAIL_TYPE:
                    menu = 5;
                    break;
                case HitTestResult.GEO_TYPE:
                    menu = 9;
                    break;
                case HitTestResult.SRC_ANCHOR_TYPE:
                    menu = 8;
                    break;
                case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    menu = 7;
                    break;
                case HitTestResult.IMAGE_TYPE:
                    menu = 6;
                    break;
                case HitTestResult.EDIT_TEXT_TYPE:
                    menu = 10;
                    break;
                default:
                    menu = 3;
            }
            Log.i(LOGTAG, "handleLongClickMenu =" + menu);
            // The hit-test extra is passed as the menu info; the selection handler reads it back
            // as infos[0].
            mMenuHepler.showPopupMenu(menu, mOnItemSelectedListener, null, mResult.getExtra());
        }
    };
    private PopupMenu.OnItemSelectedListener mOnItemSelectedListener = new PopupMenu.OnItemSelectedListener() {

        @Override
        public void onItemSelected(MenuItem item, int id, Object[] infos) {
            // Any exception in handling, including a missing or non-String infos[0], is printed
            // and the selection is dropped.
            try {
                handleMenuItemSelected(item, infos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void handleMenuItemSelected(MenuItem item, Object[] infos) throws Exception {
            int itemId = item.getItemId();
            // The cast runs before the switch, so bad info fails even for item ids that are
            // ignored.
            String url = (String) infos[0];
            switch (itemId) {
                case 1:
                    // Both tab-creation items check canAddTab first and show the max-tab message
                    // when the limit is reached.
                    if (Controller.getInstance().canAddTab()) {
                        mTabController.createFrontTab(url);
                    } else {
                        mTabController.showMaxTabMessage();
                    }
                    break;
                case 2:
                    if (Controller.getInstance().canAddTab()) {
                        mTabController.createSubWebTab(url);
                    } else {
                        mTabController.showMaxTabMessage();
                    }
                    break;
                case 13:
                    DownloadFacade.getInstance().enqueueImageDownloadTask(
                            url);
                    break;
                case 11:
                    // Copies the URL with the text API of android.content.ClipboardManager.
                    ClipboardManager cm = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(url);
                    break;
                case 17:
                    // Opens ViewLookActivity with the URL as the intent data.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setClass(mActivity, ViewLookActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case 18:
                    // A statistics event is recorded before the image share is built; item ids not
                    // listed in this switch do nothing.
                    CmStatistics.onEvent("share_click", "2");
                    ShareManager mShareManager = ShareManager.getInstance(Controller.getInstance().getActivity());
                    mShareManager.createImageShareInfo(url);
                    break;
            }
        }
    };

    public PageState getCurrentState() {
        return mCurrentState;
    }

    /**
     * Changes only the state read by this view's getters; the clients keep whatever init gave
     * them.
     */
    public void setCurrentState(PageState state) {
        this.mCurrentState = state;
    }

    @Override
    public String getTitle() {
        String browserTitle = super.getTitle();
        // Null and empty titles both fall back to the bookmark_title_empty string.
        if(TextUtils.isEmpty(browserTitle)){
            browserTitle = mContext.getString(R.string.bookmark_title_empty);
        }
        return browserTitle;
    }

    @Override
    public String getUrl() {
        // Comes from PageState, not from the WebView's current URL; resetWebViewState rewrites it
        // after an external handoff.
        return mCurrentState.getUrl();
    }

    @Override
    public Tab getHostTab() {
        return mHostTab;
    }
    @Override
    public WebViewClient getWebViewClient(){
        return mWebViewClient;
    }
    @Override
    public Bitmap getFavicon(){
        return mCurrentState.getFavicon();
    }
    @Override
    public void reload(){
        try {
            // The failure flag is cleared before reloading, and an exception from the base reload
            // is printed and swallowed.
            mLoadFailed.compareAndSet(true, false);
            super.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoadFailed() {
        return mLoadFailed.get();
    }
    public void showLoadErrorView(int errorCode){
        // With no listener registered the call does nothing, so isLoadFailed stays false.
        if (mOnLoadErrorListener != null) {
            mLoadFailed.compareAndSet(false, true);
            mOnLoadErrorListener.showLoadErrorView();
        }
    }
    public void hideLoadErrorView(){
        if (mOnLoadErrorListener != null) {
            mOnLoadErrorListener.hideLoadErrorView();
        }
    }
    public void setOnLoadErrorListener(LoadErrorView.OnLoadErrorListener onLoadErrorListener) {
        mOnLoadErrorListener = onLoadErrorListener;
    }

    public void setSecurityState(SecurityState state) {
        // Setting a new security state always clears the stored SSL error before Controller is
        // told of the change.
        mCurrentState.setSecurityState(state);
        mCurrentState.setSslCertificateError(null);
        Controller.getInstance().onUpdatedSecurityState();
    }

    public SecurityState getSecurityState() {
        return mCurrentState.getSecurityState();
    }

    public SslError getSslCertificateError() {
        return mCurrentState.getSslCertificateError();
    }

        private boolean checkHasException(Context context) {
            boolean hasException = false;
            // Both checks always run and each one shows its own toast, so no network and no SD
            // card give two toasts. The result is true if either check failed.
            boolean isAvailable = NetWorkUtils.getInstance().isAvailable(context);
            if (!isAvailable) {
                hasException = true;
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            }
            if (!Tools.isExistSDCard()) {
                Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_LONG).show();
                hasException = true;
            }
            return hasException;
        }
    public HistoryBean getHistory() {
        return mHistory;
    }

    @Override
    public HistoryBean initHistory() {
        mHistory = new HistoryBean();
        return mHistory;
    }

    @Override
    public void saveHistory() {
        DBFacade.getInstance(mContext).getHistoryDBHelper().insert(mHistory);
    }

    @Override
    public boolean isIncognitoMode() {
        // Read from preferences on every call, so a change in the setting applies straight away.
        return PreferanceUtil.getBoolean("key_incognito");
    }
    public AtomicBoolean getLoadFailed() {
        return mLoadFailed;
    }
    public boolean isActive() {
        // A view built without a tab reports itself as not active.
        return mHostTab == null ? false : mHostTab.isActive();
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshContent(newConfig);
    }


    private void refreshContent(Configuration config) {
        Resources res = getResources();
        if(ConfigController.getInstance().isChangedLanguage(res.getConfiguration(), config)){
        }
    }
    @Override
    public void destroy() {
        // Removing the observer before the base destroy stops network callbacks from reaching a
        // destroyed view.
        NetworkAvailableObserverManager.getInstance().removeNetworkAvailableObserver(mNetworkAvailableObserver);
        super.destroy();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}

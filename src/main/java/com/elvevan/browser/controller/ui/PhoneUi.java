/*
 * Builds the phone browser screen by inflating phone_ui and wiring the prompt, header, center and
 * bottom views found in it. The header is created at once but attached to the center frame only
 * after a 500 ms handler delay. The bottom bar is shown or collapsed by resizing its frame between
 * toolbar_height and 0, guarded by the mBottomBarShowing flag and by screen orientation. Web page
 * custom views are laid over the whole window in a black holder, with the requested orientation
 * saved and restored around them. Progress calls look up the current tab's own progress bar each
 * time through the Controller singleton.
 */
package com.elvevan.browser.controller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.barlibrary.BarHide;
import com.elvevan.browser.barlibrary.ImmersionBar;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.view.BrowserBottomView;
import com.elvevan.browser.view.BrowserCenterView;
import com.elvevan.browser.view.BrowserTopView;
import com.elvevan.browser.view.CmWebView;
import com.elvevan.browser.view.CrashRecoveryLayout;
import com.elvevan.browser.view.DropDownView;
import com.elvevan.browser.view.FullScreenTouchView;
import com.elvevan.browser.view.WebTab;
import com.core.controller.NightModeHolder;
import com.core.utils.AndroidUtils;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.core.view.CrashRecoveryTabInfo;
import com.core.view.Tab;

public class PhoneUi extends BaseUi {
    private static final String LOGTAG = "PhoneUi";
    /**
     * Delay in milliseconds for the full-screen follow-up after a configuration change and for the
     * deferred web view scroll.
     */
    private static final int SCROLL_TIME = 200;
    /**
     * Full-size params shared by the custom view inside its holder and the holder inside the decor
     * view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    protected static final FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private DropDownView mPromptView;

    /**
     * Requested orientation saved by showCustomView before it applies the page's request, and put
     * back by onHideCustomView.
     */
    private int mOriginalOrientation;

    private FrameLayout.LayoutParams LAYOUTPARAMS_NORMAL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Last bar found by getProgressBar; each progress call overwrites it rather than reusing it.
     */
    private ProgressBar mProgressBar;
    private BrowserTopView mBrowserTopView;
    private BrowserBottomView mBrowserBottomView;
    /**
     * Frame whose parent must be a RelativeLayout, given the casts below; its height switches
     * between toolbar_height and 0.
     */
    private FrameLayout mBottomLayout;

    private FrameLayout mCenterLayout;
    private View mContainer;
    /**
     * mBrowserCenterView is the frame the header is added to; mBrowserCenterContent is the content
     * whose top margin setCenterViewMargin sets.
     */
    private FrameLayout mBrowserCenterView;
    private BrowserCenterView mBrowserCenterContent;

    private View mCustomView;
    private CrashRecoveryLayout mRecoveryLayout;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Starts true although no bottom view has been added yet; addBottomView acts only when this is
     * false, and hideBottomBar only when it is true.
     */
    private boolean mBottomBarShowing = true;
    /**
     * One params object reused by setCenterViewMargin; only its top margin changes between calls.
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Created on the constructing thread, so its delayed runnables run on that thread's looper.
     */
    private Handler mPostHandle = new Handler();
    /**
     * Non-null only between showCustomView and onHideCustomView.
     */
    protected FrameLayout mFullscreenContainer;
    private FullScreenTouchView mFullScreenTouchView;
    public PhoneUi(Activity activity) {
        super(activity);
        init();
    }

    private void init() {
        Log.d(LOGTAG, "init ui");
        // Inflated with a null root, so the root's own XML layout params are not kept; getView
        // hands this view out.
        mContainer = LayoutInflater.from(mContext)
                .inflate(R.layout.phone_ui, null);
        mPromptView = (DropDownView) mContainer.findViewById(R.id.drop_down_view);
        mBrowserCenterView = (FrameLayout)mContainer.findViewById(R.id.layout_center_view);
        mCenterLayout = (FrameLayout) mContainer.findViewById(R.id.layout_center);
        mBrowserCenterContent = (BrowserCenterView) mContainer.findViewById(R.id.layout_center_group);
        mBottomLayout = (FrameLayout) mContainer.findViewById(R.id.layout_bottom);

        // In portrait showBottomBar runs next, but because mBottomBarShowing starts true it adds
        // nothing until hideBottomBar has cleared the flag.
        mBrowserBottomView = new BrowserBottomView(mContext, mContainer);
        if (Configuration.ORIENTATION_PORTRAIT == AndroidUtils.getScreenOrientation(mActivity)) {
            showBottomBar();
        }
        addBrowserTopView();
    }

    private void addBrowserTopView(){
        mBrowserTopView = new BrowserTopView(mContext, mContainer);
        // Until this runnable runs, mBrowserTopView exists but is not yet a child of
        // mBrowserCenterView.
        mPostHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
            // The header gets exactly top_view_height in pixels with TOP gravity, so it sits on
            // the upper edge of the center frame; updateTopBar is called only once it is attached.
            int reallHeaderHeight = Controller.getInstance().getContext().getResources()
                        .getDimensionPixelSize(R.dimen.top_view_height);
                FrameLayout.LayoutParams realHeaderLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, reallHeaderHeight);
                realHeaderLayoutParams.gravity = Gravity.TOP;
                Log.v(LOGTAG, "PhoneUI addWebViewHead 150mWebBrowserTopView = " + mBrowserTopView.hashCode());
                mBrowserCenterView.addView(mBrowserTopView.getView(), realHeaderLayoutParams);
                Controller.getInstance().updateTopBar();
            }
        }, 500l);
    }

    /**
     * Builds the same header params as the delayed runnable in addBrowserTopView.
     */
    private FrameLayout.LayoutParams getFrameLayoutParams(){
        int reallHeaderHeight = Controller.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.top_view_height);
        FrameLayout.LayoutParams realHeaderLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, reallHeaderHeight);
        realHeaderLayoutParams.gravity = Gravity.TOP;
        return realHeaderLayoutParams;
    }

    @Override
    public View getFullScreenTouchView(){
        return mFullScreenTouchView;
    }

    private void initFullScreenMode() {
        Log.v(LOGTAG, "initFullScreenMode 1111");
    }

    @Override
    public void updateFullScreenViewVisibility() {
    }

    public void updateTopView() {
        setLayerType();
    }

    /**
     * Navigation and news tabs get zero margins and have the header translation reset to 0; any
     * other tab pushes the center content down by the header height. If the top view is still
     * null, the method returns before the zero margins are applied.
     */
    public void setCenterViewMargin() {
        Log.v("LYWebViewTitleHelper", "setCenterViewMargin");
        // getDimensionPixelOffset truncates while addBrowserTopView uses getDimensionPixelSize,
        // which rounds, so a dimension of 144.6 px gives a 144 px margin under a 145 px header.
        int titleBarHeight = Controller.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        if (Controller.getInstance().isNavigationTab() || Controller.getInstance().isNewsTab()) {      //首页和新闻页：中间内容不留标题栏边距
            layoutParams.setMargins(0, 0, 0, 0);
            if (mBrowserTopView == null) {
                return;
            }

            mBrowserTopView.getView().setTranslationY(0);
        } else {     //其他页面：中间内容下移一个标题栏高度
            layoutParams.setMargins(0, titleBarHeight, 0, 0);
        }

        mBrowserCenterContent.setLayoutParams(layoutParams);
    }

    @Override
    public void showTopBar() {
        Log.v("LYWebViewTitleHelper", "showTopBar");
        updateTopView();
    }

    @Override
    public void hideTopBar() {
    }

    @Override
    public void showBottomBar() {
        // Re-adds the bottom view only if it was hidden and the screen is portrait; otherwise the
        // call does nothing.
        if (!mBottomBarShowing && Configuration.ORIENTATION_PORTRAIT == AndroidUtils.getScreenOrientation(mActivity)) {
            addBottomView();
        }

    }

    @Override
    public void hideBottomBar() {
        // Clears the flag, empties the frame and sets its height to 0; setLayoutParams is posted,
        // so the collapse takes effect on a later pass of the view's message queue rather than
        // during this call.
        if (mBottomBarShowing) {
            mBottomBarShowing = false;
            mBottomLayout.removeAllViews();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
            params.height = 0;
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    mBottomLayout.setLayoutParams(params);
                }
            };
            mBottomLayout.post(run);
        }
    }


    private void addBottomView() {
        // Does nothing when the bar is already marked shown or when the bottom view has no view
        // yet; the flag is set only once a view exists.
        if (!mBottomBarShowing) {
            View bootomView = mBrowserBottomView.getView();

            if (bootomView != null) {
                mBottomBarShowing = true;
                // getDimension returns a float that the cast truncates; the same height sizes both
                // the frame and the child.
                int height = (int) mContext.getResources().getDimension(R.dimen.toolbar_height);
                // Emptying the frame first detaches the bottom view if it is still a child here,
                // since addView throws for a view that already has a parent.
                mBottomLayout.removeAllViews();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
                params.height = height;
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        mBottomLayout.setLayoutParams(params);
                    }
                };
                mBottomLayout.post(run);
                FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        height);
                mBottomLayout.addView(bootomView, bottomLayoutParams);
            }
        }
    }

    @Override
    public void setFullScreenTouchViewVisibility(int flag){
        if (mFullScreenTouchView != null) {
            mFullScreenTouchView.setViewVisibility(flag);
        }
    }

    @Override
    public void openFullScreenMode(){

    }

    @Override
    public void closeFullScreenMode(){

    }

    private ProgressBar getProgressBar(){
        // The bar belongs to the current tab's header, not to mBrowserTopView; no current tab or
        // no header gives null.
        Tab mTab = Controller.getInstance().getCurrentTab();
        if (mTab == null){
            return null;
        }
        if (mTab.getBrowserTopView() != null){
            return mTab.getBrowserTopView().getProgressBar();
        }
        return null;
    }

    private Tab getCurrentTab(){
        return Controller.getInstance().getCurrentTab();
    }

    @Override
    public void showProgressBar(){
        // Looked up again on every call, so the three progress methods follow tab switches and do
        // nothing when the lookup returns null.
        mProgressBar = getProgressBar();
        if (mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar(){
        mProgressBar = getProgressBar();
        if (mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgress(int value){
        mProgressBar = getProgressBar();
        if (mProgressBar != null){
            mProgressBar.setProgress(value);
        }
    }

    @Override
    public ViewGroup getCenterLayout(){
        return mCenterLayout;
    }



    @Override
    public void onResume() {
        // Resume reaches the header and bottom view before the base no-op.
        if (mBrowserTopView != null){
            mBrowserTopView.onResume();
        }
        mBrowserBottomView.onResume();
        initFullScreenMode();
        super.onResume();
    }

    private BrowserTopView getBrowserTop(){
        return mBrowserTopView;
    }

    @Override
    public void onPause() {
        mBrowserBottomView.onPause();
        super.onPause();
    }

    @Override
    public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Saved before the page's requested orientation is applied, so onHideCustomView can
        // restore it.
        mOriginalOrientation = mActivity.getRequestedOrientation();
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        // The view goes into a black holder that covers the whole window because it is added to
        // the decor view, which the code casts to FrameLayout.
        mFullscreenContainer = new FullscreenHolder(mActivity);
        mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
        mCustomView = view;
        setFullscreen(true);
        // Storing the view and callback marks the custom view as shown; isCustomViewShowing and
        // the early return above both test mCustomView.
        mCustomViewCallback = callback;
        mActivity.setRequestedOrientation(requestedOrientation);
        mActivity.invalidateOptionsMenu();
        ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public void onHideCustomView() {
        // With no custom view shown there is no holder or callback to release, so the call
        // returns.
        if (mCustomView == null)
            return;

        setFullscreen(false);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        // The holder is removed and both fields cleared before the callback is told; orientation
        // and system bars are then restored, undoing the show steps.
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
        // Restore the old orientation.
        mActivity.setRequestedOrientation(mOriginalOrientation);
        mActivity.invalidateOptionsMenu();
        ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_SHOW_BAR).init();

    }

    @Override
    public boolean isCustomViewShowing() {
        return (mCustomView != null);
    }

    @Override
    public boolean isShowBottomBar() {
        return mBottomBarShowing;
    }


    /**
     * Black full-window holder for a custom view.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    @Override
    public void showCrachRecoveryView(CrashRecoveryTabInfo tabInfo) {
        // The wrapper is built from crash_recovery_layout on the first show or hide and reused
        // after that.
        if (mRecoveryLayout == null) {
            mRecoveryLayout = new CrashRecoveryLayout(mContainer.findViewById(R.id.crash_recovery_layout));
        }
        mRecoveryLayout.show(tabInfo);
    }

    @Override
    public void hideCrachRecoveryView() {
        if (mRecoveryLayout == null) {
            mRecoveryLayout = new CrashRecoveryLayout(mContainer.findViewById(R.id.crash_recovery_layout));
        }
        mRecoveryLayout.dissmis();
    }


    @Override
    public boolean isCrachRecoveryViewShow() {
        // Before any show or hide call there is no wrapper, so the view counts as not shown; after
        // that only VISIBLE counts, so INVISIBLE and GONE both give false.
        if (mRecoveryLayout == null) {
            return false;
        }
        return mRecoveryLayout.getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setFullscreen(boolean enabled) {
    }


    /**
     * Draws the whole container, not only the center layout, into a new bitmap the size of the
     * container.
     */
    public Bitmap getRootLayoutImage() {
        mCenterLayout.invalidate();
        final int width = mContainer.getWidth();
        final int height = mContainer.getHeight();
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080 by 1920 container needs
        // 4,147,200 bytes here and again for the copy below; a width or height of 0, as before
        // layout, makes createBitmap throw IllegalArgumentException.
        Bitmap bitmapScreen = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmapScreen);
        mContainer.draw(canvas);
        Rect frame = new Rect();
        Controller.getInstance().getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int result = frame.top;

        Bitmap bitmapResult = Bitmap.createBitmap(bitmapScreen, 0, 0, width, height);
        // Detaches the canvas from the drawn bitmap once the result has been made from its full
        // area.
        canvas.setBitmap(null);// 释放画布
        return bitmapResult;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read from the activity through AndroidUtils, not from newConfig.
        // Landscape collapses the bottom bar, and any other orientation goes through
        // showBottomBar, which re-adds it only in portrait. The bottom view is notified
        // afterwards, and the full-screen follow-up runs SCROLL_TIME ms later.
        setLayerType();

        changeBrowserTopView(newConfig);
        Log.v(LOGTAG, "PreferanceUtil.isTitleBarShow()" + PreferanceUtil.isTitleBarShow() + "BrowserTopView getView = " + mBrowserTopView.getView().hashCode() + "BrowserTopView : " + mBrowserTopView.hashCode());
        if (Configuration.ORIENTATION_LANDSCAPE == AndroidUtils.getScreenOrientation(mActivity)) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
        if (mBrowserBottomView != null) {
            mBrowserBottomView.onConfgurationChanged(newConfig);
        }
        mPostHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigurationChangedFullScreen();

            }
        }, SCROLL_TIME);
    }

    private void changeBrowserTopView(final Configuration newConfig){
    }

    private void onConfigurationChangedFullScreen(){
        if (Controller.getInstance() == null){
            return;
        }
    }

    public void setLayerType(){

    }

    private CmWebView getCurrentTabGNWebView(){
        // Returns the current tab's web view only when that tab is a WebTab; a missing controller,
        // no tab or any other tab type gives null.
        if (Controller.getInstance() == null){
            return null;
        }
        Tab mTab = Controller.getInstance().getCurrentTab();
        if (mTab == null){
            return null;
        }
        if (mTab instanceof WebTab){
            WebTab webtab = ((WebTab) mTab);
            return (CmWebView) webtab.getWebView();
        }
        return null;
    }

    private void scrollGNWebView(final CmWebView mCmWebView){
        if (mCmWebView != null){
            // The position is read now and the view moves one pixel below it after SCROLL_TIME ms,
            // so a scrollY of 300 becomes 301 even if the page scrolled in between; horizontal
            // scroll is set to 0.
            final int scrolly = mCmWebView.getScrollY();
            mPostHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("onScrollChanged", "KEYBOARD_STATE_SHOW============ " + mCmWebView.getScrollY());
                    mCmWebView.scrollTo(0, scrolly + 1);
                    Log.v("onScrollChanged", "KEYBOARD_STATE_SHOW=============" + mCmWebView.getScrollY());
                }
            }, SCROLL_TIME);
        }
    }

    @Override
    public void onDestroy() {
        // Only the prompt view is null-checked; the header is destroyed next, then the base no-op
        // runs.
        if (mPromptView != null) {
            mPromptView.onDestroy();
        }
        mBrowserTopView.onDestory();
        super.onDestroy();
    }

    @Override
    public void changeTheme() {
        // The header and bottom view restyle themselves before the container background changes.
        mBrowserTopView.changeTheme();
        mBrowserBottomView.changeTheme();
        changeContainerTheme();
    }

    private void changeContainerTheme() {
        // Day mode uses setting_bgcolor and night mode replaces it with navigation_page_bg_dark,
        // read from the NightModeHolder singleton at call time.
        int bgColor = getResColorById(R.color.setting_bgcolor);
        if (isNightModeOn()) {
            bgColor = getResColorById(R.color.navigation_page_bg_dark);
        }
        mContainer.setBackgroundColor(bgColor);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int resId) {
        return mContext.getResources().getColor(resId);
    }

    @Override
    public BrowserTopView getBrowserTopView() {
        return mBrowserTopView;
    }

    @Override
    public BrowserBottomView getBrowserBottomView() {
        return mBrowserBottomView;
    }

    @Override
    public void hideBottomLayout() {
        // Hides the frame with GONE but, unlike hideBottomBar, leaves mBottomBarShowing and the
        // frame's height as they are.
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBottomLayout() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public BrowserCenterView getBrowserCenterView() {
        return mBrowserCenterContent;
    }

    @Override
    public View getView() {
        // The inflated phone_ui root that the views above were looked up in.
        return mContainer;
    }

    public void updateSearchEngineIcon(){
        if (mBrowserTopView != null) {
            mBrowserTopView.updateSearchEngineIcon();
        }
    }
}

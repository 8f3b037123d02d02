/*
 * A browser tab that wraps a CmWebView from WebViewFactory and a LoadErrorView overlay in a root
 * frame, which sits inside the outer frame returned by getView. The constructor builds the views
 * and wires the callbacks, so web view load errors show or hide the overlay and its reload control
 * calls reLoad. It then loads the URL from the creation parameter. Back and forward use the web
 * view's own history first and fall back to the TabController. Resume, pause, low memory and
 * destroy are forwarded to the web view.
 */
package com.elvevan.browser.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.controller.web.WebViewFactory;
import com.core.controller.NightModeHolder;
import com.core.controller.ui.IBrowserTopView;
import com.core.model.CreateTabParameter;
import com.core.model.ETabType;
import com.core.utils.Log;
import com.core.view.Tab;
import com.core.widget.CoreUrlHandler;

public class WebTab extends Tab {
    private static final String TAG = "WebTab";
    // web tab
    private String url = "";
    private FrameLayout mFrameLayout; //for webtab
    private FrameLayout mRootLayout; //for webtab
    private CmWebView mCmWebView; //for webtab
    private LoadErrorView mErrorView;
    private IBrowserTopView mBrowserTopView;
    private static final String URL_RULE = "://";
    private static final String HTTP = "http://";

    /**
     * The web view calls this listener on load errors. The overlay is re-themed each time it is
     * shown, so it follows the current night mode.
     */
    private LoadErrorView.OnLoadErrorListener mOnLoadErrorListener = 
    		 new LoadErrorView.OnLoadErrorListener() 
	{
		@Override
		public void showLoadErrorView()
		{
			mErrorView.changeTheme();
			mErrorView.setVisibility(View.VISIBLE);
			Log.d(TAG, "WebTab showLoadErrorView");
		}

		@Override
		public void hideLoadErrorView()
		{
			mErrorView.setVisibility(View.GONE);
			Log.d(TAG, "WebTab hideLoadErrorView");
		}
	};
    
	private LoadErrorView.OnErrorReloadListener mOnErrorReloadListener = new LoadErrorView.OnErrorReloadListener()
	{
		@Override
		public void onReload() 
		{	
			Log.d(TAG, "WebTab mOnErrorReloadListener reload");
			WebTab.this.reLoad();
		}
	};

    public WebTab(TabController tabController, CreateTabParameter parameter) {
        super(tabController);
        url = parameter.getUrl();
        init(tabController, parameter);
        // init must run first, because loadUrl uses mCmWebView and mTabController.
        loadUrl(url);
    }

    private void init(TabController tabController, CreateTabParameter parameter) {
    	mFrameLayout = new FrameLayout(mContext);
    	mRootLayout = new FrameLayout(mContext);
    	mErrorView = new LoadErrorView(mContext);
        // web view
        mCmWebView = WebViewFactory.getInstance()
                .createWebView(this, tabController, 
                		parameter.getTabType());
        
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
        		(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(mRootLayout, params);
        // The web view is added before the error view, so the overlay draws on top of the page in
        // the FrameLayout once it is made visible.
        mRootLayout.addView(mCmWebView, params);
        mRootLayout.addView(mErrorView, params);
        mErrorView.setVisibility(View.GONE);
        createWebTabHead(params);
        
        mErrorView.setOnReloadListener(mOnErrorReloadListener);
        mCmWebView.setOnLoadErrorListener(mOnLoadErrorListener);
    }
    
	private void createWebTabHead(ViewGroup.LayoutParams params) 
    {
 	   Log.v(TAG, "WebTab createWebTabHead");
 	   // The top view is fetched from the shared controller UI rather than created per tab. This
 	   // tab only re-themes it.
 	   mBrowserTopView = Controller.getInstance().getUi().getBrowserTopView();
 	   mBrowserTopView.changeTheme();
    }

    @Override
    public WebView getWebView() {
        return mCmWebView;
    }

    @Override
    public IBrowserTopView getBrowserTopView() {
        return Controller.getInstance().getUi().getBrowserTopView();
    }

    @Override
    public View getView() {
        return mFrameLayout;
    }

    @Override
    public boolean canGoBack() {
    	// Each call invokes removeSlideGuideView. When that returns true, back is reported as
    	// possible without checking the web view history.
    	return mCmWebView.removeSlideGuideView() ? true : mCmWebView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return mCmWebView.canGoForward();
    }

    @Override
    public boolean goForward() {
        boolean result;
        if (canGoForward()) {
            mCmWebView.goForward();
            result = true;
        } else {
            // With no forward history in the web view, the tab controller tries to move to another
            // tab, and its result is returned.
            result = mTabController.goForwardAndUpdateTab();
        }
        return result;
    }

    @Override
    public boolean goBack() {
        boolean result;
        if (canGoBack()) {
            mCmWebView.goBack();
            result = true;
        } else {
            result = mTabController
                    .gobackAndUpdateTab();
        }
        return result;
    }

    @Override
    public void turnPageUp() {
    	mCmWebView.pageUp(false);
    }
    
    @Override
    public void turnPageDown() {
    	mCmWebView.pageDown(false);
    }    

    @Override
    public void loadUrl(String url) {
        // TextUtils.isEmpty covers both null and "", so either input loads nothing and leaves the
        // security state unchanged.
        if (!TextUtils.isEmpty(url)) {
            String fullUrl = appendHttpHead(url);
            /* Update the security state */
            mTabController.onUpdatedSecurityState();
            mCmWebView.loadUrl(fullUrl);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String appendHttpHead(String url) {
    	if (!url.trim().toLowerCase().contains(URL_RULE)) {
    		url = HTTP + url;
    	}
    	return url;
    }

    @Override
    public String getTitle() {
        return mCmWebView.getTitle();
    }

    @Override
    public String getUrl() {
    	// Before the web view commits a URL, this returns the URL the tab was created with.
    	return TextUtils.isEmpty(mCmWebView.getUrl()) ? url
    			: mCmWebView.getUrl();
    }

    @Override
    public Bitmap getIcon() {
        return mCmWebView.getFavicon();
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_WEBVIEW;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

	protected boolean isLoadFailed() 
	{
		// Reports false when there is no web view.
		return mCmWebView != null ? mCmWebView.isLoadFailed() : false;
	}

	
	 @Override
	public void reLoad() 
	{
		if (mCmWebView != null) 
		{
			mCmWebView.reload();
		}
	}

	 @Override
	public void stopLoading() 
	{
		 if (mCmWebView != null) 
		 {
			 mCmWebView.stopLoading();
		 }
	}


    @Override
    public void onResume() {
        if (mCmWebView != null) {
        	// Exceptions from the web view are printed and swallowed, so a failing resume does not
        	// propagate to the caller.
        	try {
        		mCmWebView.onResume();
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
    }

    @Override
    public void onPause() {
    	try {
    		if (mCmWebView != null) {
    			mCmWebView.onPause();
            }
            Log.d(TAG, "WebTab - onPause");
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
    	super.onLowMemory();
		if (mCmWebView != null) {
			// WebView.clearCache(false) clears only the in-memory cache and leaves files on disk.
			boolean cleanDiskFiles = false;
			mCmWebView.clearCache(cleanDiskFiles);
		}
    }

    @Override
    public void destory() {
    	super.destory();
    	Log.d(TAG, "WebTab - destory");
        if (mCmWebView != null) {
            // Child views are removed before the web view is destroyed.
            mCmWebView.removeAllViews();
            mCmWebView.destroy();
        }
        // A navigation-type back tab has its forward reference cleared and is destroyed along with
        // this tab. Other back tab types are left alone.
        Tab tab = getBackTab();
        if (tab != null && tab.getTabType() == ETabType.TYPE_NAVIGATION) {
            tab.setForwardTab(null);
            tab.destory();
        }
    }

    @Override
    public void onConfgurationChanged(Configuration newConfig) {
    }

    @Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Log.d(TAG, "shouldOverrideUrlLoading url = " + url);
		// Views hosted by a navigation tab always have the load overridden. Any other view,
		// including one that is not a CmWebView, is decided by CoreUrlHandler.
		boolean override = true;
		if (view instanceof CmWebView) 
		{
			CmWebView bawebview = (CmWebView) view;
			Tab tab = bawebview.getHostTab();

			if (tab.getTabType() == ETabType.TYPE_NAVIGATION) 
			{
				return override;
			}
		}

		override = CoreUrlHandler.getInstance().shouldOverrideUrlLoading(url,true,Controller.getInstance());

		return override;
	}

    @Override
    public void setIsHideTopBarTab(boolean isHideTopBarTab) {
    	// Only stores the inherited flag. Nothing else here reads it.
    	mIsHideTopBarTab = isHideTopBarTab;
    }

	
	@Override
	public void changeTheme() 
	{
		mCmWebView.changeTheme();
		mErrorView.changeTheme();//使错误页的设置遵从夜间模式
		//夜间模式状态下web content的状态，需要在此处理
		NightModeHolder.getInstance().handleWebViewTheme(mCmWebView);
	}  
    
}

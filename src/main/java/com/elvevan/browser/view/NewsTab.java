/*
 * Presents a news detail fragment as a browser Tab of type TYPE_NEWSVIEW. The constructor creates
 * the fragment from an empty Intent and hands it the caller's bundle as arguments. Web-related
 * methods return null or false or do nothing, because the tab has no WebView.
 */
package com.elvevan.browser.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.TabController;
import com.core.model.ETabType;
import com.core.view.Tab;
import com.news.sdk.fragment.DetailFragment;

public class NewsTab extends Tab {
    private String mUrl;
    private DetailFragment mNewsDetailFragment;
    private Bundle mBundle;

    /**
     * The bundle is the only data the fragment gets, since the Intent it is built from carries
     * nothing.
     */
    public NewsTab(TabController tabController, Bundle bundle) {
        super(tabController);
        mBundle = bundle;
        setUrl(bundle);
        Intent itent = new Intent();
        mNewsDetailFragment = DetailFragment.newInstance(itent);
        mNewsDetailFragment.setArguments(mBundle);
    }

    private void setUrl(Bundle bundle) {

    }

    /**
     * Returns the fragment rather than a View, which the Object return type allows.
     */
    @Override
    public Object getView() {
        return mNewsDetailFragment;
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_NEWSVIEW;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
    
    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public boolean goForward() {
        return false;
    }

    /**
     * Reports the back press as handled, while canGoBack still returns false.
     */
    @Override
    public boolean goBack() {
        return true;
    }

    /**
     * The title is always the news string resource, whatever article is shown.
     */
    @Override
    public String getTitle() {
        return mTabController.getContext().getResources().getString(R.string.news_name);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public BrowserTopView getBrowserTopView() {
        return null;
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void reLoad() {

    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    protected void setIsHideTopBarTab(boolean isHideTopBarTab) {

    }

}

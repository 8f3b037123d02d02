/*
 * Manages the tabs of one browser activity: it creates navigation (home), news and web tabs, keeps
 * one of them current, swaps its view into the center container, and routes back, forward, URL
 * loads, intents and lifecycle events to it. Each creator builds a tab, appends it to mTabs or
 * inserts it at an index, then refreshes the tab count. setActiveTab makes a tab current, pauses
 * the others and refreshes the top bar, toolbar and lock icon. A tab removed without being
 * destroyed is paused and parked in mBehindTabs, so back and forward links can bring it back. One
 * shared instance is built by getInstance and dropped in onDestroy, and initContainer must run
 * before any tab is activated.
 */
package com.elvevan.browser.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.NewsListNightModeViewObserver;
import com.elvevan.browser.view.CmWebView;
import com.elvevan.browser.view.MultiWindowView;
import com.elvevan.browser.view.NavigationPageManager;
import com.elvevan.browser.view.NavigationTab;
import com.elvevan.browser.view.NavigationTabHolder;
import com.elvevan.browser.view.NewsTab;
import com.elvevan.browser.view.WebTab;
import com.core.controller.ActivityController;
import com.core.controller.ITabController;
import com.core.controller.ui.UI;
import com.core.model.CreateTabParameter;
import com.core.model.ETabType;
import com.core.model.data.BannerBean;
import com.core.model.data.WeatherBean;
import com.core.model.data.WebSiteBean;
import com.core.utils.AndroidUtils;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.core.utils.UrlUtils;
import com.core.view.OperationFacade;
import com.core.view.SecurityState;
import com.core.view.Tab;
import com.core.view.TabWebFromType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all tab state for the activity; the back and forward links between tabs are stored on the
 * tabs themselves, not in these fields.
 */
public class TabController implements ITabController {
    private static final String TAG = "TabController";
    private static final String ACTIVITY_RESULT = "result";
    /**
     * Sentinel meaning "append at the end" rather than insert at an index; -1 can never be a real
     * list index, so it never collides with a caller's position.
     */
    private static final int DEFAULT_POSITION = -1 ;
    /**
     * Shared instance; onDestroy resets it to null so the next getInstance call builds a fresh
     * controller.
     */
    private static TabController mTabController;
    // Keep track of current tab.
    private Tab mCurrentTab;
    // Tabs managed by the controller.
    private ArrayList<Tab> mTabs = new ArrayList<Tab>();
    /**
     * Tabs that were taken out of mTabs with isDestory false; they stay alive but paused so a back
     * or forward link can reactivate them, and removeAllTabs destroys them.
     */
    private ArrayList<Tab> mBehindTabs = new ArrayList<Tab>();
    // All the parent activity calls need call from this controller.
    private final Controller mController;
    /**
     * Set by initContainer; replaceFrontView clears it before adding a view, so it holds at most
     * the current tab's view.
     */
    private ViewGroup mTabContainer;
    /**
     * While true, onGeolocationPermissionsShowPrompt shows nothing; gobackAndUpdateTab sets it to
     * true, and only dismissGeolocation(false) clears it again.
     */
    private boolean misDismissGeolocation = false;
    /**
     * Upper limit for canAddTab, read once from resources at construction.
     */
    private int mMaxTabCount;
    /**
     * Shared fill-parent parameters used for every tab view added to the container.
     */
    private ViewGroup.LayoutParams mTabParams;

    /**
     * Taken from the Controller singleton rather than from the constructor argument, so that
     * singleton must already exist.
     */
    private UI mUi;
    /**
     * Refreshed from the controller on every activation.
     */
    private Fragment mBaseFragment;

    /**
     * Reads the tab limit from the controller's resources, so the controller must already have a
     * context.
     */
    private TabController(Controller controller) {
        mController = controller;
        mMaxTabCount = mController.getContext().getResources()
                .getInteger(R.integer.maxTabCount);
        mTabParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mUi = Controller.getInstance().getUi();
    }

    /**
     * Lazy singleton; the argument is only used on the first call, and later calls return the
     * existing instance whatever controller they pass.
     */
    public static TabController getInstance(Controller controller) {
        if (mTabController == null) {
            mTabController = new TabController(controller);
        }
        return mTabController;
    }

    /**
     * Takes the center layout as the tab container, then builds and shows the first tab; the
     * container must be set first because activation adds views to it.
     */
    public void initContainer(Controller controller, Intent intent) {
        mTabContainer = controller.getUi().getCenterLayout();
        initView(intent);
    }

    /**
     * The first tab is created and shown even for the search marker, so the suggestion search page
     * opens over a home tab.
     */
    private void initView(Intent intent) {
        Tab tab = initTab(intent);
        needRestoreTopBarState();

        setActiveTab(tab);

        if(isGoSearchPage(intent)){
            OperationFacade.getInstance().goSuggetListSearchPage();
        }
    }

    /**
     * Three cases: the search marker gives a home tab, any other data URI gives a web tab opened
     * from outside, and no URI gives a home tab; a launch carrying an http URL becomes a FROM_OUT
     * web tab unless it carries back_to_navigation or a web-search action.
     */
    private Tab initTab(Intent intent) {
        Tab tab = null;
        if(isGoSearchPage(intent)){
            tab = createHomeTab();
        }else if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString();
            tab = createWebTabFromOut(intent,url);
            Log.i(TAG, "initTab get url from intent: " + url);
        } else {
            tab = createHomeTab();
        }
        return tab;
    }

    public Tab createHomeTab() {
        Log.v("jiangf","createHomeTab 140 ");
        return createPreHomeTab(DEFAULT_POSITION);
    }

    /**
     * False for a null intent or an intent without data, so an ordinary launcher start never
     * counts as a search request.
     */
    private boolean isGoSearchPage(Intent intent){
        boolean ret = false;
        if(intent != null && intent.getData() != null){
            String url = intent.getData().toString();
            Log.i(TAG,"isGoSearchPage: "+url);
            ret = isGoSearchPage(url);
        }
        return ret;
    }

    /**
     * Only an exact match with the marker string counts; the TextUtils check lets a null URL
     * return false instead of throwing.
     */
    private boolean isGoSearchPage(String url){
        boolean ret = false;
        if(!TextUtils.isEmpty(url) && url.equals("go_search_page")){
            ret = true;
        }
        return ret;
    }

    /**
     * Applies the setting to every tab in mTabs that has a WebView; tabs parked in mBehindTabs are
     * not touched and keep their old setting.
     */
    public void setTabLoadsImagesAble(final boolean loadImageAble) {
        if(mTabs != null) {
            for(int i=0;i<mTabs.size();i++) {
                Tab tab = mTabs.get(i);
                WebView w = tab.getWebView();
                if(w != null) {
                    w.getSettings().setLoadsImagesAutomatically(loadImageAble);
                }
            }
        }
    }

    /**
     * 以下为各类Tab的创建函数
     * */
    public Tab createPreHomeTab(int position) {
        // Builds a navigation tab through the factory and inserts it but does not activate it;
        // callers must call setActiveTab themselves.
        CreateTabParameter paramer = new CreateTabParameter();
        paramer.setTabType(ETabType.TYPE_NAVIGATION);
        NavigationTab navigationTab = TabFactory.getInstance().createNavigationTab(this, paramer);

        // mTabs is null after removeAllTabs, so each creator rebuilds the list before inserting.
        if (mTabs == null) {
            mTabs = new ArrayList<Tab>();
        }

        if (position == DEFAULT_POSITION) {
            mTabs.add(navigationTab);
        } else {
            // ArrayList.add with an index above the current size throws IndexOutOfBoundsException,
            // so callers must pass a position no greater than the tab count.
            mTabs.add(position, navigationTab);
        }

        updateTabNumbers();
        return navigationTab;
    }

    /**
     * Unlike the other creators, this one activates the new news tab at once and links it back to
     * the tab that was current, so closing it returns there.
     */
    public Tab createNewsTab(int position,Bundle bundle) {
        CreateTabParameter paramer = new CreateTabParameter();
        paramer.setTabType(ETabType.TYPE_NEWSVIEW);
        NewsTab  newsTab = new NewsTab(this,bundle);

        if (mTabs == null) {
            mTabs = new ArrayList<Tab>();
        }

        if (position == DEFAULT_POSITION) {
            mTabs.add(newsTab);
        } else {
            mTabs.add(position, newsTab);
        }
        newsTab.setFrom(TabWebFromType.FROM_CREATE_TAB);
        // Must run before setActiveTab, which replaces mCurrentTab; swapping the two lines would
        // make the news tab its own back tab.
        newsTab.setBackTab(mCurrentTab);
        setActiveTab(newsTab);
        updateTabNumbers();
        return newsTab;
    }

    public Tab createNewsTab(Bundle bundle) {
        return createNewsTab(DEFAULT_POSITION,bundle);
    }

    /**
     * The from-type decides what back does later: FROM_NAVIGATION when the intent asks for
     * back_to_navigation or is a web-search action, FROM_OUT otherwise; goBackByFromType treats
     * both by returning to a home tab in the same slot.
     */
    private Tab createWebTabFromOut(Intent intent, String url) {
        CreateTabParameter paramer = new CreateTabParameter();
        paramer.setUrl(url);
        paramer.setTabType(ETabType.TYPE_WEBVIEW);
        Tab webTab = createTab(paramer);

        Boolean isNavigation = intent.getBooleanExtra("back_to_navigation", false);
        String action = intent.getAction();
        if(isNavigation || "android.intent.action.WEB_SEARCH".equals(action)){
            webTab.setFrom(TabWebFromType.FROM_NAVIGATION);
        }else{
            webTab.setFrom(TabWebFromType.FROM_OUT);
        }
        return webTab;
    }

    public Tab createTab(CreateTabParameter paramer) {
        return createTab(paramer, DEFAULT_POSITION);
    }

    public Tab createWebTab(String url) {
        return createWebTab(url, DEFAULT_POSITION);
    }

    /**
     * The default position goes through the one-argument createTab, which appends; any other value
     * inserts at that index.
     */
    public Tab createWebTab(String url, int position) {
        CreateTabParameter paramer = new CreateTabParameter();
        paramer.setUrl(url);
        paramer.setTabType(ETabType.TYPE_WEBVIEW);
        if (position == DEFAULT_POSITION) {
            return createTab(paramer);
        } else {
            return createTab(paramer, position);
        }
    }

    /**
     * Appends a web tab marked FROM_CREATE_TAB and linked back to the current tab, without
     * activating it; going back later destroys it and reactivates that parent.
     */
    public Tab createSubWebTab(String url) {
        CreateTabParameter paramer = new CreateTabParameter();
        paramer.setUrl(url);
        paramer.setTabType(ETabType.TYPE_WEBVIEW);
        Tab tab = createTab(paramer);
        tab.setFrom(TabWebFromType.FROM_CREATE_TAB);
        tab.setBackTab(mCurrentTab);
        return tab;
    }

    /**
     * Shared path for web and factory-made tabs: the factory decides the concrete tab class from
     * the parameter's type.
     */
    public Tab createTab(CreateTabParameter paramer, int position) {
        Tab returnTab = TabFactory.getInstance().createTab(this, paramer);

        if (mTabs == null) {
            mTabs = new ArrayList<Tab>();
        }

        if (position == DEFAULT_POSITION) {
            mTabs.add(returnTab);
        } else {
            mTabs.add(position, returnTab);
        }

        updateTabNumbers();
        return returnTab;
    }

    /**
     * Looks up the tab by index and activates it only if it is not already current; needs a
     * current tab and an index inside mTabs.
     */
    public void setActiveTab(int position) {
        if(mTabs != null){
            Tab tab = mTabs.get(position);
            if (!mCurrentTab.equals(tab)) {
                setActiveTab(tab);
            }
        }
    }
    @Override
    public boolean setActiveTab(Tab tab) {
        if (tab == null) {
            return false;
        }

        setBrowserFragment();
        hideSuggestListView();
        replaceFrontView(tab);

        setCurrentState(tab);
        setActivable();
        // News tabs manage their own chrome, so the top bar, toolbar, hot sites and lock icon are
        // left as they are for them.
        if (ETabType.TYPE_NEWSVIEW != mCurrentTab.getTabType()) {
            updateTopBarState();
            updateToolbarState();
            needRefreshHotSite();
            onUpdatedSecurityState();
            mUi.updateFullScreenViewVisibility();
            updateTopBar();
        }

        return true;

    }

    /**
     * Navigation and news tabs show no top view; every other tab type shows it.
     */
    public void updateTopBar() {
        if (mCurrentTab != null) {
            if (ETabType.TYPE_NAVIGATION == mCurrentTab.getTabType()
                    || ETabType.TYPE_NEWSVIEW == mCurrentTab.getTabType()) {
                Controller.getInstance().hideTopView();
            } else {
                Controller.getInstance().showTopView();
            }
        }
    }

    @Override
    public Tab getChildTab() {
        if(mTabs != null){
            for (Tab tab : mTabs) {
                if (tab.isChildTab()) {
                    return tab;
                }
            }
            return null;
        }else {
            return null;
        }
    }

    /**
     * Pauses every tab in mTabs, current one included, then resumes only the current one, so
     * exactly the current tab ends up active even if it is not in the list; requires a current
     * tab.
     */
    public void setActivable() {
        if(mTabs != null){

            for (Tab tab : mTabs) {
                tab.setActive(false);
                tab.onPause();
            }
            mCurrentTab.setActive(true);
            mCurrentTab.onResume();
        }
    }

    private void hideSuggestListView() {
        if (isShowSuggestListview()) {
            OperationFacade.getInstance().hideSuggestListView();
        }
    }

    private boolean isShowSuggestListview() {
        return OperationFacade.getInstance().isSuggestListViewShow();
    }

    /**
     * A tab whose getView is not an Android View leaves the container untouched, so the previous
     * view would stay on screen.
     */
    private void replaceFrontView(Tab tab) {
        if (tab != null) {
            Object tabView = tab.getView();
            if (tabView instanceof View) {
                clearTabContainer();
                mTabContainer.addView((View) tabView, mTabParams);
            }
        }
    }

    private void setBrowserFragment() {
        mBaseFragment = mController.getBrowserFragment();
    }

    private void setCurrentState(Tab tab) {
        mCurrentTab = tab;
    }

    public Tab getCurrentTab() {
        return mCurrentTab;
    }

    public List<Tab> getTabs() {
        return mTabs;
    }

    /**
     * Reads the current tab from the Controller singleton instead of mCurrentTab.
     */
    public boolean isCurrentTabHideTopBar() {
        Tab tab = Controller.getInstance().getCurrentTab();
        if (tab == null) {
            return false;
        }
        return tab.isHideTopBarTab();
    }

    /**
     * Falls back to the navigation type when no tab is current, so callers never get null.
     */
    public ETabType getCurrentTabType() {
        ETabType tabType = ETabType.TYPE_NAVIGATION;
        if (mCurrentTab != null) {
            tabType = mCurrentTab.getTabType();
        }
        return tabType;
    }

    /**
     * Bookmark button, progress bar and top bar are refreshed in that order on each non-news
     * activation.
     */
    private void updateTopBarState() {
        needShowBookmarkBtn();
        needHideProgressBar();
        needRestoreTopBarState();
    }

    private void clearTabContainer() {
        if (mTabContainer.getChildCount() > 0) {
            mTabContainer.removeAllViews();
        }
    }

    private void needShowBookmarkBtn() {
        boolean isNavigation = mController.isNavigationTab();
        OperationFacade.getInstance().needShowBookmarkBtn(
                isNavigation);
    }

    private void hideProgressBar() {
        mController.getUi().getBrowserTopView().getProgressBar().setVisibility(View.GONE);
    }

    private void showProgressBar() {
        mController.getUi().getBrowserTopView().getProgressBar().setVisibility(View.VISIBLE);
    }

    /**
     * Navigation tabs hide the progress bar; a web tab backed by a CmWebView shows it unless
     * progress is exactly 100, so a page at 42 keeps the bar visible; news tabs and other views
     * leave it unchanged.
     */
    private void needHideProgressBar() {
        ETabType tabType = mCurrentTab.getTabType();
        if (ETabType.TYPE_NAVIGATION == tabType) {
            mController.getUi().hideProgressBar();
        } else if (ETabType.TYPE_WEBVIEW == tabType) {
            if (mCurrentTab.getWebView() instanceof CmWebView) {
                int process = ((CmWebView) mCurrentTab.getWebView()).getProgress();
                if (100 == process) {
                    mController.getUi().hideProgressBar();
                } else {

                    mController.getUi().showProgressBar();
                }
            }
        }
    }

    /**
     * Only a WebTab records the flag; in full-screen mode the flag is still stored but the bars
     * are not touched, and only the active tab changes what is visible, with hiding also removing
     * the progress bar.
     */
    public void handleTopBar(Tab theTab, boolean hide) {
        if (null != theTab && theTab instanceof WebTab) {
            ((WebTab) theTab).setIsHideTopBarTab(hide);
        } else {
            return;
        }

        if (PreferanceUtil.isFullScreenMode())
            return;

        if (theTab.isActive()) {
            UI ui = Controller.getInstance().getUi();

            if (hide) {
                ui.hideProgressBar();
                ui.hideTopBar();
            } else {
                ui.showTopBar();
            }
        }
    }

    /**
     * Restores the top bar only when the controller reports a navigation tab.
     */
    private void needRestoreTopBarState() {
        boolean isNavigation = mController.isNavigationTab();
        if (isNavigation) {
            OperationFacade.getInstance().restoreTopBarState();
        }
    }

    /**
     * Hot sites are refreshed only while a navigation tab is showing.
     */
    private void needRefreshHotSite() {
        boolean isNavigation = mController.isNavigationTab();
        if (isNavigation) {
            NavigationPageManager.getInstance(getActivity()).needRefreshHotSite();
        }
    }

    public void resetNewsListview() {
        boolean isNavigation = mController.isNavigationTab();
        if (isNavigation) {
            NavigationPageManager.getInstance(getActivity()).resetNewsListview();
        }
    }

    /**
     * Enables the forward and back buttons from canGoForward and canGoBack, which both count tab
     * links as well as WebView history.
     */
    @Override
    public void updateToolbarState() {
        boolean canGoForward = canGoForward();
        boolean canGoBack = canGoBack();
        OperationFacade.getInstance().setForwardable(canGoForward);
        OperationFacade.getInstance().setGobackable(canGoBack);
    }

    /**
     * Finds the current tab's index by equals; returns 0 when it is not in the list or the list is
     * null, and needs a current tab when the list is not empty; with three tabs and the third
     * current it returns 2.
     */
    public int getCurrentPosition() {
        if(mTabs != null){
            for (int i = 0; i < mTabs.size(); i++) {
                if (mCurrentTab.equals(mTabs.get(i))) {
                    return i;
                }
            }
            return 0;
        }else {
            return 0;
        }
    }

    /**
     * Activates the last tab in the list, or a new home tab when there is none, then reports the
     * load as complete.
     */
    public void setLastTabActive() {
        Tab passTab = obtainTab();
        setActiveTab(passTab);
        OperationFacade.getInstance().onLoadComplete();
    }

    private Tab obtainTab() {
        Tab passTab;
        if (mTabs != null && mTabs.size() > 0) {
            passTab = mTabs.get(mTabs.size() - 1);
        } else {
            passTab = createHomeTab();
        }
        return passTab;
    }

    // return false means remove failed or removed tab is not current tab
    // others mean removed tab is only current tab. you need reload data
    public boolean removeTab(Tab tab) {
        // Removes the tab from mTabs and destroys it in one call.
        return removeTab(tab, true, true);
    }

    // isDestory : if false, the tab is paused and kept in mBehindTabs
    public boolean removeTab(Tab tab, boolean withTabs, boolean isDestory) {
        // ret only reports whether the removed tab was current; mCurrentTab itself is left
        // pointing at it, so callers must activate another tab next; a tab not in mTabs is ignored
        // even if it sits in mBehindTabs.
        boolean ret = false;
        if(mTabs != null) {
            if (mTabs.contains(tab)) {
                if (mCurrentTab.equals(tab)) {
                    ret = true;
                }

                // removeAllTabs passes false here so its index loop over mTabs does not shift the
                // elements it is walking.
                if (withTabs) {
                    mTabs.remove(tab);
                }
                if (isDestory) {
                    if (mBehindTabs.contains(tab)) {
                        mBehindTabs.remove(tab);
                    }
                    // Only web tab views are detached here; a view of another type stays in the
                    // container until the next replaceFrontView clears it.
                    if (tab.getTabType() == ETabType.TYPE_WEBVIEW) {
                        View view = (View) tab.getView();
                        if (view != null) {
                            mTabContainer.removeView(view);
                        }
                    }
                    tab.onPause();
                    tab.destory();
                } else {
                    tab.onPause();
                    if (!mBehindTabs.contains(tab)) {
                        mBehindTabs.add(tab);
                    }
                }

            }
        }
        return ret;
    }

    /**
     * Destroys every tab in mTabs without removing it so the indices stay valid; that pass also
     * drops those tabs from mBehindTabs, so the second loop only destroys tabs that were parked
     * alone.
     */
    public void removeAllTabs() {
        if(mTabs != null) {
            // Remove all tabs from the UI.
            int size = mTabs.size();
            for (int i = 0; i < size; i++) {
                Tab tab = mTabs.get(i);
                removeTab(tab, false, true);
            }

            if (mBehindTabs != null) {
                size = mBehindTabs.size();
                for (int i = 0; i < size; i++) {
                    Tab tab = mBehindTabs.get(i);
                    if (tab != null) {
                        tab.onPause();
                        tab.destory();
                    }
                }
                mBehindTabs.clear();
                Log.v(TAG," removeAllTabs ");
                mCurrentTab = null;
                mTabs.clear();
                // With mTabs null, canAddTab is false and getLastTab returns null until a creator
                // or onResume rebuilds the list.
                mTabs = null;
            }
        }
    }

    /**
     * Acts only when the current tab's WebView history is empty: the tab is destroyed and its back
     * tab reactivated; the current tab must have a WebView.
     */
    public void removeEmptyTab() {
        Tab tab = getCurrentTab();
        if (tab != null) {
            if (tab.getWebView().copyBackForwardList().getSize() == 0) {
                Tab backTab = tab.getBackTab();
                removeTab(tab);
                setActiveTab(backTab);
                updateTabNumbers();
            }
        }
    }

    /**
     * Only for a navigation tab: closes its popup, resets the news list and asks the tab to open
     * its news view.
     */
    public void closeNewsView() {
        if (mCurrentTab != null) {
            ETabType tabType = mCurrentTab.getTabType();
            if (tabType == ETabType.TYPE_NAVIGATION) {
                NavigationPageManager.getInstance(getContext()).getNavigationPage()
                        .closePopWindow();
                resetNewsListview();
                ((NavigationTab) mCurrentTab).openNewsView();
            }
        }
    }

    /**
     * On a navigation tab it opens the news view, or switches page when that call returns false;
     * on a child tab it opens a new home tab within the limit; otherwise it parks the current tab
     * and shows a new home tab whose forward link points back to it.
     */
    public void goHome() {
        if (mCurrentTab != null) {
            ETabType tabType = mCurrentTab.getTabType();
            if (tabType == ETabType.TYPE_NAVIGATION) {
                NavigationPageManager.getInstance(getContext()).getNavigationPage()
                        .closePopWindow();
                if (!((NavigationTab) mCurrentTab).openNewsView()) {
                    if (((NavigationTab) mCurrentTab).canSwitchPage()) {
                        ((NavigationTab) mCurrentTab).switchPage();
                    }
                }
            } else {

                if (mCurrentTab.isChildTab()) {
                    createNewHomeTab();
                } else {
                    removeTab(mCurrentTab, true, false);
                    // createHomeTab appends at the end rather than reusing the parked tab's slot.
                    Tab newTab = createHomeTab();
                    // mCurrentTab still holds the parked tab here because removeTab does not
                    // change it, which is what gives the new home tab its forward link.
                    newTab.setForwardTab(mCurrentTab);
                    setActiveTab(newTab);
                    Controller.getInstance().backupState();
                    NewsListNightModeViewObserver.getInstance().notifyDataSetChanged();
                }
            }
        }
    }

    public void createNewHomeTab() {
        if (canAddTab()) {
            Tab newTab = createHomeTab();
            setActiveTab(newTab);
        } else {
            showMaxTabMessage();
        }
    }

    /**
     * Builds a new multi-window view on each call over the live tab list.
     */
    public View getMultiTabView() {
        MultiWindowView multiWindowView = new MultiWindowView(getActivity());
        multiWindowView.initData(this, mTabs);
        multiWindowView.setVisibility(View.VISIBLE);
        return multiWindowView;
    }

    /**
     * Reinserts the current tab's back tab at the given slot, or appends a new home tab when there
     * is none, and links it forward to the tab being left.
     */
    public void goBackToHomeTab(Tab forwardTab, int postion) {
        Tab tab = obtainBackTab(postion);
        if (tab == null) {
            tab = createHomeTab();
        }
        tab.setForwardTab(forwardTab);
        setActiveTab(tab);
        OperationFacade.getInstance().onGoHome();
    }

    /**
     * Activates the current tab's back tab; a null back tab makes setActiveTab return false,
     * leaving mCurrentTab unchanged.
     */
    public void goBackToParentTab(Tab forwardTab) {
        Tab parentTab = mCurrentTab.getBackTab();
        setActiveTab(parentTab);
        OperationFacade.getInstance().onLoadComplete();
    }

    /**
     * The position is taken before the current tab is parked, so it stays valid after removal:
     * with [A, W, B] and W current at 1, parking W leaves [A, B] and the back tab H goes back to
     * slot 1, giving [A, H, B].
     */
    private Tab obtainBackTab(int postion) {
        Tab parentTab = mCurrentTab.getBackTab();
        if (parentTab != null) {
            mTabs.add(postion, parentTab);
            updateTabNumbers();
        }
        return parentTab;
    }

    /**
     * Web tabs opened from navigation, from outside or as sub tabs always report back as possible
     * because back then closes the tab; other tabs ask their own history.
     */
    public boolean canGoBack() {
        if(mCurrentTab == null){
            return false;
        }

        if(fromSkip()){
            return true;
        } else {
            return mCurrentTab.canGoBack();
        }
    }

    private boolean fromSkip(){
        boolean fromSkip = false;
        if (mCurrentTab.getTabType() == ETabType.TYPE_WEBVIEW) {
            if(mCurrentTab.getFrom() == TabWebFromType.FROM_NAVIGATION
                    || mCurrentTab.getFrom() == TabWebFromType.FROM_OUT
                    || mCurrentTab.getFrom() == TabWebFromType.FROM_CREATE_TAB){
                fromSkip = true;
            }
        }

        return fromSkip;
    }

    /**
     * True when the WebView can go forward or a parked forward tab is linked, such as the web tab
     * left by goHome.
     */
    public boolean canGoForward() {
        if(mCurrentTab != null){

            Tab forwardTab = mCurrentTab.getForwardTab();

            return mCurrentTab.canGoForward() || forwardTab != null;
        }else{
            return false;
        }
    }

    /**
     * A custom view on screen is hidden first and counts as the handled back press; otherwise the
     * current tab's own history decides.
     */
    public boolean goBack() {
        if(mController.getUi().isCustomViewShowing()) {
            mController.getUi().onHideCustomView();
            return true;
        } else {
            return mCurrentTab != null ? mCurrentTab.goBack() : false;
        }
    }

    @Override
    public boolean gobackAndUpdateTab(){
        boolean ret = true;

        TabWebFromType fromType = mCurrentTab.getFrom();
        if(fromType == null){
            return false;
        }

        dismissGeolocation(true);
        goBackByFromType(mCurrentTab,fromType);

        updateTabNumbers();

        return ret;
    }

    /**
     * Navigation and outside tabs are parked and replaced by a home tab in the same slot; sub tabs
     * are destroyed and their parent reactivated; tab is the current tab, so it becomes the home
     * tab's forward link.
     */
    private void goBackByFromType(Tab tab,TabWebFromType fromType){
        switch(fromType){
            case FROM_NAVIGATION:
            case FROM_OUT:
                int position = getCurrentPosition();
                removeTab(mCurrentTab, true, false);

                goBackToHomeTab(tab, position);
                break;
            case FROM_CREATE_TAB:
                removeTab(mCurrentTab);

                goBackToParentTab(tab);
                break;
            default:
                break;
        }
    }

    public boolean goForward() {
        return mCurrentTab != null ? mCurrentTab.goForward() : false;
    }

    @Override
    public boolean goForwardAndUpdateTab(){
        boolean ret = true;
        Tab forwardTab = mCurrentTab.getForwardTab();
        if(forwardTab != null){
            int position = getCurrentPosition();
            mTabs.add(position, forwardTab);
            removeTab(mCurrentTab, true, false);

            setActiveTab(forwardTab);

            updateTabNumbers();
            updateToolbarState();
            OperationFacade.getInstance().onLoadComplete();
        }else{
            ret = false;
        }

        return ret;
    }


    public void restoreState() {
        if (mCurrentTab != null) {
            mCurrentTab.restoreState();
        }
    }

    public void reLoad() {
        if (mCurrentTab != null) {
            mCurrentTab.reLoad();
        }
    }

    public void stopLoading() {
        if (mCurrentTab != null) {
            mCurrentTab.stopLoading();
        }
    }

    public void turnPageUp() {
        if (mCurrentTab != null) {
            mCurrentTab.turnPageUp();
        }
    }

    public void turnPageDown() {
        if (mCurrentTab != null) {
            mCurrentTab.turnPageDown();
        }
    }

    @Override
    public Tab createFrontTab(String url) {
        Tab tab = createSubWebTab(url);
        setActiveTab(tab);
        return tab;
    }

    @Override
    public void loadUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        if(mCurrentTab == null){
            return;
        }

        ETabType tabType = mCurrentTab.getTabType();
        if (tabType == ETabType.TYPE_WEBVIEW) {
            if (mCurrentTab.isChildTab()) {
                Tab tab = createWebTab(url);
                setActiveTab(tab);
            } else {
                mCurrentTab.loadUrl(url);
            }
        } else if (tabType == ETabType.TYPE_NAVIGATION) {
            navigationLoadUrl(url);
        }
    }

    /**
     * Parks the home tab and puts a web tab in its slot with a back link to it, so back returns
     * the same home tab: [H] becomes [W] with W pointing back at H.
     */
    private void navigationLoadUrl(String url){
        int position = getCurrentPosition();
        removeTab(mCurrentTab, true, false);
        Tab newTab = createWebTab(url, position);
        newTab.setFrom(TabWebFromType.FROM_NAVIGATION);
        newTab.setBackTab(mCurrentTab);
        setActiveTab(newTab);
    }

    /**
     * Only the scan request is handled; every other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case BrowserActivity.REQUESTCODE_SCAN:
            finishInput(resultCode, intent);
            break;
        }
    }

    /**
     * A successful scan passes the string stored under the result key to startSearch; a cancelled
     * scan or null intent does nothing.
     */
    private void finishInput(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode && intent != null) {
            Bundle bundle = intent.getExtras();
            String result = bundle.getString(ACTIVITY_RESULT);
            startSearch(result);
        } else {
            return;
        }
    }

    public Activity getActivity() {
        return mController.getActivity();
    }

    @Override
    public Context getContext() {
        return mController.getContext();
    }

    /**
     * False when the list is null; if the resource gave 8, seven tabs would allow another and
     * eight would not.
     */
    protected boolean canAddTab() {
        if(mTabs != null) {
            return (mTabs.size() < mMaxTabCount);
        }
        return false;
    }

    /**
     * Makes sure the list exists, clears any open dialogs, then either opens the search page for
     * the marker or shows a new tab when there is room, else reuses the last tab; restoreState
     * runs on every path.
     */
    public void handleNewIntent(final Intent intent) {

        if (mTabs == null) {
            mTabs = new ArrayList<Tab>();
        }

        updateTabNumbers();

        DialogUtil.dimissNavigationDialog();
        DialogUtil.dismissAllDialog();
        DialogUtil.dimissWebViewPopupMenu();

        String url = getUrlFromIntent(intent);
        if(isGoSearchPage(url)){
            OperationFacade.getInstance().goSuggetListSearchPage();
            restoreState();
            return ;
        }

        if (canAddTab()) {
            Tab tab = createTabFromOut(intent,url);
            if (tab != null) {
                setActiveTab(tab);
            }
        } else {
            loadUrlByLastTab(intent,url);
        }
        restoreState();
    }

    /**
     * Returns an empty string when the intent carries no URI, so later empty checks treat it as
     * "no URL".
     */
    private String getUrlFromIntent(Intent intent){
        String url = "";
        Uri uri = IntentHandler.getUriFromIntent(intent);
        if(uri != null){
            url = uri.toString();
        }

        Log.i(TAG,"get url from intent: "+url);

        return url;
    }

    /**
     * An empty URL with no tabs gives a home tab, any non-empty URL gives a tab opened from
     * outside, and an empty URL with tabs open gives null, so the caller activates nothing.
     */
    private Tab createTabFromOut(Intent intent,String url){
        Tab ret = null;
        if (TextUtils.isEmpty(url) && mTabs.size() == 0) {
            ret = createHomeTab();
        }else if(!TextUtils.isEmpty(url) && mTabs.size()>=0){
            //从外部创建的tab页面
            ret = createWebTabFromOut(intent, url);
        }

        return ret;
    }

    /**
     * A last web tab loads the URL in place without being activated; a last navigation tab is
     * destroyed and replaced by an appended, activated web tab; a last news tab leaves the URL
     * unused.
     */
    private void loadUrlByLastTab(Intent intent,String url){
        Tab lastTab = getLastTab();
        if (lastTab != null) {
            ETabType tabType = lastTab.getTabType();
            if (tabType == ETabType.TYPE_WEBVIEW) {
                lastTab.loadUrl(url);

            } else if (tabType == ETabType.TYPE_NAVIGATION) {
                removeTab(lastTab);

                Tab newTab ;
                if(intent == null){
                    newTab = createWebTab(url);
                }else{
                    // Without an intent the new tab has no from-type set here; with one it gets
                    // the outside or navigation type.
                    newTab = createWebTabFromOut(intent, url);
                }
                setActiveTab(newTab);
            }
        }
    }

    public void loadUrlByLastTab(String url){
        loadUrlByLastTab(null,url);
    }

    /**
     * Null when the list is null; an empty list would throw, so callers need at least one tab.
     */
    private Tab getLastTab(){
        Tab ret = null;
        if(mTabs != null){
            ret = mTabs.get(mTabs.size() - 1);
        }

        return ret;
    }

    /**
     * The flag from preferences reactivates the last tab once and is then cleared, so a later
     * start does not repeat it.
     */
    public void onstart() {
        boolean isExitOuterCall = PreferanceUtil.getSettings("exit_outer_call");
        if (isExitOuterCall) {
            setLastTabActive();
        }
        PreferanceUtil.saveSettings("exit_outer_call", false);
    }

    /**
     * The current tab resumes first; when the list is missing or empty a new home tab is created
     * and activated.
     */
    public void onResume() {
        if (null != mCurrentTab)
            mCurrentTab.onResume();
        if (null == mTabs || 0 == mTabs.size()) {
            mTabs = new ArrayList<Tab>();
            Tab tab = createHomeTab();
            setActiveTab(tab);
        }
    }

    /**
     * Pauses the current tab, then restores its state.
     */
    public void onPause() {
        if (mCurrentTab != null) {
            mCurrentTab.onPause();
        }
        restoreState();
    }

    public void onDestroy() {
        // The lists are cleared without destroying the tabs, and the singleton instance is dropped
        // so that the next activity builds its own.
        clearTabContainer();
        NavigationTabHolder.getInstance(this).onDestroy();
        if(mTabs != null) {
            mTabs.clear();
        }
        if(mBehindTabs != null) {
            mBehindTabs.clear();
        }
        Log.v(TAG," onDestroy");
        mCurrentTab = null;
        // Dropped last so no later call reaches this instance through getInstance.
        destoryTabController();
    }

    private void destoryTabController() {
        mTabController = null;
    }

    @Override
    public void dismissGeolocation(boolean isDismiss) {
        misDismissGeolocation = isDismiss;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (TextUtils.isEmpty(origin) || callback == null || mController.getActivity().isFinishing() || !mController.isBrowserActiviting() || misDismissGeolocation) {
            return;
        }
        DialogUtil.showGeolocationDialog(getActivity(), origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        DialogUtil.dismissGeolocationDialog();
    }

    @Override
    public ActivityController getActivityController() {
        return mController;
    }

    @Override
    public void onShowJsAlertDialog(String url, String message, JsResult result) {
        if(TextUtils.isEmpty(message) || result == null || mController.getActivity().isFinishing() || !mController.isBrowserActiviting()){
            return;
        }

        String title = Tools.getResourceString(R.string.webview_js_confirm_title);
        DialogUtil.showJsAlertDialog(title, message, result);
    }

    @Override
    public void onShowJsConfirmDialog(String url, String message, JsResult result) {
        if(TextUtils.isEmpty(message) || result == null || mController.getActivity().isFinishing() || !mController.isBrowserActiviting()){
            return;
        }

        String title = Tools.getResourceString(R.string.webview_js_confirm_title);
        DialogUtil.showJsConfirmDialog(title, message, result);
    }

    @Override
    public void onShowJsPromptDialog(String url, String message, String defaultValue, JsPromptResult result) {
        if(TextUtils.isEmpty(message) || result == null || mController.getActivity().isFinishing() || !mController.isBrowserActiviting()){
            return;
        }

        String title = Tools.getResourceString(R.string.webview_js_confirm_title);
        DialogUtil.showJsPromptDialog(title, message, defaultValue, result);
    }

    /**
     * Does nothing while the list is null; in landscape the portrait count is not updated here,
     * and in portrait it reports the size of mTabs only, so parked tabs are not counted.
     */
    public void updateTabNumbers() {
        if(mTabs != null){
            // 2 means landscape orientation
            if (2 == AndroidUtils
                    .getScreenOrientation(BrowserApplication.getInstance())) {
                updateLandscapeTabNumbers();
            } else {
                OperationFacade.getInstance().setPortraitTabsCount(mTabs.size());
            }
        }
    }

    private void updateLandscapeTabNumbers() {

    }

    /**
     * Builds a search URL from the word and loads it through the Controller singleton; an empty
     * URL loads nothing.
     */
    public void startSearch(String searchWord) {
        String url = UrlUtils.getBrowserSearchUrl(searchWord);

        if (!TextUtils.isEmpty(url)) {
            Controller.getInstance().loadUrl(url);
        }
    }

    /**
     * Shown by createNewHomeTab when canAddTab refuses another tab.
     */
    public void showMaxTabMessage() {
        String message = mController.getContext().getResources()
                .getString(R.string.max_tabs_warning);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * tell the current tab to release memory
     *
     */
    public void onLowMemory() {
        if(mCurrentTab != null) {
            mCurrentTab.onLowMemory();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,String url) {
        if(mCurrentTab != null){
            mUi.updateFullScreenViewVisibility();
            return mCurrentTab.shouldOverrideUrlLoading(view, url);
        }else{
            return false;
        }
    }

    public void onConfgurationChanged(Configuration newConfig) {
        TabFactory.getInstance().onConfgurationChanged(newConfig);
    }

    @Override
    public void onUpdatedSecurityState() {

        if(mCurrentTab != null){

            if(isShowSuggestListview()){
                return;
            }

            CmWebView csp = (CmWebView) mCurrentTab.getWebView();
            if(csp == null || !csp.isActive()){
                return ;
            }

            SecurityState securityState = csp.getSecurityState();
            OperationFacade.getInstance().updateLockIconToLatest(securityState);
        }
    }

    public boolean getLoadCompleteTag() {
        return mCurrentTab != null ? mCurrentTab.getLoadCompleteTag() : false;
    }

    @Override
    public void setLoadCompleteTag(boolean isLoadComplete) {
        if(mCurrentTab != null){
            mCurrentTab.setLoadCompleteTag(isLoadComplete);
        }

    }

    /**
     * Rethemes each tab in the list and its forward and back tabs, so a linked tab can be themed
     * more than once; a null entry stops the loop for the remaining tabs.
     */
    public void changeTabTheme() {
        if(mTabs != null) {
            for (int i = 0; i < mTabs.size(); i++) {
                Tab tab = mTabs.get(i);
                if (tab == null) {
                    return;
                }

                tab.changeTheme();

                Tab chileTab = tab.getForwardTab();
                if (chileTab != null) {
                    chileTab.changeTheme();
                }

                Tab parentTab = tab.getBackTab();
                if (parentTab != null) {
                    parentTab.changeTheme();
                }

            }
        }
    }

    /**
     * Needs a current tab; only navigation tabs have an indicator to hide.
     */
    public void hideIndicator() {
        ETabType tabType = mCurrentTab.getTabType();
        if (tabType == ETabType.TYPE_NAVIGATION) {
            ((NavigationTab)mCurrentTab).hideIndicator();
        }
    }

    /**
     * Needs a current tab; only navigation tabs have an indicator to show.
     */
    public void showIndicator() {
        ETabType tabType = mCurrentTab.getTabType();
        if (tabType == ETabType.TYPE_NAVIGATION) {
            ((NavigationTab)mCurrentTab).showIndicator();
        }
    }

    /**
     * These navigation-page calls are all forwarded to the holder instance obtained for this
     * controller.
     */
    public void updateWeatherError() {
        NavigationTabHolder.getInstance(this).updateWeatherError();
    }

    public void updateWeather(WeatherBean weatherBean){
        NavigationTabHolder.getInstance(this).updateWeather(weatherBean);
    }

    public void updateWebSite(List<WebSiteBean> webSites) {
        NavigationTabHolder.getInstance(this).updateWebSite(webSites);
    }

    public void updateBanner(List<BannerBean> bannerList) {
    }

    public void restoreMainViewPagerState() {
        NavigationTabHolder.getInstance(this).restoreMainViewPagerState();
    }

    public void enterChooseMode() {
        NavigationTabHolder.getInstance(this).enterChooseMode();
    }

    public void exitChooseMode() {
        NavigationTabHolder.getInstance(this).exitChooseMode();
    }

    public boolean isOnlineAppPage() {
        return NavigationTabHolder.getInstance(this).isOnlineAppPage();
    }

    public boolean isSteamOpened() {
        return NavigationTabHolder.getInstance(this).isSteamOpened();
    }

    /**
     * Forwards the location and city names to the navigation page manager for the current
     * activity.
     */
    public void setLocation(BDLocation location,String cacheCity,String newsProv,String newsCity) {
        NavigationPageManager.getInstance(getActivity()).setLocation(location,cacheCity,newsProv,newsCity);
    }

}

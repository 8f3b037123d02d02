/*
 * Builds and runs the browser's start screen: a view pager of tab cells, a dot indicator under it,
 * and a title bar with scan, search and a search hint. One shared instance is created by the first
 * getInstance call. Its constructor inflates the layout and builds one TabCell per type that
 * TabFactory lists. It then wires the indicator and the title clicks and applies the day or night
 * theme. Lifecycle, configuration and theme calls fan out over every cell in mTabPages, and back
 * presses are tried in turn by goBack.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zxing.activity.CaptureActivity;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.controller.TabFactory;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.adapter.NavigationAdapter;
import com.elvevan.browser.widget.CmNavigationIndicator;
import com.elvevan.browser.widget.MainViewPager;
import com.core.controller.NightModeHolder;
import com.core.model.CreateTabParameter;
import com.core.model.ETabCellType;
import com.core.model.ETabType;
import com.core.model.data.WeatherBean;
import com.core.model.data.WebSiteBean;
import com.core.view.OperationFacade;
import com.core.view.TabCell;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabHolder {
    /**
     * Set only by getInstance and cleared by onDestory, so one holder and one inflated view tree
     * exist until onDestory runs.
     */
    private static NavigationTabHolder sNavigationTabHolder;
    private static final int DEFAULT_TAB_NUM = 0;
    /**
     * Start URL given to the web cell that createTabPage builds for the news type.
     */
    private static final String DEFAULT_NAV_URL = "http://nav.example";
    protected TabController mTabController;
    protected Context mContext;
    private Activity mActivity;

    private ViewGroup mTitleLayout;
    private View mTitleBlue;
    private View mTitleStreamTop;
    private ImageView mScan;
    private ImageView mSearch;
    private TextView mSearchHint;
    private NavPagerTopContainer mTitleViewContainer;

    private MainViewPager mViewPager;
    private View mView;
    private NavigationAdapter mNavigationAdapter;
    private CmNavigationIndicator mIndicator;
    /**
     * Cells in pager order. The same list is handed to the adapter, so index i here is page i in
     * the pager. The lifecycle and theme loops walk it.
     */
    private List<TabCell> mTabPages = new ArrayList<TabCell>();
    /**
     * Kept apart from mTabPages so restoreState can tell whether the online app cell was ever
     * built.
     */
    private TabCell mTabCellOnlineApp;
    /**
     * Index of the selected page, updated by onPageSelected and read by getSwitchPosition.
     */
    private int mCurrentPosition;

    /**
     * init must run before changeTheme, because every theme method uses views that init looks up.
     */
    private NavigationTabHolder(TabController tabController) {
        mTabController = tabController;
        mContext = tabController.getContext();
        mActivity = tabController.getActivity();
        init();
        changeTheme();
    }

    /**
     * The controller is used only on the first call. Later calls return the existing holder
     * whatever controller they pass.
     */
    public static NavigationTabHolder getInstance(TabController tabController) {
        if (sNavigationTabHolder == null) {
            sNavigationTabHolder = new NavigationTabHolder(tabController);
        }
        return sNavigationTabHolder;
    }

    private void init() {
        // Inflated with a null root, so the tree is unattached until a caller adds getView() to a
        // parent.
        mView = LayoutInflater.from(mContext).inflate(R.layout.navigation_viewpager, null);
        mViewPager = (MainViewPager)mView.findViewById(R.id.pager);
        // mViewPager must already be set here: the nav cell and the online app cell are handed the
        // pager while the adapter's cells are built.
        mNavigationAdapter = createNavigationAdapter();
        mViewPager.setAdapter(mNavigationAdapter);
        
        initIndicator();
        // Matches the pager's initial item, 0, and runs the entry statistic for it.
        setCurrentTabCell(DEFAULT_TAB_NUM);

        mTitleLayout = (ViewGroup) mView.findViewById(R.id.main_title_layout);
        mTitleViewContainer = new NavPagerTopContainer(mTitleLayout);
        mTitleBlue = mTitleLayout.findViewById(R.id.title_blue_bg);
        mTitleStreamTop = mTitleLayout.findViewById(R.id.title_stream_top);
        mScan = (ImageView) mTitleLayout.findViewById(R.id.news_feed_topbar_scan);
        mSearch = (ImageView) mTitleLayout.findViewById(R.id.news_feed_topbar_search);
        mSearchHint = (TextView) mTitleLayout.findViewById(R.id.news_feed_topbar_title);

        mScan.setOnClickListener(mClickListener);
        mSearch.setOnClickListener(mClickListener);
        mSearchHint.setOnClickListener(mClickListener);
    }

    private void initIndicator() {
        // Day colours only. changeTheme runs right after construction and, through
        // changeIndicator, replaces them when night mode is on.
        int selectColor = R.color.text_press;
        int nomalColor = R.color.press_gray;
        mIndicator = (CmNavigationIndicator) mView.findViewById(R.id.main_menu_indicator);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setPageColor(mContext.getResources().getColor(nomalColor));
        mIndicator.setFillColor(mContext.getResources().getColor(selectColor));
        mIndicator.setRadius(mContext.getResources().getDimension(
                R.dimen.navigation_indicator_circle_radius));
        mIndicator.setStrokeColor(mContext.getResources().getColor(nomalColor));
        mIndicator.setStrokeWidth(0);
        mIndicator.setSnap(true);
        mIndicator.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Jumps back to the first page. Nothing happens if the pager is missing.
     */
    public void resetViewpager() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    public MainViewPager getMainViewPager() {
        return mViewPager;
    }

    /**
     * Moves one page forward and wraps from the last page back to the first.
     */
    public void switchPage() {
        int position = getSwitchPosition();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns whatever the pager's onBackPressed reports, and false when there is no pager. goBack
     * uses it as its last step.
     */
    public boolean openNewsView() {
        if (mViewPager != null) {
            return mViewPager.onBackPressed();
        }
        return false;
    }
    
    public boolean canSwitchPage() {
        if (mViewPager != null) {
            return mViewPager.canSwitchPage();
        }
        return false;
    }

    /**
     * With 3 cells: 0 gives 1, 1 gives 2, and 2 gives 0. With no cells, 0 < -1 is false, so the
     * result is 0.
     */
    private int getSwitchPosition() {
        int tabCounts = mTabPages.size();
        int position;
        if (mCurrentPosition < (tabCounts - 1)) {
            position = mCurrentPosition + 1;
        } else {
            position = 0;
        }
        return position;
    }

    private void setCurrentTabCell(int position) {
        mCurrentPosition = position;
        enterStatistic(position);
    }

    private void enterStatistic(int position) {
        switch (position) {
            default:
                break;
        }
    }

    /**
     * Builds one cell per type, in TabFactory's order, and appends each to mTabPages, which the
     * adapter then shows.
     */
    private NavigationAdapter createNavigationAdapter() {
        List<ETabCellType> tabPageTypes = TabFactory.getInstance().getTabTypes();

        int size = tabPageTypes.size();
        for (int i = 0; i < size; i++) {
            ETabCellType TabCellType = tabPageTypes.get(i);
            TabCell tab = createTabPage(TabCellType);
            mTabPages.add(tab);
        }
        return new NavigationAdapter(mContext, mTabPages);
    }

    /**
     * Any type other than the three handled here yields null.
     */
    private TabCell createTabPage(ETabCellType type) {
        TabCell tab = null;
        switch (type) {
            case TABPAGE_TYPE_NEWS:
                tab = createWebTabCell(ETabType.TYPE_NAVIGATION);
                break;
            case TABPAGE_TYPE_NAV:
                // The nav page is not built here. It comes from the NavigationPageManager instance
                // for the application context, which is then bound to this pager.
                tab = NavigationPageManager.getInstance(mContext.getApplicationContext())
                        .getNavigationPage();
                NavigationPageManager.getInstance(mContext.getApplicationContext())
                        .bindMainViewPager(mViewPager);
                break;
            case TABPAGE_TYPE_ONLINEAPPS:
                tab = getOnlineAppTabCellInstance();
                break;
        }
        return tab;
    }

    private TabCell createWebTabCell(ETabType tabType) {
        CreateTabParameter parameter = new CreateTabParameter();
        parameter.setUrl(DEFAULT_NAV_URL);
        return new WebTabCell(mTabController, parameter);
    }

    public View getView() {
        return mView;
    }

    /**
     * Lazily creates one cell and reuses it on later calls.
     */
    private TabCell getOnlineAppTabCellInstance() {
        if (mTabCellOnlineApp == null) {
            mTabCellOnlineApp = new OnlineAppTabCell(mTabController, mViewPager);
        }
        return mTabCellOnlineApp;
    }

    /**
     * Back is offered in order: first the online app cell's own state, then the nav page's popup,
     * then the pager. The first step that returns true stops the chain.
     */
    public boolean goBack() {
        if (restoreState()) {
            return true;
        }

        if (NavigationPageManager.getInstance(mContext).getNavigationPage().closePopWindow()) {
            return true;
        }

        return openNewsView();
    }

    /**
     * False when the online app cell was never created.
     */
    public boolean restoreState() {
        return mTabCellOnlineApp != null && mTabCellOnlineApp.restoreState();
    }

    public void onPause() {
        for (int i = 0; i < mTabPages.size(); i++) {
            mTabPages.get(i).onPause();
        }
    }

    public void onResume() {
        for (int i = 0; i < mTabPages.size(); i++) {
            mTabPages.get(i).onResume();
        }
    }

    public void destroy() {

    }

    public void onConfgurationChanged(Configuration configuration) {
        if (mTabPages != null) {
            int size = mTabPages.size();
            for (int i = 0; i < size; i++) {
                mTabPages.get(i).onConfigurationChanged(configuration);
            }
        }
    }

    /**
     * Reads night mode on every call. Calling it again after NightModeHolder changes reapplies the
     * matching colours to the background, each cell, the title, the indicator and the news top
     * bar.
     */
    public void changeTheme() {
    	
    	mTitleViewContainer.changeTheme();
        changePageBgTheme();
        changeTabPagesTheme();

        changeTitleTheme();
        changeIndicator();
        changeNewsTopBgTheme();
    }

    private void changePageBgTheme() {
        int bgRes = R.color.setting_bgcolor;
        if (isNightModOn()) {
            bgRes = R.color.navigation_page_bg_dark;
        }
        mView.setBackgroundResource(bgRes);
    }

    private void changeTabPagesTheme() {
        if (mTabPages != null) {
            int size = mTabPages.size();
            for (int i = 0; i < size; i++) {
                mTabPages.get(i).changeTheme();
            }
        }
    }

    private void changeTitleTheme() {
    }

    /**
     * In night mode both the selected and the unselected colours switch to their dark variants.
     * The stroke follows the unselected colour.
     */
    private void changeIndicator() {
        int selectColor = R.color.text_press;
        int nomalColor = R.color.press_gray;
        if (isNightModOn()) {
            selectColor = R.color.text_press_dark;
            nomalColor = R.color.navigation_menu_text_dark;
        }
        mIndicator.setPageColor(mContext.getResources().getColor(nomalColor));
        mIndicator.setFillColor(mContext.getResources().getColor(selectColor));
        mIndicator.setStrokeColor(mContext.getResources().getColor(nomalColor));
    }

    private void changeNewsTopBgTheme() {
        int resId = R.drawable.news_feed_topbar_bg;
        if (isNightModOn()) {
            resId = R.drawable.news_feed_topbar_bg_dark;
        }
        mTitleStreamTop.setBackgroundResource(resId);
    }

    private boolean isNightModOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    public void hideIndicator() {
        mIndicator.setVisibility(View.GONE);
    }

    public void showIndicator() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    public void updateWeatherError() {
        mTitleViewContainer.updateWeatherError();
    }

    public void updateWeather(WeatherBean bean) {
        mTitleViewContainer.updateWeather(bean);
    }

    public void updateWebSite(List<WebSiteBean> list) {
        mTitleViewContainer.updateWebSite(list);
    }

    public void enterChooseMode() {
        mTitleViewContainer.enterChooseMode();
    }

    public void exitChooseMode() {
        mTitleViewContainer.exitChooseMode();
    }

    /**
     * The search icon and the hint text behave the same way: they show the top view, open the
     * suggestion search page and log the search click.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_feed_topbar_search:
                case R.id.news_feed_topbar_title: {
                    Controller.getInstance().showTopView();
                    OperationFacade.getInstance().goSuggetListSearchPage();
                    CmStatistics.onEvent(mContext, "search_bar_click", "2");
                }
                    break;
                case R.id.news_feed_topbar_scan: {
                    // Explicit intent for the scanner. Its result comes back to mActivity's
                    // onActivityResult under REQUESTCODE_SCAN.
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CaptureActivity.class);
                    // request code for the scan result
                    mActivity.startActivityForResult(intent, BrowserActivity.REQUESTCODE_SCAN);
                    CmStatistics.onEvent("scan_click", "2");
                }
                    break;
            }
        }
    };
    /**
     * Only onPageSelected acts. Scroll callbacks are ignored.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (mTabPages != null) {
                setCurrentTabCell(position);

                // Index 1 is the page counted as an online app entry, the same index that
                // isOnlineAppPage checks.
                if (position == 1) {
                    CmStatistics.onEvent(mContext, "onlineapp_enter");
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Forwards to the pager only. The shared instance stays until onDestory clears it.
     */
    public void onDestroy() {
        if (mViewPager != null) {
            mViewPager.onDestroy();
        }
    }

    public void restoreMainViewPagerState() {
        if (mViewPager != null) {
            mViewPager.restoreState();
        }
    }

    /**
     * Clears the singleton and takes the title off the shared observables. The next getInstance()
     * builds a new holder with new views.
     */
    public void onDestory() {
        mTitleViewContainer.removeObserver();
        sNavigationTabHolder = null;
    }

    /**
     * True only when the pager's current item is index 1, and false when there is no pager.
     */
    public boolean isOnlineAppPage() {
        boolean isNavigationPage = false;
        if (mViewPager != null) {
            isNavigationPage = mViewPager.getCurrentItem() == 1;
        }
        return isNavigationPage;
    }
    
    public boolean isSteamOpened() {
        if (mViewPager != null) {
        	return mViewPager.isSteamOpened();
        }
        return false;
    }
}

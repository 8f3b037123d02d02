/*
 * Hosts three pages for adding online apps, namely recommended websites, bookmarks and a custom
 * entry, in a pager with a matching row of tab titles and indicator images. The page, title and
 * image lists are filled in the same order, so one index selects the same page in all three.
 * Swipes arrive through the page change listener and tab taps through the click listener, and both
 * end in setCurrentPage. That method moves the pager, records the index and re-highlights the
 * tabs.
 */
package com.elvevan.browser.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.AddOnlineAppPageAdapter;
import com.elvevan.browser.widget.CmViewPager;
import com.core.controller.NightModeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * AddOnlineAppActivity is add online app activity
 * @see AddOnlineAppActivity
 */
public class AddOnlineAppActivity extends CmActivity {

    private static final int PAGE_INDEX_REC_WEBSITE = 0;
    private static final int PAGE_INDEX_BOOKMARK = 1;
    private static final int PAGE_INDEX_CUSTOM = 2;

    /**
     * Start value for mCurrentTabIndex, chosen to match no real page so that the first page change
     * is never skipped.
     */
    private static final int INDEX_DEFAULT_VALUE = -1;

    private AddOnlineAppBasePage mRecWebsitePage;
    private AddOnlineAppBasePage mBookmarksPage;
    private AddOnlineAppBasePage mCustomPage;

    private AddOnlineAppBasePage mCurrentPage;
    private AddOnlineAppPageAdapter mPageAdapter;
    public CmViewPager mViewPager;
    public TextView mTabTitleRecWebsite;
    public TextView mTabTitleBookmark;
    public TextView mTabTitleCustom;
    public View mTabImageRecWebsite;
    public View mTabImageBookmark;
    public View mTabImageCustom;

    private List<AddOnlineAppBasePage> mPages;
    private List<TextView> mTabTitles;
    private List<View> mTabImages;
    /**
     * Index last applied by setCurrentPage. onCreate only highlights tab 0, so this stays -1 and
     * mCurrentPage stays null until the first swipe or tap.
     */
    private int mCurrentTabIndex = INDEX_DEFAULT_VALUE;

    private View.OnClickListener mAppBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPages = new ArrayList<AddOnlineAppBasePage>();
        mTabTitles = new ArrayList<TextView>();
        mTabImages = new ArrayList<View>();
        NightModeHolder nightModeHolder = NightModeHolder.getInstance();
        nightModeHolder.changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.add_online_app);
        initAppBar();
        initView();
        // Highlights the first tab without moving the pager, which already starts at item 0.
        handlerTitle(PAGE_INDEX_REC_WEBSITE);
    }

    public void initAppBar() {
        View mAppBarBack;
        TextView mAppBarTitle;
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView) findViewById(R.id.app_bar_title);

        mAppBarBack.setOnClickListener(mAppBarClickListener);

        mAppBarTitle.setText(R.string.add_onlineapp_bookmark_app_bar_title);
    }

    private void initView() {
        mViewPager = (CmViewPager) findViewById(R.id.add_online_app_viewpager);
        mTabTitleRecWebsite = (TextView) findViewById(R.id.tab_title_rec_website);
        mTabTitleBookmark = (TextView) findViewById(R.id.tab_title_bookmark);
        mTabTitleCustom = (TextView) findViewById(R.id.tab_title_custom);
        // Order must match the PAGE_INDEX constants, because handlerTitle and setCurrentPage index
        // these lists by page position.
        mTabTitles.add(mTabTitleRecWebsite);
        mTabTitles.add(mTabTitleBookmark);
        mTabTitles.add(mTabTitleCustom);
        mTabTitleRecWebsite.setOnClickListener(mTabClickListener);
        mTabTitleBookmark.setOnClickListener(mTabClickListener);
        mTabTitleCustom.setOnClickListener(mTabClickListener);

        mTabImageRecWebsite = findViewById(R.id.tab_image_rec_website);
        mTabImageBookmark = findViewById(R.id.tab_image_bookmark);
        mTabImageCustom = findViewById(R.id.tab_image_custom);
        mTabImages.add(mTabImageRecWebsite);
        mTabImages.add(mTabImageBookmark);
        mTabImages.add(mTabImageCustom);

        mRecWebsitePage = new AddOnlineAppRecWebsitePage(this);
        mBookmarksPage = new AddOnlineAppBookmarkPage(this);
        mCustomPage = new AddOnlineAppCustomPage(this);
        // Added in the same order as the tab lists. The adapter receives this list, so pager
        // positions line up with the tab indices.
        mPages.add(mRecWebsitePage);
        mPages.add(mBookmarksPage);
        mPages.add(mCustomPage);
        mPageAdapter = new AddOnlineAppPageAdapter(this, mPages);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Ignores a page the activity already records as current; otherwise it applies the change
     * through setCurrentPage.
     */
    private void switchPage(int position) {
        if (mCurrentTabIndex == position) {
            return;
        }
        setCurrentPage(position);
    }

    /**
     * Does no current-index check, so a tap on the already selected tab still re-runs the pager
     * move and highlight.
     */
    private void setCurrentPage(int position) {
        mCurrentPage = mPages.get(position);
        mViewPager.setCurrentItem(position);
        mCurrentTabIndex = position;
        handlerTitle(position);
    }

    /**
     * The loop bound of 3 assumes all three lists hold exactly three entries. The tab at position
     * is activated and every other tab is deactivated, so exactly one tab is lit.
     */
    private void handlerTitle(int position) {
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                mTabTitles.get(i).setActivated(true);
                mTabImages.get(i).setActivated(true);
            } else {
                mTabTitles.get(i).setActivated(false);
                mTabImages.get(i).setActivated(false);
            }
        }
    }

    /**
     * Only page selection is handled. Scroll progress and scroll state changes are ignored.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switchPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps each tab title to its page. Positions 0, 1 and 2 equal the PAGE_INDEX constants.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_title_rec_website:
                    setCurrentPage(0);
                    break;
                case R.id.tab_title_bookmark:
                    setCurrentPage(1);
                    break;
                case R.id.tab_title_custom:
                    setCurrentPage(2);
                    break;
                default:
                    // Any other view id falls back to the recommended-websites page.
                    setCurrentPage(0);
                    break;
            }
        }

    };

}

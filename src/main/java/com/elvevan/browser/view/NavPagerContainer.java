/*
 * Builds the news stream page of the main pager and keeps its news channel bar in step with pager
 * motion. createView inflates the layout once, creates the center block and embeds a
 * BrowserNewsMainView whose channel title and channel pager are the views the two progress
 * observers move. The observers are registered in the constructor, so createView must run before
 * either observable reports progress, and onDestroy removes them along with the center block's.
 * bindMainViewPager hooks up the stream toggle, which turns news scrolling on or off and hides or
 * shows the controller's indicator.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.viewobserver.MainViewPagerChangedObservable;
import com.elvevan.browser.viewobserver.ProcessViewChangedObserver;
import com.elvevan.browser.viewobserver.StreamViewChangedObservable;
import com.elvevan.browser.viewobserver.ViewChangedObservableManager;
import com.elvevan.browser.widget.MainViewPager;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.news.sdk.view.BrowserNewsMainView;

public class NavPagerContainer implements INightModeView {
    private final String TAG = "NavPagerContainer";

    /**
     * Inflated once and reused, so later createView calls return the same instance without
     * rebuilding.
     */
    public  ViewGroup   mContentView;
    View mChannelTitle;
    View mChannelContent;
    /**
     * Set from the activity on every createView call and used for color lookups in changeTheme.
     */
    private Activity mContext;
  
    private   NavPagerCenterContainer  mNavPagerCenterContainer;
    
    BrowserNewsMainView mNewsMainView;

    /**
     * Opening the stream allows news list scrolling and hides the indicator, and closing does the
     * reverse; the null check covers toggles that arrive before initView.
     */
    private MainViewPager.OnViewPagerStreamToggledListener mOnViewPagerStreamToggledListener = new MainViewPager.OnViewPagerStreamToggledListener() {
        @Override
        public void onViewPagerStreamToggled(boolean opened) {
            Log.d(TAG, "onViewPagerStreamToggled : " + opened);
            if (mNewsMainView != null) {
                mNewsMainView.setAllowScorll(opened);
            }
            if (opened) {
                Controller.getInstance().hideIndicator();
            } else {
                Controller.getInstance().showIndicator();
            }
            changeStatusBar(opened);
        }
    };

    private ProcessViewChangedObserver mMainViewPagerChangedObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float process) {
            Log.d(TAG, "mMainViewPagerChangedObserver" + process);
            
            // Uses the same offset as the center block but without subtracting the block height:
            // with a title height of 300 and blue heights summing to 80, progress 0.5 gives Y =
            // 260.
            mChannelContent.setY(
                    NavPagerTopContainer.sTitleLayoutHeight
                            - (NavPagerTopContainer.sTitleBuleTopHeight + NavPagerTopContainer.sTitleBuleBottomHeight)
                            * process);
            
        }
    };

    private ProcessViewChangedObserver mStreamViewChangedObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float process) {
            if (process < 0 || process > 1) {
                return;
            }
            Log.d(TAG, "mStreamViewChangedObserver" + process);

            // Lifts the channel pager from the title height to just below the channel title: with
            // title 300, news title 100 and a 40-pixel channel title, progress 1 gives 300 − (300
            // − 100 − 40) = 140, which is 100 + 40.
            mChannelContent.setY(NavPagerTopContainer.sTitleLayoutHeight -
                    (NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight - mChannelTitle.getHeight()) * process);

            // The channel title is hidden while the stream is fully closed, and otherwise slides
            // from the title height up to the news title height, reaching 100 at progress 1 in the
            // example above.
            if (process == 0) {
                mChannelTitle.setVisibility(View.GONE);
            }
            else {
                mChannelTitle.setVisibility(View.VISIBLE);
                mChannelTitle.setY(NavPagerTopContainer.sTitleLayoutHeight -
                        (NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight) * process);
            }
        }
    };

    private ViewPager.OnPageChangeListener mStreamPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Registers the observers before any view exists; their callbacks need mChannelTitle and
     * mChannelContent, which only initView sets.
     */
    public NavPagerContainer() {
        initObserver();
    }

    public View createView(Context context, FragmentActivity activity) {
    	 mContext = activity;
        if (mContentView == null) {
            mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_main_pager_stream, null);
            // Binding happens before initView adds the news view, so it sees only views from the
            // inflated layout.
            ButterKnife.bind(this, mContentView);
            // The center block looks up its views inside the freshly inflated layout, so it has to
            // be created after inflation.
            mNavPagerCenterContainer = new NavPagerCenterContainer(mContentView,context);
            initView(activity);
        }
        return mContentView;
    }

    /**
     * Adds the news view after the inflated children and takes its channel title and channel pager
     * as the views the observers move.
     */
    public void initView(FragmentActivity activity) {
        mNewsMainView = new BrowserNewsMainView(activity);
        mContentView.addView(mNewsMainView);
        mChannelTitle = mNewsMainView.getChannelTitle();
        mChannelContent = mNewsMainView.getChannelViewPager();
    }

    public void bindMainViewPager(MainViewPager mainViewPager) {
        // A null pager is ignored and no toggle listener gets attached.
        if (mainViewPager != null) {
            mainViewPager.setStreamToggledListener(mOnViewPagerStreamToggledListener);
        }
    }

    public NavPagerCenterContainer getHotsiteLayout() {
        return mNavPagerCenterContainer;
    }
    
    public void initObserver() {
        MainViewPagerChangedObservable mainPagerChangedObservable = ViewChangedObservableManager
                .getInstance(MainViewPagerChangedObservable.class);
        mainPagerChangedObservable.addObserver(mMainViewPagerChangedObserver);

        StreamViewChangedObservable streamViewChangedObservable = ViewChangedObservableManager
                .getInstance(StreamViewChangedObservable.class);
        streamViewChangedObservable.addObserver(mStreamViewChangedObserver);
    }

    public void recoverNewsSelection() {
    }

    public void resetNewsListview(){
    	if (mNewsMainView != null)
    	    mNewsMainView.resetNewsListview();
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 // Needs createView to have run first, since mNewsMainView is used here without a null
    	 // check.
    	 mNewsMainView.onActivityResult(requestCode, resultCode, data);
    }
    
    
    public void setNotShowImages(boolean notShowImages) {
   
    }

    public void changeStatusBar(boolean showBlack) {
        PreferanceUtil.isNightModeOn();
    }

    public boolean closePopWindow()
    {
        return false;
    }

  

    public void setKeepScreenOn(boolean keepScreenOn) {
 
    }

   

    /**
     * Removes the same observer objects the constructor added, then the center block's, which
     * needs createView to have created that block.
     */
    public void onDestroy() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class)
                .removeObserver(mMainViewPagerChangedObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class)
                .removeObserver(mStreamViewChangedObserver);
        mNavPagerCenterContainer.removeObserver();
    }

    @Override
    public void changeTheme() {
        // The center block and the news view restyle first, then the root background switches
        // between white and the dark page color.
        mNavPagerCenterContainer.changeTheme();
        mNewsMainView.changeTheme();
        int resId = getResColorById(R.color.white);
        if (isNightModOn()) {
            resId = getResColorById(R.color.nomal_page_bg_dark );
        }
        mContentView.setBackgroundColor(resId);
    }

    private int getResColorById(int resourceId) {
        // Uses the activity stored by createView, so it needs createView to have run first.
        return mContext.getResources().getColor(resourceId);
    }

    private boolean isNightModOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    public void setLocation(BDLocation bdLocation, String province, String district, String readAddress) {
    }
}

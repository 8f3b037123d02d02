/*
 * Drives the center block of the navigation page: six fixed text shortcuts plus a hot-site grid,
 * moved and faded by two shared progress observables. The constructor finds the views, registers
 * both observers, measures the block on a pre-draw pass into the static sStreamPagerCenterHeight,
 * and fills the shortcut labels from the stored site list. Each observer callback sets the block's
 * Y from that height and the static heights published by NavPagerTopContainer, so vertical
 * placement is right only after the first measurement. Clicks map each shortcut to an index 0 to 5
 * that picks the site to load, and removeObserver detaches both observers when the owner is torn
 * down.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.viewobserver.MainViewPagerChangedObservable;
import com.elvevan.browser.viewobserver.ProcessViewChangedObserver;
import com.elvevan.browser.viewobserver.StreamViewChangedObservable;
import com.elvevan.browser.viewobserver.ViewChangedObservableManager;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.HotSiteBean;
import com.core.model.data.WebSiteBean;
import com.news.sdk.utils.Log;

import java.util.List;

public class NavPagerCenterContainer implements View.OnClickListener
{
    /**
     * Root of the center block, found by id in the parent passed to the constructor; every other
     * view here is looked up inside it.
     */
    private ViewGroup  mView;
	private TextView tx_renming;
	private TextView tx_xinhua;
	private TextView tx_yangshi;
	private TextView tx_wangxin;
	private TextView tx_guangming;
	private TextView tx_zhongguo;
	
    private Context context;
    private View mGuideView;

    /**
     * 流页面中心区域的高度
     */
    public static int sStreamPagerCenterHeight;

    /**
     * Follows main pager progress: Y is the title height minus the block height minus the blue top
     * and bottom heights times progress. With a title height of 300, a block height of 200 and
     * blue heights summing to 80, progress 0.5 gives 300 − 200 − 40 = 60, so the block slides up
     * as progress rises. Progress is not range-checked here.
     */
    private ProcessViewChangedObserver mMainPagerChangedObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float process) {
            mView.setY(
                    NavPagerTopContainer.sTitleLayoutHeight - sStreamPagerCenterHeight
                            - (NavPagerTopContainer.sTitleBuleTopHeight + NavPagerTopContainer.sTitleBuleBottomHeight)
                            * process);
        }
    };
    private ProcessViewChangedObserver mStreamViewChangedObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float process) {
            // Out-of-range values are ignored, so the block keeps whatever position, scale and
            // alpha it last had.
            if(process < 0 || process > 1){
                return;
            }
            // At full progress the block is taken out of layout rather than left in place at zero
            // alpha.
            if(process == 1)
                mView.setVisibility(View.GONE);
            else{
                mView.setVisibility(View.VISIBLE);
                float yGap = NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight;
                // The block rises by only a third of the gap between the tall and the news title
                // heights: with heights 300 and 100, a block height of 200 and progress 0.3, Y =
                // 300 − 200 − 200 × 0.3 / 3 = 80.
                mView.setY(
                        NavPagerTopContainer.sTitleLayoutHeight - sStreamPagerCenterHeight
                                - yGap*process/3);
		        // Width shrinks by up to 5 percent and alpha falls to zero as progress nears 1; at
		        // 0.3 the scale is 0.985 and the alpha 0.7. Vertical scale is left unchanged.
		        float scale = 1.0f - 0.05f*process;
				mView.setScaleX(scale);
				mView.setAlpha(1 - process);
            }
        }
    };

    private HotSiteLayout mHotSiteLayout;

    
    
    /**
     * The parent must contain R.id.LayoutCenter, and that layout must hold the six shortcut views
     * and the hot-site layout, since every lookup result is used without a null check.
     */
    public NavPagerCenterContainer(ViewGroup parent,Context context)
    {
        mView=(ViewGroup) parent.findViewById(R.id.LayoutCenter);
        // Observers are registered before the block is measured, so a callback that arrives before
        // the first pre-draw positions the block using a height of 0.
        initObserver();
        mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Stores the measured height in the static field both observers read; while the
                // height is still 0 the listener stays attached so the next pass measures again.
                sStreamPagerCenterHeight = mView.getHeight();
                if (sStreamPagerCenterHeight > 0) {
                    mView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels the draw pass this listener runs in.
                return false;
            }
        });
        
        tx_renming =  (TextView) mView.findViewById(R.id.tx_renming);
		tx_xinhua =(TextView) mView.findViewById(R.id.tx_xinhua);
		tx_yangshi = (TextView) mView.findViewById(R.id.tx_yangshi);
		tx_wangxin = (TextView) mView.findViewById(R.id.tx_wangxin);
		tx_guangming = (TextView) mView.findViewById(R.id.tx_guangming);
		tx_zhongguo = (TextView) mView.findViewById(R.id.tx_zhongguo);

		// All six shortcuts share this object as listener; onClick tells them apart by view id.
		tx_renming.setOnClickListener(this);
		tx_xinhua.setOnClickListener(this);
		tx_yangshi.setOnClickListener(this);
		tx_wangxin.setOnClickListener(this);
		tx_guangming.setOnClickListener(this);
		tx_zhongguo.setOnClickListener(this);
		
        mHotSiteLayout =(HotSiteLayout) mView.findViewById(R.id.hotsite_layout);
        // Runs last because it writes to the text views looked up above.
        initHomeSite();
    }
    
    /**
     * Reads every stored site and, only when exactly six come back, copies their names onto the
     * six shortcuts in list order; a null list or any other count leaves the current labels
     * untouched.
     */
    private void initHomeSite()
    {
		List<WebSiteBean> list = DBFacade.getInstance(Controller.getInstance().getContext()).getWebSiteDBHelper().selectAll();
         Log.v("loadHomeSite", "initHomeSite 1 + ");
		if(list == null||list.size() !=6){
			return;
		}
		Log.v("loadHomeSite", "initHomeSite 2 + ");
		tx_renming.setText(list.get(0).getName());
		tx_xinhua.setText(list.get(1).getName());
		tx_yangshi.setText(list.get(2).getName());
		tx_wangxin.setText(list.get(3).getName());
		tx_guangming.setText(list.get(4).getName());
		tx_zhongguo.setText(list.get(5).getName());
    
    }
    
    /**
     * Same six-item rule as initHomeSite, but with a list supplied by the caller, so labels can
     * change without a database read; onClick's indices assume this same order.
     */
    public void updateHomeSite(List<WebSiteBean> list)
    {
		
		if(list == null||list.size() !=6){
			return;
		}
		 Log.v("loadHomeSite", "updateHomeSite + ");
		tx_renming.setText(list.get(0).getName());
		tx_xinhua.setText(list.get(1).getName());
		tx_yangshi.setText(list.get(2).getName());
		tx_wangxin.setText(list.get(3).getName());
		tx_guangming.setText(list.get(4).getName());
		tx_zhongguo.setText(list.get(5).getName());
    }
    
    /**
     * Adds to shared observable instances; removeObserver takes them off again.
     */
    public void initObserver() {
        // Observables are fetched from the manager by class, so this block and NavPagerContainer
        // register on the same shared instances.
        MainViewPagerChangedObservable mainPagerChangedObservable = ViewChangedObservableManager
                .getInstance(MainViewPagerChangedObservable.class);
        mainPagerChangedObservable.addObserver(mMainPagerChangedObserver);

        StreamViewChangedObservable streamViewChangedObservable = ViewChangedObservableManager
                .getInstance(StreamViewChangedObservable.class);
        streamViewChangedObservable.addObserver(mStreamViewChangedObserver);
    }
    
    /**
     * Detaches the exact observer objects initObserver added; NavPagerContainer.onDestroy calls
     * this for the center block.
     */
    public void removeObserver() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class)
                .removeObserver(mMainPagerChangedObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class)
                .removeObserver(mStreamViewChangedObserver);
    }

    public View getView()
    {
        return mView;
    }
    
    /**
     * Passes straight to the hot-site grid; this class keeps no hot-site state of its own.
     */
    public void needRefreshHotSite() {
        mHotSiteLayout.needRefreshHotSite();
    }

    public void updataData(List<HotSiteBean> data) {
        mHotSiteLayout.updataData(data);
    }
    
    /**
     * Restyles the grid first, then the divider strip beneath it.
     */
    public void changeTheme() {
        mHotSiteLayout.changeTheme();
        changeDividerTheme();
    }

    /**
     * Chooses day or night resources for the bottom divider, its two side lines and its caption,
     * reading the night-mode flag afresh for each choice.
     */
    private void changeDividerTheme() {
        View dividerView = mView.findViewById(R.id.hotsite_bottom_divider);
        int bgId = R.color.white;
        if (isNightModeOn()) {
            bgId = R.color.navigation_page_bg_dark;
        }
        dividerView.setBackgroundResource(bgId);

        View dividerViewLeft = mView.findViewById(R.id.hotsite_bottom_divider_left);
        View dividerViewRight = mView.findViewById(R.id.hotsite_bottom_divider_right);
        int bgId1 = R.color.navigation_divider_color;
        if (isNightModeOn()) {
            bgId1 = R.color.listview_divider_dark;
        }
        dividerViewLeft.setBackgroundResource(bgId1);
        dividerViewRight.setBackgroundResource(bgId1);

        int textColor = getResColorById(R.color.navigation_divider_text_color);
        if (isNightModeOn()) {
            textColor = getResColorById(R.color.secondry_text_color_dark);
        }
        TextView dividerText = (TextView) mView.findViewById(R.id.hotsite_bottom_divider_text);
        dividerText.setTextColor(textColor);
    }
    
    protected boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * Resolves colors through the controller's context, not the context passed to the constructor.
     */
    protected int getResColorById(int color) {
        return Controller.getInstance().getContext().getResources().getColor(color);
    }

    
    
  /**
   * Opens the site for a shortcut index. When the stored list has exactly six entries the address
   * comes from entry postion, matching the label order set by initHomeSite; otherwise a built-in
   * address is used for each index 0 to 5, and any other index loads nothing.
   */
  private void loadHomeSite(int postion)
      {
	  	
  	    List<WebSiteBean> list = DBFacade.getInstance(Controller.getInstance().getContext()).getWebSiteDBHelper().selectAll();
		if(list == null||list.size() !=6){
			Log.v("loadHomeSite", "loadHomeSite11111 + "+ postion);
			if(postion == 0)
			{
			  Controller.getInstance().loadUrl("http://m.people.cn");
			}
			else  if(postion == 1)
			{
			  Controller.getInstance().loadUrl("http://m.xinhuanet.com");
			}
			else  if(postion == 2)
			{
			  Controller.getInstance().loadUrl("http://m.cctv.com/index.shtml");
			}
			else  if(postion == 3)
			{
			  Controller.getInstance().loadUrl("http://wap.cac.gov.cn");
			}
			else  if(postion == 4)
			{
			  Controller.getInstance().loadUrl("http://m.gmw.cn");
			}
			else  if(postion == 5)
			{
             Controller.getInstance().loadUrl("http://m.china.com.cn");
			}
			
			return;
		}	
		// No bounds check here: postion must be 0 to 5, and onClick only ever passes values in
		// that range.
		WebSiteBean bean = list.get(postion);
		
		   Log.v("loadHomeSite", "loadHomeSite + "+ postion);
             Controller.getInstance().loadUrl(bean.getUrl());
     
      }
    
    @Override
    public void onClick(View v) {
		 // Ids map to indices 0 to 5 in the same order the labels are filled; an id not listed
		 // does nothing.
		 switch(v.getId())
		 {
             case R.id.tx_renming:
                  {
				  loadHomeSite(0);
                  }
				  break;
			 case R.id.tx_xinhua:
					{
			     loadHomeSite(1);
					}
				break;
			case R.id.tx_yangshi:
				{
			    loadHomeSite(2);
				}
			    break;
			case R.id.tx_wangxin:
				{
			     loadHomeSite(3);
				}
			    break;
			case R.id.tx_guangming:
				{
			     loadHomeSite(4);
				}
			    break;
			case R.id.tx_zhongguo:
				{
			     loadHomeSite(5);
				}
			    break;
			 	
			
		 }
    }

}

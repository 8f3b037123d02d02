/*
 * Shows a search bar under a scenery picture and title, with a rotating hot word, a search-engine
 * icon and a scan button. Scenery arrives three ways: initData reads the first stored row on a
 * pool thread and hands it to mHandler, SceneryObserver pushes beans while the view is attached,
 * and changeScenery may be called directly. Each route reaches setSceneryBg when the bean is
 * non-null. Hot words come from the shared HotWordsManager cache, or from a fetch whose result
 * returns through mHotWordsCallback when the cache is empty. mCurrentPosition selects the word
 * shown, and each hot-word search advances it by DISPLAY_SIZE.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.zxing.activity.CaptureActivity;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.WeatherChooseActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.HotWordsManager;
import com.elvevan.browser.utils.SceneryObserver;
import com.elvevan.browser.utils.SettingUtil;
import com.core.db.DBFacade;
import com.core.model.data.HotWordsBean;
import com.core.model.data.SceneryBean;
import com.core.model.data.WebSiteBean;
import com.core.utils.CoreImageLoader;
import com.core.utils.UrlUtils;
import com.core.view.OperationFacade;
import com.news.sdk.utils.ThreadPoolUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SearchLayout extends CmFrameLayout implements  SceneryObserver.CallBack{
    
    /**
     * Index into the manager's hot-word list of the word now shown. It grows by DISPLAY_SIZE after
     * each hot-word search and falls back to 0 when a new list arrives or it runs past the end.
     */
    private int mCurrentPosition = 0;
    /**
     * How many hot words are shown at once, and how far the position steps per search. A list
     * shorter than this is ignored.
     */
    private static final int DISPLAY_SIZE = 1;
    /**
     * Message code the pool thread sends to mHandler once mSceneryBean holds the stored scenery.
     */
    private final int INIT_DATA = 205;
    
    private FrameLayout mContent;
    private View mRootLayout;
    private ImageView mSearchIcon;
    private ImageView mScanBtn;
    private ImageView mSearchBtn;
    private TextView mHotWord;
    private ImageView mScenery_img;
    private TextView mScenery_title;

    /**
     * Current scenery. initData writes it on a pool thread and changeScenery writes it on the
     * caller's thread; the image listener, the title click and setTextColor read it.
     */
    private SceneryBean mSceneryBean;
    private HotWordsManager mHotWordsManager;

    public SearchLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化变量
     * @param context
     */
    private void init(Context context) {
        mHotWordsManager = HotWordsManager.getInstance();
        // initView must run before changeTheme, which reads mHotWord and mContent. The listener
        // fields that initView attaches are field initializers, so they are already set: they run
        // after super() and before this method.
        initView(context);
        // Day resources are not applied again here, so the theme pass runs only when night mode is
        // on.
        if (isNightModeOn()) {
            changeTheme();
        }
        initData();
    }

    /**
     * The shared hot-word and scenery callbacks reach this view only while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHotWordsManager.registerHotWordsCallback(mHotWordsCallback);
        SceneryObserver.getInstance().registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHotWordsManager.unRegiseterHotWordsCallback(mHotWordsCallback);
        SceneryObserver.getInstance().unregisterObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * 加载布局文件
     * @param context
     */
    private void initView(Context context) {
        // The layout is inflated without a parent and then added with MATCH_PARENT width and
        // WRAP_CONTENT height, so these params size the content rather than the layout root's own.
        mContent = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.search, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mContent, params);
        
        // The image with id search_root_view is the scenery picture that setSceneryBg fills.
        mScenery_img = (ImageView) mContent.findViewById(R.id.search_root_view);
        mScenery_title = (TextView)mContent.findViewById(R.id.top_text);
        mSearchBtn = (ImageView) mContent.findViewById(R.id.search_btn);
        mScanBtn = (ImageView) mContent.findViewById(R.id.scan_btn);
        mHotWord = (TextView) mContent.findViewById(R.id.search_hotword);
        mSearchIcon = (ImageView) mContent.findViewById(R.id.search_icon);
        
        // All five clickable children share mClickListener, which dispatches on the view id.
        mSearchIcon.setOnClickListener(mClickListener);
        mSearchBtn.setOnClickListener(mClickListener);
        mScanBtn.setOnClickListener(mClickListener);
        mHotWord.setOnClickListener(mClickListener);
        mScenery_title.setOnClickListener(mClickListener);
        
        
        // Runs once on the UI thread about 200 ms later. If the cache is empty, getHotWords starts
        // a fetch whose answer arrives only through the callback registered in onAttachedToWindow.
        mSearchBtn.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				updateSearchEngineIcon();
				// 获取热词
		        getHotWords();
			}
		}, 200);
    }
    
    /**
     * 初始化数据
     */
    public void initData() {
        // The database read runs on a pool thread, and the bean reaches the views through mHandler
        // instead of being applied here. An empty table leaves the current scenery unchanged.
        ThreadPoolUtil.post(new Runnable() {
            
            @Override
            public void run() {
                List<SceneryBean> list = DBFacade.getInstance(mContext).getSceneryDBHelper().selectAll();
                if (list.size() > 0) {
                    mSceneryBean = list.get(0);
                    mHandler.sendEmptyMessage(INIT_DATA);
                }
            }
        });
    }

    /**
     * 更换背景图片
     * @param bean
     */
    public void changeScenery(SceneryBean bean) {
        // A null bean is stored but draws nothing, so the previous picture stays on screen.
        mSceneryBean = bean;
        if (mSceneryBean != null) {
            setSceneryBg();
        }
    }
    
    
    /**
     * These callbacks set or clear the title only for scenery loaded from a URL. The stored-bitmap
     * path in setSceneryBg leaves the title text as it was.
     */
    private ImageLoadingListener mLoadSiteImgListener = new ImageLoadingListener() {
        
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            
        }
        
        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            goneSceneryTitle();
        }
        
        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            setSceneryTitle();
            setTextColor();
        }
        
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            
        }
    };
    
    private void setSceneryBg() {
        // There are three cases: a non-empty icon URL loads asynchronously, otherwise the bean's
        // own bitmap is set at once, and with neither the whole layout is hidden. The first line
        // makes the layout visible again after an earlier hide.
        this.setVisibility(View.VISIBLE);
        String url = mSceneryBean.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            CoreImageLoader.getInstance(mContext).loadBitmap(url, mScenery_img, mLoadSiteImgListener);
        } else {
            Bitmap image = mSceneryBean.getIcon();
            if (image != null) {
                mScenery_img.setImageBitmap(image);
            } else {
                this.setVisibility(View.GONE);
            }
        }
    }
    
    private void setSceneryTitle(){
        mScenery_title.setText(mSceneryBean.getTitle());
    }
    
    private void  goneSceneryTitle(){
        mScenery_title.setText("");
    }
    
    private void setTextColor(){
        // An empty colour string keeps the current title colour. Otherwise the change is posted to
        // mHandler, which belongs to the thread that built this view, so it runs there even if the
        // load callback arrives on another thread.
        final String textColor = mSceneryBean.getTextColor();
        if(!TextUtils.isEmpty(textColor)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mScenery_title.setTextColor(Color.parseColor(textColor));
                }
            });
        }
    }

    /**
     * 更新搜索引擎的icon，显示不同的搜索引擎
     */
    public void updateSearchEngineIcon() {
        if (mSearchIcon != null) {
            // SettingUtil picks the icon from the engine position that the dialog listener saved.
            SettingUtil.updateSearchEngineIcon(mContext, mSearchIcon);
        }
    }

    private void chooseCity() {
        Intent intent = new Intent();
        Activity activity = Controller.getInstance().getActivity();
        intent.setClass(activity, WeatherChooseActivity.class);
        activity.startActivityForResult(intent, 2016);
    }
    
    private void startScan() {
        // The scan screen is started from the controller's activity, so the result goes to that
        // activity's onActivityResult and not to this view.
        Activity activity = Controller.getInstance().getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        // As above, the capture result is matched on request code REQUESTCODE_SCAN.
        activity.startActivityForResult(intent, BrowserActivity.REQUESTCODE_SCAN);
        CmStatistics.onEvent("scan_click","0");
    }
    
    /////////////////////////////////// 热词 start //////////////////////////////////////
    private HotWordsManager.HotWordsCallback mHotWordsCallback = new HotWordsManager.HotWordsCallback() {
        @Override
        public void onUpdateHotWords(List<HotWordsBean> list) {
            callbackUpdateWords(list);
        }
        
        @Override
        public void onRequestSuccess(List<HotWordsBean> list) {
            callbackUpdateWords(list);
        }
        
        @Override
        public void onRequestFailed(VolleyError error) {
        }
        
        // Cached updates and fresh fetch results both restart at the first word. A null or empty
        // list is ignored, so the shown word stays; a failed request changes nothing either.
        private void callbackUpdateWords(List<HotWordsBean> list) {
            if (list != null && list.size() > 0) {
                setPosition(0);
                updateHotWords(list);
            }
        }
    };
    
    /**
     * 获取热词数据
     */
    private void getHotWords() {
        // Reads the manager's cached list and requests a fetch only when that list is empty. The
        // fetched words come back later through mHotWordsCallback, not here.
        List<HotWordsBean> list = mHotWordsManager.getHotWordsList();
        if (list.size() > 0) {
            updateHotWords(list);
        } else {
            mHotWordsManager.getHotWords();
        }
    }
    
    /**
     * 更新热词
     * @param list
     */
    private void updateHotWords(List<HotWordsBean> list) {
        // With DISPLAY_SIZE at 1, only an empty list is rejected, which leaves the old word and
        // tag in place.
        if (invalidHotWordsSize(list)) {
            return;
        }
        
        outOfBounds(list);
        
        // The bean is stored as the text view's tag so that gotoSearch can read the shown word
        // back from the view.
        final HotWordsBean bean = list.get(mCurrentPosition);
        
        mHotWord.setText(bean.getKeyWords());
        mHotWord.setTag(bean);
    }

    /**
     * 无效的热词数量
     * @param list
     * @return
     */
    private boolean invalidHotWordsSize(List<HotWordsBean> list) {
        final int size = list.size();
        return size < DISPLAY_SIZE;
    }
    
    private void outOfBounds(List<HotWordsBean> list) {
        // For a three-word list at position 2, a search moves the position to 3. Since 3 + 1 > 3,
        // the word at index 0 shows next.
        final int size = list.size();
        // The position is reset to 0 whenever position + DISPLAY_SIZE passes the list size. A
        // one-word list always shows index 0.
        if (mCurrentPosition + DISPLAY_SIZE > size) {
            setPosition(0);
        }
    }
    
    /**
     * 设置热词位置
     * @param position
     */
    private void setPosition (int position) {
        mCurrentPosition = position;
    }
    
    /**
     * 跳转至搜索结果
     * @param view
     */
    private void gotoSearch(View view) {
        CmStatistics.onEvent("hotword_click");
        
        // The view passed in is mHotWord, whose tag updateHotWords set. With no word shown yet the
        // tag is null, and only the statistic event fires.
        final Object tag = view.getTag();
        final HotWordsBean data = (HotWordsBean) tag;
        
        if (null != data) {
            final String searchText = data.getKeyWords();
            String searchUrl = data.getUrl();
            // A word without its own URL is searched through the browser search URL that UrlUtils
            // builds from its keywords.
            if (TextUtils.isEmpty(searchUrl)) {
                searchUrl = UrlUtils.getBrowserSearchUrl(searchText);
            }
            Controller.getInstance().loadUrl(searchUrl);
            
            // After the page loads, the next word is shown. getHotWords may wrap the position to 0
            // or, with an empty cache, trigger a fetch.
            setPosition(mCurrentPosition + DISPLAY_SIZE);
            getHotWords();
        }
    }
    /////////////////////////////////// 热词 end ///////////////////////////////////////

    @Override
    public void changeTheme() {
        changeSearchBgTheme(); // 更换所在布局的背景
        changeHotwordTheme(); // 换热词文字颜色
        changeScanBtnTheme(); // 换扫一扫按键背景图片颜色
        changeSearchBtnTheme(); // 换搜索按键背景图片颜色
    }
    
    
    private void changeSearchBgTheme() {
    }
    
    /**
     * This helper and the two button helpers start from the day resource and swap in the dark one
     * only in night mode, so calling changeTheme again also restores day mode.
     */
    private void changeHotwordTheme() {
        int color = getResColorById(R.color.search_tx_color);
        if (isNightModeOn()) {
            color = getResColorById(R.color.content_text_color_dark);
        }
        mHotWord.setTextColor(color);
    }
    
    private void changeScanBtnTheme() {
        int resId = R.drawable.search_scan_selector;
        if (isNightModeOn()) {
            resId = R.drawable.search_scan_selector_dark;
        }
        // Looked up again by id; this is the same view as mScanBtn.
        ImageView imageView = (ImageView) mContent.findViewById(R.id.scan_btn);
        imageView.setImageResource(resId);
    }
    
    private void changeSearchBtnTheme() {
        int resId = R.drawable.search_search_selector;
        if (isNightModeOn()) {
            resId = R.drawable.search_search_selector_dark;
        }
        ImageView imageView = (ImageView) mContent.findViewById(R.id.search_btn);
        imageView.setImageResource(resId);
    }
    
    /**
     * Built on the constructing thread, so it is bound to that thread's looper. The INIT_DATA
     * message from the pool thread and the runnable from setTextColor both run there.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_DATA:
			    // Uses the field that the pool thread set just before sending, so the message
			    // itself carries no data.
			    changeScenery(mSceneryBean);
				break;
			default:
				break;
			}
		}
    };
    
    private OnClickListener mClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.top_text:
                // Tapping the scenery title opens the scenery's link, but only when one is set.
                if(mSceneryBean != null && !TextUtils.isEmpty(mSceneryBean.getUrl())){
                    Controller.getInstance().loadUrl(mSceneryBean.getUrl());
                }
                break;
                
            case R.id.search_icon:
                CmStatistics.onEvent("changtab_search_engine_click");
                DialogUtil.showSearchEngineDialog(mContext, lySearchEngineListener);
                break;
                
            case R.id.search_hotword:
                // Tapping the hot-word text does not search that word. It opens the suggestion
                // search page; the search button runs the hot word instead.
                Controller.getInstance().showTopView();
                OperationFacade.getInstance().goSuggetListSearchPage();
                CmStatistics.onEvent(mContext,"search_bar_click","0");
                break;
                
            case R.id.scan_btn:
                startScan();
                break;
                
            case R.id.search_btn:
                // Passes mHotWord rather than the button, because the shown word's bean is stored
                // as that view's tag.
                gotoSearch(mHotWord);
                CmStatistics.onEvent(mContext, "hotword_search_click");
                break;
            default:
                break;
            }
        }
    };
    
    private CmDialogListener lySearchEngineListener = new CmDialogListener() {
        @Override
        public void onItemClick(int code) {
            // code is the engine position picked in the dialog. It is saved before the icon
            // refresh so that SettingUtil reads the new choice.
            CmStatistics.onEvent(mContext, "settings_searchengine_change", String.valueOf(code));
            SettingUtil.saveSearchEnginePosition(code);
            updateSearchEngineIcon();
        }
    };

	public void updateWebSite(List<WebSiteBean> mShortKeyList) {
		
	}

    @Override
    public void notifyObserver(SceneryBean bean) {
        // SceneryObserver pushes arrive here only while the view is attached. A null bean leaves
        // the current picture.
        changeScenery(bean);
    }
}

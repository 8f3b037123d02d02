/*
 * Builds the drop-down under the URL input, joining search history, suggestions, hot words, a
 * clipboard fast-search row and a shortcut input bar in one inflated layout. Construction
 * registers a hot-words callback and a network observer, and onDestroy must remove both. Hot words
 * come from the manager's cache or arrive later through the callback, and are shown four at a time
 * with a refresh button that moves to the next page. Text changes switch between history mode,
 * where hot words are visible, and match mode, where history and hot words are hidden. mCallBack
 * supplies the current input text to most of these decisions.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.NetworkAvailableObserver;
import com.elvevan.browser.controller.NetworkAvailableObserverManager;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.HotWordsManager;
import com.elvevan.browser.view.adapter.SuggestionsAdapter;
import com.elvevan.browser.widget.CmAutoCompleteInterface;
import com.elvevan.browser.widget.UrlInputView;
import com.core.controller.NightModeHolder;
import com.core.controller.ui.UI;
import com.core.db.DBFacade;
import com.core.model.EOperationStatus;
import com.core.model.data.HotWordsBean;
import com.core.support.ConfigController;
import com.core.support.PlatformUtils;
import com.core.utils.UrlUtils;
import com.core.view.OperationFacade;

import java.util.List;

/**
 * 联想界面和搜索历史页面合并
 */
public class DropDownView extends FrameLayout implements CmAutoCompleteInterface.PromptView {

    private Context mContext;
    private SuggestListView mHistoryListView;
    private boolean mIsShow = false;
    private HotWordsGridView mHotWordsGridView;
    private TextView mDeleteHistoryText;
    private TextView mHotWordsText;
    private TextView mHotWordsRefresh;
    private RelativeLayout mHotWords;
    private View mDeleteHistoryTopDivider;
    private View mDeleteHistory;
    private View mDeleteBottomDivider;
    private SuggestionsAdapter mAdapt;
    private ShortcutInputView mShortcutInputView;
    private View suggest_list_bottom_line;
    private View delete_history_divider_bottom;
    private LinearLayout mDropDownView;
    /**
     * Number of hot words shown per page in the grid.
     */
    private static final int DISPLAY_SIZE = 4;
    /**
     * Start index of the visible hot-word page. Refresh moves it forward by DISPLAY_SIZE, and it
     * resets to 0 on new data or when the page would run past the list.
     */
    private int mCurrentPosition = 0;
    private View mDeleteTopDivider;
    private View mFastSearchView;
    private TextView mFastSearchTextContent;
    /**
     * Last clipboard text shown in the fast-search row. It stays empty until the row has shown
     * something, and fastSearchCopyWord does nothing while it is empty.
     */
    private String mFastSearchStr = "";
    private TextView mFastSearchTextTitle;
    private View mFastSearchDivider;
    private Activity mActivity;
    private FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    public DropDownView(Context context) {
        super(context);
        init(context);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownView(Context context, AttributeSet atttrs, int defStyle) {
        super(context, atttrs, defStyle);
        init(context);
    }


    /**
     * The layout is inflated with no root and then added with mParams, so it fills this frame
     * whatever its own root size is. Registering here means each instance must later call
     * onDestroy.
     */
    private void init(Context context){

        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.drop_down, null);
        mDropDownView = (LinearLayout)view.findViewById(R.id.drop_down_view);
        mHotWords = (RelativeLayout)view.findViewById(R.id.hot_words_parent);
        mHotWordsText = (TextView)view.findViewById(R.id.hot_words_text);
        mHotWordsRefresh = (TextView)view.findViewById(R.id.hot_words_refresh);
        mHotWordsGridView = (HotWordsGridView)view.findViewById(R.id.hot_flow_view);
        mHistoryListView = (SuggestListView)view.findViewById(R.id.suggestion_listview);
        mDeleteHistoryTopDivider = view.findViewById(R.id.hotsite_bottom_divider_right);
        mDeleteHistory = view.findViewById(R.id.delete_history_parent);
        mDeleteHistoryText = (TextView) view.findViewById(R.id.delete_history_text);
        mShortcutInputView = (ShortcutInputView) view.findViewById(R.id.shortcut_input_view);
        mDeleteBottomDivider = view.findViewById(R.id.delete_history_divider_bottom);
        suggest_list_bottom_line = view.findViewById(R.id.suggest_list_bottom_line);
        delete_history_divider_bottom = view.findViewById(R.id.delete_history_divider_bottom);
        mFastSearchView =  view.findViewById(R.id.fast_search_layout);
        mFastSearchDivider = mFastSearchView.findViewById(R.id.fast_item_divide);
        mFastSearchTextContent = (TextView) mFastSearchView.findViewById(R.id.fast_search_text);
        mFastSearchTextTitle = (TextView) mFastSearchView.findViewById(R.id.search);
        
        
        mHotWords.setVisibility(View.GONE);
        mDeleteHistory.setOnClickListener(mOnClickListener);
        mHotWordsRefresh.setOnClickListener(mOnClickListener);
        mFastSearchView.setOnClickListener(mOnClickListener);
        
        
        addView(view, mParams);

        //注册
        HotWordsManager.getInstance().registerHotWordsCallback(mHotWordsCallback);
        registeNetWorkListener();
        // Shows cached hot words at once or starts a fetch whose result comes back through
        // mHotWordsCallback.
        getHotWords();
    }

    private View.OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.delete_history_parent:
                clearSearchHistory();
                CmStatistics.onEvent(mContext, "search_cliear_history");
                break;
            case R.id.hot_words_refresh:
                // Moves the page forward and redraws. updateHotWordsGridView wraps it back to 0
                // when the next page would run past the end.
                setPosition(mCurrentPosition + DISPLAY_SIZE);
                getHotWords();
                CmStatistics.onEvent(mContext, "search_hotwords_change");
                break;
            // Searches for the remembered clipboard text.
            case R.id.fast_search_layout://处理剪切板
                fastSearchCopyWord();
                CmStatistics.onEvent("search_clipboard");
            default:
                break;
            }
        }
    };
    /**
     * Trims the remembered clipboard text, turns it into a search URL through UrlUtils, loads it
     * and closes the suggestion list.
     */
    private void fastSearchCopyWord(){
        if (!TextUtils.isEmpty(mFastSearchStr)) {
            CmStatistics.onEvent(mContext, "search_fast_word");
            String searchContent = mFastSearchStr.toString();
            searchContent = UrlUtils.getBrowserSearchUrl(searchContent.trim());
            Controller.getInstance().loadUrl(searchContent);

            OperationFacade.getInstance().hideSuggestListView();
        }
    }
    /**
     * The shortcut bar shows when this view gets shorter than two thirds of the screen height.
     * With a 1920 px screen the limit is 1280, so an 1100 px view shows the bar and a 1500 px view
     * hides it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 根据View高度变化显示或隐藏快捷输入栏
        int windowHeight = PlatformUtils.getDisplayMetrics().heightPixels;
        // A zero old size means this is the first layout, so the bar's visibility is left alone.
        if (oldw != 0 && oldh != 0) {
            if (h < (windowHeight * 2 / 3)) {
                mShortcutInputView.setVisibility(View.VISIBLE);
                mShortcutInputView.updatePasteItemView();
            } else {
                mShortcutInputView.setVisibility(View.GONE);
            }

        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private void registeNetWorkListener(){
        NetworkAvailableObserverManager.getInstance().addNetworkAvailableObserver(mNetworkAvailableObserver);
    }

    private void unRegisteNetWorkListener(){
        NetworkAvailableObserverManager.getInstance().removeNetworkAvailableObserver(mNetworkAvailableObserver);
    }

    /**
     * A non-empty cached list is drawn directly. Otherwise the manager is asked to fetch, and the
     * words arrive later through onRequestSuccess or onUpdateHotWords.
     */
    public void getHotWords(){
        List<HotWordsBean> hotWordList  = HotWordsManager.getInstance().getHotWordsList();
        if(hotWordList.size() >0) {
            updateHotWords(hotWordList);
        }else{
            HotWordsManager.getInstance().getHotWords();
        }
    }

    /**
     * Hides the hot-words header only when the grid currently displays no words.
     */
    public void hideSearchHotTop(){
        if(mHotWordsGridView.getDisplayHotDataCount() == 0){
            mHotWords.setVisibility(View.GONE);
        }
    }

    /**
     * Also hands the adapter a reference to the list, so the adapter can act on the list it fills.
     */
    @Override
    public void setAdapter(SuggestionsAdapter suggestionsAdapter) {
        mAdapt = suggestionsAdapter;
        mHistoryListView.setAdapter(suggestionsAdapter);
        suggestionsAdapter.setmSuggestListView(mHistoryListView);
    }

    @Override
    public void setSearchHistoryListViewCallBack(SearchHistoryListViewCallback callback) {
        mHistoryListView.setSearchHistoryListViewCallBack(callback);
    }

    /**
     * The mIsShow check makes repeated hide calls do nothing. The top bar is shown whenever the
     * drop-down actually hides.
     */
    @Override
    public void hide() {
        if (mIsShow == true) {
            mIsShow = false;
            setVisibility(View.GONE);
            UI mUi = Controller.getInstance().getUi();
            if (mUi != null) {
                mUi.showTopBar();
            }
        }
    }

    /**
     * The theme is checked only when the view goes from hidden to shown. handleUITheme then
     * redraws only if night mode changed since the last theme pass.
     */
    @Override
    public void show() {
        if (mIsShow == false) {
            mIsShow = true;
            setVisibility(View.VISIBLE);
            handleUITheme();
            UI mUi = Controller.getInstance().getUi();
            if (mUi != null) {
                mUi.showTopBar();
            }
        }
    }

    @Override
    public boolean isShow() {
        return mIsShow;
    }

    /**
     * Deletes the search history on a new thread so the database work stays off the calling
     * thread. filter("") is then called from that same worker thread.
     */
    private void clearSearchHistory() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DBFacade.getInstance(mContext).getSearchHistoryDBHelper().deleteList(null);
                if(mCallBack != null) {
                    mCallBack.filter("");
                }
            }
        }).start();

    }

    /**
     * Hot words appear only while the input is empty or no callback is set. Typed text hides the
     * whole hot-words block instead.
     */
    private void updateHotWords(List<HotWordsBean> hotWordList){
        boolean isEmptyString = false;
        if(mCallBack != null){
            String text = mCallBack.getText();
            if(!TextUtils.isEmpty(text)){
                isEmptyString = false;
            }else {
                isEmptyString = true;
            }

        }else {
            isEmptyString = true;
        }

        if(isEmptyString){
            updateHotWordsGridView(hotWordList);
        }else {
            mHotWords.setVisibility(View.GONE);
        }
    }

    /**
     * For lists longer than DISPLAY_SIZE, a window of four is cut out. With 10 words and position
     * 4, the grid gets indexes 4 to 7.
     */
    private void updateHotWordsGridView(List<HotWordsBean> hotWordList) {
        mHotWords.setVisibility(View.VISIBLE);
        int size = hotWordList.size();
        // A list of DISPLAY_SIZE words or fewer is shown whole.
        if(size > DISPLAY_SIZE) {
            resetPositionWhenOutOfBounds(size);
            List<HotWordsBean> subList = hotWordList.subList(mCurrentPosition, mCurrentPosition+DISPLAY_SIZE);
            mHotWordsGridView.updateDate(subList);
        } else {
            mHotWordsGridView.updateDate(hotWordList);
        }
    }

    /**
     * 刷新时，如果超出边界，则从头开始刷新
     * @param size
     */
    private void resetPositionWhenOutOfBounds(int size) {
        // Pages must fit whole. With 10 words, positions 0 and 4 pass, but 8 gives 8 + 4 = 12 >
        // 10, so the page goes back to 0.
        if (mCurrentPosition+DISPLAY_SIZE > size) {
            setPosition(0);
        }
    }

    private void setPosition(int position) {
        this.mCurrentPosition = position;
    }

    /**
     * When the network comes back, hot words are reloaded or fetched, and the header is hidden if
     * the grid is still empty.
     */
    private NetworkAvailableObserver mNetworkAvailableObserver = new NetworkAvailableObserver() {

        @Override
        public void onAvailable() {
            getHotWords();
            hideSearchHotTop();
        }
    };

    private HotWordsManager.HotWordsCallback mHotWordsCallback = new HotWordsManager.HotWordsCallback() {
        @Override
        public void onUpdateHotWords(List<HotWordsBean> hotWordList) {
            callbackSearchUpdateWords(hotWordList);
        }

        @Override
        public void onRequestSuccess(List<HotWordsBean> hotWordList) {
            callbackSearchUpdateWords(hotWordList);
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showNetErrorToast(error);
        }

        // A null or empty result is ignored, so the words already shown stay. New data always
        // starts again from the first page.
        private void callbackSearchUpdateWords(List<HotWordsBean> hotWordList) {
            if (hotWordList == null || hotWordList.size() <= 0) {
                return;
            }

            //刷新数据后设置当前position为0，最大值有判断
            setPosition(0);

            updateHotWords(hotWordList);
        }
    };

    /**
     * Network and no-connection errors show the network-unavailable message, and any other Volley
     * error shows the generic network error.
     */
    private void showNetErrorToast(VolleyError error) {
    	int resStringId = R.string.network_error;
    	
        if(error instanceof NetworkError || error instanceof NoConnectionError){
        	resStringId = R.string.http_errmsg_network_unavailable;
        }
        
        Toast.makeText(mContext, getResources().getString(resStringId),
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * The delete-history row and its dividers appear only when empty is false and the input is
     * blank. Any other case hides all five views together.
     */
    public void setSearchHistoryTopVisibility(boolean empty){
        if (!empty && isInputTextEmpty()) {
            mDeleteHistoryTopDivider.setVisibility(View.VISIBLE);
            mDeleteHistory.setVisibility(View.VISIBLE);
            mDeleteBottomDivider.setVisibility(View.VISIBLE);
            suggest_list_bottom_line.setVisibility(View.VISIBLE);
            delete_history_divider_bottom.setVisibility(View.VISIBLE);
        } else {
            mDeleteHistoryTopDivider.setVisibility(View.GONE);
            mDeleteHistory.setVisibility(View.GONE);
            mDeleteBottomDivider.setVisibility(View.GONE);
            suggest_list_bottom_line.setVisibility(View.GONE);
            delete_history_divider_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * With no callback this reports not empty, which keeps the delete row hidden. Trimming makes
     * input of only spaces count as empty.
     */
    private boolean isInputTextEmpty() {
        boolean emptyString = false;
        if(mCallBack == null){
            emptyString = false;
        }else {
            String text =  mCallBack.getText();
            emptyString = TextUtils.isEmpty(text.trim());
        }
        return emptyString;
    }

    /**
     * Acts only when foucsGrant is false. Empty text selects history mode, and any other text
     * selects match mode.
     */
    @Override
    public void onInputTextChange(String text, boolean foucsGrant) {
        if (foucsGrant != true) {
            if (TextUtils.isEmpty(text)) {
                browserSearchHistoryMode();
            } else {
                matchMode(text);
            }
        }
    }

    /**
     * Hides the delete row and the hot words. The text goes to the callback's
     * setOperationImgLevel, and the adapter hides history only when a callback is set.
     */
    private void matchMode(String text){
        mDeleteHistoryTopDivider.setVisibility(View.GONE);
        mDeleteHistory.setVisibility(View.GONE);
        mDeleteBottomDivider.setVisibility(View.GONE);
        mHotWords.setVisibility(View.GONE);
        mHotWordsGridView.setVisibility(View.GONE);
        if(mCallBack != null){
            mCallBack.setOperationImgLevel(text);
            if(mAdapt !=null ){
                mAdapt.hideSearchHistory();
            }
        }
    }

    /**
     * The grid comes back only if it already holds words, so an empty grid never shows a bare
     * header. A null level is passed to the callback.
     */
    private void browserSearchHistoryMode(){
        if(mHotWordsGridView.getDisplayHotDataCount() > 0){
            mHotWordsGridView.setVisibility(View.VISIBLE);
            mHotWords.setVisibility(View.VISIBLE);
        }
        if(mCallBack != null){
            mCallBack.setOperationImgLevel(null);
        }

    }

    /**
     * Only a language change between the current and new configuration refreshes the texts. Other
     * changes are ignored here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources res =  mContext.getResources();
        if (ConfigController.getInstance().isChangedLanguage(res.getConfiguration(), newConfig)) {
            refreshContent();
        }
    }

    /**
     * The views are looked up again through the controller's activity and given fresh string
     * resources. Nothing changes if the activity is null.
     */
    private void refreshContent() {
        Activity activity = Controller.getInstance().getActivity();
        if (activity != null) {
            mDeleteHistoryText = (TextView) activity.findViewById(R.id.delete_history_text);
            mHotWordsText = (TextView) activity.findViewById(R.id.hot_words_text);
            mHotWordsRefresh = (TextView) activity.findViewById(R.id.hot_words_refresh);
            mDeleteHistoryText.setText(R.string.delete_history_text);
            mHotWordsText.setText(R.string.hot_words_text);
            mHotWordsRefresh.setText(R.string.hot_words_refresh);
        }

    }

    private void commitStatistic(String event) {
        CmStatistics.onEvent(event);
    }

    /**
     * Night mode last applied by handleUITheme. It starts false, so the first show in day mode
     * skips changeTheme, while in night mode it runs.
     */
    private boolean mCurModeIsNight;

    // 夜间模式发生变化时才刷新主题
    private void handleUITheme() {
        if (mCurModeIsNight != isNightModeOn()) {
            changeTheme();
            mCurModeIsNight = isNightModeOn();
        }
    }

    /**
     * Recolors every part of the drop-down for the current night mode, including the history
     * divider, which reads resources from mActivity, so setActivity must have been called first.
     */
    @Override
    public void changeTheme() {
        changeBgTheme();
        changeRefresTheme();
        changeTextTheme(mHotWordsRefresh);
        changeTextTheme(mHotWordsText);
        changeTextTheme(mFastSearchTextTitle);
        changeTextTheme(mFastSearchTextContent);
        changeHotWordsGridViewTheme();
        changeHistoryListViewTheme();
        changeDeleteLayoutTheme();
        changeDividerTheme();
        changeFastSearchTheme();
        mShortcutInputView.changeTheme();
    }

    private void changeBgTheme() {
        int bgColor = getResColorById(R.color.list_page_bg);
        if (isNightModeOn()) {
            bgColor = getResColorById(R.color.nomal_page_btn_nomal_dark);
        }
        mDropDownView.setBackgroundColor(bgColor);
    }

    private void changeRefresTheme() {
        int resid = R.drawable.app_bar_selector;
        if (isNightModeOn()) {
            resid = R.drawable.app_bar_selector_dark;
        }
        mHotWordsRefresh.setBackgroundResource(resid);
    }

    private void changeTextTheme(TextView txtView) {
        int colorId = getResColorById(R.color.text_press);
        if (isNightModeOn()) {
            colorId = getResColorById(R.color.text_press_dark);
        }
        txtView.setTextColor(colorId);
    }

    private void changeHotWordsGridViewTheme() {
        mHotWordsGridView.changeTheme();
    }

    private void changeHistoryListViewTheme() {
        mHistoryListView.changeTheme();
        changeHistoryListViewDividerTheme();
    }

    /**
     * getDrawable is given a color resource, so the divider is a solid color picked by night mode.
     */
    private void changeHistoryListViewDividerTheme() {
        Drawable divider = mActivity.getResources().getDrawable(R.color.setting_item_divider);
        if (isNightModeOn()) {
            divider = mActivity.getResources().getDrawable(R.color.listview_divider_dark);
        }
        mHistoryListView.setDivider(divider);
    }

    private void changeDeleteLayoutTheme() {
        int resid = R.drawable.app_bar_selector;
        if (isNightModeOn()) {
            resid = R.drawable.app_bar_selector_dark;
        }
        mDeleteHistory.setBackgroundResource(resid);
    }

    /**
     * The delete row's bottom divider and the fast-search divider always share one color.
     */
    private void changeDividerTheme() {
        int resid = R.color.setting_item_divider;
        if (isNightModeOn()) {
            resid = R.color.listview_divider_dark;
        }
        mDeleteBottomDivider.setBackgroundResource(resid);
        mFastSearchDivider.setBackgroundResource(resid);
    }
    private void changeFastSearchTheme(){
        int resid = R.drawable.app_bar_selector;
        if (isNightModeOn()) {
            resid = R.drawable.app_bar_selector_dark;
        }
        mFastSearchView.setBackgroundResource(resid);
    }
    private int getResColorById(int resid) {
        return mContext.getResources().getColor(resid);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * Supplies the current input text and receives filter and icon-level calls. It stays null
     * until setUrlInputViewCallBack, and the methods that use it, apart from clearSearchHistory,
     * check for null first.
     */
    private UrlInputView.CallBack mCallBack;

    @Override
    public void setUrlInputView(UrlInputView urlInputView) {
    }

    public void setUrlInputViewCallBack(UrlInputView.CallBack callBack){
        mCallBack = callBack;
    }

    /**
     * Undoes both registrations made in init, which the hot-words manager and the network observer
     * manager would otherwise keep.
     */
    public void onDestroy(){
        HotWordsManager.getInstance().unRegiseterHotWordsCallback(mHotWordsCallback);
        unRegisteNetWorkListener();
    }

    /**
     * The fast-search row can show only in the EDIT_EMPTY state, and any other state hides it.
     */
    public void handlerFastSearch(EOperationStatus operationStatus){//操作状态
        if(operationStatus ==EOperationStatus.EDIT_EMPTY  ){
            Controller controller = Controller.getInstance();
            if (controller != null) {
                showFastSearchWord(controller);
            }

        }else{
            mFastSearchView.setVisibility(View.GONE);
        }

    }

/**
 * Reads the clipboard text. New non-empty text shows the row and is remembered. Text equal to the
 * remembered string hides the row. An empty clipboard leaves the row as it was.
 */
private void showFastSearchWord(Controller controller) {
    ClipboardManager cbm = (ClipboardManager) controller.getActivity()
            .getSystemService(Activity.CLIPBOARD_SERVICE);
    if (!TextUtils.isEmpty(cbm.getText())) {
        String getText = cbm.getText().toString();
        if (!TextUtils.isEmpty(getText)&&!getText.equals(mFastSearchStr)) {
            mFastSearchView.setVisibility(View.VISIBLE);
            mFastSearchTextContent.setText(getText);
            mFastSearchStr = getText;
        } else {
            mFastSearchView.setVisibility(View.GONE);
        }

    }
}

}

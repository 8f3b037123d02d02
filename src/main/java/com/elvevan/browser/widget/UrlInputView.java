/*
 * An abstract EditText that serves as a browser address bar: it feeds a suggestion popup (the
 * prompt view) and turns typed text or a picked suggestion into a search. Typing goes through the
 * TextWatcher, which ignores text made only of spaces, tells the prompt view about the change and,
 * while focused, schedules a debounced associate-words request; both its success and its error
 * re-run the adapter's filter. Focus changes show or hide the suggestion list and the soft
 * keyboard. setPromptView(adapter, view) must run before the view gains focus or receives typing,
 * because the adapter is used without a null check. Subclasses supply startSearch(String, boolean)
 * and onPromptSelecte, and can pass picks to promptSelecteProxy, which dispatches on suggestion
 * type to the finishInputBy* methods that log statistics and start the search.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.netinterface.NetInterfaceFacade;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.adapter.SuggestionsAdapter;
import com.core.db.DBFacade;
import com.core.model.AssociateWordsBean;
import com.core.model.EOperationStatus;
import com.core.model.data.SearchHistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;
import com.core.utils.PreferanceUtil;
import com.core.utils.UrlUtils;
import com.core.view.OperationManager;
import com.core.view.WebPageInfo;

import java.util.List;

public abstract class UrlInputView extends EditText implements CmAutoCompleteInterface.EditText {
    protected SuggestionsAdapter mAdapter;
    private Context mContext;
    private InputMethodManager mInputManager;
    private CmAutoCompleteInterface.PromptView mPromptView;

    /**
     * Message code used both to post and to cancel the pending associate-words request.
     */
    private static final int REQUEST_kEY_WORDS = 0;
    /**
     * Debounce delay in milliseconds between the last keystroke and the associate-words request.
     */
    private static final int REQUEST_DELAY_TIME = 700;

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the view, which
     * for a view is the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REQUEST_kEY_WORDS:
                requestAssociateWords();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Reads the field when the delayed message fires, not when it was posted, so the request
     * always carries the latest text.
     */
    private void requestAssociateWords() {
        String keyword = getText().toString();
        NetInterfaceFacade
                .getInstance()
                .requestAssociateWords(keyword, mListener, mErrorListener);
    }

    /**
     * The returned words are not used here; the response only triggers a refresh of the adapter's
     * filter.
     */
    private Response.Listener<List<AssociateWordsBean>> mListener =
            new Response.Listener<List<AssociateWordsBean>>() {

                @Override
                public void onResponse(List<AssociateWordsBean> words) {
                    startSuggestItemFilter();
                }

    };

    /**
     * Does the same as the success listener, so the suggestion list is refreshed even when the
     * request fails.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            startSuggestItemFilter();
        }

    };

    /**
     * Every editor action, such as Go or Enter, starts a search and is consumed by returning true;
     * isSearch only selects the statistics label.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isSearch = UrlUtils.isSearch(getSearchText());
            finishInputByIMEGo(isSearch);
            return true;
        }
    };

    private TextWatcher mInputTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence inputCh, int start, int before,
                int count) {
            // Focus is captured once, so the prompt view and the branches below all see the same
            // lostFocus value.
            boolean lostFocus = true;

            if (hasFocus()) {
                lostFocus = false;
            }

            // Text made only of spaces is dropped entirely, so the prompt view keeps its previous
            // state. For example "   " skips everything below, while "" still goes through.
            if (!checkBlankSpace(inputCh.toString())) {
                monitorInputTextChange(inputCh.toString(), lostFocus);
            }

            if (!lostFocus) {
                if(!checkBlankSpace(inputCh.toString())){
                    // Empty text while focused shows the full suggestion list rather than
                    // filtering.
                    if (TextUtils.isEmpty(inputCh)) {
                        setOperationStatus(EOperationStatus.EDIT_EMPTY);
                        showSuggestList();
                    } else {
                        setOperationStatus(EOperationStatus.EDIT);
                        // Spaces are stripped before notifying OperationManager, so "a b" is
                        // reported as "ab".
                        onInputTextChange(inputCh.toString().replace(" ", ""));
                        // debounce the associate-words request while typing
                        mHandler.removeMessages(REQUEST_kEY_WORDS);
                        Message msg = mHandler.obtainMessage();
                        msg.what = REQUEST_kEY_WORDS;
                        mHandler.sendMessageDelayed(msg, REQUEST_DELAY_TIME);
                    }
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * No-op hook; subclasses override it to reflect the edit state, for example in icons.
     */
    protected void setOperationStatus(EOperationStatus normal) {
    }

    /**
     * Forwards item clicks from the prompt view to the subclass's onPromptSelecte.
     */
    private CmAutoCompleteInterface.PromptView.SearchHistoryListViewCallback mSuggestCallback =
            new CmAutoCompleteInterface.PromptView.SearchHistoryListViewCallback() {
                @Override
                public void onItemClick(SuggestBean sug) {
                    onPromptSelecte(sug);
                }
            };

    public UrlInputView(Context context) {
        super(context);
        init(context);
    }

    public UrlInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrlInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. Select-all-on-focus makes the first keystroke replace the
     * current URL.
     */
    private void init(Context context) {
        mContext = context;
        mInputManager = getInputMethodServer(context);
        setSelectAllOnFocus(true);
        setOnEditorActionListener(mEditorActionListener);
        addTextChangedListener(mInputTextWatcher);
    }

    private InputMethodManager getInputMethodServer(Context context) {
        return (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Wires the adapter and this view into the prompt view in both directions; promptView must be
     * non-null.
     */
    public void setPromptView(SuggestionsAdapter adapter,
            CmAutoCompleteInterface.PromptView promptView) {
        mAdapter = adapter;
        mPromptView = promptView;
        mPromptView.setAdapter(mAdapter);
        mPromptView.setSearchHistoryListViewCallBack(mSuggestCallback);
        mPromptView.setUrlInputView(this);
    }

    /**
     * Returns true only for non-empty text containing nothing but ' ' characters. Empty text
     * returns false, and tabs count as content.
     */
    public boolean checkBlankSpace(String inputCh){
        if(!TextUtils.isEmpty(inputCh) &&
                TextUtils.isEmpty((inputCh.replace(" ", "")))){
            return true;
        }

        return false;
    }


    private void onInputTextChange(String inputText) {
        OperationManager.getInstance().onTextChanged(inputText);
    }

    /**
     * Filtering only while focused keeps late network responses from repopulating the list after
     * focus is lost.
     */
    private void startSuggestItemFilter() {
        if (hasFocus()) {
            getFilter().filter(getText());
        }
    }

    public Filter getFilter() {
        return mAdapter.getFilter();
    }

    protected void monitorInputTextChange(String inputText,
            boolean lostFocus) {
        if (mPromptView != null) {
            mPromptView.onInputTextChange(inputText,
                    lostFocus);
        }
    }

    /**
     * inputText is ignored; the level is always 4.
     */
    public void setOperationImgLevel(String inputText) {
        mAdapter.setOperationImgLevel(4);
    }

    protected abstract void onPromptSelecte(SuggestBean sug);

    /**
     * History items search their title. Recommended-URL and URL-set items use the real URL, then
     * the shown URL, then the title. Search items use the field's own text, and keyword items fall
     * back to the keyword. Any other type does nothing.
     */
    protected void promptSelecteProxy(SuggestBean sug) {
        SuggestType sugType = sug.getType();

        switch (sugType) {
        case TYPE_SEARCH_HISTORY:
            String inputText1 = sug.getTitle();
            finishInputByHistoryItem(inputText1);
            break;
        case TYPE_RECOMMEND_URL:
            String historyUrl = getNeedSearchContent(sug);
            finishInputByRecommendURLItem(historyUrl);
            break;

        case TYPE_URL_SET:
            String url = getNeedSearchContent(sug);
            finishInputByUrlSetItem(url);
            break;
        case TYPE_SEARCH:
            finishInputBySearchItem(getSearchText());
            break;
        case TYPE_KEY_WORD:
            String keyword = getKeyWordSearchContent(sug);
            finishInputByKeywordItem(keyword);
        default:
            break;
        }
    }

    /**
     * super runs first so the focus state is current. The prompt view is then told about the
     * current text before the list is shown or hidden.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        boolean lostFocus = !focused;
        monitorInputTextChange(
                getText().toString(), lostFocus);

        if (lostFocus) {
            hideIME();

            if (isSuggestListShow()) {
                hideSuggestList();
            }
            setOperationStatus(EOperationStatus.NORMAL);
        } else {
            // With select-all-on-focus, gaining focus on non-empty text usually leaves a
            // selection, which gives HIGHLIGHTED; empty text gives EDIT_EMPTY.
            if (hasSelection()) {
                setOperationStatus(EOperationStatus.HIGHLIGHTED);
            } else {
                setOperationStatus(EOperationStatus.EDIT_EMPTY);
            }
            showSuggestList();
        }
    }

    public void hideIME() {
        if (mInputManager != null) {
            mInputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void showSuggestList() {
        startSuggestItemFilter();
        if (mPromptView != null && !mPromptView.isShow()) {
            mPromptView.show();
        }
    }

    /**
     * Adapter data is cleared even when no popup is showing. The top view is hidden on the
     * navigation tab only when the popup was actually visible.
     */
    private void hideSuggestList() {
        mAdapter.clearData();
        if (mPromptView != null && mPromptView.isShow()) {
            mPromptView.hide();
            if(Controller.getInstance().isNavigationTab()){
                Controller.getInstance().hideTopView();
            }
        }
    }

    public boolean isSuggestListShow() {
        boolean isShow = false;

        if (mPromptView != null) {
            isShow = mPromptView.isShow();
        }

        return isShow;
    }

    protected void keybackResponse() {
        clearFocusAndHideList();
    }

    /**
     * Back clears focus and hides the list instead of passing the key on; Menu is swallowed; other
     * keys go to EditText, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            keybackResponse();
            break;
        case KeyEvent.KEYCODE_MENU:
            // the menu key is consumed without action
            break;
        default:
            isHandle = super.onKeyDown(keyCode, event);
            break;
        }

        return isHandle;
    }

    public interface CallBack {

        public void setOperationImgLevel(String inputText);

        public void filter(String inputText);

        public String getText();

    }

    public abstract boolean startSearch(String inputText,
            boolean isBySearch);

    /**
     * The isSearch argument is not used; the search always runs with isBySearch true.
     */
    public boolean finishInputBySearchBtn(boolean isSearch) {
        return startSearch(getSearchText(), true);
    }

    /**
     * isSearch only chooses the statistics label, "01" or "11"; the search itself is the same
     * either way.
     */
    protected boolean finishInputByIMEGo(boolean isSearch) {

        if (isSearch) {
            CmStatistics.onEvent(mContext, "search_click", "01");
        } else {
            CmStatistics.onEvent(mContext, "search_click", "11");
        }
        return startSearch(getSearchText(), true);
    }

    public void clearFocusAndHideList() {
        clearFocus();
        hideSuggestList();
    }

    @Override
    public void setPromptView(CmAutoCompleteInterface.PromptView promptView) {
    }

    /**
     * The interface entry point always searches with isBySearch false.
     */
    @Override
    public boolean startSearch(String inputText) {
        return startSearch(inputText, false);
    }

    /**
     * The keyboard and list are hidden even when this returns false. It returns true only if the
     * trimmed text is non-empty and differs from the current tab's URL. For example, "abc" while
     * the tab shows "abc" gives false.
     */
    protected boolean prepareSearch(String inputText) {
        boolean isOk = false;

        hideIME();
        clearFocusAndHideList();

        inputText = inputText.trim();

        if(!TextUtils.isEmpty(inputText)){
            WebPageInfo pageInfo = OperationManager.getInstance().getTabInfo();
            String currentUrl = pageInfo.getUrl();

            if(!inputText.equals(currentUrl)){
                isOk = true;
            }
        }

        return isOk;
    }

    public String getSearchText(){
        return getText().toString().trim();
    }

    /**
     * Empty text is skipped, and nothing is stored while the "key_incognito" preference is true.
     */
    public void saveHistory( String inputText) {
        // add to history database
        if (!TextUtils.isEmpty(inputText)) {
            SearchHistoryBean searchHistory = new SearchHistoryBean();
            searchHistory.setTitle(inputText);
            searchHistory.setInsertTime(System.currentTimeMillis());
            boolean isIncognito = PreferanceUtil.getBoolean("key_incognito");
            if(!isIncognito) {
                DBFacade.getInstance(mContext).getSearchHistoryDBHelper()
                        .insert(searchHistory);
            }
        }
    }

    /**
     * The title is preferred, with the keyword as a fallback; if both are empty the field is left
     * unchanged.
     */
    protected void setInputText(SuggestBean sug){
        String inputText = sug.getTitle();

        if(TextUtils.isEmpty(inputText)){
            inputText = sug.getKeyWord();
        }

        if(!TextUtils.isEmpty(inputText)){
            setUrlInputText(inputText);
        }
    }

    /**
     * Puts the caret at the end; any exception from setSelection is caught and only printed.
     */
    private void setUrlInputText(String inputText){
        setText(inputText);
        try{
            setSelection(inputText.length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts at the caret, or appends when there is no caret (-1) or the caret is at the end. For
     * example, "abc" with the caret at 1 and "x" gives "axbc". Only the selection start is used,
     * so selected text is not replaced.
     */
    public void setShortcutInputText(String text) {
        int selStart = getSelectionStart();
        if (selStart < 0 || selStart >= getText().toString().length()) {
            append(text);
        } else {
            getEditableText().insert(selStart, text);
        }
    }

    /**
     * Falls back from the real URL to the shown URL to the title, each step taken only when the
     * previous value is empty.
     */
    private String getNeedSearchContent(SuggestBean sug){
        String url = sug.getRealUrl();
        if(TextUtils.isEmpty(url)){
            url = sug.getShowUrl();
        }
        if(TextUtils.isEmpty(url)){
            url = sug.getTitle();
        }
        return url;
    }

    /**
     * Same fallback as getNeedSearchContent, but ends at the keyword instead of the title.
     */
    private String getKeyWordSearchContent(SuggestBean sug){
        String url = sug.getRealUrl();
        if(TextUtils.isEmpty(url)){
            url = sug.getShowUrl();
        }
        if(TextUtils.isEmpty(url)){
            url = sug.getKeyWord();
        }
        return url;
    }

    /**
     * The statistic is logged before searching, whether or not the search succeeds.
     */
    private void finishInputByHistoryItem(String inputText) {
        CmStatistics.onEvent(mContext, "search_history", "0");
        startSearch(inputText, false);
    }

    private void finishInputByUrlSetItem(String inputText) {

        if(startSearch(inputText)){
        }
    }

    /**
     * The statistic is logged only when startSearch reports success.
     */
    private void finishInputByRecommendURLItem(String inputText) {

        if (startSearch(inputText)) {
            CmStatistics.onEvent(mContext, "search_recommendsites", "0");
        }
    }

    /**
     * Like the recommended-URL path, the match statistic is recorded only for a successful search.
     */
    private void finishInputByKeywordItem(String inputText) {
        // 关键字搜索
        if (startSearch(inputText, false)) {
            CmStatistics.onEvent(mContext, "search_match", "0");
        }
    }

    protected void finishInputBySearchItem(String inputText) {

        if (startSearch(inputText, true)) {
        }
    }

    /**
     * setText fires the TextWatcher, so clearing the field also updates the prompt view.
     */
    public void restoreState() {
        setText("");
    }


    /**
     * The soft keyboard is requested only when focus was actually granted.
     */
    public boolean requestUrlInputViewFocus(){
        boolean isSuccess = requestFocus();
        if(isSuccess){
            mInputManager.showSoftInput(this, 0);
        }
        return isSuccess;
    }
}

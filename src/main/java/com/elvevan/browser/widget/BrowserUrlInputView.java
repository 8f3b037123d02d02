/*
 * Specializes the shared URL input view for the browser. It wires a suggestions adapter and
 * drop-down prompt, turns a clicked suggestion into input text plus a statistics event, and hands
 * accepted input to the controller to load. setPromptView must run before the adapter reports
 * clicks or empty changes, because the notify listener uses the stored prompt view. The CallBack
 * lets other components read the text, run the filter and set the operation icon level through
 * this view.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.DropDownView;
import com.elvevan.browser.view.adapter.SuggestionsAdapter;
import com.core.model.EOperationStatus;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;
import com.core.utils.UrlUtils;
import com.core.view.OperationManager;

public class BrowserUrlInputView  extends UrlInputView {

    private Context mContext;
    private DropDownView mPromptView;

    public BrowserUrlInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BrowserUrlInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrowserUrlInputView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
    }

    /**
     * Builds a fresh SuggestionsAdapter for the given drop-down and registers both through the
     * parent. The inherited mAdapter then gets mNotify so clicks and empty changes come back here.
     * The operation icon is reset with a null level.
     */
    public void setPromptView(DropDownView promptView){
        super.setPromptView(new SuggestionsAdapter(mContext), promptView);
        mPromptView = promptView;
        mAdapter.setNotify(mNotify);
        setOperationImgLevel(null);
    }

    @Override
    protected void onPromptSelecte(SuggestBean hp) {
        super.promptSelecteProxy(hp);
    }

    /**
     * Receives suggestion clicks and empty-list changes from the adapter. A null bean is ignored,
     * and only action flag 4 is acted on; any other flag does nothing.
     */
    private SuggestionsAdapter.Notify mNotify = new SuggestionsAdapter.Notify() {
        @Override
        public void onNotifyClick(SuggestBean bean, int actionFlag) {
            if(bean != null){
                switch (actionFlag){

                    // fill the clicked suggestion into the input box
                    case 4:
                        setInputText(bean);
                        statisticsInputText(bean);
                        break;
                }
            }
        }

        @Override
        public void onNotifyEmpty(boolean isEmpty) {
            // mPromptView must already be assigned by setPromptView when the adapter reports,
            // since it is used here directly.
            mPromptView.setSearchHistoryTopVisibility(isEmpty);
        }

    };

    /**
     * Records at most one event per click, chosen by the suggestion kind: recommended site, search
     * history or keyword match. A null type or any other type records nothing.
     */
    private void statisticsInputText(SuggestBean bean){
        SuggestType type = bean.getType();
        if(type != null){
            switch (type){
                case TYPE_RECOMMEND_URL:
                    CmStatistics.onEvent("search_recommendsites", "1");
                    break;
                case TYPE_SEARCH_HISTORY:
                    CmStatistics.onEvent("search_history", "1");
                    break;
                case TYPE_KEY_WORD:
                    CmStatistics.onEvent("search_match", "1");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when the parent's prepareSearch accepts the input, and history is saved
     * only when focus is true. If the derived search URL is empty, nothing loads, but full-screen
     * visibility is still refreshed and true is still returned.
     */
    public boolean startSearch(String url, boolean focus){
        boolean bSearch = false;
        if(super.prepareSearch(url)){
            if(focus){
                saveHistory(url);
            }
            String searchUrl = UrlUtils.getBrowserSearchUrl(url);
            if (!TextUtils.isEmpty(searchUrl)) {
                Controller.getInstance().loadUrl(searchUrl);
            }
            Controller.getInstance().getUi().updateFullScreenViewVisibility();
            bSearch = true;
        }
        return bSearch;
    }

    public boolean finishInputBySearchBtn(boolean isFocus){
        return super.finishInputBySearchBtn(isFocus);
    }

    protected boolean finishInputByIMEGo(boolean isFocus){
        return super.finishInputByIMEGo(isFocus);
    }

    /**
     * Stores the status in the OperationManager singleton rather than on this view.
     */
    protected void setOperationStatus(EOperationStatus status) {
        OperationManager.getInstance().setOperationStatus(status);
    }

    /**
     * Each method forwards to the enclosing view. getText converts the current text to a String,
     * and filter pushes the value into this view's filter.
     */
    private CallBack mCallBack = new CallBack() {

        @Override
        public void setOperationImgLevel(String value) {
            BrowserUrlInputView.this.setOperationImgLevel(value);
        }

        @Override
        public String getText() {
            return BrowserUrlInputView.this.getText().toString();
        }

        @Override
        public void filter(String value) {
            BrowserUrlInputView.this.getFilter().filter(value);
        }
    };

    public CallBack getUrlInputViewCallBack() {
        return mCallBack;
    }
}

/*
 * A ListView that serves as the autocomplete prompt view. show and hide change visibility only
 * when mIsShow says the state differs, and the input-text and URL-view hooks do nothing.
 * setAdapter keeps the adapter and installs a click listener. That listener turns the tapped row
 * into a SuggestBean and forwards it to the callback set through setSearchHistoryListViewCallBack.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvevan.browser.view.adapter.SuggestionsAdapter;
import com.elvevan.browser.widget.CmAutoCompleteInterface;
import com.elvevan.browser.widget.UrlInputView;
import com.core.model.data.SuggestBean;

/**
 * 历史搜索建议栏view
 */
public class SuggestListView extends ListView implements CmAutoCompleteInterface.PromptView{
	
	/**是否正在显示*/
	private boolean mIsShow = false;
	
	private SearchHistoryListViewCallback mCallback;
	
	private SuggestionsAdapter mAdapter;
	
	public SuggestListView(Context context) {
        super(context);
        init(context);
    }

    public SuggestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuggestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context ctx) {

    }

    @Override
    public void hide() {
        // mIsShow starts false whatever visibility the layout gives, so hide does nothing until
        // show has run once.
        if (mIsShow) {
            setVisibility(View.GONE);
            mIsShow = false;
        }
    }

    @Override
    public void show() {
        if (!mIsShow) {
            setVisibility(View.VISIBLE);
            mIsShow = true;
        }
    }

    @Override
    public boolean isShow() {
        return mIsShow;
    }

    @Override
    public void onInputTextChange(String s, boolean isMatchMode) {
        // do nothing
    }

    @Override
    public void setUrlInputView(UrlInputView urlInputView) {
        // do nothing
    }

    @Override
    public void setAdapter(SuggestionsAdapter adapter) {
        super.setAdapter(adapter);
        // A null adapter clears the list but keeps the previous mAdapter and click listener.
        if(adapter != null){
        	mAdapter = adapter;
            setOnItemClickListener(mClickSuggestItemListener);
        }
    }
    
    @Override
    public void setSearchHistoryListViewCallBack(SearchHistoryListViewCallback callback) {
        mCallback = callback;
    }
    
    @Override
	public void changeTheme() {
		// Asks the adapter to rebind every row so that the rows are redrawn.
		mAdapter.notifyDataSetChanged();
	}

	private OnItemClickListener mClickSuggestItemListener = new OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// The row position indexes the adapter directly. With no callback set, the tap is
        	// ignored.
        	SuggestBean suggest = (SuggestBean)mAdapter.getItem(position);
        	if(mCallback != null){
        		mCallback.onItemClick(suggest);
        	}
        }
    };
}

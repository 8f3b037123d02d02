/*
 * Drives the search box's suggestion dropdown: typed text passes through a Filter to
 * InputMatchingManager, which reports back asynchronously through two listeners. Those listeners
 * post messages to a Handler. The Handler replaces the list with matched words, inserts a single
 * suggestion at the top, or falls back to recent search history when the input is empty. Row views
 * and holders come from SuggestionsViewManager, and each bind gives the holder the current image
 * level, the Notify callback and a redraw listener. Deleting a history entry removes it from the
 * database on a worker thread and then reruns the filter with empty text.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.InputFilterLoader;
import com.elvevan.browser.utils.InputMatchingManager;
import com.elvevan.browser.view.SuggestListView;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.SearchHistoryBean;
import com.core.model.data.SuggestBean;
import com.core.utils.LYCache;
import com.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = "SuggestionAdapter";
    /**
     * Number of view types reported to the list, which keeps a separate recycle pool for each
     * type.
     */
    private static final int TYPE_COUNT = 2;
    private static final int TYPE_SUGGESTION = 0;

    /**
     * Handler message codes: the first two carry the matched-words outcome, the last two the
     * single top-suggestion outcome.
     */
    private static final int FILTER_HASDATA = 300;
    private static final int FILTER_NODATA = 301;
    private static final int SHOW_SUGGESTVIEW = 302;
    private static final int HIDE_SUGGESTVIEW = 303;
    /**
     * Default level given to holders and returned through onNotifyClick; setOperationImgLevel
     * replaces it for all rows.
     */
    public static final int OPERATOR_UP_IMG_LEVEL = 4;

    private Context mContext;
    private Filter mFilter;
    private List<SuggestBean> mFiltedResults;
    /**
     * Last text sent to the filter; the no-match branch checks it to decide whether to show search
     * history.
     */
    private String mInputText;
    private Notify mNotify;
    private SuggestListView mSuggestListView;
    private int mOperationImgLevel = OPERATOR_UP_IMG_LEVEL;

    /**
     * Passed to the view manager when creating and fetching rows, so a change applies to rows
     * created afterwards.
     */
    private boolean mIsWidget = false;

    /**
     * Given to every bound holder so a holder can ask for a full redraw of the dropdown.
     */
    private BaseViewHolder.OnDataChangeListener mOnDataChangeListener = new BaseViewHolder.OnDataChangeListener() {

        @Override
        public void refreshDropDownUI() {
            notifyDataSetChanged();
        }
    };

    public interface Notify {

        /**
         * Receives true when no rows remain after a no-match outcome.
         */
        void onNotifyEmpty(boolean flag);

        /**
         * Receives the tapped bean together with the image level the holder had when it was bound.
         */
        void onNotifyClick(SuggestBean suggestBean, int operatorLevel);
    }

    public void setNotify(Notify notify) {
        mNotify = notify;
    }

    public SuggestionsAdapter(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mFilter = new SuggestFilter();
        mFiltedResults = new ArrayList<SuggestBean>();
    }

    @Override
    public int getCount() {
        return mFiltedResults == null ? 0 : mFiltedResults.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns a fresh empty bean instead of throwing; a list of 3
        // asked for position 3 gets one.
        if (position >= mFiltedResults.size()) {
            return new SuggestBean();
        }
        return mFiltedResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mFiltedResults.size()) {
            return super.getItemViewType(position);
        }
        return TYPE_SUGGESTION;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestBean suggestBean = mFiltedResults.get(position);
        BaseViewHolder holder = null;

        // New rows get both their view and holder from the view manager, keyed on the bean; reused
        // rows ask the manager for the holder already on the view.
        if (convertView == null) {
            convertView =
                    SuggestionsViewManager.getInstance(mContext).createView(suggestBean, mIsWidget);
            holder =
                    SuggestionsViewManager.getInstance(mContext).createHolder(
                            suggestBean, convertView, mIsWidget);
            convertView.setTag(holder);
        } else {
            holder =
                    SuggestionsViewManager.getInstance(mContext).getHolderTag(
                            suggestBean, convertView);
        }
        // When the manager yields no holder, the row is left unbound but is still themed below.
        if (position < mFiltedResults.size() && holder != null) {
            holder.setOperationImgLevel(mOperationImgLevel);
            holder.setNotify(mNotify);
            holder.bindHolder(suggestBean);
            holder.setDataChangeListener(mOnDataChangeListener);
        }
        
        // The row and its fill image both get the day or night selector on each bind.
        changeItemBgTheme(convertView);
        changeItemFillBgTheme(convertView);
        return convertView;
    }
    
    private void changeItemBgTheme(View convertView) {
    	int bgDrawable = R.drawable.app_bar_selector;
    	if(isNightModeOn()){
    		bgDrawable = R.drawable.app_bar_selector_dark; 
    	}
    	convertView.setBackgroundResource(bgDrawable);
    }
    
    private void changeItemFillBgTheme(View convertView) {
		int bgDrawable = R.drawable.app_bar_selector;
    	if(isNightModeOn()){
    		bgDrawable = R.drawable.app_bar_selector_dark; 
    	}
    	convertView.findViewById(R.id.suggestion_fill).setBackgroundResource(bgDrawable);
	}
    
    private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
    
    public void setOperationImgLevel(int level) {
        mOperationImgLevel = level;
        // Redraws right away so visible rows pick up the new level when rebound.
        this.notifyDataSetChanged();
    }
    
    public void hideSearchHistory() {
        // Empties only the in-memory list; stored history is untouched.
        clearSuggestBeans();
        notifyDataSetChanged();
    }

    public void clearData() {
        // Passing null to the cache clears its keywords; the rows on screen stay as they are.
        LYCache.getInstance().updateKeyWords(null);
    }

    public void deleteSearchHistory(final SuggestBean bean) {
        // The delete runs off the calling thread, and the empty-text filter afterwards asks for
        // default content, which for empty input is the refreshed search history.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOne(bean);
                getFilter().filter("");
            }
        }).start();
    }

    private void deleteOne(SuggestBean suggestBean) {
        // The entry to delete is identified by title alone; other fields are left unset.
        SearchHistoryBean bookmark = new SearchHistoryBean();
        bookmark.setTitle(suggestBean.getTitle());

        DBFacade.getInstance(mContext).getSearchHistoryDBHelper().delete(bookmark);
    }

    private class SuggestFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.d(TAG, "performFiltering--------constraint = " + constraint);

            // Recorded so the no-match branch can tell whether the input was empty.
            mInputText = constraint.toString();
            // Results return through the two listeners and not through FilterResults, so
            // publishResults has nothing to do.
            InputMatchingManager.getInstance().handleInputFilter(constraint.toString(),
                    mMatchWordsListener, mSugListener);
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }

    }

    public Filter getFilter() {
        return mFilter;
    }

    public void notifyData(List<SuggestBean> data) {
        // Replaces rather than appends: clear, add, re-attach to the list view, then redraw.
        clearSuggestBeans();
        addSuggestBeans(data);
        reSetAdapter();
        notifyDataSetChanged();
    }

    private void reSetAdapter() {
        // Without a registered list view, re-attaching is skipped and only the redraw happens.
        if (mSuggestListView != null) {
            mSuggestListView.setAdapter(this);
        }
    }

    public void addSuggestBean(SuggestBean suggestBean) {
        mFiltedResults.add(suggestBean);
    }

    public void addSuggestBean(int position, SuggestBean suggestBean) {
        // Inserts at the index and shifts later items down by one.
        mFiltedResults.add(position, suggestBean);
    }

    public void addSuggestBeans(List<SuggestBean> filtedResults) {
        mFiltedResults.addAll(filtedResults);
    }

    public void clearSuggestBeans() {
        mFiltedResults.clear();
    }

    public void removeSuggestBeans(List<SuggestBean> clearList) {
        // Removes every element equal to any in clearList, using the beans' equals.
        mFiltedResults.removeAll(clearList);
    }

    public void setmSuggestListView(SuggestListView mSuggestListView) {
        this.mSuggestListView = mSuggestListView;
    }

    InputFilterLoader.MatchWordsListener mMatchWordsListener = new InputFilterLoader.MatchWordsListener() {

        @Override
        public void onCompelete(List<SuggestBean> data) {
            Log.d(TAG, "mMatchWordsListener-------onCompelete-");
            // The result is sent through the Handler so that list changes run on the Handler's
            // thread rather than the loader's.
            Message msg = new Message();
            msg.obj = data;
            msg.what = FILTER_HASDATA;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "mMatchWordsListener-------onEmpty-");
            mHandler.sendEmptyMessage(FILTER_NODATA);
        }

    };

    /**
     * Reports the single top suggestion apart from the matched word list.
     */
    InputFilterLoader.SugListener mSugListener = new InputFilterLoader.SugListener() {

        @Override
        public void onCompelete(SuggestBean data) {
            Log.d(TAG, "mSugListener-------onCompelete-" + data.getTitle());
            Message msg = new Message();
            msg.obj = data;
            msg.what = SHOW_SUGGESTVIEW;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onEmpty() {
            mHandler.sendEmptyMessage(HIDE_SUGGESTVIEW);
        }

    };

    /**
     * Created without an explicit Looper, so it is tied to the thread that builds the adapter, and
     * every list change from the listeners runs there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILTER_HASDATA:
                    @SuppressWarnings("unchecked")
                    List<SuggestBean> list = (List<SuggestBean>) msg.obj;
                    notifyData(list);
                    break;
                case FILTER_NODATA: {
                    // With input "abc" and no match the list stays as it was; with empty input,
                    // cached history for an empty prefix replaces it.
                    if (TextUtils.isEmpty(mInputText)) {// 默认显示最近搜索历史关键词
                        List<SuggestBean> searchList =
                                LYCache.getInstance().getSearchHistoryResults("");
                        notifyData(searchList);
                    }

                    // Emptiness is judged after any history load, so empty input with stored
                    // history reports false.
                    if (mNotify != null) {
                        boolean isEmpty = false;
                        if (mFiltedResults.size() == 0) {
                            isEmpty = true;
                        }
                        mNotify.onNotifyEmpty(isEmpty);
                    }
                    break;
                }
                case SHOW_SUGGESTVIEW:
                    SuggestBean bean = (SuggestBean) msg.obj;
                    // Inserted at index 0 so the suggestion sits above the matched words; each
                    // further outcome adds another row until the next replace.
                    addSuggestBean(0, bean);
                    reSetAdapter();
                    notifyDataSetChanged();
                    break;
                case HIDE_SUGGESTVIEW:
                    // Hiding only re-attaches the adapter; the rows are left as they are.
                    reSetAdapter();
                    break;
                default:
                    break;
            }
        }
    };
    
    public void setWidget(boolean isWidget) {
        mIsWidget = isWidget;
    }
}

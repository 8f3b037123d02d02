/*
 * Grid of hot search words. An inner adapter keeps a copy of the word list, draws each word as a
 * themed text cell and also handles item clicks. A click loads the word's own URL, or a search URL
 * built from the word when that URL is empty. It then hides the suggestion list and records a
 * statistics event. onMeasure lets the grid take the full height of all its rows, so it can sit
 * inside a scrolling parent.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.CmStatistics;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.core.model.data.HotWordsBean;
import com.core.utils.UrlUtils;
import com.core.view.OperationFacade;

import java.util.ArrayList;
import java.util.List;

public class HotWordsGridView extends GridView implements INightModeView{
    private HotWordsGridViewAdapter mAdapter;
    private Context mContext;

    public HotWordsGridView(Context context) {
        super(context);
        init(context);
    }

    public HotWordsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotWordsGridView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST,
        // GridView measures every row instead of a scrollable window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init(Context context){
        mContext = context;
        mAdapter = new HotWordsGridViewAdapter(mContext);
        setAdapter(mAdapter);
        setOnItemClickListener(mAdapter);
    }

    public void updateDate(List<HotWordsBean> datas){
        // A null list is ignored and the grid keeps its current words.
        if(datas != null){
            mAdapter.setDatas(datas);
        }
    }

    /**
     * Count of words in the adapter from the last non-null updateDate call.
     */
    public int getDisplayHotDataCount(){
        return mAdapter.getCount();
    }

    class HotWordsGridViewAdapter extends BaseAdapter implements OnItemClickListener{
        private List<HotWordsBean> mDatas = new ArrayList<HotWordsBean>();
        private Context mContext;
        private LayoutInflater mInflater;

        public HotWordsGridViewAdapter(Context context){
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setDatas(List<HotWordsBean> datas){
            // Copies the list, so later changes to the caller's list do not reach the adapter.
            mDatas = new ArrayList<HotWordsBean>(datas);
            notifyDataSetChanged();
        }

        public int getCount() {
            return mDatas.size();
        }

        public Object getItem(int paramInt) {
            return mDatas.get(paramInt);
        }

        /**
         * Every item reports id 0; items are told apart by position only.
         */
        public long getItemId(int paramInt) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in the tag, so the text view is looked up only
            // once per cell.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.hot_words_gridview_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HotWordsBean data = mDatas.get(position);


            // A null entry skips setting text and color; the background is set in either case.
            if (data != null) {
                holder.text.setText(data.getKeyWords());
                changeTextColorTheme(holder);
            }
            changeItemBgTheme(holder);
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

        private void changeTextColorTheme(ViewHolder holder) {
            int textColor = getResColorById(R.color.discribe_textcolor);
            if (isNightModeOn()) {
                textColor = getResColorById(R.color.primary_text_color_dark);
            }
            holder.text.setTextColor(textColor);
        }

        private void changeItemBgTheme(ViewHolder holder) {
            // Both branches select the same drawable, so the cell background is the same in night
            // and day mode.
            int bgDrawable = R.drawable.search_hot_text_bg;
            if (isNightModeOn()) {
                bgDrawable = R.drawable.search_hot_text_bg;
            }
            holder.text.setBackgroundResource(bgDrawable);
        }

        private int getResColorById(int resId) {
            return mContext.getResources().getColor(resId);
        }

        private boolean isNightModeOn() {
            return NightModeHolder.getInstance().isNightModeOn();
        }

        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Skips a position past the end of the current list, which can happen if the list was
            // replaced by a shorter one.
            if(position < mDatas.size()) {
                String searchWord = mDatas.get(position).getKeyWords();
                String searchUrl = mDatas.get(position).getUrl();
                String hotwordId = mDatas.get(position).getId();
                // TextUtils.isEmpty treats both null and "" as empty, so either one leads to a
                // built search URL.
                if(TextUtils.isEmpty(searchUrl)){
                    searchUrl = getSearchUrl(searchWord, hotwordId);
                }

                skipTo(searchWord,searchUrl);
                CmStatistics.onEvent("search_hotwords");
            }
        }
    }

    /**
     * The search URL is built from the word alone.
     */
    private String getSearchUrl(String hotWord,String hotWordId){
        return UrlUtils.getBrowserSearchUrl(hotWord);
    }

    /**
     * Loads the URL through the controller, then hides the suggestion list.
     */
    private void skipTo(String hotWord,String url){
        Controller.getInstance().loadUrl(url);
        OperationFacade.getInstance().hideSuggestListView();
    }

    /**
     * Rebinding the visible cells runs getView again, and getView reads night mode anew for text
     * color and background.
     */
    public void changeTheme(){
        mAdapter.notifyDataSetChanged();
    }

}

/*
 * Binds one suggestion dropdown row. initHolder finds the views once, and bindHolder, run on each
 * adapter bind, stores the bean, wires the fill image to report taps and picks a layout by
 * suggestion type. URL types show a title and display URL, search history shows a single text
 * line, and search and keyword types show the keyword line. The adapter calls setOperationImgLevel
 * and setNotify before bindHolder, so a tap reports the bean with the level from the latest bind.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;

public class SuggestionsViewHolder extends BaseViewHolder {
    private TextView mOfficialType;
    private TextView mUrl;
    private TextView mHistory;
    private TextView mUrlTitle;
    /**
     * Bean from the most recent bind; the click listener reads it at tap time, so a recycled row
     * reports its current item.
     */
    private SuggestBean mBean;
    private ImageView mOperationImg;
    private RelativeLayout mUrlLayout;
    private TextView mSearchKeyword;
    /**
     * Returned unchanged through onNotifyClick so the receiver knows the level in force at bind
     * time.
     */
    private int mOperationImgLevel = SuggestionsAdapter.OPERATOR_UP_IMG_LEVEL;

    @Override
    public BaseViewHolder initHolder(Context context, View view) {
        mContext = context;
        mView = view;

        mOperationImg = (ImageView) mView.findViewById(R.id.suggestion_fill);
        mUrlLayout = (RelativeLayout) mView.findViewById(R.id.two_line_layout);
        mOfficialType = (TextView) mView.findViewById(R.id.sug_type);
        mUrlTitle = (TextView) mView.findViewById(R.id.title_text);
        mUrl = (TextView) mView.findViewById(R.id.url_text);
        mHistory = (TextView) mView.findViewById(R.id.history);
        mSearchKeyword = (TextView) mView.findViewById(R.id.widget_search);

        // Returns itself so creation can be chained.
        return this;
    }

    @Override
    public void bindHolder(SuggestBean bean) {
        mBean = bean;
        // The listener is replaced on each bind, and it reads the stored bean when tapped rather
        // than capturing it.
        setOperationImgOnClickListener();
        bindDataForItemView();
        changeTheme();
    }

    @Override
    public void setNotify(SuggestionsAdapter.Notify notify) {
        mNotify = notify;
    }

    @Override
    public void setOperationImgLevel(int operationImgLevel) {
        this.mOperationImgLevel = operationImgLevel;
    }

    private void setOperationImgOnClickListener() {
        mOperationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemFillBtn();
            }
        });
    }

    private void onClickItemFillBtn() {
        // With no Notify set, taps on the fill image do nothing.
        if (mNotify != null) {
            mNotify.onNotifyClick(mBean, mOperationImgLevel);
        }
    }

    private void bindDataForItemView() {
        SuggestType type = mBean.getType();
        // A bean with no type keeps whatever visibility the row had from its previous bind.
        if (type != null) {
            switch (type) {
                case TYPE_URL_SET:
                    // URL sets and recommended URLs share one layout; only the type label's
                    // visibility differs.
                    showRecommendItem(View.VISIBLE);
                    break;
                case TYPE_RECOMMEND_URL:
                    showRecommendItem(View.GONE);
                    break;
                case TYPE_SEARCH_HISTORY:
                    showHistoryItem();
                    break;
                case TYPE_SEARCH:
                    setSearchItem();
                    break;
                case TYPE_KEY_WORD:
                    // 搜索历史关键字
                    setKeyWordItem();
                default:
                    break;
            }
        }
    }

    private void showRecommendItem(int visibility) {
        // Hides the fill image and switches to the two-line title and URL layout.
        setRecommendItemIcon();
        setRecommendItemUrlInfo();
        mOfficialType.setVisibility(visibility);
    }

    private void setRecommendItemIcon() {
        mOperationImg.setVisibility(View.GONE);
    }

    private void setRecommendItemUrlInfo() {
        mHistory.setVisibility(View.GONE);
        mUrlLayout.setVisibility(View.VISIBLE);
        mSearchKeyword.setVisibility(View.GONE);
        mUrlTitle.setText(mBean.getTitle());
        mUrl.setText(mBean.getShowUrl());
    }

    private void showHistoryItem() {
        setHistoryItemIcon();
        setHistoryItemUrlInfo();
    }

    private void setHistoryItemIcon() {
        mOperationImg.setVisibility(View.VISIBLE);
        mOfficialType.setVisibility(View.GONE);
    }

    private void setHistoryItemUrlInfo() {
        // History rows use a single line holding the bean's title, with the fill image shown so it
        // can be tapped.
        mHistory.setVisibility(View.VISIBLE);
        mUrlLayout.setVisibility(View.GONE);
        mSearchKeyword.setVisibility(View.GONE);
        mHistory.setText(mBean.getTitle());
    }

    private void setSearchItem() {
        // Plain search rows hide both the fill image and the type label, leaving only the keyword
        // line.
        mOperationImg.setVisibility(View.GONE);
        mOfficialType.setVisibility(View.GONE);
        setSearchItemUrlInfo();
    }

    private void setKeyWordItem() {
        // Same layout as a search row, but the fill image stays visible so the keyword can be
        // acted on through it.
        mOperationImg.setVisibility(View.VISIBLE);
        mOfficialType.setVisibility(View.GONE);
        setSearchItemUrlInfo();
    }

    private void setSearchItemUrlInfo() {
        mHistory.setVisibility(View.GONE);
        mUrlLayout.setVisibility(View.GONE);
        mSearchKeyword.setVisibility(View.VISIBLE);
        // The text comes from getKeyWord, not from the title used by the other layouts.
        mSearchKeyword.setText(mBean.getKeyWord());
    }

    @Override
    public void changeTheme() {
    }
    
    private void changeHeadLineTextTheme(){
    	ColorStateList textColor =  getResColorsById(R.color.discribe_textcolor);
    	if(isNightModeOn()){
    		textColor = getResColorsById(R.color.primary_text_color_dark);
    	}
    	mUrlTitle.setTextColor(textColor);
    	mHistory.setTextColor(textColor);
    	mSearchKeyword.setTextColor(textColor);
    }
    
    private void changeSubLineTextTheme(){
    	ColorStateList textColor =  getResColorsById(R.color.suggest_text_url_color);
    	if(isNightModeOn()){
    		textColor = getResColorsById(R.color.secondry_text_color_dark);
    	}
    	mUrl.setTextColor(textColor);
    }
    
    private void changeTypeTextTheme(){
    	float textAlpha = 1.0f;
    	if(isNightModeOn()){
    		// Night mode halves the type label's opacity instead of changing its color.
    		textAlpha = 0.5f;
    	}
    	mOfficialType.setAlpha(textAlpha);
    }
    
    private ColorStateList getResColorsById(int id){
    	return mContext.getResources().getColorStateList(id);
    }
    
    private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}

}

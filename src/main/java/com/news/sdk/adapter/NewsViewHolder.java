/*
 * Binds one news or ad item into a list row whose layout depends on the item's ntype. initHolder
 * looks up the child views for that ntype once and keeps them in fields; bindHolder later fills
 * them from the item with the same ntype, so both calls must get matching values. Text colour
 * depends on night mode and the item's read flag, title size on the stored font-size setting, and
 * images are loaded through Universal Image Loader with reduced alpha in night mode. The bound
 * item is kept in mBean so changeTheme can recolour the text without binding again.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.elvevan.browser.utils.SettingUtil;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.utils.AdUtil;
import com.news.sdk.utils.ImageOptionUtil;
import com.news.sdk.utils.TimeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 每个holder对应item的样式不同。
 */
public class NewsViewHolder extends BaseViewHolder implements INightModeView{

    private static final String TAG = "NewsOnePicViewHolder";
    private TextView mTitle;
    private TextView mSource;
    private TextView mPubtime;
    private ImageView mOneImage;//图
    /**
     * Used by two- and three-picture rows; one-picture and ad rows use mOneImage instead, even
     * though both look up the same img1 id.
     */
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private TextView mAdDescription;//广告介绍

    /**
     * Last bound item, set first by every bind path and read by bindData and changeTheme; while it
     * is null changeTheme treats the row as unread.
     */
    private NewsItem mBean;
    /**
     * Night-mode image alpha; ALPHA_OPACITY_FLOAT is set explicitly in day mode so a reused view
     * does not keep a dimmed value from an earlier bind.
     */
    private final float ALPHA_TRANSLUCENCE_FLOAT = 0.5f;//透明度
    private final float ALPHA_OPACITY_FLOAT      = 1.0f;//透明度

    /**
     * Each handled ntype (0, 4, 5, 6, 7, 30, 31) ends in initNoPicView, so title, source and
     * pubtime are always set for them; for any other ntype nothing is looked up and every view
     * field stays null.
     */
    @Override
    public BaseViewHolder initHolder(Context context, View itemView ,
                                     int ntype) {
        mContext = context;
        mView = itemView;

        switch(ntype){
            case 0:
                initNoPicView();
                break;
            // Types 4 and 5 are inflated from different single-picture layouts by NewsViewManager,
            // but both expose img1, so they share one lookup.
            case 4:
            case 5:
                initOnePicView();
                break;
            case 6:
                initTwoPicView();
                break;
            case 7:
                initThreePicView();
                break;
            // Ad rows reuse the single-picture lookup and add the two ad text views.
            case 30:
            case 31:
                initAd();
            break;

        }

        return this;
    }

    /**
     * initNoPicView
     */
    private void initNoPicView() {
        mTitle = (TextView)mView.findViewById(R.id.title);
        mSource = (TextView)mView.findViewById(R.id.source);
        mPubtime = (TextView)mView.findViewById(R.id.pubtime);
    }

    /**
     * initOnePicView
     */
    private void initOnePicView() {
        // The img1 view goes into mOneImage here, while the multi-picture paths store the same id
        // in mImg1.
        mOneImage = (ImageView)mView.findViewById(R.id.img1);
        initNoPicView();
    }

    /**
     * initTwoPicView
     */
    private void initTwoPicView() {
        mImg1 = (ImageView)mView.findViewById(R.id.img1);
        mImg2 = (ImageView)mView.findViewById(R.id.img2);
        initNoPicView();
    }

    /**
     * initThreePicView
     */
    private void initThreePicView() {
        mImg1 = (ImageView)mView.findViewById(R.id.img1);
        mImg2 = (ImageView)mView.findViewById(R.id.img2);
        mImg3 = (ImageView)mView.findViewById(R.id.img3);
        initNoPicView();
    }

    /**
     * AdView
     */
    private void initAd() {
        // Runs initOnePicView first so mOneImage and the text views exist; the ad layouts must
        // contain ad_title and ad_description, or the setVisibility calls throw
        // NullPointerException.
        initOnePicView();
        TextView mAdTitle = (TextView)mView.findViewById(R.id.ad_title);
        mAdDescription = (TextView)mView.findViewById(R.id.ad_description);
        //show ad type
        mAdTitle.setVisibility(View.VISIBLE);
        mAdDescription.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the font-size position to a title size in dip: 0→15, 1→16, 2→17, 3→18; any other value
     * keeps the default 16, so position 5 gives 16 dip.
     */
    private void initTextSize() {
        //设置字号
        int fontSizePosition = SettingUtil.getFontSizePosition();
        int titleSize = 16;
        switch (fontSizePosition){
            case 0:
                titleSize = 15;
                break;
            case 1:
                titleSize = 16;
                break;
            case 2:
                titleSize = 17;
                break;
            case 3:
                titleSize = 18;
                break;
        }
        // The null check covers holders whose ntype found no views in initHolder.
        if (mTitle != null) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
    }

    /**
     * Applies the title size first, then binds through the path for ntype; each path only touches
     * the views its matching init path looked up, so ntype must equal the one given to initHolder.
     */
    @Override
    public void bindHolder(NewsItem bean, int ntype) {
        initTextSize();
        switch(ntype){
            case 0:
                bindDataNoPicture(bean);
                break;
            case 4:
            case 5:
                bindDataOnePicture(bean);
                break;
            case 6:
                bindDataTwoPicture(bean);
                break;
            case 7:
                bindDataThreePicture(bean);
                break;
            case 30:
            case 31:
                bindAdData(bean);
            break;

        }
    }

    /**
     * bindDataNoPicture
     */
    private void bindDataNoPicture(NewsItem bean) {
        // mBean must be set before bindData, which reads every value from that field rather than
        // from a parameter.
        mBean = bean;
        bindData();
    }

    private boolean isNightModOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /**
     * bindData
     */
    private void bindData() {
        // Read items get the read colour in both modes; only unread items switch between the night
        // and day colour, the same choice changeTheme repeats.
        String title = mBean.getTitle();
        long ptime   = mBean.getCtime();
        String source = mBean.getSource();
        int isRead = mBean.isRead();

        boolean isNightMode = isNightModOn();
        if(isNightMode){
            if(1 == isRead){
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
            }else{
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
            }
        }else{
            if(1 == isRead){
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
            }else{
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
            }
        }

        mTitle.setText(title);
        mSource.setText(source);
        // The pubtime view shows the text TimeHelper.testPassedTime builds from the ctime value,
        // not the raw number.
        mPubtime.setText(TimeHelper.testPassedTime(mContext, ptime));
    }

    /**
     * bindDataOnePicture
     */
    private void bindDataOnePicture(NewsItem bean) {
        mBean = bean;
        bindData();
        setOneImg(mBean);
    }

    /**
     * bindDataTwoPicture
     */
    private void bindDataTwoPicture(NewsItem bean) {
        mBean = bean;
        bindData();
        setTwoImgs(mBean);

    }

    /**
     * bindDataThreePicture
     */
    private void bindDataThreePicture(NewsItem bean) {
        mBean = bean;
        bindData();
        setThreeImgs(mBean);
    }

    /**
     * bind ad
     * @param bean
     */
    private void bindAdData(NewsItem bean) {
        // Only AdItem instances are bound; any other item just becomes mBean and the views keep
        // what they showed before.
        mBean = bean;
        if(bean instanceof AdItem){
            AdItem itemBean = (AdItem) bean;
            // Ad values come from AdUtil rather than NewsItem getters: the description fills the
            // title view, the title fills the pubtime view, and the source view is hidden.
            String image = AdUtil.getInstance().getImage(itemBean);
            String description = AdUtil.getInstance().getDescription(itemBean);
            String title = AdUtil.getInstance().getTitle(itemBean);
            mTitle.setText(description);
            mSource.setVisibility(View.GONE);
            mPubtime.setText(title);

            // The String overload is used because the image URL comes from AdUtil, not from
            // getImgs.
            setOneImg(image);
            // mAdDescription is set only by initAd.
            if(mAdDescription != null){
                int eventKey = AdUtil.getInstance().getEventKey(itemBean);
                // Event key 1 shows ad_show and 2 shows ad_download; any other key leaves the
                // label's previous text.
                switch(eventKey){
                    case 1:
                        mAdDescription.setText(R.string.ad_show);
                        break;
                    case 2:
                        mAdDescription.setText(R.string.ad_download);
                        break;
                }
            }

        }
    }

    /**
     * setOneImg
     * @param imgUrl
     */
    private void setOneImg(String imgUrl) {
        // A null or empty URL loads nothing and leaves the view's current image and alpha as they
        // were.
        if(!TextUtils.isEmpty(imgUrl) ){
            if(mOneImage != null){
                // Alpha is set before the load starts, so the image appears with the current
                // mode's alpha.
                setImageViewAlpha(mOneImage);
                ImageLoader.getInstance().displayImage(imgUrl, mOneImage, ImageOptionUtil.getNewsImageOptions());
            }
        }
    }
    
    /**
     * A null item, a null list or an empty list all leave the URL null, which the emptiness check
     * then skips.
     */
    private void setOneImg(NewsItem item) {
        String imgUrl = null;
        // Only the first URL is used.
        if(item!=null && item.getImgs() != null && item.getImgs().size() > 0){
            imgUrl = item.getImgs().get(0);
        }
        if(!TextUtils.isEmpty(imgUrl) ){
            if(mOneImage != null){
                setImageViewAlpha(mOneImage);
                ImageLoader.getInstance().displayImage(imgUrl, mOneImage, ImageOptionUtil.getNewsImageOptions());
            }
        }
    }

    /**
     * setTwoImgs
     * @param item
     */
    private void setTwoImgs(NewsItem item) {
        // Each slot is filled only when the list is long enough and its URL is non-empty; a list
        // with one URL loads img1 and leaves img2 untouched.
        String imgUrl1 = null;
        String imgUrl2 = null;
        if(item!=null && item.getImgs() != null){
            if(item.getImgs().size() > 0){
                imgUrl1 = item.getImgs().get(0);
            }
            if(item.getImgs().size() > 1){
                imgUrl2 = item.getImgs().get(1);
            }
        }

        if(!TextUtils.isEmpty(imgUrl1) ){
            if(mImg1 != null){
                setImageViewAlpha(mImg1);
                ImageLoader.getInstance().displayImage(imgUrl1, mImg1, ImageOptionUtil.getNewsImageOptions());
            }
        }
        if(!TextUtils.isEmpty(imgUrl2) ){
            if(mImg2 != null){
                setImageViewAlpha(mImg2);
                ImageLoader.getInstance().displayImage(imgUrl2, mImg2, ImageOptionUtil.getNewsImageOptions());
            }
        }
    }

    /**
     * setThreeImgs
     * @param item
     */
    private void setThreeImgs(NewsItem item) {
        // Same per-slot rule as setTwoImgs; a list of five URLs loads only indexes 0 to 2.
        String imgUrl1 = null;
        String imgUrl2 = null;
        String imgUrl3 = null;
        if(item!=null && item.getImgs() != null){
            if(item.getImgs().size() > 0){
                imgUrl1 = item.getImgs().get(0);
            }
            if(item.getImgs().size() > 1){
                imgUrl2 = item.getImgs().get(1);
            }
            if(item.getImgs().size() > 2){
                imgUrl3 = item.getImgs().get(2);
            }
        }

        if(!TextUtils.isEmpty(imgUrl1) ){
            if(mImg1 != null){
                setImageViewAlpha(mImg1);
                ImageLoader.getInstance().displayImage(imgUrl1, mImg1, ImageOptionUtil.getNewsImageOptions());
            }
        }
        if(!TextUtils.isEmpty(imgUrl2) ){
            if(mImg2 != null){
                setImageViewAlpha(mImg2);
                ImageLoader.getInstance().displayImage(imgUrl2, mImg2, ImageOptionUtil.getNewsImageOptions());
            }
        }
        if(!TextUtils.isEmpty(imgUrl3) ){
            if(mImg3 != null){
                setImageViewAlpha(mImg3);
                ImageLoader.getInstance().displayImage(imgUrl3, mImg3, ImageOptionUtil.getNewsImageOptions());
            }
        }
    }

    /**
     * Dims images in night mode.
     */
    private void setImageViewAlpha(ImageView imageView) {
        // Night mode is read on every call, so each bind follows the current mode.
        boolean isNightMode = isNightModOn();
        if(isNightMode){
            imageView.setAlpha(ALPHA_TRANSLUCENCE_FLOAT);
        }else{
            imageView.setAlpha(ALPHA_OPACITY_FLOAT);
        }
    }

    /**
     * Recolours only the three text views, with the same rule as bindData; image alpha changes on
     * the next bind. Needs initHolder to have set mTitle, mPubtime and mSource.
     */
    @Override
    public void changeTheme() {

        int isRead = 0;
        if(mBean != null){
            isRead = mBean.isRead();
        }

        boolean isNightMode = isNightModOn();
        if(isNightMode){
            if(1 == isRead){
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
            }else{
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
            }
        }else{
            if(1 == isRead){
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
            }else{
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
            }
        }
    }
}

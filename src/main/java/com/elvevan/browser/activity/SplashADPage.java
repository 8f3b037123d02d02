/*
 * Shows the startup splash as either a cached ad image or a third-party spread ad, and always ends
 * by asking the base page to open the browser. createPage picks the path: if a cached image
 * matches the stored MD5, it is drawn with a skip control. Otherwise the third-party request is
 * made only when its switch is on and the prompt dialog was already shown. One countdown thread
 * advances the skip view and opens the browser when it runs out. Clicks, skip, and the spread ad's
 * close, click or failure set mUserSkip first, so the countdown does not open the browser a second
 * time.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.netinterface.CmSplashAdImageDownloadThread;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.SkipView;
import com.elvevan.browser.view.SplashCallBack;
import com.core.db.DBFacade;
import com.core.model.data.ADBean;
import com.core.utils.ImageCacheUtil;
import com.core.utils.PreferanceUtil;
import com.ly.adpoymer.interfaces.SpreadListener;
import com.ly.adpoymer.manager.SpreadManager;

import java.util.List;

public class SplashADPage extends SplashBasePage {
    private ImageView mAD;
    private SkipView mSkipView;
    /**
     * Countdown ticks done so far; the same number is drawn as the skip view's progress.
     */
    private int mProgress = 0;
    private boolean mUserSkip = false;
    private ADBean mLYAdBean;
    private Bitmap mADBipmap;
    private String imageUrl = "";
    /**
     * Tick limit for the countdown. Each tick sleeps 60 ms, so 100 gives about 6 s and 8 gives
     * about 0.5 s before the browser opens.
     */
    private int waitTime = 100;
    public static final int WAIT_TIME_MAX = 100;
    public static final int WAIT_TIME_MIN = 8;

    private Activity mActivity;
    /**
     * Shared by the ad image and the skip view. A click on either ends the splash, and only an
     * image click can set mSplashUri.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.splash_ad_iamge:
                    clickLYAd();
                    break;
                case R.id.splash_ad_skip:
                    CmStatistics.onEvent(mActivity, "startpagead_skip");
                    break;
            }

            setUserSkip();
            // The interrupt only cuts the current 60 ms sleep short; the loop then sees mUserSkip
            // and returns without opening the browser again.
            mThread.interrupt();
            startBrowserActivity();
        }
    };

    public SplashADPage(Activity activity, SplashCallBack splashCallBack) {
        super(activity, splashCallBack);
        mActivity = activity;
        createPage();
    }

    @Override
    public void createPage() {
        mSplashLogoLayout.setVisibility(View.VISIBLE);

        initAdView();
        // hasValidLYAdImage reads the table and may start a download. The row is fetched again
        // here only when it returned true, so get(0) has an element.
        if(hasValidLYAdImage()) {
            mLYAdBean = DBFacade.getInstance(mActivity).getSplashADDBproxyHelper().selectAll().get(0);
            imageUrl = mLYAdBean.getImageUrl();
            initAdData();
            CmStatistics.onEvent(mActivity, "startpagead_show");
        } else {
            mSplashADLayout.setVisibility(View.VISIBLE);
            mSkipView.setVisibility(View.GONE);

            boolean hasShowedProtocol = PreferanceUtil.getBoolean("key_splash_prompt_dialog_showed");
            // With the switch off or the prompt not yet shown, no third-party request is made and
            // the short wait of 8 ticks ends the splash quickly.
            if (!PreferanceUtil.GDTSwitchOpen() || !hasShowedProtocol) {
                waitTime = WAIT_TIME_MIN;
                mThread.start();
                return;
            }
            // The long wait gives the ad request up to about 6 s; the listener's close, click and
            // failure callbacks end the splash sooner.
            waitTime = WAIT_TIME_MAX;
            mThread.start();
            // This id is read from the news SDK preferences, where the news config response
            // handled in UpdateService stores it.
            String splashId = com.news.sdk.utils.PreferanceUtil.getSplashId();
            SpreadManager.getInstance(mActivity).request(mActivity, splashId, mSplashADLayout, spreadListener);
        }
    }

    /**
     * Returns true only when the first stored ad row has a cached image whose file MD5 equals the
     * row's MD5 in upper case. On a mismatch, or when reading the cache hash throws and leaves it
     * null, it starts a download of the listed ads and returns false, so this launch takes the
     * other path. An empty table gives false with no download.
     */
    private boolean hasValidLYAdImage() {
        boolean hasValid = false;

        Context context = Controller.getInstance().getContext();
        List<ADBean> list = DBFacade.getInstance(context).getSplashADDBproxyHelper().selectAll();
        if (list.size() > 0) {
            ADBean mADBean = list.get(0);
            String md5Cache = null;
            try {
                md5Cache = ImageCacheUtil.getFileMD5(ImageCacheUtil.getSplashADImagePath(mADBean.getImageUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String md5Net = mADBean.getImageMd5().toUpperCase();
            if (md5Net.equals(md5Cache)) {
                hasValid = true;
            } else {
                new CmSplashAdImageDownloadThread(list).start();
            }
        }

        return hasValid;

    }

    private void initAdView() {
        // Marks this page as one after which the update service is wanted.
        isNeedStartUpdateService = true;

        mAD = (ImageView) mSplashADLayout.findViewById(R.id.splash_ad_iamge);
        mSkipView = (SkipView) mSplashADLayout.findViewById(R.id.splash_ad_skip);

        mAD.setOnClickListener(mClickListener);
        mSkipView.setOnClickListener(mClickListener);
    }

    private void clickLYAd() {
        // mLYAdBean is set only on the cached-image path, so a click on the spread-ad path leaves
        // mSplashUri unchanged.
        String lyAdUrl = mLYAdBean == null ? null : mLYAdBean.getUrl();
        if (!TextUtils.isEmpty(lyAdUrl)) {
            mSplashUri = Uri.parse(lyAdUrl);
        }

        CmStatistics.onEvent(mActivity, "startpagead_click");
    }

    /**
     * Each createPage path starts this thread exactly once. A Java Thread can be started only
     * once, so a second start would throw.
     */
    private Thread mThread = new Thread() {
        @Override
        public void run() {
            // Runs waitTime + 1 ticks, e.g. 101 ticks of 60 ms when waitTime is 100.
            while (mProgress <= waitTime) {
                if (mUserSkip) {
                    return;
                }

                mProgress += 1;
                mSkipView.setProgress(mProgress);
                try {
                    sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 跳转到Browser
            if (!mUserSkip) {
                // Opening the browser is posted to the UI thread because this loop runs on its own
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startBrowserActivity();
                    }
                });
            }
        }
    };

    public void setUserSkip() {
        mUserSkip = true;
    }

    private void initAdData() {
        // A null bitmap hides the skip view, but the layout is still shown and the countdown still
        // started, so the splash still ends on time.
        mADBipmap = ImageCacheUtil.getSplashADBitmap(imageUrl);

        if (mADBipmap != null) {
            try {
                mSkipView.setVisibility(View.VISIBLE);
                mAD.setBackgroundDrawable(new BitmapDrawable(mADBipmap));
            } catch (Exception e) {
            }
        } else {
            mSkipView.setVisibility(View.GONE);
        }
        mSplashADLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.gnsplash_bootpage_fade_in);
        mSplashGuideLayout.startAnimation(animation);
        mThread.start();
    }

    /**
     * Recycles the ad bitmap and drops the reference, so a second call does nothing.
     */
    public void onDestory() {
        if (mADBipmap != null && !mADBipmap.isRecycled()) {
            mADBipmap.recycle();
            mADBipmap = null;
        }
    }
    /**
     * The received and display callbacks do nothing, leaving the countdown running; close, click
     * and failure end the splash at once.
     */
    private SpreadListener spreadListener = new SpreadListener() {
        @Override
        public void onAdReceived(String s) {

        }

        @Override
        public void onAdClose(String s) {
            setUserSkip();
            startBrowserActivity();

        }

        @Override
        public void onAdDisplay(String s) {

        }

        @Override
        public void onAdClick() {
            setUserSkip();
            startBrowserActivity();

        }

        @Override
        public void onAdFailed(String s) {
            setUserSkip();
            startBrowserActivity();
        }
    };
}

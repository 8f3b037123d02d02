package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.WeatherActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.viewobserver.MainViewPagerChangedObservable;
import com.elvevan.browser.viewobserver.ProcessViewChangedObserver;
import com.elvevan.browser.viewobserver.StreamViewChangedObservable;
import com.elvevan.browser.viewobserver.ViewChangedObservableManager;
import com.core.controller.NightModeHolder;
import com.core.model.data.WeatherBean;
import com.core.model.data.WeatherItem;
import com.core.model.data.WebSiteBean;
import com.core.utils.PreferenceBeanUtil;

import java.util.List;

/**
 * The home tab's title: the blue block with the weather on top of the search box. It publishes the
 * heights the navigation page lays out by, and moves up as the pager leaves the page (the whole
 * block) or the news stream opens (the weather part).
 */
public class NavPagerTopContainer implements View.OnClickListener {
    /** Where the news content starts on the navigation page: this block plus the centre block. */
    public static int sTitleLayoutHeight;
    /** Height of the weather part of the blue block. */
    public static int sTitleBuleTopHeight;
    /** Height of the search part of the blue block. */
    public static int sTitleBuleBottomHeight;
    /** Height of the block left over the news stream once it is opened. */
    public static int sNewsTitleLayoutHeight;

    private Context mContext;
    private ViewGroup mTitleLayout;
    private View mTitleBlue;
    private View mWeatherLayout;
    private TextView mCity;
    private TextView mTemperature;
    private TextView mWeatherType;
    private float mPagerProcess;
    private float mStreamProcess;
    private ProcessViewChangedObserver mPagerObserver;
    private ProcessViewChangedObserver mStreamObserver;

    public NavPagerTopContainer(ViewGroup titleLayout) {
        mTitleLayout = titleLayout;
        mContext = titleLayout.getContext();
        mTitleBlue = titleLayout.findViewById(R.id.title_blue_bg);
        mWeatherLayout = titleLayout.findViewById(R.id.nav_weather_layout);
        mCity = (TextView) titleLayout.findViewById(R.id.nav_weather_city);
        mTemperature = (TextView) titleLayout.findViewById(R.id.nav_weather_temperature);
        mWeatherType = (TextView) titleLayout.findViewById(R.id.nav_weather_type);
        mWeatherLayout.setOnClickListener(this);

        initObserver();
        mTitleLayout.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);

        WeatherBean bean = PreferenceBeanUtil.readWeatherBean();
        if (bean != null) {
            updateWeather(bean);
        }
    }

    /**
     * Keeps the published heights up to date. Once the centre block is measured, the page's parts
     * are placed again with the new heights.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            sTitleBuleTopHeight = mWeatherLayout.getHeight();
            sTitleBuleBottomHeight = mTitleBlue.getHeight() - sTitleBuleTopHeight;
            sNewsTitleLayoutHeight = mTitleLayout.getHeight() - sTitleBuleTopHeight;
            int titleLayoutHeight = mTitleLayout.getHeight() + NavPagerCenterContainer.sStreamPagerCenterHeight;
            if (NavPagerCenterContainer.sStreamPagerCenterHeight > 0 && titleLayoutHeight != sTitleLayoutHeight) {
                sTitleLayoutHeight = titleLayoutHeight;
                MainViewPagerChangedObservable pager = ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class);
                pager.notifyProcess(pager.getProcess());
                StreamViewChangedObservable stream = ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class);
                stream.notifyProcess(stream.getProcess());
            }
            return true;
        }
    };

    private void initObserver() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).addObserver(mPagerObserver = new ProcessViewChangedObserver() {
            @Override
            public void doProcess(float process) {
                mPagerProcess = process;
                moveTitle();
            }
        });
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).addObserver(mStreamObserver = new ProcessViewChangedObserver() {
            @Override
            public void doProcess(float process) {
                if (process >= 0 && process <= 1) {
                    mStreamProcess = process;
                    moveTitle();
                }
            }
        });
    }

    public void removeObserver() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).removeObserver(mPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).removeObserver(mStreamObserver);
    }

    private void moveTitle() {
        float up = Math.max((sTitleBuleTopHeight + sTitleBuleBottomHeight) * mPagerProcess,
                sTitleBuleTopHeight * mStreamProcess);
        mTitleLayout.setTranslationY(-up);
    }

    public void updateWeather(WeatherBean bean) {
        WeatherItem today = bean.getTodayWeatherItem();
        if (!TextUtils.isEmpty(bean.getCity())) {
            mCity.setText(bean.getCity());
        }
        if (today != null) {
            mTemperature.setText(today.getCurTemp() + PreferenceBeanUtil.DU);
            mWeatherType.setText(today.getType());
        }
    }

    public void updateWeatherError() {
        mTemperature.setText("");
        mWeatherType.setText(R.string.weather_no_data_prompt_error);
    }

    public void updateWebSite(List<WebSiteBean> list) {
    }

    /**
     * While the online apps are edited the title takes no taps.
     */
    public void enterChooseMode() {
        mWeatherLayout.setEnabled(false);
    }

    public void exitChooseMode() {
        mWeatherLayout.setEnabled(true);
    }

    public void changeTheme() {
        boolean night = NightModeHolder.getInstance().isNightModeOn();
        mTitleBlue.setBackgroundColor(mContext.getResources().getColor(night ? R.color.navigation_page_bg_dark : R.color.search_bg));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_weather_layout) {
            Activity activity = Controller.getInstance().getActivity();
            activity.startActivity(new Intent(activity, WeatherActivity.class));
        }
    }
}

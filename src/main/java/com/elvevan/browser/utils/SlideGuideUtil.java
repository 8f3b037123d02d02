/*
 * Decides whether a one-time swipe guide should appear, and shows or hides that guide on an
 * activity's window. A boolean in a private preferences file reads true until saveSlideGuide
 * writes false. Callers check showSlideGuide, inflate the guide with createSlideGuideView, attach
 * it with addView, and later call removeView and saveSlideGuide. The singleton keeps the decor
 * view it last used between addView and removeView.
 */
package com.elvevan.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动功能的引导页管理类
 */
public class SlideGuideUtil {
    public static final String FILE_NAME = "slide_guide";
    public static final String KEY_SLIDE_GUIDE = "key_slide_guide";

    private ViewGroup mViewGroup;

    private static SlideGuideUtil mInstance;

    private SlideGuideUtil() {

    }

    /**
     * Lazily created with no synchronization, so every caller is expected to be on the same
     * thread.
     */
    public static SlideGuideUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SlideGuideUtil();
        }
        return mInstance;
    }

    /**
     * 加载指定布局的view
     */
    public View createSlideGuideView(Context context, int layoutId) {
        // The view is inflated with no parent, so layout parameters declared on the layout's root
        // element are not applied.
        final View view = LayoutInflater.from(context).inflate(layoutId, null);
        return view;
    }

    /**
     * 判断当前是否显示引导页
     */
    public boolean showSlideGuide(Context context) {
        // The default is true, so the guide shows on first launch or after app data is cleared,
        // until saveSlideGuide runs.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SLIDE_GUIDE, true);
    }

    /**
     * 保存引导页的显示状态
     */
    public void saveSlideGuide(Context context) {
        SharedPreferences pre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // commit writes to disk synchronously; its success result is ignored.
        pre.edit().putBoolean(KEY_SLIDE_GUIDE, false).commit();
    }

    public void addView(Activity activity, View view) {
        // The decor view of the activity passed is used; a kept decor view of another activity is
        // replaced.
        if (mViewGroup == null || mViewGroup != activity.getWindow().getDecorView()) {
            mViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        }
        mViewGroup.addView(view);
    }

    public void removeView(Activity activity, View view) {
        if (mViewGroup == null || mViewGroup != activity.getWindow().getDecorView()) {
            mViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        }
        mViewGroup.removeView(view);
        // The kept view group is cleared, so the next addView fetches the decor view again.
        mViewGroup = null;
    }
}

/*
 * A single shared list of night-mode views; notifyDataSetChanged calls changeTheme on each
 * registered view.
 */
package com.elvevan.browser.utils;

import com.core.controller.INightModeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-themes the news lists when night mode changes.
 */
public class NewsListNightModeViewObserver {
    private static NewsListNightModeViewObserver sInstance;
    private final List<INightModeView> mViews = new ArrayList<INightModeView>();

    public static synchronized NewsListNightModeViewObserver getInstance() {
        if (sInstance == null) {
            sInstance = new NewsListNightModeViewObserver();
        }
        return sInstance;
    }

    public void addNightModeView(INightModeView view) {
        // A view registered twice is listed once and themed once per notify.
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    public void removeNightModeVIew(INightModeView view) {
        mViews.remove(view);
    }

    public void notifyDataSetChanged() {
        // The copy lets changeTheme add or remove views without disturbing the loop.
        for (INightModeView view : new ArrayList<INightModeView>(mViews)) {
            view.changeTheme();
        }
    }
}

/*
 * Turns a list of BasePage objects into ViewPager pages. instantiateItem adds a page's view to the
 * pager and returns it as the key, isViewFromObject matches keys by identity, and destroyItem
 * takes the view out again.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.core.activity.BasePage;

import java.util.List;

/**
 * Pages of the favorites screen: each page's view is one pager item.
 */
public class FavoritesPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<BasePage> mPages;

    /**
     * The list is kept by reference, so getCount follows later changes to it once
     * notifyDataSetChanged is called.
     */
    public FavoritesPageAdapter(Context context, List<BasePage> pages) {
        mContext = context;
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPages.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

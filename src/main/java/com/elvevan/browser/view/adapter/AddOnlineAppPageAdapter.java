/*
 * Feeds a ViewPager the views of a list of AddOnlineAppBasePage objects, one page per entry.
 * instantiateItem adds a page's view to the container and returns that view as the page key,
 * isViewFromObject matches keys by identity, and destroyItem removes the view again.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elvevan.browser.activity.AddOnlineAppBasePage;

import java.util.List;

/**
 * Pages of the add-online-app screen: recommended sites, bookmarks, custom entry.
 */
public class AddOnlineAppPageAdapter extends PagerAdapter {
    private List<AddOnlineAppBasePage> mPages;

    /**
     * The context is not kept. The list is stored by reference, so the pager sees later changes to
     * it only after notifyDataSetChanged.
     */
    public AddOnlineAppPageAdapter(Context context, List<AddOnlineAppBasePage> pages) {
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

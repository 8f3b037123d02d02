/*
 * Shows each TabCell's view as a ViewPager page, keyed by the view itself. The view is added on
 * instantiate and removed on destroy.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.core.view.TabCell;

import java.util.List;

/**
 * Pages of the home tab, one per TabCell.
 */
public class NavigationAdapter extends PagerAdapter {
    private Context mContext;
    private List<TabCell> mTabCells;

    public NavigationAdapter(Context context, List<TabCell> tabCells) {
        mContext = context;
        mTabCells = tabCells;
    }

    @Override
    public int getCount() {
        return mTabCells.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mTabCells.get(position).getView();
        // A View can have only one parent, and addView throws IllegalStateException if it already
        // has one. A view returned while still attached elsewhere is therefore detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

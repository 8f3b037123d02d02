/*
 * Supplies one NewsFragment per channel to a ViewPager and looks up each channel's cached news
 * list by channel id in a shared map. Newly created fragments and fragments the state adapter
 * hands back are both given that channel's cached list. getItemPosition reports every page as
 * changed, so after setData swaps the channel list, a notifyDataSetChanged call rebuilds all
 * pages.
 */
package com.news.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.core.controller.INightModeView;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.fragment.NewsFragment;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter implements INightModeView{

    private List<ChannelItem> mChannelList;

    private FragmentManager mFragmentManager;
    private HashMap<Integer, ArrayList<NewsItem>> mSaveNewsData;
    private final static String TAG = "NewsFragmentPagerAdapter";

    public NewsFragmentPagerAdapter(FragmentManager fm, HashMap<Integer, ArrayList<NewsItem>> saveNewsData,
                                    ArrayList<ChannelItem> channelList) {
        super(fm);
        Log.v(TAG,"NewsFragmentPagerAdapter");
        this.mFragmentManager = fm;
        this.mSaveNewsData = saveNewsData;
        this.mChannelList = channelList;
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        int channelId;
        try{
            // Any exception, such as an out-of-range position, falls back to the last channel. For
            // example, with 3 channels, position 5 uses index 2.
            channelId = mChannelList.get(position).getId();
        } catch(Exception e){
            channelId = mChannelList.get(mChannelList.size() -1).getId();

        }
        NewsFragment feedFgt = NewsFragment.newInstance(channelId);
        // Passes the map entry for this channel, which is null when no list is cached for it.
        feedFgt.bindData(mSaveNewsData.get(channelId));
        return feedFgt;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no channels, a placeholder title built from the position is returned.
        return mChannelList.size() == 0 ? "标题" + position:mChannelList.get(position).getName();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(mChannelList.size() == 0){
            position = 0;
        }
        // super returns the existing fragment when one is held for this position, so the cached
        // list is pushed again on each instantiation.
        NewsFragment fgt = (NewsFragment) super.instantiateItem(container, position);
        int channleId = mChannelList.get(position).getId();
        ArrayList<NewsItem> newsItems = mSaveNewsData.get(channleId);
        // Only a non-empty cached list replaces the fragment's items.
        if (newsItems.size() > 0) {
            fgt.setNewsItem(newsItems);
        }
        return fgt;
    }

    public void setData(ArrayList<ChannelItem> list) {
        this.mChannelList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment=(Fragment)object;
        Log.v(TAG,"destroyItem@@@@@@@@@@@@@@@@@@@" + position);
        // Only fragments still registered with the manager are removed.
        if (mFragmentManager != null && mFragmentManager.getFragments().contains(fragment)) {
            Log.v(TAG, "destroyItem###############" + position);
            super.destroyItem(container, position, object);

        }

    }

    @Override
    public void changeTheme() {

    }

}

package com.news.sdk.net.bean.adbean;

import com.news.sdk.bean.NewsItem;

/**
 * An ad row of the news list.
 */
public class AdItem extends NewsItem {
    public Adspace mAdspace = new Adspace();
}

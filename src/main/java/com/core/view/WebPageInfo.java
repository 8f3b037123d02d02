/*
 * Simple holder for a web page's URL, title and icon. It is filled by the two-argument
 * constructor, by single setters, or by copying another instance.
 */
package com.core.view;

import android.graphics.Bitmap;

/**
 * 标签页web页面信息
 */
public class WebPageInfo {
    /**
     * web页面网址
     */
    private String  mUrl;
    /**
     * web页面标题
     */
    private String  mTitle;
    /**
     * web页面图标
     */
    private Bitmap     mIcon;

    public WebPageInfo(String url, String title) {
        this.mUrl = url;
        this.mTitle = title;
    }

    public WebPageInfo() {
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setIcon(Bitmap icon) {
        this.mIcon = icon;
    }

    /**
     * Copies all three fields from info; a null argument sets all three to null instead of
     * throwing, so it also works as a reset.
     */
    public void setInfo(WebPageInfo info) {
        if (info != null) {
            this.mUrl = info.mUrl;
            this.mTitle = info.mTitle;
            this.mIcon = info.mIcon;
        } else {
            this.mUrl = null;
            this.mTitle = null;
            this.mIcon = null;
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}

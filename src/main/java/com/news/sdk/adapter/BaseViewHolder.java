/*
 * Base for list-item view holders. By default initHolder returns null and bindHolder does nothing.
 * Subclasses supply changeTheme for night mode.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.View;

import com.core.controller.INightModeView;
import com.news.sdk.bean.NewsItem;

public abstract class BaseViewHolder implements INightModeView {

    protected Context mContext;

    protected View mView;

    public BaseViewHolder initHolder(Context context, View view, int newstype) {
        return null;
    }

    public void bindHolder(NewsItem bean, int newsType) {

    }


}

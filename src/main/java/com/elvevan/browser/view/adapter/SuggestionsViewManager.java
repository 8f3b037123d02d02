/*
 * Singleton that inflates suggestion list rows and builds or recovers their view holders. The bean
 * and isWidget arguments are accepted but not read.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elvevan.browser.R;
import com.core.model.data.SuggestBean;

public class SuggestionsViewManager {

    private Context mContext;

    private LayoutInflater mInflater;

    private static SuggestionsViewManager sInstance;

    private SuggestionsViewManager(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The context given on the first call is kept by the static instance, and contexts passed on
     * later calls are ignored.
     */
    public static SuggestionsViewManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SuggestionsViewManager(context);
        }

        return sInstance;
    }

    public View createView(SuggestBean bean, boolean isWidget) {
        View view = mInflater.inflate(R.layout.suggestion_listview_item, null);

        return view;
    }

    public BaseViewHolder createHolder(SuggestBean bean, View view, boolean isWidget) {
        BaseViewHolder holder = new SuggestionsViewHolder();
        holder.initHolder(mContext, view);

        return holder;
    }

    public BaseViewHolder getHolderTag(SuggestBean bean, View view) {
        // The view's tag must already hold a SuggestionsViewHolder, or the cast throws; an
        // untagged view gives null.
        BaseViewHolder holder = (SuggestionsViewHolder) view.getTag();

        return holder;
    }
}

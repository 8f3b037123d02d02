package com.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that tells its adapter when rows are only being measured, so that they are not bound.
 */
public class NewNewsListView extends ListView {

    public boolean isOnMeasure;

    public NewNewsListView(Context context) {
        super(context);
    }

    public NewNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        isOnMeasure = false;
    }
}

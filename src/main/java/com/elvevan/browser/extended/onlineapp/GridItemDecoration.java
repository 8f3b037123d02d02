/*
 * Gives every grid item the same inset on all four sides, converted from dp to pixels once at
 * construction. When hasHeader is set and the adapter is a BaseRecyclerAdapter, the header row
 * gets no inset.
 */
package com.elvevan.browser.extended.onlineapp;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the grid's items; with hasHeader, the header row gets none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 4;
    private final int mSpacing;
    private final boolean mHasHeader;

    public GridItemDecoration(Context context, boolean hasHeader) {
        // Example: 4 dp at density 2.0 gives 8 px; at 1.33 it gives 5.32, cut to 5 px.
        mSpacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
        mHasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // With another adapter type, or hasHeader false, every position, header included, gets the
        // spacing.
        if (mHasHeader && adapter instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter<?>) adapter).isHeader(position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
        }
    }
}

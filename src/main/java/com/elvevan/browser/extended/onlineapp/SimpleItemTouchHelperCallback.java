/*
 * Controls drag-to-reorder for a BaseRecyclerAdapter through ItemTouchHelper. Items move only in
 * edit mode: getMovementFlags gives the header and every item outside edit mode no movement, and
 * onMove refuses any drop on the header. While a drag is active, onChildDraw compares the dragged
 * item's centre with the header's bottom and reports the result to the ItemInHeaderCallback set
 * through setItemInHeaderCallback.
 */
package com.elvevan.browser.extended.onlineapp;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Lets the items of a BaseRecyclerAdapter be dragged to new places in edit mode, and reports
 * whether a dragged item is over the header.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Source of edit mode, header positions and the moves themselves.
     */
    private final BaseRecyclerAdapter<?> mAdapter;
    private ItemInHeaderCallback mItemInHeaderCallback;

    public SimpleItemTouchHelperCallback(BaseRecyclerAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public void setItemInHeaderCallback(ItemInHeaderCallback callback) {
        mItemInHeaderCallback = callback;
    }

    /**
     * A drag starts only when ItemTouchHelper.startDrag is called for a holder, never from a long
     * press.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 means no direction, so the header and items outside edit mode stay put.
        if (!mAdapter.isEditMode() || mAdapter.isHeader(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // All four directions, so items can also move sideways within a grid.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing here keeps the header in its place; the adapter decides every other move, and
        // its result tells ItemTouchHelper whether the move happened.
        if (mAdapter.isHeader(target.getAdapterPosition())) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive && mItemInHeaderCallback != null) {
            // The header is found only when it is the first child on screen; once it has scrolled
            // away, header is null and the item is never reported as inside it.
            View header = recyclerView.getChildCount() > 0 && mAdapter.isHeader(
                    recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))) ? recyclerView.getChildAt(0) : null;
            // Example: top 300, dY -250 and height 100 give a centre of 100, which is inside a
            // header whose bottom is 120.
            float centerY = viewHolder.itemView.getTop() + dY + viewHolder.itemView.getHeight() / 2f;
            boolean inHeader = header != null && header.getVisibility() == View.VISIBLE && centerY < header.getBottom();
            mItemInHeaderCallback.onResult(inHeader, viewHolder);
        }
    }
}

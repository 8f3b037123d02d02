/*
 * Subclasses create and bind item views and handle moves and removals; the adapter maps adapter
 * positions to data positions, subtracting one when a header is set. The header gets its own view
 * type and a full grid row, and each bind wires the click and long-click listeners. A long press
 * enters edit mode through the listener or, in edit mode, starts a drag; the dragged holder is
 * stored through setViewHolder and read back as a data position and item.
 */
package com.elvevan.browser.extended.onlineapp;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A grid adapter with an optional header at position 0, an edit mode in which items are dragged,
 * and the state of the item being dragged. Positions given to subclasses and listeners are indexes
 * into mDatas.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item rows all use type 0, so this negative type can only mean the header.
     */
    private static final int TYPE_HEADER = -1;

    public ArrayList<T> mDatas = new ArrayList<T>();
    /**
     * Called on a long press in edit mode; left null, long presses in edit mode do nothing.
     */
    protected OnStartDragListener mDragStartListener;
    protected RecyclerView mRecyclerView;
    private View mHeaderView;
    private OnItemClickListener<T> mOnItemClickListener;
    private boolean mEditMode;
    private boolean mItemInHeader;
    /**
     * The holder, not its position, is kept, so the position is worked out at read time and
     * follows the item through moves.
     */
    private RecyclerView.ViewHolder mViewHolder;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);

        void onItemLongClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    public abstract boolean onItemMove(int fromPosition, int toPosition);

    public abstract void onItemDismiss(int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // A full refresh is needed because the item count and every position shift by one.
        notifyDataSetChanged();
    }

    public void setHeadVisibily(int visibility) {
        // Hiding the header only changes its visibility; it still counts as position 0 and keeps
        // its row.
        if (mHeaderView != null) {
            mHeaderView.setVisibility(visibility);
        }
    }

    public void addDatas(ArrayList<T> datas) {
        // Replaces the contents in place; the list object itself stays the same.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        // No refresh is needed: the long-click listener reads this field at press time.
        mEditMode = editMode;
    }

    public boolean isItemInHeader() {
        return mItemInHeader;
    }

    public void setItemInHeader(boolean itemInHeader) {
        mItemInHeader = itemInHeader;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    /** The data position of the dragged item, -1 when none. */
    public int getCurrentPosition() {
        // Example: with a header and the holder at adapter position 3, this gives 2. A holder with
        // no position gives -1 or -2, which getCurrentItem rejects.
        return mViewHolder == null ? -1 : getRealPosition(mViewHolder.getAdapterPosition());
    }

    /** The dragged item, null when none. */
    public T getCurrentItem() {
        int position = getCurrentPosition();
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public boolean isHeader(int position) {
        return mHeaderView != null && position == 0;
    }

    private int getRealPosition(int position) {
        // Example: with a header, adapter position 1 is data index 0.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when one is set.
        return mDatas.size() + (mHeaderView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The header takes a whole row.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans every column; every item spans one.
                    return isHeader(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The single header view serves as the holder itself, so there is only one header
            // holder.
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeader(position)) {
            // The header has nothing to bind.
            return;
        }
        final int realPosition = getRealPosition(position);
        // The click passes the item captured at bind time, while its position is recomputed when
        // the click happens.
        final T data = mDatas.get(realPosition);
        onBind(viewHolder, realPosition, data);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewHolder.getAdapterPosition();
                // NO_POSITION means the holder is not in the data at this moment, for example
                // during a change, so the click is dropped.
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(getRealPosition(current), data);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first long press enters edit mode; in edit mode a long press drags.
                if (mEditMode) {
                    if (mDragStartListener != null) {
                        mDragStartListener.onStartDrag(viewHolder);
                    }
                } else if (mOnItemClickListener != null
                        && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemLongClick(getRealPosition(viewHolder.getAdapterPosition()));
                }
                // Always consumed, so a long press is never followed by a click.
                return true;
            }
        });
    }
}

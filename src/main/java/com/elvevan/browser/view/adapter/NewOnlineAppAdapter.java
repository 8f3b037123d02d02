/*
 * Binds online app items into a RecyclerView grid, where each cell shows a title and an icon whose
 * delete button can appear in edit mode. Icons come from the item's icon URL, else its bitmap,
 * else a default bitmap. Outside edit mode, the item at the last data index gets the add icon, and
 * that item also keeps its alpha in night mode. Drags go through onItemMove, which moves the item
 * in mDatas and rewrites display priorities to follow the new order, while the delete button
 * removes the item from the database and the list. Positions in onItemMove and onItemDismiss are
 * one higher than mDatas indices, whereas onBind indexes mDatas directly.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.onlineapp.BaseRecyclerAdapter;
import com.elvevan.browser.extended.onlineapp.OnStartDragListener;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.OnlineAppIconWithDeleteBtn;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;

import java.util.ArrayList;

public class NewOnlineAppAdapter extends BaseRecyclerAdapter<OnlineAppItem> {

    private static final String TAG = "OnlineAppAdapter";

    private Context mContext;

    /**
     * Holder for one grid cell; its child views are looked up once, when the cell is created.
     */
    public class ViewHolder extends Holder {

        public OnlineAppIconWithDeleteBtn mImage;
        public TextView mTitleText;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.item_title);
            mImage = (OnlineAppIconWithDeleteBtn)itemView.findViewById(R.id.item_img);
        }
    }


    /**
     * Only stores its arguments in fields inherited from the base class, which also holds the data
     * list.
     */
    public NewOnlineAppAdapter(RecyclerView recyclerView, Context context,
                               OnStartDragListener dragStartListener) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mRecyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int realPosition, final OnlineAppItem data) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;

            holder.mTitleText.setText(data.getTitle());
            setIcon(holder, data);

            // The delete listener captures the bound item and looks up its current position on
            // click.
            holder.mImage.setDeleteBtnListener(new DeleteOnClickListener(realPosition));
            Log.v(TAG, "realPosition = " + realPosition + "mDatas.size()" + mDatas.size() + " isEditMode() =" + isEditMode());
            // The delete button shows only in edit mode and only for items marked deletable;
            // hiding it in every other case resets a recycled cell.
            if (isEditMode() && data.isDeleteble()) {
                holder.mImage.showDeleteBtn();
            } else {
                holder.mImage.hideDeleteBtn();
            }
            changeImageTheme(holder, realPosition);
            changeAddBtnTheme(holder, realPosition);
        }
    }

    /**
     * The item at the last index keeps its alpha unchanged. Other items get half opacity in night
     * mode and full opacity otherwise.
     */
    private void changeImageTheme(ViewHolder holder, int position) {
        if (mDatas != null && position == mDatas.size() - 1) {
            return;
        }
        float alpha = 1;
        if (isNightModeOn()) {
            alpha = 0.5f;
        }
        holder.mImage.setAlpha(alpha);
    }

    private void changeAddBtnTheme(ViewHolder holder, int position) {
        // Outside edit mode, the cell at the last index, or any cell when mDatas is null, is drawn
        // with the add icon chosen by night mode, replacing the icon set by setIcon.
        if ((mDatas == null || position == mDatas.size() - 1) && !isEditMode()) {
            Bitmap btnDrawable = getBitmapFromResources(mContext, R.drawable.add_onlineapp_icon);
            if (isNightModeOn()) {
                btnDrawable = getBitmapFromResources(mContext, R.drawable.add_onlineapp_icon_dark);
            }
            holder.mImage.setIconImageBitmap(btnDrawable);
        }
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private boolean isAddData(int position) {
        return position != mDatas.size() - 1;
    }

    /**
     * Decodes a new Bitmap from the resource on every call; nothing is cached.
     */
    public static Bitmap getBitmapFromResources(Context context, int resId) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Maps adapter positions to mDatas indices one lower, so moving positions 1 to 3 takes
     * mDatas[0] out and inserts it at index 2, shifting the items between by one. Any exception is
     * only logged, and true is returned either way.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.v(TAG, "fromPosition" + fromPosition + "toPosition = " + toPosition);
        try {
            OnlineAppItem fromItem = mDatas.get(fromPosition - 1);
            mDatas.remove(fromItem);
            mDatas.add(toPosition - 1, fromItem);
            notifyItemMoved(fromPosition, toPosition);

            // Priorities are rewritten after the list has moved, so they are read from the items
            // in their new order.
            swapItemsPriority(fromPosition - 1, toPosition - 1);
        }catch (Exception e){
            Log.v(TAG, "onItemMove e"+e.toString());
        }
        return true;
    }

    /**
     * Reassigns the priority values already held between the two indices so that they follow the
     * new list order, provided they rose along the list before the move. Example: with
     * A(0),B(1),C(2), moving A from 0 to 2 gives the list B,C,A and lastPriority is A's 0. The
     * loop gives A 2 and C 1, then B gets 0, leaving B0,C1,A2.
     */
    private void swapItemsPriority(int oldPosition, int newPosition) {
        // 保存移位之前的最新值
        int lastPriority = getLastItemPriority(newPosition);

        if (oldPosition < newPosition) {
            swapItemsByDecrease(oldPosition, newPosition);
        } else {
            // Moving an item up, e.g. C from 2 to 0 over C(2),A(0),B(1): lastPriority is 2, the
            // loop gives C 0 and A 1, and then B at index 2 gets 2.
            swapItemsByIncrease(oldPosition, newPosition);
        }
        // The item at the old index receives the value first read at the new index, which closes
        // the rotation of priorities.
        setItemPriority(oldPosition, lastPriority);
    }

    private int getLastItemPriority(int newPosition) {
        int lastPriority = getItemInPosition(newPosition).getDisplayPriority();
        return lastPriority;
    }

    /**
     * Walks down from newPosition, giving each item the priority of the item just before it.
     */
    private void swapItemsByDecrease(int oldPosition, int newPosition) {
        for (int i = newPosition; i > oldPosition; i--) {
            int priority = getItemPriority(i - 1);
            setItemPriority(i, priority);
        }
    }

    /**
     * Walks up from newPosition, giving each item the priority of the item just after it.
     */
    private void swapItemsByIncrease(int oldPosition, int newPosition) {
        for (int i = newPosition; i < oldPosition; i++) {
            int priority = getItemPriority(i + 1);
            setItemPriority(i, priority);
        }
    }

    private int getItemPriority(int i) {
        OnlineAppItem item = getItemInPosition(i);
        int priority = item.getDisplayPriority();
        return priority;
    }

    private void setItemPriority(int i, int priority) {
        OnlineAppItem swapItem = getItemInPosition(i);
        swapItem.setDisplayPriority(priority);
    }

    /**
     * Adapter positions are one higher than mDatas indices, as in onItemMove.
     */
    @Override
    public void onItemDismiss(int position) {
        mDatas.remove(position - 1);
        notifyItemRemoved(position);
    }

    private void setIcon(ViewHolder holder, OnlineAppItem item) {
        String url = item.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            holder.mImage.setIconByUrl(url);
        } else {
            setIconByBitmap(holder, item);
        }
    }

    private void setIconByBitmap(ViewHolder holder, OnlineAppItem item) {
        Bitmap image = item.getIcon();
        if (image != null) {
            holder.mImage.setIconImageBitmap(image);
        } else {
            setDefaultIcon(holder);
        }
    }

    private void setDefaultIcon(ViewHolder holder) {
        Bitmap bitmap = getBitmapFromResources(mContext, R.drawable.onlineapp_default_icon);
        holder.mImage.setIconImageBitmap(bitmap);
    }

    private void delete(OnlineAppItem item) {
        if (item != null) {
            DBFacade.getInstance(mContext).getOnlineAppDBHelper().delete(item);
        }
    }

    /**
     * The position passed in is only a starting value, because drags or other deletions can shift
     * indices before the button is clicked.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        int mPosition;
        OnlineAppItem mItem;

        public DeleteOnClickListener(int position) {
            mPosition = position;
            mItem = mDatas.get(position);
        }

        @Override
        public void onClick(View view) {
            // indexOf returns -1 once the item has left the list, and the range check below turns
            // that into no action, so a second click does nothing.
            mPosition = mDatas.indexOf(mItem);
            Log.d(TAG, "notifyItemRemoved: " + mPosition + " mDatas size = " + mDatas.size());
            if (mPosition >= 0 && mPosition < mDatas.size()) {
                // The record is removed from the database before it leaves the list, and the
                // statistics event is sent only when something was actually deleted.
                delete(mDatas.get(mPosition));
                notifyItemRemoved(mPosition);
                mDatas.remove(mPosition);
                notifyDataSetChanged();
                CmStatistics.onEvent(mContext, "onlineapp_delete");
            }
        }
    }

    public OnlineAppItem getItemInPosition(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it are not reported to the
     * RecyclerView.
     */
    public ArrayList<OnlineAppItem> getAllItem() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    /**
     * Both add overloads and both remove overloads refresh the whole list with
     * notifyDataSetChanged rather than a single-item notification.
     */
    public void add(OnlineAppItem item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, OnlineAppItem insetItem) {
        mDatas.add(index, insetItem);
        notifyDataSetChanged();
    }

    public OnlineAppItem getItem(int position) {
        return mDatas.get(position);
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void remove(OnlineAppItem item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }
}

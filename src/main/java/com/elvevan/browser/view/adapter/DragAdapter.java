/*
 * Binds OnlineAppItem entries to the cells of a draggable, editable grid, drawing each cell's
 * title, icon and delete button. The owning DragGridView must be passed in through setGridView
 * before the first getView, because getView asks it for edit mode and for the position to hide. A
 * cell's icon comes from the item's icon URL, else its stored bitmap, else a bundled default. A
 * finished URL load is written back into every item with that URL and saved through DBFacade.
 * Tapping a delete button removes the item from the online-app database, and night mode dims icons
 * and switches the title color.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.DragGridView;
import com.elvevan.browser.view.OnlineAppIconWithDeleteBtn;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class DragAdapter extends BaseDynamicGridAdapter {

    private Context mContext;
    /**
     * Grid that owns this adapter; it is null until setGridView is called, and getView's edit-mode
     * check dereferences it.
     */
    private DragGridView mDragGridView;

    public DragAdapter(Context context, List<OnlineAppItem> items,
                       int columnCount) {
        // The column count goes straight to the base dynamic-grid adapter along with the item
        // list.
        super(context, items, columnCount);
        mContext = context;
    }

    public void setGridView(DragGridView  dragGridView){
        this.mDragGridView = dragGridView;
    }

    /**
     * 重写此方法,提供单个的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the list given to the constructor is a List<OnlineAppItem>.
        OnlineAppItem item = (OnlineAppItem) getItem(position);
        ViewHolder holder = null;
        // A fresh cell inflates item_grid and gets a new ViewHolder as its tag, while a recycled
        // cell reuses the holder from its tag, so both branches leave holder non-null.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_grid, null);
            holder=init(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In edit mode the cell at the grid's getNewPostion() is made invisible and every other
        // cell visible; the visible branch matters because a recycled view may still be INVISIBLE
        // from an earlier position.
        if(isEditMode()) {
            setNewPostionVisible(convertView, position, mDragGridView.getNewPostion());
        }
        setViewHolder(holder, item);
        setViewTheme(holder);
        displayOrHideDeleteView(item, holder);
        return convertView;
    }

    private ViewHolder init(View convertView,ViewHolder holder) {
        holder = new ViewHolder();
        initViewHolder(convertView, holder);
        return holder;
    }

    private void initView(View convertView,ViewHolder holder) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
        holder = new ViewHolder();
        initViewHolder(convertView, holder);
    }

    /**
     * Caches the title and icon views so that rebinding a recycled cell skips findViewById.
     */
    private static class ViewHolder {
        private TextView mTitleText;
        private OnlineAppIconWithDeleteBtn mImage;
    }



    /**
     * Only completion does any work: the loaded bitmap is handed to setIconByUrl. Start, failure
     * and cancel leave everything unchanged.
     */
    private ImageLoadingListener mImageLoadingListener=new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            setIconByUrl(uri,bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * For example, with newPostion 3 the cell at position 3 turns INVISIBLE, and cells 0 to 2 and
     * 4 onward turn VISIBLE.
     */
    private void setNewPostionVisible(View convertView,int postion,int newPostion) {
        if (postion == newPostion) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
    }

    private void initViewHolder(View convertView,ViewHolder holder) {
        holder.mTitleText = (TextView) convertView.findViewById(R.id.item_title);
        holder.mImage = (OnlineAppIconWithDeleteBtn) convertView.findViewById(R.id.item_img);
        convertView.setTag(holder);
    }

    private void setViewHolder(ViewHolder holder,OnlineAppItem item) {
        setIcon(holder, item);
        String title=getTitle(item);
        holder.mTitleText.setText(title);
        holder.mTitleText.setTextColor(getTitleColor());
        holder.mImage.setDelteIconTag(item);
    }

    private String getTitle(OnlineAppItem item) {
        String title = item.getTitle();
        // An empty or null title is replaced by the bookmark_title_empty string only when
        // isHideInChoose() is false; otherwise the title is returned as it is, possibly empty.
        if (TextUtils.isEmpty(title)&&!item.isHideInChoose()) {
            title = mContext.getResources().getString(R.string.bookmark_title_empty);
        }
        return title;
    }

    private int getTitleColor() {
        int color= getResColorById(R.color.online_app_item_text);
        if(isNightModeOn()){
            color=getResColorById(R.color.primary_text_color_dark);
        }
        return color;
    }

    /**
     * Icons stay at full opacity 255 by day and drop to 125 in night mode.
     */
    private void setViewTheme(ViewHolder holder){
        int alpha = 255;
        if (isNightModeOn()) {
            alpha = 125;
        }
        holder.mImage.setImageAlaph(alpha);
     }

    private int getResColorById(int id){
        return  mContext.getResources().getColor(id);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private boolean isEditMode() {
        return mDragGridView.isEditMode();
    }

    /**
     * A non-empty icon URL takes priority and is handed to the icon view; otherwise the item's own
     * bitmap is used, and failing that the default drawable.
     */
    private void setIcon(ViewHolder holder,OnlineAppItem item) {
        String url=item.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            holder.mImage.setIconByUrl(url);
        }else{
            setIconByBitmap(holder,item);
        }
    }

    private void setIconByBitmap(ViewHolder holder,OnlineAppItem item) {
        Bitmap image = item.getIcon();
        if (image!=null) {
            holder.mImage.setIconImageBitmap(image);
        } else {
            setDefaultIcon(holder);
        }
    }

    /**
     * The default icon is decoded from resources again on every call, because no decoded copy is
     * kept.
     */
    private void setDefaultIcon(ViewHolder holder) {
        Bitmap bitmap = getBitmapFromResources(mContext, R.drawable.onlineapp_default_icon);
        holder.mImage.setIconImageBitmap(bitmap);
    }

    /**
     * Returns whatever BitmapFactory.decodeResource yields, which is null when the resource cannot
     * be decoded as a bitmap.
     */
    public static Bitmap getBitmapFromResources(Context context, int resId) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, resId);
    }

    private void setListener(ViewHolder holder) {
        holder.mImage.setDeleteBtnListener(mClickListener);
    }

    /**
     * The clicked view's tag is read as the item to delete, and a null tag is ignored by delete.
     * Only the database row is removed here.
     */
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnlineAppItem item=(OnlineAppItem)view.getTag();
            delete(item);
        }
    };

    /**
     * Does nothing while no grid view is set. The delete button is shown, and the click listener
     * attached, only when the grid is in edit mode and the item is deletable; every other case
     * hides it.
     */
    private void displayOrHideDeleteView(OnlineAppItem item,ViewHolder holder){
        if (mDragGridView != null) {
            if (mDragGridView.isEditMode()  && item.isDeleteble()) {
                holder.mImage.showDeleteBtn();
                setListener(holder);
            } else {
                holder.mImage.hideDeleteBtn();
            }
        }
    }

    public OnlineAppItem getItemInPosition(int position) {
          return  (OnlineAppItem) getItem(position);
    }

    /**
     * Copies the items into a new list in adapter order; with a count of zero the returned list is
     * empty.
     */
    public List<OnlineAppItem> getAllItem() {
          List<OnlineAppItem> items = new ArrayList<>();
          int count = getCount();
          if(count > 0) {
              for(int i=0; i<count ; i++) {
                  items.add(getItemInPosition(i));
              }
          }
          return  items;
    }

    private void delete(OnlineAppItem item) {
          if(item != null) {
              DBFacade.getInstance(mContext).getOnlineAppDBHelper().delete(item);
          }
    }

    /**
     * Scans every item, so all items sharing the URL receive the bitmap. Each match is saved
     * through the online-app DB helper and triggers notifyDataSetChanged; for example, two
     * matching items give two saves and two refreshes.
     */
    private void setIconByUrl(String url,Bitmap bitmap){
          int count=getCount();
          for(int i=0;i<count;i++){
              OnlineAppItem item=(OnlineAppItem)getItem(i);
              if(url.equals(item.getIconUrl())){
                  item.setIcon(bitmap);
                  DBFacade.getInstance(mContext).getOnlineAppDBHelper().update(item);
                  notifyDataSetChanged();
              }
          }
    }



}

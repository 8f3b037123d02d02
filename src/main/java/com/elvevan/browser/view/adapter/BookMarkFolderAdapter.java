/*
 * Lists bookmark folders to pick from, with a root folder that exists only in memory pinned at
 * position 0 and a check mark on the row whose id equals selectFolderId. The constructor and
 * refreshData each start LoadBookmarkFolderDataTask, which queries the folders off the main thread
 * and then rebuilds mData as the root bean followed by the results before notifying the list.
 * getView switches between the root-row and sub-folder title and icon views by position.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BookMarkFolderAdapter
 * @Description
 */
public class BookMarkFolderAdapter extends BaseAdapter {

    private Context mContext;
    
    protected LayoutInflater mLayoutInflater;

    /**
     * Public and rebuilt by every load; until the first load finishes it is empty and the list
     * shows nothing.
     */
    public List<BookMarkBean> mData = new ArrayList<BookMarkBean>();

    /**
     * Starts at 0; getView compares it with each row bean's getId to decide where the check mark
     * goes.
     */
    private int selectFolderId = 0;

    public BookMarkFolderAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        new LoadBookmarkFolderDataTask().execute();
    }

    public int getSelectFolderId() {
        return selectFolderId;
    }

    public void setSelectFolderId(int selectFolderId) {
        this.selectFolderId = selectFolderId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike position-based adapters, this returns the bean's id, so item ids follow folder
        // identity.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookMarkBean mBookMarkBean;

        ViewsHolder holder = null;
        
        if (convertView == null) {
            holder = new ViewsHolder();
            convertView = mLayoutInflater.inflate(R.layout.bookmark_folder_listview_item, null);
            
            holder.mTitleText = (TextView) convertView.findViewById(R.id.sub_folder_text);
            holder.mTitleTextBase = (TextView) convertView.findViewById(R.id.root_folder_text);
            holder.mBookmarkIcon = (ImageView) convertView.findViewById(R.id.sub_folder_icon);
            holder.mBookmarkIconFolder = (ImageView) convertView.findViewById(R.id.root_folder_icon);
            holder.mBookmarkSelect = (ImageView) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }

        mBookMarkBean = mData.get(position);
        
        // 第一项为根收藏夹
        if (position == 0) {
            // After a load, position 0 always holds the root bean from addBaseFolder, so it gets
            // the folder icon and base title view while every other row uses the sub-folder views.
            holder.mBookmarkIcon.setVisibility(View.GONE);
            holder.mBookmarkIconFolder.setVisibility(View.VISIBLE);
            holder.mTitleTextBase.setVisibility(View.VISIBLE);
            holder.mTitleText.setVisibility(View.GONE);
            holder.mTitleTextBase.setText(mBookMarkBean.getTitle());
        } else {
            holder.mBookmarkIcon.setVisibility(View.VISIBLE);
            holder.mBookmarkIconFolder.setVisibility(View.GONE);
            holder.mTitleTextBase.setVisibility(View.GONE);
            holder.mTitleText.setVisibility(View.VISIBLE);
        }
        
        // Set for every row, including the root, where this view is hidden and the base title is
        // shown instead.
        holder.mTitleText.setText(mBookMarkBean.getTitle());
        
        if (mBookMarkBean.getId() == selectFolderId) {
            holder.mBookmarkSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so titles line up whether
            // or not a row is selected.
            holder.mBookmarkSelect.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
    
    public void refreshData() {
        // Each call starts a new task; its onPostExecute replaces the whole list.
        new LoadBookmarkFolderDataTask().execute();
    }

    protected static class ViewsHolder {
        protected ImageView mBookmarkIcon;
        protected ImageView mBookmarkIconFolder;
        protected TextView mTitleText;
        protected TextView mTitleTextBase;
        protected ImageView mBookmarkSelect;
    }

    // 加载数据库中数据
    protected class LoadBookmarkFolderDataTask extends AsyncTask<Void, Void, List<BookMarkBean>> {

        @Override
        protected List<BookMarkBean> doInBackground(Void... params) {
            return DBFacade.getInstance(mContext).getBookmarkDBHelper().selectFolder();
        }
        
        // result 就是 上面  doInBackground() 中读出的 数据
        @Override
        protected void onPostExecute(List<BookMarkBean> result) {
            super.onPostExecute(result);
            mData.clear();
            // The root bean is added before the query results, which keeps it at position 0.
            mData.add(addBaseFolder());
            mData.addAll(result);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the root entry in memory only; it is marked as a folder (1) with display priority 10
     * and is never written to the database here.
     */
    private BookMarkBean addBaseFolder() {
        BookMarkBean mBookMarkBean = new BookMarkBean();
        mBookMarkBean.setTitle(mContext.getResources().getString(R.string.bookmark_parent));
        mBookMarkBean.setIsFolder(1);
        mBookMarkBean.setDisplayPriority(10);
        return mBookMarkBean;
    }

}

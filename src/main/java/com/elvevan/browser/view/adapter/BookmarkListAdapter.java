/*
 * Lists bookmarks, either all of them when the folder id is 0 or those of one folder, with
 * optional checkboxes for selecting and deleting items. Checked states are stored per row
 * position; every change recomputes whether none, some or all rows are checked and reports this to
 * the observer only when the state differs from the last one reported. deleteSelectedItems deletes
 * on a worker thread, removes rows through posts to the main looper, then notifies
 * FavoritesDBObServer and sends message 300; every load sends message 301.
 * setMultiCheckedStateObserver must be called before states are reported, because the state check
 * is skipped while no observer is set.
 */
package com.elvevan.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.activity.FavoritesDBObServer;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BookmarkListAdapter
 * @Description
 */
public class BookmarkListAdapter extends BaseAdapter {
    private Handler mUpdateUIHandler;

    /**
     * Last state reported to the observer; null forces the next check to report, and both
     * initCurMultiCheckedState and setMultiCheckedStateObserver reset it to null.
     */
    private MultiCheckedRecord.MultiCheckedState mCurMultiCheckedState;

    private Context mContext;

    protected LayoutInflater mLayoutInflater;

    protected List<BookMarkBean> mData = new ArrayList<>();

    /**
     * Checkbox mode: when false the checkboxes are hidden, select-all and toggle calls do nothing,
     * and getView drops all stored checks.
     */
    private boolean mIsVisibility;
    private int mFolderId;
    /**
     * Keyed by row position, not by bookmark; a position with no entry reads as unchecked.
     */
    private SparseBooleanArray mCheckBoxValues;

    public BookmarkListAdapter(Context context) {
        // Folder id 0 makes the load task select every bookmark.
        this(context, 0);
    }

    private void loadBookmarkDataFromDB() {
        new LoadBookmarkDataTask(mFolderId).execute();
    }

    public void setCheckBoxVisibility(boolean isVisibility){
        // The list is redrawn only on an actual change of mode.
        if(isVisibility != mIsVisibility){
            mIsVisibility = isVisibility;
            notifyDataSetChanged();
        }
    }

    public void setItemChecked(int position, boolean isChecked){
        // append overwrites the value when the key already exists, so checking a row twice keeps
        // one entry.
        mCheckBoxValues.append(position, isChecked);
        checkMultiCheckedState();
    }

    private void setAllChecked(boolean isChecked){
        for(int i = 0; i < getCount(); i++) {
            mCheckBoxValues.append(i, isChecked);
        }
        checkMultiCheckedState();
    }

    /**
     * Example: with three rows checked as true, false, true, isCheckedNone and isCheckedAll are
     * both false, giving CHECKED_PART. With zero rows both loops return true, and because
     * isCheckedNone is tested first the state is CHECKED_NONE.
     */
    private void checkMultiCheckedState() {
        if (mMultiCheckedStateObserver != null) {
            MultiCheckedRecord.MultiCheckedState newState = MultiCheckedRecord.MultiCheckedState.CHECKED_PART;
            if (isCheckedNone()) {
                newState = MultiCheckedRecord.MultiCheckedState.CHECKED_NONE;
            } else if (isCheckedAll()) {
                newState = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL;
            }
            notifyMultiCheckedState(newState);
        }
    }

    private boolean isCheckedAll() {
        for(int i = 0; i < getCount(); i ++)
        {
            if(!isItemChecked(i)){
                return false;
            }
        }

        return true;
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a missing key, so unset positions count as
        // unchecked.
        return mCheckBoxValues.get(position);
    }

    private boolean isCheckedNone() {
        for(int i = 0; i < getCount(); i ++)
        {
            if(isItemChecked(i)){
                return false;
            }
        }

        return true;
    }


    public BookmarkListAdapter(Context context, int folderId) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCheckBoxValues = new SparseBooleanArray();
        mFolderId = folderId;
        loadBookmarkDataFromDB();
    }

    public void setHandler(Handler handler) {
        mUpdateUIHandler = handler;
    }

    @Override
    public int getCount() {
        return ((null == mData) ? 0 : mData.size());
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectAllItem(boolean isChecked){
        // Applies only in checkbox mode; the notify redraws the rows so their checkboxes match the
        // new values.
        if(mIsVisibility) {
            setAllChecked(isChecked);
            notifyDataSetChanged();
        }
    }

    /**
     * The checkbox itself is not clickable, so a row click calls this to flip it; the listener
     * attached in initCheckBox then records the change.
     */
    public void changeOneItemChecked(View view){
        if(mIsVisibility) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
            boolean isChecked = checkBox.isChecked();
            checkBox.setChecked(!isChecked);
        }
    }

    public List<BookMarkBean> getSelectedItems(){
        List<BookMarkBean> selectedItems = new ArrayList<>();
        // Walks positions 0 to size-1 and returns the beans whose position is checked, in list
        // order.
        for(int i = 0; i < mData.size(); i++){
            boolean isChecked = isItemChecked(i);
            if(isChecked){
                BookMarkBean temp = mData.get(i);
                selectedItems.add(temp);
            }
        }
        return selectedItems;
    }

    private void deleteItemAndFolder(final BookMarkBean deleteBean) {
        // The list removal is posted to the main thread because this runs on the deletion worker;
        // the database delete below runs right away on the worker, so the row may leave the list
        // after its record is already gone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mData.remove(deleteBean);
                notifyDataSetChanged();
            }
        });
        DBFacade.getInstance(mContext).getBookmarkDBHelper()
                .delete(deleteBean);
    }

    public void deleteSelectedItems(){
        // The selection is taken on the calling thread before the worker starts, so the worker
        // deletes exactly those beans.
        final List<BookMarkBean> items = getSelectedItems();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < items.size(); i++) {
                    BookMarkBean deleteBean = items.get(i);
                    // For a folder, the bookmarks inside it are deleted by folder id first, then
                    // the folder row itself.
                    if (deleteBean.isFolder() == 1) {
                        DBFacade.getInstance(mContext).getBookmarkDBHelper()
                                .deleteFolderBookMarksById(deleteBean.getId());
                        deleteItemAndFolder(deleteBean);
                    } else {
                        deleteItemAndFolder(deleteBean);
                    }
                }
                // Runs once after the loop on the worker thread; Handler.sendEmptyMessage may be
                // called from any thread.
                FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
                sendMessageUpdateUI(300);
            }
        }).start();
    }

    private void sendMessageUpdateUI(int msg) {
        if (null != mUpdateUIHandler) {
            mUpdateUIHandler.sendEmptyMessage(msg);
        }
    }

    // 当收藏有变化是刷新数据
    public void refreshData() {
        // Starts an asynchronous reload; the notify right after only redraws the current data, and
        // the new rows arrive later through onPostExecute.
        loadBookmarkDataFromDB();
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewsHolder holder;
        if (null == convertView) {
            holder = new ViewsHolder();
            convertView = mLayoutInflater.inflate(R.layout.bookmark_listview_item, null);
            holder.mTitleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.mBookmarkIcon = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.mUrlText = (TextView) convertView.findViewById(R.id.url_text);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }
        
        BookMarkBean values = mData.get(position);
        setTitleText(holder, values);
        holder.mUrlText.setText(values.getUrl());
        // Attaching the listener before setChecked means restoring the stored value can fire it,
        // which records the same value again and reruns the state check.
        initCheckBox(position, holder.mCheckBox);
        if(mIsVisibility){
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }
        else{
            holder.mCheckBox.setVisibility(View.GONE);
            // Leaving checkbox mode drops every stored check, so old selections do not come back
            // when the checkboxes are shown again.
            if(mCheckBoxValues.size() > 0) {
                mCheckBoxValues.clear();
            }
        }

        // A stored bitmap is shown if present, otherwise the default icon; folder rows replace it
        // just below.
        if (values.getIcon()!= null) {
            holder.mBookmarkIcon.setImageBitmap(values.getIcon());
        } else {
            holder.mBookmarkIcon.setImageResource(R.drawable.favorite_icon_default);
        }

        // Folder rows get the folder icon and hide the URL line; the visibility is set in both
        // branches because recycled rows keep it.
        if (values.isFolder() == 1) {
            holder.mBookmarkIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bookmark_folder));
            holder.mUrlText.setVisibility(View.GONE);
        } else {
            holder.mUrlText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    // 如果title为空，则填充空白书签
    protected void setTitleText(ViewsHolder holder, BookMarkBean bean) {
        String title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            String text = getEmptyTitle();
            holder.mTitleText.setText(text);
        } else {
            holder.mTitleText.setText(title);
        }
    }

    protected String getEmptyTitle() {
        return mContext.getResources().getString(R.string.bookmark_title_empty);
    }

    protected static class ViewsHolder {
        protected ImageView mBookmarkIcon;
        protected TextView mTitleText;
        protected TextView mUrlText;
        protected CheckBox mCheckBox;
    }

    private void initCheckBox(final int position, CheckBox checkBox){
        checkBox.setVisibility(mIsVisibility? View.VISIBLE : View.GONE);
        // Not clickable, so touches reach the row and toggling goes through changeOneItemChecked.
        checkBox.setClickable(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setItemChecked(position, isChecked);
            }
        });
        checkBox.setChecked(isItemChecked(position));
    }

    /**
     * Null until set; checkMultiCheckedState does no work while it is null.
     */
    private MultiCheckedRecord.MultiCheckedStateObserver mMultiCheckedStateObserver;

    class LoadBookmarkDataTask extends AsyncTask<Void, Void, List<BookMarkBean>> {

        /**
         * The task keeps its own copy of the folder id taken at construction, so changing the
         * adapter's field later does not affect a running load.
         */
        int mFolderId = 0;
        public LoadBookmarkDataTask(int folderId) {
            mFolderId = folderId;
        }

        @Override
        protected List<BookMarkBean> doInBackground(Void... params) {
            // 文件夹ID为0时加载全部书签
            if(mFolderId == 0)
            {
                return DBFacade.getInstance(mContext).getBookmarkDBHelper()
                        .selectAll();
            }
            else{
                return DBFacade.getInstance(mContext).getBookmarkDBHelper()
                        .selectBookMarkByFolderId(mFolderId);
            }
        }

        @Override
        protected void onPostExecute(List<BookMarkBean> result) {
            super.onPostExecute(result);
            // Replaces the contents rather than appending; message 301 is sent after the list is
            // notified.
            mData.clear();
            mData.addAll(result);
            notifyDataSetChanged();
            sendMessageUpdateUI(301);
        }

    }

    private void notifyMultiCheckedState(MultiCheckedRecord.MultiCheckedState multiCheckedState){
        // The observer is called only when the state changes; callers have already checked that it
        // is not null.
        if(mCurMultiCheckedState != multiCheckedState) {
            mCurMultiCheckedState = multiCheckedState;
            mMultiCheckedStateObserver.onStateChange(mCurMultiCheckedState);
        }
    }

    public void initCurMultiCheckedState(){
        // Clearing the cached state makes the next check report even if the state has not changed.
        mCurMultiCheckedState = null;
    }

    public void setMultiCheckedStateObserver(MultiCheckedRecord.MultiCheckedStateObserver multiCheckedStateObserver){
        mMultiCheckedStateObserver = multiCheckedStateObserver;
        mCurMultiCheckedState = null;
    }
}

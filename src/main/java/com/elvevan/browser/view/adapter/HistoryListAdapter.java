/*
 * Shows browsing history as an expandable list. Group titles come from the history_list_titles
 * array, and each group's children are a list of HistoryBean loaded off the UI thread by
 * LoadHistoryDataTask. When loading finishes the list refreshes and message 301 goes to the
 * optional handler, while deleting checked entries sends 300. Each child row shows a title, URL
 * and icon, plus either a multi-check box or a bookmark toggle that adds or removes a bookmark for
 * the row's URL. Deletions and full clears also notify FavoritesDBObServer.
 */
package com.elvevan.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.core.activity.FavoritesDBObServer;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;
import com.core.model.data.HistoryBean;
import com.core.utils.Tools;

import java.util.List;

public class HistoryListAdapter extends MultiCheckedEListAdapter<HistoryBean> {

    /**
     * Image levels of the bookmark button: 0 means the URL is not bookmarked and a tap adds it,
     * and 1 means it is bookmarked and a tap removes it.
     */
    private static final int HISTORY_ADDBOOKMARK = 0;
    private static final int HISTORY_ADDBOOKMARK_DEL = 1;
    /**
     * When true, child rows hide the bookmark button, so only selection remains.
     */
    private boolean mFromWebJs = false;//标识该adapter是否由WebJs打开，默认为false

    /**
     * Optional; when it is null, messages 300 and 301 are dropped.
     */
    private Handler mUpdateUIHandler;

    @Override
    protected void initGroupTitleData() {
        mGroupTitles = mContext.getResources().getStringArray(R.array.history_list_titles);
    }

    @Override
    protected void initChildData() {
        // Returns at once; mChildData is replaced and the list redrawn only when the background
        // task finishes.
        new LoadHistoryDataTask().execute();
    }

    public void setAllItemChecked(boolean isChecked) {
        setAllChecked(isChecked);
        notifyDataSetChanged();
    }

    /**
     * 删除选中的条目
     */
    public void deleteSelectedItems() {
        // Removes the checked beans from the history database and notifies the favorites observer,
        // then sends 300 so the outside UI can react.
        List<HistoryBean> checkList = getCheckedItems();
        DBFacade.getInstance(mContext).getHistoryDBHelper().deleteList(
                checkList);
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        sendMessageUpdateUI(300);
    }

    /**
     * 清空所有的条目
     */
    public void emptyAllItems() {
        // Unlike deleteSelectedItems, this sends no message to the handler.
        DBFacade.getInstance(mContext).getHistoryDBHelper().clean();
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
    }

    public HistoryListAdapter(Context context) {
        super(context);
    }

    /**
     * 设置Handler，用于更新在该adapter之外的系统组件的UI
     * 
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.mUpdateUIHandler = handler;
    }

    /**
     * 发送消息以更新外部UI
     * 
     * @param what
     *            what数值
     */
    private void sendMessageUpdateUI(int what) {
        if (null != this.mUpdateUIHandler) {
            this.mUpdateUIHandler.sendEmptyMessage(what);
        }
    }

    /**
     * 判断该adapter是否由WebJs打开，由于由WebJs打开只用于选取，所以需要隐藏掉与选取无关的按钮
     * 
     * @param fromWebJs
     *            由WebJs打开为true，默认为false
     */
    public void isFromWebJs(boolean fromWebJs) {
        this.mFromWebJs = fromWebJs;
    }

    @Override
    protected int getGroupLayoutId() {
        return R.layout.history_group_listview_item;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewsHolder childViewsHolder;
        if (null == convertView) {
            convertView = this.mLayoutInflater.inflate(R.layout.history_child_listview_item, null);
            childViewsHolder = new ChildViewsHolder();
            childViewsHolder.mTitleText = (TextView) convertView.findViewById(R.id.headline);
            childViewsHolder.mIconImageView = (ImageView) convertView.findViewById(R.id.icon_img);
            childViewsHolder.mUrlText = (TextView) convertView.findViewById(R.id.url_text);
            childViewsHolder.mBookmarkCollect = (ImageView) convertView.findViewById(R.id.bookmark_btn);
            convertView.setTag(childViewsHolder);
        } else {
            childViewsHolder = (ChildViewsHolder) convertView.getTag();
        }

        // ChildData
        HistoryBean item = mChildData.get(groupPosition).get(childPosition);
        setTitleText(childViewsHolder, item);
        childViewsHolder.mUrlText.setText(item.getUrl());

        // A row shows either its check box or the bookmark button, never both: while the check box
        // applies, the bookmark button is GONE.
        if (shouldShowChildCheckBox(groupPosition, childPosition)) {
            childViewsHolder.mBookmarkCollect.setVisibility(View.GONE);
        } else {
            initBookmarkBtn(item, childViewsHolder.mBookmarkCollect);
        }

        // This runs after the branch above, so it overrides a button that initBookmarkBtn has just
        // made VISIBLE.
        if (this.mFromWebJs) {
            // 隐藏添加书签按钮
            childViewsHolder.mBookmarkCollect.setVisibility(View.GONE);
        }

        initChildCheckBox(convertView, groupPosition, childPosition);

        // The image is cleared first so that a recycled row cannot keep the previous item's icon.
        // It is then set to the item's bitmap, or to the default favorite icon when there is none.
        childViewsHolder.mIconImageView.setImageBitmap(null);
        if (item.getIcon() != null) {
            childViewsHolder.mIconImageView.setImageBitmap(item.getIcon());
        } else {
            childViewsHolder.mIconImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorite_icon_default));
        }

        return convertView;
    }

    /**
     * 获取标题显示
     * 
     */
    protected void setTitleText(ChildViewsHolder childViewsHolder, HistoryBean item) {
        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            String titleEmpty = mContext.getResources().getString(R.string.bookmark_title_empty);
            childViewsHolder.mTitleText.setText(titleEmpty);
        } else {
            childViewsHolder.mTitleText.setText(title);
        }
    }

    /**
     * 初始化收藏状态按钮状态
     * 
     * @param item
     * @param bookmarkCollect
     */
    private void initBookmarkBtn(HistoryBean item, ImageView bookmarkCollect) {
        bookmarkCollect.setVisibility(View.VISIBLE);
        // Queries the bookmark database on every bind; for example, a URL that is already
        // bookmarked gets level 1, HISTORY_ADDBOOKMARK_DEL.
        boolean isBookmark = DBFacade.getInstance(mContext).getBookmarkDBHelper().isExit(item.getUrl());
        bookmarkCollect.setImageLevel(isBookmark ? HISTORY_ADDBOOKMARK_DEL : HISTORY_ADDBOOKMARK);
        // The item is stored as the tag so the single shared click listener knows which row was
        // tapped.
        bookmarkCollect.setTag(item);
        bookmarkCollect.setOnClickListener(mBookmarkCollectOnClick);
    }

    /**
     * 设置监听，实现对收藏状态的改变
     */
    private View.OnClickListener mBookmarkCollectOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HistoryBean item = (HistoryBean) view.getTag();
            String url = item.getUrl();
            // The bookmark state is read again from the database at click time rather than taken
            // from the image level, so each tap toggles against the stored state.
            boolean isBookmark = DBFacade.getInstance(mContext).getBookmarkDBHelper().isExit(url);
            if (isBookmark) {
                deleteBookMark(view, url);

            } else {
                insertBookMark(view, item);
            }
        }

        private void insertBookMark(View view, HistoryBean item) {
            BookMarkBean bookmarkBean = new BookMarkBean();
            bookmarkBean.setUrl(item.getUrl());
            bookmarkBean.setIcon(item.getIcon());
            bookmarkBean.setTitle(item.getTitle());
            Uri uri = DBFacade.getInstance(mContext).getBookmarkDBHelper().insert(bookmarkBean);
            // A non-null Uri from insert counts as success and sets level 1. A null Uri keeps the
            // current level and shows the failure toast.
            if (uri != null) {
                ImageView img = (ImageView) view;
                img.setImageLevel(HISTORY_ADDBOOKMARK_DEL);
                Tools.showShortToast(mContext, getMsg(R.string.bookmark_add_success));
            }else{
                Toast.makeText(mContext, R.string.info_insert_bookmark_fail, Toast.LENGTH_SHORT).show();
            }
        }

        private void deleteBookMark(View view, String url) {
            int id = DBFacade.getInstance(mContext).getBookmarkDBHelper().delete(url);
            // Any id of zero or more counts as success and resets the level to 0; a negative id
            // shows the failure toast.
            if (id >= 0) {
                ImageView img = (ImageView) view;
                img.setImageLevel(HISTORY_ADDBOOKMARK);
                Tools.showShortToast(mContext, getMsg(R.string.bookmark_delete));
            }else{
                Toast.makeText(mContext, R.string.info_delete_bookmark_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private String getMsg(int resId) {
        return mContext.getResources().getString(resId);
    }

    protected static class ChildViewsHolder {
        protected TextView mTitleText;
        protected ImageView mIconImageView;
        protected TextView mUrlText;
        protected ImageView mBookmarkCollect;
    }

    /**
     * 更新标题分类内容
     */
    public void refreshText() {
        // Reloads only the group title array and does not call notifyDataSetChanged, so the caller
        // must trigger a redraw.
        initGroupTitleData();
    }

    /**
     * 打开的时候去读去历史记录
     */
    class LoadHistoryDataTask extends AsyncTask<Void, Void, List<List<HistoryBean>>> {

        @Override
        protected List<List<HistoryBean>> doInBackground(Void... params) {
            // Runs on a background thread; the result holds one list of HistoryBean per group.
            return DBFacade.getInstance(mContext).getHistoryDBHelper().getHistoryList();
        }

        @Override
        protected void onPostExecute(List<List<HistoryBean>> result) {
            super.onPostExecute(result);
            // Runs on the UI thread: it replaces the whole child data, redraws, then sends 301.
            mChildData = result;

            notifyDataSetChanged();

            sendMessageUpdateUI(301);
        }
    }

}

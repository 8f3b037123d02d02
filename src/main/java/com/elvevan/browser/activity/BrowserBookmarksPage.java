/*
 * Shows one folder's bookmarks in a list inside a host activity that must implement
 * ICombinedCallBacks. The constructor inflates the layout, wires listeners and builds the adapter.
 * The adapter depends on how favorites were entered: FROM_ONLINEAPP uses
 * OverSeaBookmarkListAdapter, otherwise BookmarkListAdapter for the folder id. A tap sends a
 * bookmark to the online app (FROM_WEBJS entry), toggles a checkbox in selection mode, opens a
 * child folder activity, or opens the URL. The host drives selection, deletion and editing through
 * the BasePage overrides. Checked-state changes flow back to the host's action mode through the
 * adapter's observer.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.ICombinedCallBacks;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.view.adapter.BookmarkListAdapter;
import com.elvevan.browser.view.adapter.MultiCheckedRecord;
import com.elvevan.browser.view.adapter.OverSeaBookmarkListAdapter;
import com.core.activity.BaseActionMode;
import com.core.activity.BasePage;
import com.core.activity.Select;
import com.core.model.data.BookMarkBean;
import com.core.netinterface.jshandler.EnterType;

import java.util.ArrayList;
import java.util.List;

public class BrowserBookmarksPage extends BasePage {

    /**
     * Folder whose bookmarks are listed; only the plain BookmarkListAdapter receives it.
     */
    private int mFolderId = 0;

    private Activity mActivity;

    private View mEmptyView;

    private TextView mEmptyTitle;

    private ListView mListView;

    private View mView;

    /**
     * Changed only in setCheckBoxVisibility; while true, taps toggle checkboxes instead of opening
     * items.
     */
    private boolean mIsSelecting;

    private BookmarkListAdapter mAdapter;

    private ICombinedCallBacks mComboViewCallBack;

    public BrowserBookmarksPage(Activity activity, int folderId) {
        super(activity);
        this.mActivity = activity;
        mFolderId = folderId;
        // The host must implement ICombinedCallBacks, or this cast throws ClassCastException.
        mComboViewCallBack = (ICombinedCallBacks) activity;
        // Order matters: views must exist before listeners are set and before initData attaches
        // the adapter to mListView.
        initViews();
        registerListenerForViews();
        initData();
    }

    private void initViews() {
        mView = mInflater.inflate(R.layout.page_bookmarks, null);
        mListView = (ListView) mView.findViewById(R.id.bookmark_list);
        mEmptyView = mView.findViewById(R.id.empty);
        mEmptyTitle = (TextView) mView.findViewById(R.id.empty_title);
        mEmptyTitle.setText(getEmptyViewTitle());
    }

    private String getEmptyViewTitle() {
        return mActivity.getResources().getString(R.string.empty_bookmarks_folder);
    }

    private void registerListenerForViews() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnItemLongClickListener(mItemLongClickListener);
    }

    private void initData() {
        // An existing adapter is refreshed in place; otherwise one is built once and attached.
        if (null != mAdapter) {
            mAdapter.refreshData();
        } else {
            mAdapter = createBookmarkAdapter(mFolderId);
            // The observer is set before the adapter is attached, so check changes are reported
            // from the start.
            mAdapter.setMultiCheckedStateObserver(mCheckedStateObserver);
            mListView.setAdapter(mAdapter);
        }
    }

    private BookmarkListAdapter createBookmarkAdapter(int folderId) {
        if (isFromOnlineApp()) {
            return new OverSeaBookmarkListAdapter(mActivity, mComboViewCallBack);
        } else {
            return new BookmarkListAdapter(mActivity, folderId);
        }
    }

    private boolean isFromOnlineApp() {
        return mComboViewCallBack.EnterFavortiesType() == EnterType.FROM_ONLINEAPP;
    }

    private boolean isFromWebJs() {
        return mComboViewCallBack.EnterFavortiesType() == EnterType.FROM_WEBJS;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            BookMarkBean bean = (BookMarkBean) mAdapter.getItem(position);
            // A folder is marked by isFolder() == 1; other values are treated as bookmarks.
            boolean isClickFolder = bean.isFolder() == 1;

            // Web-JS entry takes precedence over selection mode, which in turn takes precedence
            // over normal opening.
            if (isFromWebJs()) {
                clickItemIfFromWebJs(bean, isClickFolder);
            } else if (mIsSelecting) {
                mAdapter.changeOneItemChecked(view);
                // After a toggle, the host refreshes its action mode to show the new selection.
                mComboViewCallBack.updateActionModeWhenCheckItem();
            } else {
                if (isClickFolder) {
                    goBookmarkChildActivity(bean, null);
                } else {
                    String url = bean.getUrl();
                    mComboViewCallBack.openUrl(url);
                }
            }
        }
    };

    private MultiCheckedRecord.MultiCheckedStateObserver mCheckedStateObserver = new MultiCheckedRecord.MultiCheckedStateObserver() {

        @Override
        public void onStateChange(MultiCheckedRecord.MultiCheckedState state) {
            mComboViewCallBack.onCheckedChange(state);
            mComboViewCallBack.updateActionModeWhenCheckItem();
        }
    };

    private void clickItemIfFromWebJs(BookMarkBean bean, boolean isClickFolder) {
        if (isClickFolder) {
            goBookmarkChildActivity(bean, EnterType.FROM_WEBJS);
        } else {
            String url = bean.getUrl();
            String title = bean.getTitle();
            Bitmap icon = bean.getIcon();
            mComboViewCallBack.sendToOnlineApp(url, title, icon);
        }
    }

    private void goBookmarkChildActivity(BookMarkBean bookmarkBean,
                                         EnterType type) {
        Intent intent = new Intent(mActivity, BookMarkChildActivity.class);

        // Only a web-JS entry adds the enter_favorites_type extra; a null type gives a plain
        // launch.
        if (EnterType.FROM_WEBJS == type) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("enter_favorites_type", EnterType.FROM_WEBJS);
            intent.putExtras(bundle);
        }
        intent.putExtra("FOLDERID", bookmarkBean.getId());
        intent.putExtra("FOLDERTITLE", bookmarkBean.getTitle());
        // Started through the host with request code 0, so the result arrives in the host's
        // onActivityResult.
        mActivity.startActivityForResult(intent, 0);
    }

    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Multi-select starts from a long press only for plain entry outside selection mode.
            // Returning true consumes the press in every case, so no click follows it.
            if (!isFromOnlineApp() && !isFromWebJs() && !mIsSelecting) {
                intoMultiselectMode(view);
            }
            return true;
        }
    };

    @Override
    public void intoMultiselectMode() {
        // Entry from the host's menu: the action mode opens with no item pre-checked.
        intoMultiselectMode(null);
    }

    private void intoMultiselectMode(View view) {
        // The action mode is shown before the pressed item is checked, and the count is refreshed
        // afterward.
        mComboViewCallBack.showActionMode();
        if (null != view) {
            mAdapter.changeOneItemChecked(view);
        }
        mComboViewCallBack.updateActionModeWhenCheckItem();
    }

    @Override
    public BaseActionMode createActionMode() {
        return null;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refreshText(Configuration newConfig) {
        mEmptyTitle.setText(getEmptyViewTitle());
    }

    @Override
    public void deleteItems(boolean isSelect) {
        deleteBatchBookmark(isSelect);
    }

    private void deleteBatchBookmark(boolean isSelect) {
        // Nothing is deleted here; deletion starts only when the dialog's listener fires.
        DialogUtil.showBatchDeleteBookmarkDialog(mActivity,
                lyBatchDeleteListener, isSelect);
    }

    private CmDialogListener lyBatchDeleteListener = new CmDialogListener() {

        @Override
        public void onClick(View view) {
            deleteSelectedItem();
        }
    };

    private void deleteSelectedItem() {
        // Deletion runs on a new background thread; the adapter was given the host's Handler in
        // setHandler.
        new Thread() {
            @Override
            public void run() {
                mAdapter.deleteSelectedItems();
            }
        }.start();
    }

    @Override
    public void edit(Select select) {
        // transform yields null when the Select is not a BookMarkBean.
        BookMarkBean bean = transform(select);
        // Editing a folder casts the host to FavoritesActivity, so folder edits require that host.
        if (select.isFolder() == 1) {
            FavoritesActivity mFavoritesActivity = (FavoritesActivity) mActivity;
            mFavoritesActivity.mBookMarkHelper.showEidteBookFolderDialog(bean);
        } else {
            Controller.getInstance().showAddBookmrkPage(mActivity, bean,
                    AddBookmarkActivity.ENTRYTYPE.EDIT);
        }
    }

    private BookMarkBean transform(Select select) {
        BookMarkBean bookMarkBean = null;
        if (select instanceof BookMarkBean) {
            bookMarkBean = (BookMarkBean) select;
        }
        return bookMarkBean;
    }

    @Override
    public void setEmptyViewIfNoItem() {
        // The empty view appears only when the adapter holds zero items.
        if (mAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCheckBoxVisibility(boolean state) {
        // With no adapter the selection flag is left unchanged.
        if (null != mAdapter) {
            mIsSelecting = state;
            mAdapter.setCheckBoxVisibility(state);
        }
    }

    @Override
    public void setSelectAll(boolean state) {
        if (null != mAdapter) {
            // Checked state is reset before select-all or clear-all is applied.
            mAdapter.initCurMultiCheckedState();
            mAdapter.setSelectAllItem(state);
        }
    }

    @Override
    public boolean hasItem() {
        return mAdapter != null ? mAdapter.getCount() > 0 : false;
    }

    @Override
    public void refreshData() {
        mAdapter.refreshData();
    }

    @Override
    public void setHandler(Handler mHandler) {
        super.setHandler(mHandler);
        // mAdapter is always created in the constructor, so it is non-null here.
        mAdapter.setHandler(mHandler);
    }

    @Override
    public boolean isSelection() {
        return mIsSelecting;
    }

    @Override
    public int getSelectedCount() {
        return null != mAdapter ? mAdapter.getSelectedItems().size() : 0;
    }

    @Override
    public List<Select> getSelectedItems() {
        // Copies the selected beans into a new list typed as Select; the list is empty when there
        // is no adapter.
        List<Select> list = new ArrayList<Select>();
        if (null != mAdapter) {
            List<BookMarkBean> tempList = mAdapter.getSelectedItems();
            for (BookMarkBean bean : tempList) {
                Select item = bean;
                list.add(item);
            }
        }

        return list;
    }
}

/*
 * Shows browsing history in an expandable list whose first group starts open, and handles taps,
 * long presses and batch actions on its entries. The constructor takes the hosting activity as an
 * ICombinedCallBacks, builds the views, attaches the listeners and only then creates the adapter,
 * because initData needs mListView. What a child tap does depends on how the page was entered:
 * from web JS it sends the entry to the online app, in selection mode it toggles the entry's
 * check, and otherwise it opens the URL. Delete and empty requests first show a confirmation
 * dialog, then run the adapter work on a new background thread.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.ICombinedCallBacks;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.view.adapter.HistoryListAdapter;
import com.elvevan.browser.view.adapter.MultiCheckedRecord;
import com.elvevan.browser.view.adapter.OverSeaHistroyListAdapter;
import com.elvevan.browser.widget.CmExpandableListView;
import com.core.activity.BaseActionMode;
import com.core.activity.BasePage;
import com.core.activity.Select;
import com.core.model.data.HistoryBean;
import com.core.netinterface.jshandler.EnterType;

import java.util.ArrayList;
import java.util.List;

public class BrowserHistoryPage extends BasePage {

    private Activity mActivity;

    private CmExpandableListView mListView;
    public HistoryListAdapter mAdapter;

    /**
     * True while check boxes are shown. It changes only through setCheckBoxVisibility, and only
     * once an adapter exists, and it decides whether a plain child tap toggles a check or opens
     * the entry.
     */
    private boolean mIsSelecting;

    private ICombinedCallBacks mComboViewCallBack;

    /**
     * Records the group of the child that was long-pressed to start multi-select.
     */
    private int mGroupPosition;
    private View mView;

    @Override
    public BaseActionMode createActionMode() {
        // Returns no action mode object; the selection bar is shown through the callback's
        // showActionMode instead.
        return null;
    }

    // 用于多选时的监听显示操作栏
    private MultiCheckedRecord.MultiCheckedStateObserver mCheckedStateObserver = new MultiCheckedRecord.MultiCheckedStateObserver() {
        @Override
        public void onStateChange(MultiCheckedRecord.MultiCheckedState state) {
            // The new state is forwarded before the bar is refreshed, so the refresh sees the
            // latest checks.
            mComboViewCallBack.onCheckedChange(state);
            mComboViewCallBack.updateActionModeWhenCheckItem();
        }
    };

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // The web JS case is tested first, so it wins even when selection mode is on.
            if (isFromWebJs()) {
                HistoryBean bean = mAdapter.getChildData(groupPosition,
                        childPosition);
                String url = bean.getUrl();
                String title = bean.getTitle();
                Bitmap icon = bean.getIcon();
                mComboViewCallBack
                        .sendToOnlineApp(url, title, icon);
            }
            // 多选
            else if (mIsSelecting) {
                mAdapter.changeItemChecked(v);
            } else {
                HistoryBean historyBean = mAdapter.getChildData(
                        groupPosition, childPosition);
                String url = historyBean.getUrl();
                mComboViewCallBack.openUrl(url);
            }
            // Returning true marks the tap as handled in every branch.
            return true;
        }
    };

    /**
     * 历史页面长按监听
     */
    private CmExpandableListView.OnChildLongClickListener mOnChildLongClickListener = new CmExpandableListView.OnChildLongClickListener() {
        @Override
        public boolean onChildLongClick(AdapterView<?> parent, View view,
                                        int groupPosition, int childPosition, long id) {
            // 如果是在线应用 or 来自于WebJs 不需要响应长按事件
            if (!isFromOnlineApp() && !isFromWebJs()) {
                // A long press while already selecting does nothing, so it cannot uncheck the
                // pressed item.
                if (!mIsSelecting) {
                    // 显示多选操作栏
                    mGroupPosition = groupPosition;
                    intoMultiselectMode(view);
                }
            }
            return true;
        }
    };

    /**
     * 进入多选模式
     */
    private void intoMultiselectMode(View view) {
        mComboViewCallBack.showActionMode();
        // The menu path passes null, so the bar opens with nothing checked. A long press passes
        // the pressed row, which becomes the first checked item.
        if (view != null) {
            mAdapter.changeItemChecked(view);
        }
        mComboViewCallBack.updateActionModeWhenCheckItem();
    }

    /**
     * 构造函数
     */
    public BrowserHistoryPage(Activity activity) {
        super(activity);
        mActivity = activity;
        // The hosting activity must implement ICombinedCallBacks, otherwise this cast throws
        // ClassCastException.
        mComboViewCallBack = (ICombinedCallBacks) mActivity;

        // 初始化控件
        initViews();
        // 注册控件的监听
        registerListenerForViews();
        // 初始化数据
        initData();
    }

    /**
     * 刷新文字
     */
    @Override
    public void refreshText(Configuration newConfig) {
        if (mAdapter != null) {
            mAdapter.refreshText();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // ListView
        mView = mInflater.inflate(R.layout.page_history, null);
        mListView = (CmExpandableListView) mView
                .findViewById(R.id.bookmark_listview);
    }

    private void registerListenerForViews() {
        mListView.setOnChildClickListener(mOnChildClickListener);
        mListView.setOnChildLongClickListener(mOnChildLongClickListener);
    }

    private void initData() {
        // When called from the constructor the adapter is still null, so the else branch runs and
        // the observer, web JS flag and adapter are wired exactly once.
        if (mAdapter != null) {
            mAdapter.refreshData();
        } else {
            mAdapter = createHistoryPageAdapter();
            mAdapter.setMultiCheckedStateObserver(mCheckedStateObserver);
            mAdapter.isFromWebJs(isFromWebJs());
            mListView.setAdapter(mAdapter);
            // 展开第一个分组
            mListView.expandGroup(0);
        }
    }

    /**
     * 创建History的adapter
     */
    private HistoryListAdapter createHistoryPageAdapter() {
        // Entry from the online app gets the OverSea adapter, which also receives the callbacks;
        // every other entry type gets the plain HistoryListAdapter.
        return isFromOnlineApp() ? new OverSeaHistroyListAdapter(mActivity,
                mComboViewCallBack) : new HistoryListAdapter(mActivity);
    }

    /**
     * 判断是否是来自webJs
     */
    private boolean isFromWebJs() {
        return mComboViewCallBack.EnterFavortiesType() == EnterType.FROM_WEBJS;
    }

    /**
     * 判断是否是来自在线应用
     */
    private boolean isFromOnlineApp() {
        return mComboViewCallBack.EnterFavortiesType() == EnterType.FROM_ONLINEAPP;
    }

    /**
     * 多选菜单点击
     */
    @Override
    public void intoMultiselectMode() {
        intoMultiselectMode(null);
    }

    @Override
    public void deleteItems(boolean isSelectFolder) {
        deleteBatchHistoryBookmark();
    }

    /**
     * 批量删除历史记录
     */
    private void deleteBatchHistoryBookmark() {
        DialogUtil.showBatchDeleteBookmarkDialog(mActivity, lyBatchDeleteListener, false);
    }

    // 删除已选项
    private CmDialogListener lyBatchDeleteListener = new CmDialogListener() {
        @Override
        public void onClick(View view) {
            deleteSelectedItem();
        }
    };

    // 需要将此函数用在子线程
    private void deleteSelectedItem() {
        // Runs only after the user confirms the dialog; the adapter removes the checked entries
        // off the UI thread.
        new Thread() {
            @Override
            public void run() {
                mAdapter.deleteSelectedItems();
            }
        }.start();
    }

    @Override
    public void emptyItems() {
        DialogUtil.showEmptyHistoryDialog(mActivity, lyEmptyHistoryListener);
    }

    // 清空历史记录
    private CmDialogListener lyEmptyHistoryListener = new CmDialogListener() {
        @Override
        public void onClick(View view) {
            emptyAllItems();
        }
    };

    // 清空全部历史记录
    private void emptyAllItems() {
        new Thread() {
            @Override
            public void run() {
                mAdapter.emptyAllItems();
            }
        }.start();
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * 通知适配器数据变化
     */
    public void notifyDataSetChanged() {
        // There is no null check here; this relies on the constructor having already created the
        // adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCheckBoxVisibility(boolean isVisibility) {
        if (mAdapter != null) {
            // The selection flag and the adapter's check box mode are set together, keeping tap
            // handling consistent with what is drawn.
            mIsSelecting = isVisibility;
            mAdapter.setCheckeding(isVisibility);
        }
    }

    @Override
    public void setSelectAll(boolean isChecked) {
        if (mAdapter != null) {
            mAdapter.setAllItemChecked(isChecked);
        }
    }

    @Override
    public boolean hasItem() {
        // With no adapter the page reports no items.
        return mAdapter == null ? false : mAdapter.isHasChildItem();
    }

    @Override
    public void setEmptyViewIfNoItem() {
    }

    @Override
    public void refreshData() {
        mAdapter.refreshData();
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        // Passes the same handler to the adapter; mAdapter is always set by the time the
        // constructor returns.
        mAdapter.setHandler(handler);
    }

    @Override
    public boolean isSelection() {
        return mIsSelecting;
    }

    @Override
    public int getSelectedCount() {
        int count = 0;
        if (mAdapter != null) {
            count = mAdapter.getCheckedItems().size();
        }
        return count;
    }

    @Override
    public List<Select> getSelectedItems() {
        List<Select> list = new ArrayList<Select>();
        if (mAdapter != null) {
            List<HistoryBean> tempList = mAdapter.getCheckedItems();
            for (HistoryBean bean : tempList) {
                // Each HistoryBean is used directly as a Select, so the returned list holds the
                // adapter's checked beans themselves.
                Select item = bean;
                list.add(item);
            }
        }
        return list;
    }

}

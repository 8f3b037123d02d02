/*
 * Runs a two-page swipeable screen with bookmarks at index 0 and history at index 1, sharing one
 * menu mode made of a top app bar and a bottom bar for each page. onCreate builds the menu, starts
 * two background database reads whose results come back through mUpdateFavoritesUIHandler to set
 * up the bottom bars, then creates the pages, selects page 0 and registers the database observers.
 * Pages report selection changes through the callback interfaces. The activity then enters edit
 * state (swiping locked, tab titles disabled, checkboxes shown) and leaves it through
 * change2Normal. Every menu action works on the shared mCurrentPage and mCurrentTabIndex, and
 * observer notifications are turned into handler messages so that page refreshes run on the main
 * thread.
 */
package com.elvevan.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.ICombinedCallBacks;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.OnlineAppItemManager;
import com.elvevan.browser.view.adapter.FavoritesPageAdapter;
import com.elvevan.browser.view.adapter.MultiCheckedRecord;
import com.elvevan.browser.widget.CmViewPager;
import com.core.activity.BasePage;
import com.core.activity.FavoritesDBObServer;
import com.core.activity.IFavoritesDBCallBack;
import com.core.activity.Select;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;
import com.core.model.data.HistoryBean;
import com.core.model.data.OnlineAppItem;
import com.core.netinterface.jshandler.EnterType;
import com.core.support.ConfigController;
import com.core.view.FavoritesCallback;
import com.core.view.OnlineAppTabCellObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both callback interfaces so the pages and the online-app observer can call back into
 * this screen for selection changes, opening links and refresh requests.
 */
public class FavoritesActivity extends CmActivity implements ICombinedCallBacks, FavoritesCallback {
    /**
     * Message codes handled by mUpdateFavoritesUIHandler; 300 and 301 are public because each page
     * receives the handler through setHandler and may send them itself.
     */
    public static final int UPDATE_FAVORITES_PAGE_NORMAL_STATE = 300;
    public static final int UPDATE_UI_BY_HAS_DATA = 301;
    private static final int UPDATA_UI_BY_OPERATOR_DATA = 302;
    private static final int UPDATA_UI_BY_HAS_ONLINE_APP = 303;
    private static final int UPDATA_BOOKMARK_BOTTOMBAR = 401;
    private static final int UPDATA_HISTORY_BOTTOMBAR = 402;

    /**
     * Holds the last checked state reported by the page; only CHECKED_ALL sets it true, and the
     * select-all button flips it.
     */
    private boolean mIsSelectAll;
    /**
     * Guards updateEditState and updateNormalState so that entering or leaving edit state twice in
     * a row does nothing the second time.
     */
    private boolean mIsEditState;

    public static final int DIRECTORY_ROOT = 0;
    public FolderDialogManager mBookMarkHelper;

    private static final int INDEX_BOOKMARKS_PAGE = 0;
    private static final int INDEX_HISTORY_PAGE = 1;

    private static final int INDEX_DEFAULT_VALUE = -1;
    /**
     * Stays -1 until initData selects page 0, so that first selection never matches the guard in
     * switchPage.
     */
    private int mCurrentTabIndex = INDEX_DEFAULT_VALUE;
    private CmViewPager mViewPager;
    private BasePage mCurrentPage;
    private FavoritesMenuMode mMenuMode;
    private View mTabBookmark;
    private View mTabHistory;
    private ImageView mBookMarkTitle;
    private ImageView mHistoryTitle;

    private FavoritesPageAdapter mPageAdapter;
    /**
     * Insertion order fixes the index constants: bookmarks go in first (0), history second (1).
     */
    private List<BasePage> mPages = new ArrayList<BasePage>();

    private BasePage mBookmarksPage;
    private BasePage mHistoryPage;

    private EnterType mEnterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.favorites);

        // The steps run in a fixed order. The folder helper must exist before any menu click, and
        // initView creates mMenuMode before its background reads can report to it. initData needs
        // the pager and tab views from initView, and observers are registered last so a
        // notification always finds mPages filled.
        addDefaultFolder();
        getIntentData();
        initView();
        initData();
        registerDBObServer();
    }

    private void addDefaultFolder() {
        mBookMarkHelper = FolderDialogManager.getInstance(this);
    }

    private void getIntentData() {
        Bundle extra = getIntent().getExtras();
        if (null != extra) {
            // mEnterType stays null when the intent carries no extras or no such key;
            // EnterFavortiesType returns it as is.
            mEnterType = (EnterType) extra.getSerializable("enter_favorites_type");
        }
    }

    private void initView() {
        // The menu mode is built before the two database reads below start, because their handler
        // messages call into it.
        mMenuMode = new FavoritesMenuMode(this, mFavoritesMenuModeClickListener);
        mMenuMode.onCreateMenuMode(findViewById(R.id.favorites_layout));

        initBookMarkBatchState();
        initHistoryNomalState();
        mViewPager = (CmViewPager) findViewById(R.id.favorites_viewpager);

        mTabBookmark = findViewById(R.id.tab_image_bookmark);
        mTabHistory = findViewById(R.id.tab_history);

        mBookMarkTitle = (ImageView) findViewById(R.id.bookmark);
        mHistoryTitle = (ImageView) findViewById(R.id.history);
        mBookMarkTitle.setOnClickListener(mTabClickListener);
        mHistoryTitle.setOnClickListener(mTabClickListener);
    }

    /**
     * Reads every bookmark off the main thread and posts the list as UPDATA_BOOKMARK_BOTTOMBAR, so
     * the bottom-bar change happens on the handler's thread.
     */
    public void initBookMarkBatchState() {
        new Thread() {
            @Override
            public void run() {
                List<BookMarkBean> bookMarkBeenList = DBFacade.getInstance(FavoritesActivity.this).
                        getBookmarkDBHelper().selectAll();
                Message message = mUpdateFavoritesUIHandler.obtainMessage();
                message.obj = bookMarkBeenList;
                message.what = UPDATA_BOOKMARK_BOTTOMBAR;
                mUpdateFavoritesUIHandler.sendMessage(message);
            }
        }.start();
    }

    private void initBookMarkBatchState(List<BookMarkBean> bookMarkBeenList) {
        // Passes whether any bookmark exists, for example 0 rows gives false and 5 rows gives
        // true.
        if (bookMarkBeenList.size() > 0) {
            mMenuMode.initBookMarkBottomBarNomalMenuState(true);
        } else {
            mMenuMode.initBookMarkBottomBarNomalMenuState(false);
        }
    }

    /**
     * Same pattern as the bookmark read: the history query runs on a new thread and its result
     * returns as UPDATA_HISTORY_BOTTOMBAR.
     */
    public void initHistoryNomalState() {
        new Thread() {
            @Override
            public void run() {
                List<HistoryBean> historyBeen = DBFacade.getInstance(FavoritesActivity.this).
                        getHistoryDBHelper().selectByFilter(null);
                Message message = mUpdateFavoritesUIHandler.obtainMessage();
                message.obj = historyBeen;
                message.what = UPDATA_HISTORY_BOTTOMBAR;
                mUpdateFavoritesUIHandler.sendMessage(message);
            }
        }.start();
    }

    private void initHistoryNomalState(List<HistoryBean> historyBeen) {
        if (historyBeen.size() > 0) {
            mMenuMode.initHistoryBottomBarNomalMenuState(true);
        } else {
            mMenuMode.initHistoryBottomBarNomalMenuState(false);
        }
    }

    // 取消选择模式或退出
    private void goback() {
        // Both the back key and the app bar's back button come here: first they leave selection
        // mode, and only a second press closes the screen.
        if (mCurrentPage.isSelection()) {
            change2Normal();
        } else {
            finish();
        }
    }

    private void change2Normal() {
        // Restores the normal app bar and only the bottom bar of the tab now shown, then drops
        // edit state.
        mMenuMode.changeAppBarState(true);

        if (mCurrentTabIndex == INDEX_BOOKMARKS_PAGE) {
            mMenuMode.changeBookmarkBottomBarState(true);
        } else {
            mMenuMode.changeHistoryBottomBarState(true);
        }

        updateNormalState();
    }

    private void updateNormalState() {
        if (mIsEditState) {
            mIsEditState = false;
            mViewPager.allowScorll();
            mBookMarkTitle.setEnabled(true);
            mHistoryTitle.setEnabled(true);
            // Checkboxes are hidden and mIsSelectAll is reset to false, so the next selection mode
            // starts with the select-all label.
            mCurrentPage.setCheckBoxVisibility(false);
            judgeIsSelectAll(MultiCheckedRecord.MultiCheckedState.CHECKED_NONE);
        }
    }

    private void moveBookmark(List<Select> list, Select select) {
        Intent newIntent = new Intent(FavoritesActivity.this, BookMarkFolderActivity.class);
        // The list of items to move is handed over through a static setter, not the intent. The
        // first selected item's parent tells the folder screen which folder the items come from.
        BookMarkFolderActivity.setMoveList(list);
        newIntent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.MOVE);
        newIntent.putExtra("BOOKMARK_SELECT_FOLDER", select.getParent());
        startActivity(newIntent);
    }

    //初始化适配器页面数据
    private void initData() {
        mPageAdapter = createFavoritesPageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // Page 0 is selected explicitly because mCurrentTabIndex is still -1 and mCurrentPage is
        // still unset.
        setCurrentPage(0);
    }

    private FavoritesPageAdapter createFavoritesPageAdapter() {
        //添加对应的数据
        mBookmarksPage = createBookmarkPage();
        mHistoryPage = createHistoryPage();

        mPages.add(mBookmarksPage);
        mPages.add(mHistoryPage);
        return new FavoritesPageAdapter(this, mPages);
    }


    //创建书签页面
    private BasePage createBookmarkPage() {
        BasePage bookmarkPage = new BrowserBookmarksPage(this, DIRECTORY_ROOT);
        bookmarkPage.setTitle(getResources().getString(R.string.bookmarks));
        // Both pages get the same handler so they can post page-state and data messages back here.
        bookmarkPage.setHandler(mUpdateFavoritesUIHandler);
        return bookmarkPage;
    }

    //创建历史页面
    private BasePage createHistoryPage() {
        BasePage historyPage = new BrowserHistoryPage(this);
        historyPage.setTitle(getResources().getString(R.string.history));
        historyPage.setHandler(mUpdateFavoritesUIHandler);
        return historyPage;
    }

    //用于面板切换的监听器
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // Swipes and tab-title clicks both go through switchPage, so both paths update the
            // menu the same way.
            switchPage(i);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    //历史、书签面板切换
    private void switchPage(int i) {
        // Selecting the page already shown is a no-op; otherwise the menu slides to the matching
        // bottom bar.
        if (mCurrentTabIndex != i) {
            setCurrentPage(i);
            mMenuMode.slideMenu(i == INDEX_BOOKMARKS_PAGE);
            // Only arriving on bookmarks re-reads the database for its bottom bar; switching to
            // history does not refresh the history bar.
            if (INDEX_BOOKMARKS_PAGE == mCurrentTabIndex) {
                initBookMarkBatchState();
            }
        }
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            switch (id) {
                case R.id.bookmark:
                    switchPage(INDEX_BOOKMARKS_PAGE);
                    break;
                case R.id.history:
                    switchPage(INDEX_HISTORY_PAGE);
                    break;
                default:
                    break;
            }
        }
    };

    private void setCurrentPage(int i) {
        // mCurrentPage is set first because all later menu actions and edit-state changes act on
        // it.
        mCurrentPage = mPages.get(i);
        mViewPager.setCurrentItem(i);
        mCurrentTabIndex = i;
        // Marks the chosen tab and its title as activated and clears the other pair, so exactly
        // one tab looks selected.
        if (i == INDEX_BOOKMARKS_PAGE) {
            mTabBookmark.setActivated(true);
            mTabHistory.setActivated(false);
            mBookMarkTitle.setActivated(true);
            mHistoryTitle.setActivated(false);
        } else {
            mTabBookmark.setActivated(false);
            mTabHistory.setActivated(true);
            mBookMarkTitle.setActivated(false);
            mHistoryTitle.setActivated(true);
        }
    }

    private void registerDBObServer() {
        // Both registrations are undone in onDestroy.
        FavoritesDBObServer.getInstance().registerFavoritesDBObServer(mFavoritesDBCallBack);
        OnlineAppTabCellObserver.getInstance().registerOnlineAppDBObServer(this);
    }

    private IFavoritesDBCallBack mFavoritesDBCallBack = new IFavoritesDBCallBack() {
        @Override
        public void notifyFavoritesDBChange() {
            FavoritesActivity.this.notifyFavoritesDBChange();
        }
    };

    public void notifyFavoritesDBChange() {
        // Only posts a message; the actual refresh runs later in handleMessage on the main thread.
        mUpdateFavoritesUIHandler.sendEmptyMessage(UPDATA_UI_BY_OPERATOR_DATA);
    }

    @Override
    public void notifyOnlineAppChange() {
        mUpdateFavoritesUIHandler.sendEmptyMessage(UPDATA_UI_BY_HAS_ONLINE_APP);
    }

    private void onFavoritesDBChange() {
        // Refreshes every page, not just the visible one, then lets each page show its empty view
        // when it has no items.
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).refreshData();
        }
        updateFavoritesUI();
    }

    private void onOnlineAppDBChange() {
        // An online-app change reloads page data but, unlike a favorites change, does not update
        // empty views.
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).refreshData();
        }
    }

    private void updateFavoritesUI() {
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).setEmptyViewIfNoItem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning result code RESULT_CODE_FROM_FAVORITES closes this screen as well.
        if (resultCode == BookMarkChildActivity.RESULT_CODE_FROM_FAVORITES) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Closes any duplicate-link dialog before the screen goes to the background.
        dismissCurrentDialog();
        super.onPause();
    }

    @Override
    protected void onStop() {
        exitActionMode();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Counterpart of registerDBObServer.
        FavoritesDBObServer.getInstance().unregisterFavoritesDBObServer();
        OnlineAppTabCellObserver.getInstance().unregisterOnlineAppDBObserver();
        super.onDestroy();
    }

    private void dismissCurrentDialog() {
        DialogUtil.dismissDuplicateDialog();
    }

    @Override
    public void showActionMode() {
        // The selection counter text starts at 0 each time selection mode opens.
        mMenuMode.setSelectedNumText(getString(R.string.multiple_select_text, "0"));
        // Edit state is entered before the bars switch, which locks swiping and disables the tab
        // titles while items are being chosen.
        updateEditState();
        mMenuMode.changeAppBarState(false);
        if (mCurrentTabIndex == INDEX_BOOKMARKS_PAGE) {
            mMenuMode.changeBookmarkBottomBarState(false);
        } else {
            mMenuMode.changeHistoryBottomBarState(false);
        }
    }

    @Override
    public void exitActionMode() {
    }

    private void updateEditState() {
        if (!mIsEditState) {
            mIsEditState = true;
            mViewPager.notAllowScorll();
            mBookMarkTitle.setEnabled(false);
            mHistoryTitle.setEnabled(false);
            mCurrentPage.setCheckBoxVisibility(true);
        }
    }

    private void judgeIsSelectAll(MultiCheckedRecord.MultiCheckedState checkedType) {
        // Any state other than CHECKED_ALL, such as partial or none, gives false.
        mIsSelectAll = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == checkedType;
    }

    @Override
    public void onCheckedChange(MultiCheckedRecord.MultiCheckedState checkedType) {
        judgeIsSelectAll(checkedType);
    }

    @Override
    public Uri sendToOnlineApp(String url, String title, Bitmap favicon) {
        Uri rawUri = null;
        final OnlineAppItemManager manager = OnlineAppItemManager.getInstance(this);
        // The item is built before the check so the dialog listener can capture it. For an
        // existing url the method shows the dialog and returns null at once; confirming sends the
        // item again and reports nothing. Otherwise a null uri shows the failure toast and a
        // non-null one the success toast.
        final OnlineAppItem onlineAppItem = manager.createOnlineAppItem(title, url);
        if (isExistOnlineAppItem(url)) {
            DialogUtil.showDuplicateDialog(this, new CmDialogListener() {
                @Override
                public void onClick(View v) {
                    OnlineAppItemManager.getInstance(FavoritesActivity.this).sendToOnlineApp(onlineAppItem);
                }
            });
        } else {
            rawUri = manager.sendToOnlineApp(onlineAppItem);
            if (rawUri == null) {
                Toast.makeText(FavoritesActivity.this, R.string.navigation_add_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FavoritesActivity.this, R.string.send_to_navigation, Toast.LENGTH_SHORT).show();
            }
        }
        return rawUri;
    }

    private boolean isExistOnlineAppItem(String url) {
        return DBFacade.getInstance(this).getOnlineAppDBHelper().isExit(url);
    }

    @Override
    public EnterType EnterFavortiesType() {
        return mEnterType;
    }

    @Override
    public void openUrl(String url) {
        // Opens the link in a new window and closes this screen.
        Controller.getInstance().openTabInNewWindow(url, true);
        finish();
    }

    @Override
    public void openTabInBackground(Select select) {
        // Opens the link in a background tab and keeps this screen open.
        Controller.getInstance().openTabInBackground(select.getUrl(), true);
    }

    private View.OnClickListener mFavoritesMenuModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Single-item actions (edit, move, open in background) use the first selected item;
            // select stays null when nothing is selected.
            List<Select> selected = mCurrentPage.getSelectedItems();
            Select select = null;
            if ((selected != null) && (selected.size() > 0)) {
                select = selected.get(0);
            }

            switch (view.getId()) {
                case R.id.appbar_edit_back_layout: // 关闭选择模式
                    goback();
                    break;

                case R.id.select_all: // 全选
                    // Toggles based on the last reported state; the page's answer through
                    // onCheckedChange then updates mIsSelectAll.
                    final boolean isSelectedAll = !mIsSelectAll;
                    mCurrentPage.setSelectAll(isSelectedAll);
                    break;

                case R.id.history_bottombar_edit_open_background:
                case R.id.bookmark_bottombar_open_background: // 新标签页打开书签/历史
                    openTabInBackground(select);
                    // Sent as a message, so leaving selection mode and re-reading the bottom-bar
                    // data happen after this click finishes.
                    mUpdateFavoritesUIHandler.sendEmptyMessage(UPDATE_FAVORITES_PAGE_NORMAL_STATE);
                    break;

                case R.id.bookmark_bottombar_nomal_create_folder: // 创建书签文件夹
                    mBookMarkHelper.showAddBookMarkFolderDialog();
                    break;

                case R.id.bookmark_bottombar_nomal_batch: // 书签批量操作
                    mCurrentPage.intoMultiselectMode();
                    break;

                case R.id.history_bottombar_nomal_batch: // 历史批量操作
                    mCurrentPage.intoMultiselectMode();
                    break;

                case R.id.history_bottombar_nomal_delete: // 删除全部历史
                    mCurrentPage.emptyItems();
                    break;

                case R.id.bookmark_bottombar_delete:
                case R.id.history_bottombar_edit_delete: // 删除所选项/选择删除
                    mCurrentPage.deleteItems(true);
                    break;

                case R.id.bookmark_bottombar_edit: // 编辑书签
                    mCurrentPage.edit(select);
                    // After handing the item to the page for editing, selection mode is closed.
                    goback();
                    break;

                case R.id.bookmark_bottombar_move: // 移动所选书签
                    moveBookmark(selected, select);
                    // The move screen is started before selection mode is closed.
                    goback();
                    break;

                case R.id.favorites_appbar_nomal_layout:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created with no looper while the activity is being built, so it is bound to the main thread;
     * every UI update from threads and observers passes through here.
     */
    @SuppressLint("HandlerLeak")
    public Handler mUpdateFavoritesUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_FAVORITES_PAGE_NORMAL_STATE:
                    // After leaving edit state, the bottom-bar data is read again only for the tab
                    // now shown.
                    change2Normal();
                    if (mCurrentTabIndex == INDEX_BOOKMARKS_PAGE) {
                        initBookMarkBatchState();
                    } else {
                        initHistoryNomalState();
                    }
                    break;

                case UPDATE_UI_BY_HAS_DATA:
                    updateFavoritesUI();
                    break;

                case UPDATA_UI_BY_OPERATOR_DATA:
                    onFavoritesDBChange();
                    break;
                case UPDATA_UI_BY_HAS_ONLINE_APP:
                    onOnlineAppDBChange();
                    break;

                case UPDATA_BOOKMARK_BOTTOMBAR:
                    // obj is the list that the bookmark reading thread put into the message.
                    List<BookMarkBean> bookMarkBeenList = (List<BookMarkBean>) msg.obj;
                    initBookMarkBatchState(bookMarkBeenList);
                    break;

                case UPDATA_HISTORY_BOTTOMBAR:
                    List<HistoryBean> historyBeen = (List<HistoryBean>) msg.obj;
                    initHistoryNomalState(historyBeen);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void initAddOnlineAppBtn(String url, ImageButton addOnlineAppBtn) {
        // The add button is disabled when the url is already stored as an online app item.
        addOnlineAppBtn.setEnabled(!isExistOnlineAppItem(url));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void refreshContent(Configuration newConfig) {
        Resources resources = getResources();
        // Acts only when the language differs between the current and new configuration. It then
        // relabels the selection title, the page texts and the tab titles, and closes the
        // duplicate dialog.
        boolean languagechanged = ConfigController.getInstance().isChangedLanguage(resources.getConfiguration(), newConfig);
        // 如果语言类型发现变化，更新界面
        if (languagechanged) {
            refreshActionModeTitle();
            if (mCurrentPage != null) {
                mCurrentPage.refreshText(newConfig);
            }
            refreshTabTitle();
            dismissCurrentDialog();
        }
    }

    @Override
    public void updateActionModeWhenCheckItem() {
        // Updates only while the page is in selection: counter and select-all label, folder flag,
        // then the edit bar of the current tab.
        boolean isEmpty = !mCurrentPage.isSelection();
        if (!isEmpty) {
            refreshActionModeTitle();
            setFolderSelect();
            if (mCurrentTabIndex == INDEX_BOOKMARKS_PAGE) {
                mMenuMode.changeBookmarkBottomBarEditMenuState();
            } else {
                mMenuMode.changeHistoryBottomBarEditMenuState();
            }
        }
    }

    private void refreshActionModeTitle() {
        int selectedCount = mCurrentPage.getSelectedCount();
        // For example, 3 selected items become "3" and are formatted into multiple_select_text.
        String numStr = "" + selectedCount;
        final String selItems = getString(R.string.multiple_select_text, numStr);
        mMenuMode.setSelectedNumText(selItems);
        // The button names the opposite action: when everything is selected it offers unselect
        // all.
        if (mIsSelectAll) {
            mMenuMode.setSelectAllBtnText(R.string.unselectAll);
        } else {
            mMenuMode.setSelectAllBtnText(R.string.selectAll);
        }
        mMenuMode.setSelectedCount(selectedCount);
    }

    private void setFolderSelect() {
        List<Select> selectedItemList = mCurrentPage.getSelectedItems();
        // Stops at the first folder (isFolder() == 1) with the flag true. If there is no folder,
        // the last pass leaves it false, and an empty list leaves it unchanged.
        for (int i = 0; i < selectedItemList.size(); i++) {
            Select select = selectedItemList.get(i);
            if (select.isFolder() == 1) {
                mMenuMode.setFolderSelect(true);
                break;
            } else {
                mMenuMode.setFolderSelect(false);
            }
        }
    }

    private void refreshTabTitle() {
        // Relabels the tabs only when the action bar has exactly two of them, in
        // bookmarks-then-history order.
        if (getActionBar().getTabCount() == 2) {
            getActionBar().getTabAt(0).setText(R.string.bookmarks);
            getActionBar().getTabAt(1).setText(R.string.history);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final boolean result;

        switch (keyCode) {
            // Back is handled on key release and always consumed, so it first leaves selection
            // mode and otherwise finishes the screen through goback.
            case KeyEvent.KEYCODE_BACK:
                goback();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }

        return result;
    }
}

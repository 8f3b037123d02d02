/*
 * Shows the bookmarks inside one folder, chosen by the FOLDERID and FOLDERTITLE extras, and
 * handles opening, multi-select, editing, moving and deleting them. onCreate applies the theme,
 * reads the extras, builds a BrowserBookmarksPage and the menu bars, and starts a thread that
 * counts the folder's bookmarks to enable or disable the bottom bar. It also registers a favorites
 * database observer. The page reports selection changes through the ICombinedCallBacks methods,
 * while one handler runs three kinds of UI work: returning to the normal state, re-checking
 * emptiness and reloading after a database change.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.ICombinedCallBacks;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.OnlineAppItemManager;
import com.elvevan.browser.view.adapter.MultiCheckedRecord;
import com.core.activity.BasePage;
import com.core.activity.FavoritesDBObServer;
import com.core.activity.IFavoritesDBCallBack;
import com.core.activity.Select;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.BookMarkBean;
import com.core.model.data.OnlineAppItem;
import com.core.netinterface.jshandler.EnterType;
import com.core.support.ConfigController;
import com.core.view.OnlineAppTabCellObserver;

import java.util.List;

public class BookMarkChildActivity extends CmActivity implements ICombinedCallBacks {

    public static final String FOLDERID = "FOLDERID";
    public static final String FOLDERTITLE = "FOLDERTITLE";
    public static final int RESULT_CODE_FROM_WEBJS = 0;
    /**
     * Set as the result when a URL is opened, so the caller can tell this screen closed because a
     * tab was opened.
     */
    public static final int RESULT_CODE_FROM_FAVORITES = 1024;
    public static final int UPDATE_FAVORITES_PAGE_NORMAL_STATE = 300;
    /**
     * Same value the add-online-app pages use as their empty re-check message code.
     */
    public static final int UPDATE_UI_BY_HAS_DATA = 301;
    private static final int BOOKMARKCHILD_REQUESTCODE = 122;
    /**
     * Used when the FOLDERID extra is absent.
     */
    private static final int DEFAULT_FOLDER_ID = -1;
    private static final int UPDATA_UI_BY_OPERATOR_DATA = 302;
    private BasePage mBookmarkPage;
    private String mTitle;
    private BookmarkChildMenuMode mMenuMode;
    private boolean mIsEditState;
    private boolean mIsSelectAll;
    private int mFolderId = DEFAULT_FOLDER_ID;
    /**
     * Number of bookmarks in the folder, first filled by mThread and reduced after a completed
     * move.
     */
    private int mCount;
    /**
     * Size of the selection at the latest bottom-bar click, read by onActivityResult to reduce
     * mCount.
     */
    private int mMoveCount;

    /**
     * Queries the folder's bookmarks off the main thread and records the count; a non-empty folder
     * enables the normal bottom-bar menu and an empty one disables it. It is started once from
     * initView, after mMenuMode exists.
     */
    private Thread mThread = new Thread() {

        @Override
        public void run() {
            List<BookMarkBean> list = DBFacade.getInstance(BookMarkChildActivity.this)
                    .getBookmarkDBHelper().selectBookMarkByFolderId(mFolderId);
            mCount = list.size();
            if (list.size() > 0) {
                mMenuMode.initBottomBarNomalMenuState(true);
            } else {
                mMenuMode.initBottomBarNomalMenuState(false);
            }

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.bookmark_child);
        // Extras are read before initView because the page and the count thread use mFolderId and
        // the app bar uses mTitle.
        getIntentData();
        initView();
        registerDBObServer();

    }

    private void getIntentData() {
        Intent mIntent = getIntent();
        mFolderId = mIntent.getIntExtra(FOLDERID, DEFAULT_FOLDER_ID);
        mTitle = mIntent.getStringExtra(FOLDERTITLE);

    }

    private void initView() {
        mBookmarkPage = createBookmarkPage();
        View view = mBookmarkPage.getView();
        LinearLayout listviewLayout = (LinearLayout) findViewById(R.id.bookmark_child_listview_layout);
        listviewLayout.addView(view);

        // The menu mode is built before mThread starts, because the thread calls into it.
        mMenuMode = new BookmarkChildMenuMode(this,mBookmarkChildMenuModeClickListener);
        mMenuMode.onCreateMenuMode(findViewById(R.id.bookmark_child_layout));
        mMenuMode.setAppBarTitle(mTitle);
        mThread.start();
    }

    private BasePage createBookmarkPage() {
        BasePage bookmarksPage = new BrowserBookmarksPage(this, mFolderId);
        // The page gets this activity's handler so it can post messages handled by
        // mUpdateFavoritesUIHandler.
        bookmarksPage.setHandler(mUpdateFavoritesUIHandler);
        return bookmarksPage;
    }

    private View.OnClickListener mBookmarkChildMenuModeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The selection is read on every click. select is the first selected item, or null
            // when nothing is selected. mMoveCount is updated only for a non-empty selection and
            // otherwise keeps its previous value.
            List<Select> list = mBookmarkPage.getSelectedItems();
            Select select =null;
            if (null != list && list.size() > 0) {
                select = list.get(0);
                mMoveCount = list.size();
            }
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;
                case R.id.appbar_edit_back_layout:
                    goback();
                    break;
                case R.id.select_all:
                    // Toggles selection: when everything is selected it deselects all, otherwise
                    // it selects all. mIsSelectAll itself changes only through judgeIsSelectAll.
                    mBookmarkPage.setSelectAll(!mIsSelectAll ? true : false);
                    break;
                case R.id.bookmark_child_bottombar_nomal_layout:
                    mBookmarkPage.intoMultiselectMode();
                    break;
                case R.id.bookmark_bottombar_delete:
                    mBookmarkPage.deleteItems(mMenuMode.mIsSelectFolder);
                    break;
                case R.id.bookmark_bottombar_edit:
                    mBookmarkPage.edit(select);
                    // After editing, the screen leaves selection mode, or closes if selection mode
                    // is not active.
                    goback();
                    break;
                case R.id.bookmark_bottombar_move:
                    moveBookmark(list, select);
                    goback();
                    break;
                case R.id.bookmark_bottombar_open_background:
                    openTabInBackground(select);
                    // Opening in the background keeps this screen open and posts the return to the
                    // normal state through the handler.
                    mUpdateFavoritesUIHandler.sendEmptyMessage(UPDATE_FAVORITES_PAGE_NORMAL_STATE);
                    break;

            }
        }
    };

    /**
     * Back leaves multi-select first and closes the screen only from the normal state.
     */
    private void goback() {
        if (mBookmarkPage.isSelection()) {
            change2Normal();
        } else {
            finish();
        }
    }

    private void change2Normal() {
        // Passing true to both bars undoes the false passed in showActionMode.
        mMenuMode.changeAppBarState(true);
        mMenuMode.changeBottomBarState(true);
        updateNormalState();
    }

    private void moveBookmark(List<Select> list, Select select) {
        Intent intent = new Intent(BookMarkChildActivity.this, BookMarkFolderActivity.class);
        // The list is handed over through a static setter rather than the intent, so it is set
        // before the folder screen starts. The parent of the first selected item is passed as the
        // starting folder.
        BookMarkFolderActivity.setMoveList(list);
        intent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.MOVE);
        intent.putExtra("BOOKMARK_SELECT_FOLDER", select.getParent());
        startActivityForResult(intent, BOOKMARKCHILD_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_MOVE_BOOKMARK is the result code sent back after bookmarks were moved
        boolean isModed = requestCode == BOOKMARKCHILD_REQUESTCODE
                && resultCode == BookMarkFolderActivity.RESULT_MOVE_BOOKMARK;
        // For example, with mCount 5 and 2 moved, mCount becomes 3. With mCount 2 and 2 moved, the
        // bottom bar is disabled and mCount is left unchanged.
        if (isModed) {
            if (mCount - mMoveCount <= 0) {
                mMenuMode.initBottomBarNomalMenuState(false);
            } else {
                mCount -= mMoveCount;
            }
        }
    }

    /**
     * 注册收藏夹数据库监听对象
     */
    private void registerDBObServer() {
        // The callback is registered on a singleton and removed in onDestroy through
        // unregisterChildDBObServer.
        FavoritesDBObServer.getInstance()
                .registerBookMarkChildDBobServer(new IFavoritesDBCallBack() {

                    @Override
                    public void notifyFavoritesDBChange() {
                        BookMarkChildActivity.this.notifyFavoritesDBChange();
                    }
                });
    }

    public void notifyFavoritesDBChange() {
        // Posts through the handler so the reload runs on the handler's thread, whatever thread
        // reports the change.
        mUpdateFavoritesUIHandler.sendEmptyMessage(UPDATA_UI_BY_OPERATOR_DATA);
    }

    @SuppressLint("HandlerLeak")
    public Handler mUpdateFavoritesUIHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_FAVORITES_PAGE_NORMAL_STATE:
                    change2Normal();
                    break;
                case UPDATE_UI_BY_HAS_DATA:
                    updateFavoritesUI();
                    break;
                case UPDATA_UI_BY_OPERATOR_DATA:
                    onFavoritesDBChange();
                    break;
            }
        }
    };

    private void updateFavoritesUI() {
        mBookmarkPage.setEmptyViewIfNoItem();
        // Asks the system to rebuild the options menu against the current data.
        invalidateOptionsMenu();
    }

    private void onFavoritesDBChange() {
        // The reload comes before the empty check so that the check sees fresh data.
        mBookmarkPage.refreshData();
        updateFavoritesUI();
    }

    @Override
    public void showActionMode() {
        // Entering selection mode starts the counter text at zero before any item is ticked.
        mMenuMode.setSelectedNumText(getString(R.string.multiple_select_text, "0"));
        updateEditState();
        mMenuMode.changeAppBarState(false);
        mMenuMode.changeBottomBarState(false);
    }

    private void updateEditState() {
        // The guard makes repeated calls harmless: checkboxes are shown only on the first switch
        // into edit state.
        if (!mIsEditState) {
            mIsEditState = true;
            mBookmarkPage.setCheckBoxVisibility(true);
        }
    }

    private void updateNormalState() {
        if (mIsEditState) {
            // Leaving edit state closes any duplicate dialog and resets mIsSelectAll to false by
            // treating the selection as nothing checked.
            dismissCurrentDialog();
            mIsEditState = false;
            mBookmarkPage.setCheckBoxVisibility(false);
            judgeIsSelectAll(MultiCheckedRecord.MultiCheckedState.CHECKED_NONE);

        }
    }

    private void judgeIsSelectAll(MultiCheckedRecord.MultiCheckedState checkedType) {
        mIsSelectAll = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == checkedType;
    }

    @Override
    public void exitActionMode() {

    }

    @Override
    public void updateActionModeWhenCheckItem() {
        // Ignored outside selection mode, so checkbox changes there do not touch the bars.
        if (!mBookmarkPage.isSelection())
            return;
        refreshActionModeTitle();
        setFolderSelect();
        mMenuMode.changeBottomBarEditMenuState();
    }

    private void refreshActionModeTitle() {
        int count = mBookmarkPage.getSelectedCount();
        String text = getString(R.string.multiple_select_text, count + "");
        mMenuMode.setSelectedNumText(text);
        // When everything is selected, the button offers to unselect all instead.
        if (mIsSelectAll) {
            // 切换为取消全选
            mMenuMode.setSelectAllBtnText(R.string.unselectAll);
        } else {
            mMenuMode.setSelectAllBtnText(R.string.selectAll);
        }
        mMenuMode.setSelectedCount(count);
    }

    private void setFolderSelect() {
        List<Select> items = mBookmarkPage.getSelectedItems();
        // Stops at the first folder and sets the flag to true; each non-folder before it resets
        // the flag to false. With no selected items the loop never runs and the previous flag
        // stays.
        for (int i = 0; i < items.size(); i++) {
            Select select = items.get(i);
            if (select.isFolder() == 1) {
                mMenuMode.setFolderSelect(true);
                break;
            }
            mMenuMode.setFolderSelect(false);
        }
    }

    @Override
    public void onCheckedChange(MultiCheckedRecord.MultiCheckedState checkedType) {
        judgeIsSelectAll(checkedType);
    }

    @Override
    public void initAddOnlineAppBtn(String url, ImageButton btn) {
        // 书签不需要
    }

    @Override
    public void openUrl(String url) {
        // Opens the URL in a new tab, reports RESULT_CODE_FROM_FAVORITES to the caller and closes
        // this screen.
        Controller.getInstance().openTabInNewWindow(url, true);
        setResult(RESULT_CODE_FROM_FAVORITES);
        finish();
    }

    @Override
    public void openTabInBackground(Select select){
        Controller.getInstance().openTabInBackground(select.getUrl(),true);
    }

    @Override
    public EnterType EnterFavortiesType() {
        return null;
    }

    @Override
    public Uri sendToOnlineApp(String url, String title, Bitmap icon) {
        OnlineAppItemManager manger = OnlineAppItemManager.getInstance(this);
        final OnlineAppItem onlineAppItem = manger.createOnlineAppItem(title, url);
        Uri uri = null;
        // When the URL already exists, a dialog asks before sending again and this method returns
        // null, because the send happens later in the dialog callback. Otherwise the item is sent
        // at once, and the toast reflects whether a URI came back.
        if (isExistOnlineAppItem(url)) {
            DialogUtil.showDuplicateDialog(this, new CmDialogListener() {
                @Override
                public void onClick(View v) {
                    OnlineAppItemManager.getInstance(BookMarkChildActivity.this)
                        .sendToOnlineApp(onlineAppItem);
                }
            });
        } else {
            uri = manger.sendToOnlineApp(onlineAppItem);
            if (uri == null) {
                Toast.makeText(this, R.string.navigation_add_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.send_to_navigation, Toast.LENGTH_SHORT).show();
            }
        }
        return uri;
    }

    private boolean isExistOnlineAppItem(String url) {
        return DBFacade.getInstance(this).getOnlineAppDBHelper().isExit(url);
    }

    @Override
    protected void onPause() {
        // Closing the duplicate dialog here keeps it from staying open after the screen is paused.
        dismissCurrentDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both singleton observers drop their callbacks before super.onDestroy runs.
        FavoritesDBObServer.getInstance().unregisterChildDBObServer();
        OnlineAppTabCellObserver.getInstance().unregisterOnlineAppDBObserver();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshContent(newConfig);
    }

    private void refreshContent(Configuration newConfig) {
        Resources res = getResources();
        ConfigController configController = ConfigController.getInstance();
        // Only a language change triggers this. It refreshes the selection title and the page
        // text, and closes any open dialog rather than leave it in the old language.
        if (configController.isChangedLanguage(res.getConfiguration(), newConfig)) {
            refreshActionModeTitle();
            if (mBookmarkPage != null) {
                mBookmarkPage.refreshText(newConfig);
            }
            dismissCurrentDialog();
        }
    }

    private void dismissCurrentDialog(){
        DialogUtil.dismissDuplicateDialog();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and always consumed, routing through goback.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goback();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
};

/*
 * Lists saved offline web pages in a ListView backed by OfflineWebAdapter. The user can open a
 * page, add the current tab's page, or select rows in an action mode to delete, edit or open them
 * in the background. Clicks flip the checkTag flags in the adapter's mData and its edit flag.
 * Deletions remove files and database rows, then post REFESH_UI to mUpdateUIHandler, which redraws
 * the list, swaps in the empty text and rebuilds the menu. onCreate builds views and the adapter
 * before OffLineHelper receives it, and hooks the current tab's load state to the add item.
 */
package com.elvevan.browser.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.OffLineHelper;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.view.CmWebView;
import com.elvevan.browser.view.adapter.OfflineWebAdapter;
import com.elvevan.browser.widget.CmcWebViewClient;
import com.elvevan.browser.widget.PopupMenuHepler;
import com.elvevan.browser.widget.ScreenTouchLayout;
import com.core.activity.ModeCallbackListener;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.db.OfflineDBProxy;
import com.core.model.OfflineItem;
import com.core.model.data.OffLineBean;
import com.core.support.ConfigController;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.core.view.Tab;
import com.core.widget.onLoadStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineWebActivity extends CmActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "OfflineWebActivity";

    public static final String FILE_PATH = "file://";
    /**
     * Handler code that makes mUpdateUIHandler redraw the list. UPDATE_ACTION_MODE is both a
     * handler code that closes the action mode and, in onActivityResult, the result code that
     * makes OffLineHelper save an edit.
     */
    public static final int REFESH_UI = 1023;
    public static final int UPDATE_ACTION_MODE = 1024;

    private ListView mOfflineWeblListView;
    private ImageView mBack;
    private ImageView mOfferlineSetting;
    private TextView mEmptyTV;
    private View mTitleView;

    private PopupMenuHepler mPopupMenuHepler;
    private ScreenTouchLayout mPopup_anchor_layout;

    /**
     * Its mData list holds the OfflineItem rows whose checkTag flags every selection method here
     * reads and writes. onCreate also hands it to OffLineHelper.
     */
    public OfflineWebAdapter mOfflineWebAdapter;

    private Menu mMenu;
    private MenuItem add_web;
    private MenuItem batchItem;
    private MenuItem emptyItem;

    /**
     * One click handler, switched on view id, serves the title bar's back and setting icons and
     * the select-all text in the action mode's custom view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.select_all:
                selectAll(mSelAllBtn.getText().toString());
                break;
            case R.id.back:
                goBack();
                break;
            case R.id.offline_setting:
                mOffLineHelper.toSetting();
                break;
            }
        }
    };

    /**
     * Called by the current tab's web view client when loading state changes; it re-checks whether
     * adding is allowed and makes the system run onPrepareOptionsMenu again.
     */
    private onLoadStateListener mLoadStateListener = new onLoadStateListener() {
        @Override
        public void onLoadState(int mState) {
            refreshAddMenuItem();
            invalidateOptionsMenu();
        }
    };

    /**
     * The listener is attached only when a current tab with a web view exists. The client is kept
     * in mCmcWebViewClient so onDestroy can detach the listener again.
     */
    private void addLoadCompleteListener() {
        Tab mControllerTab = mController.getCurrentTab();
        if (mControllerTab != null) {
            CmWebView mCmWebView = (CmWebView) mControllerTab.getWebView();
            if (mCmWebView != null) {
                mCmcWebViewClient = (CmcWebViewClient) mCmWebView
                        .getWebViewClient();
                mCmcWebViewClient.setLoadStateListener(mLoadStateListener);
            }
        }
    }

    /**
     * Positive callback of the delete confirmation shown from the action mode; it removes the
     * checked rows and leaves batch mode.
     */
    private CmDialogListener lyDeleteOffLineListener = new CmDialogListener() {

        @Override
        public void onClick(View view) {
            deleteOfflineWebs();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this,
                R.style.Theme_Browser_Dark);
        setContentView(R.layout.activity_offline_web);
        // mController must be set here, before addLoadCompleteListener and before any menu
        // callback reads it.
        mController = Controller.getInstance();

        initActionBar();
        initView();
        initData();
        // Created after initData so the adapter passed to it just below already exists; the folder
        // at the stored offline path is created on every launch.
        mOffLineHelper = new OffLineHelper(this);
        //the offline local path
        mOffLineHelper.createFolder(PreferanceUtil.getSettingOfflinePath());
        mOffLineHelper.setmOfflineWebAdapter(mOfflineWebAdapter);
        addLoadCompleteListener();
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops the shared web view client from calling back into this
        // destroyed activity.
        if (mCmcWebViewClient != null) {
            mCmcWebViewClient.setLoadStateListener(null);
        }
        super.onDestroy();
    }

    /**
     * The action bar shows only the custom title layout; initView finds the back and setting icons
     * inside mTitleView, so this must run first.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.offline_title_bar);
        mTitleView = actionBar.getCustomView();
    }

    private void initView() {
        mBack = (ImageView) mTitleView.findViewById(R.id.back);
        mOfferlineSetting = (ImageView) mTitleView
                .findViewById(R.id.offline_setting);

        mBack.setOnClickListener(mOnClickListener);
        mOfferlineSetting.setOnClickListener(mOnClickListener);

        mOfflineWeblListView = (ListView) findViewById(R.id.offline_web_list);
        mOfflineWeblListView.setOnItemClickListener(this);
        mOfflineWeblListView.setOnItemLongClickListener(this);
        mEmptyTV = (TextView) findViewById(R.id.empty);
    }

    private void initData() {
        mOfflineWebAdapter = new OfflineWebAdapter(this, mUpdateUIHandler);
        mOfflineWeblListView.setAdapter(mOfflineWebAdapter);
    }

    private void goBack() {
        finish();
    }

    /**
     * Adding is disabled while the current tab is the navigation tab or its page has not finished
     * loading, and enabled otherwise; add_web is only assigned once onPrepareOptionsMenu has run.
     */
    private void refreshAddMenuItem() {
        if (mController.isNavigationTab()
                || !Controller.getInstance().getLoadCompleteTag()) {
            add_web.setEnabled(false);
        } else if (Controller.getInstance().getLoadCompleteTag()) {
            add_web.setEnabled(true);
        }

    }

    /**
     * A result code of UPDATE_ACTION_MODE passes the returned intent to OffLineHelper.saveEdit.
     * RESULT_OK is taken as a chosen folder whose data string becomes the stored offline path. Any
     * other result is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        Log.e(TAG, "resultCode" + resultCode);
        if (resultCode == UPDATE_ACTION_MODE) {
            mOffLineHelper.saveEdit(data);
        } else if (resultCode == RESULT_OK) {
            handleOffLineTrace(data);
        }
    }

    /**
     * A null intent leaves the stored path unchanged.
     */
    private void handleOffLineTrace(Intent intent) {
        if (intent != null) {
            String mOfflinePath = intent.getDataString();
            PreferanceUtil.setSettingOfflinePath(mOfflinePath);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.offline_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Items are looked up again on every prepare, so after invalidateOptionsMenu the fields refer
     * to the current menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        mMenu = menu;
        add_web = menu.findItem(R.id.add_web);
        batchItem = menu.findItem(R.id.batch);
        emptyItem = menu.findItem(R.id.empty_menu);
        updateBatchMenuItem(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateBatchMenuItem(Menu menu) {
        refreshAddMenuItem();
        refreshOptionMenu();
    }

    /**
     * Batch and empty actions are enabled only while the adapter has at least one row.
     */
    private void refreshOptionMenu() {
        if (mOfflineWebAdapter != null) {
            if (mOfflineWebAdapter.getCount() > 0) {
                batchItem.setEnabled(true);
                emptyItem.setEnabled(true);
            } else {
                batchItem.setEnabled(false);
                emptyItem.setEnabled(false);
            }
        }
    }

    /**
     * Blocks a second add while one is under way. The first add click clears it, and within this
     * class only setAddTag sets it back to true.
     */
    private boolean mAddTag = true;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case R.id.add_web:
            if (mAddTag) {
                mAddTag = false;
                mOffLineHelper.addOfflineWeb();
            }
            break;
        case R.id.batch:
            toBatchState();
            break;
        // Emptying needs confirmation; empty() runs only from the dialog's positive listener.
        case R.id.empty_menu:
            DialogUtil.showEmptyOfflineDialog(this, new CmDialogListener() {
                @Override
                public void onClick(View view) {
                    empty();
                }
            });
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The rows are copied before mData is cleared because the background thread walks the copy
     * while the adapter list is emptied at once on this thread. The refresh message then shows the
     * empty view.
     */
    private void empty() {
        List<OfflineItem> mDeleteData = new ArrayList<OfflineItem>();
        mDeleteData.addAll(mOfflineWebAdapter.mData);
        removeOfflineLocalData(mDeleteData);
        mOfflineWebAdapter.mData.clear();
        mUpdateUIHandler.sendEmptyMessage(REFESH_UI);
    }

    /**
     * Runs on a new thread. It clears the whole offline table, then deletes each row's local file
     * while external storage is present. Missing files are skipped and delete errors are ignored.
     */
    private void removeOfflineLocalData(final List<OfflineItem> mDeleteData) {
        new Thread() {
            @Override
            public void run() {
                OfflineDBProxy proxy = DBFacade.getInstance(
                        OfflineWebActivity.this).getOfflineDBProxyHelper();
                proxy.clean();
                for (int i = 0; i < mDeleteData.size(); i++) {
                    OfflineItem mOfflineItem = mDeleteData.get(i);
                    OffLineBean mOffLineBean = mOfflineItem.mOffLineBean;
                    String localPath = mOffLineBean.getmLocalPath();
                    if (Tools.isExistSDCard()) {
                        File mFile = new File(localPath);
                        if (mFile.exists()) {
                            try {
                                mFile.delete();
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }.start();

    }

    /**
     * Starts the action mode first so its callback exists, then sets the adapter's edit flag so
     * rows redraw in selection form.
     */
    private void toBatchState() {
        if (mOfflineWebAdapter != null) {
            showAtionMode();
            mOfflineWebAdapter.setmEditeTag(true);
            mOfflineWebAdapter.notifyDataSetChanged();
        }
    }

    private ActionMode mActionMode;
    private TextView mTxtSelView;
    private TextView mSelAllBtn;
    /**
     * Delete asks for confirmation first. Edit hands off to OffLineHelper and leaves batch mode
     * with the checks cleared. Background open delegates, then posts UPDATE_ACTION_MODE so the
     * mode closes on the next handler pass. However the mode ends, all checks and the edit flag
     * are cleared.
     */
    private ModeCallbackListener mModeCallbackListener = new ModeCallbackListener() {
        @Override
        public void onMenuItemClick(final MenuItem item) {
            int mId = item.getItemId();
            switch (mId) {
            case R.id.offline_delete_offline:
                DialogUtil.showDeleteOfflineDialog(OfflineWebActivity.this,
                        lyDeleteOffLineListener);
                break;
            case R.id.offline_edit_offline:
                mOffLineHelper.startOffLineWebActivity();
                exitActionMode();
                cancleSelccet();
                break;
            case R.id.offline_open_url_background:
                mOffLineHelper.OpenBackground();
                mUpdateUIHandler.sendEmptyMessage(UPDATE_ACTION_MODE);
                break;
            default:
                break;
            }
        }

        @Override
        public void onDestroyActionMode() {
            cancleSelccet();
            mOfflineWebAdapter.setmEditeTag(false);
            mOfflineWebAdapter.notifyDataSetChanged();
        }

    };
    public OffLineHelper mOffLineHelper;
    private OffLineActionModel mOffLineModelCallback;
    private CmcWebViewClient mCmcWebViewClient;
    private Controller mController;

    /**
     * Builds a new callback for each batch session, starts the mode, attaches the counter and
     * select-all view, and seeds the count from the adapter; keepScreenOrientation comes from the
     * base class.
     */
    private void showAtionMode() {
        mOffLineModelCallback = new OffLineActionModel(this);
        mOffLineModelCallback.setModeCallbackListener(mModeCallbackListener);
        mActionMode = OfflineWebActivity.this
                .startActionMode(mOffLineModelCallback);
        View view = createMultiSelectView();
        mActionMode.setCustomView(view);
        int count = mOfflineWebAdapter.getSelectCout();
        mOffLineModelCallback.setSelectedCount(count);
        keepScreenOrientation();
    }

    /**
     * The counter starts at "0" and select-all shares mOnClickListener; mTxtSelView and mSelAllBtn
     * are usable only after this has run.
     */
    private View createMultiSelectView() {
        View view = LayoutInflater.from(OfflineWebActivity.this).inflate(
                R.layout.multiple_select_layout, null);
        mTxtSelView = (TextView) view.findViewById(R.id.selected_num);
        mTxtSelView.setText(getString(R.string.multiple_select_text,"0"));
        mSelAllBtn = (TextView) view.findViewById(R.id.select_all);
        mSelAllBtn.setOnClickListener(mOnClickListener);
        return view;
    }

    /**
     * delete() reads the checkTag flags and cancleSelccet clears them, so the clearing comes last.
     * Closing the mode also runs onDestroyActionMode.
     */
    private void deleteOfflineWebs() {
        delete();
        exitActionMode();
        cancleSelccet();
    }

    /**
     * Walks mData with an explicit Iterator so checked rows can be removed during the loop. Each
     * checked row loses its local file and its database record. Example: rows A (checked), B and C
     * (checked) leave only B.
     */
    private void delete() {
        mOfflineWebAdapter.mEditeTag = false;
        for (Iterator<OfflineItem> i = mOfflineWebAdapter.mData.iterator(); i
                .hasNext();) {
            OfflineItem mOfflineItem = i.next();
            if (mOfflineItem.checkTag) {
                OffLineBean mOffLineBean = mOfflineItem.mOffLineBean;
                String localPath = mOffLineBean.getmLocalPath();
                deleteOfflineFile(localPath);
                i.remove();
                DBFacade.getInstance(OfflineWebActivity.this)
                        .getOfflineDBProxyHelper()
                        .delete(mOfflineItem.mOffLineBean);
            }
        }
        mOfflineWebAdapter.notifyDataSetChanged();
        mUpdateUIHandler.sendEmptyMessage(REFESH_UI);
    }

    /**
     * Deletion is tried only while external storage is present, and errors are ignored so one bad
     * path does not stop the loop in delete().
     */
    private void deleteOfflineFile(String localPath) {
        try{
            if (Tools.isExistSDCard()) {
                File mFile = new File(localPath);
                mFile.delete();
            }
        }catch(Exception ex){
        }
    }

    /**
     * Bound to the thread that created the activity, so messages posted here by the adapter or by
     * menu actions touch views on that thread.
     */
    public Handler mUpdateUIHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REFESH_UI:
                Log.v(TAG, "REFESH_UI");
                refreshUi();
                break;
            case UPDATE_ACTION_MODE:
                exitActionMode();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Logs the list's hash and size, notifies the adapter, swaps between the list and the empty
     * text, and rebuilds the menu so the batch and empty items follow the row count.
     */
    private void refreshUi() {
        Log.v(TAG, mOfflineWebAdapter.mData.hashCode() + "=refreshUi="
                + mOfflineWebAdapter.mData.size());
        mOfflineWebAdapter.notifyDataSetChanged();
        refreshEmptyView();
        invalidateOptionsMenu();
    }

    private void refreshEmptyView() {
        if (mOfflineWebAdapter.getCount() > 0) {
            mEmptyTV.setVisibility(View.GONE);
            mOfflineWeblListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
            mOfflineWeblListView.setVisibility(View.GONE);
        }
    }

    /**
     * While an action mode exists and edit mode is on, back only closes the mode; otherwise the
     * activity finishes. mActionMode is not reset when the mode ends, so the edit flag decides.
     */
    public void exit() {
        if (mActionMode != null) {
            if (mOfflineWebAdapter.ismEditeTag()) {
                exitActionMode();
            } else {
                goBack();
            }
        } else {
            goBack();
        }
    }

    /**
     * Finishing the mode makes its callback run onDestroyActionMode, which clears the checks and
     * the edit flag.
     */
    public void exitActionMode() {
        if (mActionMode != null) {
            mActionMode.invalidate();
            mActionMode.finish();
        }
    }

    /**
     * Back is handled on key up and always consumed; the checks are cleared even when the activity
     * is finishing.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            cancleSelccet();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * The type argument is not read; the choice compares the button's current label with the
     * select-all string. Example: with 3 rows and the label reading select all, every row is
     * checked, the counter shows 3 and the label switches to unselect; the next click unchecks all
     * and shows 0.
     */
    private void selectAll(final String type) {
        if (mSelAllBtn.getText().toString()
                .equals(getResources().getString(R.string.selectAll))) {
            for (int i = 0; i < mOfflineWebAdapter.mData.size(); i++) {
                mOfflineWebAdapter.mData.get(i).checkTag = true;
            }
            mTxtSelView.setText(getString(R.string.multiple_select_text,
                    "" + mOfflineWebAdapter.getCount()));
            mSelAllBtn.setText(getString(R.string.unselectAll));
        } else {
            for (int i = 0; i < mOfflineWebAdapter.mData.size(); i++) {
                mOfflineWebAdapter.mData.get(i).checkTag = false;
            }
            mTxtSelView.setText(getString(R.string.multiple_select_text,"0"));
            mSelAllBtn.setText(getString(R.string.selectAll));
        }
        mOfflineWebAdapter.notifyDataSetChanged();

        int count = mOfflineWebAdapter.getSelectCout();
        mOffLineModelCallback.setSelectedCount(count);

        if (mActionMode != null) {
            mActionMode.invalidate();
        }
    }

    public void cancleSelccet() {
        for (int i = 0; i < mOfflineWebAdapter.mData.size(); i++) {
            mOfflineWebAdapter.mData.get(i).checkTag = false;
        }
    }

    private void setTexSelView() {
        mTxtSelView.setText(getString(R.string.multiple_select_text,
                ""+mOfflineWebAdapter.getSelectCout()));
    }

    /**
     * Toggles one row, pushes the new count to the callback and the counter, and sets the
     * select-all label from isSelectAll. Example: with 2 of 3 checked, checking the third makes
     * isSelectAll true and the label becomes unselect-all.
     */
    private void OfflineItemEditClick(final int position) {
        boolean checkTag = mOfflineWebAdapter.mData.get(position).checkTag;
        mOfflineWebAdapter.mData.get(position).checkTag = !checkTag;
        mOfflineWebAdapter.notifyDataSetChanged();

        int count = mOfflineWebAdapter.getSelectCout();
        mOffLineModelCallback.setSelectedCount(count);

        if (mActionMode != null) {
            mActionMode.invalidate();
        }
        setTexSelView();

        if (mOfflineWebAdapter.isSelectAll()) {
            mSelAllBtn.setText(getString(R.string.unselectAll));
        } else {
            mSelAllBtn.setText(getString(R.string.selectAll));
        }
    }

    /**
     * A long press enters batch mode if needed and checks the pressed row in the same gesture;
     * returning true marks the long press as handled.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        if (!mOfflineWebAdapter.ismEditeTag()) {
            toBatchState();
        }
        OfflineItemEditClick(position);
        return true;
    }

    public static final String MNT = ".mht";

    /**
     * Returns true only when the file exists; any exception during the check gives false.
     */
    public boolean fileIsExists(final String path) {
        try {
            File f = new File(path);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * If the saved file is gone, a dialog offers the row's original URL instead; otherwise the
     * file URL opens directly.
     */
    private void openUrl(final int position) {
        String localpath = mOfflineWebAdapter.mData.get(position).mOffLineBean
                .getmLocalPath();
        Log.e(TAG, "localpath" + localpath);
        String url = FILE_PATH + localpath;
        Log.e(TAG, "url" + url);
        if (!fileIsExists(localpath)) {
            url = mOfflineWebAdapter.mData.get(position).mOffLineBean.getmUrl();
            openMissOffline(url);
        } else {
            openOffineInNewWindows(url);
        }
    }

    private void openMissOffline(final String url) {
        DialogUtil.showOfflineOpenNewUrlDialog(this, new CmDialogListener() {
            @Override
            public void onClick(View view) {
                openOffineInNewWindows(url);
            }
        });
    }

    /**
     * Opens the URL in a new tab through the shared Controller, then finishes this activity.
     */
    private void openOffineInNewWindows(final String url) {
        Log.v(TAG, "open offline web=" + url);
        Controller.getInstance().openTabInNewWindow(url, true);
        goBack();
    }

    /**
     * In edit mode a tap toggles the row's check; otherwise it opens the page.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        if (mOfflineWebAdapter.ismEditeTag()) {
            OfflineItemEditClick(position);
        } else {
            openUrl(position);
        }
    }

    public void setAddTag(final boolean mAddtag){
        mAddTag = mAddtag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshContent(newConfig);
    }

    /**
     * Only a language change matters here: the open action mode re-reads its menu titles and is
     * redrawn. showAtionMode sets mOffLineModelCallback and mActionMode together.
     */
    private void refreshContent(Configuration newConfig) {
        Resources res = getResources();
        if (ConfigController.getInstance().isChangedLanguage(
                res.getConfiguration(), newConfig)) {
            if (mOffLineModelCallback != null) {
              mOffLineModelCallback.updateMenuItemText();
              mActionMode.invalidate();
            }
        }
    }

}

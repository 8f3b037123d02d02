/*
 * Runs the browser screen as one shared instance that the hosting code fills through its setters
 * and then drives with lifecycle, key and result calls. Nearly all tab work is forwarded to
 * TabController, which exists only once start has run; most forwarding methods do not null-check
 * it. Across runs, preferences carry three signals: an exited flag, a last-run-paused flag that
 * onResume clears and onPause sets, and the saved list of open web tabs. A run that never reached
 * onPause leaves the paused flag false, so the next start offers its tabs back. File chooser
 * requests park their callback in a field until onActivityResult answers it.
 */
package com.elvevan.browser.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.baidu.location.BDLocation;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.activity.AddBookmarkActivity;
import com.elvevan.browser.activity.FavoritesActivity;
import com.elvevan.browser.controller.ui.PhoneUi;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.fragments.BrowserFragment;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.SettingUtil;
import com.elvevan.browser.view.NavigationPageManager;
import com.core.controller.ActivityController;
import com.core.controller.ui.UI;
import com.core.model.ETabType;
import com.core.model.data.BookMarkBean;
import com.core.model.data.WeatherBean;
import com.core.utils.PreferanceUtil;
import com.core.utils.PreferenceBeanUtil;
import com.core.view.CrashRecoveryTab;
import com.core.view.CrashRecoveryTabInfo;
import com.core.view.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser screen's controller: BrowserFragment hands it the activity, the UI and the
 * lifecycle, and it runs the tabs through TabController.
 */
public class Controller implements ActivityController {
    /**
     * Created eagerly, so getInstance never returns null; the fields keep whatever the setters and
     * start last stored, across activity instances.
     */
    private static Controller sInstance = new Controller();
    private BrowserActivity mActivity;
    private UI mUi;
    private BrowserFragment mBrowserFragment;
    private TabController mTabController;
    /**
     * True only between onResume and onPause.
     */
    private boolean mIsBrowserActiviting;
    /**
     * Pending chooser callbacks, one per request style; each is answered once in onActivityResult
     * and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Set by quitBrowser so the onPause that follows finish does not save the tabs again; start
     * sets it back to false.
     */
    private boolean mQuitting;

    private Controller() {
    }

    public static Controller getInstance() {
        return sInstance;
    }

    public void setActivity(BrowserActivity activity) {
        mActivity = activity;
    }

    public void setUi(UI ui) {
        mUi = ui;
    }

    public void setBrowserFragment(BrowserFragment browserFragment) {
        mBrowserFragment = browserFragment;
    }

    public BrowserFragment getBrowserFragment() {
        return mBrowserFragment;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The browser activity, or the application while no browser screen exists (splash, services).
     */
    public Context getContext() {
        // Example: a caller that runs with no activity set gets the application object, which can
        // load resources but cannot host dialogs.
        return mActivity != null ? mActivity : BrowserApplication.getInstance();
    }

    @Override
    public UI getUi() {
        return mUi;
    }

    public boolean isBrowserActiviting() {
        return mIsBrowserActiviting;
    }

    /**
     * Builds the tabs; the intent's URL, if any, opens in the first one.
     */
    public void start(Intent intent) {
        // Marks this run as not exited; only quitBrowser writes true.
        PreferanceUtil.saveExited(false);
        mQuitting = false;
        // From here on the methods that call mTabController without a null check may be used.
        mTabController = TabController.getInstance(this);
        mTabController.initContainer(this, intent);
        // Reads the paused flag left by the previous run, so it must come before this run's
        // onResume sets that flag to false.
        showCrashRecovery();
    }

    public void onstart() {
        mTabController.onstart();
    }

    public void onResume() {
        mIsBrowserActiviting = true;
        // Cleared while in front and set again at the end of onPause; a run that dies in between
        // leaves it false, which showCrashRecovery reads as a crash.
        PreferanceUtil.setLastRunPaused(false);
        PreferanceUtil.canShowOpenFileDialog();
        mUi.onResume();
        mTabController.onResume();
    }

    public void onPause() {
        mIsBrowserActiviting = false;
        PreferanceUtil.cannotShowOpenFileDialog();
        mUi.onPause();
        mTabController.onPause();
        // When quitting, the tab list was just emptied by quitBrowser; saving here would bring the
        // tabs back for the next start.
        if (!mQuitting) {
            backupState();
        }
        // Set last, after the backup, so the flag only says paused once the tabs are written.
        PreferanceUtil.setLastRunPaused(true);
    }

    public void onStop() {
    }

    public void onDestroy() {
        mUi.onDestroy();
        mTabController.onDestroy();
        // The shared TabFactory and NavigationPageManager outlive the activity, so they are told
        // here as well.
        TabFactory.getInstance().onDestory();
        NavigationPageManager.getInstance(getContext()).onDestory();
    }

    public void onLowMemory() {
        mTabController.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Same rules as the pause backup: nothing is written when recovery is off or incognito is
        // on.
        backupState();
    }

    public void handleNewIntent(Intent intent) {
        mTabController.handleNewIntent(intent);
    }

    public void onConfgurationChanged(Configuration newConfig) {
        mTabController.onConfgurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BrowserActivity.FILE_SELECTED:
                if (mUploadMessage != null) {
                    // Null on cancel or without data; the callback is still called so the page's
                    // pending file request ends.
                    Uri uri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                    mUploadMessage.onReceiveValue(uri);
                    // Cleared so a later result with the same request code does not call it twice.
                    mUploadMessage = null;
                }
                break;
            case BrowserActivity.FILE_SELECTED_ANDROIDL:
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    mFilePathCallback = null;
                }
                break;
            default:
                // Any other request code belongs to the tabs.
                mTabController.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Back and menu act on key up, and only for a press this activity saw go down: a view that
     * took the down (the address bar, the menu panel) handles the key itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Tracking the down is what lets onKeyUp see isTracking as true for this press.
            event.startTracking();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An untracked up means the down went to another view; a canceled one was taken over, for
        // example by a long press.
        if (!event.isTracking() || event.isCanceled()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The UI decides whether the menu key is consumed.
            return mUi.onMenuKey();
        }
        return false;
    }

    /**
     * Back goes back in the page, then across tabs; where there is nothing left, the browser quits.
     */
    private void onBackKey() {
        // The UI gets the first chance, then the tab's history; only when both decline does the
        // quit path run.
        if (mUi.onBackKey() || mTabController.goBack()) {
            return;
        }
        if (PreferanceUtil.getEnableQuitBrowserPrompt()) {
            // The dialog quits only from its button; dismissing it keeps the browser open.
            showQuitBrowserDialog();
        } else {
            quitBrowser();
        }
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onOptionsMenuClosed(Menu menu) {
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    public void onToucherNewsEvent(MotionEvent event) {
    }

    public void showQuitBrowserDialog() {
        DialogUtil.showQuitDialog(mActivity, new CmDialogListener() {
            @Override
            public void onClick(View clickView, boolean isChecked) {
                // The dialog's checkbox asks to clear history before quitting.
                if (isChecked) {
                    SettingUtil.clearHistory();
                }
                quitBrowser();
            }
        });
    }

    public void quitBrowser() {
        // Must be set before finish, since finish leads to onPause, which checks it.
        mQuitting = true;
        clearCrashRecoveryState();
        PreferanceUtil.saveExited(true);
        mActivity.finish();
    }

    public void loadUrl(String url) {
        mTabController.loadUrl(url);
    }

    public void reLoad() {
        mTabController.reLoad();
    }

    public void stopLoading() {
        mTabController.stopLoading();
    }

    public void restoreState() {
        mTabController.restoreState();
    }

    public Tab getCurrentTab() {
        // Null before start has created the tab controller.
        return mTabController == null ? null : mTabController.getCurrentTab();
    }

    public int getCurrentPosition() {
        return mTabController.getCurrentPosition();
    }

    /**
     * True also before the first tab exists, when the home page is what will show.
     */
    public boolean isNavigationTab() {
        // Example: a caller asking before start gets true, so it treats the screen as the home
        // page.
        return mTabController == null || mTabController.getCurrentTabType() == ETabType.TYPE_NAVIGATION;
    }

    public boolean isNewsTab() {
        return mTabController != null && mTabController.getCurrentTabType() == ETabType.TYPE_NEWSVIEW;
    }

    public boolean getLoadCompleteTag() {
        return mTabController.getLoadCompleteTag();
    }

    public void onUpdatedSecurityState() {
        mTabController.onUpdatedSecurityState();
    }

    @Override
    public boolean canAddTab() {
        return mTabController.canAddTab();
    }

    @Override
    public void showMaxTabMessage() {
        mTabController.showMaxTabMessage();
    }

    public void openTabInNewWindow(String url) {
        // At the tab limit no tab is created and the limit message shows instead.
        if (canAddTab()) {
            mTabController.createFrontTab(url);
        } else {
            showMaxTabMessage();
        }
    }

    /**
     * Called so from the bookmark, history and offline screens; the tab opens the same way.
     */
    public void openTabInNewWindow(String url, boolean fromOtherScreen) {
        // The flag is ignored; every caller gets the same tab creation.
        openTabInNewWindow(url);
    }

    public void openTabInBackground(String url) {
        if (canAddTab()) {
            mTabController.createSubWebTab(url);
        } else {
            showMaxTabMessage();
        }
    }

    public void openTabInBackground(String url, boolean fromOtherScreen) {
        openTabInBackground(url);
    }

    public boolean isOnlineAppPage() {
        return mTabController.isOnlineAppPage();
    }

    public boolean isSteamOpened() {
        return mTabController.isSteamOpened();
    }

    public void showIndicator() {
        mTabController.showIndicator();
    }

    public void hideIndicator() {
        mTabController.hideIndicator();
    }

    public void updateTopBar() {
        mTabController.updateTopBar();
    }

    public void showTopView() {
        mUi.getBrowserTopView().setVisibility(View.VISIBLE);
    }

    public void hideTopView() {
        mUi.getBrowserTopView().setVisibility(View.GONE);
    }

    /**
     * Saves the open web tabs so that after a crash the next start can offer them again.
     */
    public void backupState() {
        // When any check fails the list saved earlier stays as it was; nothing is cleared here.
        if (mTabController == null || mTabController.getTabs() == null
                || !PreferanceUtil.getCrashRecoverySwtich() || PreferanceUtil.getBoolean("key_incognito")) {
            return;
        }
        List<CrashRecoveryTab> tabs = new ArrayList<CrashRecoveryTab>();
        for (Tab tab : mTabController.getTabs()) {
            // Only web tabs with a URL are kept. Example: a navigation tab, a web tab on a page
            // and a web tab with an empty URL save one entry, with its active flag.
            if (tab.getTabType() == ETabType.TYPE_WEBVIEW && !TextUtils.isEmpty(tab.getUrl())) {
                tabs.add(new CrashRecoveryTab(tab.getUrl(), tab.isActive()));
            }
        }
        saveCrashRecoveryTabs(tabs);
    }

    public void clearCrashRecoveryState() {
        // An empty list rather than no entry, so showCrashRecovery finds nothing to offer.
        saveCrashRecoveryTabs(new ArrayList<CrashRecoveryTab>());
    }

    private void saveCrashRecoveryTabs(List<CrashRecoveryTab> tabs) {
        PreferenceBeanUtil.saveBean(new CrashRecoveryTabInfo(tabs),
                PreferenceBeanUtil.CRASH_RECOVERY_TAB_XML_NAME, PreferenceBeanUtil.CRASH_TAB);
    }

    /**
     * The last run ended while the browser was in front (it was not paused): it crashed.
     */
    private void showCrashRecovery() {
        if (!PreferanceUtil.getCrashRecoverySwtich() || PreferanceUtil.wasLastRunPaused()) {
            return;
        }
        // readBean's result is checked by type below, which also covers a null or unexpected
        // object.
        Object bean = PreferenceBeanUtil.readBean(PreferenceBeanUtil.CRASH_RECOVERY_TAB_XML_NAME,
                PreferenceBeanUtil.CRASH_TAB);
        if (bean instanceof CrashRecoveryTabInfo
                && !((CrashRecoveryTabInfo) bean).getCrashRecoveryTabs().isEmpty()) {
            mUi.showCrachRecoveryView((CrashRecoveryTabInfo) bean);
        }
    }

    public void goFavoritesPage() {
        goFavoritesPage(null);
    }

    @Override
    public void goFavoritesPage(Bundle bundle) {
        Intent intent = new Intent(mActivity, FavoritesActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivity(intent);
    }

    public void showAddBookmrkPage(Context context) {
        Intent intent = new Intent(context, AddBookmarkActivity.class);
        intent.putExtra(AddBookmarkActivity.ENTRY_TYPE, AddBookmarkActivity.ENTRYTYPE.ADD);
        context.startActivity(intent);
    }

    public void showAddBookmrkPage(Activity activity, BookMarkBean bean, AddBookmarkActivity.ENTRYTYPE type) {
        Intent intent = new Intent(activity, AddBookmarkActivity.class);
        intent.putExtra(AddBookmarkActivity.ENTRY_TYPE, type);
        intent.putExtra(AddBookmarkActivity.KEY_BOOKMARK, bean);
        activity.startActivity(intent);
    }

    public void updateWeather(WeatherBean weatherBean) {
        if (mTabController != null) {
            mTabController.updateWeather(weatherBean);
        }
    }

    public void updateWeatherError() {
        if (mTabController != null) {
            mTabController.updateWeatherError();
        }
    }

    public void setLocation(BDLocation location, String cacheCity, String newsProv, String newsCity) {
        if (mTabController != null) {
            mTabController.setLocation(location, cacheCity, newsProv, newsCity);
        }
    }

    public Bitmap getScreenShotImage() {
        // mUi must be a PhoneUi here; any other UI type makes the cast throw.
        return ((PhoneUi) mUi).getRootLayoutImage();
    }

    public void openLongScreemBrightness() {
        // The screen stays on until closeLongScreemBrightness clears the flag.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void closeLongScreemBrightness() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void hideCustomView() {
        mUi.onHideCustomView();
    }

    @Override
    public void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        mUi.showCustomView(view, requestedOrientation, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        try {
            // The callback is stored only after the chooser started; returning false tells the web
            // view the request was not taken and nothing is waiting.
            mActivity.startActivityForResult(fileChooserParams.createIntent(),
                    BrowserActivity.FILE_SELECTED_ANDROIDL);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        mFilePathCallback = filePathCallback;
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A non-empty capture value turns into true.
        showFileChooser(uploadMsg, acceptType, !TextUtils.isEmpty(capture));
    }

    @Override
    public void showFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, boolean capture) {
        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        // The answer comes back in onActivityResult under FILE_SELECTED and goes to
        // mUploadMessage.
        mActivity.startActivityForResult(Intent.createChooser(intent, null), BrowserActivity.FILE_SELECTED);
    }

    /**
     * The page's history moved: back and forward may have changed.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Refreshes the toolbar so back and forward reflect the new history.
        mTabController.updateToolbarState();
    }

    /**
     * Uses a name and password the web view has kept for the site; there is no login dialog.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Index 0 holds the stored user name and index 1 the password; the array is null when
        // nothing is stored for this host and realm.
        String[] credentials = WebViewDatabase.getInstance(view.getContext())
                .getHttpAuthUsernamePassword(host, realm);
        // Stored credentials are used only when the handler allows it and both parts exist;
        // otherwise the request is canceled, so the page gets its auth failure.
        if (handler.useHttpAuthUsernamePassword() && credentials != null
                && credentials[0] != null && credentials[1] != null) {
            handler.proceed(credentials[0], credentials[1]);
        } else {
            handler.cancel();
        }
    }
}

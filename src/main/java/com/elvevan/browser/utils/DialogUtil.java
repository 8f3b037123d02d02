/*
 * Builds, shows and closes the browser's confirmation dialogs, list-choice dialogs and JavaScript
 * dialogs from one static helper. Most of these follow one pattern: a show method creates a fresh
 * CheckBoxDialog, AdapterDialog or TextViewDialog, sets its title, message and buttons from string
 * resources, stores it in a static field and calls createDialog().show(); a matching dismiss
 * method closes that stored instance only if it is currently showing. The JavaScript alert,
 * confirm and prompt dialogs are not kept in fields; they settle the WebView's JsResult through
 * small listener classes and are registered with DialogObserverManage, so dimissNavigationDialog
 * reaches them through that registry. dismissAllDialog closes the field-held dialogs and
 * clearAllDialog drops their references, so calling dismissAllDialog first closes anything still
 * on screen before the references are lost.
 */
package com.elvevan.browser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.dialog.AdapterDialog;
import com.elvevan.browser.extended.dialog.CheckBoxDialog;
import com.elvevan.browser.extended.dialog.CmBaseDialog;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.extended.dialog.CmProgressDialog;
import com.elvevan.browser.extended.dialog.GeolocationDialogManager;
import com.elvevan.browser.extended.dialog.JsPromptDialog;
import com.elvevan.browser.extended.dialog.SplashPromptDialog;
import com.elvevan.browser.extended.dialog.TextViewDialog;
import com.elvevan.browser.view.CmWebView;
import com.elvevan.browser.view.adapter.FontSizeAdapter;
import com.elvevan.browser.view.adapter.SearchEngineAdapter;
import com.elvevan.browser.widget.PopupMenuHepler;
import com.core.controller.NightModeHolder;
import com.core.view.Tab;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * Every static field below holds only the newest instance made by its show method; a second
     * call replaces the reference without closing the earlier dialog (only showUpgradeDialog
     * closes it first), so the matching dismiss method reaches just the latest one. Because the
     * fields are static, each keeps its dialog, and the Context it was built with, until
     * clearAllDialog sets it to null.
     */
    private static CheckBoxDialog sEmptyDownloadDialog;         // 清除下载记录的 dialog
    private static CheckBoxDialog sDeleteDownloadTaskNotFileDialog;// 删除下载任务不删除文件的 dialog
    private static AdapterDialog sSearchEngineDialog;           // 设置搜索引擎的 dialog
    private static AdapterDialog sFontSizeDialog;               // 设置字体的 dialog
    private static CheckBoxDialog sQuitDialog;                  // 退出的 dialog
    private static TextViewDialog sCleanDataDialog;             // 清除数据的 dialog
    private static TextViewDialog sDuplicateDialog;             // 收藏重复的 dialog
    private static TextViewDialog sResetDialog;                 // 恢复默认设置的 dialog
    private static TextViewDialog sBatchDeleteBookmarkDialog;   // 批量删除书签收藏的 dialog
    private static TextViewDialog sDownloadAdNativeDialog;       // 下载提示的 dialog
    private static TextViewDialog sEmptyHistoryDialog;          // 清空历史记录的 dialog
    private static TextViewDialog sDeleteOfflineDialog;         // 批量删除多个收藏网页的 dialog
    private static TextViewDialog sEmptyOfflineDialog;          // 清空收藏网页的 dialog
    private static TextViewDialog sOpenFileDialog;              // 下载时提示打开文件的 dialog
    private static TextViewDialog sOpenOrDownloadDialog;
                                                                //下载时提示打开或下载网页的 dialog
    private static TextViewDialog startDownloadFlowTipsDialog;
    private static TextViewDialog sUpgradeDialog;               // 下载时提示用户升级的 dialog
    private static TextViewDialog sDeleteDownloadTaskAndFileDialog;
                                                                // 删除下载任务和文件的 dialog
    private static TextViewDialog sOfflineOpenNewUrlDialog;     // 离线浏览新的网页被清空的 dialog
    private static TextViewDialog sDownloadModifyFileNameDialog;// 下载并修改文件名的 dialog
    private static TextViewDialog sInstallUpgradeApkDialog;     // 升级apk提示安装的 dialog


    /**
     * Set by showSplashPromptDialog; neither dismissAllDialog nor clearAllDialog touches this
     * field, so it stays outside the bulk close and clear.
     */
    private static SplashPromptDialog splashPromptDialog;       // 启动提示的 dialog

    // ==========退出activity dialog==========

    public static void showQuitDialog(Activity activity, CmDialogListener lyDialogListener) {
        // A new CheckBoxDialog is built on every call; the negative button gets a null listener
        // while the positive button carries the caller's listener, so the caller only hears about
        // the exit choice.
        sQuitDialog = new CheckBoxDialog(activity);
        sQuitDialog.setTitle(R.string.quit_clear_record_dialog_title);
        sQuitDialog.setCheckBoxText(R.string.quit_clear_record_checkbox_description);
        sQuitDialog.setNegativeButton(R.string.dialog_cancel, null);
        sQuitDialog.setPositiveButton(R.string.dialog_exit, lyDialogListener);
        // All setters run before createDialog(), and show() is called on the object that
        // createDialog() returns; every show method in this class keeps this order.
        sQuitDialog.createDialog().show();
    }

    public static void dismissQuitDialog() {
        // The null check covers a dialog that was never shown or was cleared by clearAllDialog;
        // isShowing keeps dismiss from running on a dialog that is already closed.
        if (sQuitDialog != null && sQuitDialog.isShowing()) {
            sQuitDialog.dismiss();
        }
    }

    // ==========设置搜索引擎dialog==========

    public static void showSearchEngineDialog(Context context, CmDialogListener lyDialogListener) {
        // An AdapterDialog shows a list; here the rows come from a SearchEngineAdapter bound to
        // the same context.
        sSearchEngineDialog = new AdapterDialog(context);
        sSearchEngineDialog.initListView(new SearchEngineAdapter(context));
        sSearchEngineDialog.setTitle(R.string.setting_search_engine);
        sSearchEngineDialog.setPositiveButton(R.string.confirm, lyDialogListener);
        // The stored search-engine index from SettingUtil is handed to the list as its starting
        // position before the dialog is created.
        sSearchEngineDialog.initPosition(SettingUtil.getSearchEnginePosition());
        sSearchEngineDialog.createDialog().show();
    }

    public static void dismissSearchEngineDialog() {
        if (sSearchEngineDialog != null && sSearchEngineDialog.isShowing()) {
            sSearchEngineDialog.dismiss();
        }
    }

    // ==========字体设置dialog==========

    public static void showFontSizeDialog(Context context, CmDialogListener lyDialogListener) {
        // Built the same way as the search-engine dialog, but with a FontSizeAdapter and the
        // stored font-size index from SettingUtil.
        sFontSizeDialog = new AdapterDialog(context);
        sFontSizeDialog.initListView(new FontSizeAdapter(context));
        sFontSizeDialog.setTitle(R.string.setting_font_size);
        sFontSizeDialog.setPositiveButton(R.string.confirm, lyDialogListener);
        sFontSizeDialog.initPosition(SettingUtil.getFontSizePosition());
        sFontSizeDialog.createDialog().show();
    }

    public static void dismissFontSizeDialog() {
        if (sFontSizeDialog != null && sFontSizeDialog.isShowing()) {
            sFontSizeDialog.dismiss();
        }
    }

    // ==========清除数据dialog==========

    public static void showClearDataDialog(Context context, CmDialogListener lyDialogListener) {
        // Text-only confirm dialog: cancel has a null listener, and the caller's listener is
        // attached to the clear-up button alone.
        sCleanDataDialog = new TextViewDialog(context);
        sCleanDataDialog.setTitle(R.string.clear_data_title);
        sCleanDataDialog.setMessage(R.string.clear_data_dialog_msg);
        sCleanDataDialog.setNegativeButton(R.string.dialog_cancel, null);
        sCleanDataDialog.setPositiveButton(R.string.dialog_clear_up, lyDialogListener);
        sCleanDataDialog.createDialog().show();
    }

    public static void dismissClearDataDialog() {
        if (sCleanDataDialog != null && sCleanDataDialog.isShowing()) {
            sCleanDataDialog.dismiss();
        }
    }

    // ==========恢复默认设置dialog==========

    public static void showResetDialog(Context context, CmDialogListener lyDialogListener) {
        // Only the confirm button reports back; cancelling just closes the dialog.
        sResetDialog = new TextViewDialog(context);
        sResetDialog.setTitle(R.string.reset_default_setting);
        sResetDialog.setMessage(R.string.reset_default_setting_dialog_msg);
        sResetDialog.setNegativeButton(R.string.dialog_cancel, null);
        sResetDialog.setPositiveButton(R.string.reset_default_setting_ensure, lyDialogListener);
        sResetDialog.createDialog().show();
    }

    public static void dismissResetDialog() {
        if (sResetDialog != null && sResetDialog.isShowing()) {
            sResetDialog.dismiss();
        }
    }

    // ==========删除多个收藏的书签dialog==========

    public static void showBatchDeleteBookmarkDialog(Context context, CmDialogListener lyDialogListener, boolean isFolder) {
        sBatchDeleteBookmarkDialog = new TextViewDialog(context);
        sBatchDeleteBookmarkDialog.setTitle(R.string.dialog_delete_seleted);
        // isFolder picks the message: true shows the folder-deletion text, false the text about
        // deleting the chosen items; title and buttons stay the same in both cases.
        if(isFolder) {
            sBatchDeleteBookmarkDialog.setMessage(R.string.dialog_delete_folder);
        } else {
            sBatchDeleteBookmarkDialog.setMessage(R.string.dialog_delete_choose_message);
        }
        sBatchDeleteBookmarkDialog.setNegativeButton(R.string.dialog_cancel, null);
        sBatchDeleteBookmarkDialog.setPositiveButton(R.string.dialog_delete, lyDialogListener);
        sBatchDeleteBookmarkDialog.createDialog().show();
    }

    public static void dismissBatchDeleteBookmarkDialog() {
        if (sBatchDeleteBookmarkDialog != null && sBatchDeleteBookmarkDialog.isShowing()) {
            sBatchDeleteBookmarkDialog.dismiss();
        }
    }

    // ==========下载提示dialog==========

    public static void showDownloadAdNativeDialog(Context context, CmDialogListener lyDialogListener) {
        // This dialog has no dismiss method of its own; it is closed only through
        // dismissAllDialog.
        sDownloadAdNativeDialog = new TextViewDialog(context);
        sDownloadAdNativeDialog.setTitle(R.string.download_ad_native_title);
        sDownloadAdNativeDialog.setMessage(R.string.download_ad_native_dialog_msg);
        sDownloadAdNativeDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDownloadAdNativeDialog.setPositiveButton(R.string.dialog_confirm, lyDialogListener);
        sDownloadAdNativeDialog.createDialog().show();
    }

    // ==========单个清空历史记录dialog==========

    public static void showEmptyHistoryDialog(Context context, CmDialogListener lyDialogListener) {
        // The empty-title string is used twice, once as the title and once as the positive button
        // label.
        sEmptyHistoryDialog = new TextViewDialog(context);
        sEmptyHistoryDialog.setTitle(R.string.dialog_empty_title);
        sEmptyHistoryDialog.setMessage(R.string.dialog_empty_history_msg);
        sEmptyHistoryDialog.setNegativeButton(R.string.dialog_cancel, null);
        sEmptyHistoryDialog.setPositiveButton(R.string.dialog_empty_title, lyDialogListener);
        sEmptyHistoryDialog.createDialog().show();
    }

    public static void dismissEmptyHistoryDialog() {
        if (sEmptyHistoryDialog != null && sEmptyHistoryDialog.isShowing()) {
            sEmptyHistoryDialog.dismiss();
        }
    }

    // ==========open or downLoad==========

    public static void showOpenOrDownloadDiaglog(Context context, CmDialogListener lyNegativeListener, CmDialogListener lyPositiveListener) {
        // Both buttons report to the caller: the negative button is labelled open and gets
        // lyNegativeListener, the positive button is labelled save and gets lyPositiveListener, so
        // the caller tells the two choices apart by which listener fires.
        sOpenOrDownloadDialog = new TextViewDialog(context);
        sOpenOrDownloadDialog.setTitle(R.string.app_name);
        sOpenOrDownloadDialog.setMessage(R.string.download_or_open_content);
        sOpenOrDownloadDialog.setNegativeButton(R.string.open_content, lyNegativeListener);
        sOpenOrDownloadDialog.setPositiveButton(R.string.save_content, lyPositiveListener);
        sOpenOrDownloadDialog.createDialog().show();
    }

    public static void dismissOpenOrDownloadDialog() {
        if (sOpenOrDownloadDialog != null && sOpenOrDownloadDialog.isShowing()) {
            sOpenOrDownloadDialog.dismiss();
        }
    }

    // ==========开始下载时的提示流量的dialog==========

    public static void showStartDownloadFlowTipsDialog(Context context, CmDialogListener lyPositiveListener) {
        // Shown before a download begins; only the confirm button carries a listener, so
        // cancelling means no callback.
        startDownloadFlowTipsDialog = new TextViewDialog(context);
        startDownloadFlowTipsDialog.setTitle(R.string.dialog_download_title);
        startDownloadFlowTipsDialog.setMessage(R.string.dialog_download_flow_reason);
        startDownloadFlowTipsDialog.setNegativeButton(R.string.dialog_download_cancel, null);
        startDownloadFlowTipsDialog.setPositiveButton(R.string.dialog_download_ensure, lyPositiveListener);
        startDownloadFlowTipsDialog.createDialog().show();
    }

    public static void dismissStartDownloadFlowTipsDialog() {
        if (startDownloadFlowTipsDialog != null && startDownloadFlowTipsDialog.isShowing()) {
            startDownloadFlowTipsDialog.dismiss();
        }
    }

    // ==========下载时提示打开文件dialog==========

    public static void showOpenFileDialog(Context context, CmDialogListener lyPositiveListener) {
        // Building and showing run inside a try block; any exception is printed and swallowed, and
        // sOpenFileDialog may then refer to a dialog that never appeared.
        try {
            sOpenFileDialog = new TextViewDialog(context);
            sOpenFileDialog.setTitle(R.string.download_dialog_title);
            sOpenFileDialog.setMessage(R.string.download_dialog_detail);
            sOpenFileDialog.setNegativeButton(R.string.dialog_download_cancel, null);
            sOpenFileDialog.setPositiveButton(R.string.download_dialog_open, lyPositiveListener);
            sOpenFileDialog.createDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as the other dismiss methods; it acts only on the instance from the latest
     * showOpenFileDialog call.
     */
    public static void dismissOpenFileDialog() {
        if (sOpenFileDialog != null && sOpenFileDialog.isShowing()) {
            sOpenFileDialog.dismiss();
        }
    }

    /**
     * Returns the latest open-file dialog, or null if none was built yet or clearAllDialog ran
     * since.
     */
    public static TextViewDialog getOpenFileDialog(){
        return sOpenFileDialog;
    }

    // ==========下载时提示升级给用户dialog==========

    public static void showUpgradeDialog(Context context, CmDialogListener lyPositiveListener, String upgradeInfo) {
        // The previous upgrade dialog is closed before its reference is replaced; without this a
        // showing dialog would lose its only handle here and could no longer be closed through
        // dismissUpgradeDialog or dismissAllDialog.
        dismissUpgradeDialog();
        sUpgradeDialog = new TextViewDialog(context);
        sUpgradeDialog.setTitle(R.string.upgrade_install_title);
        // Left alignment is set before the message text is applied.
        sUpgradeDialog.setMessageAlignLeft();
        // Unlike the other dialogs, the message is a runtime String passed in by the caller rather
        // than a resource id.
        sUpgradeDialog.setMessage(upgradeInfo);
        sUpgradeDialog.setNegativeButton(R.string.dialog_cancel, null);
        sUpgradeDialog.setPositiveButton(R.string.upgrade_start_upgrade, lyPositiveListener);
        sUpgradeDialog.createDialog().show();
    }

    public static void dismissUpgradeDialog() {
        if (sUpgradeDialog != null && sUpgradeDialog.isShowing()) {
            sUpgradeDialog.dismiss();
        }
    }

    // ==========提示重复收藏提示给用户dialog==========

    public static void showDuplicateDialog(Context context, CmDialogListener lyPositiveListener) {
        // Asks the user to confirm saving a bookmark that already exists; only the confirm choice
        // calls back.
        sDuplicateDialog = new TextViewDialog(context);
        sDuplicateDialog.setTitle(R.string.duplicate_bookmark);
        sDuplicateDialog.setMessage(R.string.duplicated_bookmark_warning);
        sDuplicateDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDuplicateDialog.setPositiveButton(R.string.duplicated_bookmark_ensure, lyPositiveListener);
        sDuplicateDialog.createDialog().show();
    }

    public static void dismissDuplicateDialog() {
        if (sDuplicateDialog != null && sDuplicateDialog.isShowing()) {
            sDuplicateDialog.dismiss();
        }
    }

    // ==========清空收藏网页给用户dialog==========

    public static void showEmptyOfflineDialog(Context context, CmDialogListener lyPositiveListener) {
        // Reuses the empty-title string as both title and positive label, as the history dialog
        // does.
        sEmptyOfflineDialog = new TextViewDialog(context);
        sEmptyOfflineDialog.setTitle(R.string.dialog_empty_title);
        sEmptyOfflineDialog.setMessage(R.string.dialog_empty_offline_web);
        sEmptyOfflineDialog.setNegativeButton(R.string.dialog_cancel, null);
        sEmptyOfflineDialog.setPositiveButton(R.string.dialog_empty_title, lyPositiveListener);
        sEmptyOfflineDialog.createDialog().show();
    }

    public static void dismissEmptyOfflineDialog() {
        if (sEmptyOfflineDialog != null && sEmptyOfflineDialog.isShowing()) {
            sEmptyOfflineDialog.dismiss();
        }
    }

    // ==========一次性删除多个收藏网页提示给用户dialog==========

    public static void showDeleteOfflineDialog(Context context, CmDialogListener lyPositiveListener) {
        // Uses the same title, message and button strings as the non-folder case of
        // showBatchDeleteBookmarkDialog, but is held in its own field.
        sDeleteOfflineDialog = new TextViewDialog(context);
        sDeleteOfflineDialog.setTitle(R.string.dialog_delete_seleted);
        sDeleteOfflineDialog.setMessage(R.string.dialog_delete_choose_message);
        sDeleteOfflineDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDeleteOfflineDialog.setPositiveButton(R.string.dialog_delete, lyPositiveListener);
        sDeleteOfflineDialog.createDialog().show();
    }

    public static void dismissDeleteOfflineDialog() {
        if (sDeleteOfflineDialog != null && sDeleteOfflineDialog.isShowing()) {
            sDeleteOfflineDialog.dismiss();
        }
    }


    // ==========打开新网页，当前离线页面将不被保留给用户dialog==========

    public static void showOfflineOpenNewUrlDialog(Context context, CmDialogListener lyPositiveListener) {
        // Asks for confirmation before leaving an offline page for a new URL; only confirm calls
        // back.
        sOfflineOpenNewUrlDialog = new TextViewDialog(context);
        sOfflineOpenNewUrlDialog.setTitle(R.string.offline_open);
        sOfflineOpenNewUrlDialog.setMessage(R.string.offline_lose);
        sOfflineOpenNewUrlDialog.setNegativeButton(R.string.dialog_cancel, null);
        sOfflineOpenNewUrlDialog.setPositiveButton(R.string.dialog_confirm, lyPositiveListener);
        sOfflineOpenNewUrlDialog.createDialog().show();
    }

    public static void dismissOfflineOpenNewUrlDialog() {
        if (sOfflineOpenNewUrlDialog != null && sOfflineOpenNewUrlDialog.isShowing()) {
            sOfflineOpenNewUrlDialog.dismiss();
        }
    }

    // ==========删除下载任务和文件dialog==========

    public static void showDeleteDownloadTaskAndFileDialog(Context context, CmDialogListener lyPositiveListener) {
        // Plain text confirm for deleting a download task together with its file.
        sDeleteDownloadTaskAndFileDialog = new TextViewDialog(context);
        sDeleteDownloadTaskAndFileDialog.setTitle(R.string.dialog_delete_headtitle);
        sDeleteDownloadTaskAndFileDialog.setMessage(R.string.dialog_delete_record_info);
        sDeleteDownloadTaskAndFileDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDeleteDownloadTaskAndFileDialog.setPositiveButton(R.string.dialog_delete, lyPositiveListener);
        sDeleteDownloadTaskAndFileDialog.createDialog().show();
    }

    public static void dismissDeleteDownloadTaskAndFileDialog() {
        if (sDeleteDownloadTaskAndFileDialog != null && sDeleteDownloadTaskAndFileDialog.isShowing()) {
            sDeleteDownloadTaskAndFileDialog.dismiss();
        }
    }

    // ==========删除下载任务不删除文件dialog==========

    public static void showDeleteDownloadTaskNotFileDialog(Context context, CmDialogListener lyPositiveListener) {
        // A CheckBoxDialog with no message: the checkbox text is the file-deletion string, and the
        // positive delete button carries the caller's listener.
        sDeleteDownloadTaskNotFileDialog = new CheckBoxDialog(context);
        sDeleteDownloadTaskNotFileDialog.setTitle(R.string.dialog_delete_headtitle);
        sDeleteDownloadTaskNotFileDialog.setCheckBoxText(R.string.dialog_delete_file);
        sDeleteDownloadTaskNotFileDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDeleteDownloadTaskNotFileDialog.setPositiveButton(R.string.dialog_delete, lyPositiveListener);
        sDeleteDownloadTaskNotFileDialog.createDialog().show();
    }

    public static void dismissDeleteDownloadTaskNotFileDialog() {
        if (sDeleteDownloadTaskNotFileDialog != null && sDeleteDownloadTaskNotFileDialog.isShowing()) {
            sDeleteDownloadTaskNotFileDialog.dismiss();
        }
    }

    // ==========清除下载记录dialog==========

    public static void showEmptyDownloadDialog(Context context, CmDialogListener lyPositiveListener, boolean hasTaskDownloading) {
        // hasTaskDownloading selects the message: true shows the text for a list that still has a
        // running task, false the plain empty message; the checkbox and buttons do not change.
        sEmptyDownloadDialog = new CheckBoxDialog(context);
        sEmptyDownloadDialog.setTitle(R.string.dialog_empty_title);
        if (hasTaskDownloading) {
            sEmptyDownloadDialog.setMessage(R.string.dialog_empty_has_task_msg);
        } else {
            sEmptyDownloadDialog.setMessage(R.string.dialog_empty_msg);
        }
        sEmptyDownloadDialog.setCheckBoxText(R.string.dialog_delete_file);
        sEmptyDownloadDialog.setNegativeButton(R.string.dialog_cancel, null);
        sEmptyDownloadDialog.setPositiveButton(R.string.dialog_empty_title, lyPositiveListener);
        sEmptyDownloadDialog.createDialog().show();
    }

    public static void dismissEmptyDownloadDialog() {
        if (sEmptyDownloadDialog != null && sEmptyDownloadDialog.isShowing()) {
            sEmptyDownloadDialog.dismiss();
        }
    }

    // ==========下载时修改文件名dialog==========

    public static void showDownloadModifyFileNameDialog(Context context, CmDialogListener lyNegativeListener, CmDialogListener lyPositiveListener) {
        // Unlike most dialogs here, the cancel button also carries a caller listener, so the
        // caller is told about both choices.
        sDownloadModifyFileNameDialog = new TextViewDialog(context);
        sDownloadModifyFileNameDialog.setTitle(R.string.suffix_modify_hint);
        sDownloadModifyFileNameDialog.setMessage(R.string.download_path_modify);
        sDownloadModifyFileNameDialog.setNegativeButton(R.string.dialog_cancel, lyNegativeListener);
        sDownloadModifyFileNameDialog.setPositiveButton(R.string.dialog_modify, lyPositiveListener);
        sDownloadModifyFileNameDialog.createDialog().show();
    }

    public static void dismissDownloadModifyFileNameDialog() {
        if (sDownloadModifyFileNameDialog != null && sDownloadModifyFileNameDialog.isShowing()) {
            sDownloadModifyFileNameDialog.dismiss();
        }
    }

    // ==========控制Geolocation dialog==========

    public static void showGeolocationDialog(final Activity activity, String origin, final GeolocationPermissions.Callback callback) {
        // The geolocation prompt is delegated wholesale to GeolocationDialogManager; this class
        // keeps no reference to it.
        GeolocationDialogManager.showDialog(activity, origin, callback);
    }

    /**
     * Closing is delegated too, with no arguments, to the same manager.
     */
    public static void dismissGeolocationDialog() {
        GeolocationDialogManager.dismissDialog();
    }

    // ==========控制Navigation dialog==========

    public static void showJsAlertDialog(String title, String message, JsResult result) {
        // The activity comes from the Controller singleton rather than from a parameter, so this
        // needs Controller to have a current activity.
        Activity activity = Controller.getInstance().getActivity();
        TextViewDialog jsAlertDialog = new TextViewDialog(activity);
        jsAlertDialog.setTitle(title);
        jsAlertDialog.setMessage(message);
        // A WebView JsResult must be confirmed or cancelled for the page's script to continue; OK
        // confirms it through JsAlertPositiveClickListener.
        jsAlertDialog.setPositiveButton(R.string.dialog_ensure_known, new JsAlertPositiveClickListener(result));
        jsAlertDialog.setOnShowListener(new NavigationOnShowListener());
        jsAlertDialog.setOnDismissListener(new NavigationOnDismissListener());
        // Cancelling an alert, for example with back, also confirms the result, so the page sees
        // the same outcome as pressing OK.
        jsAlertDialog.setOnCancelListener(new NavigationJsAlertOnCancelListener(result));
        // The negative button is hidden, leaving OK and cancel as the only ways out, both of which
        // confirm.
        jsAlertDialog.setNegativeGone();
        jsAlertDialog.createDialog().show();
        // The dialog is registered right after show(); NavigationOnShowListener adds it again when
        // the show event fires, and NavigationOnDismissListener removes it on dismissal.
        DialogObserverManage.getInstance().addDialog(jsAlertDialog);
    }

    /**
     * Confirm dialog: cancel calls result.cancel(), confirm calls result.confirm(), and cancelling
     * the dialog also calls result.cancel(), so each way out settles the JsResult.
     */
    public static void showJsConfirmDialog(String title, String message, JsResult result) {
        Activity activity = Controller.getInstance().getActivity();
        TextViewDialog jsConfirmDialog = new TextViewDialog(activity);
        jsConfirmDialog.setTitle(title);
        jsConfirmDialog.setMessage(message);
        jsConfirmDialog.setNegativeButton(R.string.dialog_cancel, new JsConfirmNegativeClickListener(result));
        jsConfirmDialog.setPositiveButton(R.string.dialog_confirm, new JsConfirmPositiveClickListener(result));
        jsConfirmDialog.setOnShowListener(new NavigationOnShowListener());
        jsConfirmDialog.setOnDismissListener(new NavigationOnDismissListener());
        // Unlike the alert, a cancelled confirm resolves as cancel, so the page's confirm()
        // returns false.
        jsConfirmDialog.setOnCancelListener(new NavigationJsCancelListener(result));
        jsConfirmDialog.createDialog().show();
        DialogObserverManage.getInstance().addDialog(jsConfirmDialog);
    }

    /**
     * Prompt dialog: the JsPromptResult goes into the JsPromptDialog constructor and both buttons
     * get null listeners here; in this file only cancelling the dialog settles the result, through
     * NavigationJsCancelListener.
     */
    public static void showJsPromptDialog(String title, String message, String defaultValue, JsPromptResult result) {
        Activity activity = Controller.getInstance().getActivity();
        JsPromptDialog jsPromptDialog = new JsPromptDialog(activity, result);
        jsPromptDialog.setTitle(title);
        jsPromptDialog.setMessage(message);
        // defaultValue from the page is placed in the edit field before the dialog is created.
        jsPromptDialog.setEditMessage(defaultValue);
        jsPromptDialog.setNegativeButton(R.string.dialog_cancel, null);
        jsPromptDialog.setPositiveButton(R.string.dialog_confirm, null);
        jsPromptDialog.setOnShowListener(new NavigationOnShowListener());
        jsPromptDialog.setOnDismissListener(new NavigationOnDismissListener());
        jsPromptDialog.setOnCancelListener(new NavigationJsCancelListener(result));
        jsPromptDialog.createDialog().show();
        // Focus is requested after show(), once the dialog has been created and displayed.
        jsPromptDialog.requestFocus();
        DialogObserverManage.getInstance().addDialog(jsPromptDialog);
    }

    /**
     * Closes the JavaScript dialogs by calling notifyDialogs on DialogObserverManage, the registry
     * that the show methods and NavigationOnShowListener add them to.
     */
    public static void dimissNavigationDialog() {
        DialogObserverManage.getInstance().notifyDialogs();
    }

    // ==========JsConfirm negative button click listener==========

    private static class JsConfirmNegativeClickListener extends CmDialogListener {

        private JsResult result;

        private JsConfirmNegativeClickListener(JsResult result) {
            this.result = result;
        }

        /**
         * Attached to the confirm dialog's cancel button; cancelling the JsResult makes the page's
         * confirm() return false.
         */
        @Override
        public void onClick(View view) {
            result.cancel();
        }
    }

    // ==========JsConfirm positive button click listener==========

    private static class JsConfirmPositiveClickListener extends CmDialogListener {

        private JsResult result;

        private JsConfirmPositiveClickListener(JsResult result) {
            this.result = result;
        }

        /**
         * Attached to the confirm dialog's OK button; confirming makes the page's confirm() return
         * true.
         */
        @Override
        public void onClick(View view) {
            result.confirm();
        }
    }

    // ==========JsAlert positive button click listener==========

    private static class JsAlertPositiveClickListener extends CmDialogListener {

        private JsResult result;

        private JsAlertPositiveClickListener(JsResult result) {
            this.result = result;
        }

        /**
         * Attached to the alert's only visible button; confirm releases the page's alert() call.
         */
        @Override
        public void onClick(View view) {
            result.confirm();
        }
    }

    // ==========Navigation dialog on cancel listener==========

    private static class NavigationJsCancelListener implements DialogInterface.OnCancelListener {

        private JsResult result;

        private NavigationJsCancelListener(JsResult result) {
            this.result = result;
        }

        /**
         * Used as the cancel listener for confirm and prompt dialogs, so dismissing them with back
         * or an outside touch counts as a cancel.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            result.cancel();
        }
    }

    // ==========Navigation alert dialog on cancel listener==========

    private static class NavigationJsAlertOnCancelListener implements DialogInterface.OnCancelListener {

        private JsResult result;

        private NavigationJsAlertOnCancelListener(JsResult result) {
            this.result = result;
        }

        /**
         * Used only for alerts; cancelling still confirms because an alert has no negative outcome
         * to report.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            result.confirm();
        }
    }

    // ==========show listener==========

    private static class NavigationOnShowListener implements DialogInterface.OnShowListener {

        /**
         * Registers the shown dialog with DialogObserverManage; the instanceof check skips any
         * DialogInterface that is not a CmBaseDialog.
         */
        @Override
        public void onShow(DialogInterface dialog) {
            if (dialog instanceof CmBaseDialog) {
                DialogObserverManage.getInstance().addDialog((CmBaseDialog) dialog);
            }
        }
    }

    // ==========dismiss listener==========

    private static class NavigationOnDismissListener implements DialogInterface.OnDismissListener {

        /**
         * Removes the dialog from DialogObserverManage when it closes, so together with the show
         * listener the registry tracks dialogs while they are on screen.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog instanceof CmBaseDialog) {
                DialogObserverManage.getInstance().removeDialog((CmBaseDialog) dialog);
            }
        }
    }

    // ==========dismiss webview popup menu==========

    public static void dimissWebViewPopupMenu() {
        // Walks current tab, then its WebView, then its popup-menu helper, stopping quietly at the
        // first null so there is nothing to close when no tab or menu exists.
        Tab currentTab = Controller.getInstance().getCurrentTab();
        if (currentTab != null) {
            // The tab's WebView is cast to CmWebView because getPopupMenuHepler lives on that
            // subclass.
            CmWebView webView = (CmWebView) currentTab.getWebView();
            if (webView != null) {
                PopupMenuHepler popupMenuHepler = webView.getPopupMenuHepler();
                if (popupMenuHepler != null) {
                    popupMenuHepler.dismissPopupMenu();
                }
            }
        }
    }

    // ==========构造进度条对话框==========

    public static CmProgressDialog createProgressDialog(Context context, String message) {
        // Builds a progress dialog but does not show it; the caller must call show() on the
        // returned object.
        final CmProgressDialog ret = getProgressDialog(context);
        // Set cancelable so the user can close it with back.
        ret.setCancelable(true);
        ret.setMessage(message);
        return ret;
    }

    // ==========得到进度条对话框==========

    private static CmProgressDialog getProgressDialog(Context ctx) {
        return new CmProgressDialog(ctx);
    }

    /**
     * Returns a new platform AlertDialog.Builder on the given context for the caller to fill and
     * show; nothing is stored in this class.
     */
    public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        return isNightModeOn() ? new android.app.AlertDialog.Builder(context)
                : new android.app.AlertDialog.Builder(context);
    }

    /**
     * Reads the night-mode flag from the shared NightModeHolder.
     */
    private static boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    /** 确保该类退出时所有显示的dialog已经被回收 */

    public static void dismissAllDialog() {

        // Runs the same null-and-isShowing guard for every field-held dialog in turn; the
        // references are kept afterwards, so clearAllDialog is the step that releases them.
        if (sQuitDialog != null && sQuitDialog.isShowing()) {
            sQuitDialog.dismiss();
        }

        if (sSearchEngineDialog != null && sSearchEngineDialog.isShowing()) {
            sSearchEngineDialog.dismiss();
        }

        if (sFontSizeDialog != null && sFontSizeDialog.isShowing()) {
            sFontSizeDialog.dismiss();
        }

        if (sCleanDataDialog != null && sCleanDataDialog.isShowing()) {
            sCleanDataDialog.dismiss();
        }

        if (sBatchDeleteBookmarkDialog != null && sBatchDeleteBookmarkDialog.isShowing()) {
            sBatchDeleteBookmarkDialog.dismiss();
        }

        if (sDownloadAdNativeDialog != null && sDownloadAdNativeDialog.isShowing()) {
            sDownloadAdNativeDialog.dismiss();
        }

        if (sResetDialog != null && sResetDialog.isShowing()) {
            sResetDialog.dismiss();
        }

        if (sEmptyHistoryDialog != null && sEmptyHistoryDialog.isShowing()) {
            sEmptyHistoryDialog.dismiss();
        }

        if (sOpenOrDownloadDialog != null && sOpenOrDownloadDialog.isShowing()) {
            sOpenOrDownloadDialog.dismiss();
        }

        if (startDownloadFlowTipsDialog != null && startDownloadFlowTipsDialog.isShowing()) {
            startDownloadFlowTipsDialog.dismiss();
        }

        if (sOpenFileDialog != null && sOpenFileDialog.isShowing()) {
            sOpenFileDialog.dismiss();
        }

        if (sUpgradeDialog != null && sUpgradeDialog.isShowing()) {
            sUpgradeDialog.dismiss();
        }

        if (sInstallUpgradeApkDialog != null && sInstallUpgradeApkDialog.isShowing()) {
            sInstallUpgradeApkDialog.dismiss();
        }

        if (sDuplicateDialog != null && sDuplicateDialog.isShowing()) {
            sDuplicateDialog.dismiss();
        }

        if (sEmptyOfflineDialog != null && sEmptyOfflineDialog.isShowing()) {
            sEmptyOfflineDialog.dismiss();
        }

        if (sDeleteOfflineDialog != null && sDeleteOfflineDialog.isShowing()) {
            sDeleteOfflineDialog.dismiss();
        }

        if (sOfflineOpenNewUrlDialog != null && sOfflineOpenNewUrlDialog.isShowing()) {
            sOfflineOpenNewUrlDialog.dismiss();
        }

        if (sDeleteDownloadTaskAndFileDialog != null && sDeleteDownloadTaskAndFileDialog.isShowing()) {
            sDeleteDownloadTaskAndFileDialog.dismiss();
        }

        if (sDeleteDownloadTaskNotFileDialog != null && sDeleteDownloadTaskNotFileDialog.isShowing()) {
            sDeleteDownloadTaskNotFileDialog.dismiss();
        }

        if (sEmptyDownloadDialog != null && sEmptyDownloadDialog.isShowing()) {
            sEmptyDownloadDialog.dismiss();
        }

        if (sDownloadModifyFileNameDialog != null && sDownloadModifyFileNameDialog.isShowing()) {
            sDownloadModifyFileNameDialog.dismiss();
        }

    }

    /** 确保该类退出时所有dialog已经被回收 */

    public static void clearAllDialog() {
        // Only sets the references to null and does not close anything; a dialog still on screen
        // keeps showing, so dismissAllDialog should run before this. The fields later refill on
        // the next call to their show methods.
        if (sQuitDialog != null) {
            sQuitDialog = null;
        }

        if (sSearchEngineDialog != null) {
            sSearchEngineDialog = null;
        }

        if (sFontSizeDialog != null) {
            sFontSizeDialog = null;
        }

        if (sCleanDataDialog != null) {
            sCleanDataDialog = null;
        }

        if (sBatchDeleteBookmarkDialog != null) {
            sBatchDeleteBookmarkDialog = null;
        }

        if (sDownloadAdNativeDialog != null) {
            sDownloadAdNativeDialog = null;
        }

        if (sResetDialog != null) {
            sResetDialog = null;
        }

        if (sEmptyHistoryDialog != null) {
            sEmptyHistoryDialog = null;
        }

        if (sOpenOrDownloadDialog != null) {
            sOpenOrDownloadDialog = null;
        }

        if (startDownloadFlowTipsDialog != null) {
            startDownloadFlowTipsDialog = null;
        }

        if (sOpenFileDialog != null) {
            sOpenFileDialog = null;
        }

        if (sUpgradeDialog != null) {
            sUpgradeDialog = null;
        }

        if (sInstallUpgradeApkDialog != null) {
            sInstallUpgradeApkDialog = null;
        }

        if (sDuplicateDialog != null) {
            sDuplicateDialog = null;
        }

        if (sEmptyOfflineDialog != null) {
            sEmptyOfflineDialog = null;
        }

        if (sDeleteOfflineDialog != null) {
            sDeleteOfflineDialog = null;
        }

        if (sOfflineOpenNewUrlDialog != null) {
            sOfflineOpenNewUrlDialog = null;
        }

        if (sDeleteDownloadTaskAndFileDialog != null) {
            sDeleteDownloadTaskAndFileDialog = null;
        }

        if (sDeleteDownloadTaskNotFileDialog != null) {
            sDeleteDownloadTaskNotFileDialog = null;
        }

        if (sEmptyDownloadDialog != null) {
            sEmptyDownloadDialog = null;
        }

        if (sDownloadModifyFileNameDialog != null) {
            sDownloadModifyFileNameDialog = null;
        }

    }

    // ==========显示对话框 启动browser的提示dialog==========

    public static void showSplashPromptDialog(Context context, CmDialogListener negativeListener, CmDialogListener positiveListener) {
        // The splash prompt gets no title or message here, only the two button labels and the
        // caller's listeners for each choice.
        splashPromptDialog = new SplashPromptDialog(context);
        splashPromptDialog.setNegativeButton(R.string.splash_prompt_dialog_cancel, negativeListener);
        splashPromptDialog.setPositiveButton(R.string.splash_prompt_dialog_ok, positiveListener);
        splashPromptDialog.createDialog().show();
    }
}

/*
 * Hosts a ContentView made by ContentViewFactory together with a progress bar along the top, and
 * forwards the content's events to one optional BrowserListener. Two callbacks drive it:
 * BrowserCallback, the ContentView.Host, handles dialogs, downloads, file-chooser launches and
 * long presses; the anonymous ContentView.Callback updates the page-state fields loading,
 * pageVisited, originalUrl, previousUrl and the pending history entry. A visited URL is marked
 * pending in doUpdateVisitedHistory and written to HistoryStore only when onPageFinished later
 * reports that same URL outside incognito. Attaching to a window registers the prompt listener and
 * detaching removes it. Static methods start and stop the shared DownloadManager behind one
 * process-wide flag.
 */
package com.melnovio.browser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import core.lib.download.DownloadConfig;
import core.lib.download.DownloadManager;
import core.lib.download.DownloadTask;
import core.lib.history.HistoryStore;
import core.lib.history.SearchItem;
import core.lib.menu.LongPressTarget;
import core.lib.prompt.PromptManager;
import core.lib.prompt.PromptRequest;
import core.lib.toast.ToastManager;
import core.lib.util.AppContext;
import core.lib.util.Logger;
import core.lib.util.UrlUtils;

import com.melnovio.activity.DownloadListActivity;
import com.melnovio.browser.content.ContentView;
import com.melnovio.browser.content.ContentViewFactory;
import com.melnovio.browser.settings.BrowserGlobals;
import com.melnovio.browser.settings.GlobalsProvider;
import com.melnovio.browser.settings.UploadHandler;

public class Browser extends RelativeLayout {

    /**
     * Bundled start page: it is never recorded in history, and getTitle returns null while it is
     * the original URL.
     */
    public static final String HOME_URL = "file:///android_asset/speedhome.html";
    /**
     * A content title equal to this file name is replaced by originalUrl in getTitle.
     */
    public static final String HOME_FILE_NAME = "speedhome.html";
    private BrowserListener listener;
    private Activity activity;
    private ContentView contentView;
    private ProgressBar progressBar;
    /**
     * Holds the originalUrl value from just before the latest history update; reloadOrLoadUrl
     * compares it with originalUrl.
     */
    private String previousUrl;
    /**
     * Set by loadUrl, by setOriginalUrl and by each non-reload history update.
     */
    private String originalUrl;
    private boolean pendingLoad;
    /**
     * Empty listener, added to PromptManager in resume and removed in pause; it is also the
     * listener passed with each dialog shown.
     */
    private PromptManager.Listener chromeListener = new PromptManager.Listener() {};
    /**
     * historyPending and historyUrl form one pending history entry: set together in
     * doUpdateVisitedHistory and cleared together once the entry is stored.
     */
    private boolean historyPending = false;
    private String historyUrl = "";
    /**
     * URL of the most recent onPageFinished, which can differ from originalUrl after a redirect.
     */
    private String finalUrl = "";
    private boolean showProgress = true;
    /**
     * Cleared at every page start and otherwise changed only through setmShowHomeOnProgresschange.
     */
    private boolean showHomeOnProgressChange = false;
    private boolean loading = false;
    private boolean pageVisited = false;
    /**
     * Static, so a single flag covers every Browser instance and keeps DownloadManager from being
     * initialised or shut down twice.
     */
    private static boolean downloadServiceStarted;

    /**
     * Every call into this interface checks listener for null first, so running without a listener
     * is allowed.
     */
    public interface BrowserListener {
        void onProgressChanged(int progress);

        void onIconReceived(Bitmap icon);

        void onTitleReceived(String title);

        void onStatusChanged(String statusText, String title, int status);

        boolean onLongPress(LongPressTarget hitResult);

        void onStop();

        void onPageStarted(String url);

        void onDownloadStarted(String url);

        void onPageFinished(String url);

        void onHistoryUpdated();
    }

    /**
     * Passed to ContentViewFactory in initViews; getContainer hands this layout to the content
     * view.
     */
    private class BrowserCallback implements ContentView.Host {

        @Override
        public ViewGroup getContainer() {
            return Browser.this;
        }

        @Override
        public void showDialog(PromptRequest notification) {
            // With no activity set, or one that is finishing, the dialog is dropped without
            // notice.
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
                PromptManager.getInstance().show(getActivity(), chromeListener, notification);
            }
        }

        @Override
        public void onStatusChanged(final String statusText, final String title, final int status) {
            if (listener != null) {
                listener.onStatusChanged(statusText, title, status);
            }
        }

        @Override
        public void onDownloadRequested(String url, String ua, String contentDisposition, String mimetype, long contentLength) {
            // The file name comes from Content-Disposition and falls back to the URL's file name
            // when that header yields an empty one. The cookies stored for the URL are attached as
            // a Cookie header, so the download sends the same cookies the page had.
            DownloadTask li = new DownloadTask();

            String fileName = UrlUtils.fileNameFromContentDisposition(contentDisposition);
            if (TextUtils.isEmpty(fileName)) {
                fileName = UrlUtils.fileNameFromUrl(url);
            }

            li.setFileName(fileName);
            li.setUrl(url);
            li.setMimeType(mimetype);
            li.setContentLength(contentLength);
            li.addHeader("Cookie", CookieManager.getInstance().getCookie(url));

            DownloadManager service = DownloadManager.getInstance();
            // prepare runs before hasTask, so the duplicate check looks at the prepared task; a
            // duplicate is not added again and only changes the toast text.
            service.prepare(li);

            int msg;
            if (service.hasTask(li)) {
                msg = R.string.download_taskexist_toast;
            } else {
                service.addTask(li);
                msg = R.string.download_begin_toast;
            }

            // The toast's click action opens DownloadListActivity and then dismisses the toast.
            ToastManager.getInstance().show(activity, msg, R.string.download_click_toast,
                    new c.d.a.a.h.a_2("download", new c.d.a.a.g_2.f_2() {
                        @Override
                        public void a(View view, Parcelable messengerToken) {
                            activity.startActivity(new Intent(activity, DownloadListActivity.class));
                            ToastManager.getInstance().dismiss(activity);
                        }
                    }));

            // The listener hears about the download even when the task already existed.
            if (listener != null) {
                listener.onDownloadStarted(url);
            }
        }

        @Override
        public boolean startActivityForResult(Intent intent) {
            // Starts the file chooser with UploadHandler's request code, which
            // handleActivityResult matches later. Any exception, including one from a null
            // activity, returns false so the caller knows no chooser opened.
            try {
                activity.startActivityForResult(intent, UploadHandler.getRequestCode());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean onDispatch(LongPressTarget hitResult) {
            // With no listener the long press is reported as not handled.
            if (listener != null) {
                return listener.onLongPress(hitResult);
            }
            return false;
        }

        @Override
        public void onClose() {
            if (listener != null) {
                listener.onStop();
            }
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }

    public Browser(Context context) {
        super(context);
        initialize(context);
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public Browser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * initViews must run first because contentView has to exist before setCallback below;
     * AppContext and BrowserGlobals are initialised again on every construction.
     */
    private void initialize(Context context) {
        initViews(context);
        AppContext.init(context);
        BrowserGlobals.init(new GlobalsProvider(context));

        contentView.setCallback(new ContentView.Callback() {

            @Override
            public void onReceivedTitle(ContentView view, String title) {
                if (listener != null) {
                    listener.onTitleReceived(title);
                }
            }

            @Override
            public void onPageStarted(ContentView webView, String url, Bitmap favicon) {
                // A new load resets pageVisited until the next history update. The bar starts at 5
                // so it shows something before the first progress event arrives.
                pageVisited = false;
                showHomeOnProgressChange = false;
                loading = true;

                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(5);
                }
                if (listener != null) {
                    listener.onPageStarted(url);
                }
            }

            @Override
            public void onReceivedIcon(ContentView view, Bitmap icon) {
                Logger.info("browser", "icon:" + icon);
                if (listener != null) {
                    listener.onIconReceived(icon);
                }
            }

            @Override
            public void onPageFinished(ContentView webView, String url) {
                // The bar is hidden on finish whether or not showProgress is set.
                progressBar.setVisibility(View.GONE);
                loading = false;

                Logger.verbose("Browser", "onPageFinished url = " + url + ", mHistoryUrl=" + historyUrl + ", view.getUrl=" + webView.getUrl());

                finalUrl = url;

                // Record the page in history once the pending visited URL finishes loading outside incognito
                if (historyPending && !contentView.isIncognito() && url.equals(historyUrl)) {
                    // The finished URL has to equal historyUrl exactly. For example, a history
                    // update for A followed by a finish for A stores the page's title with A and
                    // clears the pair. A finish at some other URL leaves the entry pending.
                    HistoryStore.getInstance().add(new SearchItem(webView.getTitle(), historyUrl));
                    historyPending = false;
                    historyUrl = "";
                }

                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void doUpdateVisitedHistory(ContentView webView, String url, boolean isReload) {

                // Captured before originalUrl changes: navigating from A to B leaves previousUrl A
                // and originalUrl B. A reload leaves originalUrl alone, so previousUrl then equals
                // originalUrl.
                previousUrl = originalUrl;
                pageVisited = true;

                Logger.verbose("Browser", "updateVisitedHistory mHistoryUrl=" + historyUrl + ", view.getUrl=" + webView.getUrl());
                if (!isReload) {
                    originalUrl = url;
                }

                // Reloads and the home page never start a history entry.
                if (!isReload && !url.equals(HOME_URL)) {

                    historyPending = true;
                    historyUrl = url;
                }

                if (listener != null) {
                    listener.onHistoryUpdated();
                    // The title is pushed again after each history update through getTitle, which
                    // substitutes the URL or null.
                    listener.onTitleReceived(getTitle());
                }

            }

            @Override
            public void onProgressChanged(ContentView webView, int progress) {
                progressBar.setProgress(progress);
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public boolean onCreateWindow(ContentView webView, Message msg) {

                // Returning false means no new window is ever created.
                return false;
            }

            @Override
            public void onReceivedError(ContentView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onCloseWindow(ContentView view) {

            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed whenever the content can go back. goBack runs only on
                // ACTION_UP, so one press navigates once while the down event is still consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && contentView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        contentView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Calling this again is a no-op until stopDownloadService clears the flag.
     */
    public static void startDownloadService(Context context) {
        if (!downloadServiceStarted) {
            DownloadManager service = DownloadManager.getInstance();
            service.init(DownloadConfig.create(context), context);
            downloadServiceStarted = true;
        }
    }

    /**
     * The content fills the parent above R.id.browser_toolbar. The progress bar is inflated
     * against this layout without attaching, so its XML layout params can be copied into
     * RelativeLayout params. It is added second so it draws over the top edge of the content.
     */
    private void initViews(Context context) {
        contentView = ContentViewFactory.create(context, new BrowserCallback());
        RelativeLayout.LayoutParams contentLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayoutParam.addRule(RelativeLayout.ABOVE, R.id.browser_toolbar);
        contentLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(contentView.getView(), contentLayoutParam);

        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.browser_progress, this, false);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        RelativeLayout.LayoutParams progressLayoutParam = new LayoutParams(layoutParams);
        progressLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(progressBar, progressLayoutParam);
        if (!showProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static void openDownloadList(Context context) {
        context.startActivity(new Intent(context, DownloadListActivity.class));
    }

    public static void stopDownloadService() {
        if (downloadServiceStarted) {
            DownloadManager service = DownloadManager.getInstance();
            service.shutdown();
            downloadServiceStarted = false;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void loadUrl(String url) {

        // Setting originalUrl before loading lets getTitle and reloadOrLoadUrl use the requested
        // URL before any history update arrives.
        this.originalUrl = url;
        contentView.loadUrl(url);
    }

    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        contentView.loadData(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void setShowProgress(boolean showProgress) {
        // Setting this to true shows the bar at once, even while no page is loading.
        this.showProgress = showProgress;
        if (this.progressBar != null) {
            int visibility = this.showProgress ? View.VISIBLE : View.GONE;
            progressBar.setVisibility(visibility);
        }
    }

    public boolean canGoBack() {
        return contentView.canGoBack();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, ContentResolver contentResolver, Intent data) {
        // Only results carrying the upload request code are consumed; all others return false for
        // the activity to handle.
        if (requestCode == UploadHandler.getRequestCode()) {
            contentView.onUploadResult(resultCode, contentResolver, data);
            return true;
        }

        return false;
    }

    public boolean canGoForward() {
        return contentView.canGoForward();
    }

    public boolean handleUrl(String url) {
        return contentView.handleUrl(url);
    }

    public void destroy() {
        contentView.destroy();
    }

    public void goBack() {
        contentView.goBack();
    }

    public void reload() {
        contentView.reload();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPageVisited() {
        return pageVisited;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPreviousUrl() {
        return previousUrl;
    }

    /**
     * Requires originalUrl to be non-null, which holds after loadUrl, setOriginalUrl or a history
     * update. The home page gives null; a missing title or the home file name falls back to
     * originalUrl; otherwise the content's title is used.
     */
    public String getTitle() {
        if (originalUrl.equals(HOME_URL)) {
            return null;
        } else {
            String title = contentView.getTitle();
            if (title == null) {
                return originalUrl;
            } else if (title.equals(HOME_FILE_NAME)) {
                return originalUrl;
            } else {
                return contentView.getTitle();
            }
        }

    }

    public String getUrl() {
        return contentView.getUrl();
    }

    public String getUserAgentString() {
        return contentView.getUserAgentString();
    }

    public String getVideoUrl() {
        return contentView.getVideoUrl();
    }

    public boolean isShowHomeOnProgressChange() {
        return showHomeOnProgressChange;
    }

    public void resume() {
        // Paired with pause; both run from the window attach and detach callbacks below, so
        // listener registration follows the view's presence in a window.
        PromptManager.getInstance().addListener(chromeListener);

        contentView.onAttach();
    }

    public void pause() {
        PromptManager.getInstance().removeListener(chromeListener);

        contentView.onDetach();
    }

    public boolean onBackPressed() {
        if (contentView.canGoBack()) {
            contentView.goBack();
            return true;
        }
        return false;
    }

    public void pauseContent() {
        contentView.onPause();
    }

    public void resumeContent() {
        contentView.onResume();
    }

    /**
     * Reloads in place only when previousUrl, the content's URL and originalUrl all match, which
     * is the state after a reload of A. After navigating from A to B, previousUrl is A, so B is
     * loaded fresh.
     */
    public void reloadOrLoadUrl() {
        if (previousUrl != null && previousUrl.equals(contentView.getUrl()) && previousUrl.equals(originalUrl)) {
            contentView.reloadCurrent();
        } else {
            contentView.loadUrl(originalUrl);
        }
    }

    public void stopLoading() {
        contentView.stopLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    public void clearCache() {
        contentView.clearCache();
    }

    public void clearHistory() {
        contentView.clearHistory();
    }

    public void clearViewState() {
        contentView.clearViewState();
    }

    public void clearHistoryEntries() {
        contentView.clearHistoryEntries();
    }

    public void setListener(BrowserListener listener) {
        this.listener = listener;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /**
     * Only this setter can turn the flag on; each page start turns it off again.
     */
    public void setmShowHomeOnProgresschange(boolean mShowHomeOnProgresschange) {
        this.showHomeOnProgressChange = mShowHomeOnProgresschange;
    }
}

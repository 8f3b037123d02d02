/*
 * Loads one page in a WebView: the URL is the launching intent's data, and when it is missing or
 * empty no settings, clients or content are applied. MyWebChromeClient and MyWebViewClient drive
 * the progress bar and reveal the WebView once a title arrives or a page finishes. URLs containing
 * the start-app or open-app markers are parsed as intent URIs and handed to another app when one
 * resolves, closing this activity, and for the jdmobile marker with no handler a fixed site is
 * loaded instead. The download listener resolves an ACTION_VIEW intent for inline downloads whose
 * MIME type contains "video" and starts it only for the two mpegurl types. The back key walks
 * WebView history first, and pause, resume and destroy are forwarded to the WebView.
 */
package com.elvevan.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elvevan.browser.R;
import com.core.controller.web.BrowserSettings;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends CmActivity {

    public static final String DOWNLOAD_FOLDER = "Download";
    public static final String TITLE_KEY = "title_key";
    /**
     * Substring searched for in a download's MIME type.
     */
    public static final String VIDEO = "video";
    /**
     * URLs containing either this or CONSTANT_OPENAPP are treated by shouldOverrideUrlLoading as
     * intent URIs for another app.
     */
    public static final String CONSTANT_STARTAPP = "startapp";
    public static final String CONSTANT_OPENAPP = "openapp";
    /**
     * When a URL with this marker has no installed handler, CONSTANT_JD_SITE is loaded in its
     * place.
     */
    public static final String CONSTANT_JDMOBILE = "jdmobile";
    public static final String CONSTANT_JD_SITE = "https://m.jd.com/";

    /**
     * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
     */
    private static Context context;
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Data URI of the launching intent; null or empty leaves the WebView unconfigured and blank.
     */
    private Uri getUri;
    /**
     * This activity, used from the inner classes to reach the package manager, start activities
     * and finish.
     */
    private Activity mActivity;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Returns null before any instance is created and after the instance that set it is destroyed.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        mActivity = this;
        context = this;
        initView();

    }

    public void initView() {
        progressBar = (ProgressBar) this.findViewById(R.id.webview_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        getUri = intent.getData();
        initWebView();
    }

    // 初始化webview
    private void initWebView() {
        mWebView = (WebView) this.findViewById(R.id.webview_detail);
        // The WebView is looked up before this check, so the lifecycle methods still have a view
        // to call even when nothing is loaded.
        if (getUri == null || TextUtils.isEmpty(getUri.toString())) {
            return;
        }
        setWebViewSetting(mWebView);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setDownloadListener(mDownloadListener);
        mWebView.loadUrl(getUri.toString());
    }

    protected void setWebViewSetting(WebView webView) {
        // Settings come from the shared BrowserSettings singleton rather than being set here.
        BrowserSettings.getInstance().initNavigationWebView(webView);
    }


    // web页面加载完成显示
    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
    }


    private class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 is never written to the bar; onPageFinished hides it instead.
            if (newProgress != 100) {
                // 加载进度
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page is revealed as soon as a title arrives, before loading finishes.
            showWebView();
        }

    }

    //webview加载done
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 打开第三方程序
            if (url.contains(CONSTANT_STARTAPP) || url.contains(CONSTANT_OPENAPP)) {
                try {
                    // 如果存在则执行
                    Intent localIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Adding BROWSABLE and clearing component and selector limit the parsed intent
                    // to activities that accept browsable links, so the URI cannot name a specific
                    // component.
                    localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    localIntent.setComponent(null);
                    localIntent.setSelector(null);
                    if (localIntent.resolveActivity(mActivity.getPackageManager())
                            != null) {
                        startActivity(localIntent);
                        // This activity closes once the other app has been started.
                        mActivity.finish();
                    } else {
                        if(url.contains(CONSTANT_JDMOBILE)){
                            mWebView.loadUrl(CONSTANT_JD_SITE);
                        }
                    }
                    // Returning true stops the WebView from loading the original URL, whether or
                    // not an app was found.
                    return true;
                } catch (Exception e) {
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Finishing hides the bar; onPageStarted shows it again for the next page.
            progressBar.setVisibility(View.GONE);
            showWebView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A load error also hides the bar so it does not stay on screen.
            progressBar.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    // 获取标题
    private String getTitle(WebView webView) {

        // Falls back to the current URL when the page has no title.
        return TextUtils.isEmpty(webView.getTitle()) ? webView.getUrl() : webView.getTitle();
    }


    // 回退页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while history exists; otherwise the default back handling
        // applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers pauses JavaScript timers, layout and parsing for every WebView in the
        // process, and onResume restarts them with resumeTimers.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }


    @Override
    protected void onDestroy() {
        mWebView.destroy();
        mWebView = null;
        // Clears the static reference only if it still points here, so a newer instance's value
        // survives this one's destruction.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }


    /**
     * Hides the soft keyboard only while the WebView holds focus, using the WebView's window
     * token.
     */
    public void hideKeyboard() {
        if (mWebView != null && mWebView.hasFocus()) {
            hideInput(mWebView);
        }
    }

    private void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // All three tests must pass in order: the disposition is not an attachment, the type
            // contains "video", and another activity resolves the intent; either way the method
            // just returns, and any effect comes from matchOpenChooser.
            if (matchContentDisposition(contentDisposition) && mimetype.contains(VIDEO) && matchOpenChooser(url, contentDisposition, mimetype)) {
                return;
            }
        }

        private boolean matchOpenChooser(String url, String contentDisposition, String mimetype) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, and
            // yields null when none match.
            ResolveInfo info = mActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isDifferenceActivityInfo = isDifferenceActivityInfo(info);
            if (isDifferenceActivityInfo) {
                if (matchMimeType(mimetype)) {
                    mActivity.startActivity(intent);
                    resetWebViewState();
                } else {
                    selectOpenOrDownload(url, contentDisposition, mimetype, intent);
                }
            }
            // True whenever another activity resolved, including when selectOpenOrDownload handled
            // a non-mpegurl type.
            return isDifferenceActivityInfo;
        }

        private boolean matchContentDisposition(String contentDisposition) {
            // True for null or any value not starting with "attachment" in any case; for example
            // "Attachment; filename=a.mp4" gives false and "inline" gives true, as does any value
            // shorter than 10 characters.
            return contentDisposition == null || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10);
        }

        private boolean matchMimeType(String mimetype) {
            // mpegurl support
            return mimetype.equalsIgnoreCase("application/x-mpegurl") || mimetype.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }

        private void selectOpenOrDownload(String url, String contentDisposition, String mimetype, Intent intent) {
        }

        private void resetWebViewState() {
        }

        // True only when a resolved activity differs from this one by package or class name; null
        // info gives false, so this activity is never relaunched for its own download.
        private boolean isDifferenceActivityInfo(ResolveInfo info) {
            boolean bool = false;
            if (info != null) {
                ComponentName myName = mActivity.getComponentName();
                String packageName = info.activityInfo.packageName;
                String name = info.activityInfo.name;
                if (!myName.getPackageName().equals(packageName) || !myName.getClassName().equals(name))
                    bool = true;
            }
            return bool;
        }
    };

}

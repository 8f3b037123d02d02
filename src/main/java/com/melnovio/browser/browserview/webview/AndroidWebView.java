/*
 * A WebView that initialize configures with JavaScript, zoom, caching, storage and values read
 * from BrowserSettings, and that reports long presses on links and images to its
 * AndroidBrowserView as LongPressTarget objects. Plain links and images are reported at once; for
 * an image inside a link, requestFocusNodeHref sends the href data to longClickHandler, which then
 * reports it. setBrowserView must be called before any such long press. The view also keeps an
 * incognito flag, a paused flag that makes onResume forward only after onPause, and the last
 * AndroidWebViewClient set, which getCurrentUrl asks first.
 */
package com.melnovio.browser.browserview.webview;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.lib.menu.LongPressTarget;
import core.lib.util.FileUtils;
import core.lib.util.Logger;

import com.melnovio.browser.browserview.webview.util.UserAgentHelper;
import com.melnovio.browser.browserview.webview.util.WebSettingsHelper;
import com.melnovio.browser.settings.BrowserSettings;

import java.io.File;

public class AndroidWebView extends WebView {

    private static final String TAG = "AndroidWebView";
    /**
     * Relative to the app cache directory; clearUploadCache deletes this folder.
     */
    public static final String UPLOAD_DIR = "/webviewUpload";
    private static final String APP_CACHE_DIR = "/webviewAppCache";
    private static final String DATABASES_DIR = "/webviewDatabases";

    /**
     * 16 × 1024 × 1024 = 16,777,216 bytes.
     */
    private static final int MAX_APP_CACHE_SIZE = 16 * 1024 * 1024; // 16M

    private Context context;
    private AndroidBrowserView browserView;
    private int memoryLevel;
    private AndroidWebViewClient webViewClient;

    private boolean paused = false;
    private boolean incognito;

    /**
     * Wraps a HitTestResult. Its type is read once in the constructor, while isImage and isLink
     * re-read it from the wrapped result. src and url come from the focus-node href data and are
     * null for the one-argument constructor.
     */
    private class HitResult implements LongPressTarget {

        private final HitTestResult hitTestResult;
        private final String src;
        private final String url;
        private final int type;

        public HitResult(HitTestResult result) {
            this(result, null, null);
        }

        public HitResult(HitTestResult result, String src, String url) {
            this.hitTestResult = result;
            this.src = src;
            this.url = url;
            type = result.getType();

        }

        @Override
        public boolean isImage() {
            return hitTestResult.getType() == HitTestResult.IMAGE_TYPE
                    || hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        }

        @Override
        public boolean isLink() {
            return hitTestResult.getType() == HitTestResult.SRC_ANCHOR_TYPE
                    || hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        }

        @Override
        public String getSrc() {
            // Falls back to the hit result's extra when no separate src was supplied.
            return src == null ? hitTestResult.getExtra() : src;
        }

        @Override
        public String getUrl() {

            // Only an image inside a link with a non-empty href URL returns that URL; every other
            // case returns getSrc. For an image link, getSrc is the image and getUrl is the link
            // target.
            return (type != HitTestResult.SRC_IMAGE_ANCHOR_TYPE) || TextUtils.isEmpty(url) ? getSrc() : url;
        }
    }

    /**
     * Runs on the looper of the thread that built the view. msg.obj carries the HitTestResult
     * given to obtainMessage, and requestFocusNodeHref fills the data bundle's "src" and "url"
     * keys.
     */
    private final Handler longClickHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final HitTestResult hitTestResult = (HitTestResult) msg.obj;
            final String src = msg.getData().getString("src");
            final String url = msg.getData().getString("url");

            Logger.debug(TAG, "OnLongClickListener src = " + src + " url = " + url);

            browserView.onLongPress(new HitResult(hitTestResult, src, url));
        }
    };

    public AndroidWebView(Context context) {
        super(context);
        initialize(context);
    }

    public AndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize(Context context) {
        Logger.verbose(TAG, "initializeOptions");
        this.context = context;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        WebSettingsHelper.setLoadWithOverviewMode(settings, true);

        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        WebSettingsHelper.configure(this, settings);

        WebSettingsHelper.applyDefaults(settings);
        WebSettingsHelper.setRenderPriority(settings, WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The user agent is built from this view, so it must run after the settings above.
        settings.setUserAgentString(UserAgentHelper.buildUserAgent(this));
        CookieManager.getInstance().setAcceptCookie(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Incognito starts from the global setting and can be changed per view with
        // setEnableIncognito.
        incognito = BrowserSettings.getInstance().isIncognitoEnabled();
        settings.setTextZoom(BrowserSettings.getInstance().getTextZoom());
        settings.setSaveFormData(BrowserSettings.getInstance().isSaveFormData());
        settings.setGeolocationEnabled(BrowserSettings.getInstance().isGeolocationEnabled());
        settings.setBlockNetworkImage(BrowserSettings.getInstance().isBlockNetworkImage());
        WebSettingsHelper.setPopupsEnabled(settings, BrowserSettings.getInstance().isPopupsEnabled());
        // App cache and databases live in their own folders under the app cache directory; the app
        // cache is capped at MAX_APP_CACHE_SIZE.
        WebSettingsHelper.setAppCache(settings, true, MAX_APP_CACHE_SIZE, context.getCacheDir().getAbsolutePath() + APP_CACHE_DIR);
        WebSettingsHelper.setDomStorage(settings, true);
        WebSettingsHelper.setFileAccess(settings, true);
        WebSettingsHelper.setDatabase(settings, true, context.getCacheDir().getAbsolutePath() + DATABASES_DIR);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Keep more pages in memory on devices with a larger heap
        if (activityManager.getMemoryClass() > 16) {
            memoryLevel = 5;
        } else {
            memoryLevel = 1;
        }
        // For example, a memory class of 24 gives a page cache capacity of 5, while exactly 16
        // gives 1.
        WebSettingsHelper.setPageCacheCapacity(settings, memoryLevel);

        setLongClickable(true);
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Logger.debug(TAG, "onLongClick: view=" + v);
                boolean returnValue = false;
                HitTestResult hitTestResult = getHitTestResult();
                // A null hit is not consumed, so the default long-click handling still runs.
                if (hitTestResult == null) {
                    return false;
                }

                int type = hitTestResult.getType();

                // Plain links and plain images are reported at once, with no extra src or url.
                if ((type == HitTestResult.SRC_ANCHOR_TYPE) || (type == HitTestResult.IMAGE_TYPE)) {
                    Logger.debug(TAG, "OnLongClickListener type = " + type);
                    browserView.onLongPress(new HitResult(hitTestResult));
                    returnValue = true;
                } else if (hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // The link URL of an image anchor arrives asynchronously through the handler
                    Message msg = longClickHandler.obtainMessage(0, hitTestResult);
                    requestFocusNodeHref(msg);
                    returnValue = true;
                } else {
                    // Other hit types return false and are left to the system.
                    Logger.debug(TAG, "onCreateContextMenu, use system's context menu.");
                }
                return returnValue;
            }
        });
    }

    public void clearUploadCache() {
        FileUtils.delete(new File(context.getCacheDir().getAbsolutePath() + UPLOAD_DIR), false);
    }

    public String getCurrentUrl() {
        if (webViewClient != null) {
            // The client's tracked URL is preferred; without an AndroidWebViewClient this uses the
            // WebView's own getUrl.
            return webViewClient.getCurrentUrl();
        }

        return getUrl();
    }

    public boolean getEnableIncognito() {
        return incognito;
    }

    public String getUserAgentString() {
        return WebSettingsHelper.getUserAgent(getSettings());
    }

    @Override
    public void loadUrl(String url) {


        super.loadUrl(url);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only a preceding onPause lets onResume reach the superclass, so repeated resumes forward
        // once.
        if (paused) {
            super.onResume();
            paused = false;
        }
    }

    protected void setBrowserView(AndroidBrowserView view) {
        this.browserView = view;
    }

    public void setEnableIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Any client is installed, but only an AndroidWebViewClient is remembered. Setting another
        // type leaves the previously remembered client in place for getCurrentUrl.
        if (client instanceof AndroidWebViewClient) {
            this.webViewClient = (AndroidWebViewClient) client;
        }

        super.setWebViewClient(client);
    }
}

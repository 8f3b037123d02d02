/*
 * Shows one article in a WebView and, on finish, reports how long the user stayed. startTime is
 * taken in onCreate; time spent paused, or with the screen locked, accumulates in visibleDuration
 * through onEnterBackground and onEnterForeground. These are driven by onPause/onResume and by a
 * screen-state receiver registered in onResume. finish() writes the end time and the duration into
 * the first log entry of trackParams and passes the JSON with clickUrl when clickMethod is "post".
 * FinishCallback then clears trackParams.
 */
package com.priraria.flibs;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priraria.flibs.bean.ZiXunBean;

public class ZixunInfoActivity extends Activity implements ScreenStateReceiver.ScreenStateListener {
    /**
     * Registered on the application context in onResume and unregistered in finish or onDestroy,
     * whichever runs first; resetting it to null prevents a second unregister.
     */
    private ScreenStateReceiver screenReceiver;
    /**
     * Start of the current background interval in milliseconds; 0 means no interval is open.
     */
    private long backgroundStart = 0;
    private long startTime;
    /**
     * Sum of background intervals, subtracted from the total stay in finish().
     */
    private long visibleDuration;

    private String clickUrl;
    private String clickMethod;
    /**
     * Parsed from the uc_click_params extra; Gson returns null for a null string, in which case
     * finish() reports nothing.
     */
    ZiXunBean.AdsBean.TrackParamsBean trackParams;


    WebView webView;
    LinearLayout backButton;
    TextView titleView;

    private void onEnterBackground() {
        // Closes any open interval first, so a screen-off after onPause, or the reverse, does not
        // lose the earlier interval when backgroundStart is overwritten.
        onEnterForeground();
        backgroundStart = System.currentTimeMillis();
        Log.d("xiaoxiao", "enterbackground:" + backgroundStart);
    }

    private void onEnterForeground() {
        if (backgroundStart != 0) {
            // Example: paused at 10 s and resumed at 25 s adds 15000 ms.
            visibleDuration += (System.currentTimeMillis() - backgroundStart);
            backgroundStart = 0;
            Log.d("xiaoxiao", "enterforeground:" + visibleDuration);
        }
    }

    @Override
    public void onReceive(String action) {
        Log.d("xiaoxiao", "广播Action = " + action);
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Log.d("xiaoxiao", "锁屏");
            onEnterBackground();
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Log.d("xiaoxiao", "解锁");
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            Log.d("xiaoxiao", "开屏");
            onEnterForeground();
        }
    }

    @Override
    public void finish() {
        // 停留时长
        if (screenReceiver != null) {
            getApplicationContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
            Log.d("xiaoxiao", "unregistBraodCast");
        }
        long endTime = System.currentTimeMillis();
        if (trackParams != null) {
            // The cast and get(0) require the parsed params to hold at least one log entry.
            ZiXunBean.AdsBean.TrackLogBean logBean = (ZiXunBean.AdsBean.TrackLogBean) trackParams.getLogs().get(0);
            logBean.setTm(endTime);
            // Example: started at 0, background from 10 s to 25 s, finish at 40 s gives 40000 − 0
            // − 15000 = 25000 ms.
            logBean.setDuration(endTime - startTime - visibleDuration);
            String param = new Gson().toJson(trackParams);
            // 调用停留时长接口
            if (null != clickMethod && clickMethod.equals("post")) {
                // Any other method value skips the report; FinishCallback nulls trackParams on
                // response so a repeated finish() does not resend.
                c.g.a.b_2.f(clickUrl).b(param).a(new FinishCallback(this));
            }
        }
        super.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_info);

        webView = (WebView) findViewById(R.id.zixun_info_webview);
        backButton = (LinearLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.top_title);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        clickUrl = intent.getStringExtra("uc_click_url");//当前资讯的停留时长上报url
        clickMethod = intent.getStringExtra("uc_click_method");
        String paramsJson = intent.getStringExtra("uc_click_params");
        // Parsed here so startTime and trackParams come from the same launch.
        trackParams = new Gson().fromJson(paramsJson, ZiXunBean.AdsBean.TrackParamsBean.class);
        startTime = System.currentTimeMillis();

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // The intent must carry data; the page URL comes only from it.
        webView.loadUrl(uri.toString());
        Log.d("xiaoxiao", "ZixunInfoActivity : " + uri.toString());
        titleView.setText("资讯");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigates web history first and closes the activity, triggering the report,
                // only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Passes every callback through to WebViewClient's default behaviour.
     */
    public final class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    /**
     * Leaves JavaScript alert, confirm and prompt dialogs to WebChromeClient's default handling.
     */
    public final class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen opens a background interval, closed again by onResume.
        onEnterBackground();
    }


    @Override
    protected void onDestroy() {
        // Covers destruction without finish(), which would otherwise leave the receiver
        // registered.
        if (screenReceiver != null) {
            getApplicationContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // 开屏
        onEnterForeground();
        IntentFilter if1 = new IntentFilter();
        // The null check keeps repeated resumes from registering a second receiver.
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver(this);
            if1.addAction(Intent.ACTION_SCREEN_OFF);//屏幕关闭
            if1.addAction(Intent.ACTION_SCREEN_ON);//屏幕点亮
            if1.addAction(Intent.ACTION_USER_PRESENT);//解锁

            getApplicationContext().registerReceiver(screenReceiver, if1);// 注册BroadcastReceiver
            Log.d("xiaoxiao", "registBroadCast");
        }
    }
}

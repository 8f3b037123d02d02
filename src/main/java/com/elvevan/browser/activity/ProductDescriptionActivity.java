/*
 * Shows the product description in a WebView under a title bar. The online page loads when the
 * network is available, and the bundled asset copy loads otherwise. Tapping the title bar closes
 * the screen.
 */
package com.elvevan.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;
import com.core.controller.web.BrowserSettings;
import com.core.utils.NetWorkUtils;

public class ProductDescriptionActivity extends CmActivity {

    private View  mAppBarBack;
    private TextView mAppBarTitle;

    /**
     * Fallback page packaged in the app's assets; mUrl is used instead when NetWorkUtils reports a
     * connection.
     */
    private String mLocalUrl = "file:///android_asset/about/about_browser.html";
    private String mUrl = "http://www.product-site.example/about/index.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this,R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.activity_product_description);
        initView();
        initWebView();
    }

    private void initView(){
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView)mAppBarBack.findViewById(R.id.app_bar_title);
        mAppBarTitle.setText(R.string.product_description);
        mAppBarBack.setOnClickListener(mAppBarClickListener);
    }

    private void initWebView(){
        WebView mWebView = (WebView)findViewById(R.id.about_webview);
        // With a WebViewClient set, links the page follows load inside this WebView rather than
        // being passed to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
            }
        });
        // The shared browser settings are applied before any URL is loaded.
        BrowserSettings.getInstance().initSettings(mWebView.getSettings());
        if(NetWorkUtils.getInstance().isAvailable(this)){
            mWebView.loadUrl(mUrl);
        }else{
            mWebView.loadUrl(mLocalUrl);
        }
    }

    /**
     * The whole title bar area acts as the back button.
     */
    private View.OnClickListener mAppBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;
            }
        }
    };
}

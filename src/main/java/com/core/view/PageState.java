/*
 * Holds one tab page's changing display state: its title, current and original URL, favicon,
 * security level and last SSL certificate error. The constructor and setAttributes both set the
 * URL and the original URL to the same value and take the security level from the URL scheme. The
 * single-field setters then let the web clients refine each piece as a load goes on.
 */
package com.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.URLUtil;

/**
 * ui模块的标签页模板
 */
public class PageState {

    private Bitmap         mFavicon;
    private String         mOriginalUrl;
    private SecurityState  mSecurityState;
    private SslError       mSslCertificateError;
    private String         mTitle = "新标签页";
    private String         mUrl;

    public PageState(Context context, String title, String url, Bitmap favicon) {
        this.mTitle = title;
        this.mUrl = url;
        this.mOriginalUrl = url;
        this.mFavicon = favicon;
        this.mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;

        if (URLUtil.isHttpsUrl(url)) {
            this.mSecurityState = SecurityState.SECURITY_STATE_SECURE;
        } else {
            this.mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        }
    }

    public Bitmap getFavicon() {
        return this.mFavicon;
    }

    public String getOriginalUrl() {
        return this.mOriginalUrl;
    }

    public SecurityState getSecurityState() {
        return this.mSecurityState;
    }

    public SslError getSslCertificateError() {
        return this.mSslCertificateError;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Resets the page for a new load using the constructor's scheme rule, but leaves the stored
     * SSL certificate error as it was; to clear it, call setSslCertificateError(null).
     */
    public void setAttributes(String title, String url, Bitmap favicon) {
        this.mTitle = title;
        this.mUrl = url;
        this.mOriginalUrl = url;
        this.mFavicon = favicon;
        this.mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;

        if (URLUtil.isHttpsUrl(url)) {
            this.mSecurityState = SecurityState.SECURITY_STATE_SECURE;
        } else {
            this.mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        }
    }

    public void setFavicon(Bitmap favicon) {
        this.mFavicon = favicon;
    }

    public void setOriginalUrl(String url) {
        this.mOriginalUrl = url;
    }

    public void setSecurityState(SecurityState securityState) {
        this.mSecurityState = securityState;
    }

    public void setSslCertificateError(SslError sslError) {
        this.mSslCertificateError = sslError;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}

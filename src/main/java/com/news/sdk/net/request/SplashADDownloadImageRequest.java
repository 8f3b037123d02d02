/*
 * Downloads a splash-ad image from a URL into a cache file, passing false as the parent's first
 * argument.
 */
package com.news.sdk.net.request;

public class SplashADDownloadImageRequest
        extends com.elvevan.browser.netinterface.request.SplashADDownloadImageRequest {

    public SplashADDownloadImageRequest(String url, String cacheFile, DownloadImageListener listener) {
        super(false, url, cacheFile, listener);
    }
}

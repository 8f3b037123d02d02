package com.elvevan.browser.controller;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: Robolectric's web view engine has no favicon store, so WebIconDatabase.getInstance()
 * throws. This gives the web views one that keeps nothing (registered in robolectric.properties).
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    private static final WebIconDatabase EMPTY = new WebIconDatabase() {
        public void open(String path) { }
        public void close() { }
        public void removeAllIcons() { }
        public void requestIconForPageUrl(String url, IconListener listener) { }
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) { }
        public void retainIconForPageUrl(String url) { }
        public void releaseIconForPageUrl(String url) { }
    };

    @Implementation
    protected static WebIconDatabase getInstance() {
        return EMPTY;
    }
}

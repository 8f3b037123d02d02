package com.elvevan.browser.controller;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.core.utils.UrlUtils;

/**
 * Reads the page an intent asks the browser to open.
 */
public class IntentHandler {

    /**
     * The intent's data, or for a web search (which carries only words) the search engine's URL
     * for them. Null when the intent names no page.
     */
    public static Uri getUriFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (uri == null && !TextUtils.isEmpty(query)) {
            uri = Uri.parse(UrlUtils.getBrowserSearchUrl(query));
        }
        return uri;
    }
}

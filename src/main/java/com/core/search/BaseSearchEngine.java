/*
 * Builds a search URL by putting the URL-encoded query into a template that each subclass supplies
 * through searchUri(). getSearchUri fetches the template and getFormattedUri does the
 * substitution.
 */
package com.core.search;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseSearchEngine {

    protected static final String PARAMETER_SEARCH_TERMS = "{searchTerms}";

    protected abstract String searchUri();

    protected final String getFormattedUri(String uri, String encodedQloff) {
        // A null or empty template gives null, as does an encoding failure.
        if (!TextUtils.isEmpty(uri)) {
            try {
                // replace swaps every occurrence of the placeholder, so a template without it
                // comes back unchanged.
                uri = uri.replace(PARAMETER_SEARCH_TERMS, URLEncoder.encode(encodedQloff, "UTF-8"));
                return uri;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    public final String getSearchUri(String encodedQloffset) {
        return getFormattedUri(searchUri(), encodedQloffset);
    }
}

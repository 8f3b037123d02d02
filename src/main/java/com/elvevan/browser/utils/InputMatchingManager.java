/*
 * Lazily created singleton that passes the input text and its listeners to the loader returned by
 * BrowserInputFilterLoader.getInstance, which is fetched again on every call.
 */
package com.elvevan.browser.utils;

public class InputMatchingManager {

    private static InputMatchingManager sInstance;

    public static InputMatchingManager getInstance() {
        if (sInstance == null) {
            sInstance = new InputMatchingManager();
        }
        return sInstance;
    }
    public void handleInputFilter(String filter, InputFilterLoader.MatchWordsListener matchWordsListener,
            InputFilterLoader.SugListener sugListener) {
        InputFilterLoader filterLoader = getInputFilterLoader();
        filterLoader.handleInputFilter(filter, matchWordsListener, sugListener);
    }
    private InputFilterLoader getInputFilterLoader(){
        InputFilterLoader filterLoader = BrowserInputFilterLoader.getInstance();
        return filterLoader;
    }

}

/*
 * Process-wide singleton, created when the class loads, that passes URL override requests straight
 * to UrlSchemeRouter's singleton with the same arguments and returns its answer unchanged.
 */
package com.core.widget;

import com.core.controller.ActivityController;

public class CoreUrlHandler {

    private static CoreUrlHandler sInstance = new CoreUrlHandler();

    public static CoreUrlHandler getInstance() {
        return sInstance;
    }

    public boolean shouldOverrideUrlLoading(String url,
                                            boolean openInCurrentTab,
                                            ActivityController activityController) {
        return UrlSchemeRouter.getInstance().shouldOverrideUrlLoading(url, openInCurrentTab, activityController);
    }
}

package com.elvevan.browser.controller.ui;

import android.app.Activity;
import android.view.View;

/**
 * UI for xlarge screen sizes (e.g. tablet)
 */
public class XLargeUi extends BaseUi {

    /**
     * Overrides only getView, which returns null; everything else stays the BaseUi default.
     */
    public XLargeUi(Activity browser) {
        super(browser);
    }

    @Override
    public View getView() {
        return null;
    }

}

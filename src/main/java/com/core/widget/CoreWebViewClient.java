/*
 * Concrete web view client with no behaviour of its own; it passes the context, web view, tab
 * controller, shared page state and tab type unchanged to WebViewClientBase.
 */
package com.core.widget;

import android.content.Context;

import com.core.controller.ITabController;
import com.core.controller.IWebView;
import com.core.model.ETabType;
import com.core.view.PageState;

public class CoreWebViewClient extends WebViewClientBase {

    public CoreWebViewClient(Context mContext,
                             IWebView mWebView,
                             ITabController controller,
                             PageState mCurrentState,
                             ETabType type) {
        super(mContext, mWebView, controller, mCurrentState, type);
    }
}

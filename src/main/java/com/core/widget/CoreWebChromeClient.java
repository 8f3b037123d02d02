/*
 * Concrete chrome client with no behaviour of its own; its constructor forwards the context, web
 * view, tab controller and shared page state to WebChromeClientBase.
 */
package com.core.widget;

import android.content.Context;

import com.core.controller.ITabController;
import com.core.controller.IWebView;
import com.core.view.PageState;

public class CoreWebChromeClient extends WebChromeClientBase {
    public CoreWebChromeClient(Context context,
                               IWebView webview,
                               ITabController controller,
                               PageState currentState) {
        super(context, webview, controller, currentState);
    }
}

/*
 * Base for bridge handlers: it keeps the Context and builds JSON results through JSHandlerUtils.
 * Subclasses supply execute, and an empty result sends "" as data.
 */
package com.core.netinterface.jshandler;

import android.content.Context;

public abstract class BaseJSHandler implements JSHandler {

    protected Context mContext;

    public BaseJSHandler(Context context) {
        mContext = context;
    }

    public String resultOperation(int result, String data) {
        return JSHandlerUtils.resultOperation(result, data);
    }

    public String resultEmptyOperation(int result) {
        return resultOperation(result, "");
    }
}

/*
 * Keeps AdapterDialog's list behavior and only supplies a different, height-limited layout
 * resource for it.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;

import com.elvevan.browser.R;

public class MaxHeightListViewDialog extends AdapterDialog{

    public MaxHeightListViewDialog(Context context) {
        super(context);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_listview_max_height;
    }

}

package com.elvevan.browser.view.adapter;

import android.widget.BaseAdapter;

/**
 * List adapter of a choice dialog; the dialog tells it which row is chosen.
 */
public abstract class BaseDialogAdapter extends BaseAdapter {

    public void setCurrentPosition(int position) {
    }
}

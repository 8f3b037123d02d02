package com.elvevan.browser.extended.onlineapp;

import android.support.v7.widget.RecyclerView;

/**
 * Told during a drag whether the dragged item is over the header.
 */
public interface ItemInHeaderCallback {
    void onResult(boolean isItemInHeader, RecyclerView.ViewHolder viewHolder);
}

/*
 * Lets an item's view holder ask its owner to start a drag.
 */
package com.elvevan.browser.extended.onlineapp;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

package com.core.view;

import com.core.model.data.OnlineAppItem;

/**
 * Changes of the online app table. Delete type 0 matched the row id, type 1 the data id.
 */
public interface OnlineAppCallBack {
    void notifyInsert(OnlineAppItem item);

    void notifyDelete(OnlineAppItem item, int type);

    void notifyUpdate();
}

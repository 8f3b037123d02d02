package com.core.view;

import com.core.model.data.OnlineAppItem;

import java.util.List;

/**
 * An online app grid told of table changes; notifyUpdate gets the whole stored list.
 */
public interface OnlineTabCellCallback {
    void notifyInsert(OnlineAppItem item);

    void notifyUpdate(List list);

    void notifyDelete(OnlineAppItem item, int type);
}

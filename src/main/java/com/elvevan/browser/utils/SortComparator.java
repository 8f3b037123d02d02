/*
 * Sorts offline items newest first by comparing their saved times in reverse; arguments that are
 * not OfflineItem throw ClassCastException on the cast.
 */
package com.elvevan.browser.utils;

import com.core.model.OfflineItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 根据离线下载时间进行排序
 *
 */
public class SortComparator implements Comparator<Object>, Serializable {
    private static final long serialVersionUID = 1L;

    public int compare(Object obj1, Object obj2) {
        OfflineItem item1 = (OfflineItem) obj1;
        OfflineItem item2 = (OfflineItem) obj2;
        // The arguments are swapped, so an item saved at 200 sorts before one saved at 100.
        return Long.compare(item2.mOffLineBean.getmSaveTime(), item1.mOffLineBean.getmSaveTime());
    }
}

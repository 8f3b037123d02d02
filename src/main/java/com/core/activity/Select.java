package com.core.activity;

import android.graphics.Bitmap;

/**
 * An entry of the bookmark or history list that can be selected.
 */
public interface Select {
    int getId();

    String getTitle();

    String getUrl();

    Bitmap getIcon();

    int getParent();

    int isFolder();
}

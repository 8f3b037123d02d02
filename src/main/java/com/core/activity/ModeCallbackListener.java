/*
 * Receives BaseActionMode's menu item clicks and the notice that its action mode has ended.
 */
package com.core.activity;

import android.view.MenuItem;

public interface ModeCallbackListener {
    void onMenuItemClick(MenuItem item);

    void onDestroyActionMode();
}

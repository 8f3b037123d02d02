package com.core.widget;

/**
 * Told the load state of a page: 1 when it has finished.
 */
public interface onLoadStateListener {
    void onLoadState(int state);
}

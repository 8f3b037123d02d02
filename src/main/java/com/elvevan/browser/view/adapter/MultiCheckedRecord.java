package com.elvevan.browser.view.adapter;

/**
 * The checked state of a multi-select list and who is told of it.
 */
public class MultiCheckedRecord {

    public enum MultiCheckedState {
        CHECKED_NONE, CHECKED_PART, CHECKED_ALL
    }

    public interface MultiCheckedStateObserver {
        void onStateChange(MultiCheckedState state);
    }
}

package com.elvevan.browser.viewobserver;

/**
 * Told the progress of a home-page movement, from 0 to 1.
 */
public interface ProcessViewChangedObserver {
    void doProcess(float process);
}

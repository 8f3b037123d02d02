/*
 * Sends a float progress to its observers in the order they were added, and keeps the last value
 * for getProcess. Duplicate observers are skipped, judged by equals. The value is stored before
 * the observers run, so an observer that calls getProcess sees the new value.
 */
package com.elvevan.browser.viewobserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a movement's progress on to its observers and keeps the last value.
 */
public class ProcessViewChangedObservable {
    private final List<ProcessViewChangedObserver> mObservers = new ArrayList<ProcessViewChangedObserver>();
    private float mProcess;

    public void addObserver(ProcessViewChangedObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(ProcessViewChangedObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyProcess(float process) {
        mProcess = process;
        for (ProcessViewChangedObserver observer : mObservers) {
            observer.doProcess(process);
        }
    }

    public float getProcess() {
        return mProcess;
    }
}

package com.elvevan.browser.viewobserver;

/**
 * Progress of the news stream from closed (0) to opened (1).
 */
public class StreamViewChangedObservable extends ProcessViewChangedObservable {
}

package com.elvevan.browser.viewobserver;

/**
 * Progress of the home pager from the navigation page (0) to the online-apps page (1).
 */
public class MainViewPagerChangedObservable extends ProcessViewChangedObservable {
}

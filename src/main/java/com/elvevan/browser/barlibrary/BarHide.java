package com.elvevan.browser.barlibrary;

/**
 * Which system bars ImmersionBar hides.
 */
public enum BarHide {
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}

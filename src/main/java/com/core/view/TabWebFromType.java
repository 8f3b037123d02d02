package com.core.view;

/**
 * 标签页加载来源的枚举
 */
public enum TabWebFromType {
    /**
     * 来自于导航的加载跳转
     */
    FROM_NAVIGATION,
    /**
     * 来自于外部的跳转
     */
    FROM_OUT,
    /**
     * 来自于新建的标签页的跳转
     */
    FROM_CREATE_TAB,
}

/*
 * Names the action a share item triggers when the grid dialog's click handler reads it.
 */
package com.elvevan.browser.extended.share;

public enum AcitonType {
    /**
     * 分享
     */
    SHARE,
    /**
     * 复制
     */
    COPY,
    /**
     * 更多应用
     */
    MORE

}

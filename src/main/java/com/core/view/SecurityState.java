package com.core.view;

/**
 * 安全状态的枚举.
 */
public enum SecurityState {
    /**
     * 不安全
     */
    SECURITY_STATE_NOT_SECURE,
    /**
     * 安全
     */
    SECURITY_STATE_SECURE,
    /**
     * 混合
     */
    SECURITY_STATE_MIXED,
    /**
     * 坏证书（安全证书错误）
     */
    SECURITY_STATE_BAD_CERTIFICATE,
}

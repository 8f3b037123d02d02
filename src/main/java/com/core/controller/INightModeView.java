package com.core.controller;

/**
 * A view that restyles itself for the current night mode.
 */
public interface INightModeView {
    void changeTheme();
}

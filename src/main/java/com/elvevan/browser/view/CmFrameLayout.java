/*
 * Base for home-page blocks that need the night-mode flag and resolved colours. changeTheme does
 * nothing here, so each block repaints itself in its own override.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.core.controller.NightModeHolder;

/**
 * Base of the home-page blocks that follow night mode.
 */
public class CmFrameLayout extends FrameLayout {
    protected Context mContext;

    public CmFrameLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CmFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    protected boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    protected int getResColorById(int resId) {
        // Resolves a colour resource through the context given at construction.
        return mContext.getResources().getColor(resId);
    }

    public void changeTheme() {
    }
}

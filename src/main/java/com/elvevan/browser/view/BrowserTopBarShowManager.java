/*
 * Listens to the scroll of each web view passed to setTarget but reacts only for the active one,
 * summing scroll steps in one direction into mDistance. A sum past the threshold downwards
 * animates the top bar up by its own height; past it upwards, or at the very top, the bar animates
 * back to 0.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.view.View;

import com.elvevan.browser.controller.Controller;
import com.core.controller.ui.IBrowserTopView;
import com.core.controller.ui.UI;

/**
 * Slides the top bar out while the page of the active tab scrolls down and back in when it
 * scrolls up or reaches the top.
 */
public class BrowserTopBarShowManager implements View.OnScrollChangeListener {

    private static final int SCROLL_THRESHOLD_DP = 24;
    private static final long ANIMATION_TIME = 200;

    private int mThreshold;
    private int mDistance;

    public BrowserTopBarShowManager(Context context) {
        // 24 dp in pixels, e.g. 72 px at density 3.
        mThreshold = (int) (SCROLL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setTarget(CmWebView webView) {
        webView.setOnScrollChangeListener(this);
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        UI ui = Controller.getInstance().getUi();
        if (ui == null || ui.getBrowserTopView() == null || !((CmWebView) v).isActive()) {
            return;
        }
        int dy = scrollY - oldScrollY;
        // A change of direction restarts the sum, and so does a step of 0 after downward
        // scrolling. For example, steps of 30 and then 50 reach 80 and hide the bar at 72 px.
        if ((dy > 0) != (mDistance > 0)) {
            mDistance = 0;
        }
        mDistance += dy;
        if (scrollY <= 0 || mDistance < -mThreshold) {
            slideTopBar(ui.getBrowserTopView(), false);
        } else if (mDistance > mThreshold) {
            slideTopBar(ui.getBrowserTopView(), true);
        }
    }

    private void slideTopBar(IBrowserTopView topView, boolean hide) {
        View view = topView.getView();
        float target = hide ? -view.getHeight() : 0;
        // No new animation starts when the bar already sits at its target.
        if (view.getTranslationY() != target) {
            view.animate().translationY(target).setDuration(ANIMATION_TIME);
        }
    }
}

/*
 * Shows a bar offering to reopen the tabs saved before a crash, and hides it by itself after a
 * delay. show stores the tab list, makes the bar visible and schedules the automatic hide. Tapping
 * close only hides the bar. Tapping the title hides it, reopens every saved tab that has a URL,
 * then clears the recovery state. changeTheme is separate from show and must be called whenever
 * night mode changes.
 */
package com.elvevan.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.CmStatistics;
import com.core.controller.NightModeHolder;
import com.core.view.CrashRecoveryTab;
import com.core.view.CrashRecoveryTabInfo;

import java.util.List;

public class CrashRecoveryLayout {
    /**
     * Milliseconds before the bar hides itself when the user does nothing: 10000 is 10 seconds.
     */
    private static int CLOSE_DELAY_TIME = 10000;

    private View mDivider;
    private ViewGroup mView;
    private TextView mTitle;
    private ImageView mClose;

    public static int sHeight;
    private CrashRecoveryTabInfo mRecoveryTabInfo;

    /**
     * One shared instance, so delayDissmis can cancel a pending hide before it posts a new one.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dissmis();
        }
    };

    /**
     * The parent must contain crash_recovery_layout. Listeners are set here, so taps work from the
     * first show.
     */
    public CrashRecoveryLayout(View parent) {
        mView = (ViewGroup) parent.findViewById(R.id.crash_recovery_layout);
        mTitle = (TextView) mView.findViewById(R.id.crash_recovery_title);
        mClose = (ImageView) mView.findViewById(R.id.crash_recovery_close);
        mDivider = mView.findViewById(R.id.top_view_divider);

        mTitle.setOnClickListener(mListener);
        mClose.setOnClickListener(mListener);
    }

    public View getView() {
        return mView;
    }

    public void show(CrashRecoveryTabInfo tabInfo) {
        mRecoveryTabInfo = tabInfo;
        mView.setVisibility(View.VISIBLE);

        // Each show restarts the delayed hide on mView.
        delayDissmis();
    }

    public void dissmis() {
        mView.setVisibility(View.GONE);
    }

    /**
     * Removing before posting keeps at most one pending hide. A second show 6 seconds after the
     * first pushes the hide to 10 seconds after the second call, not 4.
     */
    public void delayDissmis() {
        mView.removeCallbacks(mDismissRunnable);
        mView.postDelayed(mDismissRunnable, CLOSE_DELAY_TIME);
    }

    /**
     * Starts from the day resources and swaps all three for dark ones in night mode, so the icon,
     * background and divider always change together.
     */
    public void changeTheme() {
        int closeIconId = R.drawable.recovery_close;
        int backgroundId = R.color.white;
        int dividerId = R.color.setting_item_divider;
        if (isNightModeOn()) {
            closeIconId = R.drawable.recovery_close_dark;
            backgroundId = R.color.navigation_menu_bg_dark;
            dividerId = R.color.browser_bottom_divider_dark;
        }
        mClose.setImageResource(closeIconId);
        mView.setBackgroundResource(backgroundId);
        mDivider.setBackgroundResource(dividerId);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.crash_recovery_close:
                dissmis();
                break;
            case R.id.crash_recovery_title:
                dissmis();
                // mRecoveryTabInfo stays null if show was never called, and then the tap only
                // hides the bar.
                if (mRecoveryTabInfo != null) {
                    List<CrashRecoveryTab> tabs = mRecoveryTabInfo.getCrashRecoveryTabs();
                    int tabSize = tabs.size();
                    if (tabSize > 0) {
                        boolean active = false;
                        String url = null;
                        for (CrashRecoveryTab tab : tabs) {
                            url = tab.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // The active tab opens in a new window and the others in the
                                // background, in list order.
                                active = tab.getActive();
                                if (active) {
                                    Controller.getInstance().openTabInNewWindow(url);
                                } else {
                                    Controller.getInstance().openTabInBackground(url);
                                }
                            } else {
                                // A tab without a URL is skipped; the later tabs still open.
                                continue;
                            }
                        }

                        // Runs whenever the list had at least one tab, even if every URL was empty
                        // and nothing opened.
                        Controller.getInstance().clearCrashRecoveryState();
                        CmStatistics.onEvent("crash_recovery_website");
                    }
                }
                break;
            default:
                break;
            }
        }
    };
}

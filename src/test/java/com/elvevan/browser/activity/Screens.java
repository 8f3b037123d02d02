package com.elvevan.browser.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Waiting and tapping for the screen tests: the app's work runs on worker threads and the main looper. */
final class Screens {
    private Screens() {
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", false);
    }

    static void idle() throws Exception {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a button of the dialog shown last. */
    static void tapDialog(int buttonId) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /** Taps the list row at position as a user would. */
    static void tapRow(AbsListView list, int position) throws Exception {
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, exactly),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 480, 2000);
        int first = list.getFirstVisiblePosition();
        list.performItemClick(list.getChildAt(position - first), position, list.getItemIdAtPosition(position));
        idle();
    }
}

package com.elvevan.browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elvevan.browser.controller.Controller;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** For the screen tests: the app's start, its main menu, and taps and waits as a user makes them. */
public final class Screens {
    private Screens() {
    }

    /** Starts the app with the stand-in server. */
    public static Activity start() throws Exception {
        StubServer.start();
        return StartBrowser.launch(6);
    }

    /** Types a page of the stand-in server (a path) or search words, then plays the web engine: the page has loaded. */
    public static void open(Activity browser, String text) throws Exception {
        StartBrowser.type(browser, text.startsWith("/") ? StubServer.start() + text : text);
        WebView view = Controller.getInstance().getCurrentTab().getWebView();
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
    }

    /** Taps the main menu's item at index and returns the screen it opens. */
    public static <T extends Activity> T menu(Activity browser, int index, Class<T> screen) throws Exception {
        browser.findViewById(R.id.toolbar_menu).performClick();
        StartBrowser.run(1);
        tapRow((AbsListView) browser.findViewById(R.id.main_menu_gridview), index);
        return next(screen);
    }

    /** Builds the activity the app asked to start last. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", false);
    }

    public static void idle() throws Exception {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a button of the dialog shown last. */
    public static void tapDialog(int buttonId) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /** Taps the list row at position. */
    public static void tapRow(AbsListView list, int position) throws Exception {
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the shown view whose text is text, such as an action mode item. */
    public static boolean tapText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

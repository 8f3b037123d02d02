/*
 * Helpers for placing a page outside the browser's page list and for choosing text colours by
 * night mode. A page goes either to the online app (navigation) table through
 * OnlineAppItemManager, or to the home screen as a launcher shortcut. The two colour methods read
 * night mode each time they are called.
 */
package com.elvevan.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;
import com.core.model.data.OnlineAppItem;

public class AddOnlineAppUtil {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * The item's final URL is the URL itself and it takes the next manual priority; the Uri that
     * the insert returns is discarded.
     */
    public static void sendBookmarkToNavigation(Activity activity, String title, String url) {
        OnlineAppItemManager manager = OnlineAppItemManager.getInstance(activity);
        OnlineAppItem item = manager.createOnlineAppItem(title, url);
        manager.sendToOnlineApp(item);
    }

    /**
     * Asks the launcher for a home screen shortcut that opens the URL in the browser.
     */
    public static void sendBookmarkToLauncher(Activity activity, String title, String url) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The explicit class makes the shortcut open in this browser and not in another app that
        // handles the URL.
        viewIntent.setClass(activity, BrowserActivity.class);
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, viewIntent);
        // This extra asks launchers that honour it not to add a second shortcut with the same
        // name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.favorite_icon_default));
        // A broadcast returns no result, so nothing here shows whether a launcher added the
        // shortcut.
        activity.sendBroadcast(shortcut);
    }

    public static void setNomalTextColor(Context context, TextView textView) {
        // Night mode uses the dark secondary colour; otherwise the normal description colour is
        // used.
        int color = NightModeHolder.getInstance().isNightModeOn() ? R.color.secondry_text_color_dark
                : R.color.discribe_textcolor;
        textView.setTextColor(context.getResources().getColor(color));
    }

    public static void setPressTextColor(Context context, TextView textView) {
        int color = NightModeHolder.getInstance().isNightModeOn() ? R.color.text_press_dark
                : R.color.text_press;
        textView.setTextColor(context.getResources().getColor(color));
    }
}

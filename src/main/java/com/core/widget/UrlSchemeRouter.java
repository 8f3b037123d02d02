package com.core.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.core.controller.ActivityController;
import com.core.utils.Log;

import java.net.URISyntaxException;

/**
 * Routes a url the page opens: web urls stay in the web view (false), other schemes such as tel:,
 * mailto:, sms:, market: and intent: go to the system (true).
 */
public class UrlSchemeRouter {

    private static final String[] WEB_SCHEMES = {"http", "https", "about", "javascript", "file",
            "data", "content"};

    private static UrlSchemeRouter sInstance = new UrlSchemeRouter();

    public static UrlSchemeRouter getInstance() {
        return sInstance;
    }

    public boolean shouldOverrideUrlLoading(String url, boolean openInCurrentTab, ActivityController activityController) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        for (String webScheme : WEB_SCHEMES) {
            if (webScheme.equalsIgnoreCase(scheme)) {
                return false;
            }
        }
        Activity activity = activityController.getActivity();
        try {
            Intent intent;
            if ("intent".equalsIgnoreCase(scheme)) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("UrlSchemeRouter", "bad intent url " + url);
        } catch (ActivityNotFoundException e) {
            Log.e("UrlSchemeRouter", "no activity for " + url);
        }
        return true;
    }
}

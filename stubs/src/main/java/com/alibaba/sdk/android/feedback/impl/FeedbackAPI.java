// Stand-in for the Alibaba feedback SDK: opens a plain local feedback screen, nothing is sent.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class FeedbackAPI {
    private static Map<String, String> sUICustomInfo;

    /**
     * Empty here, ignoring both arguments; the real SDK initialises itself with the app key.
     */
    public static void initAnnoy(Application application, String appKey) {
    }

    public static void setUICustomInfo(Map<String, String> info) {
        sUICustomInfo = info;
    }

    public static void openFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (sUICustomInfo != null) {
            intent.putExtra(FeedbackActivity.EXTRA_TITLE, sUICustomInfo.get("pageTitle"));
        }
        context.startActivity(intent);
    }
}

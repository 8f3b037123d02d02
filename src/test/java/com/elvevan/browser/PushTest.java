/*
 * Checks that tapping a push notification whose custom field holds a URL starts the browser on
 * that URL when the browser is not running. The click handler only records an activity start, so
 * the test builds that activity from the recorded intent and then drives the main looper with
 * StartBrowser.run.
 */
package com.elvevan.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elvevan.browser.controller.Controller;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PushTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void aPushMessagesUrlOpensInTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.custom = "https://push.example.com/story.html";
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);

        // the browser is not running: the push starts it with the URL
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Three seconds lets the guide pages appear before Skip is searched for, since a first
        // start shows them from 1.5 s; if no Skip is shown, tapText taps nothing.
        StartBrowser.run(3);
        // a first start shows the guide pages before the browser
        Screens.tapText(browser.getWindow().getDecorView(), "Skip");
        StartBrowser.run(1);

        assertEquals("https://push.example.com/story.html", Controller.getInstance().getCurrentTab().getUrl());
    }
}

/*
 * Drives whole app starts through StartBrowser against a StubServer started once for the class.
 * NAME_ASCENDING puts the a_ test before the b_ test, so the start that fetches the splash ad runs
 * before the one that expects the guide pages. The browser is quit after every test, so each test
 * begins with its own launch.
 */
package com.elvevan.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvevan.browser.controller.Controller;

import stubserver.StubServer;

/**
 * The app starts its data work once a process (InitializeService), so the start that fetches runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrowserStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void quit() {
        StartBrowser.quit();
    }

    @Test
    public void b_theFirstStartShowsTheGuidePagesAndSkipOpensTheBrowser() throws Exception {
        Activity activity = StartBrowser.launch(2, false);

        assertTrue(activity.findViewById(R.id.splash_guide_layout).isShown());
        // The assertion requires a view with the Skip text to be found and tapped.
        assertTrue(Screens.tapText(activity.getWindow().getDecorView(), "Skip"));
        StartBrowser.run(1);

        // After the skip the guide layout is gone from the hierarchy and the home page's hot-site
        // view is shown.
        assertNull(activity.findViewById(R.id.splash_guide_layout));
        assertTrue(activity.findViewById(R.id.hotsite).isShown());
    }

    @Test
    public void a_theNextStartShowsTheFetchedSplashAdAndATapOpensItsUrl() throws Exception {
        // the first start's refresh fetches the ad and its image
        StartBrowser.launch(3);
        // Ends the first start, so the next launch in this process shows what it fetched.
        StartBrowser.quit();

        Activity activity = StartBrowser.launch(0);
        // A visible skip button shows that the splash ad is on screen.
        assertTrue(activity.findViewById(R.id.splash_ad_skip).isShown());
        activity.findViewById(R.id.splash_ad_iamge).performClick();
        StartBrowser.run(1);

        assertNull(activity.findViewById(R.id.splash_ad_layout));
        // The tap removes the ad layout and opens the ad's target in the current tab.
        assertEquals("https://news.example.com/", Controller.getInstance().getCurrentTab().getUrl());
    }
}

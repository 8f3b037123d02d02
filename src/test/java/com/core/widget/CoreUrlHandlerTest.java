/*
 * Starts the browser, opens a local file in a tab and asks that tab's web view client how it
 * handles three links, reading the started activities from the Robolectric shadow of the browser
 * activity.
 */
package com.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvevan.browser.Screens;
import com.elvevan.browser.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Links a page of an opened tab follows, as its web view client hands them to CoreUrlHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CoreUrlHandlerTest {

    @Test
    public void webUrlsStayInThePageOtherSchemesGoToTheSystem() throws Exception {
        Activity browser = Screens.start();
        Screens.open(browser, "/files/sample.txt");
        WebView page = Controller.getInstance().getCurrentTab().getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();

        // false means the web view loads the link itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.com/"));
        assertNull(shadowOf(browser).getNextStartedActivity());

        // true means the client handled the link by starting a VIEW intent that carries the same
        // data string.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:10086"));
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // An intent: link is parsed into an Intent, and its package part is kept on the activity
        // it starts.
        assertTrue(client.shouldOverrideUrlLoading(page, "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"));
        assertEquals("com.example.scan", shadowOf(browser).getNextStartedActivity().getPackage());
    }
}

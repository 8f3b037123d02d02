package com.elvevan.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowserStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void startsPastTheSplashToTheHomeTabWithTheSeededHotSites() throws Exception {
        // 2 s: past the splash, before the first data refresh (3 s) replaces the seeded sites
        Activity activity = StartBrowser.launch(2);

        assertNull(activity.findViewById(R.id.splash_logo_layout));
        GridView hotSites = (GridView) activity.findViewById(R.id.hotsite);
        assertTrue(hotSites.isShown());
        assertEquals(8, hotSites.getCount());
        TextView first = (TextView) hotSites.getChildAt(0).findViewById(R.id.hotsite_name);
        assertEquals("Baidu", first.getText().toString());
    }
}

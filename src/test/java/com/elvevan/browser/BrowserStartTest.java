package com.elvevan.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.core.db.DBFacade;
import com.core.model.data.ADBean;
import com.core.utils.ImageCacheUtil;
import com.elvevan.browser.controller.Controller;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app seeds its tables once a process (DataInitialiseWorker), so the first start runs first.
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
    public void a_firstStartGoesPastTheSplashToTheHomeTabWithTheSeededHotSites() throws Exception {
        // 2 s: past the splash, before the first data refresh (3 s) replaces the seeded sites
        Activity activity = StartBrowser.launch(2);

        assertNull(activity.findViewById(R.id.splash_logo_layout));
        GridView hotSites = (GridView) activity.findViewById(R.id.hotsite);
        assertTrue(hotSites.isShown());
        assertEquals(8, hotSites.getCount());
        TextView first = (TextView) hotSites.getChildAt(0).findViewById(R.id.hotsite_name);
        assertEquals("Baidu", first.getText().toString());
    }

    @Test
    public void b_aStoredSplashAdShowsAndATapOpensItsUrl() throws Exception {
        ADBean ad = new ADBean();
        ad.setUrl("https://ad.example/offer");
        ad.setImageUrl("https://ad.example/splash.png");
        String image = ImageCacheUtil.getSplashADImagePath(ad.getImageUrl());
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ad.setImageMd5(ImageCacheUtil.getFileMD5(image));
        DBFacade.getInstance(RuntimeEnvironment.getApplication()).getSplashADDBproxyHelper().insert(ad);

        Activity activity = StartBrowser.launch(0);
        assertTrue(activity.findViewById(R.id.splash_ad_skip).isShown());
        activity.findViewById(R.id.splash_ad_iamge).performClick();
        StartBrowser.run(1);

        assertNull(activity.findViewById(R.id.splash_ad_layout));
        assertEquals(ad.getUrl(), Controller.getInstance().getCurrentTab().getUrl());
    }
}

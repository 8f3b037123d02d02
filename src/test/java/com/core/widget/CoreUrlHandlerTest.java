package com.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.core.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUrlHandlerTest {

    @Test
    public void webUrlsStayInThePageOtherSchemesGoToTheSystem() {
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityController controller = (ActivityController) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ActivityController.class},
                (proxy, method, args) -> "getActivity".equals(method.getName()) ? activity : null);
        CoreUrlHandler handler = CoreUrlHandler.getInstance();

        assertFalse(handler.shouldOverrideUrlLoading("https://example.com/", true, controller));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(handler.shouldOverrideUrlLoading("tel:10086", true, controller));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        assertTrue(handler.shouldOverrideUrlLoading(
                "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end", true, controller));
        assertEquals("com.example.scan", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}

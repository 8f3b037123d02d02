package com.elvevan.browser.controller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DebugSpineTest {
    @Test
    public void dbg() throws Exception {
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            System.out.println("DBG t=" + i + " tag=" + BrowserActivity.FRAGMENTTAG + " frags=" + a.getSupportFragmentManager().getFragments()
                + " ui=" + Controller.getInstance().getUi() + " input=" + a.findViewById(R.id.top_view_inputview)
                + " tab=" + Controller.getInstance().getCurrentTab());
        }
    }
}

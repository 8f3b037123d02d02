/*
 * Checks that when the located city is one the weather server has no data for, the home page shows
 * the no-data prompt where the weather type would be.
 */
package com.elvevan.browser.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.elvevan.browser.R;
import com.elvevan.browser.Screens;
import com.elvevan.browser.StartBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Its own class: the half-hourly refresh that locates the device runs once per process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WeatherUnknownCityTest {

    @Test
    public void aLocatedCityTheWeatherServerDoesNotKnowShowsNoWeather() throws Exception {
        // The property is set before the browser starts and before the tick below, so the location
        // lookup that the tick triggers reports this place.
        System.setProperty(BDLocation.PROPERTY, "Nowhere,Atlantis,Old Town,Harbour Road,0,0");
        Activity home = Screens.start();
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        StartBrowser.run(1);
        // The expected text is read from the string resource, so the check follows the app's own
        // prompt.
        assertEquals(home.getString(R.string.weather_no_data_prompt_error),
                ((TextView) home.findViewById(R.id.nav_weather_type)).getText().toString());
    }
}

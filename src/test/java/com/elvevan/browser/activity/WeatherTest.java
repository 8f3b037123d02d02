/*
 * Follows weather from the home page into the weather screen and its city chooser. The minute tick
 * brings the located city's weather, a chosen city then replaces it on both screens, and a second
 * manual refresh soon after the first shows the last-data toast. Activities started by intent are
 * built by hand from the intents the shadows record, and the chooser's result is handed back with
 * receiveResult, because Robolectric does not start activities itself. StartBrowser.run lets time
 * pass so that the asynchronous loads finish between steps.
 */
package com.elvevan.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.StartBrowser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WeatherTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Reads a TextView's text by id. A view of another type would throw ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLocatedCityThenAChosenCityShowTheirWeather() throws Exception {
        Activity home = StartBrowser.launch(4);
        // the minute tick starts the half-hourly refresh: location (Shenzhen, the stand-in's) → weather
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        StartBrowser.run(1);
        assertEquals("Shenzhen", text(home, R.id.nav_weather_city));
        assertEquals("Sunny", text(home, R.id.nav_weather_type));

        home.findViewById(R.id.nav_weather_layout).performClick();
        // The click only records the intent. Building WeatherActivity with that intent gives the
        // screen whatever the home page put in it.
        Activity weather = Robolectric.buildActivity(WeatherActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("21°-28°", text(weather, R.id.temperature_top_and_low));
        assertEquals("Sunday", text(weather, R.id.forecast_text_next_four_day));

        weather.findViewById(R.id.city).performClick();
        // The intent is kept so that receiveResult below can match the request it answers.
        Intent choose = shadowOf(weather).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(WeatherChooseActivity.class, choose).setup().get();
        StartBrowser.run(1);
        ListView cities = (ListView) chooser.findViewById(R.id.country_lvcountry);
        // The list holds one row besides the cities: 10 cities unfiltered. Typing "sh" leaves 2
        // cities plus that same row.
        assertEquals(1 + 10, cities.getCount());
        ((TextView) chooser.findViewById(R.id.choose_search_city)).setText("sh");
        // The filter takes effect right after setText, before any time is run.
        assertEquals(1 + 2, cities.getCount());
        StartBrowser.run(1);
        cities.getChildAt(1).performClick();
        // Hands the chooser's result code and data back to the weather screen, as if the chooser
        // had finished.
        shadowOf(weather).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        StartBrowser.run(1);
        assertEquals("Shanghai", text(weather, R.id.city));
        assertEquals("18°-23°", text(weather, R.id.temperature_top_and_low));
        // The home page shows the chosen city too, so the choice is shared with it, not only kept
        // by the weather screen.
        assertEquals("Shanghai", text(home, R.id.nav_weather_city));
        assertEquals("Cloudy", text(home, R.id.nav_weather_type));

        // a second manual refresh within five minutes keeps the data it has
        weather.findViewById(R.id.weather_refresh_layout).performClick();
        StartBrowser.run(2);
        weather.findViewById(R.id.weather_refresh_layout).performClick();
        StartBrowser.run(2);
        // The toast is compared with the weather_last_data string resource, so the check does not
        // depend on the wording.
        assertEquals(weather.getString(R.string.weather_last_data), ShadowToast.getTextOfLatestToast());
    }
}

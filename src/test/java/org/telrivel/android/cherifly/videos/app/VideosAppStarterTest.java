/*
 * Tests the launcher's daily choice and the splash handoff. launch builds VideosAppStarter,
 * requires it to finish itself and returns the class it started. Preferences persist within one
 * test, so a second launch sees the record of the first.
 */
package org.telrivel.android.cherifly.videos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosAppStarterTest {

    private static String launch() {
        final VideosAppStarter starter = Robolectric.buildActivity(VideosAppStarter.class)
                .setup().get();
        assertTrue(starter.isFinishing());
        return shadowOf(starter).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOfTheDayShowsTheSplashThenTheMainScreen() {
        assertEquals(VideosSplashScreen.class.getName(), launch());
        // The second launch on the same day skips the splash.
        assertEquals(VideosMainActivity.class.getName(), launch());
    }

    @Test
    public void aNewDayShowsTheSplashAgain() {
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Marks the app as started, with a stored date of yesterday, so only the date differs from
        // a launch on the same day.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("org.telrivel.android.cherifly.videos.app", 0).edit()
                .putBoolean("org.telrivel.android.cherifly.videos.app.started", true)
                .putLong(VideosAppStarter.KEY_DATE, yesterday.getTimeInMillis()).commit();
        assertEquals(VideosSplashScreen.class.getName(), launch());
    }

    @Test
    public void splashOpensTheMainScreenAndFinishes() {
        final Activity splash = Robolectric.buildActivity(VideosSplashScreen.class).setup().get();
        // Three seconds of looper time passes the two-second splash delay without real waiting.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(VideosMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

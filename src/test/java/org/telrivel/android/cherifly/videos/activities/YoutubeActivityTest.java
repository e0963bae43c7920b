/*
 * Tests how the player screen depends on whether the YouTube app is installed. With it, the id
 * from the videoid extra is loaded, which the test sees through the YouTubePlayer log tag. Without
 * it, a dialog is shown; with no id at all, nothing is shown.
 */
package org.telrivel.android.cherifly.videos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {

    private static void play(String videoId) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeActivity.class);
        if (videoId != null) {
            intent.putExtra("videoid", videoId);
        }
        Robolectric.buildActivity(YoutubeActivity.class, intent).setup();
    }

    @Test
    public void loadsTheVideoWhenTheYouTubeAppIsThere() {
        final PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registering this package is what makes the player screen find the YouTube app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        play("v2");
        assertEquals("loadVideo v2", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
    }

    @Test
    public void offersTheYouTubeAppWhenMissingAndDoesNothingWithoutAVideo() {
        play(null);
        // Checked before the second play call, since shown dialogs pile up across activities
        // within one test.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        play("v2");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").isEmpty());
    }
}

/*
 * Tests the second main screen against the local server, using the exampleartist channel. It
 * covers the full paged download, a failing page followed by a reload, and an update broadcast
 * after a pause. Unlike VideosMainActivity, which lists only the first page, this screen ends with
 * every page listed.
 */
package org.telrivel.android.cherifly.videos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.telrivel.android.cherifly.videos.app.TestSupport.breakLastVideo;
import static org.telrivel.android.cherifly.videos.app.TestSupport.rows;
import static org.telrivel.android.cherifly.videos.app.TestSupport.serve;
import static org.telrivel.android.cherifly.videos.app.TestSupport.waitForProgress;
import static org.telrivel.android.cherifly.videos.app.TestSupport.waitUntil;
import static org.telrivel.android.cherifly.videos.app.VideosMainActivityTest.UPDATE_ACTION;
import static org.telrivel.android.cherifly.videos.app.VideosMainActivityTest.UPDATE_CONTENT;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideosMainActivity2Test {

    @Test
    public void listsEveryPageOfTheUploads() throws Exception {
        // 120 videos need three pages at the 50 rows per page the main screen shows, so the full
        // count proves that every page was followed.
        serve("exampleartist", 120, "Title ");
        final VideosMainActivity2 activity = Robolectric.buildActivity(VideosMainActivity2.class)
                .setup().get();
        waitUntil(() -> rows(activity) > 0);
        assertEquals(120, rows(activity));
        for (int i = 0; i < 120; i++) {
            // Titles in order check that pages are appended in sequence, not merely counted.
            assertEquals("Title " + (i + 1), activity.listItems.get(i).getTitle());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedPageWarnsAndAReloadStartsAgainFromTheFirstPage() throws Exception {
        // The third page fails on the server
        serve("exampleartist", 120, "Title ");
        breakLastVideo("exampleartist");
        final VideosMainActivity2 activity = Robolectric.buildActivity(VideosMainActivity2.class)
                .setup().get();
        waitForProgress();
        assertEquals(activity.getString(R.string.dialog_conn_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The data changes before the reload. Three rows titled New prove the list was rebuilt
        // from a fresh first page and not appended to the failed download.
        serve("exampleartist", 3, "New ");
        activity.findViewById(R.id.fab_reload).performClick();
        waitUntil(() -> rows(activity) == 3);
        assertEquals("New 1", activity.listItems.get(0).getTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUpdateAfterAPauseAndResumeShowsOneDialog() throws Exception {
        serve("exampleartist", 3, "Title ");
        final ActivityController<VideosMainActivity2> controller =
                Robolectric.buildActivity(VideosMainActivity2.class).setup();
        waitUntil(() -> rows(controller.get()) == 3);
        // After a pause and resume, one broadcast must add exactly one dialog, not one per resume.
        controller.pause().resume();
        // Counted after the download, so that earlier dialogs are not mistaken for the update.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(UPDATE_ACTION)
                .putExtra("resultCode", Activity.RESULT_OK).putExtra(UPDATE_CONTENT, "<p>1.7</p>"));
        // LocalBroadcastManager delivers on the main looper, so the looper must be idled before
        // counting.
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }
}

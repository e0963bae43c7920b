package org.telrivel.android.cherifly.videos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.telrivel.android.cherifly.videos.app.TestSupport.rows;
import static org.telrivel.android.cherifly.videos.app.TestSupport.serve;
import static org.telrivel.android.cherifly.videos.app.TestSupport.waitUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideosMainActivity2Test {

    @Test
    public void listsEveryPageOfTheUploads() throws Exception {
        serve("exampleartist", 120, "Title ");
        final VideosMainActivity2 activity = Robolectric.buildActivity(VideosMainActivity2.class)
                .setup().get();
        waitUntil(() -> rows(activity) > 0);
        assertEquals(120, rows(activity));
        for (int i = 0; i < 120; i++) {
            assertEquals("Title " + (i + 1), activity.listItems.get(i).getTitle());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReloadStartsAgainFromTheFirstPageAndASinglePageIsListed() throws Exception {
        serve("exampleartist", 60, "Title ");
        final VideosMainActivity2 activity = Robolectric.buildActivity(VideosMainActivity2.class)
                .setup().get();
        waitUntil(() -> rows(activity) == 60);
        serve("exampleartist", 3, "New ");
        activity.findViewById(R.id.fab_reload).performClick();
        waitUntil(() -> rows(activity) == 3);
        assertEquals("New 1", activity.listItems.get(0).getTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

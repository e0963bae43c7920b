/*
 * Robolectric tests of the main screen, with the local server serving the cherifly channel. They
 * cover the first start, screen-size layout, failed downloads, stored and offline starts, reload,
 * playback, share, about, store, update news and the drawer. The helpers start the activity online
 * and wait for rows. They also count rows saved in videos_db through VideosDataManager's read-only
 * path, and fire menu or drawer items as a user pick would. Traffic goes over real HTTP and
 * through the main looper, so the tests wait with waitUntil rather than a single idle.
 */
package org.telrivel.android.cherifly.videos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telrivel.android.cherifly.videos.app.TestSupport.breakLastVideo;
import static org.telrivel.android.cherifly.videos.app.TestSupport.goOffline;
import static org.telrivel.android.cherifly.videos.app.TestSupport.rows;
import static org.telrivel.android.cherifly.videos.app.TestSupport.serve;
import static org.telrivel.android.cherifly.videos.app.TestSupport.waitForProgress;
import static org.telrivel.android.cherifly.videos.app.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telrivel.android.cherifly.videos.activities.QasidasStoreActivity;
import org.telrivel.android.cherifly.videos.activities.YoutubeActivity;
import org.telrivel.android.cherifly.videos.dao.VideosDataManager;

@RunWith(RobolectricTestRunner.class)
public class VideosMainActivityTest {

    /**
     * The action and extra names of the update result broadcast, shared with
     * VideosMainActivity2Test.
     */
    static final String UPDATE_ACTION =
            "org.telrivel.android.cherifly.videos.services.action.result";
    static final String UPDATE_CONTENT =
            "org.telrivel.android.cherifly.videos.services.extra.content";

    private static int storedRows(Activity activity) {
        // Opens the file by path instead of through the helper, so the count reads what is on disk
        // without touching the shared AppSQLiteHandler instance.
        return new VideosDataManager(activity.getDatabasePath("videos_db").getPath())
                .getListVideos().size();
    }

    private static View row(Activity activity, int position) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.list_videos);
        // A view holder exists only once its row is laid out, which can happen after the adapter
        // is set.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Serves that many cherifly videos, then builds the activity through resume.
     */
    private static ActivityController<VideosMainActivity> startOnline(int videos)
            throws Exception {
        serve("cherifly", videos, "Title ");
        final ActivityController<VideosMainActivity> controller =
                Robolectric.buildActivity(VideosMainActivity.class).setup();
        // Returns as soon as the first rows arrive, before any thumbnail has loaded.
        waitUntil(() -> rows(controller.get()) > 0);
        return controller;
    }

    // What the overflow menu or the drawer runs when the user picks that item
    private static void pickMenuItem(VideosMainActivity activity, int id) {
        final Toolbar toolbar = activity.findViewById(R.id.videos_toolbar);
        // performIdentifierAction returns true only when an item with that id is found and its
        // action runs.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    private static void pickDrawerItem(VideosMainActivity activity, int id) {
        final NavigationView navView = activity.findViewById(R.id.navView);
        assertTrue(navView.getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void firstStartOnlineStoresAndListsTheFirstPage() throws Exception {
        final VideosMainActivity activity = startOnline(60).get();
        final View first = row(activity, 0);
        assertEquals("Title 1",
                ((TextView) first.findViewById(R.id.video_title)).getText().toString());
        final ImageView thumbnail = first.findViewById(R.id.thub_img_logo);
        // Thumbnails load over the network after the row is bound, so the drawable is awaited
        // separately.
        waitUntil(() -> thumbnail.getDrawable() != null);
        // 60 videos give 50 rows, because a first start lists and stores only the first page.
        assertEquals(50, rows(activity));
        assertEquals(50, storedRows(activity));
        // The progress dialog is the latest dialog, and it must be gone once the page is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensGetTwoColumns() throws Exception {
        final RecyclerView list = startOnline(3).get().findViewById(R.id.list_videos);
        // Under the large qualifier, the list uses a grid with two spans.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aFailedDownloadWarnsAndIsTriedAgainAtTheNextStart() throws Exception {
        // An unknown channel
        serve("someoneelse", 3, "Title ");
        // Built without waiting for rows, because this download is meant to fail.
        final ActivityController<VideosMainActivity> controller =
                Robolectric.buildActivity(VideosMainActivity.class).setup();
        final VideosMainActivity activity = controller.get();
        waitForProgress();
        // An unknown channel ends with the connection-error dialog title.
        assertEquals(activity.getString(R.string.dialog_conn_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A channel with no videos, then a server error on the playlist
        serve("cherifly", 0, "Title ");
        activity.findViewById(R.id.fab_reload).performClick();
        // Each reload is waited out, so the next serve call does not change the data under a
        // running download.
        waitForProgress();
        serve("cherifly", 3, "Title ");
        breakLastVideo("cherifly");
        activity.findViewById(R.id.fab_reload).performClick();
        waitForProgress();
        // None of the three failed downloads leaves a row behind.
        assertEquals(0, rows(activity));
        // The activity is destroyed before the next start, so startOnline builds a fresh one in
        // the same process.
        controller.pause().stop().destroy();
        // A fresh start downloads again, which shows the failures did not mark the first start as
        // done.
        assertEquals(3, rows(startOnline(3).get()));
    }

    @Test
    public void laterOrOfflineStartsListTheStoredVideos() throws Exception {
        // Runs one online start to completion and destroys it, leaving three stored rows for the
        // offline starts.
        startOnline(3).pause().stop().destroy();
        // Clearing the active network makes the app see no connection for the rest of the test.
        goOffline();
        // A later start: no dialog, the stored list
        final int dialogs = ShadowDialog.getShownDialogs().size();
        final VideosMainActivity later = Robolectric.buildActivity(VideosMainActivity.class)
                .setup().get();
        assertEquals(3, rows(later));
        // An unchanged dialog count shows that a later start neither downloads nor warns.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        final ImageView thumbnail = row(later, 0).findViewById(R.id.thub_img_logo);
        // Offline, the row shows the placeholder drawable instead of a downloaded thumbnail.
        assertEquals(R.drawable.img_video_capture,
                shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // A first start offline: the connection error, then the stored list
        later.getSharedPreferences("org.telrivel.android.cherifly.videos.app", 0).edit()
                .putBoolean("org.telrivel.android.cherifly.videos.app.started", false).commit();
        // Resetting the started flag makes this start count as the first one again.
        final VideosMainActivity first = Robolectric.buildActivity(VideosMainActivity.class)
                .setup().get();
        assertEquals(3, rows(first));
        assertEquals(first.getString(R.string.conn_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void reloadReplacesTheStoredVideosOnlineAndWarnsOffline() throws Exception {
        final VideosMainActivity activity = startOnline(60).get();
        serve("cherifly", 3, "New ");
        activity.findViewById(R.id.fab_reload).performClick();
        waitUntil(() -> rows(activity) == 3);
        // The table now holds 3 rows, not 50 or 53, so a reload replaces the stored list rather
        // than adding to it.
        assertEquals(3, storedRows(activity));
        assertEquals("New 1", activity.listItems.get(0).getTitle());

        goOffline();
        activity.findViewById(R.id.fab_reload).performClick();
        // Offline, the reload only warns, and the list keeps its 3 rows.
        assertEquals(activity.getString(R.string.dialog_conn_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(3, rows(activity));
    }

    @Test
    public void tappingAVideoPlaysItOnlineOnly() throws Exception {
        final VideosMainActivity activity = startOnline(3).get();
        // Position 1 holds the video with id v2, since the server numbers videos from 1.
        row(activity, 1).performClick();
        final Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", play.getStringExtra("videoid"));

        goOffline();
        row(activity, 1).performClick();
        // No activity starts offline; only the toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Votre appareil n'est pas connecté à internet!",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromMenuAndDrawerSendsTheStoreLink() throws Exception {
        final VideosMainActivity activity = startOnline(3).get();
        final String text = activity.getString(R.string.share_text)
                + "https://play.google.com/store/apps/details?id="
                + "org.telrivel.android.cherifly.videos.app";
        pickMenuItem(activity, R.id.menu_item_share);
        pickDrawerItem(activity, R.id.item_drawer_share);
        // Both picks queue a chooser, and they are read back in the order they were started.
        for (int i = 0; i < 2; i++) {
            final Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
            final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void aboutFromMenuAndDrawerShowsTheDialogUntilTouched() throws Exception {
        final VideosMainActivity activity = startOnline(3).get();
        // The overflow item and the drawer item must each show the same about dialog.
        for (Runnable pick : new Runnable[] {() -> pickMenuItem(activity, R.id.menu_about),
                () -> pickDrawerItem(activity, R.id.item_drawer_about)}) {
            pick.run();
            final AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(about.isShowing());
            final ViewGroup box = (ViewGroup) shadowOf(about).getView();
            assertEquals(activity.getString(R.string.about_text),
                    ((TextView) box.getChildAt(2)).getText().toString());
            // A single ACTION_DOWN anywhere on the dialog's window must close it.
            about.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertFalse(about.isShowing());
        }
    }

    @Test
    public void storeFromMenuAndDrawerOpensTheAppsInTheDeviceLanguage() throws Exception {
        final VideosMainActivity activity = startOnline(3).get();
        pickMenuItem(activity, R.id.menu_item_store);
        pickDrawerItem(activity, R.id.item_drawer_apps);
        for (int i = 0; i < 2; i++) {
            final Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(QasidasStoreActivity.class.getName(), store.getComponent().getClassName());
            // The test device language is en, so both paths pass en.
            assertEquals("en", store.getStringExtra("lang"));
        }
    }

    @Test
    public void updateBroadcastShowsTheNewsAndOpensTheStore() throws Exception {
        final VideosMainActivity activity = startOnline(3).get();
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Dialogs are counted before the broadcasts, so only the dialogs those broadcasts cause
        // are compared.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        // A result code other than RESULT_OK must show nothing.
        broadcasts.sendBroadcast(new Intent(UPDATE_ACTION).putExtra("resultCode", 0)
                .putExtra(UPDATE_CONTENT, "<p>Ignored</p>"));
        // Idling the main looper delivers the local broadcast, which is posted rather than sent
        // inline.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        broadcasts.sendBroadcast(new Intent(UPDATE_ACTION)
                .putExtra("resultCode", Activity.RESULT_OK)
                .putExtra(UPDATE_CONTENT, "<p>Version 1.7</p>"));
        shadowOf(activity.getMainLooper()).idle();
        final AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_update_title),
                shadowOf(update).getTitle().toString());
        final WebView content = (WebView) shadowOf(update).getView();
        // The HTML fragment is wrapped in html and body tags before it is loaded into the dialog's
        // WebView.
        assertEquals("<html><body><p>Version 1.7</p></body></html>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);
        // The positive button opens the app's market page and closes the dialog.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("market://details?id=org.telrivel.android.cherifly.videos.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(update.isShowing());
    }

    // The drawer slides a frame at a time, in computeScroll
    private static void waitForDrawer(DrawerLayout drawer, boolean open) throws Exception {
        waitUntil(() -> {
            // Nothing draws frames here, so each round calls computeScroll itself. Open and
            // visible must both match, so a half-slid drawer does not pass.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open
                    && drawer.isDrawerVisible(GravityCompat.START) == open;
        });
    }

    @Test
    public void drawerOpensFromTheToolbarAndClosesOnAPick() throws Exception {
        final VideosMainActivity activity = startOnline(3).get();
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        final Toolbar toolbar = activity.findViewById(R.id.videos_toolbar);
        // Child 1 of the toolbar is the drawer toggle, identified by its drawer_open description.
        final View toggle = toolbar.getChildAt(1);
        assertEquals(activity.getString(R.string.drawer_open), toggle.getContentDescription());
        toggle.performClick();
        waitForDrawer(drawer, true);
        toggle.performClick();
        waitForDrawer(drawer, false);

        toggle.performClick();
        waitForDrawer(drawer, true);
        // A pick made while the drawer is open must close the drawer, check the item and start the
        // store.
        pickDrawerItem(activity, R.id.item_drawer_apps);
        waitForDrawer(drawer, false);
        final NavigationView navView = activity.findViewById(R.id.navView);
        assertTrue(navView.getMenu().findItem(R.id.item_drawer_apps).isChecked());
        assertEquals(QasidasStoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

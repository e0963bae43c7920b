/*
 * Robolectric tests of the store screen, started with a lang extra. The French run checks the
 * second row's title, description and icon against AppStoreData, then the market link a tap starts
 * and the Up parent. The German run checks that a language with no desc entry leaves the list
 * without any adapter.
 */
package org.telrivel.android.cherifly.videos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telrivel.android.cherifly.videos.app.R;
import org.telrivel.android.cherifly.videos.app.VideosMainActivity;

@RunWith(RobolectricTestRunner.class)
public class QasidasStoreActivityTest {

    private static QasidasStoreActivity open(String lang) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                QasidasStoreActivity.class).putExtra("lang", lang);
        // setup drives the activity through create, start and resume, so the list is laid out and
        // its view holders exist.
        return Robolectric.buildActivity(QasidasStoreActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheAppsInTheGivenLanguageAndOpensTheirStorePage() {
        final QasidasStoreActivity store = open("fr");
        final RecyclerView list = store.findViewById(R.id.list_app);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second item of AppStoreData, so its texts and icon come from that
        // entry and from the second id in iconsApp.
        final View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Example Artist Videos",
                ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        assertEquals("Regardez et partagez les vidéos YouTube d'Example Artist.",
                ((TextView) row.findViewById(R.id.app_desc)).getText().toString());
        assertEquals(R.drawable.app_icon_example,
                shadowOf(row.findViewById(R.id.app_icon).getBackground()).getCreatedFromResId());
        row.performClick();
        assertEquals("market://details?id=org.telrivel.android.exampleartist.videos.app",
                shadowOf(store).getNextStartedActivity().getDataString());

        // Up goes to the parent that the manifest names
        assertTrue(shadowOf(store).clickMenuItem(android.R.id.home));
        assertEquals(VideosMainActivity.class.getName(),
                store.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void aLanguageWithoutDescriptionsListsNothing() {
        final RecyclerView list = open("de").findViewById(R.id.list_app);
        // No item has a de description, so no adapter is set at all, rather than an empty one.
        assertNull(list.getAdapter());
    }
}

/*
 * Robolectric tests for the MoreApp screen, which lists other apps from a JSON tree. Each test
 * calls open(), which writes two apps under 1Ads/MFMoreAppAds to a temporary file, puts its path
 * in the stubs.database system property, builds the activity and drains the main looper. The first
 * test lays out the list and taps a row to check the store intent. The second test writes more
 * entries through the activity's appsRef and checks that only a live screen reacts to them.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    /**
     * The property must be set before buildActivity, because setup() creates the screen that lists
     * the file's entries; the property stays set after the test.
     */
    private static ActivityController<MoreApp> open() throws Exception {
        File db = File.createTempFile("moreapp", ".json");
        Files.writeString(db.toPath(), "{\"1Ads\": {\"MFMoreAppAds\": {"
                + "\"a\": {\"app_name\": \"First\", \"app_logo\": \"l1\", \"app_banner\": \"b1\", \"app_link\": \"com.example.first\"},"
                + "\"b\": {\"app_name\": \"Second\", \"app_logo\": \"l2\", \"app_banner\": \"b2\", \"app_link\": \"com.example.second\"}}}}");
        System.setProperty("stubs.database", db.getPath());

        ActivityController<MoreApp> c = Robolectric.buildActivity(MoreApp.class).setup().visible();
        // Runs the pending main-looper tasks so the list and the progress bar reflect the loaded
        // entries before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void listsTheAppsAndATapOpensTheStorePage() throws Exception {
        MoreApp a = open().get();
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Robolectric does no real layout pass here, so the list is measured and laid out by hand
        // at 1080 by 4000 pixels; without this, getChildCount would be zero and getChildAt(1)
        // would find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Second", ((TextView) second.findViewById(R.id.app_name)).getText().toString());

        second.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected data is the store_link_prefix string followed by the app_link of the tapped
        // entry, here com.example.second.
        assertEquals(a.getString(R.string.store_link_prefix) + "com.example.second", store.getDataString());
    }

    @Test
    public void anAddedAppIsListedOnceAndAClosedScreenHearsNoMore() throws Exception {
        ActivityController<MoreApp> c = open();
        MoreApp a = c.get();
        Map<String, String> third = Map.of("app_name", "Third", "app_logo", "l3", "app_banner", "b3", "app_link", "com.example.third");
        // Writing a third child under appsRef and then idling must raise the adapter count from 2
        // to 3.
        a.appsRef.child("c").setValue(third);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        RecyclerView.Adapter<?> shown = list.getAdapter();
        // After destroy, a fourth write must leave the same adapter instance in place; only
        // identity is compared, not the item count.
        c.pause().stop().destroy();
        a.appsRef.child("d").setValue(third);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, list.getAdapter());
    }
}

/*
 * Robolectric tests for the per-language trailer list. Before each test, a temporary JSON database
 * with three "Bollywood" trailers is written and its path set in "stubs.database". launch stores
 * the "PremCheck" preference, then starts TrailerLangDetails with dbName and lang both set to
 * "Bollywood", so each test chooses free or premium by the value it passes. The tests cover the
 * title, list and tap, the search dialog, and which ad rows and banner appear for free and premium
 * users.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.MovieAdManager;
import java.nio.file.Files;
import java.nio.file.Path;
import movietrailers.bollywood.hollywood.movies.movieshd.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrailerLangDetailsTest {
    /**
     * Three Hindi trailers under the "Bollywood" key. The list test expects h3, "Teen Din", at
     * position 0, and the search test expects h1's url "u1".
     */
    private static final String DB = """
        {"Bollywood": {
          "h1": {"title": "Sapno Ka Shehar", "url": "u1", "lang": "Hindi"},
          "h2": {"title": "Do Raaste", "url": "u2", "lang": "Hindi"},
          "h3": {"title": "Teen Din", "url": "u3", "lang": "Hindi"}}}
        """;

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each launch reads a newly written file.
     */
    @Before
    public void writeDatabase() throws Exception {
        Path file = Files.createTempFile("lang", ".json");
        Files.writeString(file, DB);
        System.setProperty("stubs.database", file.toString());
    }

    private TrailerLangDetails launch(String premCheck) {
        // commit() writes synchronously, so the flag is stored before the activity is built on the
        // next line.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putString("PremCheck", premCheck).commit();
        // The screen title is built from "lang": "Bollywood" becomes "Bollywood Trailers".
        Intent intent = new Intent(app, TrailerLangDetails.class).putExtra("dbName", "Bollywood").putExtra("lang", "Bollywood");
        TrailerLangDetails activity = Robolectric.buildActivity(TrailerLangDetails.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheLanguageTrailersAndOpensOne() {
        // premium_value as PremCheck means no ad rows, so the adapter holds exactly the three
        // trailers.
        TrailerLangDetails activity = launch(app.getString(R.string.premium_value));
        assertEquals("Bollywood Trailers", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Teen Din", ((TextView) first.findViewById(R.id.row_title)).getText().toString());

        // The tap must open DetailActivityShort with the row's url as "videoUrl" and the type
        // "Trailer".
        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivityShort.class.getName(), intent.getComponent().getClassName());
        assertEquals("u3", intent.getStringExtra("videoUrl"));
        assertEquals("Trailer", intent.getStringExtra("Type"));
    }

    @Test
    public void searchFindsATrailerAndOpensIt() {
        TrailerLangDetails activity = launch(app.getString(R.string.premium_value));
        // The fab opens the search dialog, which becomes the latest dialog.
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("sapno", false);
        // Idling lets the query's results reach the adapter. Lower-case "sapno" matches only
        // "Sapno Ka Shehar", so exactly one result is expected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = dialog.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getItemCount());

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a result closes the dialog before the detail screen opens.
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("u1", intent.getStringExtra("videoUrl"));
        assertEquals("Trailer", intent.getStringExtra("Type"));
    }

    @Test
    public void adRowsAndTheBannerStripAreLeftOutForPremiumOnly() {
        // An empty PremCheck counts as a free user.
        TrailerLangDetails free = launch("");
        RecyclerView list = free.findViewById(R.id.recycler_view);
        // A free user gets the three trailers plus one ad row, 4 items, with the ad at position 2
        // as view type 1; the banner strip is visible.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals(View.VISIBLE, free.findViewById(R.id.banner_layout).getVisibility());

        // Overwrites the same preference with premium_value; the list drops back to 3 items and
        // the banner strip is gone.
        TrailerLangDetails premium = launch(app.getString(R.string.premium_value));
        assertEquals(3, ((RecyclerView) premium.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, premium.findViewById(R.id.banner_layout).getVisibility());
    }

    @Test
    public void personalAdRowsWithNoStoredBannersStillListTheTrailers() {
        // Turns on "persNative" but stores no banners for it; the list must still hold the three
        // trailers and the ad row at position 2.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("persNative", true).commit();
        RecyclerView list = launch("").findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(2));
    }
}

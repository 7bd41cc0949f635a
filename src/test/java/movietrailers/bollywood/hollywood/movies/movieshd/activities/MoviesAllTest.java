/*
 * Robolectric tests for the MoviesAll category grid. The data is a JSON tree under Movies
 * Online/Categories, with a two-movie Action category that also holds a priority number and a
 * four-movie Drama category. Before each test, writeDatabase saves the tree to a temporary file
 * named by the stubs.database property. launch then stores PremCheck and persBanner in the ad
 * preferences, starts the screen with a cat_title extra and idles the main looper. The tests cover
 * the grid and its movie intent, the search dialog, the ad row for free users, the close button
 * and the banner strip.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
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
public class MoviesAllTest {
    /**
     * Action has three keys but only two movies, so an item count of 2 shows that the priority
     * entry is not listed as a movie; Drama entries carry only titles.
     */
    private static final String DB = """
        {"Movies Online": {"Categories": {"Action": {
          "priority": 2,
          "a1": {"title": "Iron Harbor", "thumb": "t1", "videoId": "v1", "descp": "d1", "language": "English"},
          "a2": {"title": "Night Courier", "thumb": "t2", "videoId": "v2", "descp": "d2", "language": "English"}},
          "Drama": {"d1": {"title": "One"}, "d2": {"title": "Two"}, "d3": {"title": "Three"}, "d4": {"title": "Four"}}}}}
        """;

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void writeDatabase() throws Exception {
        Path file = Files.createTempFile("movies", ".json");
        Files.writeString(file, DB);
        System.setProperty("stubs.database", file.toString());
    }

    /**
     * Tests pass an empty premCheck for a free user and the R.string.truename text for a premium
     * one.
     */
    private MoviesAll launch(String premCheck, boolean persBanner) {
        return launch(premCheck, persBanner, "Action");
    }

    private MoviesAll launch(String premCheck, boolean persBanner, String category) {
        // commit() writes synchronously, so both values are stored before the activity reads them
        // during setup.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putString("PremCheck", premCheck)
                .putBoolean("persBanner", persBanner).commit();
        Intent intent = new Intent(app, MoviesAll.class).putExtra("cat_title", category);
        MoviesAll activity = Robolectric.buildActivity(MoviesAll.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheCategoryWithoutItsPriorityAndOpensAMovie() {
        MoviesAll activity = launch("", false);
        assertEquals("Action", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerview_all);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // The test does not fix the order of the grid, so the expected videoUrl is picked from
        // whichever title lands at position 0.
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) cell.findViewById(R.id.movieTitle)).getText().toString();
        cell.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivityShort.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("videoName"));
        assertEquals(title.equals("Iron Harbor") ? "v1" : "v2", intent.getStringExtra("videoUrl"));
        // The detail screen is told it is showing a movie through the Type extra.
        assertEquals("Movies", intent.getStringExtra("Type"));
    }

    @Test
    public void searchFindsAMovieAndOpensIt() {
        MoviesAll activity = launch("", false);
        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // setQuery with submit false only changes the query text; idle() then drains any work the
        // query posted before the results are read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("night", false);
        idle();
        RecyclerView results = dialog.findViewById(R.id.search_results);
        // Only Night Courier contains night when case is ignored, so one result is expected.
        assertEquals(1, results.getAdapter().getItemCount());

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivityShort.class.getName(), intent.getComponent().getClassName());
        assertEquals("Night Courier", intent.getStringExtra("videoName"));
    }

    @Test
    public void freeUsersGetAFullWidthAdRowBeforeTheFourthMovieThatOpensTheStoredBanner() {
        // Turning persNative on in the ad preferences enables the native ad row for a free user.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("persNative", true).commit();
        RecyclerView grid = launch("", false, "Drama").findViewById(R.id.recyclerview_all);
        // Drama has four movies and the ad row goes before the fourth, so the adapter holds 5
        // items and position 3 spans all 3 columns.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(3));

        // The stored JSON array gives the ad row its image and URL; a second launch follows so
        // that a new activity picks the stored array up.
        app.getSharedPreferences(MovieAdManager.nativePrefName, 0).edit()
                .putString("persNative", "[{\"adImg\": \"b.png\", \"adUrl\": \"https://ads.example/drama\"}]").commit();
        MoviesAll activity = launch("", false, "Drama");
        grid = activity.findViewById(R.id.recyclerview_all);
        // A click on the row's adContainer must start an intent whose data is the stored adUrl.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.adContainer).performClick();
        assertEquals("https://ads.example/drama", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeReturns() {
        MoviesAll activity = launch("", false);
        activity.findViewById(R.id.image_close).performClick();
        // The close image finishes the activity rather than starting another.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerStripShowsThePersonalBannerAndNoneForPremium() {
        FrameLayout frame = launch("", true).findViewById(R.id.ad_view_container1);
        assertTrue(frame.getChildAt(0) instanceof ImageView);
        // A free user with persBanner gets an ImageView as the first child of ad_view_container1,
        // while for a premium user (truename) the whole rel_ad strip is GONE.
        assertEquals(View.GONE, launch(app.getString(R.string.truename), true).findViewById(R.id.rel_ad).getVisibility());
    }
}

package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.DatabaseHelper;
import app.ads.MovieAdManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.Slider.LoopingViewPagerM;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;
import movietrailers.bollywood.hollywood.movies.movieshd.model.CategoryItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * An entry titled otherSponsAd, with addresses in thumb and videoId, is the sponsor slide.
     * "Ad" becomes the ad tile, and Kids (catType 2) is the tile premium removes.
     */
    private static final String DB = """
        {"Movies Online": {
          "LangCats": ["English", "Bollywood", "South"],
          "EngMovieCats2": [
            {"catName": "Featured", "catThumb": "https://x.invalid/f.png", "catSpan": 2, "catType": 1},
            {"catName": "Action", "catThumb": "", "catSpan": 1, "catType": 0},
            {"catName": "Ad", "catThumb": "", "catSpan": 2, "catType": 0},
            {"catName": "Kids", "catThumb": "", "catSpan": 1, "catType": 2}],
          "FlipperNew1": [
            {"title": "Iron Harbor", "thumb": "t", "videoId": "v1", "descp": "d", "language": "English"},
            {"title": "otherSponsAd", "thumb": "https://x.invalid/s.png", "videoId": "https://x.invalid/sponsor", "descp": " ", "language": ""},
            {"title": "Paper Moons", "thumb": "t", "videoId": "v2", "descp": "d", "language": "English"}]}}
        """;

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View root;

    @Before
    public void writeDatabase() throws Exception {
        Path file = Files.createTempFile("home", ".json");
        Files.writeString(file, DB);
        System.setProperty("stubs.database", file.toString());
    }

    /**
     * An empty premCheck is not the premium value, so the home tab shows its sponsored and ad
     * content.
     */
    private void show(String premCheck) {
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putString("PremCheck", premCheck)
                .putBoolean("1FbAdEnable", true).commit();
        main = GamesTestData.mainAt(0).get();
        root = GamesTestData.tab(main, HomeFragment.class).requireView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Reads from the activity's own shadow, so it only sees intents started by MainActivity.
        return shadowOf(main).getNextStartedActivity();
    }

    private View item(int listId, int position) {
        // Only laid-out items have a holder here; a position off screen would throw.
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Pager children are not ordered by position. The page is found by its left edge: 0 is the
     * current page, 1 the next.
     */
    private View page(LoopingViewPagerM pager, int fromCurrent) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() + fromCurrent * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + fromCurrent);
    }

    /**
     * No frames are drawn, so after 2 s of looper time computeScroll is called twice by hand to
     * finish the scroll and the settle; the final idle runs what that posts.
     */
    private static void settleOn(LoopingViewPagerM pager, int page) {
        pager.setCurrentItem(page, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    @Test
    public void languageChipsShowTheirLabelsAndOpenTheLanguageTrailers() {
        show("");
        // Labels are mapped from LangCats: Bollywood shows as Hindi, South as South Indian.
        assertEquals("English", text(item(R.id.language_list, 0), R.id.language_title));
        assertEquals("Hindi", text(item(R.id.language_list, 1), R.id.language_title));
        assertEquals("South Indian", text(item(R.id.language_list, 2), R.id.language_title));

        // The English chip starts nothing, since English is the tab's own language; the Hindi chip
        // opens TrailerLangDetails with dbName and lang set to Bollywood.
        item(R.id.language_list, 0).performClick();
        assertNull(started());
        item(R.id.language_list, 1).performClick();
        Intent intent = started();
        assertEquals("movietrailers.bollywood.hollywood.movies.movieshd.activities.TrailerLangDetails", intent.getComponent().getClassName());
        assertEquals("Bollywood", intent.getStringExtra("dbName"));
        assertEquals("Bollywood", intent.getStringExtra("lang"));
    }

    @Test
    public void sliderOpensAMovieAndASponsoredLink() {
        show("");
        LoopingViewPagerM pager = root.findViewById(R.id.banner_pager);
        assertEquals(5, pager.getAdapter().getCount()); // pages: Paper Moons' Iron Harbor sponsor Paper Moons Iron Harbor'
        // Position 1 is the first real slide; position 0 is the wrap copy.
        assertEquals(1, pager.getCurrentItem());

        // The current page is Iron Harbor, opened as a movie with its videoId as videoUrl.
        page(pager, 0).performClick();
        Intent intent = started();
        assertEquals("Iron Harbor", intent.getStringExtra("videoName"));
        assertEquals("v1", intent.getStringExtra("videoUrl"));
        assertEquals("Movies", intent.getStringExtra("Type"));

        // The next page is the sponsor slide, whose videoId address opens in a custom tab.
        page(pager, 1).performClick();
        assertEquals("https://x.invalid/sponsor", started().getDataString()); // a custom tab

        settleOn(pager, 0); // the wrap copy of the last slide jumps to the slide itself
        // Settling on wrap copy 0 jumps to real slide 3 (Paper Moons); settling on wrap copy 4
        // jumps back to 1.
        assertEquals(3, pager.getCurrentItem());
        settleOn(pager, 4);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void categoryTilesOpenMoviesAllAndTheAdTileFallsBackToThePromo() {
        show("");
        RecyclerView grid = root.findViewById(R.id.category_list);
        // All four tiles appear for a non-premium user. Action's catThumb is empty, and its item
        // carries the bundled category_action drawable.
        assertEquals(4, grid.getAdapter().getItemCount());
        CategoryItem action = (CategoryItem) ((HomeFragment.CategoryAdapter) grid.getAdapter()).categories.get(1);
        assertEquals(R.drawable.category_action, action.getCatThumbRes());

        // A normal tile opens MoviesAll, with its name as cat_title.
        item(R.id.category_list, 1).performClick();
        Intent intent = started();
        assertEquals("movietrailers.bollywood.hollywood.movies.movieshd.activities.MoviesAll", intent.getComponent().getClassName());
        assertEquals("Action", intent.getStringExtra("cat_title"));

        // Facebook answers "no ad", so the house promo fills the "Ad" tile.
        assertEquals(View.VISIBLE, item(R.id.category_list, 2).findViewById(R.id.custom_ad_title).getVisibility());
    }

    @Test
    public void premiumDropsSponsoredSlidesAndTypeTwoCategories() {
        // Premium leaves 4 slider pages (two movies plus two wrap copies) and 3 tiles, with Kids
        // removed.
        show(app.getString(R.string.prem_check_value));
        assertEquals(4, ((LoopingViewPagerM) root.findViewById(R.id.banner_pager)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.category_list)).getAdapter().getItemCount());
    }

    @Test
    public void continueWatchingReopensAndRemovesAMovie() {
        // A history row stored before the tab opens, so the Continue Watching section is shown.
        new DatabaseHelper(app).insertMovieHistory("vid1", "thumb", "Quiet River", "descp", 45, 90, "English");
        show("");
        assertEquals(View.VISIBLE, root.findViewById(R.id.history_container).getVisibility());
        View row = item(R.id.history_list, 0);
        assertEquals("Quiet River", text(row, R.id.history_title));

        row.performClick();
        Intent intent = started();
        assertEquals("vid1", intent.getStringExtra("videoUrl"));
        assertEquals("Quiet River", intent.getStringExtra("videoName"));

        // Remove only shows a snackbar; deletion happens when its action is clicked, after which
        // the empty section is hidden.
        row.findViewById(R.id.history_remove).performClick();
        idle();
        main.findViewById(R.id.snackbar_action).performClick();
        idle();
        assertFalse(new DatabaseHelper(app).isMovieInHistory("vid1"));
        assertEquals(View.GONE, root.findViewById(R.id.history_container).getVisibility());
    }
}

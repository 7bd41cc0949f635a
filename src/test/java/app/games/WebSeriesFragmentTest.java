package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.DatabaseHelper;
import app.ads.MovieAdManager;
import app.ads.WebSeriesSearchDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.WebSeriesDetail;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.WebSeriesLang;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tall phone-sized screen lets the grid, slider and chip rows that the tests index get laid
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebSeriesFragmentTest {
    /**
     * Three series, two of them Hindi: with the header row they make the grid's 4 items, and the
     * Hindi pair is what the language chip test expects.
     */
    private static final String SERIES = "[{\"webTitle\":\"Kites\",\"webThumb\":\"k.png\",\"webLang\":\"Hindi\"},"
            + "{\"webTitle\":\"Harbor\",\"webThumb\":\"h.png\",\"webLang\":\"English\"},"
            + "{\"webTitle\":\"Monsoon\",\"webThumb\":\"m.png\",\"webLang\":\"Hindi\"}]";
    /**
     * Set by launch(); the history test drives this controller's lifecycle, and activity-level
     * views such as the search button and snackbar are found through activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void data() throws Exception {
        Path file = Files.createTempFile("web", ".json");
        // Inside "WEB SERIES" go the full list, the two language chips and a two-entry slider:
        // Harbor, plus an entry carrying webSliderAdUrl that the slider test expects to open as a
        // link.
        Files.write(file, ("{\"WEB SERIES\":{\"1ALL WEB LIST\":" + SERIES + ","
                + "\"1_ALL LANGUAGE\":[{\"lang\":\"Hindi\",\"child\":\"Hindi\"},{\"lang\":\"English\",\"child\":\"English\"}],"
                + "\"1SlideListNew\":[{\"webTitle\":\"Harbor\",\"webThumb\":\"h.png\",\"webLang\":\"English\"},"
                + "{\"webTitle\":\"otherSponsAd\",\"webThumb\":\"s.png\",\"webLang\":\"browser\",\"webSliderAdUrl\":\"https://sponsor.invalid/\"}]}}").getBytes());
        // The second test overwrites the file at this same path, so each test starts from this
        // default content.
        System.setProperty("stubs.database", file.toString());
    }

    private View launch() {
        controller = GamesTestData.mainAt(1);
        activity = controller.get();
        idle();
        // The tab is found by fragment class rather than pager position, and requireView() fails
        // if that fragment has no view yet.
        return GamesTestData.tab(activity, WebSeriesFragment.class).requireView();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 50 ms of looper time, which lets posted
        // loading and filtering finish before assertions.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException if the RecyclerView has not bound a holder at that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsEverySeriesUnderItsHeaderAndATapOpensIt() {
        RecyclerView grid = launch().findViewById(R.id.allWebList);
        // One header row at position 0 plus the three series from SERIES.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.web_all_title), ((TextView) row(grid, 0)).getText().toString());
        Set<String> titles = new HashSet<>();
        // Series order is not asserted, so titles are compared as a set.
        for (int i = 1; i <= 3; i++) titles.add(text(row(grid, i), R.id.itemWebTitle));
        assertEquals(new HashSet<>(Arrays.asList("Kites", "Harbor", "Monsoon")), titles);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adultFloatingActionButton).getVisibility());

        // The title is read from the same row before tapping it, so the check holds whatever order
        // the series appear in.
        String title = text(row(grid, 2), R.id.itemWebTitle);
        row(grid, 2).performClick();
        Intent intent = started();
        assertEquals(WebSeriesDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("webSeriesName"));
    }

    @Test
    public void aNonPremiumGridShowsAnAdRowAfterNineSeriesWithItsStoredBanner() throws Exception {
        StringBuilder series = new StringBuilder("[");
        // Builds ten series named S0 to S9, one more than the nine after which an ad row is
        // expected.
        for (int i = 0; i < 10; i++) {
            series.append(i == 0 ? "" : ",").append("{\"webTitle\":\"S").append(i).append("\",\"webThumb\":\"s.png\",\"webLang\":\"Hindi\"}");
        }
        // The file now holds only the full list, with no language or slider sections.
        Files.write(Path.of(System.getProperty("stubs.database")), ("{\"WEB SERIES\":{\"1ALL WEB LIST\":" + series + "]}}").getBytes());
        Context app = RuntimeEnvironment.getApplication();
        // Sets the persNative flag in the ad manager's preferences; with it set the grid inserts
        // an ad row.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("persNative", true).commit();
        RecyclerView grid = launch().findViewById(R.id.allWebList); // no banners stored yet
        assertEquals(12, grid.getAdapter().getItemCount()); // the header, 10 series and an ad row
        // Header at 0, S0 to S8 at 1 to 9, the ad row at 10 and S9 at 11, which gives the count of
        // 12.
        assertNotNull(row(grid, 10).findViewById(R.id.nativeBannerContainer));

        // Stores one banner under the same persNative key, this time in the native-ad preferences.
        app.getSharedPreferences(MovieAdManager.nativePrefName, 0).edit()
                .putString("persNative", "[{\"adImg\":\"b.png\",\"adUrl\":\"https://banner.invalid/\"}]").commit();
        // Relaunches so the grid is rebuilt and the ad row binds the banner just stored; tapping
        // it starts a view of adUrl.
        grid = launch().findViewById(R.id.allWebList);
        row(grid, 10).findViewById(R.id.nativeBannerContainer).performClick();
        assertEquals("https://banner.invalid/", started().getDataString());
    }

    @Test
    public void sliderLoopsAndOpensASeriesOrTheSponsorLink() {
        ViewPager slider = launch().findViewById(R.id.webSliderViewPager);
        assertEquals(4, slider.getAdapter().getCount()); // two slides and a wrap page at each end
        // The pager starts on position 1, the first real slide, past the leading wrap page.
        assertEquals(1, slider.getCurrentItem());
        // Walks the attached page views, not adapter positions; a page holding sliderSponsor is
        // the sponsor entry and opens its URL, any other is the Harbor slide and opens
        // WebSeriesDetail.
        for (int i = 0; i < slider.getChildCount(); i++) {
            View page = slider.getChildAt(i);
            page.performClick();
            Intent intent = started();
            if (page.findViewById(R.id.sliderSponsor) != null) {
                assertEquals(View.VISIBLE, page.findViewById(R.id.sliderSponsor).getVisibility());
                assertEquals("https://sponsor.invalid/", intent.getDataString());
            } else {
                assertEquals("English", text(page, R.id.sliderWebLanguage));
                assertEquals(WebSeriesDetail.class.getName(), intent.getComponent().getClassName());
                assertEquals("Harbor", intent.getStringExtra("webSeriesName"));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLanguageChipOpensWebSeriesLangWithThatLanguagesSeries() {
        RecyclerView chips = launch().findViewById(R.id.languageList);
        // One chip for each entry in "1_ALL LANGUAGE".
        assertEquals(2, chips.getAdapter().getItemCount());
        assertEquals("Hindi", text(row(chips, 0), R.id.languageName));
        row(chips, 0).performClick();
        Intent intent = started();
        assertEquals(WebSeriesLang.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hindi", intent.getStringExtra("languageType"));
        Set<String> titles = new HashSet<>();
        // The extra is read as a serialized List of WebSliderItem, hence the unchecked cast; only
        // series whose webLang matches the chip are expected.
        for (WebSliderItem item : (List<WebSliderItem>) intent.getSerializableExtra("languageDataList")) {
            titles.add(item.getWebTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("Kites", "Monsoon")), titles);
    }

    @Test
    public void searchFabFindsASeriesAndOpensIt() {
        launch().findViewById(R.id.adultFloatingActionButton).performClick();
        assertTrue(WebSeriesSearchDialog.dialog.isShowing());
        ((SearchView) WebSeriesSearchDialog.dialog.findViewById(R.id.search_view)).setQuery("mons", false);
        idle();
        RecyclerView results = WebSeriesSearchDialog.dialog.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getItemCount());
        row(results, 0).performClick();
        // Picking a result dismisses the search dialog before WebSeriesDetail is started.
        assertFalse(WebSeriesSearchDialog.dialog.isShowing());
        Intent intent = started();
        assertEquals(WebSeriesDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("Monsoon", intent.getStringExtra("webSeriesName"));
        assertEquals("m.png", intent.getStringExtra("webSeriesThumb"));
    }

    @Test
    public void historyShowsOnReturnReopensAtTheSavedEpisodeAndRemoveAsksThenDeletes() {
        View root = launch();
        // With no saved history the section stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.WebHistoryContainer).getVisibility());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertWebHistory("yt2", "Kites", "k.png", "Hindi", 42, 600); // as the detail screen leaves it
        // A full pause-stop-restart-start-resume round trip, as when returning from another
        // screen, is what makes the fragment show the newly inserted history.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.WebHistoryContainer).getVisibility());
        RecyclerView history = root.findViewById(R.id.WebHistoryList);
        assertEquals("Kites", text(row(history, 0), R.id.itemWebTitle));
        row(history, 0).performClick();
        Intent intent = started();
        assertEquals(WebSeriesDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("yt2", intent.getStringExtra("videoUrl"));
        // Time carries the saved position (42), so the detail screen can resume from it.
        assertEquals(42, intent.getIntExtra("Time", 0));
        assertEquals("k.png", intent.getStringExtra("webSeriesThumb"));

        // Delete only asks first: the row stays until the snackbar action is tapped.
        row(history, 0).findViewById(R.id.historyDelete).performClick();
        idle();
        assertTrue(db.isWebInHistory("k.png")); // asked, not yet deleted
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertFalse(db.isWebInHistory("k.png"));
        // Removing the only entry hides the history section again.
        assertEquals(View.GONE, root.findViewById(R.id.WebHistoryContainer).getVisibility());
    }
}

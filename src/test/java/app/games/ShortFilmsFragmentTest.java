package app.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DatabaseHelper;
import app.ads.MovieAdManager;
import app.ads.ShortFilmSearchDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.DetailActivityShort;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.ShortFilmLang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortFilmsFragmentTest {
    private MainActivity host;
    private View root;

    @Before
    public void setUp() throws Exception {
        File db = File.createTempFile("shorts", ".json");
        // SliderSF holds one film and one otherSponsAd entry with webSliderAdUrl. lang_list maps
        // each language to its child node, and eng_sf has three films.
        Files.writeString(db.toPath(), "{\"1Short_Films\": {"
                + "\"SliderSF\": [{\"webTitle\": \"Bus\", \"webThumb\": \"yt1\", \"webLang\": \"English\"},"
                + " {\"webTitle\": \"otherSponsAd\", \"webThumb\": \"http://img/ad.png\", \"webLang\": \"\","
                + " \"webSliderAdUrl\": \"http://sponsor\"}],"
                + "\"lang_list\": [{\"lang\": \"English\", \"child\": \"eng_sf\"}, {\"lang\": \"Hindi\", \"child\": \"hindi_sf\"}],"
                + "\"eng_sf\": {\"a\": {\"title\": \"Last Bus\", \"url\": \"yt1\"}, \"b\": {\"title\": \"Lighthouse\", \"url\": \"yt2\"},"
                + " \"c\": {\"title\": \"Small Hours\", \"url\": \"yt3\"}}}}");
        System.setProperty("stubs.database", db.getPath());
    }

    private void start() {
        host = GamesTestData.mainAt(2).get();
        idle();
        root = GamesTestData.tab(host, ShortFilmsFragment.class).requireView();
    }

    private static void idle() {
        // idleFor runs posts delayed up to 500 ms too, which a plain idle would leave queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Intent nextStarted() {
        return shadowOf(host).getNextStartedActivity();
    }

    private RecyclerView recycler(int id) {
        return root.findViewById(id);
    }

    /** The item of a RecyclerView whose TextView {@code textId} shows {@code text}. */
    private static View item(RecyclerView list, int textId, String text) {
        // Only attached children are searched, so an item that was never laid out is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void sliderFilmOpensDetailAndSponsorSlideOpensItsLink() {
        start();
        ViewGroup pager = root.findViewById(R.id.slider_pager);
        View film = null, sponsor = null;
        // Pages are told apart by content: a film page has sliderThumbnail, while the sponsor page
        // shows web_slider_card.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.sliderThumbnail) != null) film = page;
            else if (page.findViewById(R.id.web_slider_card).getVisibility() == View.VISIBLE) sponsor = page;
        }
        film.performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivityShort.class.getName(), detail.getComponent().getClassName());
        assertEquals("yt1", detail.getStringExtra("videoUrl"));
        assertEquals("Short", detail.getStringExtra("Type"));
        sponsor.performClick();
        Intent link = nextStarted(); // a custom tab
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://sponsor", link.getDataString());
    }

    @Test
    public void languageRowOpensOtherLanguagesOnly() {
        start();
        RecyclerView row = recycler(R.id.language_recycler);
        // The English chip starts nothing, being the shown language. Hindi opens ShortFilmLang
        // with the child node hindi_sf as dbName.
        item(row, R.id.languageText, "English").performClick();
        assertNull(nextStarted());
        item(row, R.id.languageText, "Hindi").performClick();
        Intent lang = nextStarted();
        assertEquals(ShortFilmLang.class.getName(), lang.getComponent().getClassName());
        assertEquals("hindi_sf", lang.getStringExtra("dbName"));
        assertEquals("Hindi", lang.getStringExtra("lang"));
    }

    @Test
    public void gridListsTheEnglishFilmsOpensThemAndSearchesThem() {
        start();
        RecyclerView grid = recycler(R.id.video_recycler);
        Set<String> titles = new HashSet<>();
        // Collected as a set, since child order need not match film order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.titleText)).getText().toString());
        }
        assertEquals(Set.of("Last Bus", "Lighthouse", "Small Hours"), titles);
        // A grid film opens DetailActivityShort with its url, the English language and type Short.
        item(grid, R.id.titleText, "Lighthouse").performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivityShort.class.getName(), detail.getComponent().getClassName());
        assertEquals("yt2", detail.getStringExtra("videoUrl"));
        assertEquals("English", detail.getStringExtra("language"));
        assertEquals("Short", detail.getStringExtra("Type"));

        // The search dialog is static on ShortFilmSearchDialog. A lower-case "small" finds only
        // Small Hours.
        root.findViewById(R.id.fab).performClick();
        assertTrue(ShortFilmSearchDialog.dialog.isShowing());
        ((SearchView) ShortFilmSearchDialog.dialog.findViewById(R.id.search_view)).setQuery("small", false);
        idle();
        RecyclerView results = ShortFilmSearchDialog.dialog.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void aNonPremiumGridShowsAnAdRowAtRowEightWithItsStoredBanner() throws Exception {
        // Nine films, Film 0 to Film 8, replace the database, with no slider or language list.
        StringBuilder films = new StringBuilder("[");
        for (int i = 0; i < 9; i++) {
            films.append(i == 0 ? "" : ",").append("{\"title\": \"Film ").append(i).append("\", \"url\": \"yt").append(i).append("\"}");
        }
        Files.writeString(new File(System.getProperty("stubs.database")).toPath(), "{\"1Short_Films\": {\"eng_sf\": " + films + "]}}");
        Context app = RuntimeEnvironment.getApplication();
        // persNative turns on the native ad row for a non-premium user.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("persNative", true).commit();
        start(); // no banners stored yet
        RecyclerView grid = recycler(R.id.video_recycler);
        // Nine films plus one ad row gives 10 adapter items, with the ad at position 8.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertNotNull(grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.adFrame));

        // A stored banner list under nativePrefName. showVideos rebuilds the grid, so the ad row
        // picks it up without restarting the activity.
        app.getSharedPreferences(MovieAdManager.nativePrefName, 0).edit()
                .putString("persNative", "[{\"adImg\": \"b.png\", \"adUrl\": \"https://banner.invalid/\"}]").commit();
        GamesTestData.tab(host, ShortFilmsFragment.class).showVideos("English");
        idle();
        grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.adFrame).performClick();
        // Clicking the ad row opens the stored adUrl.
        assertEquals("https://banner.invalid/", nextStarted().getDataString());
    }

    @Test
    public void historyTapReopensAndRemoveAsksBeforeDeleting() {
        DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // A Hindi short with 30 of 120 watched, stored before start so the history section shows.
        db.insertShortHistory("yt9", "Watched", "Hindi", 30, 120);
        start();
        assertEquals(View.VISIBLE, root.findViewById(R.id.history_layout).getVisibility());
        View card = item(recycler(R.id.history_recycler), R.id.titleText, "Watched");
        card.performClick();
        Intent again = nextStarted();
        assertEquals(DetailActivityShort.class.getName(), again.getComponent().getClassName());
        assertEquals("yt9", again.getStringExtra("videoUrl"));
        assertEquals("Short", again.getStringExtra("Type"));

        // Delete only shows a snackbar; the row is removed and the empty section hidden once the
        // snackbar action is clicked.
        card.findViewById(R.id.delete).performClick();
        idle();
        assertTrue(db.isShortInHistory("yt9")); // only asked so far
        // The snackbar's action id comes from the Material library, and the view is found through
        // the host activity.
        host.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertFalse(db.isShortInHistory("yt9"));
        assertEquals(View.GONE, root.findViewById(R.id.history_layout).getVisibility());
    }
}

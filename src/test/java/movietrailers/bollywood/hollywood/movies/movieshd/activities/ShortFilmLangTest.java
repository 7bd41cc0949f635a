/*
 * Robolectric tests for the ShortFilmLang grid of short films in one language. setUp writes a JSON
 * tree under 1Short_Films with two Hindi films and three Tamil films, names the file in the
 * stubs.database property and opens the Hindi screen. open() passes the dbName and lang extras and
 * makes the activity visible so the grid lays out its rows. The tests check that tapping a film or
 * a search result starts DetailActivityShort with the film's url, the language and the Short type,
 * and that the ad row opens its stored link.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MovieAdManager;
import app.ads.ShortFilmSearchDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortFilmLangTest {
    /**
     * The Hindi screen opened in setUp; the ad test opens its own Tamil screens instead.
     */
    private ShortFilmLang activity;

    @Before
    public void setUp() throws Exception {
        File db = File.createTempFile("shorts", ".json");
        Files.writeString(db.toPath(), "{\"1Short_Films\": {\"hindi_sf\": {"
                + "\"a\": {\"title\": \"Chai Break\", \"url\": \"yt1\"}, \"b\": {\"title\": \"Chhat Par\", \"url\": \"yt2\"}},"
                + "\"tamil_sf\": {\"a\": {\"title\": \"Kadal\"}, \"b\": {\"title\": \"Mazhai\"}, \"c\": {\"title\": \"Veedu\"}}}}");
        System.setProperty("stubs.database", db.getPath());
        activity = open("hindi_sf", "Hindi");
    }

    private static ShortFilmLang open(String dbName, String lang) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortFilmLang.class)
                .putExtra("dbName", dbName).putExtra("lang", lang);
        // visible() attaches the window, so the grid gets a layout pass and getChildCount and
        // getChildAt return real rows.
        ShortFilmLang activity = Robolectric.buildActivity(ShortFilmLang.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main-looper clock by 500 ms instead of only running tasks that are already
        // due, so tasks posted with a delay of up to 500 ms also run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void assertOpensDetail(Intent detail, String url) {
        assertEquals(DetailActivityShort.class.getName(), detail.getComponent().getClassName());
        assertEquals(url, detail.getStringExtra("videoUrl"));
        // Only the Hindi screen reaches this helper, which is why the language is fixed.
        assertEquals("Hindi", detail.getStringExtra("language"));
        assertEquals("Short", detail.getStringExtra("Type"));
    }

    @Test
    public void listsTheLanguageInTwoColumnsAndOpensAFilm() {
        // The top title is the lang extra followed by Short Films.
        assertEquals("Hindi Short Films", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recycler1);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        TextView first = grid.getChildAt(0).findViewById(R.id.video_title);
        // The test does not fix the order of the rows, so the expected url follows whichever title
        // is shown first.
        String url = first.getText().toString().equals("Chai Break") ? "yt1" : "yt2";
        grid.getChildAt(0).performClick();
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), url);
    }

    @Test
    public void freeUsersGetAFullWidthAdRowBeforeTheThirdFilmThatOpensTheStoredBanner() {
        Context app = RuntimeEnvironment.getApplication();
        // Turning persNative on in the ad preferences enables the native ad row for a free user.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("persNative", true).commit();
        RecyclerView grid = open("tamil_sf", "Tamil").findViewById(R.id.recycler1);
        // Three Tamil films plus one ad row make 4 items; the ad sits at position 2 and spans both
        // columns, so getSpanSize(2) is 2.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));

        // The stored ad array is read at launch, so a second Tamil screen is opened after it is
        // written.
        app.getSharedPreferences(MovieAdManager.nativePrefName, 0).edit()
                .putString("persNative", "[{\"adImg\": \"b.png\", \"adUrl\": \"https://ads.example/tamil\"}]").commit();
        ShortFilmLang tamil = open("tamil_sf", "Tamil");
        grid = tamil.findViewById(R.id.recycler1);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.adContainer).performClick();
        assertEquals("https://ads.example/tamil", shadowOf(tamil).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchFindsAFilmAndOpensIt() {
        activity.findViewById(R.id.fabSearch).performClick();
        // The search dialog is read through the static ShortFilmSearchDialog.dialog field, not
        // found from the activity.
        assertTrue(ShortFilmSearchDialog.dialog.isShowing());
        ((SearchView) ShortFilmSearchDialog.dialog.findViewById(R.id.search_view)).setQuery("CHHAT", false);
        idle();
        RecyclerView results = ShortFilmSearchDialog.dialog.findViewById(R.id.search_results);
        // The dialog's results list is laid out, so its child count equals the number of matches.
        assertEquals(1, results.getChildCount());
        assertEquals("Chhat Par", ((TextView) results.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        results.getChildAt(0).performClick();
        // Tapping a result dismisses the dialog, and DetailActivityShort then opens with yt2.
        assertFalse(ShortFilmSearchDialog.dialog.isShowing());
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), "yt2");
    }
}

/*
 * Robolectric tests of DetailActivityShort: open() builds the activity from an intent carrying the
 * video's name, id, thumb, description, language and Type, and takes it through setup(). play()
 * stands in for the YouTube player by feeding the activity's tracker a duration and then a current
 * second, using a proxy player whose handler returns null for every call. Tests then pause the
 * activity and read what DatabaseHelper stored, or look up the player's WebView to drive its
 * JavaScript bridge. The tracker is reached directly, so these tests depend on that field staying
 * accessible from this package.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.ads.DatabaseHelper;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.lang.reflect.Proxy;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityShortTest {
    /**
     * Built on the same application, so it reads and writes the same tables the activity uses.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private static ActivityController<DetailActivityShort> open(String type, String url) {
        // The title is "Name " plus the id, so expectations such as "Name m1" follow from the id
        // passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivityShort.class)
                .putExtra("videoName", "Name " + url).putExtra("videoUrl", url).putExtra("videoThumb", "thumb")
                .putExtra("videoDescp", "About it").putExtra("language", "Hindi").putExtra("Type", type);
        return Robolectric.buildActivity(DetailActivityShort.class, intent).setup();
    }

    /** Plays the video as the player would report it: at second {@code time} of {@code length}. */
    private static void play(DetailActivityShort activity, float time, float length) {
        // A dynamic proxy avoids a real player; the tracker only needs some YouTubePlayer
        // reference to pass through.
        YouTubePlayer player = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> null);
        activity.tracker.onVideoDuration(player, length);
        activity.tracker.onCurrentSecond(player, time);
    }

    private int rows(String table) {
        // Counts every row in the table; try-with-resources closes the cursor.
        try (Cursor c = db.runRawQuery("SELECT * FROM " + table)) {
            return c.getCount();
        }
    }

    /** The player's web view inside {@code view} (the YouTube player view draws in one). */
    static WebView webView(View view) {
        // Depth-first search that returns the first WebView found, or null if there is none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsTitleLanguageAndOnlyAMoviesDescription() {
        DetailActivityShort movie = open("Movies", "m1").get();
        assertEquals("Name m1", ((TextView) movie.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Hindi", ((TextView) movie.findViewById(R.id.detail_language)).getText().toString());
        TextView descp = movie.findViewById(R.id.detail_descp);
        assertEquals(View.VISIBLE, descp.getVisibility());
        assertEquals("About it", descp.getText().toString());
        // The description is shown for Type "Movies" and hidden for "Short".
        assertEquals(View.GONE, open("Short", "s1").get().findViewById(R.id.detail_descp).getVisibility());
    }

    @Test
    public void resumesAtTheTimeSavedInHistory() {
        // Saves second 42 of 300 for s1 before the screen opens.
        db.insertShortHistory("s1", "Name s1", "Hindi", 42, 300);
        DetailActivityShort activity = open("Short", "s1").get();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork()); // the player starts once the network is up
        }
        shadowOf(getMainLooper()).idle();
        WebView web = webView(activity.findViewById(R.id.youtube_player_view));
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        shadowOf(getMainLooper()).idle();
        // The saved second is passed as a float (42 becomes 42.0) in the loadVideo call.
        assertEquals("javascript:loadVideo('s1',42.0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leavingAPlayedVideoKeepsHistoryByType() {
        ActivityController<DetailActivityShort> movie = open("Movies", "m1");
        play(movie.get(), 30, 600);
        // Pausing is what writes history: the movie row holds time 30, total 600 and the title.
        movie.pause();
        try (Cursor c = db.getMovieHistory("m1")) {
            assertTrue(c.moveToFirst());
            assertEquals(30, c.getInt(c.getColumnIndexOrThrow("TIMEM")));
            assertEquals(600, c.getInt(c.getColumnIndexOrThrow("TOTALTIMEM")));
            assertEquals("Name m1", c.getString(c.getColumnIndexOrThrow("TITLEM")));
        }
        ActivityController<DetailActivityShort> shortFilm = open("Short", "s1");
        play(shortFilm.get(), 12, 90);
        // Pausing twice for the same short updates its row rather than adding another, so the
        // count stays 1 and the time becomes 20.
        shortFilm.pause().resume();
        play(shortFilm.get(), 20, 90);
        shortFilm.pause();
        try (Cursor c = db.getShortHistory("s1")) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(20, c.getInt(c.getColumnIndexOrThrow("TIMES")));
            assertEquals(90, c.getInt(c.getColumnIndexOrThrow("TOTALTIMES")));
        }
        // The short went to its own table, leaving the movie table at one row.
        assertEquals(1, rows(DatabaseHelper.MOVIE_HISTORY_TABLE));

        ActivityController<DetailActivityShort> trailer = open("Trailer", "t1");
        play(trailer.get(), 5, 60);
        trailer.pause();
        // A trailer that was played and a short that was never played both leave the two history
        // tables unchanged.
        open("Short", "s2").pause(); // opened but never played
        assertEquals(1, rows(DatabaseHelper.MOVIE_HISTORY_TABLE));
        assertEquals(1, rows(DatabaseHelper.SHORT_HISTORY_TABLE));
    }

    @Test
    public void watchListButtonAddsWithTheTypeAndSecondTapRemoves() {
        DetailActivityShort activity = open("Short", "s1").get();
        Button button = activity.findViewById(R.id.watch_list_button);
        assertEquals(activity.getString(R.string.shorts_add_watch_list), button.getText().toString());
        // The first tap adds a favourite row that records Type, title and language and switches
        // the label to remove; the second tap deletes it and switches the label back.
        button.performClick();
        assertTrue(db.isFavourite("s1"));
        try (Cursor c = db.runRawQuery("SELECT TYPE, TITLE, LANG FROM favourite_table")) {
            assertTrue(c.moveToFirst());
            assertEquals("Short", c.getString(0));
            assertEquals("Name s1", c.getString(1));
            assertEquals("Hindi", c.getString(2));
        }
        assertEquals(activity.getString(R.string.shorts_remove_watch_list), button.getText().toString());
        button.performClick();
        assertFalse(db.isFavourite("s1"));
        assertEquals(activity.getString(R.string.shorts_add_watch_list), button.getText().toString());
    }
}

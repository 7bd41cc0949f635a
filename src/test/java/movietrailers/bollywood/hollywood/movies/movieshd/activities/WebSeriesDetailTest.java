/*
 * Robolectric tests for the web series detail screen on a fixed 411x891dp screen, using a
 * temporary JSON database with two episodes of "Kites". open builds the activity from extras,
 * calls every registered network callback so the player starts, and idles 50 ms. The tests then
 * drive the player's page through its JavaScript bridge. sendReady makes the app load a video,
 * read back as the last loaded URL, and report sends a duration and current time. The tests cover
 * episode choice, resume time, one history row per series, and the watch list button.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.DatabaseHelper;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A fixed screen size gives the same layout for every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebSeriesDetailTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void episodes() throws Exception {
        Path file = Files.createTempFile("web", ".json");
        // Series sit under "WEB SERIES" and then the series name. e1 and e2 map to player ids yt1
        // and yt2.
        Files.write(file, ("{\"WEB SERIES\":{\"Kites\":{\"e1\":{\"title\":\"Episode 1\",\"url\":\"yt1\"},"
                + "\"e2\":{\"title\":\"Episode 2\",\"url\":\"yt2\"}}}}").getBytes());
        System.setProperty("stubs.database", file.toString());
    }

    /**
     * "videoUrl" and "Time" are added only when a videoUrl is given. Null opens the series fresh
     * at its first episode; a value resumes that episode.
     */
    private static ActivityController<WebSeriesDetail> open(String name, String thumb, String videoUrl, int time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSeriesDetail.class)
                .putExtra("webSeriesName", name).putExtra("webSeriesThumb", thumb).putExtra("webSeriesLang", "Hindi");
        if (videoUrl != null) intent.putExtra("videoUrl", videoUrl).putExtra("Time", time);
        return open(intent);
    }

    /**
     * Also called with the intent the watch list started, so that path runs through the same
     * network and idle steps.
     */
    private static ActivityController<WebSeriesDetail> open(Intent intent) {
        ActivityController<WebSeriesDetail> controller = Robolectric.buildActivity(WebSeriesDetail.class, intent).setup();
        ConnectivityManager cm = controller.get().getSystemService(ConnectivityManager.class);
        // Each callback the activity registered gets the active network, as if it had just come
        // up.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork()); // the player starts once the network is up
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the episodes and a frame to lay them out
        return controller;
    }

    /** The player's page as the web view holds it; what the app asks of the player runs in it. */
    private static WebView player(WebSeriesDetail activity) {
        // Finds the web view inside the player view using DetailActivityShortTest's helper.
        return DetailActivityShortTest.webView(activity.findViewById(R.id.webPlayer));
    }

    private static YouTubePlayerBridge bridge(WebView web) {
        // The bridge is the object the page calls into, registered on the web view as
        // "YouTubePlayerBridge".
        return (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
    }

    /**
     * Sends the duration before the current time, both as strings in seconds, then idles so the
     * app handles both.
     */
    private static void report(WebSeriesDetail activity, String second, String length) {
        YouTubePlayerBridge bridge = bridge(player(activity));
        bridge.sendVideoDuration(length);
        bridge.sendVideoCurrentTime(second);
        ShadowLooper.idleMainLooper();
    }

    private static String text(WebSeriesDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSeriesAndPlaysTheChosenEpisode() {
        // With no videoUrl, the screen starts at Episode 1, yt1, from second 0.
        WebSeriesDetail activity = open("Kites", "kites.png", null, 0).get();
        assertEquals("Kites", text(activity, R.id.webDetailName));
        assertEquals("Hindi", text(activity, R.id.webDetailLang));
        assertEquals("Episode 1", text(activity, R.id.webEpisodeTitle));
        WebView web = player(activity);
        bridge(web).sendReady();
        ShadowLooper.idleMainLooper();
        // The load call takes the video id and the start second as a decimal, so 0 becomes 0.0.
        assertEquals("javascript:loadVideo('yt1',0.0)", shadowOf(web).getLastLoadedUrl());

        RecyclerView list = activity.findViewById(R.id.webEpisodeList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping position 1 switches the title to Episode 2 and loads yt2 from 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Episode 2", text(activity, R.id.webEpisodeTitle));
        assertEquals("javascript:loadVideo('yt2',0.0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void startsAtTheSavedEpisodeAndTime() {
        // The saved extras "yt2" and 42 must give loadVideo('yt2',42.0).
        WebSeriesDetail activity = open("Kites", "kites.png", "yt2", 42).get();
        WebView web = player(activity);
        bridge(web).sendReady();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadVideo('yt2',42.0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anEpisodeOpenedFromTheWatchListResumesWhereItsHistoryRowStopped() {
        // Stores yt2 as a Web favourite and a history row at 42 of 600 seconds. The favourite row
        // has no time of its own, so 42 can come only from the history.
        db.insertFavourite("yt2", "Episode 2", "Hindi", "Kites", "kites.png", "Web", "", "");
        db.insertWebHistory("yt2", "Kites", "kites.png", "Hindi", 42, 600);
        WatchList watchList = Robolectric.buildActivity(WatchList.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) watchList.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        WebView web = player(open(shadowOf(watchList).getNextStartedActivity()).get());
        bridge(web).sendReady();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadVideo('yt2',42.0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leavingAPlayedEpisodeKeepsOneHistoryRowPerSeries() {
        ActivityController<WebSeriesDetail> controller = open("Kites", "kites.png", null, 0);
        // Two reports with a pause and resume in between. The history for "kites.png" must still
        // hold one row, with the later time 50 of 600 and episode yt1.
        report(controller.get(), "30", "600");
        controller.pause().resume();
        report(controller.get(), "50", "600");
        controller.pause();
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor c = db.getWebHistory("kites.png")) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("yt1", c.getString(c.getColumnIndexOrThrow("URLH")));
            assertEquals("Kites", c.getString(c.getColumnIndexOrThrow("WEBTITLE")));
            assertEquals("Hindi", c.getString(c.getColumnIndexOrThrow("WEBLANG")));
            assertEquals(50, c.getInt(c.getColumnIndexOrThrow("TIME")));
            assertEquals(600, c.getInt(c.getColumnIndexOrThrow("TOTALTIME")));
        }
        // A series that was opened and paused but got no report must leave no history row for its
        // thumbnail.
        open("Kites", "other.png", null, 0).pause(); // opened but never played
        assertFalse(db.isWebInHistory("other.png"));
    }

    @Test
    public void watchListButtonStoresTheEpisodeAsWebAndSecondTapRemoves() {
        WebSeriesDetail activity = open("Kites", "kites.png", null, 0).get();
        // The button label toggles between web_add_watch_list and web_remove_watch_list as the
        // episode is added and removed.
        Button button = activity.findViewById(R.id.webWatchListButton);
        assertEquals(activity.getString(R.string.web_add_watch_list), button.getText().toString());
        button.performClick();
        // Reads back all six columns of the stored favourite. Joined with spaces they must read
        // "yt1 Episode 1 Hindi Kites kites.png Web".
        try (Cursor c = db.runRawQuery("SELECT URL, TITLE, LANG, WEBTITLEF, WEBTHUMBF, TYPE FROM favourite_table")) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            String[] row = {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)};
            assertEquals("yt1 Episode 1 Hindi Kites kites.png Web", String.join(" ", row));
        }
        assertEquals(activity.getString(R.string.web_remove_watch_list), button.getText().toString());
        button.performClick();
        assertFalse(db.isFavourite("yt1"));
        assertEquals(activity.getString(R.string.web_add_watch_list), button.getText().toString());
    }
}

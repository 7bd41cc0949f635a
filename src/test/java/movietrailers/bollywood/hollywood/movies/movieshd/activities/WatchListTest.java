/*
 * Robolectric tests for the watch list screen, which lists favourites stored through
 * DatabaseHelper along with their playback history. Each test stores rows through db, opens
 * WatchList with open(), and finds rows by title through row(), which forces a layout first. The
 * tests cover the language and progress on each row, which screen each type opens,
 * select/delete/cancel mode, recycled rows keeping their own state while scrolling, the empty
 * state, and reloading after a return from another screen.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.DatabaseHelper;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
    /**
     * Uses the test application's context, the same one the activity uses.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Returns the controller, not the activity, so the last test can pause, stop and restart it.
     */
    private static ActivityController<WatchList> open() {
        ActivityController<WatchList> c = Robolectric.buildActivity(WatchList.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The row showing {@code title}, laid out by the list. */
    private static View row(WatchList a, String title) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.item_title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Stores one favourite of each type ("Movies", "Web", "Short"), each with a history row; the
     * time and total give the progress percentages checked below.
     */
    private void storeOneOfEach() {
        db.insertFavourite("m1", "Movie One", "Hindi", null, null, "Movies", "https://example.invalid/m1.jpg", "About");
        db.insertFavourite("w1", "Episode One", "Tamil", "Series", "wthumb", "Web", null, null);
        db.insertFavourite("s1", "Short One", "English", null, null, "Short", null, null);
        db.insertMovieHistory("m1", "t", "Movie One", "d", 30, 120, "Hindi");
        db.insertWebHistory("w1", "Series", "wthumb", "Tamil", 45, 90);
        db.insertShortHistory("s1", "Short One", "English", 10, 100);
    }

    @Test
    public void rowsShowTitleLanguageAndProgress() {
        storeOneOfEach();
        WatchList a = open().get();
        View movie = row(a, "Movie One");
        assertEquals("Hindi", ((TextView) movie.findViewById(R.id.lang_text)).getText().toString());
        // Progress is time over total as a percentage: m1 is 30/120 = 25, w1 is 45/90 = 50, and s1
        // is 10/100 = 10.
        assertEquals(25, ((ProgressBar) movie.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(50, ((ProgressBar) row(a, "Episode One").findViewById(R.id.progress_bar)).getProgress());
        assertEquals(10, ((ProgressBar) row(a, "Short One").findViewById(R.id.progress_bar)).getProgress());
        // every cursor read for the list and its progress is closed
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(e -> String.valueOf(e.getMessage()).contains("Cursor")));
    }

    @Test
    public void tapsOpenEachTypesScreen() {
        storeOneOfEach();
        WatchList a = open().get();
        // A movie opens DetailActivityShort, carrying the image URL and description stored with
        // its favourite.
        row(a, "Movie One").performClick();
        Intent movie = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivityShort.class.getName(), movie.getComponent().getClassName());
        assertEquals("https://example.invalid/m1.jpg", movie.getStringExtra("videoThumb"));
        assertEquals("About", movie.getStringExtra("videoDescp"));
        row(a, "Short One").performClick();
        Intent shortFilm = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivityShort.class.getName(), shortFilm.getComponent().getClassName());
        // For the short, "videoThumb" carries its id "s1"; its favourite row stored no image.
        assertEquals("s1", shortFilm.getStringExtra("videoThumb"));
        row(a, "Episode One").performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // A web episode opens WebSeriesDetail with the series name and thumbnail stored in its
        // favourite.
        assertEquals(WebSeriesDetail.class.getName(), web.getComponent().getClassName());
        assertEquals("Series", web.getStringExtra("webSeriesName"));
        assertEquals("wthumb", web.getStringExtra("webSeriesThumb"));
    }

    @Test
    public void selectDeleteAndCancel() {
        storeOneOfEach();
        WatchList a = open().get();
        // Select mode shows a checkbox on each row and shows the cancel button.
        a.findViewById(R.id.select_button).performClick();
        CheckBox box = row(a, "Short One").findViewById(R.id.select_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cancel_button).getVisibility());
        box.setChecked(true);
        // Deleting removes only the ticked short: m1 stays, the list goes from 3 to 2 items, and
        // the delete button is hidden again.
        a.findViewById(R.id.delete_button).performClick();
        assertFalse(db.isFavourite("s1"));
        assertTrue(db.isFavourite("m1"));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.delete_button).getVisibility());

        // Entering select mode again and then cancelling must hide both the cancel button and the
        // row checkboxes.
        a.findViewById(R.id.select_button).performClick();
        a.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(View.GONE, row(a, "Movie One").findViewById(R.id.select_box).getVisibility());
    }

    @Test
    public void reusedRowsShowTheirOwnProgressAndTickAfterScrollingBothWays() {
        for (int i = 1; i <= 14; i++) {
            db.insertFavourite("s" + i, "Short " + i, "English", null, null, "Short", null, null);
            // Only i with i % 3 == 1 (1, 4, 7, 10, 13) get history, with time i out of 100, so a
            // played row's progress equals its number.
            if (i % 3 == 1) db.insertShortHistory("s" + i, "Short " + i, "English", i, 100); // 1, 4, 7, 10, 13 played
        }
        WatchList a = open().get();
        // Select mode is turned on before scrolling, so each row that is bound again must show its
        // checkbox state.
        a.findViewById(R.id.select_button).performClick();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // At 400 px tall only a few rows fit. Scrolling 5000 px down and then back up forces rows
        // to be recycled and bound again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Ticks the first visible row and remembers its title, for checking after each scroll and
        // for the delete.
        String ticked = ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.select_box)).setChecked(true);
        for (int dy : new int[] {5000, -5000}) {
            list.scrollBy(0, dy);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                String title = ((TextView) row.findViewById(R.id.item_title)).getText().toString();
                // substring(6) removes "Short " from the title, so "Short 13" gives 13.
                int n = Integer.parseInt(title.substring(6));
                ProgressBar bar = row.findViewById(R.id.progress_bar);
                // Each visible row must show a progress bar only if it was played, and a tick only
                // if it is the remembered row. A recycled row still showing another item's state
                // fails here, with the title as the message.
                assertEquals(title, n % 3 == 1, bar.getVisibility() == View.VISIBLE);
                if (n % 3 == 1) assertEquals(title, n, bar.getProgress());
                assertEquals(title, title.equals(ticked), ((CheckBox) row.findViewById(R.id.select_box)).isChecked());
            }
        }
        a.findViewById(R.id.delete_button).performClick();
        // Fourteen shorts minus the one ticked row leaves 13.
        assertEquals(13, list.getAdapter().getItemCount());
        assertFalse(db.isFavourite("s" + ticked.substring(6)));
    }

    @Test
    public void emptyListShowsTheEmptyState() {
        // Nothing is stored, so the empty image and text show and the select button is hidden.
        WatchList a = open().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_image).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.select_button).getVisibility());
    }

    @Test
    public void returningFromADetailScreenShowsWhatChanged() {
        ActivityController<WatchList> c = open();
        // The row is added while the screen is stopped. After restart, start and resume, the list
        // must show it and hide the empty text.
        c.pause().stop();
        db.insertFavourite("s9", "Added Meanwhile", "English", null, null, "Short", null, null);
        c.restart().start().resume();
        assertEquals(View.GONE, c.get().findViewById(R.id.empty_text).getVisibility());
        row(c.get(), "Added Meanwhile");
    }
}

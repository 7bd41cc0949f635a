/*
 * Tests DatabaseHelper against a Robolectric application context. The tests cover storing, finding
 * and deleting a favourite by video id, trimming each of the three history tables to its newest
 * rows, and finding history by URL, or by thumbnail for web series.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private int count(String table) {
        // try-with-resources closes the cursor once the rows are counted.
        try (Cursor c = db.runRawQuery("SELECT * FROM " + table)) {
            return c.getCount();
        }
    }

    @Test
    public void favouriteIsStoredAndDeleted() {
        assertTrue(db.insertFavourite("yt1", "Title", "Hindi", "Series", "thumb", "Movies", "m", "d"));
        assertTrue(db.isFavourite("yt1"));
        assertFalse(db.isFavourite("yt2"));
        // deleteFavourite returns the number of deleted rows as an Integer, one here.
        assertEquals(Integer.valueOf(1), db.deleteFavourite("yt1"));
        assertFalse(db.isFavourite("yt1"));
    }

    @Test
    public void eachHistoryKeepsItsFiveNewestRows() {
        // Seven rows go into each table and five are kept, so rows 1 and 2 drop out: m2 is gone
        // while m3 stays.
        for (int i = 1; i <= 7; i++) {
            db.insertMovieHistory("m" + i, "t", "M" + i, "d", i, 100, "English");
            db.insertShortHistory("s" + i, "S" + i, "English", i, 100);
            db.insertWebHistory("w" + i, "W" + i, "thumb" + i, "Hindi", i, 100);
        }
        assertEquals(5, count(DatabaseHelper.MOVIE_HISTORY_TABLE));
        assertEquals(5, count(DatabaseHelper.SHORT_HISTORY_TABLE));
        assertEquals(5, count(DatabaseHelper.WEB_HISTORY_TABLE));
        assertFalse(db.isMovieInHistory("m2"));
        assertTrue(db.isMovieInHistory("m3"));
        assertFalse(db.isShortInHistory("s2"));
        assertTrue(db.isShortInHistory("s7"));
    }

    @Test
    public void lookupsGoByUrlAndWebSeriesByThumbnail() {
        db.insertMovieHistory("m1", "t", "Movie", "d", 30, 100, "English");
        try (Cursor c = db.getMovieHistory("m1")) {
            assertTrue(c.moveToFirst());
            // TIMEM holds the saved time, 30 for this row.
            assertEquals(30, c.getInt(c.getColumnIndexOrThrow("TIMEM")));
        }
        db.insertWebHistory("episode", "Series", "thumbA", "Hindi", 5, 60);
        assertTrue(db.isWebInHistory("thumbA"));
        // The web history is keyed by thumbnail, so looking up the episode id finds nothing.
        assertFalse(db.isWebInHistory("episode"));
        try (Cursor c = db.getWebHistory("thumbA")) {
            assertTrue(c.moveToFirst());
            assertEquals("episode", c.getString(c.getColumnIndexOrThrow("URLH")));
        }
        // Deleting by thumbnail removes the single web row, and the count of 1 confirms it.
        assertEquals(Integer.valueOf(1), db.deleteWebHistory("thumbA"));
        assertEquals(Integer.valueOf(1), db.deleteMovieHistory("m1"));
        assertFalse(db.isMovieInHistory("m1"));
    }
}

/*
 * Robolectric tests for the games category screen. Each test installs a JSON game feed through the
 * shared test data helper before it opens the activity, because the activity reads that feed while
 * it is being set up. The tests then check the grid, the search dialog and an ad row. open waits
 * for the adapter and clears the recorded launches, so nextStarted returns only what a later tap
 * started.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static app.games.GamesTestData.GZ_ID;
import static app.games.GamesTestData.feed;
import static app.games.GamesTestData.forgetStarted;
import static app.games.GamesTestData.nextStarted;
import static app.games.GamesTestData.row;
import static app.games.GamesTestData.useStandIns;
import static app.games.GamesTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MovieAdManager;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesAllTest {

    /**
     * Passes the category in the "catName" extra and runs the activity to visible. It then polls
     * until the grid has an adapter, because the list is filled after setup returns. forgetStarted
     * comes last so that anything started during setup is not mistaken for a play launch.
     */
    private static GamesAll open(String category) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamesAll.class).putExtra("catName", category);
        GamesAll a = Robolectric.buildActivity(GamesAll.class, intent).setup().visible().get();
        waitFor(() -> a.gameList.getAdapter() != null);
        forgetStarted();
        return a;
    }

    private static String played(Intent intent) {
        return intent.getDataString(); // a custom tab
    }

    @Test
    public void showsTheCategoryGridAndATapPlaysTheGame() throws Exception {
        useStandIns(feed());
        GamesAll a = open("Puzzle");
        assertEquals("Puzzle", ((TextView) a.findViewById(R.id.txtCatName)).getText().toString());
        assertEquals(4, a.gameList.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(a.gameList, 0);
        assertEquals("Block Stacker", ((TextView) first.itemView.findViewById(R.id.gameTitle)).getText().toString());
        first.itemView.performClick();
        // The expected link is the game's code followed by the GZ_ID query value, so any change to
        // how the activity builds the play URL fails this check.
        assertEquals("https://www.gamezop.com/g/gz01?id=" + GZ_ID, played(nextStarted()));
    }

    @Test
    public void searchFindsAGameOfTheCategoryAndPlaysIt() throws Exception {
        useStandIns(feed());
        GamesAll a = open("Puzzle");
        a.searchButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.searhCard)).setQuery("tile", false);
        RecyclerView results = dialog.findViewById(R.id.searchList);
        assertEquals(1, results.getAdapter().getItemCount());
        RecyclerView.ViewHolder hit = row(results, 0);
        assertEquals("Tile Twister", ((TextView) hit.itemView.findViewById(R.id.game_name)).getText().toString());
        hit.itemView.performClick();
        // The search dialog must already be dismissed when the tapped game starts.
        assertFalse(dialog.isShowing());
        assertEquals("https://www.gamezop.com/g/gz02?id=" + GZ_ID, played(nextStarted()));
    }

    @Test
    public void anAdRowThatNoNetworkFillsShowsTheHouseAd() throws Exception {
        // Builds a feed of nine Arcade games with codes a1 to a9, each with a name, a brick image
        // and the Arcade category.
        StringBuilder nine = new StringBuilder("{\"games\": [");
        for (int i = 1; i <= 9; i++) {
            nine.append(i > 1 ? "," : "").append("{\"code\": \"a").append(i).append("\", \"name\": {\"en\": \"Arcade ").append(i)
                    .append("\"}, \"assets\": {\"brick\": \"https://example.invalid/a.png\"}, \"categories\": {\"en\": [\"Arcade\"]}}");
        }
        useStandIns(nine.append("]}").toString());
        // Enabling "1FbAdEnable" in the ad preferences turns on the network ad row; in tests that
        // network has no ad, so the row must show the house ad.
        RuntimeEnvironment.getApplication().getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("1FbAdEnable", true).commit();
        GamesAll a = open("Arcade");
        // Nine games plus one ad row make ten items. The ad row is at position 8, after games 1 to
        // 8, and game 9 follows it at position 9.
        assertEquals(10, a.gameList.getAdapter().getItemCount());
        FrameLayout adFrame = row(a.gameList, 8).itemView.findViewById(R.id.adFrame);
        // The house ad is inflated into the frame later, so the test waits for a child before it
        // looks up the headline.
        waitFor(() -> adFrame.getChildCount() > 0);
        assertNotNull(adFrame.findViewById(R.id.ad_headline));
    }
}

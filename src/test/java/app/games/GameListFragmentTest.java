package app.games;

import static app.games.GamesTestData.GZ_ID;
import static app.games.GamesTestData.QUIZ;
import static app.games.GamesTestData.feed;
import static app.games.GamesTestData.forgetStarted;
import static app.games.GamesTestData.mainAt;
import static app.games.GamesTestData.nextStarted;
import static app.games.GamesTestData.row;
import static app.games.GamesTestData.tab;
import static app.games.GamesTestData.useStandIns;
import static app.games.GamesTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.GameAdapter;
import app.ads.FeaturedGameAdapter;
import app.ads.MovieAdManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamesAll;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;
import movietrailers.bollywood.hollywood.movies.movieshd.model.CategorySection;
import movietrailers.bollywood.hollywood.movies.movieshd.model.GameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameListFragmentTest {
    /**
     * A one-game catalogue in the feed's shape; its only category, Featured, makes sections built
     * from the cache easy to recognise.
     */
    private static final String CACHED = "{\"games\": [{\"code\": \"c1\", \"name\": {\"en\": \"Cached Game\"},"
            + " \"assets\": {\"brick\": \"https://example.invalid/c1.png\"}, \"categories\": {\"en\": [\"Featured\"]}}]}";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void standIns() throws Exception {
        useStandIns(feed());
    }

    /** The games tab as MainActivity shows it, once its sections are built. */
    private static GameListFragment openGamesTab() throws InterruptedException {
        GameListFragment tab = tab(mainAt(3).get(), GameListFragment.class);
        // waitFor idles and sleeps up to 250 times of 20 ms, so an empty sections list after that
        // means the feed never arrived.
        waitFor(() -> !tab.sections.isEmpty());
        return tab;
    }

    private static List<String> names(GameListFragment tab) {
        return tab.sections.stream().map(CategorySection::getCatName).collect(Collectors.toList());
    }

    private static String codes(CategorySection section) {
        // Codes are sorted and joined, so the comparison does not depend on the order of games in
        // the feed.
        return section.getCatArraylist().stream().map(g -> g.getGameCode()).sorted().collect(Collectors.joining(","));
    }

    private static String played(Intent intent) {
        return intent.getDataString(); // a custom tab
    }

    @Test
    public void feedOnTheFirstLaunchOfADayThenTheCache() throws Exception {
        // The first open of the day ignores this cache: it fetches the feed, builds five sections
        // and overwrites the file with the feed. Newlines are stripped from both sides before
        // comparing.
        File cache = new File(app.getFilesDir(), "gamezop.json");
        Files.writeString(cache.toPath(), CACHED);
        GameListFragment tab = openGamesTab();
        assertEquals(Arrays.asList("Featured", "Puzzle", "Action", "Sports", "AtmeGames"), names(tab));
        assertEquals(feed().replace("\n", ""), Files.readString(cache.toPath()).replace("\n", ""));

        // A second open on the same day reads the cache instead. It yields only Featured from the
        // cached game, plus the AtmeGames footer that is always added.
        Files.writeString(cache.toPath(), CACHED);
        assertEquals(Arrays.asList("Featured", "AtmeGames"), names(openGamesTab()));

        // Storing any other value under sp_Dai makes the next open count as a new day, so the feed
        // is fetched again and Puzzle is back at index 1.
        app.getSharedPreferences(MovieAdManager.prefsName, 0).edit().putString("sp_Dai", "an earlier day").commit();
        assertEquals("Puzzle", names(openGamesTab()).get(1));
    }

    @Test
    public void feedParsesIntoFeaturedCategoriesAndFooter() throws Exception {
        GameListFragment tab = openGamesTab();
        // Sections 0 to 2 are Featured, Puzzle and Action, four games each. The AtmeGames footer
        // at index 4 has no games, and all 12 catalogue games are in the search index.
        assertEquals("gz01,gz04,gz05,gz10", codes(tab.sections.get(0)));
        assertEquals("gz01,gz02,gz03,gz04", codes(tab.sections.get(1)));
        assertEquals("gz05,gz06,gz07,gz08", codes(tab.sections.get(2)));
        assertTrue(tab.sections.get(4).getCatArraylist().isEmpty());
        assertEquals(12, tab.searchIndex.size());
    }

    @Test
    public void featuredRowCategoryGridsSeeAllAndAtmeFooter() throws Exception {
        GameListFragment tab = openGamesTab();
        RecyclerView list = tab.gameList;
        // The featured row gets its own FeaturedGameAdapter; its first card must show the first
        // model's title.
        RecyclerView featured = row(list, 0).itemView.findViewById(R.id.section_games);
        assertTrue(featured.getAdapter() instanceof FeaturedGameAdapter);
        assertEquals(4, featured.getAdapter().getItemCount());
        assertEquals(((GameModel) ((FeaturedGameAdapter) featured.getAdapter()).games.get(0)).getGameTitle(),
                ((TextView) row(featured, 0).itemView.findViewById(R.id.gameTitle)).getText().toString());

        View puzzle = row(list, 1).itemView;
        assertEquals("Puzzle", ((TextView) puzzle.findViewById(R.id.section_title)).getText().toString());
        RecyclerView grid = puzzle.findViewById(R.id.section_games);
        assertTrue(grid.getAdapter() instanceof GameAdapter);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Drains earlier intents, so the see-all intent is the next one.
        forgetStarted();
        puzzle.findViewById(R.id.see_all).performClick();
        Intent seeAll = nextStarted();
        assertEquals(GamesAll.class.getName(), seeAll.getComponent().getClassName());
        assertEquals("Puzzle", seeAll.getStringExtra("catName"));

        // The footer's button opens the Atme games address that MovieAdManager builds.
        row(list, 4).itemView.findViewById(R.id.open_games_fab).performClick();
        assertEquals(MovieAdManager.getAtGamesUrl(app), played(nextStarted()));
    }

    @Test
    public void aCategoryOfFewerThanFourGamesShowsJustThoseGames() throws Exception {
        // Renaming Sports to Word gives a category of three games.
        useStandIns(feed().replace("[\"Sports\"]", "[\"Word\"]")); // Word: gz09, gz11, gz12
        GameListFragment tab = openGamesTab();
        int word = names(tab).indexOf("Word");
        RecyclerView grid = row(tab.gameList, word).itemView.findViewById(R.id.section_games);
        // Measuring and laying out the grid at 1080 by 1080 makes it create child views, so the
        // test counts what is really shown, not just the adapter count.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1080);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.gameTitle)).getText().toString());
        }
        // Exactly those three titles, with no filler cells for the missing fourth.
        assertEquals(Set.of("Penalty Kick", "Table Tennis Pro", "Bowling Lane"), shown);
    }

    @Test
    public void searchFabFindsAGameByTitleAndPlaysIt() throws Exception {
        GameListFragment tab = openGamesTab();
        assertEquals(View.VISIBLE, tab.fabSearch.getVisibility());
        // The query is upper case but still finds Hoop Shot, so the search ignores case.
        tab.fabSearch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("HOOP", false);
        RecyclerView results = dialog.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getItemCount());
        RecyclerView.ViewHolder hit = row(results, 0);
        assertEquals("Hoop Shot", ((TextView) hit.itemView.findViewById(R.id.result_title)).getText().toString());
        forgetStarted();
        hit.itemView.performClick();
        // Tapping a result closes the search dialog and plays gz10 through the same URL rule as
        // GameLauncher.
        assertFalse(dialog.isShowing());
        assertEquals("https://www.gamezop.com/g/gz10?id=" + GZ_ID, played(nextStarted()));
    }

    @Test
    public void leavingBeforeTheGamesAnswerClosesTheLoadingDialog() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // The looper is not idled after switching, so the feed reply never runs and the loading
        // dialog stays up.
        MainActivity.viewPager.setCurrentItem(3); // the games tab asks the network; no reply is run yet
        GameListFragment tab = tab(main.get(), GameListFragment.class);
        assertTrue(tab.loadingDialog.isShowing());
        // Destroying MainActivity while the request is pending must dismiss the dialog.
        main.pause().stop().destroy();
        assertFalse(tab.loadingDialog.isShowing());
    }

    @Test
    public void bannerPagerShowsTheQuizSliderAndOpensTheQuiz() throws Exception {
        GameListFragment tab = openGamesTab();
        assertEquals(2, tab.bannerUrls.size());
        assertEquals(4, tab.bannerPager.getAdapter().getCount());
        forgetStarted();
        tab.bannerPager.getChildAt(0).performClick();
        // A quiz slide opens QUIZ with the app's package as utm_source.
        assertEquals(QUIZ + "?utm_source=" + app.getPackageName(), played(nextStarted()));
    }
}

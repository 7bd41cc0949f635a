/*
 * Checks the address and target that GameLauncher.openGame builds for each game type. Each call
 * runs on a fresh Robolectric activity, and the intent it started is read back from the
 * application. The setup stores GZ_ID and QUIZ as the game id and quiz address, so the expected
 * URLs are built from them. One test expects a Chrome view intent. The other makes custom tabs
 * unavailable and expects GamingDetail instead, with the code and type as extras.
 */
package app.ads;

import static app.games.GamesTestData.GZ_ID;
import static app.games.GamesTestData.QUIZ;
import static app.games.GamesTestData.feed;
import static app.games.GamesTestData.nextStarted;
import static app.games.GamesTestData.useStandIns;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void config() throws Exception {
        useStandIns(feed());
    }

    private Intent open(String type, String code) {
        // The last argument is always empty here; nextStarted reads the application's queue, so an
        // intent started by this throwaway activity is still found.
        new GameLauncher().openGame(Robolectric.buildActivity(Activity.class).setup().get(), type, code, "");
        return nextStarted();
    }

    @Test
    public void buildsTheGameQuizOrCashUrlAndOpensItInACustomTab() {
        // Worked cases: "noCash" with gz07 gives /g/gz07?id=gz-test. "Cash" ignores the code and
        // opens the site root with the id. "Qureka" adds utm_source with the package name to QUIZ.
        // "Atme" opens the code itself as the address.
        Intent game = open("noCash", "gz07");
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals("com.android.chrome", game.getPackage());
        assertEquals("https://www.gamezop.com/g/gz07?id=" + GZ_ID, game.getDataString());
        assertEquals("https://www.gamezop.com/?id=" + GZ_ID, open("Cash", "").getDataString());
        assertEquals(QUIZ + "?utm_source=" + app.getPackageName(), open("Qureka", "").getDataString());
        assertEquals("https://example.invalid/page", open("Atme", "https://example.invalid/page").getDataString());
    }

    @Test
    public void withoutACustomTabBrowserOpensGamingDetail() {
        // With the custom tabs service unbindable, openGame cannot use a custom tab and takes its
        // fallback to the in-app GamingDetail screen.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        Intent detail = open("noCash", "gz07");
        assertEquals(GamingDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("gz07", detail.getStringExtra("gameCode"));
        assertEquals("noCash", detail.getStringExtra("gameType"));
    }
}

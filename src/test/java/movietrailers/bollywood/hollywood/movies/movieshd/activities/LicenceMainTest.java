/*
 * Robolectric tests for the short-films home screen, which reads its content from the JSON file
 * named by the "stubs.database" system property. Before each test, a fresh file is written with
 * ten shorts and a slider holding one film slide and one sponsor slide. Tests set ad and premium
 * flags in shared preferences before launch, because the activity reads them during setup. launch
 * runs the activity to visible and then idles the main looper so that posted loads finish, and
 * next takes the next started intent. The tests cover the slider, the ad rows of the shorts list,
 * search, history with its undo snackbar, the drawer, the bottom bar, back handling, the version
 * write-back, the safety tip and updates.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBottomSheetFragment;
import app.ads.DatabaseHelper;
import app.ads.MovieAdManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicenceMainTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File db;

    /** LicenceSF with ten shorts and a slider of one film and one sponsor slide. */
    @Before
    public void licenceDatabase() throws Exception {
        // Makes the custom tabs service unbindable in this environment, so links that would use a
        // custom tab go another way; the slider test expects GamingDetail for the sponsor link.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        StringBuilder shorts = new StringBuilder();
        // Writes ten shorts with keys s0 to s9, urls v0 to v9 and titles made by adding i to 'A'.
        // For example, i = 2 gives "Short C", the one the search test must find.
        for (int i = 0; i < 10; i++) {
            shorts.append(i == 0 ? "" : ",").append("\"s").append(i).append("\":{\"title\":\"Short ").append((char) ('A' + i))
                    .append("\",\"url\":\"v").append(i).append("\"}");
        }
        db = File.createTempFile("licence", ".json");
        // The second slide has a webSliderAdUrl, and it is the slide that a premium launch drops,
        // leaving only the film slide.
        Files.writeString(db.toPath(), "{\"LicenceSF\":{\"ShortFilms\":{" + shorts + "},\"FlipperSF\":["
                + "{\"webTitle\":\"Film\",\"webThumb\":\"f1\",\"webLang\":\"Hindi\"},"
                + "{\"webTitle\":\"otherSponsAd\",\"webThumb\":\"https://example.invalid/s.png\",\"webLang\":\" \","
                + "\"webSliderAdUrl\":\"https://example.invalid/sponsor\"}]}}");
        // Points the activity's database reads and writes at this temp file, so each test starts
        // from the content written here.
        System.setProperty("stubs.database", db.getPath());
    }

    /**
     * Accepts only Boolean or String values; any other type would fail the String cast. commit
     * writes synchronously, so the value is in place before the next launch reads it.
     */
    private void pref(String file, String key, Object value) {
        android.content.SharedPreferences.Editor e = app.getSharedPreferences(file, 0).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putString(key, (String) value);
        e.commit();
    }

    private void premium() {
        // Premium is detected through "PremCheck" holding the premiumOnMessage text, so the test
        // stores exactly that string.
        pref(MovieAdManager.prefsName, "PremCheck", app.getString(R.string.premiumOnMessage));
    }

    private static LicenceMain launch() {
        LicenceMain a = Robolectric.buildActivity(LicenceMain.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Intent next(LicenceMain a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first view with the id in child order, or null if none
     * has it. When shown is true, only VISIBLE views count, so hidden copies of an id on other
     * slider pages are skipped.
     */
    private static View find(View v, int id, boolean shown) {
        if (v.getId() == id && (!shown || v.getVisibility() == View.VISIBLE)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sliderOpensTheFilmAndTheSponsorLinkAndPremiumDropsSponsorSlides() {
        LicenceMain a = launch();
        ((View) find(a.sliderPager, R.id.sliderShortThumbImage, false).getParent()).performClick();
        Intent film = next(a);
        assertEquals(DetailActivityShort.class.getName(), film.getComponent().getClassName());
        assertEquals("f1", film.getStringExtra("videoUrl"));
        ((View) find(a.sliderPager, R.id.slider_ad_card, true).getParent()).performClick();
        assertEquals("https://example.invalid/sponsor", next(a).getStringExtra("gameCode")); // GamingDetail: no custom tab here

        premium();
        LicenceMain p = launch();
        // After the premium flag is set, a fresh launch keeps 1 of the 2 slides, and the pager
        // adapter agrees.
        assertEquals(1, p.sliderItems.size());
        assertEquals(1, p.sliderPager.getAdapter().getCount());
    }

    @Test
    public void shortsListPutsHouseAdsInItsAdRowsAndOpensAShort() {
        pref(MovieAdManager.prefsName, "1FbAdEnable", true);
        LicenceMain a = launch();
        RecyclerView list = a.shortsList;
        // Ten shorts plus two ad rows give 12 items, and the loop asserts that the ad rows sit at
        // positions 2 and 8.
        assertEquals(12, list.getAdapter().getItemCount());
        for (int pos = 0; pos < 12; pos++) {
            View row = list.getLayoutManager().findViewByPosition(pos);
            FrameLayout ad = row.findViewById(R.id.adContainerLayout);
            assertEquals("row " + pos, pos == 2 || pos == 8, ad != null);
            if (ad != null) assertNotNull(ad.findViewById(R.id.banner_title)); // facebook has no ad: the house banner
        }
        View first = list.getLayoutManager().findViewByPosition(0);
        first.performClick();
        Intent open = next(a);
        assertEquals(DetailActivityShort.class.getName(), open.getComponent().getClassName());
        // Checks only that the opened url belongs to one of the loaded shorts, not which one.
        assertTrue(a.shorts.stream().anyMatch(s -> s.getUrl().equals(open.getStringExtra("videoUrl"))));
        assertEquals("Short", open.getStringExtra("Type"));
    }

    @Test
    public void adRowsShowTheStoredHouseAdsWithGoogleAdsOnManyShortsOrNoneStored() throws Exception {
        // With personal native ads on and one stored native ad, the list has 11 items: ten shorts
        // plus one ad row, which sits at position 0. A click on that row opens the stored adUrl.
        pref(MovieAdManager.prefsName, "persNative", true);
        pref(MovieAdManager.prefsName, "1GAdEnable", true);
        pref(MovieAdManager.nativePrefName, "persNative", "[{\"adImg\":\"https://example.invalid/n.png\",\"adUrl\":\"https://example.invalid/native\"}]");
        LicenceMain a = launch();
        assertEquals(11, a.shortsList.getAdapter().getItemCount());
        a.shortsList.getLayoutManager().findViewByPosition(0).findViewById(R.id.adContainerLayout).performClick();
        assertEquals("https://example.invalid/native", next(a).getDataString());

        pref(MovieAdManager.prefsName, "1GAdEnable", false);
        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 50; i++) many.append(i == 0 ? "" : ",").append("{\"title\":\"S\",\"url\":\"u").append(i).append("\"}");
        // This rewrite stores ShortFilms as an array instead of the keyed object from @Before, and
        // it drops the slider. Fifty shorts then give 60 items, which means ten ad rows (50 + 10 =
        // 60).
        Files.writeString(db.toPath(), "{\"LicenceSF\":{\"ShortFilms\":[" + many + "]}}");
        assertEquals(60, launch().shortsList.getAdapter().getItemCount());
        app.getSharedPreferences(MovieAdManager.nativePrefName, 0).edit().clear().commit();
        // Clearing the stored native ads leaves the count at 60, so ad rows are still placed when
        // no house ad is stored.
        assertEquals(60, launch().shortsList.getAdapter().getItemCount());
    }

    @Test
    public void fabSearchesTheseShorts() {
        LicenceMain a = launch();
        a.fab.performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("short c", false);
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.search_results)).getAdapter().getItemCount());
    }

    @Test
    public void historyOpensAShortAndDeletesItAfterTheSnackbar() {
        // The history row is inserted before launch so that the history section is shown on start.
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.insertShortHistory("h1", "Seen", "Hindi", 30, 120);
        LicenceMain a = launch();
        assertEquals(View.VISIBLE, a.historySection.getVisibility());
        View row = a.historyList.getLayoutManager().findViewByPosition(0);
        row.performClick();
        assertEquals("h1", next(a).getStringExtra("videoUrl"));

        // Delete only shows a snackbar, and after idling the entry is still stored. Clicking the
        // snackbar action removes it, and the now empty section is then hidden.
        row.findViewById(R.id.deleteHistoryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isShortInHistory("h1"));
        find(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action, false).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isShortInHistory("h1"));
        assertEquals(View.GONE, a.historySection.getVisibility());
    }

    /** Runs the drawer's slide (nothing draws the window here to run it). */
    private static void settle(DrawerLayout drawer) {
        // Thirty steps of 20 ms move the clock 600 ms, and each computeScroll call advances the
        // drawer's scroller one step.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        LicenceMain a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.drawerButton.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        a.drawerButton.performClick();
        settle(drawer);
        // isDrawerVisible false means the drawer has fully closed, not just started to slide back.
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        LicenceMain a = launch();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // performIdentifierAction runs each item's selection handler directly, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_watchlist, 0);
        assertEquals(WatchList.class.getName(), next(a).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_subscriptions, 0);
        assertEquals(Subscription.class.getName(), next(a).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(a.getString(R.string.app_link), next(a).getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share starts a chooser, and the actual share intent with the app link is carried in
        // EXTRA_INTENT.
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getString(R.string.app_link)));
        nav.getMenu().performIdentifierAction(R.id.nav_policy, 0);
        assertEquals(MovieAdManager.getPolicyUrl(a), next(a).getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The settings item passes this package in the APP_PACKAGE extra.
        assertEquals(a.getPackageName(), next(a).getStringExtra("android.provider.extra.APP_PACKAGE"));
        nav.getMenu().performIdentifierAction(R.id.mfNavGames, 0);
        assertEquals(MovieAdManager.getAtGamesUrl(a), next(a).getStringExtra("gameCode"));
        // Clears the recorded dialogs so that the latest dialog comes from this item and not from
        // the first-launch safety tip.
        ShadowDialog.reset();
        nav.getMenu().performIdentifierAction(R.id.nav_safety, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.safety_tip_text));
    }

    @Test
    public void bottomBarOpensWatchListGamesAndPremium() {
        LicenceMain a = launch();
        assertTrue(a.bottomNav.getMenu().findItem(R.id.nav_short_films).isChecked());
        a.findViewById(R.id.open_fav).performClick();
        assertEquals(WatchList.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.open_game).performClick();
        assertTrue(a.bottomNav.getMenu().findItem(R.id.nav_games).isChecked());
        // The games button marks the games tab as checked and starts a launch that carries a
        // "gameType" extra.
        assertEquals("Qureka", next(a).getStringExtra("gameType"));
        a.findViewById(R.id.open_sub).performClick();
        assertEquals(Subscription.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitSheetUnlessPremium() {
        LicenceMain a = launch();
        // Without premium, back adds an AdBottomSheetFragment and keeps the activity open. With
        // premium, the first back only shows the toast and the second back finishes.
        a.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AdBottomSheetFragment));
        assertFalse(a.isFinishing());

        premium();
        LicenceMain p = launch();
        p.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        p.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void eachVersionIsWrittenToNewUpdateSetValueOnce() throws Exception {
        // Launches twice against the same file, then reads what was written under
        // NewUpdateSetValue. It must hold a single entry, "vLs" followed by the versionCode, so a
        // repeat launch adds nothing.
        launch();
        launch();
        JsonObject written = JsonParser.parseString(Files.readString(db.toPath())).getAsJsonObject()
                .getAsJsonObject("https://sample-project.example/").getAsJsonObject("MF").getAsJsonObject("NewUpdateSetValue");
        assertEquals(1, written.size());
        int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals("vLs" + code, written.entrySet().iterator().next().getValue().getAsString());
    }

    @Test
    public void showsTheSafetyTipOnTheFirstLaunch() {
        // On a fresh install, launch itself shows the safety tip dialog.
        launch();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.safety_tip_text));
    }

    @Test
    public void anAvailableUpdateStartsTheImmediateFlow() {
        LicenceMain a = launch();
        FakeAppUpdateManager store = new FakeAppUpdateManager(a);
        // Version code 2 with update type 1, which is AppUpdateType.IMMEDIATE.
        store.setUpdateAvailable(2, 1);
        a.appUpdateManager = store;
        // Swaps in the fake manager after launch and passes its info to onUpdateInfo directly,
        // then idles so that the success listener runs.
        store.getAppUpdateInfo().addOnSuccessListener(a::onUpdateInfo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isImmediateFlowVisible());
    }
}

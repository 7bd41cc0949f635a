/*
 * Robolectric tests for the main tabbed screen. Before each test, "stubs.database" points at a
 * temp file holding an empty JSON object. Tests set flags in shared preferences before launch,
 * because the activity reads them during setup. launch runs the activity to visible and idles the
 * main looper, and next takes the next started intent. The tests cover the four tabs and their
 * BubbleTab, the drawer and bottom bar, the house and network banners, the exit sheet, the
 * first-launch dialogs and permission request, the rate prompt and updates.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.AdBottomSheetFragment;
import app.ads.MovieAdManager;

import com.applovin.mediation.ads.MaxAdView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.classes.BubbleTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyDatabase() throws Exception {
        File db = File.createTempFile("main", ".json");
        Files.writeString(db.toPath(), "{}");
        System.setProperty("stubs.database", db.getPath());
    }

    /**
     * Unlike the short-films tests, this helper also stores Integer values; anything that is not a
     * Boolean or an Integer must be a String.
     */
    private void pref(String file, String key, Object value) {
        android.content.SharedPreferences.Editor e = app.getSharedPreferences(file, 0).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, (String) value);
        e.commit();
    }

    private static MainActivity launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static Intent next(MainActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsFourTabsThatFollowAndSetThePage() {
        MainActivity a = launch();
        // viewPager is a static field, so it refers to the pager of the most recently created
        // activity.
        assertEquals(4, MainActivity.viewPager.getAdapter().getCount());
        BubbleTab tabs = a.findViewById(R.id.bubble_tab);
        assertEquals(4, tabs.getChildCount());
        assertEquals("WebSeries", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Checks syncing in both directions: a tab click moves the pager, and moving the pager
        // updates which tab is selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        MainActivity.viewPager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    /** Lets the drawer's slide run to its end, as frames would. */
    private static void slide(DrawerLayout drawer) {
        // Twenty steps of 50 ms move the clock one second, and computeScroll advances the drawer's
        // slide on each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        MainActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.menu_button).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        a.findViewById(R.id.menu_button).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity a = launch();
        NavigationView nav = a.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.nav_watchlist, 0);
        assertEquals(WatchList.class.getName(), next(a).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_subscription, 0);
        assertEquals(Subscription.class.getName(), next(a).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(a.getString(R.string.app_link), next(a).getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getString(R.string.app_link)));
        // The policy URL is reached through the web link item here.
        nav.getMenu().performIdentifierAction(R.id.nav_web_link, 0);
        assertEquals(MovieAdManager.getPolicyUrl(a), next(a).getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        assertEquals(a.getPackageName(), next(a).getStringExtra("android.provider.extra.APP_PACKAGE"));
        nav.getMenu().performIdentifierAction(R.id.nav_atme, 0);
        assertEquals(MovieAdManager.getAtGamesUrl(a), next(a).getDataString()); // a custom tab
        nav.getMenu().performIdentifierAction(R.id.nav_safety_tip, 0);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(tip.findViewById(R.id.safety_tip_text));
    }

    @Test
    public void bottomBarOpensWatchListGamesAndPremium() {
        MainActivity a = launch();
        a.findViewById(R.id.open_fav).performClick();
        assertEquals(WatchList.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.open_game).performClick();
        BottomNavigationView bottom = a.findViewById(R.id.bottom_navigation);
        assertTrue(bottom.getMenu().findItem(R.id.bottom_games).isChecked());
        // The games button opens a URL with a utm_source parameter set to this package name.
        assertEquals(MovieAdManager.getQurekaUrl(a) + "?utm_source=" + a.getPackageName(), next(a).getDataString());
        a.findViewById(R.id.open_sub).performClick();
        assertEquals(Subscription.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void personalBannerComesFromWhereSplashStoresIt() {
        // "persBanner" in the main ad preferences enables the house banner, while its image and
        // link are read from the banner preference file. A click on the slot's first child opens
        // the stored link.
        pref(MovieAdManager.prefsName, "persBanner", true);
        pref(MovieAdManager.bannerPrefName, "persBannerImg", "https://example.invalid/b.png");
        pref(MovieAdManager.bannerPrefName, "persBannerUrl", "https://example.invalid/house");
        MainActivity a = launch();
        FrameLayout slot = a.findViewById(R.id.ad_container);
        slot.getChildAt(0).performClick();
        assertEquals("https://example.invalid/house", next(a).getDataString());
    }

    @Test
    public void bannerFallsBackToTheDefaultAndPremiumHidesIt() {
        // No banner link is stored, so the click opens default_banner_url instead.
        pref(MovieAdManager.prefsName, "persBanner", true);
        MainActivity a = launch();
        ((FrameLayout) a.findViewById(R.id.ad_container)).getChildAt(0).performClick();
        assertEquals(a.getString(R.string.default_banner_url), next(a).getDataString());

        pref(MovieAdManager.prefsName, "PremCheck", a.getString(R.string.premiumOnMessage));
        // A premium launch hides max_ad_container altogether.
        assertEquals(View.GONE, launch().findViewById(R.id.max_ad_container).getVisibility());
    }

    @Test
    public void aNetworkWithNoAdFallsBackToAppLovin() {
        // With both networks enabled, the first has no ad in tests, so the slot ends up holding a
        // MaxAdView while max_ad_container stays GONE.
        pref(MovieAdManager.prefsName, "1FbAdEnable", true);
        pref(MovieAdManager.prefsName, "1ApLovAdEnable", true);
        MainActivity a = launch();
        assertTrue(((FrameLayout) a.findViewById(R.id.ad_container)).getChildAt(0) instanceof MaxAdView);
        assertEquals(View.GONE, a.findViewById(R.id.max_ad_container).getVisibility());
    }

    @Test
    public void backOpensTheExitSheetWithTheHouseBannerMoreAppsAndExitUnlessPremium() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        c.get().getOnBackPressedDispatcher().onBackPressed();
        MainActivity a = c.recreate().get(); // a rotation: the system recreates the shown sheet
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdBottomSheetFragment).findFirst().orElseThrow().getView();
        // The recreated sheet must still show the house banner image inside its adContainer.
        assertNotNull(sheet.findViewById(R.id.adContainer).findViewById(R.id.banner_image));
        assertFalse(a.isFinishing());
        sheet.findViewById(R.id.primaryButton).performClick();
        // The primary button opens the more-apps URL, which is the moreAppsUrlPrefix string
        // followed by this package name.
        assertEquals(app.getString(R.string.moreAppsUrlPrefix) + app.getPackageName(), next(a).getDataString());
        sheet.findViewById(R.id.exitButton).performClick();
        assertTrue(a.isFinishing());

        pref(MovieAdManager.prefsName, "PremCheck", a.getString(R.string.premiumOnMessage));
        MainActivity premium = launch();
        premium.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(premium.isFinishing());
        premium.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void firstLaunchShowsSafetyTipThenDisclaimerAndAsksForNotifications() {
        MainActivity a = launch();
        // A first launch requests POST_NOTIFICATIONS at once.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Confirming the safety tip closes it and brings up the disclaimer. The disclaimer's
        // primary button closes it in turn.
        tip.findViewById(R.id.confirm_button).performClick();
        assertFalse(tip.isShowing());
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.findViewById(R.id.primaryButton).performClick();
        assertFalse(disclaimer.isShowing());

        // Clears the recorded dialogs so that a null result proves the second launch showed
        // neither first-launch dialog.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptShowsFromTheThirdLaunch() {
        // Marks both first-launch dialogs as never to be shown, so any dialog after launch can
        // only be the rate prompt.
        pref("Safety_Tip", "S_Tip_never show this", true);
        pref("Disclaimer", "never show this", true);
        for (int launchNo = 1; launchNo <= 3; launchNo++) {
            // Sets the rate value to 1 before every launch. The assertions require no dialog on
            // launches 1 and 2 and a dialog on launch 3.
            MovieAdManager.setRateInt(app, 1);
            launch();
            assertEquals(launchNo == 3, ShadowDialog.getLatestDialog() != null);
        }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
    }

    @Test
    public void anAvailableUpdateStartsTheImmediateFlow() {
        MainActivity a = launch();
        FakeAppUpdateManager store = new FakeAppUpdateManager(a);
        store.setUpdateAvailable(2, 1);
        a.appUpdateManager = store;
        // As in the short-films test, the fake manager replaces the real one after launch, and its
        // info goes straight to startUpdateIfAvailable.
        store.getAppUpdateInfo().addOnSuccessListener(a::startUpdateIfAvailable);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isImmediateFlowVisible());
    }
}

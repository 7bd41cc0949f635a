/*
 * Robolectric tests for the game page activity, which is launched with "gameType" and "gameCode"
 * extras. The @Before installs the game feed before every test. Most tests also register an
 * enabled WebView package; the one that skips this checks the path that sends the user to the
 * store. The tests cover the loaded URL and WebView settings, the progress bar, back navigation
 * through page history, the banner fallback chain and how orientation hides the banner.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static app.games.GamesTestData.GZ_ID;
import static app.games.GamesTestData.feed;
import static app.games.GamesTestData.useStandIns;
import static app.games.GamesTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.View;

import app.ads.MovieAdManager;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GamingDetailTest {

    @Before
    public void standIns() throws Exception {
        useStandIns(feed());
    }

    /**
     * Registers an enabled WebView provider package so the activity's WebView check passes.
     * Without it, the activity shows a toast, opens the store page and finishes.
     */
    private static void webViewInstalled() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.applicationInfo = new ApplicationInfo();
        webView.applicationInfo.enabled = true;
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    /**
     * Returns the controller rather than the activity, so a test can send configuration changes to
     * the same instance.
     */
    private static ActivityController<GamingDetail> play(String type, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamingDetail.class)
                .putExtra("gameType", type).putExtra("gameCode", code);
        return Robolectric.buildActivity(GamingDetail.class, intent).setup().visible();
    }

    @Test
    public void loadsTheGamePageWithJavaScriptAndDomStorage() {
        webViewInstalled();
        GamingDetail a = play("noCash", "gz01").get();
        assertEquals("https://www.gamezop.com/g/gz01?id=" + GZ_ID, shadowOf(a.webView).getLastLoadedUrl());
        assertTrue(a.webView.getSettings().getJavaScriptEnabled());
        assertTrue(a.webView.getSettings().getDomStorageEnabled());
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // Robolectric does not load pages, so onPageFinished is called by hand. The progress bar
        // must go from VISIBLE to GONE only when that callback runs.
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void backGoesBackInsideThePageThenCloses() {
        webViewInstalled();
        GamingDetail a = play("Cash", "").get();
        // Two history entries allow exactly one goBack. The first back press steps back inside the
        // page and leaves the activity running; the second press finds no history left and
        // finishes it.
        shadowOf(a.webView).pushEntryToHistory("https://www.gamezop.com/?id=" + GZ_ID);
        shadowOf(a.webView).pushEntryToHistory("https://www.gamezop.com/g/gz02");
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannersThatNoNetworkFillsFallBackToMaxThenHide() throws Exception {
        webViewInstalled();
        // Enabling "1FbAdEnable" starts the banner chain. That network has no ad in tests, so a
        // MaxAdView is added last to adContainer, and the whole ad area is hidden once that banner
        // also stays empty.
        RuntimeEnvironment.getApplication().getSharedPreferences(MovieAdManager.prefsName, 0).edit().putBoolean("1FbAdEnable", true).commit();
        GamingDetail a = play("Qureka", "").get();
        // The fallback happens after setup, so the test polls until the ad area is GONE.
        waitFor(() -> a.adMainLayout.getVisibility() == View.GONE);
        assertTrue(a.adContainer.getChildAt(a.adContainer.getChildCount() - 1) instanceof MaxAdView);
        assertEquals(View.GONE, a.adMainLayout.getVisibility());
    }

    @Test
    public void landscapeHidesTheBanner() {
        webViewInstalled();
        ActivityController<GamingDetail> c = play("Qureka", "");
        // Copies the current configuration and changes only the orientation. The banner must be
        // GONE in landscape and VISIBLE again when portrait returns.
        Configuration land = new Configuration(c.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertEquals(View.GONE, c.get().adMainLayout.getVisibility());
        Configuration portrait = new Configuration(land);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        c.configurationChange(portrait);
        assertEquals(View.VISIBLE, c.get().adMainLayout.getVisibility());
    }

    @Test
    public void withoutAWebViewShowsTheToastAndTheStorePage() {
        // No WebView package is registered here, so the activity must take its fallback path at
        // launch.
        GamingDetail a = play("noCash", "gz01").get();
        assertEquals("WebView is missing or disabled. Please update it.", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.google.android.webview", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }
}

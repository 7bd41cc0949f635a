/*
 * Robolectric tests for SplashScreen, the launch screen that reads a remote ad config, checks
 * purchases and then starts the next activity. launch() builds one JSON tree holding the config at
 * 1Ads/MovieFlixAdsNew(560), the personal ads, the premium settings, a purchase-verification entry
 * and an MF node under a second database key. It writes that tree to a temporary file named by
 * stubs.database and then starts the splash. OwnedPurchases replaces
 * BillingClient.queryPurchasesAsync so a test can hand the app purchases, and nextStarted() steps
 * the main-looper clock in 100 ms slices until an activity starts. After each test,
 * restoreDatabaseAndBilling puts the property back and empties the purchase list.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import movietrailers.bollywood.hollywood.movies.movieshd.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * instrumentedPackages lets Robolectric shadow BillingClient, which is not part of the Android
 * SDK, so OwnedPurchases can take over its purchase query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashScreenTest.OwnedPurchases.class, instrumentedPackages = "com.android.billingclient.api")
public class SplashScreenTest {
    /** Test code alone hands the app a purchase: the billing stand-in itself always answers unpaid. */
    @Implements(value = BillingClient.class, isInAndroidSdk = false)
    public static class OwnedPurchases {
        /**
         * A static list shared by every test, so restoreDatabaseAndBilling must clear it after
         * each one.
         */
        static final List<Purchase> owned = new ArrayList<>();

        @Implementation
        protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            // The listener gets a copy, so purchases added to owned later do not change an answer
            // that is already queued.
            List<Purchase> copy = new ArrayList<>(owned);
            // The answer is posted to the main looper, so it arrives only when a test idles or
            // steps that looper, as a real asynchronous reply would.
            new Handler(getMainLooper()).post(() -> listener.onQueryPurchasesResponse(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), copy));
        }
    }

    /**
     * Used as a top-level key of the written tree; its MF node is what prompt() feeds and what the
     * maintenance test reads back.
     */
    private static final String SECOND_DB = "https://sample-project.example/";
    /**
     * Every boolean flag config() writes; any flag not named when config() is called is written as
     * false.
     */
    private static final String[] FLAGS = {"showPInterAds", "showPNativeAds", "persBanner", "persNative",
            "directRedirect", "showInterLate", "1ShowDirectInter", "1ShowDirectInterSplash", "1ShowAppOpenOnResume",
            "1ReferralEnable", "1YdxAdEnable", "1ApLovAdEnable", "1FbAdEnable", "1GAdEnable", "1LisEnable",
            "ShowPlayUpdate", "separateAdTime"};
    /**
     * Written as the snap value under Subscription/VerfSnap, next to verUrl.
     */
    private static final String SNAP = "MDEyMzQ1Njc4OWFiY2RlZg" + "MDEyMzQ1Njc4OWFiY2RlZg";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String databaseBefore = System.getProperty("stubs.database");
    private final Application app = RuntimeEnvironment.getApplication();
    private File file;
    private ActivityController<SplashScreen> splash;
    /**
     * Empty unless a verification test points it at a local HTTP server before launching.
     */
    private String verUrl = "";
    /**
     * The personal-ads node, holding one banner; one test replaces it with a refused read.
     */
    private String persAds = "{\"banner1\": {\"adImg\": \"img\", \"adUrl\": \"https://ads.example/b\"}}";

    @After
    public void restoreDatabaseAndBilling() {
        OwnedPurchases.owned.clear();
        // Clears the property when it was unset before, since System.setProperty rejects a null
        // value.
        if (databaseBefore == null) System.clearProperty("stubs.database");
        else System.setProperty("stubs.database", databaseBefore);
    }

    /** A remote config with the named flags on and the rest off. */
    private static JsonObject config(String... on) {
        JsonObject c = new JsonObject();
        // For each flag, true if it is among the names passed in; a name passed in that is not in
        // FLAGS is ignored.
        for (String flag : FLAGS) c.addProperty(flag, Arrays.asList(on).contains(flag));
        // Each period gets 30000, the same for every test.
        for (String period : new String[] {"periodF", "periodQ", "periodDI"}) c.addProperty(period, 30000);
        c.addProperty("oneSignal", "push-app");
        c.addProperty("GZopUrl", "gz-from-file");
        return c;
    }

    /** Writes the database file (config at 1Ads/MovieFlixAdsNew(560), the second database's MF node) and launches. */
    private ActivityController<SplashScreen> launch(JsonElement config, String mf) throws Exception {
        JsonObject ads = new JsonObject();
        // The config goes in under its fixed key, next to the personal ads and the premium user's
        // MovieFlixSub settings.
        ads.add("MovieFlixAdsNew(560)", config);
        ads.add("MFPersAds", JsonParser.parseString(persAds));
        ads.add("MovieFlixSub", JsonParser.parseString("{\"GZopUrl\": \"gz-for-premium\"}"));
        JsonObject root = new JsonObject();
        root.add("1Ads", ads);
        // verUrl and SNAP are spliced into the JSON text as they stand, so neither may contain a
        // quote character.
        root.add("Subscription", JsonParser.parseString("{\"VerfSnap\": {\"VerUrl\": \"" + verUrl + "\", \"snap\": \"" + SNAP + "\"}}"));
        root.add(SECOND_DB, JsonParser.parseString("{\"MF\": " + mf + "}"));
        // Each launch gets a fresh file from the TemporaryFolder rule, so several launches in one
        // test each read their own tree; file keeps the last one for tests that read back what the
        // app wrote.
        file = tmp.newFile();
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.database", file.getPath());
        // setup() takes the splash through create, start and resume; whatever it starts afterwards
        // is picked up by nextStarted.
        return Robolectric.buildActivity(SplashScreen.class).setup();
    }

    private ActivityController<SplashScreen> launch(String... flagsOn) throws Exception {
        return launch(config(flagsOn), "{}");
    }

    /** Runs the main looper's clock (letting background threads post back) until the app starts an activity. */
    private Intent nextStarted(long ms) throws InterruptedException {
        // Checks after every 100 ms step, so a start is seen within 100 ms of happening; for
        // example, nextStarted(6900) makes 69 steps and returns null if nothing has started by
        // then.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets background threads post back to the main looper before the
            // next check.
            Thread.sleep(2);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static String target(Intent intent) {
        // Drops everything up to the last dot, so a component whose class name ends in
        // .MainActivity gives MainActivity.
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void unpaidUserGetsTheConfigAndMainActivityAfterSevenSecondsWithEveryAdNetworkOn() throws Exception {
        ActivityController<SplashScreen> splash = launch("1YdxAdEnable", "1ApLovAdEnable", "1FbAdEnable", "1GAdEnable", "persBanner");
        // Nothing starts in the first 6.9 s, and MainActivity starts within the next 200 ms, so
        // the hand-off falls at about seven seconds.
        assertNull(nextStarted(6900));
        assertEquals("MainActivity", target(nextStarted(200)));

        // MovieFlixPreference holds what the splash saved: the free-user PremCheck message,
        // GZopUrl taken from the config, and each flag.
        SharedPreferences prefs = app.getSharedPreferences("MovieFlixPreference", 0);
        assertEquals(app.getString(R.string.premiumOffMessage), prefs.getString("PremCheck", null));
        assertEquals("gz-from-file", prefs.getString("GZopUrl", null));
        assertTrue(prefs.getBoolean("1GAdEnable", false));
        // The banner1 URL from the personal-ads node is saved as persBannerUrl in BannerSPrefMF.
        assertEquals("https://ads.example/b", app.getSharedPreferences("BannerSPrefMF", 0).getString("persBannerUrl", null));
        // the app-open manager follows the running application's activities
        splash.pause().resume();
        // After a pause and resume, the app-open manager's currentActivity is the splash itself.
        assertSame(splash.get(), splash.get().appOpenManager.currentActivity);
    }

    @Test
    public void licenceFlagOrAnUnmatchedReferralOpensLicenceMain() throws Exception {
        launch("1LisEnable");
        // With 1LisEnable on, the splash goes to LicenceMain instead of MainActivity.
        assertEquals("LicenceMain", target(nextStarted(7100)));
        // with referrals on, the install referrer (its service is missing here) matches no key
        ActivityController<SplashScreen> splash = launch("1ReferralEnable");
        shadowOf(getMainLooper()).idle();
        ((ExecutorService) splash.get().executor).submit(() -> { }).get(); // the referrer client's thread is done
        assertEquals("LicenceMain", target(nextStarted(7100)));
        // likewise when the Play Store is there but refuses to bind its referrer service
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(store);
        ComponentName referrer = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(referrer);
        packages.addIntentFilterForService(referrer, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        splash = launch("1ReferralEnable");
        shadowOf(getMainLooper()).idle();
        ((ExecutorService) splash.get().executor).submit(() -> { }).get();
        assertEquals("LicenceMain", target(nextStarted(7100)));
    }

    @Test
    public void aConfigMissingAFlagOrRefusingThePersonalAdsStillOpensMainActivity() throws Exception {
        JsonObject config = config("persBanner");
        // Removing separateAdTime checks that a missing flag is saved as false; the read below
        // defaults to true, so only a stored false passes.
        config.remove("separateAdTime");
        // A .read false rule in the personal-ads node makes that read refused, yet start-up must
        // still end at MainActivity.
        persAds = "{\".read\": false}";
        launch(config, "{}");
        assertEquals("MainActivity", target(nextStarted(7100)));
        assertFalse(app.getSharedPreferences("MovieFlixPreference", 0).getBoolean("separateAdTime", true));
    }

    @Test
    public void promoFlagShowsThePromoDialogWhoseCloseButtonOpensMainActivity() throws Exception {
        launch("showPInterAds");
        // With showPInterAds on, nothing starts by 7.1 s because the promo dialog is shown
        // instead.
        assertNull(nextStarted(7100));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // Four more seconds pass on the looper clock before closeButton is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        promo.findViewById(R.id.closeButton).performClick();
        assertEquals("MainActivity", target(nextStarted(100)));
    }

    @Test
    public void directRedirectOpensTheQuizOrGamePageThenMainActivityOnReturn() throws Exception {
        JsonObject config = config("1ShowDirectInterSplash");
        // Both redirect URLs are set and either one is accepted, since the test does not fix which
        // page is chosen.
        config.addProperty("redirectQuizURLInter", "https://quiz.example.invalid/");
        config.addProperty("redirectGameURLInter", "https://game.example.invalid/");
        ActivityController<SplashScreen> splash = launch(config, "{}");
        String page = nextStarted(7100).getDataString();
        assertTrue(page, page.equals("https://quiz.example.invalid/") || page.equals("https://game.example.invalid/"));
        // A pause and resume stand for coming back from the opened page, which then starts
        // MainActivity.
        splash.pause().resume();
        assertEquals("MainActivity", target(nextStarted(100)));
        // once: coming back to the splash later opens nothing more
        splash.pause().resume();
        assertNull(nextStarted(100));
    }

    @Test
    public void offlineShowsRetryAndRetryStartsAgain() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash see the device as offline; the earlier value is
        // kept so it can be restored before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashScreen> splash = launch();
        shadowOf(getMainLooper()).idle();
        TextView text = splash.get().findViewById(R.id.snackbar_text);
        TextView retry = splash.get().findViewById(R.id.snackbar_action);
        assertEquals(app.getString(R.string.networkErrorMessage), text.getText().toString());
        assertEquals("RETRY", retry.getText().toString());
        // While offline, nothing starts even after 8 s.
        assertNull(nextStarted(8000));

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, tapping RETRY runs start-up again, and MainActivity opens by
        // about 7.1 s.
        retry.performClick();
        assertEquals("MainActivity", target(nextStarted(7100)));
    }

    /** The remote config is refused, so the splash asks the second database's MF node what to show. */
    private Dialog prompt(String mf) throws Exception {
        JsonObject refused = new JsonObject();
        // A config node that holds only .read false makes the config read refused.
        refused.addProperty(".read", false);
        // Stored in the splash field so tests can check isFinishing after tapping a prompt button.
        splash = launch(refused, mf);
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenancePromptWritesTheVersionAndItsButtonClosesTheApp() throws Exception {
        // The MF node's v_code equals the installed versionCode and its key is A, with MaintainMF
        // filled in, so the maintenance prompt is shown.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        Dialog dialog = prompt("{\"DirectMF\": {\"key_name\": \"A\", \"v_code\": " + version + "},"
                + " \"MaintainMF\": {\"title\": \"Down\", \"descp\": \"Back soon\"}}");
        assertEquals("Down", text(dialog, R.id.dialogTitle));
        assertEquals("Back soon", text(dialog, R.id.dialogMessage));
        // Reads the file back, where the splash must have written exactly one entry under
        // MF/NewUpdateSetValue holding the installed version.
        JsonObject written = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject(SECOND_DB).getAsJsonObject("MF").getAsJsonObject("NewUpdateSetValue");
        assertEquals(1, written.size());
        assertEquals(String.valueOf(version), written.entrySet().iterator().next().getValue().getAsString());

        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdatePromptThatOpensTheStore() throws Exception {
        // A v_code of 100000 is above the installed version, and key N pairs with UpdateMF, giving
        // the update prompt.
        Dialog dialog = prompt("{\"DirectMF\": {\"key_name\": \"N\", \"v_code\": 100000},"
                + " \"UpdateMF\": {\"title\": \"New version\", \"descp\": \"Get it\"}}");
        assertEquals("New version", text(dialog, R.id.dialogTitle));
        assertEquals(app.getString(R.string.marketButtonText), text(dialog, R.id.positiveButton));
        dialog.findViewById(R.id.positiveButton).performClick();
        // The button opens the market details URI for the app's own package and finishes the
        // splash.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void promoKeyShowsThePromoAppPromptThatOpensItsUrl() throws Exception {
        // Key T with a MigrateMF node gives the promo-app prompt, whose button opens app_url.
        Dialog dialog = prompt("{\"DirectMF\": {\"key_name\": \"T\", \"v_code\": 0}, \"MigrateMF\": {\"app_title\": \"New app\","
                + " \"descp\": \"Moved\", \"app_thumb\": \"https://img.example/t.png\", \"app_url\": \"https://apps.example/new\"}}");
        assertEquals("New app", text(dialog, R.id.dialogTitle));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals("https://apps.example/new", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void owns(String purchaseJson) throws Exception {
        OwnedPurchases.owned.add(new Purchase(purchaseJson, "sig"));
    }

    @Test
    public void acknowledgedPurchaseMakesThePremiumUserAndOpensMainActivityAtOnce() throws Exception {
        // purchaseState 1 with acknowledged true makes the user premium with no verification
        // request, so MainActivity starts within 100 ms.
        owns("{\"purchaseState\": 1, \"acknowledged\": true}");
        launch();
        assertEquals("MainActivity", target(nextStarted(100)));
        SharedPreferences prefs = app.getSharedPreferences("MovieFlixPreference", 0);
        assertEquals(app.getString(R.string.premiumOnMessage), prefs.getString("PremCheck", null));
        // A premium user gets GZopUrl from MovieFlixSub rather than from the ad config.
        assertEquals("gz-for-premium", prefs.getString("GZopUrl", null));
    }

    /** An unacknowledged purchase goes to the verification server; the splash goes on with what it answers. */
    private String verifiedPremCheckAndGameId(int status, String reply) throws Exception {
        // The server is stopped in the finally block, even when an assert fails.
        HttpServer server = VerificationServer.answering(status, reply);
        try {
            // verUrl must be set before launch, which writes it into Subscription/VerfSnap.
            verUrl = VerificationServer.url(server);
            owns("{\"purchaseState\": 1, \"acknowledged\": false}");
            launch();
            Intent next = null;
            // Up to 300 rounds of a 20 ms real sleep plus 100 ms of looper clock, because the HTTP
            // reply arrives in real time and not on the looper clock.
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(20); // the verification request is answered in real time
                next = nextStarted(100);
            }
            assertEquals("MainActivity", target(next));
            SharedPreferences prefs = app.getSharedPreferences("MovieFlixPreference", 0);
            // Returns PremCheck and GZopUrl joined by a space, with an empty string for either one
            // that is missing.
            return prefs.getString("PremCheck", "") + " " + prefs.getString("GZopUrl", "");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onlyAGoodVerificationMakesThePremiumUserElseTheSplashGoesOnUnpaid() throws Exception {
        // "good": premium, and the premium user's settings (1Ads/MovieFlixSub) instead of the ad config
        assertEquals(app.getString(R.string.premiumOnMessage) + " gz-for-premium", verifiedPremCheckAndGameId(200, "good"));
        // Clears the saved preferences and the owned purchases so that the second run starts like
        // a fresh install.
        app.getSharedPreferences("MovieFlixPreference", 0).edit().clear().commit();
        OwnedPurchases.owned.clear();
        // a failed verification: no premium; the remote config is read as for any unpaid user
        assertEquals(" gz-from-file", verifiedPremCheckAndGameId(500, "error"));
    }
}

/*
 * Acts as the launch screen: it checks the network, finds the user's subscription state through
 * Play Billing, and then chooses the next screen, usually after an interstitial ad. An
 * acknowledged subscription stores the premium message, refreshes three URLs from Firebase and
 * opens MainActivity. A purchased but unacknowledged one is sent to server verification. Every
 * other outcome stores the non-premium message and runs fetchRemoteConfig. That method copies ad
 * unit IDs and flags into shared preferences, starts the enabled ad networks and may check the
 * install referrer. Its successful paths end in scheduleNextScreen, which waits seven seconds and
 * then shows the first ready ad. The ad's dismissal calls openNextActivity, and the fields carry
 * loaded ads, the progress dialog and the referrer result between these callbacks.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.Query;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import app.ads.AppOpenAdManager;
import app.ads.BooleanCallback;
import app.ads.DialogHelper;
import app.ads.GameLauncher;
import app.ads.KeyDeriver;
import app.ads.MovieAdManager;
import app.ads.PromptDialog;
import app.ads.TrailerSearchDialog;
import app.ads.UrlBuilder;

import listeners.MaxAdListenerAdapter;

import com.onesignal.OneSignal;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import movietrailers.bollywood.hollywood.movies.movieshd.classes.ApplicationClass;
import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.PromoItem;

/**
 * Registered as the BillingClient purchases listener, whose callback does nothing here. It also
 * implements BooleanCallback, through which a true result opens the next screen.
 */
public class SplashScreen extends AppCompatActivity implements PurchasesUpdatedListener, BooleanCallback {

    public ProgressBar progressBar;
    public BillingClient billingClient;
    public ProgressDialog progressDialog;
    public InterstitialAd facebookInterstitial;
    public MaxInterstitialAd maxInterstitial;
    public com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    public AppOpenAdManager appOpenManager;
    /**
     * Set just before an external game or quiz page is opened. onResume then consumes it once to
     * continue to the next screen when the user comes back.
     */
    public boolean pendingStart = false;
    @SuppressWarnings("unused")
    public String pendingMessage = "";
    /**
     * Becomes true when the install referrer contains any referral key. It is never reset, and it
     * stays false if the referrer check fails or is skipped. openNextActivity reads it only while
     * referral is enabled.
     */
    public boolean referrerMatched = false;
    public RelativeLayout rootLayout;
    /**
     * A single background thread on which the install referrer connection is started, keeping that
     * work off the main thread.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Filled from the Firebase referral node's child keys, which are appended on every callback
     * and never cleared.
     */
    public final ArrayList<String> referralKeys = new ArrayList<>();

    /**
     * The field is assigned only on a successful load, so a load failure leaves yandexInterstitial
     * null and showInterstitialThenNext skips the Yandex branch. The event listener links showing,
     * dismissal and show failure to the progress dialog and the next screen.
     */
    public final void loadYandexInterstitial(String adUnitId) {
        InterstitialAdLoader adLoader = new InterstitialAdLoader(this);
        InterstitialAdLoadListener listener = new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                // Assigned before the event listener is attached; showYandexInterstitial later
                // shows exactly this instance.
                yandexInterstitial = interstitialAd;
                yandexInterstitial.setAdEventListener(new InterstitialAdEventListener() {
                    @Override
                    public void onAdDismissed() {
                        openNextActivity();
                    }

                    @Override
                    public void onAdShown() {
                        dismissProgress();
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull com.yandex.mobile.ads.common.AdError adError) {
                        // On a show failure the "Ad Showing..." dialog is closed and the next
                        // screen opens at once, so the splash does not stay behind an ad that
                        // never appears.
                        dismissProgress();
                        openNextActivity();
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdImpression(@Nullable ImpressionData impressionData) {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            }
        };

        adLoader.setAdLoadListener(listener);

        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();

        adLoader.loadAd(adRequestConfiguration);
    }


    public static void onMobileAdsInitialized() {
    }


    /**
     * A new InterstitialAd replaces the field on each call. Load errors are ignored, which leaves
     * isAdLoaded false so showInterstitialThenNext falls through to later branches. Only display
     * and dismissal drive the flow.
     */
    public final void loadFacebookInterstitial(String adUnitId) {
        com.facebook.ads.InterstitialAdListener listener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                dismissProgress();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openNextActivity();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        facebookInterstitial = new InterstitialAd(this, adUnitId);

        // Loads only when the ad is invalidated or not yet loaded.
        if (facebookInterstitial.isAdInvalidated() || !facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
        }
    }


    /**
     * Creates and loads a Max interstitial for the given unit. Dismissal continues to the next
     * screen, and a display failure also closes the dialog before continuing. Callbacks not
     * overridden here come from MaxAdListenerAdapter.
     */
    public final void loadMaxInterstitial(String adUnitId) {
        maxInterstitial = new MaxInterstitialAd(adUnitId, this);
        
        MaxAdListenerAdapter maxAdListener = new MaxAdListenerAdapter() {
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                dismissProgress();
                openNextActivity();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                dismissProgress();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                openNextActivity();
            }
        };
        maxInterstitial.setListener(maxAdListener);
        maxInterstitial.loadAd();
    }

    /**
     * Reads the ad config node once. When it exists, its values are copied into the MovieAdManager
     * preferences, ad loading starts and the flow moves on. When it is absent, nothing further
     * happens. If the read is cancelled, a persistent listener on the direct node decides instead
     * whether to show a promo, market update or maintenance dialog. That fallback never schedules
     * the next screen.
     */
    public final void fetchRemoteConfig() {
        ValueEventListener callback = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // These are static fields on MovieAdManager, so the editor assigned here is
                    // shared with any other code using them.
                    MovieAdManager.prefs = getSharedPreferences(MovieAdManager.prefsName, MODE_PRIVATE);
                    MovieAdManager.prefsEditor = MovieAdManager.prefs.edit();

                    MovieAdManager.prefsEditor.putString("mYdxSplash", snapshot.child("mYdxSplash").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mYdxInter", snapshot.child("mYdxInter").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mYdxBanner", snapshot.child("mYdxBanner").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mYdxNativeBanner", snapshot.child("mYdxNativeBanner").getValue(String.class));

                    MovieAdManager.prefsEditor.putString("mFbSplash", snapshot.child("mFbSplash").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mFbInter", snapshot.child("mFbInter").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mFbNativeBanner", snapshot.child("mFbNativeBanner").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mFbNative1", snapshot.child("mFbNative1").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mFbNative2", snapshot.child("mFbNative2").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mFbNative3", snapshot.child("mFbNative3").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mFbBanner", snapshot.child("mFbBanner").getValue(String.class));

                    MovieAdManager.prefsEditor.putString("mMaxSplash", snapshot.child("mMaxSplash").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mMaxInter", snapshot.child("mMaxInter").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mMaxNativeBanner", snapshot.child("mMaxNativeBanner").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mMaxNative1", snapshot.child("mMaxNative1").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mMaxNative2", snapshot.child("mMaxNative2").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mMaxNative3", snapshot.child("mMaxNative3").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mMaxBanner", snapshot.child("mMaxBanner").getValue(String.class));

                    MovieAdManager.prefsEditor.putString("mGAppOpen", snapshot.child("mGAppOpen").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mGInter", snapshot.child("mGInter").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mGBanner", snapshot.child("mGBanner").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mGNative", snapshot.child("mGNative").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("mGNativeBan", snapshot.child("mGNativeBan").getValue(String.class));

                    // Boolean.TRUE.equals turns a missing or null child into false, so only an
                    // explicit true enables a flag.
                    MovieAdManager.prefsEditor.putBoolean("showPInterAds", Boolean.TRUE.equals(snapshot.child("showPInterAds").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("showPNativeAds", Boolean.TRUE.equals(snapshot.child("showPNativeAds").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("persBanner", Boolean.TRUE.equals(snapshot.child("persBanner").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("persNative", Boolean.TRUE.equals(snapshot.child("persNative").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("directRedirect", Boolean.TRUE.equals(snapshot.child("directRedirect").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("showInterLate", Boolean.TRUE.equals(snapshot.child("showInterLate").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1ShowDirectInter", Boolean.TRUE.equals(snapshot.child("1ShowDirectInter").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1ShowDirectInterSplash", Boolean.TRUE.equals(snapshot.child("1ShowDirectInterSplash").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1ShowAppOpenOnResume", Boolean.TRUE.equals(snapshot.child("1ShowAppOpenOnResume").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1ReferralEnable", snapshot.child("1ReferralEnable").getValue(Boolean.class));

                    MovieAdManager.prefsEditor.putBoolean("1YdxAdEnable", Boolean.TRUE.equals(snapshot.child("1YdxAdEnable").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1ApLovAdEnable", Boolean.TRUE.equals(snapshot.child("1ApLovAdEnable").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1FbAdEnable", Boolean.TRUE.equals(snapshot.child("1FbAdEnable").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1GAdEnable", Boolean.TRUE.equals(snapshot.child("1GAdEnable").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("1LisEnable", snapshot.child("1LisEnable").getValue(Boolean.class));

                    MovieAdManager.prefsEditor.putBoolean("ShowPlayUpdate", Boolean.TRUE.equals(snapshot.child("ShowPlayUpdate").getValue(Boolean.class)));
                    MovieAdManager.prefsEditor.putBoolean("separateAdTime", Boolean.TRUE.equals(snapshot.child("separateAdTime").getValue(Boolean.class)));

                    MovieAdManager.prefsEditor.putString("1ApLovKey", snapshot.child("1ApLovKey").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("redirectQuizURLInter", snapshot.child("redirectQuizURLInter").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("redirectGameURLInter", snapshot.child("redirectGameURLInter").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("GZopUrl", snapshot.child("GZopUrl").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("AtGamesUrl", snapshot.child("AtGamesUrl").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("qurUrl", snapshot.child("qurUrl").getValue(String.class));
                    MovieAdManager.prefsEditor.putString("pPolicy", snapshot.child("pPolicy").getValue(String.class));

                    // Each period falls back to 10000 when its child is absent.
                    MovieAdManager.prefsEditor.putLong("periodF", snapshot.child("periodF").exists() ? snapshot.child("periodF").getValue(Long.class) : 10000L);
                    MovieAdManager.prefsEditor.putLong("periodQ", snapshot.child("periodQ").exists() ? snapshot.child("periodQ").getValue(Long.class) : 10000L);
                    MovieAdManager.prefsEditor.putLong("periodDI", snapshot.child("periodDI").exists() ? snapshot.child("periodDI").getValue(Long.class) : 10000L);

                    // A missing oneSignal value throws a NullPointerException here, before apply.
                    // The edits above are then not saved, and no ad network is started.
                    String oneSignalId = snapshot.child("oneSignal").getValue(String.class);
                    Objects.requireNonNull(oneSignalId);
                    OneSignal.initWithContext(SplashScreen.this, oneSignalId);

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background. Reads of this preferences file after this line therefore see the
                    // new values.
                    MovieAdManager.prefsEditor.apply();

                    // Each network is checked on its own, so several ads may load at once.
                    // showInterstitialThenNext later picks among them in a fixed order: Yandex,
                    // Max, Facebook, then the app-open ad. Yandex loading goes through
                    // initAdNetworks, which waits for AppLovin initialization first.
                    if (MovieAdManager.isYdxAdEnabled(SplashScreen.this)) {
                        initAdNetworks(snapshot.child("mYdxSplash").getValue(String.class));
                    }
                    if (MovieAdManager.isApLovAdEnabled(SplashScreen.this)) {
                        initAppLovin(snapshot.child("mMaxSplash").getValue(String.class));
                    }
                    if (MovieAdManager.isFbAdEnabled(SplashScreen.this)) {
                        loadFacebookInterstitial(snapshot.child("mFbSplash").getValue(String.class));
                    }
                    if (MovieAdManager.isGAdEnabled(SplashScreen.this)) {
                        // Only constructed here. showInterstitialThenNext uses it when
                        // isAdAvailable reports an ad.
                        appOpenManager = new AppOpenAdManager(SplashScreen.this, (ApplicationClass) getApplication());
                    }

                    // House ads are fetched only when the banner or native flag is set. Every exit
                    // of that fetch, including cancellation, repeats the same referral-or-schedule
                    // choice, so each path moves on exactly once.
                    if (new MovieAdManager(SplashScreen.this).isPersBanner() ||
                            new MovieAdManager(SplashScreen.this).isPersNative()) {
                        new MovieAdManager().getPersAdsRef()
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot snapshot) {
                                        ArrayList<AdBanner> nativeAds = new ArrayList<>();
                                        MovieAdManager.sharedPrefs = getSharedPreferences(MovieAdManager.bannerPrefName, MODE_PRIVATE);
                                        MovieAdManager.adPrefs = getSharedPreferences(MovieAdManager.nativePrefName, MODE_PRIVATE);
                                        MovieAdManager.bannerPrefsEditor = MovieAdManager.sharedPrefs.edit();
                                        MovieAdManager.nativePrefsEditor = MovieAdManager.adPrefs.edit();

                                        // With SharedPreferences.Editor, clear runs first when the
                                        // edits are applied. Stale house ads from an earlier
                                        // launch are dropped, and the puts below survive.
                                        MovieAdManager.bannerPrefsEditor.clear();
                                        MovieAdManager.nativePrefsEditor.clear();

                                        for (DataSnapshot adSnap : snapshot.getChildren()) {
                                            AdBanner adBanner = adSnap.getValue(AdBanner.class);
                                            // Children are sorted by substring of their key. A key
                                            // containing "banner" overwrites the single stored
                                            // image and URL, so when several banners exist the
                                            // last one iterated wins. Keys containing "native" are
                                            // collected into the list. A key containing both words
                                            // counts as a banner. Any other key is ignored.
                                            if (adSnap.getKey().contains("banner")) {
                                                MovieAdManager.bannerPrefsEditor.putString("persBannerImg", adBanner.getAdImg());
                                                MovieAdManager.bannerPrefsEditor.putString("persBannerUrl", adBanner.getAdUrl());
                                                MovieAdManager.bannerPrefsEditor.apply();
                                            } else if (adSnap.getKey().contains("native")) {
                                                nativeAds.add(new AdBanner(adBanner.getAdImg(), adBanner.getAdUrl()));
                                            }
                                        }
                                        // The native list is stored as a Gson JSON array of
                                        // AdBanner objects. An empty list is stored as "[]".
                                        final String gsonNative = new Gson().toJson(nativeAds);
                                        MovieAdManager.nativePrefsEditor.remove("persNative").apply();
                                        MovieAdManager.nativePrefsEditor.putString("persNative", gsonNative);
                                        MovieAdManager.nativePrefsEditor.apply();

                                        // When referral is enabled, the referrer check calls
                                        // scheduleNextScreen itself once it finishes.
                                        if (MovieAdManager.isReferralEnabled(SplashScreen.this)) {
                                            startInstallReferrer();
                                        } else {
                                            scheduleNextScreen();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        if (MovieAdManager.isReferralEnabled(SplashScreen.this)) {
                                            startInstallReferrer();
                                        } else {
                                            scheduleNextScreen();
                                        }
                                    }
                                });
                    } else {
                        if (MovieAdManager.isReferralEnabled(SplashScreen.this)) {
                            startInstallReferrer();
                        } else {
                            scheduleNextScreen();
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // keepSynced keeps this node cached locally. addValueEventListener runs the
                // decision again each time the node changes. The order is: key_name "T" shows the
                // promo; otherwise an installed versionCode below v_code shows the market update;
                // otherwise "A" shows the maintenance dialog. For example, installed 120, v_code
                // 125 and key_name "X" give the market update.
                Query directRef = new MovieAdManager().getDirectMfRef();
                directRef.keepSynced(true);

                directRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        String key_name = snapshot.child("key_name").getValue(String.class);
                        Integer v_code = snapshot.child("v_code").getValue(Integer.class);

                        // Any exception, including a missing key_name or v_code, is swallowed, and
                        // no dialog is shown.
                        try {
                            int vCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                            if (key_name.equals("T")) showPromoApp();
                            else if (vCode < v_code) showMarketUpdate();
                            else if (key_name.equals("A")) showVersionUpdateDialog();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        };
        new MovieAdManager().getMovieFlixAdsRef()
                .addListenerForSingleValueEvent(callback);
    }

    /**
     * This is the premium path: it refreshes the three game and quiz URLs and opens MainActivity
     * directly. It skips ads, the referrer check and the seven-second delay. If the node is absent
     * nothing happens. A cancelled read falls back to the same direct-node decision as
     * fetchRemoteConfig.
     */
    public void fetchUrlsAndOpenMain() {
        new MovieAdManager().getMovieFlixSubRef()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            MovieAdManager.prefs = getSharedPreferences(MovieAdManager.prefsName, MODE_PRIVATE);
                            MovieAdManager.prefsEditor = MovieAdManager.prefs.edit();

                            MovieAdManager.prefsEditor.putString("GZopUrl", snapshot.child("GZopUrl").getValue(String.class));
                            MovieAdManager.prefsEditor.putString("AtGamesUrl", snapshot.child("AtGamesUrl").getValue(String.class));
                            MovieAdManager.prefsEditor.putString("qurUrl", snapshot.child("qurUrl").getValue(String.class));

                            MovieAdManager.prefsEditor.apply();

                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                            overridePendingTransition(R.anim.enterAnim, R.anim.exitAnim);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Query directRef = new MovieAdManager().getDirectMfRef();
                        directRef.keepSynced(true);
                        // Persistent listener, so this decision runs again whenever the direct
                        // node changes.
                        directRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                String key_name = snapshot.child("key_name").getValue(String.class);
                                Integer v_code = snapshot.child("v_code").getValue(Integer.class);

                                try {
                                    int vCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                    if (key_name.equals("T"))
                                        showPromoApp();
                                    else if (vCode < v_code)
                                        showMarketUpdate();
                                    else if (key_name.equals("A"))
                                        showVersionUpdateDialog();
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }
                });
    }

    /**
     * The client is built on the calling thread, but its connection is started on the executor's
     * background thread.
     */
    public void startInstallReferrer() {
        InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(this).build();
        executor.execute(() -> runReferrerClient(installReferrerClient));
    }

    public final void runReferrerClient(InstallReferrerClient client) {
        handleInstallReferrer(client);
    }

    /**
     * On OK, the referrer string is pushed to the source node. The referral keys are then read
     * once, and referrerMatched is set if the referrer contains any key as a substring. For
     * example, the referrer "utm_source=abc" with keys ["abc", "xyz"] sets it true. Every response
     * code leads to one scheduleNextScreen call. A service disconnect does nothing.
     */
    public void handleInstallReferrer(InstallReferrerClient installReferrerClient) {
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            String installReferrer = installReferrerClient.getInstallReferrer().getInstallReferrer();

                            HashMap<String, Object> referrerUrlMap = new HashMap<>();
                            referrerUrlMap.put("ReferrerUrl", installReferrer);
                            // push creates a unique child for each report, so records from
                            // separate installs or launches do not overwrite each other.
                            new MovieAdManager().getSourcePushRef().push().updateChildren(referrerUrlMap);

                            // A referrer containing one of the known referral keys marks the install as referred
                            ValueEventListener referrerCallback = new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    for (DataSnapshot keySnapshot : snapshot.getChildren()) {
                                        referralKeys.add(String.valueOf(keySnapshot.getKey()));
                                    }
                                    // The loop does not break, and a later non-match never clears
                                    // an earlier match.
                                    for (int i = 0; i < referralKeys.size(); i++) {
                                        if (installReferrer.contains(referralKeys.get(i))) {
                                            referrerMatched = true;
                                        }
                                    }
                                    scheduleNextScreen();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    scheduleNextScreen();
                                }
                            };

                            new MovieAdManager().getReferralDataRef()
                                    .addListenerForSingleValueEvent(referrerCallback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            installReferrerClient.endConnection();
                            scheduleNextScreen();
                            return;
                        }
                        // Safe to end here although the key lookup is still pending, because the
                        // referrer string has already been copied into installReferrer.
                        installReferrerClient.endConnection();
                        break;
                    // An unsupported feature, an unavailable service or any other code ends the
                    // connection and continues, with referrerMatched left false.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        installReferrerClient.endConnection();
                        scheduleNextScreen();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    default:
                        installReferrerClient.endConnection();
                        scheduleNextScreen();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * The seven-second wait gives the ad loads started in fetchRemoteConfig time to finish.
     * Posting to the main looper makes showInterstitialThenNext run on the UI thread, whichever
     * thread calls this method.
     */
    public final void scheduleNextScreen() {
        new Handler(Looper.getMainLooper()).postDelayed(this::showInterstitialThenNext, 7000L);
    }

    /**
     * Does nothing once the activity is no longer alive, or when no dialog was ever created.
     * Exceptions thrown while dismissing are printed, not rethrown.
     */
    public final void dismissProgress() {
        if (MovieAdManager.isContextAlive(this)) {
            try {
                if (progressDialog != null) progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so dismissProgress closes only the
     * most recent one.
     */
    public final void showAdProgress() {
        if (MovieAdManager.isContextAlive(this)) {
            try {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Ad Showing...");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the migrate node once and shows a non-cancelable dialog built from the PromoItem.
     * "Install" opens its app_url with ACTION_VIEW and finishes the splash. No negative action is
     * set. If the node cannot be mapped or the dialog fails, the exception is printed and no
     * dialog appears.
     */
    public final void showPromoApp() {
        Query promoRef = new MovieAdManager().getMigrateRef();
        promoRef.keepSynced(true);

        ValueEventListener callback = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (MovieAdManager.isContextAlive(SplashScreen.this)) {
                    try {
                        PromoItem promoItem = snapshot.getValue(PromoItem.class);
                        new PromptDialog.Builder(SplashScreen.this)
                                .setTitle(promoItem.getApp_title())
                                .setMessage(promoItem.getDescp())
                                .setPositiveText("Install")
                                .setMedia("png", R.drawable.defaultIcon, promoItem.getApp_thumb())
                                .setCancelable(false)
                                .setPositiveListener(() -> openAppUrl(promoItem))
                                .setNegativeListener(null)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private void openAppUrl(PromoItem promoItem) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(promoItem.getApp_url()));
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        promoRef.addListenerForSingleValueEvent(callback);
    }

    /**
     * When showInterLate is set, the current time is stored through setSharedPeriodF and
     * setSharedPeriodQ before leaving. The route works as follows. With referral disabled, the Lis
     * flag picks LicenceMain over MainActivity. With referral enabled, only a matched referrer
     * opens MainActivity, and any other result opens LicenceMain. The splash is not finished here.
     */
    public final void openNextActivity() {
        if (MovieAdManager.isShowInterLate(this)) {
            new MovieAdManager(this).setSharedPeriodF(System.currentTimeMillis());
            new MovieAdManager(this).setSharedPeriodQ(System.currentTimeMillis());
        }
        Intent intent;
        if (!MovieAdManager.isReferralEnabled(this)) {
            if (MovieAdManager.isLisEnabled(this)) {
                intent = new Intent(this, LicenceMain.class);
            } else intent = new Intent(this, MainActivity.class);
        } else {
            if (referrerMatched) intent = new Intent(this, MainActivity.class);
            else intent = new Intent(this, LicenceMain.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enterAnim, R.anim.exitAnim);
    }

    /**
     * Takes the first branch whose condition holds. For Yandex, Max and Facebook, the progress
     * dialog appears and the ad is shown one second later, and their listeners then open the next
     * screen. The app-open branch shows no dialog. The redirect branches continue through
     * pendingStart in onResume. When nothing is available, the next screen opens at once.
     */
    public final void showInterstitialThenNext() {
        // Yandex is checked only for null, because yandexInterstitial is set only after a
        // successful load.
        if (MovieAdManager.isYdxAdEnabled(this) && yandexInterstitial != null) {
            showAdProgress();
            // The no-argument Handler binds to the main looper, because scheduleNextScreen posts
            // this method there.
            new Handler().postDelayed(this::showYandexInterstitial, 1000);
        } else if (MovieAdManager.isApLovAdEnabled(this) && maxInterstitial != null && maxInterstitial.isReady()) {
            showAdProgress();
            new Handler().postDelayed(this::showMaxInterstitial, 1000);
        } else if (MovieAdManager.isFbAdEnabled(this) && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            showAdProgress();
            new Handler().postDelayed(this::showFacebookInterstitial, 1000);
        } else if (MovieAdManager.isGAdEnabled(this) && appOpenManager != null && appOpenManager.isAdAvailable()) {
            appOpenManager.showAdIfAvailable(this, true);
        } else if (MovieAdManager.isShowDirectInterSplash(this)) {
            // Set before the external page opens, so that onResume opens the next screen once the
            // user returns.
            pendingStart = true;
            // randomizeLayout sets DialogHelper.useAltLayout, which chooses between the quiz URL
            // and the game URL.
            DialogHelper.randomizeLayout();
            if (DialogHelper.useAltLayout) {
                GameLauncher launcher = new GameLauncher();
                launcher.openGame(SplashScreen.this, "", new MovieAdManager(SplashScreen.this).getRedirectQuizUrl(), "");
            } else {
                GameLauncher launcher = new GameLauncher();
                launcher.openGame(SplashScreen.this, "", new MovieAdManager(SplashScreen.this).getRedirectGameUrl(), "");
            }
        } else if (new MovieAdManager(SplashScreen.this).isShowPInterAds()) {
            dismissProgress();
            if (new MovieAdManager(SplashScreen.this).isDirectRedirect()) {
                pendingStart = true;
                DialogHelper.randomizeLayout();
                if (DialogHelper.useAltLayout) {
                    GameLauncher launcher = new GameLauncher();
                    launcher.openGame(SplashScreen.this, "", new MovieAdManager(SplashScreen.this).getRedirectQuizUrl(), "");
                } else {
                    GameLauncher launcher = new GameLauncher();
                    launcher.openGame(SplashScreen.this, "", new MovieAdManager(SplashScreen.this).getRedirectGameUrl(), "");
                }
            } else if (MovieAdManager.isLisEnabled(SplashScreen.this)) {
                new MovieAdManager(SplashScreen.this).launchWithAd(new Intent(SplashScreen.this, LicenceMain.class));
            } else new MovieAdManager(SplashScreen.this).launchWithAd(new Intent(SplashScreen.this, MainActivity.class));
        } else {
            dismissProgress();
            openNextActivity();
        }
    }

    /**
     * These three show methods run one second after showInterstitialThenNext has checked the
     * matching field. They rely on that check and do not test for null again.
     */
    public final void showYandexInterstitial() {
        yandexInterstitial.show(this);
    }

    public final void showFacebookInterstitial() {
        facebookInterstitial.show();
    }

    public final void showMaxInterstitial() {
        maxInterstitial.showAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the splash layout extend past the normal window bounds, under
        // the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.splashLayout);

        // The Billing library requires enablePendingPurchases before build. The activity is passed
        // as the PurchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        rootLayout = findViewById(R.id.rootLayout);
        MovieAdManager.setRateInt(this, 1);
        progressBar = findViewById(R.id.progressBar);

        // The key is written only on a launch where it is missing, so later launches keep the
        // first value. mFbBanner exists only if fetchRemoteConfig stored config on an earlier run.
        // Both branches then continue with checkNetworkAndStart.
        SharedPreferences prefs = getSharedPreferences(MovieAdManager.prefsName, MODE_PRIVATE);
        // Users who already had stored ad settings are flagged as coming from an older version
        if (!prefs.contains("UserFromV480")) {
            if (prefs.contains("mFbBanner")) prefs.edit().putBoolean("UserFromV480", true).apply();
            else prefs.edit().putBoolean("UserFromV480", false).apply();
            checkNetworkAndStart();
        } else checkNetworkAndStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a connected client is ended. A client whose setup never finished is left alone.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Without a connection, an indefinite Snackbar appears, and nothing else proceeds until RETRY
     * runs this check again and finds the network up.
     */
    public final void checkNetworkAndStart() {
        if (MovieAdManager.isNetworkConnected(this)) startBillingConnection();
        else {
            Snackbar snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.networkErrorMessage), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", this::onRetryClicked);
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbarAction));
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbarBackground));
            // snackbar_text is the Material id of the Snackbar's message TextView, recolored here
            // to match the custom background.
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.snackbarText));
            snackbar.show();
        }
    }

    /**
     * Only an OK setup result moves on to the subscription query. Any other result, or a
     * disconnect, leaves the splash waiting with no further step.
     */
    @SuppressLint("VisibleForTests")
    public final void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public final void onRetryClicked(View view) {
        checkNetworkAndStart();
    }

    /**
     * A false result does nothing, so the caller that passed false decides how the flow continues.
     */
    @Override
    public void onResult(boolean allowed) {
        if (allowed) openNextActivity();
    }

    /**
     * Queries only subscriptions. Purchase updates reported through onPurchasesUpdated are not
     * used; this query is the single check per launch.
     */
    public final void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> handlePurchases(billingResult, purchases));
    }

    /**
     * An empty list takes the non-premium path. Each purchase in the list triggers its own branch,
     * so two purchases start two flows. An acknowledged purchase starts the premium path, and a
     * purchased but unacknowledged one goes to server verification. A pending or unspecified
     * state, or any other state, stores the non-premium message and loads the ad config. For
     * example, a single pending subscription gives premiumOffMessage and then fetchRemoteConfig.
     */
    public final void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged()) {
                    MovieAdManager.setPremCheck(this, getString(R.string.premiumOnMessage));
                    fetchUrlsAndOpenMain();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    showMessageAndRetry();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    showMessageAndRetry();
                } else {
                    showMessageAndRetry();
                }
            }
        } else {
            showMessageAndRetry();
        }
    }

    /**
     * Despite its name, this stores the non-premium message and starts the ad-supported path
     * through fetchRemoteConfig.
     */
    public final void showMessageAndRetry() {
        MovieAdManager.setPremCheck(this, getString(R.string.premiumOffMessage));
        fetchRemoteConfig();
    }

    /**
     * Does not call the Billing acknowledge API. It hands the purchase to sendPurchaseVerification
     * on a new thread, and only for the PURCHASED state.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            new Thread(() -> sendPurchaseVerification(purchase)).start();
        }
    }

    /**
     * Initializes AppLovin with the key from getApLovKey and "max" as mediation provider. The Max
     * splash interstitial loads only after initialization completes.
     */
    public final void initAppLovin(String splashId) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                MovieAdManager.getApLovKey(this), this)
                .setMediationProvider("max").build();
        AppLovinSdk.getInstance(this).initialize(initConfig, configuration -> onAppLovinInitMax(splashId, configuration));
    }

    public final void onAppLovinInitMax(String splashId, AppLovinSdkConfiguration configuration) {
        loadMaxInterstitial(splashId);
    }

    /**
     * Starts Yandex MobileAds with a callback that does nothing, then initializes AppLovin. The
     * Yandex interstitial loads only after AppLovin initialization completes. When the AppLovin
     * flag is also set, initAppLovin issues a second initialize call with the same configuration.
     */
    public final void initAdNetworks(String mYdxSplash) {
        MobileAds.initialize(this, SplashScreen::onMobileAdsInitialized);

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                MovieAdManager.getApLovKey(this), this)
                .setMediationProvider("max").build();
        AppLovinSdk.getInstance(this).initialize(initConfig, configuration -> onAppLovinInitYandex(mYdxSplash, configuration));
    }

    public final void onAppLovinInitYandex(String splashId, AppLovinSdkConfiguration configuration) {
        loadYandexInterstitial(splashId);
    }

    /**
     * Reads the maintenance node once. It records the installed versionCode once per version in
     * MFUpdateSP, then shows a non-cancelable dialog whose only button finishes the splash. For
     * example, versionCode 57 on its first run pushes "57" and stores v57=true, and later launches
     * of 57 skip the push.
     */
    public void showVersionUpdateDialog() {
        Query maintainRef = new MovieAdManager().getMaintainRef();
        maintainRef.keepSynced(true);

        ValueEventListener callback = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                SharedPreferences sharedPrefs = getSharedPreferences("MFUpdateSP", MODE_PRIVATE);
                try {
                    int vCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                    boolean versionUpdated = sharedPrefs.getBoolean("v" + vCode, false);
                    if (!versionUpdated) {
                        new MovieAdManager().getNewUpdateRef().push().setValue("" + vCode);
                        // Clearing first removes the flags of older versions, so the file holds
                        // only the current version's flag. The apply calls are queued in order, so
                        // the put survives.
                        sharedPrefs.edit().clear().apply();
                        sharedPrefs.edit().putBoolean("v" + vCode, true).apply();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package name is rethrown unchecked, and the dialog below is then
                    // not shown.
                    throw new RuntimeException(e);
                }

                if (MovieAdManager.isContextAlive(SplashScreen.this)) {
                    try {
                        new PromptDialog.Builder(SplashScreen.this)
                                .setTitle(snapshot.child("title").getValue(String.class))
                                .setMessage(snapshot.child("descp").getValue(String.class))
                                .setPositiveText(getResources().getString(R.string.updateButtonText))
                                .setMedia("gif", R.drawable.defaultIcon, "")
                                .setCancelable(false)
                                .setPositiveListener(this::closeApp)
                                .setNegativeListener(null)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private void closeApp() {
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        maintainRef.addListenerForSingleValueEvent(callback);
    }

    /**
     * Reads the update node once and shows a non-cancelable dialog. Its button opens the store
     * page for this package and finishes the splash. If no app can handle the market URI, the
     * exception is caught and the splash stays open.
     */
    public final void showMarketUpdate() {
        Query updateRef = new MovieAdManager().getUpdateRef();
        updateRef.keepSynced(true);

        ValueEventListener callback = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (MovieAdManager.isContextAlive(SplashScreen.this)) {
                    try {
                        new PromptDialog.Builder(SplashScreen.this)
                                .setTitle(snapshot.child("title").getValue(String.class))
                                .setMessage(snapshot.child("descp").getValue(String.class))
                                .setPositiveText(getResources().getString(R.string.marketButtonText))
                                .setMedia("gif", R.drawable.marketIcon, "")
                                .setCancelable(false)
                                .setPositiveListener(this::openMarket)
                                .setNegativeListener(null)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private void openMarket() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    finish();
                } catch (ActivityNotFoundException e) {
                    // Market not available
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        updateRef.addListenerForSingleValueEvent(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before continuing, so only the first resume after a redirect opens
        // the next screen. A normal first resume after onCreate finds it false and does nothing.
        if (pendingStart) {
            pendingStart = false;
            openNextActivity();
        }
    }

    @SuppressLint("VisibleForTests")
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
    }

    /**
     * The response body must equal the trueValue string resource exactly to take the premium path.
     * Any other body, including an empty one, falls back to the ad-supported config path.
     */
    public final void checkRemoteVersion(String versionCode) {
        String trueValue = getString(R.string.trueValue);
        if (versionCode.equals(trueValue)) {
            MovieAdManager.setPremCheck(this, getString(R.string.premiumOnMessage));
            fetchUrlsAndOpenMain();
        } else fetchRemoteConfig();
    }

    /**
     * Any Volley failure, including the timeout, is handled as non-premium and loads the ad
     * config.
     */
    public final void onVerifyError(VolleyError volleyError) {
        fetchRemoteConfig();
    }

    /**
     * The request URL is built from verUrl and two values derived from snapKey by KeyDeriver and
     * TrailerSearchDialog. para1 and para2 are then appended as UTF-8 URL-encoded query
     * parameters; for example, "a b" becomes "a+b". The response goes to checkRemoteVersion, and
     * errors go to onVerifyError.
     */
    public final void sendVerification(String verUrl, String snapKey, String para1, String para2) throws Exception {
        KeyDeriver builder = new KeyDeriver();
        String prefixedKey = builder.deriveKey(this, snapKey);
        String cacheKey = new TrailerSearchDialog().decodeKey(this, snapKey);
        String url = UrlBuilder.build(verUrl, prefixedKey, cacheKey);

        url = url + "?para1=" + URLEncoder.encode(para1, "UTF-8") + "&para2=" + URLEncoder.encode(para2, "UTF-8");
        Request<String> request = new StringRequest(url, this::checkRemoteVersion, this::onVerifyError);
        // A new request queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The first attempt times out after 10000 ms. Volley then allows one retry, adding the
        // current timeout times the multiplier 1, so the retry waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        queue.add(request);
    }

    public final void sendPurchaseVerification(Purchase purchase) {
        // Only registers a single-value listener on the verification node. PurchaseVerifier
        // receives the activity and the purchase, and the Firebase callback arrives later.
        new MovieAdManager().getVerfSnapRef().addListenerForSingleValueEvent(new PurchaseVerifier(this, purchase));
    }
}

/*
 * Coordinates interstitial and promo placements across four ad networks, backed by one
 * SharedPreferences file that holds remote switches, unit IDs, cooldown lengths and last-shown
 * timestamps, plus Firebase database paths for app content. Each loadXxxInter method stores its ad
 * in a static field and registers callbacks. launchWithAd parks the target Intent in the static
 * pendingIntent, picks the first ready network, opens a progress dialog and shows the ad a second
 * later. The ad's callbacks then close the dialog and start pendingIntent or the quiz page.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.google.firebase.database.FirebaseDatabase;

import com.google.firebase.database.DatabaseReference;

import listeners.MaxAdListenerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.MainActivity;

/**
 * Its static ad slots, progress dialog and pendingIntent are shared by every instance, so a
 * short-lived manager created inside a callback sees the same state as the one that started the
 * ad.
 */
public class MovieAdManager {
    /**
     * Set only by the Context constructor; instance methods that read preferences or cast it to
     * Activity need a manager built that way, since the no-argument constructor leaves it null.
     */
    public Context context;
    public static String prefsName = "MovieFlixPreference";
    /**
     * Overwritten by the preference accessors before each read, so its value is whatever the most
     * recent call fetched.
     */
    public static SharedPreferences prefs, sharedPrefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Set to true when launchWithAd takes the direct promo path.
     */
    public static boolean directInterShown;

    /**
     * Stores the epoch-millisecond timestamp that isPeriodQElapsed measures the Q cooldown from.
     */
    public void setSharedPeriodQ(Long time) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putLong("sharedPeriodQ", time);
        prefsEditor.apply();
    }

    public static boolean isPeriodQElapsed(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long sharedPeriodQ = prefs.getLong("sharedPeriodQ", 0);
        // With nothing stored the timestamp reads as 0, so elapsed equals the current epoch time
        // and the check passes on first use. Unlike the F and DI checks this uses >=, so with
        // periodQ 10000 and a stamp at t it turns true at exactly t+10000.
        long elapsed = System.currentTimeMillis() - sharedPeriodQ;
        return elapsed >= getPeriodQ(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Cooldown shared by all four interstitial networks and by the promo dialog when timing is not
     * split. Each showXxxInter stamps sharedPeriodF, so with the default periodF of 10000 an ad
     * shown at t blocks the next one until after t+10000 ms (strict >).
     */
    public static boolean isPeriodFElapsed(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long sharedPeriodF = prefs.getLong("sharedPeriodF", 0);
        long elapsed = System.currentTimeMillis() - sharedPeriodF;
        return elapsed > getPeriodF(context);
    }

    /**
     * Same check for the direct promo path against sharedPeriodDI, which launchWithAd stamps when
     * it takes that path; the key is spelled with upper-case DI in both places.
     */
    public static boolean isPeriodDiElapsed(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long sharedPeriodDi = prefs.getLong("sharedPeriodDI", 0);
        long elapsed = System.currentTimeMillis() - sharedPeriodDi;
        return elapsed > getPeriodDi(context);
    }

    /**
     * Cooldown lengths in milliseconds; each of the three falls back to 10000, ten seconds, when
     * no remote value has been stored.
     */
    public static Long getPeriodQ(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong("periodQ", 10000);
    }

    public static Long getPeriodF(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong("periodF", 10000);
    }

    public static Long getPeriodDi(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong("periodDI", 10000);
    }

    /**
     * Network switches default to false, so a network stays off until its flag has been written to
     * the preferences file.
     */
    public static boolean isYdxAdEnabled(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1YdxAdEnable", false);
    }

    public static boolean isApLovAdEnabled(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1ApLovAdEnable", false);
    }

    public static boolean isFbAdEnabled(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1FbAdEnable", false);
    }

    public static boolean isLisEnabled(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1LisEnable", false);
    }

    public static boolean isShowInterLate(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("showInterLate", false);
    }

    public static boolean isGAdEnabled(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1GAdEnable", false);
    }

    public static boolean isShowDirectInterSplash(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1ShowDirectInterSplash", false);
    }

    public static boolean isShowDirectInter(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1ShowDirectInter", false);
    }

    public static void setRateInt(Context context, int rate) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("RateInt", rate);
        prefsEditor.apply();
    }

    public static int getRateInt(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt("RateInt", 0);
    }

    /**
     * Stores today's date and returns true when it differs from the last stored one.
     */
    public static boolean isFirstLaunchToday(Context context) {
        boolean firstToday = false;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // DateFormat.getDateInstance formats in the device's default locale, so a locale change
        // alone can make today's string differ from the stored one and count as a new day.
        todayDate = DateFormat.getDateInstance().format(new Date());
        savedDate = prefs.getString("sp_Dai", "");
        // An empty stored value on first run, or any different date, rewrites sp_Dai and yields
        // true; a second call on the same day finds a match and returns false.
        if (savedDate.equalsIgnoreCase("") || !todayDate.equals(savedDate)) {
            prefsEditor = prefs.edit();
            prefsEditor.putString("sp_Dai", todayDate);
            prefsEditor.apply();
            firstToday = true;
        }
        return firstToday;
    }

    /**
     * Called by every showXxxInter right after show is requested, so the F cooldown runs from when
     * the ad was asked to appear, not from when it closes.
     */
    public void setSharedPeriodF(Long time) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putLong("sharedPeriodF", time);
        prefsEditor.apply();
    }

    /**
     * Stamped by launchWithAd on the direct promo path to start the DI cooldown.
     */
    public void setSharedPeriodDi(Long time) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putLong("sharedPeriodDI", time);
        prefsEditor.apply();
    }

    /**
     * One slot per network, shared across instances: interstitialAd is the Facebook ad, gInterAd
     * the Google one and yInterAd the Yandex one. launchWithAd treats a non-null gInterAd or
     * yInterAd as ready, which is why their callbacks null them once shown.
     */
    public static InterstitialAd interstitialAd;
    public static MaxInterstitialAd maxInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd gInterAd;
    public static com.yandex.mobile.ads.interstitial.InterstitialAd yInterAd;

    /**
     * Single progress dialog for all instances. showAdProgress replaces it and dismissDialog
     * closes whichever one is current, which lets ad callbacks holding a different manager close
     * the dialog opened by launchWithAd.
     */
    public static ProgressDialog pd;

    /**
     * Both are set only by the no-argument constructor and stay null with the Context constructor,
     * so the getXxxRef methods need a manager built without a Context.
     */
    public DatabaseReference databaseReference;
    public DatabaseReference offlineReference;

    public static String bannerPrefName = "BannerSPrefMF";
    public static SharedPreferences.Editor bannerPrefsEditor;
    public static String nativePrefName = "NativeSPrefMF";
    public static SharedPreferences.Editor nativePrefsEditor;
    public static SharedPreferences adPrefs;
    public static String todayDate, savedDate;

    public static String cachedUrl = "", cachedTitle = "", cachedCategory = "", cachedLanguage = "", cachedSource = "";

    /**
     * Intent waiting for an interstitial to close. launchWithAd sets it before choosing a path,
     * and each network's dismiss handling starts it and then nulls it, so it is started once per
     * ad.
     */
    public static Intent pendingIntent;

    public MovieAdManager(Context context) {
        this.context = context;
    }

    /**
     * offlineReference points at the MF child of a second database instance; the update, migrate,
     * direct, maintain and new-update getters read under it.
     */
    public MovieAdManager() {
        databaseReference = FirebaseDatabase.getInstance().getReference();
        offlineReference = FirebaseDatabase.getInstance("https://sample-project.example/").getReference().child("MF");
    }

    public DatabaseReference getSourcePushRef() {
        return databaseReference.child("ReferralData").child("SourcePush");
    }

    public DatabaseReference getRefByKey(String key) {
        return databaseReference.child(key);
    }

    /**
     * Matching is exact and case-sensitive, so any other spelling returns 0 instead of a drawable
     * id, and a null category throws NullPointerException from the string switch.
     */
    public static int getCategoryId(String category) {
        switch (category) {
            case "Action":
                return R.drawable.category_action;
            case "Comedy":
                return R.drawable.category_comedy;
            case "Drama":
                return R.drawable.category_drama;
            case "Family":
                return R.drawable.category_family;
            case "Hindi Dubbed":
                return R.drawable.category_hindi_dubbed;
            case "Horror":
                return R.drawable.category_horror;
            case "Kids Shows":
                return R.drawable.category_kids_shows;
            case "Martial Arts":
                return R.drawable.category_martial_arts;
            case "Music & Musicals":
                return R.drawable.category_music;
            case "Romance":
                return R.drawable.category_romance;
            case "Sc-Fi & Fantasy":
                return R.drawable.category_sci_fi;
            case "Stand Up Comedy":
                return R.drawable.category_stand_up_comedy;
            default:
                return 0;
        }
    }

    public String getYdxBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mYdxBanner", "");
    }

    public boolean isDirectRedirect() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("directRedirect", false);
    }

    public boolean isShowPInterAds() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("showPInterAds", false);
    }

    public boolean isPersBanner() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("persBanner", false);
    }

    public boolean isPersNative() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("persNative", false);
    }

    /**
     * When redirectQuizURLInter is absent, the fallback comes from getQurekaUrl, which has its own
     * fixed default; that nested call reads the same preferences file.
     */
    public String getRedirectQuizUrl() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("redirectQuizURLInter", getQurekaUrl(context));
    }

    public String getRedirectGameUrl() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("redirectGameURLInter", "https://161.go.mglgamez.com/pregames");
    }

    public String getYdxInterId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mYdxInter", "");
    }

    public static String getFbNativeBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mFbNativeBanner", "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID");
    }

    /**
     * When true, launchWithAd times the promo dialog with the Q cooldown instead of the F cooldown
     * it otherwise shares with the interstitials.
     */
    public boolean isSeparateAdTime() {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("separateAdTime", false);
    }

    public String getYdxNativeBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mYdxNativeBanner", "");
    }

    public static String getMaxNativeBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mMaxNativeBanner", "YOUR_MAX_NATIVE_BANNER_UNIT_ID");
    }

    public static String getMaxInterId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mMaxInter", "YOUR_MAX_INTER_UNIT_ID");
    }

    public static String getApLovKey(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("1ApLovKey", "");
    }

    public static String getQurekaUrl(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("qurUrl", "https://110.win.qureka.com/intro/question");
    }

    public static boolean isShowPlayUpdate(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("ShowPlayUpdate", false);
    }

    /**
     * Inserts the stored partner value as both utm_source and utm_medium on a fixed base address;
     * for a stored value p, the query ends in utm_source=p&utm_medium=p.
     */
    public static String getAtGamesUrl(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String partner = prefs.getString("AtGamesUrl", "YOUR_UTM_SOURCE");
        return "https://www.atmegame.com/?utm_source=" + partner + "&utm_medium=" + partner;
    }

    public static String getGZopUrl(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("GZopUrl", "YOUR_GZOP_ID");
    }

    /**
     * Opens the address in the app that handles it; ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    public DatabaseReference getCategoryRef(String category) {
        return databaseReference.child("Movies Online").child("Categories").child(category);
    }

    public DatabaseReference getMovieFlixSubRef() {
        return databaseReference.child("1Ads").child("MovieFlixSub");
    }

    public DatabaseReference getLangCatsRef() {
        return databaseReference.child("Movies Online").child("LangCats");
    }

    public DatabaseReference getQurekaSliderRef() {
        return databaseReference.child("1Ads").child("MFQurekaSlider");
    }

    public DatabaseReference getSubscriptionRef() {
        return databaseReference.child("Subscription");
    }

    public DatabaseReference getPlanSnapRef() {
        return databaseReference.child("Subscription").child("PlanSnap");
    }

    public DatabaseReference getPersAdsRef() {
        return databaseReference.child("1Ads").child("MFPersAds");
    }

    public DatabaseReference getVerfSnapRef() {
        return databaseReference.child("Subscription").child("VerfSnap");
    }

    public static boolean isShowAppOpenOnResume(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1ShowAppOpenOnResume", false);
    }

    public static String getFbInterId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mFbInter", "YOUR_FB_INTER_PLACEMENT_ID");
    }

    public static String getFbBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mFbBanner", "YOUR_FB_BANNER_PLACEMENT_ID");
    }

    /**
     * Layouts 2 and 3 have their own keys; any other value, including 1, 0 or a negative number,
     * falls through the switch to the mFbNative1 key.
     */
    public static String getFbNativeId(Context context, int layout) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        switch (layout) {
            case 2:
                return prefs.getString("mFbNative2", "YOUR_FB_NATIVE_2_PLACEMENT_ID");
            case 3:
                return prefs.getString("mFbNative3", "YOUR_FB_NATIVE_3_PLACEMENT_ID");
        }
        return prefs.getString("mFbNative1", "YOUR_FB_NATIVE_1_PLACEMENT_ID");
    }

    /**
     * Same layout rule as getFbNativeId; all three keys share one fallback string.
     */
    public static String getMaxNativeId(Context context, int layout) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        switch (layout) {
            case 2:
                return prefs.getString("mMaxNative2", "YOUR_MAX_NATIVE_UNIT_ID");
            case 3:
                return prefs.getString("mMaxNative3", "YOUR_MAX_NATIVE_UNIT_ID");
        }
        return prefs.getString("mMaxNative1", "YOUR_MAX_NATIVE_UNIT_ID");
    }

    public static String getPolicyUrl(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("pPolicy", "https://policy.example/");
    }

    public static String getGBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mGBanner", "YOUR_GAM_BANNER_UNIT_ID");
    }

    /**
     * For a null, finishing or destroyed context this returns the string true without reading
     * preferences; otherwise it returns the stored PremCheck, or an empty string when unset.
     * launchWithAd compares the result with the premium_value resource.
     */
    public static String getPremCheck(Context context) {
        if (isContextAlive(context)) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return prefs.getString("PremCheck", "");
        }
        return "true";
    }

    public static void setPremCheck(Context context, String prem) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString("PremCheck", prem);
        prefsEditor.apply();
    }

    public static boolean isReferralEnabled(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("1ReferralEnable", false);
    }

    public static String getMaxBannerId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mMaxBanner", "YOUR_MAX_BANNER_UNIT_ID");
    }

    public static String getGInterId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mGInter", "YOUR_GAM_INTER_UNIT_ID");
    }

    public static String getGAppOpenId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("mGAppOpen", "YOUR_GAM_APP_OPEN_UNIT_ID");
    }

    public DatabaseReference getMoviesOnlineRef(String node) {
        return databaseReference.child("Movies Online").child(node);
    }

    public DatabaseReference getShortFilmsRef() {
        return databaseReference.child("1Short_Films");
    }

    public DatabaseReference getFlipperShortFilmsRef() {
        return databaseReference.child("LicenceSF").child("FlipperSF");
    }

    public DatabaseReference getMovieFlixAdsRef() {
        return databaseReference.child("1Ads").child("MovieFlixAdsNew(560)");
    }

    public DatabaseReference getSliderShortFilmsRef() {
        return databaseReference.child("1Short_Films").child("SliderSF");
    }

    public DatabaseReference getLangListRef() {
        return databaseReference.child("1Short_Films").child("lang_list");
    }

    public DatabaseReference getLicenceShortFilmsRef() {
        return databaseReference.child("LicenceSF").child("ShortFilms");
    }

    public DatabaseReference getWebSeriesRef() {
        return databaseReference.child("WEB SERIES");
    }

    public DatabaseReference getMoreAppAdsRef() {
        return databaseReference.child("1Ads").child("MFMoreAppAds");
    }

    public DatabaseReference getFlipperNewRef() {
        return databaseReference.child("Movies Online").child("FlipperNew1");
    }

    public DatabaseReference getEngMovieCatsRef() {
        return databaseReference.child("Movies Online").child("EngMovieCats2");
    }

    /**
     * This getter and the next four read under offlineReference, the second database's MF node,
     * rather than the default database.
     */
    public DatabaseReference getNewUpdateRef() {
        return offlineReference.child("NewUpdateSetValue");
    }

    public DatabaseReference getMigrateRef() {
        return offlineReference.child("MigrateMF");
    }

    public DatabaseReference getDirectMfRef() {
        return offlineReference.child("DirectMF");
    }

    public DatabaseReference getUpdateRef() {
        return offlineReference.child("UpdateMF");
    }

    public DatabaseReference getMaintainRef() {
        return offlineReference.child("MaintainMF");
    }

    public DatabaseReference getReferralDataRef() {
        return databaseReference.child("ReferralData").child("KeyList");
    }

    /**
     * Starts an asynchronous Google interstitial load; the result arrives in
     * GmsInterstitialLoadCallback, which fills gInterAd and attaches the display callbacks.
     */
    public void loadGmsInter(Activity activity) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, getGInterId(activity),
                new AdRequest.Builder().build(), new GmsInterstitialLoadCallback(this, activity));
    }

    /**
     * Needs a non-null gInterAd, which launchWithAd checks before posting this call, and a context
     * that is an Activity, or the cast throws ClassCastException.
     */
    public final void showGmsInter() {
        gInterAd.show((Activity) context);
        setSharedPeriodF(System.currentTimeMillis());
    }

    /**
     * Builds a fresh loader on each call; the loaded ad reaches yInterAd through
     * YandexInterstitialLoadListener, and the mYdxInter unit ID is passed through even when it is
     * empty.
     */
    public void loadYandexInter(Activity activity) {
        InterstitialAdLoader adLoader = new InterstitialAdLoader(activity);
        adLoader.setAdLoadListener(new YandexInterstitialLoadListener(this, activity));
        final String adUnitId = getYdxInterId(activity);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        adLoader.loadAd(adRequestConfiguration);
    }

    /**
     * Same preconditions as showGmsInter, with yInterAd in place of gInterAd.
     */
    public final void showYandexInter() {
        yInterAd.show((Activity) context);
        setSharedPeriodF(System.currentTimeMillis());
    }

    /**
     * Creates a new Facebook interstitial in the static slot on every call, replacing any earlier
     * one, and attaches the listener through the load config.
     */
    public void loadFbInter(Activity activity) {
        interstitialAd = new InterstitialAd(activity, getFbInterId(activity));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a Facebook load error with the MAX switch on, a MAX interstitial is loaded
                // instead, so launchWithAd has another network to offer. A context-less manager
                // works here because loadMaxInter uses only the passed activity and static state.
                if (isApLovAdEnabled(activity))
                    new MovieAdManager().loadMaxInter(activity);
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Closes the shared progress dialog that launchWithAd opened before showing the
                // ad.
                dismissDialogOf(MovieAdManager.this);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads the same static ad object for the next launch. It then either clears
                // MainActivity.gameAdShown and hands the quiz URL to GameLauncher, or starts and
                // clears pendingIntent.
                interstitialAd.loadAd();
                if (MainActivity.gameAdShown) {
                    MainActivity.gameAdShown = false;
                    new GameLauncher().openGame(activity, "", new MovieAdManager(activity).getRedirectQuizUrl(), "");
                } else {
                    if (pendingIntent != null) {
                        activity.startActivity(pendingIntent);
                        pendingIntent = null;
                    }
                }
            }
        };
        // Loads only when the object holds no usable ad, because it was never loaded or has been
        // invalidated.
        if (interstitialAd.isAdInvalidated() || !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                    .withAdListener(listener)
                    .build());
        }
    }

    /**
     * Shows without an activity argument; launchWithAd checks isAdLoaded before posting this.
     */
    public final void showFbInter() {
        interstitialAd.show();
        setSharedPeriodF(System.currentTimeMillis());
    }

    /**
     * Replaces the static MAX interstitial with a new one for the current unit ID and starts
     * loading it at once; launchWithAd relies on isReady to know when the load has finished.
     */
    public void loadMaxInter(Activity activity) {
        maxInterstitialAd = new MaxInterstitialAd(getMaxInterId(activity), activity);
        maxInterstitialAd.setListener(new MaxAdListenerAdapter() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                dismissDialogOf(MovieAdManager.this);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Same handling as the Facebook dismissal: reload, then the quiz page or
                // pendingIntent.
                maxInterstitialAd.loadAd();
                if (MainActivity.gameAdShown) {
                    MainActivity.gameAdShown = false;
                    new GameLauncher().openGame(activity, "", new MovieAdManager(activity).getRedirectQuizUrl(), "");
                } else {
                    if (pendingIntent != null) {
                        activity.startActivity(pendingIntent);
                        pendingIntent = null;
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed display gets the same navigation as a dismissal, so the user still
                // reaches pendingIntent, but no reload is requested here.
                dismissDialogOf(MovieAdManager.this);
                if (MainActivity.gameAdShown) {
                    MainActivity.gameAdShown = false;
                    new GameLauncher().openGame(activity, "", new MovieAdManager(activity).getRedirectQuizUrl(), "");
                } else {
                    if (pendingIntent != null) {
                        activity.startActivity(pendingIntent);
                        pendingIntent = null;
                    }
                }
            }
        });
        maxInterstitialAd.loadAd();
    }

    /**
     * Static entry point for the network callbacks, which hold only a manager reference; because
     * pd is static, any manager closes the same dialog.
     */
    public static void dismissDialogOf(MovieAdManager movieAdManager) {
        movieAdManager.dismissDialog();
    }

    public final void showMaxInter() {
        maxInterstitialAd.showAd((Activity) context);
        setSharedPeriodF(System.currentTimeMillis());
    }

    public final void showAdProgress() {
        // Any failure creating or showing the dialog is caught and printed, and the ad path
        // continues without a dialog.
        try {
            pd = new ProgressDialog(context);
            pd.setMessage("Ad Showing...");
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first ready interstitial, a direct promo page or the promo dialog before starting the intent.
     */
    public void launchWithAd(Intent intent) {
        // Stored first so the dismiss handling of whichever interstitial is shown can start it
        // later; the premium path and the no-ad path start the intent directly and leave it
        // stored.
        pendingIntent = intent;
        // Premium users skip every ad. For a dead context getPremCheck returns the string true,
        // which counts as premium only if premium_value is that same string.
        if (getPremCheck(context).equals(context.getString(R.string.premium_value))) {
            context.startActivity(intent);
            return;
        }
        // Networks are tried in a fixed order: Yandex, MAX, Facebook, Google. The first one whose
        // switch is on, whose F cooldown has elapsed and whose ad is ready is used, and the method
        // returns without starting the intent, leaving that to the ad's dismiss handling.
        if (isYdxAdEnabled(context) && isPeriodFElapsed(context) && yInterAd != null) {
            try {
                showAdProgress();
                // The ad is shown one second after the progress dialog appears; the posted method
                // reference keeps this manager, whose context must still be a usable Activity by
                // then.
                new Handler(Looper.getMainLooper()).postDelayed(this::showYandexInter, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (isApLovAdEnabled(context) && isPeriodFElapsed(context) && maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            try {
                showAdProgress();
                new Handler(Looper.getMainLooper()).postDelayed(this::showMaxInter, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (isFbAdEnabled(context) && isPeriodFElapsed(context) && interstitialAd != null && interstitialAd.isAdLoaded()) {
            try {
                showAdProgress();
                new Handler(Looper.getMainLooper()).postDelayed(this::showFbInter, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (isGAdEnabled(context) && isPeriodFElapsed(context) && gInterAd != null) {
            try {
                showAdProgress();
                new Handler(Looper.getMainLooper()).postDelayed(this::showGmsInter, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // With no interstitial ready, the direct promo path runs when it is enabled and the DI
        // cooldown has elapsed. It draws a layout, stamps sharedPeriodDI and sends the quiz URL
        // for the alternate layout or the game URL otherwise, without starting the intent here.
        if (isShowDirectInter(context) && isPeriodDiElapsed(context)) {
            DialogHelper.randomizeLayout();
            directInterShown = true;
            setSharedPeriodDi(System.currentTimeMillis());
            if (DialogHelper.useAltLayout) {
                new GameLauncher().openGame(context, "", new MovieAdManager(context).getRedirectQuizUrl(), "");
            } else {
                new GameLauncher().openGame(context, "", new MovieAdManager(context).getRedirectGameUrl(), "");
            }
            return;
        }
        // Otherwise the promo dialog is offered, timed by the F cooldown unless isSeparateAdTime
        // selects the Q cooldown; both branches also need showPInterAds and a live context. When
        // neither branch applies, the intent starts immediately.
        if (!isSeparateAdTime() && isPeriodFElapsed(context)
                && new MovieAdManager(context).isShowPInterAds()
                && isContextAlive(context)) {
            new DialogHelper().showDialog(context, pendingIntent);
        } else if (isSeparateAdTime() && isPeriodQElapsed(context)
                && new MovieAdManager(context).isShowPInterAds()
                && isContextAlive(context)) {
            new DialogHelper().showDialog(context, pendingIntent);
        } else context.startActivity(intent);
    }

    /**
     * Does nothing when no dialog has been created; if dismiss throws, for example after the
     * dialog's window is gone, the exception is caught and printed.
     */
    public final void dismissDialog() {
        if (pd != null) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null context counts as dead, an Activity counts as alive until it is finishing or
     * destroyed, and any other Context, such as an application context, counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) return false;
        else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Fills frameLayout with a local promo banner instead of a network ad, and returns without
     * changing the layout when the manager's context is dead.
     */
    public void showNativeBanner(FrameLayout frameLayout) {
        Context mContext = null;
        if (!isContextAlive(context)) {
            return;
        } else {
            mContext = context;
        }
        // The image tables hold 14 and 16 entries; the nextInt bounds below must match these
        // lengths, because nextInt(n) yields 0 to n-1.
        int[] gameBannerImages = {R.drawable.game_banner_1,
                R.drawable.game_banner_2, R.drawable.game_banner_3, R.drawable.game_banner_4, R.drawable.game_banner_5,
                R.drawable.game_banner_6, R.drawable.game_banner_7, R.drawable.game_banner_8, R.drawable.game_banner_9,
                R.drawable.game_banner_10, R.drawable.game_banner_11,
                R.drawable.game_banner_12, R.drawable.game_banner_13, R.drawable.game_banner_14};

        int[] quizBannerImages = {R.drawable.quiz_banner_1,
                R.drawable.quiz_banner_2, R.drawable.quiz_banner_3, R.drawable.quiz_banner_4, R.drawable.quiz_banner_5,
                R.drawable.quiz_banner_6, R.drawable.quiz_banner_7, R.drawable.quiz_banner_8, R.drawable.quiz_banner_9,
                R.drawable.quiz_banner_10, R.drawable.quiz_banner_11, R.drawable.quiz_banner_12, R.drawable.quiz_banner_13,
                R.drawable.quiz_banner_14, R.drawable.quiz_banner_15, R.drawable.quiz_banner_16};
        // Inflated without attaching, so that it can be added after removeAllViews below.
        View bannerView = LayoutInflater.from(mContext).inflate(R.layout.promo_banner, frameLayout, false);
        ShimmerTextView txtView = bannerView.findViewById(R.id.banner_title);
        Shimmer shimmer = new Shimmer();
        shimmer.start(txtView);
        TextView descTxt = bannerView.findViewById(R.id.banner_description);
        ImageView imageView = bannerView.findViewById(R.id.banner_icon);
        ImageView adImgView = bannerView.findViewById(R.id.banner_image);
        // randomizeLayout sets the static useAltLayout; the banner keeps its own draw for its click.
        DialogHelper.randomizeLayout();
        boolean useAlt = DialogHelper.useAltLayout;
        try {
            if (useAlt) {
                txtView.setText(R.string.quiz_title);
                descTxt.setText(R.string.quiz_description);
                Glide.with(mContext).load(R.drawable.quiz_icon).into(imageView);
                // nextInt(16) yields 0 to 15, one index per quiz image; the game branch uses
                // nextInt(14) for its 14 images.
                Glide.with(mContext).load(quizBannerImages[new Random().nextInt(16)]).into(adImgView);
            } else {
                txtView.setText(R.string.game_title);
                descTxt.setText(R.string.game_description);
                Glide.with(mContext).load(R.drawable.game_icon).into(imageView);
                Glide.with(mContext).load(gameBannerImages[new Random().nextInt(14)]).into(adImgView);
            }
        } catch (Exception e) {
        }
        // An exception while setting text or images is swallowed above, so the banner is attached
        // even if only partly filled; clearing first keeps a single banner across repeated calls.
        frameLayout.removeAllViews();
        frameLayout.addView(bannerView);
        // The listener is set on the frame rather than the inflated view, and it captures this
        // banner's own draw, so a later randomizeLayout elsewhere does not change where this
        // banner leads.
        frameLayout.setOnClickListener(view -> onBannerClick(view, useAlt));
    }

    /**
     * The page follows the banner's draw: quiz when true, game otherwise.
     */
    public final void onBannerClick(View view, boolean useAlt) {
        if (useAlt) {
            new GameLauncher().openGame(context, "", new MovieAdManager(context).getRedirectQuizUrl(), "");
        } else {
            new GameLauncher().openGame(context, "", new MovieAdManager(context).getRedirectGameUrl(), "");
        }
    }

    /**
     * Destroys a network banner view of any of the four networks; other views are left as they
     * are. Each screen with a banner slot calls it from its onDestroy.
     */
    public static void destroyBanner(View banner) {
        // AdView here is the imported Facebook class; the Google banner class is spelled out in
        // full on the next line.
        if (banner instanceof AdView) ((AdView) banner).destroy();
        else if (banner instanceof com.google.android.gms.ads.AdView) ((com.google.android.gms.ads.AdView) banner).destroy();
        else if (banner instanceof BannerAdView) ((BannerAdView) banner).destroy();
        else if (banner instanceof MaxAdView) ((MaxAdView) banner).destroy();
    }
}

/*
 * Shows a two-column grid of games for the category named by the "catName" extra, and mixes banner
 * and native ads in unless the stored premium value equals the half_movie string. On the first
 * opening of the day, or when no cache file exists, the catalog JSON is fetched over the network.
 * Otherwise it is read from the private file "gamezop.json". Both paths end in parseGamesJson,
 * which fills games and allGames, builds the adapter list, dismisses the shared loadingDialog and
 * shows the search button. The banner slot adContainer gets one banner chosen in onCreate, and a
 * failed Facebook, AdMob or Yandex banner falls back to MAX when MAX is enabled. The search dialog
 * filters allGames through GamesSearchListener, and a picked game opens through GameLauncher.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import app.ads.GameLauncher;
import app.ads.MovieAdManager;
import listeners.AppLovinAdListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.GameModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesAll extends AppCompatActivity {

    /**
     * Outer layout found as fbContainer. It is hidden for premium users and when a MAX banner
     * fails to display; nothing in this file shows it again.
     */
    public RelativeLayout maxAdContainer;
    public RecyclerView gameList;
    public LinearLayout headerLayout;
    public FloatingActionButton searchButton;
    public String categoryName;
    /**
     * Shared by fetchGames and the cache path in onCreate. parseGamesJson and the fetch error
     * handler dismiss it, so each caller creates and shows it before either can run.
     */
    public ProgressDialog loadingDialog;
    /**
     * Created anew on each tap of the search button; a GameListAdapter row dismisses it before
     * launching the chosen game.
     */
    public Dialog searchDialog;
    /**
     * Text shown in the banner area until an ad arrives; each banner loader hides it once its ad
     * has loaded or displayed.
     */
    public TextView adLoadingText;

    /**
     * Banner slot found as adMobView. Every loader removes all its views before adding its own, so
     * it holds at most one banner, and onDestroy releases it as child 0.
     */
    public FrameLayout adContainer;

    public final ArrayList<GameModel> cachedGames = new ArrayList<>();
    /**
     * Games of the current category in catalog order. The premium adapter shows this list
     * directly, and the ad list is built from copies of it.
     */
    public final ArrayList<GameModel> games = new ArrayList<>();
    /**
     * Holds the same games as games, but as separate objects; the search listener filters this
     * list.
     */
    public final ArrayList<GameModel> allGames = new ArrayList<>();
    /**
     * Shown by the search dialog when the query is blank.
     */
    public final ArrayList<GameModel> defaultGames = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);


        adContainer = findViewById(R.id.adMobView);
        maxAdContainer = findViewById(R.id.fbContainer);
        adLoadingText = findViewById(R.id.textAdLoading);

        // Ads load only when the stored premium value differs from the half_movie string;
        // otherwise the outer ad layout is hidden and no banner is requested.
        if (!MovieAdManager.getPremCheck(GamesAll.this).equals(GamesAll.this.getString(R.string.half_movie))) {

            var prefs = new MovieAdManager(GamesAll.this);
            boolean isPersBannerEnabled = prefs.isPersBanner();

            // Without a persistent banner, the first enabled network wins in the order Yandex,
            // Facebook, AdMob, MAX. A later network is tried only as the MAX fallback after a
            // failure.
            if (!isPersBannerEnabled) {
                if (MovieAdManager.isYdxAdEnabled(GamesAll.this)) {
                    // The Yandex sticky size depends on the slot's real width, so its load waits
                    // for the first layout pass.
                    waitForLayoutThenBanner();
                } else if (MovieAdManager.isFbAdEnabled(GamesAll.this)) {
                    loadFacebookBanner();
                } else if (MovieAdManager.isGAdEnabled(GamesAll.this)) {
                    loadAdMobBanner();
                } else if (MovieAdManager.isApLovAdEnabled(GamesAll.this)) {
                    loadMaxBanner();
                }
            } else {
                // The persistent banner is an image and link from preferences and replaces every
                // network banner.
                loadPersistentBanner();
            }
        } else {
            maxAdContainer.setVisibility(View.GONE);
        }


        // The category label, used for the header, for matching catalog entries in parseGamesJson
        // and in the search hint.
        categoryName = getIntent().getStringExtra("catName");

        headerLayout = findViewById(R.id.headerLayout);
        TextView txtCatName = findViewById(R.id.txtCatName);
        headerLayout.setVisibility(View.VISIBLE);
        gameList = findViewById(R.id.recyclerView);
        gameList.hasFixedSize();

        searchButton = findViewById(R.id.searchBtn);
        ImageView backButton = findViewById(R.id.backBtn);
        txtCatName.setText(categoryName);

        backButton.setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
        // Load content
        if (MovieAdManager.isFirstLaunchToday(GamesAll.this)) {
            fetchGames();
        } else {
            if (hasCacheFile(GamesAll.this, "gamezop.json")) {
                String local = readGamesJson(GamesAll.this);
                // The dialog is shown before parsing because parseGamesJson dismisses
                // loadingDialog at its end, just as after a fetch.
                loadingDialog = new ProgressDialog(GamesAll.this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                parseGamesJson(local);
            } else {
                fetchGames();
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        // A new overlay dialog is built on each tap; touching outside it does not close it, so it
        // closes through the back key or by picking a result.
        searchDialog = new Dialog(GamesAll.this, android.R.style.ThemeOverlay);
        searchDialog.setContentView(R.layout.dialog_search);
        searchDialog.setCanceledOnTouchOutside(false);
        SearchView cardSearch = searchDialog.findViewById(R.id.searhCard);
        // Keeping the search view expanded and focused lets typing start at once, without tapping
        // a search icon first.
        cardSearch.setIconifiedByDefault(false);
        cardSearch.setFocusable(true);
        cardSearch.setIconified(false);
        cardSearch.requestFocusFromTouch();
        // The SearchView's inner text field is found by its framework id so its hint and text
        // colors can be set directly.
        EditText editText = cardSearch.findViewById(com.google.android.material.R.id.search_src_text);
        editText.setHint("Search " + categoryName + " Games");
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.LTGRAY);
        RecyclerView searchList = searchDialog.findViewById(R.id.searchList);
        searchList.hasFixedSize();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GamesAll.this, RecyclerView.VERTICAL, false);
        searchList.setLayoutManager(linearLayoutManager);
        // Each text change puts a new adapter on searchList; see GamesSearchListener.
        cardSearch.setOnQueryTextListener(new GamesSearchListener(GamesAll.this, searchList));
        searchDialog.show();
    }

    /**
     * MODE_PRIVATE truncates the file, so each call replaces the whole cache. A null string still
     * leaves an existing but empty file behind. A failed write deletes the file, so the next
     * opening fetches the catalog again instead of reading a truncated cache.
     */
    public final void saveGamesJson(Context context, String s) {
        try (FileOutputStream fos = context.openFileOutput("gamezop.json", Context.MODE_PRIVATE)) {
            if (s != null) {
                fos.write(s.getBytes());
            }
        } catch (IOException ignored) {
            context.deleteFile("gamezop.json");
        }

    }

    // load ad banners

    public final void loadFacebookBanner() {

        String adUnitId = MovieAdManager.getFbBannerId(GamesAll.this);

        // A fixed 50dp-high Facebook banner. It goes into the slot before loading starts, so it is
        // already placed when the ad arrives.
        AdView adView = new AdView(GamesAll.this, adUnitId, AdSize.BANNER_HEIGHT_50);

        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Create a listener to track ad events
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adLoadingText.setVisibility(View.GONE);
            }

            @Override
            public void onError(Ad ad, AdError err) {
                // If ad fails to load then show MAX Banner
                if (MovieAdManager.isApLovAdEnabled(GamesAll.this)) {
                    // loadMaxBanner clears adContainer first, so the failed Facebook view is
                    // replaced rather than kept beside the MAX banner.
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener travels inside the load config, so it is attached before the request
        // begins.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public final void loadAdMobBanner() {

        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(GamesAll.this);
        String adUnitId = MovieAdManager.getGBannerId(GamesAll.this);
        mAdView.setAdUnitId(adUnitId);
        // Adaptive anchored size for the full screen width in dp; see getAdMobSize.
        com.google.android.gms.ads.AdSize adSize = getAdMobSize();
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(mAdView);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Same MAX fallback as the Facebook banner: loadMaxBanner removes the AdMob view
                // from the slot.
                if (MovieAdManager.isApLovAdEnabled(GamesAll.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                adLoadingText.setVisibility(View.GONE);
            }
        });

    }

    public final com.google.android.gms.ads.AdSize getAdMobSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels are converted to dp and truncated by the int cast: a 1080 px wide screen at
        // density 2.75 gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    public final BannerAdSize computeBannerSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int frameW = adContainer.getWidth();
        // Before layout the slot reports width 0, and then the full screen width is used instead.
        if (frameW == 0) frameW = dm.widthPixels;
        // Rounded, not truncated: 1080 px at density 2.75 gives 392.7, so 393 dp.
        int safeWidth = Math.round(frameW / dm.density);
        return BannerAdSize.stickySize(GamesAll.this, /* width */ safeWidth);
    }

    public final void loadYandexBanner(BannerAdSize bannerAdSize) {

        final var bannerView = new BannerAdView(this);
        bannerView.setAdSize(bannerAdSize);
        MovieAdManager adManager = new MovieAdManager();

        bannerView.setAdUnitId(adManager.getYdxBannerId(this));

        // The listener is set before loadAd so no callback is missed.
        bannerView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                adLoadingText.setVisibility(View.GONE);

                // If the activity was destroyed while the ad loaded, the banner is destroyed right
                // away instead of being left for onDestroy.
                if (isDestroyed() && bannerView != null) {
                    bannerView.destroy();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                // The MAX fallback clears this Yandex view out of the slot.
                if (MovieAdManager.isApLovAdEnabled(GamesAll.this)) {
                    loadMaxBanner();
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(@Nullable final ImpressionData impressionData) {
            }
        });

        bannerView.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
        adContainer.removeAllViews();
        adContainer.addView(bannerView);
    }

    public final void loadMaxBanner() {
        // MAX is the last network in every chain; a MAX failure has no further fallback.
        MaxAdView adView = new MaxAdView(MovieAdManager.getMaxBannerId(GamesAll.this), GamesAll.this);
        adView.setListener(new AppLovinAdListener() {

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A display failure hides the outer fbContainer layout instead of retrying.
                maxAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                adLoadingText.setVisibility(View.GONE);
            }
        });

        // Height comes from the banner_height dimension and width fills the slot.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Load the ad.
        adView.loadAd();

    }

    public final void loadPersistentBanner() {
        // Points the static MovieAdManager.sharedPrefs at the banner preferences file, so any
        // later reader of that shared field sees this file until something reassigns it.
        MovieAdManager.sharedPrefs = getSharedPreferences(MovieAdManager.bannerPrefName, MODE_PRIVATE);
        if (MovieAdManager.isContextAlive(GamesAll.this)) {
            try {
                // When the preferences hold no values, the image and click URLs fall back to the
                // ad_image_large and ad_url_large strings.
                String adImageL = MovieAdManager.sharedPrefs.getString("persBannerImg", getString(R.string.ad_image_large));
                String adUrlL = MovieAdManager.sharedPrefs.getString("persBannerUrl", getString(R.string.ad_url_large));

                ImageView adView = new ImageView(GamesAll.this);
                com.google.android.gms.ads.AdSize adSize = getAdMobSize();

                // The image view takes the pixel size of the adaptive AdMob banner, so it fills
                // the same space a network banner would.
                adView.setLayoutParams(new FrameLayout.LayoutParams(adSize.getWidthInPixels(GamesAll.this), adSize.getHeightInPixels(GamesAll.this)));
                Glide.with(GamesAll.this).load(adImageL)
                        .listener(new RequestListener<>() {
                            @Override
                            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                // Returning false keeps Glide's default failure handling; the
                                // loading text stays visible.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                // The loading text is hidden once the image is ready, and
                                // returning false still lets Glide set the drawable on the view.
                                adLoadingText.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(adView);

                adContainer.removeAllViews();
                adContainer.addView(adView);

                // A tap sends the stored URL to openUrl, which hands it to whichever app handles
                // it.
                adView.setOnClickListener(view -> openUrl(adUrlL, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the network banner that the slot holds when the screen ends.
     */
    @Override
    public void onDestroy() {
        // getChildAt returns null when the slot is empty, and that null is what destroyBanner
        // receives then.
        MovieAdManager.destroyBanner(adContainer.getChildAt(0));
        super.onDestroy();
    }

    public final void openUrl(String url, View view) {
        // An implicit view intent; the system chooses the app that handles the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public final void waitForLayoutThenBanner() {
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove listener so we don't get run multiple times
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Now we have a real width / height
                BannerAdSize bannerAdSize = computeBannerSize();
                // If the slot was laid out at zero width, for example while gone,
                // computeBannerSize still falls back to the screen width.
                loadYandexBanner(bannerAdSize);
            }
        });
    }


    // load cached games json

    public final String readGamesJson(Context context) {
        // Both readers close when the block ends, including on the early return from the catch.
        try (FileInputStream fis = context.openFileInput("gamezop.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without their newlines. This leaves JSON intact because a raw
                // newline can appear only as whitespace between tokens.
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            // A missing or unreadable file ends here, so the caller gets null rather than an
            // exception.
            return null;
        }
    }

    public boolean hasCacheFile(Context context, String fileName) {
        // Builds the same path that openFileOutput and openFileInput use, inside the app's private
        // files directory.
        String filePath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(filePath);
        return file.exists();
    }

    // fetch games list from api

    public final void fetchGames() {
        // Shown before the request; parseGamesJson dismisses it on success, and the error handler
        // below dismisses it on failure.
        loadingDialog = new ProgressDialog(GamesAll.this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();

        // Api Url
        String catalogUrl = "https://pub.gamezop.com/v3/games?id=" + MovieAdManager.getGZopUrl(GamesAll.this);
        // A new request queue is created on every call and stopped once its request has answered.
        RequestQueue queue = Volley.newRequestQueue(GamesAll.this);
        // Volley request
        StringRequest getGamesRequest = new StringRequest(catalogUrl, response -> {
            // if successful
            queue.stop();
            // The raw body is cached before parsing, so a body that fails to parse still replaces
            // the old cache, and later openings that day read that body.
            saveGamesJson(GamesAll.this, response);
            // Volley delivers responses on the main thread, so parsing can build the adapter and
            // touch views directly.
            parseGamesJson(response);

        }, error -> {
            // On failure the grid stays empty and the search button is not shown, because only
            // parseGamesJson makes it visible.
            queue.stop();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });

        // A StringRequest built with only a URL and listeners sends a GET.
        queue.add(getGamesRequest);
    }

    // parse games json and load into list

    public final void parseGamesJson(String json) {
        cachedGames.clear();
        try {
            // Expected shape: an object whose games array holds entries with code, name.en,
            // assets.brick and a categories.en array of category names.
            JSONObject responseObj = new JSONObject(json);
            JSONArray jsonData = responseObj.getJSONArray("games");
            // A missing key or wrong type throws JSONException and leaves the loop. Games added
            // before it stay in games and allGames, and the grid is still built from them.
            for (int z = 0; z < jsonData.length(); z++) {
                JSONObject jsonObject = jsonData.getJSONObject(z);
                String gameCode = jsonObject.getString("code");
                JSONObject gameName = jsonObject.getJSONObject("name");
                String gameTitle = gameName.getString("en");
                JSONObject assets = jsonObject.getJSONObject("assets");
                String imageUrl = assets.getString("brick");

                JSONObject categories = jsonObject.getJSONObject("categories");
                JSONArray cat = categories.getJSONArray("en");

                // A game is added once per matching entry, so a game that lists the category twice
                // appears twice.
                for (int i = 0; i < cat.length(); i++) {
                    if (categoryName.equals(cat.getString(i))) {
                        // Two separate GameModel objects are made, one for the grid list and one
                        // for search.
                        games.add(new GameModel(gameCode, gameTitle, imageUrl));
                        allGames.add(new GameModel(gameCode, gameTitle, imageUrl));
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // add native ads
        ArrayList<GameModel> adModels = new ArrayList<>();
        // Same premium test as in onCreate; for premium users adModels stays empty and the adapter
        // below uses games instead.
        boolean isPremUser = MovieAdManager.getPremCheck(GamesAll.this).equals(GamesAll.this.getString(R.string.half_movie));

        if (!isPremUser) {
            // A null placeholder goes before game index 8 and then before every 16th game after
            // it. With 30 games the list holds games 0–7, null, games 8–23, null, games 24–29, 32
            // items in all; with 8 games or fewer no placeholder is added.
            int nextAdIndex = 8;
            for (int i = 0; i < games.size(); i++) {
                if (i != 0 && i == nextAdIndex) {
                    adModels.add(null);
                    nextAdIndex = nextAdIndex + 16;// Set a null object into the list as a placeholder for the native ad view
                }
                GameModel model = games.get(i);
                // Each ad-list entry is a fresh copy, filled field by field through the
                // no-argument constructor.
                GameModel copy = new GameModel();
                String gameCode = model.getGameCode();
                String gameTitle = model.getGameTitle();
                String gameThumb = model.getGameThumb();
                copy.gameCode = gameCode;
                copy.gameTitle = gameTitle;
                copy.gameThumb = gameThumb;
                adModels.add(copy);
            }
        }
        gameList.setHasFixedSize(true);
        // Two columns per row; the span lookup below gives a null placeholder both columns, so
        // each ad takes a full row while games sit two to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GamesAll.this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //for separating grid width
                if (MovieAdManager.getPremCheck(GamesAll.this).equals(GamesAll.this.getString(R.string.half_movie)))
                    return 1;
                else
                    return adModels.get(position) == null ? 2 : 1;
            }
        });
        gameList.setLayoutManager(gridLayoutManager);
        // Non-premium users get the list with placeholders. Premium users get games with no nulls,
        // so getItemViewType never returns an ad row for them.
        if (!MovieAdManager.getPremCheck(GamesAll.this).equals(GamesAll.this.getString(R.string.half_movie))) {
            GameAdapter gameAdapter = new GameAdapter(GamesAll.this, adModels);
            gameList.setAdapter(gameAdapter);
        } else {
            GameAdapter gameAdapter = new GameAdapter(GamesAll.this, games);
            gameList.setAdapter(gameAdapter);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Search is offered here, once allGames has been filled.
        searchButton.setVisibility(View.VISIBLE);
    }


    // game list adapter with native ads


    public class GameAdapter extends RecyclerView.Adapter<GameAdapter.BaseViewHolder> {
        /**
         * Holds GameModel entries and null placeholders, where a null marks a native ad row. The
         * caller's list is kept as given, not copied.
         */
        public final ArrayList items;
        public Activity activity;

        /**
         * View type ids returned by getItemViewType. Since only these two are returned, the null
         * return in onCreateViewHolder is never reached.
         */
        public int TYPE_GAME = 0;
        public int TYPE_AD = 1;

        public GameAdapter(Activity activity, ArrayList<GameModel> adModels) {
            this.items = adModels;
            this.activity = activity;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_GAME) {
                View rowItem = LayoutInflater.from(activity).inflate(R.layout.single_game_list, parent, false);
                return new GameViewHolder(rowItem);
            } else if (viewType == TYPE_AD) {
                View rowItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_container, parent, false);
                return new AdViewHolder(rowItem);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            bindItem(holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position) {

            // The holder's type was set by getItemViewType from whether the entry at this position
            // is null.
            if (holder.getItemViewType() == TYPE_GAME) {
                var model = (GameModel) items.get(position);
                GameViewHolder viewHolder = (GameViewHolder) holder;

                viewHolder.titleView.setText(model.getGameTitle());
                viewHolder.titleView.setSelected(true);
                viewHolder.loadThumbnail(model.getGameThumb());

                // The listener captures this position's model, so a recycled row gets a new
                // listener on each bind.
                viewHolder.rootView.setOnClickListener(v -> launchGame(model, v));

            } else if (holder.getItemViewType() == TYPE_AD) {

                // Every bind of an ad row starts a new ad request. Facebook is used when enabled,
                // otherwise MAX, and a row with neither keeps its label and an empty frame.
                AdViewHolder adHolder = (AdViewHolder) holder;
                if (MovieAdManager.isFbAdEnabled(activity)) {
                    // FB Ad
                    NativeBannerAd nativeAd = new NativeBannerAd(activity,
                            MovieAdManager.getFbNativeBannerId(activity));
                    // Create Listen context
                    NativeAdListener adListener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                            adHolder.adLabel.setVisibility(View.GONE);
                            // After a failure the row shows the in-house promo from buildAdView,
                            // unless the activity is no longer alive.
                            if (MovieAdManager.isContextAlive(activity)) {
                                buildAdView(adHolder.adFrame);
                            }

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            adHolder.adLabel.setVisibility(View.GONE);
                            // Check if ad same instance
                            if (nativeAd == null || nativeAd != ad) {
                                return;
                            }
                            if (adHolder.getAdFrame() == null) {
                                return;
                            }
                            // Inflate Ad into container
                            NativeAdViewAttributes attributes = new NativeAdViewAttributes(activity)
                                    .setBackgroundColor(activity.getResources().getColor(R.color.boxLightBlack))
                                    .setTitleTextColor(Color.WHITE)
                                    .setDescriptionTextColor(Color.LTGRAY)
                                    .setButtonColor(Color.WHITE)
                                    .setButtonTextColor(Color.BLACK);

                            // Renders a 120dp-high native banner template with the colors above
                            // and replaces whatever the frame held.
                            View nativeAdView = NativeBannerAdView.render(activity, nativeAd, NativeBannerAdView.Type.HEIGHT_120, attributes);
                            adHolder.getAdFrame().removeAllViews();
                            adHolder.getAdFrame().addView(nativeAdView);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };
                    // Create load ad request context
                    NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build();

                    // Load ad context
                    nativeAd.loadAd(loadAdConfig);
                } else if (MovieAdManager.isApLovAdEnabled(activity)) {
                    // Maps views in the native_ad_large layout to the parts of a MAX native ad.
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_large)
                            .setTitleTextViewId(R.id.listTitle)
                            .setBodyTextViewId(R.id.text_view_body)
                            .setAdvertiserTextViewId(R.id.text_view_advertiser)
                            .setMediaContentViewGroupId(R.id.ad_media)
                            .setOptionsContentViewGroupId(R.id.ad_options_view)
                            .setCallToActionButtonId(R.id.cta_button)
                            .build();

                    MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);

                    // Create a native ad loader
                    MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeBannerId(activity), activity);
                    nativeAdLoader.loadAd(nativeAdView);
                    nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                        @Override
                        public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, @NonNull MaxAd ad) {
                            adHolder.adLabel.setVisibility(View.GONE);

                            // Clean up any pre-existing native ad to prevent memory leaks. Each row
                            // keeps its own, so an ad still shown in another row stays.
                            if (adHolder.maxAd != null) {
                                nativeAdLoader.destroy(adHolder.maxAd);
                            }

                            // Save ad for cleanup.
                            adHolder.maxAd = ad;

                            // Add ad view to view.
                            adHolder.getAdFrame().removeAllViews();
                            adHolder.getAdFrame().addView(maxNativeAdView);
                        }

                        @Override
                        public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                            adHolder.adLabel.setVisibility(View.GONE);

                            // Same fallback as the Facebook path: the in-house promo fills the
                            // frame while the activity is alive.
                            if (MovieAdManager.isContextAlive(activity)) {
                                buildAdView(adHolder.adFrame);
                            }
                        }

                        @Override
                        public void onNativeAdClicked(@NonNull MaxAd ad) {
                        }
                    });


                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are placeholders for native ads
            if (items.get(position) == null) {
                return TYPE_AD;
            } else {
                return TYPE_GAME;
            }
        }

        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

            public BaseViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class GameViewHolder extends BaseViewHolder {

            public View rootView;
            public TextView titleView;
            public ImageView thumbView;

            public GameViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                thumbView = rootView.findViewById(R.id.gameImg);
                titleView = rootView.findViewById(R.id.gameTitle);
            }

            /**
             * Loads only while the activity is alive. The shimmer drawable shows during the load
             * and stays if the load fails.
             */
            public void loadThumbnail(String gameThumb) {
                ImageView thumbImage = rootView.findViewById(R.id.gameImg);
                if (MovieAdManager.isContextAlive(GamesAll.this)) {
                    try {
                        Glide.with(GamesAll.this).load(gameThumb).placeholder(R.drawable.landscape_shimmer).error(R.drawable.landscape_shimmer)
                                .listener(new RequestListener<>() {
                                    // Both callbacks return false, so Glide applies its
                                    // placeholder, error and result drawables as usual.
                                    @Override
                                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                                        return false;
                                    }
                                })
                                .into(thumbImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public class AdViewHolder extends BaseViewHolder {
            public TextView adLabel;
            public FrameLayout adFrame;
            /**
             * The last MAX ad shown in this row; it is destroyed when a newer ad loads into the
             * same recycled row.
             */
            public MaxAd maxAd;

            public AdViewHolder(View view) {
                super(view);
                adLabel = view.findViewById(R.id.adLabel);
                adFrame = view.findViewById(R.id.adFrame);
            }

            public FrameLayout getAdFrame() {
                return adFrame;
            }
        }

        /**
         * Passes the game type "noCash" and an empty mode along with the game code.
         */
        public final void launchGame(GameModel game, View view) {
            var gamezop = new GameLauncher();
            String gameType = "noCash";
            String gameCode = game.getGameCode();
            String mode = "";
            gamezop.openGame(activity, gameType, gameCode, mode);
        }

        public final void buildAdView(FrameLayout frame) {
            // Let's build our own ad in here
            View adView;
            LayoutInflater inflater = LayoutInflater.from(activity);
            adView = inflater.inflate(R.layout.ad_container, frame, false);//our created ad container xml file for ui design
            ImageView adIcon = adView.findViewById(R.id.ad_icon);
            TextView adTitle = adView.findViewById(R.id.ad_headline);
            TextView adDesc = adView.findViewById(R.id.ad_body);

            Random rand = new Random();
            int randNum = rand.nextInt(2);
            // 2 because we want to get random value between 1 and 2
            randNum = randNum + 1;
            // With 1, the inflated layout keeps its own icon and text and a tap opens the quiz
            // redirect. With 2, the app logo and the ad_title and ad_body strings are filled in
            // and a tap opens the game redirect.
            if (randNum == 1) {
                try {
                    // The tap listener is set on the frame itself, not on the inflated view.
                    frame.setOnClickListener(view -> openPromoOne(view));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    adIcon.setImageResource(R.drawable.app_logo);
                    adTitle.setText(R.string.ad_title);
                    adDesc.setText(R.string.ad_body);
                    frame.setOnClickListener(view -> openPromoTwo(view));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clears any earlier content of the frame so only the promo remains.
            frame.removeAllViews();
            frame.addView(adView);
        }

        /**
         * Opens the stored quiz redirect as the game code, with an empty type and mode.
         */
        public final void openPromoOne(View view) {
            var gamezop = new GameLauncher();
            var prefs = new MovieAdManager(activity);
            String gameType = "";
            String gameCode = prefs.getRedirectQuizUrl();
            String mode = "";
            gamezop.openGame(activity, gameType, gameCode, mode);
        }

        /**
         * Same as openPromoOne but uses the stored game redirect.
         */
        public final void openPromoTwo(View view) {
            var gamezop = new GameLauncher();
            var prefs = new MovieAdManager(activity);
            String gameType = "";
            String gameCode = prefs.getRedirectGameUrl();
            String mode = "";
            gamezop.openGame(activity, gameType, gameCode, mode);
        }

    }


    // game list used for listing search results

    public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameListViewHolder> {
        public Context context;
        /**
         * Holds GameModel entries only; unlike GameAdapter's list it has no null placeholders.
         */
        public ArrayList items;

        public class GameListViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView titleView;
            public ImageView iconView;

            public GameListViewHolder(View view) {
                super(view);
                rootView = view;
                iconView = rootView.findViewById(R.id.game_icon);
                titleView = rootView.findViewById(R.id.game_name);
            }
        }

        public GameListAdapter(Context context, ArrayList item) {
            this.context = context;
            this.items = item;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public GameListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowItem = LayoutInflater.from(context).inflate(R.layout.games_list_item, parent, false);
            return new GameListViewHolder(rowItem);
        }

        @Override
        public void onBindViewHolder(GameListViewHolder holder, final int position) {
            bindItem(holder, position);
        }

        public void bindItem(GameListViewHolder holder, int position) {
            // binding each item
            var item = (GameModel) items.get(position);
            ImageView icon = holder.iconView;
            // Every row shows the same controller icon; search results don't load thumbnails.
            icon.setImageResource(R.drawable.controller_logo);
            holder.titleView.setText(item.getGameTitle());

            holder.rootView.setOnClickListener(v -> onGameSelected(item, v));
        }

        private void onGameSelected(GameModel item, View v) {
            // searchDialog is the field set in onSearchClick; it is closed before the game opens.
            searchDialog.dismiss();
            var gamezop = new GameLauncher();

            String gameType = "noCash";
            String gameCode = item.getGameCode();
            String mode = "";
            // Uses the same noCash type and empty mode as the grid's launchGame.
            gamezop.openGame(context, gameType, gameCode, mode);

        }
    }
}
